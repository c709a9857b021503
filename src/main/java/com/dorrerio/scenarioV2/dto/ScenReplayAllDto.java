package com.dorrerio.scenarioV2.dto;

import java.util.ArrayList;

public class ScenReplayAllDto
{
  private ArrayList<ScenReplayUrlFilterPatternDto>  scenReplayUrlFilterPatternDto;
  private ArrayList<ScenReplayUrlPatternDto>  scenReplayUrlPatternDto;
  private ScenReplayAccessLogDto scenReplayAccessLogDto;
  private String profileName = "";
  private String userName = "";
  

  public void setScenReplayUrlFilterPatternDto(ArrayList<ScenReplayUrlFilterPatternDto> scenReplayUrlFilterPatternDto)
  {
    this.scenReplayUrlFilterPatternDto = scenReplayUrlFilterPatternDto;
  }

  public ArrayList<ScenReplayUrlFilterPatternDto> getScenReplayUrlFilterPatternDto()
  {
    return scenReplayUrlFilterPatternDto;
  }

  public void setScenReplayUrlPatternDto(ArrayList<ScenReplayUrlPatternDto> scenReplayUrlPatternDto)
  {
    this.scenReplayUrlPatternDto = scenReplayUrlPatternDto;
  }

  public ArrayList<ScenReplayUrlPatternDto> getScenReplayUrlPatternDto()
  {
    return scenReplayUrlPatternDto;
  }

  public void setScenReplayAccessLogDto(ScenReplayAccessLogDto scenReplayAccessLogDto)
  {
    this.scenReplayAccessLogDto = scenReplayAccessLogDto;
  }

  public ScenReplayAccessLogDto getScenReplayAccessLogDto()
  {
    return scenReplayAccessLogDto;
  }

  public void setProfileName(String profileName)
  {
    this.profileName = profileName;
  }

  public String getProfileName()
  {
    return profileName;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public String getUserName()
  {
    return userName;
  }
  
}
