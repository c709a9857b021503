package com.dorrerio.scenarioV2.dto;

public class CrossPlatformRequestDTO
{
	private String testcase;
	private String app;
	private String appUrl;
	private String concurrency;
	private String device;
	private String osVersion;
	private String appPackage;
	private String appActivity;
	private Boolean dryRun;

	public String getTestcase()
	{
		return testcase;
	}

	public String getApp()
	{
		return app;
	}

	public String getAppUrl()
	{
		return appUrl;
	}

	public String getConcurrency()
	{
		return concurrency;
	}

	public String getDevice()
	{
		return device;
	}

	public String getOsVersion()
	{
		return osVersion;
	}

	public String getAppPackage()
	{
		return appPackage;
	}

	public String getAppActivity()
	{
		return appActivity;
	}

	public Boolean getDryRun()
	{
		return dryRun;
	}
}
