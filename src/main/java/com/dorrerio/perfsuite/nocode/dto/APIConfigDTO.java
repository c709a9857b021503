package com.dorrerio.perfsuite.nocode.dto;

import java.util.HashMap;
import java.util.LinkedHashMap;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(NoCodeDTO.KeepOtherKeys.class)
public class APIConfigDTO extends NoCodeDTO
{
	private LinkedHashMap<String, APIConfigScriptsDTO> scripts;

	public HashMap<String, APIConfigScriptsDTO> getScripts()
	{
		return scripts;
	}
}
