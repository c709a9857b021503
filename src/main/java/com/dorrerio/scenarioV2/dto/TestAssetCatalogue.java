package com.dorrerio.scenarioV2.dto;

import java.util.ArrayList;

public class TestAssetCatalogue
{
	private String refId;
	private String md5sum;
	private String workspace;
	private String project;
	private String subProject;
	private String testName;
	private String group;
	private String sourcePath;
	private boolean locked;
	private long lmt;
	private ArrayList<ScriptReference> references;

	public String getRefId()
	{
		return refId;
	}

	public void setRefId(String refId)
	{
		this.refId = refId;
	}

	public String getMd5sum()
	{
		return md5sum;
	}

	public void setMd5sum(String md5sum)
	{
		this.md5sum = md5sum;
	}

	public void setWorkspace(String workspace)
	{
		this.workspace = workspace;
	}

	public void setProject(String project)
	{
		this.project = project;
	}

	public void setSubProject(String subProject)
	{
		this.subProject = subProject;
	}

	public void setTestName(String testName)
	{
		this.testName = testName;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	public String getSourcePath()
	{
		return sourcePath;
	}

	public void setSourcePath(String sourcePath)
	{
		this.sourcePath = sourcePath;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public void setLmt(long lmt)
	{
		this.lmt = lmt;
	}

	public ArrayList<ScriptReference> getReferences()
	{
		return references;
	}

	public void setReferences(ArrayList<ScriptReference> references)
	{
		this.references = references;
	}
}
