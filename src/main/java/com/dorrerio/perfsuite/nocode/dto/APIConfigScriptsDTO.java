package com.dorrerio.perfsuite.nocode.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(NoCodeDTO.KeepOtherKeys.class)
public class APIConfigScriptsDTO extends NoCodeDTO
{
	private String refId;
	private String ownerId;
	private String md5FromServer;
	private Map<String, APIConfigFlowDTO> flows;
	private Map<String, List<Map<String, String>>> parameters;
	private ArrayList<HashMap<String, String>> assertions;
	private List<AssertionV2DTO> assertionsV2;

	@JsonAdapter(NoCodeDTO.KeepOtherKeys.class)
	public static class AssertionV2DTO extends NoCodeDTO
	{
		private String target;
		private String inlineURLPattern;
		private String errorMsg;
		private String actionOnFail;
		private String operator;
		private String saveOccurence;
		private List<String> page;
		private LhsDTO lhs;
		private RhsDTO rhs;
		private UiDTO ui;

		public void setTarget(String target)
		{
			this.target = target;
		}

		public void setInlineURLPattern(String inlineURLPattern)
		{
			this.inlineURLPattern = inlineURLPattern;
		}

		public void setErrorMsg(String errorMsg)
		{
			this.errorMsg = errorMsg;
		}

		public void setActionOnFail(String actionOnFail)
		{
			this.actionOnFail = actionOnFail;
		}

		public void setOperator(String operator)
		{
			this.operator = operator;
		}

		public void setSaveOccurence(String saveOccurence)
		{
			this.saveOccurence = saveOccurence;
		}

		public void setPage(List<String> page)
		{
			this.page = page;
		}

		public void setLhs(LhsDTO lhs)
		{
			this.lhs = lhs;
		}

		public RhsDTO getRhs()
		{
			return rhs;
		}

		public void setRhs(RhsDTO rhs)
		{
			this.rhs = rhs;
		}

		public UiDTO getUi()
		{
			return ui;
		}

		public void setUi(UiDTO ui)
		{
			this.ui = ui;
		}
	}

	@JsonAdapter(NoCodeDTO.KeepOtherKeys.class)
	public static class UiDTO extends NoCodeDTO
	{
		private String rhsText;

		public void setRhsText(String rhsText)
		{
			this.rhsText = rhsText;
		}
	}

	@JsonAdapter(NoCodeDTO.KeepOtherKeys.class)
	public static class RhsDTO extends NoCodeDTO
	{
		private String type;
		private String value;

		public void setType(String type)
		{
			this.type = type;
		}

		public void setValue(String value)
		{
			this.value = value;
		}
	}

	@JsonAdapter(NoCodeDTO.KeepOtherKeys.class)
	public static class LhsDTO extends NoCodeDTO
	{
		private String type;
		private String subType;
		private String function;
		private String arg1;

		public void setType(String type)
		{
			this.type = type;
		}

		public void setSubType(String subType)
		{
			this.subType = subType;
		}

		public void setFunction(String function)
		{
			this.function = function;
		}

		public void setArg1(String arg1)
		{
			this.arg1 = arg1;
		}
	}

	public String getRefId()
	{
		return refId;
	}

	public void setRefId(String refId)
	{
		this.refId = refId;
	}

	public String getOwnerId()
	{
		return ownerId;
	}

	public void setOwnerId(String ownerId)
	{
		this.ownerId = ownerId;
	}

	public void setMd5FromServer(String md5FromServer)
	{
		this.md5FromServer = md5FromServer;
	}

	public Map<String, APIConfigFlowDTO> getFlows()
	{
		return flows;
	}

	public Map<String, List<Map<String, String>>> getParameters()
	{
		return parameters;
	}

	public void setParameters(Map<String, List<Map<String, String>>> parameters)
	{
		this.parameters = parameters;
	}

	public ArrayList<HashMap<String, String>> getAssertions()
	{
		return assertions;
	}

	public void setAssertions(ArrayList<HashMap<String, String>> assertions)
	{
		this.assertions = assertions;
	}

	public void setAssertionsV2(List<AssertionV2DTO> assertionsV2)
	{
		this.assertionsV2 = assertionsV2;
	}
}
