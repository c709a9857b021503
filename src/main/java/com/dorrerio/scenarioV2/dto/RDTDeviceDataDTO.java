package com.dorrerio.scenarioV2.dto;

public class RDTDeviceDataDTO
{
	private String deviceType;

	public String getDeviceType()
	{
		return deviceType;
	}
}
