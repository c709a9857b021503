package com.dorrerio.scenarioV2.dto;

public class ScenReplayUrlFilterPatternDto
{
	private String pattern = "";

	public String getPattern()
	{
		return pattern;
	}
}
