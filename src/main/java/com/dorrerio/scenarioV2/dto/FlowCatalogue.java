package com.dorrerio.scenarioV2.dto;

public class FlowCatalogue extends TestAssetCatalogue
{
  String flowName;

  public String getFlowName()
  {
    return flowName;
  }

  public void setFlowName(String flowName)
  {
    this.flowName = flowName;
  }
}
