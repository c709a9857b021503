package com.dorrerio.perfsuite.nocode.dto;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(NoCodeDTO.KeepOtherKeys.class)
public class APIConfigStepDTO extends NoCodeDTO
{
	private String stepName;

	public String getStepName()
	{
		return stepName;
	}
}
