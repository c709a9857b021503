package com.dorrerio.perfsuite.nocode.dto;

import java.util.List;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(NoCodeDTO.KeepOtherKeys.class)
public class APIConfigFlowDTO extends NoCodeDTO
{
	private int order;
	private String refId;
	private String ownerId;
	private String md5FromServer;
	private List<APIConfigRequestDTO> requests;
	private List<APIConfigStepDTO> steps;

	public int getOrder()
	{
		return order;
	}

	public void setOrder(int order)
	{
		this.order = order;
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

	public List<APIConfigRequestDTO> getRequests()
	{
		return requests;
	}

	public List<APIConfigStepDTO> getSteps()
	{
		return steps;
	}
}
