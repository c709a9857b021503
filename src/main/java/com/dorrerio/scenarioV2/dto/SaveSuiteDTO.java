package com.dorrerio.scenarioV2.dto;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SaveSuiteDTO
{
	private String name;
	private String userName;
	private String last_updated_by;
	private List<Object> functionaTest;
	private List<Object> operationTypeList;
	// the rest of the suite as sent (its test cases, settings...), saved with it
	private final Map<String, Object> suite = new LinkedHashMap<String, Object>();

	@com.fasterxml.jackson.annotation.JsonAnySetter
	public void set(String key, Object value)
	{
		suite.put(key, value);
	}

	@com.fasterxml.jackson.annotation.JsonAnyGetter
	@org.codehaus.jackson.annotate.JsonAnyGetter
	public Map<String, Object> getSuite()
	{
		return suite;
	}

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
