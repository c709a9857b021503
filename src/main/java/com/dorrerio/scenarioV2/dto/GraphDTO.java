package com.dorrerio.scenarioV2.dto;

public class GraphDTO
{
  
  String metric;
  short metricId;
  boolean isMSec = false;
  
  public String getMetric()
  {
    return metric;
  }
  public void setMetric(String metric)
  {
    this.metric = metric;
  }
  public short getMetricId()
  {
    return metricId;
  }
  public void setMetricId(short metricId)
  {
    this.metricId = metricId;
  }
  public boolean isMSec()
  {
    return isMSec;
  }
  public void setMSec(boolean isMSec)
  {
    this.isMSec = isMSec;
  }
  
  @Override
  public String toString()
  {
    return "GraphDTO [metric=" + metric + ", metricId=" + metricId + ", isMSec=" + isMSec + "]";
  }
  
}
