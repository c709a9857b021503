package com.dorrerio.scenarioV2.dto;

public class NativeAppDTO
{
	private String action;
	private String url;
	private String page_name;
	private String xpath;
	private String data;
	private boolean har;
	private String id;
	private String csspath;
	private String snapShots;
	private String[] attributes;
	private String appPackage;
	private String appActivity;
	private boolean trans;
	private boolean startTX;
	private boolean endTX;
	private String checkpoint_status;
	private String checkpoint_str;
	private String checkpoint_cond;

	public String getAction()
	{
		return action;
	}

	public String getUrl()
	{
		return url;
	}

	public String getPage_name()
	{
		return page_name;
	}

	public String getXpath()
	{
		return xpath;
	}

	public String getData()
	{
		return data;
	}

	public boolean getHar()
	{
		return har;
	}

	public String getId()
	{
		return id;
	}

	public String getCsspath()
	{
		return csspath;
	}

	public String getSnapShots()
	{
		return snapShots;
	}

	public String[] getAttributes()
	{
		return attributes;
	}

	public String getAppPackage()
	{
		return appPackage;
	}

	public String getAppActivity()
	{
		return appActivity;
	}

	public boolean getTrans()
	{
		return trans;
	}

	public boolean isStartTX()
	{
		return startTX;
	}

	public boolean isEndTX()
	{
		return endTX;
	}

	public String getCheckpoint_status()
	{
		return checkpoint_status;
	}

	public String getCheckpoint_str()
	{
		return checkpoint_str;
	}

	public String getCheckpoint_cond()
	{
		return checkpoint_cond;
	}
}
