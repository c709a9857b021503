package com.dorrerio.scenarioV2.dto;

import java.util.ArrayList;

public class ActionDTO
{
  ArrayList<NativeAppDTO> actions;

  public ArrayList<NativeAppDTO> getActions()
  {
    return actions;
  }

  public void setActions(ArrayList<NativeAppDTO> actions)
  {
    this.actions = actions;
  }
}
