package com.dorrerio.perfsuite.nocode.dto;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(NoCodeDTO.KeepOtherKeys.class)
public class APIConfigRequestDTO extends NoCodeDTO
{
	private String label;

	public String getLabel()
	{
		return label;
	}
}
