package com.dorrerio.scenarioV2.dto;

import com.dorrerio.scenarioV2.dto.enums.TestAssetsType;

public class ShareTestPayload
{
	private String refId;
	private TestAssetsType type;
	private String userName;
	private String project;
	private String subProject;
	private String test;
	private String group;
	private String flow;
	private String md5sum;

	public String getRefId()
	{
		return refId;
	}

	public void setRefId(String refId)
	{
		this.refId = refId;
	}

	public TestAssetsType getType()
	{
		return type;
	}

	public void setType(TestAssetsType type)
	{
		this.type = type;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getProject()
	{
		return project;
	}

	public void setProject(String project)
	{
		this.project = project;
	}

	public String getSubProject()
	{
		return subProject;
	}

	public void setSubProject(String subProject)
	{
		this.subProject = subProject;
	}

	public String getTest()
	{
		return test;
	}

	public void setTest(String test)
	{
		this.test = test;
	}

	public String getGroup()
	{
		return group;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	public String getFlow()
	{
		return flow;
	}

	public void setFlow(String flow)
	{
		this.flow = flow;
	}

	public String getMd5sum()
	{
		return md5sum;
	}
}
