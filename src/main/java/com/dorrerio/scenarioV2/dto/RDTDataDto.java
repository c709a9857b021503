package com.dorrerio.scenarioV2.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RDTDataDto
{
  private RDTMobileData Mobile;
  private LinkedHashMap <String, ArrayList<RDTDeviceConf>> Desktop;
  private String status;
  private HashMap<String, String> networkType;

  public RDTMobileData getMobileData()
  {
    return Mobile;
  }

  public void setMobileData(RDTMobileData mobileData)
  {
    this.Mobile = mobileData;
  }

  public LinkedHashMap<String, ArrayList<RDTDeviceConf>> getDesktopData()
  {
    return Desktop;
  }

  public void setDesktopData(LinkedHashMap <String, ArrayList<RDTDeviceConf>>  desktopData)
  {
    this.Desktop = desktopData;
  }

  public String getStatus()
  {
    return status;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public HashMap<String, String> getNetworkType()
  {
    return networkType;
  }

  public void setNetworkType(HashMap<String, String> networkType)
  {
    this.networkType = networkType;
  }
}
