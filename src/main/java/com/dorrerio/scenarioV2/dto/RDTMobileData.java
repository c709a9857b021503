package com.dorrerio.scenarioV2.dto;

import java.util.ArrayList;

public class RDTMobileData
{
  private ArrayList<RDTDeviceConf> Android;
  private ArrayList<RDTDeviceConf> iOS;

  public ArrayList<RDTDeviceConf> getAndroid()
  {
    return Android;
  }

  public void setAndroid(ArrayList<RDTDeviceConf> android)
  {
    Android = android;
  }

  public ArrayList<RDTDeviceConf> getIos()
  {
    return iOS;
  }

  public void setIos(ArrayList<RDTDeviceConf> ios)
  {
    iOS = ios;
  }

  @Override
  public String toString()
  {
    return "RDTMobileData [android=" + Android + ", ios=" + iOS + "]";
  }
}
