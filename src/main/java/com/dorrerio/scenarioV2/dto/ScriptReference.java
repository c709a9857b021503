package com.dorrerio.scenarioV2.dto;

import java.util.Objects;

public class ScriptReference
{
	private String project;
	private String subproject;
	private String testName;

	public String getProject()
	{
		return project;
	}

	public void setProject(String project)
	{
		this.project = project;
	}

	public String getSubproject()
	{
		return subproject;
	}

	public void setSubproject(String subproject)
	{
		this.subproject = subproject;
	}

	public String getTestName()
	{
		return testName;
	}

	public void setTestName(String testName)
	{
		this.testName = testName;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ScriptReference))
			return false;
		ScriptReference other = (ScriptReference) obj;
		return Objects.equals(project, other.project) && Objects.equals(subproject, other.subproject) && Objects.equals(testName, other.testName);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(project, subproject, testName);
	}
}
