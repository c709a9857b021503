package com.dorrerio.scenarioV2.dto;

import java.util.List;

public class ScenarioListRequestDTO
{
	private String userName;
	private String project;
	private String subProject;
	private String scenarioMode;
	private String automationStatus;
	private List<String> tags;
	private String search;
	private String lastUpdated;

	public String getUserName()
	{
		return userName;
	}

	public String getProject()
	{
		return project;
	}

	public String getSubProject()
	{
		return subProject;
	}

	public String getScenarioMode()
	{
		return scenarioMode;
	}

	public String getAutomationStatus()
	{
		return automationStatus;
	}

	public List<String> getTags()
	{
		return tags;
	}

	public String getSearch()
	{
		return search;
	}

	public String getLastUpdated()
	{
		return lastUpdated;
	}

	@Override
	public String toString()
	{
		return "ScenarioListRequestDTO [userName=" + userName + ", project=" + project + ", subProject=" + subProject + ", scenarioMode=" + scenarioMode
				+ ", automationStatus=" + automationStatus + ", tags=" + tags + ", search=" + search + ", lastUpdated=" + lastUpdated + "]";
	}
}
