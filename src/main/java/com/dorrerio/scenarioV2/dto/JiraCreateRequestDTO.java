package com.dorrerio.scenarioV2.dto;

import com.dorrerio.scenarioV2.dto.enums.TestTypeEnum;

public class JiraCreateRequestDTO
{
  private Data data;

  public static class Data
  {
    private String testrun;
    private String tsr;
    private TestTypeEnum type;

    public String getTestrun()
    {
      return testrun;
    }
    public void setTestrun(String testrun)
    {
      this.testrun = testrun;
    }
    public String getTsr()
    {
      return tsr;
    }
    public void setTsr(String tsr)
    {
      this.tsr = tsr;
    }
    public TestTypeEnum getType()
    {
      return type;
    }
    public void setType(TestTypeEnum type)
    {
      this.type = type;
    }
  }
  
  public Data getData()
  {
    return data;
  }
  public void setData(Data data)
  {
    this.data = data;
  }
  
  
}
