package com.dorrerio.scenarioV2.dto;

public class ScenReplayUrlPatternDto
{
	private String pattern = "";

	public String getPattern()
	{
		return pattern;
	}
}
