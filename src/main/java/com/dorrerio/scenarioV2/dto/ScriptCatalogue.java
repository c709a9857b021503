package com.dorrerio.scenarioV2.dto;

public class ScriptCatalogue extends TestAssetCatalogue
{
	private String groupName;

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}
}
