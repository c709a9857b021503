package com.dorrerio.scenarioV2.dto;

import java.util.List;

public class SaveSuiteDTO
{
	private String name;
	private String userName;
	private String last_updated_by;
	private List<Object> functionaTest;
	private List<Object> operationTypeList;

	public String getName()
	{
		return name;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getLast_updated_by()
	{
		return last_updated_by;
	}

	public List<Object> getFunctionaTest()
	{
		return functionaTest;
	}

	public List<Object> getOperationTypeList()
	{
		return operationTypeList;
	}
}
