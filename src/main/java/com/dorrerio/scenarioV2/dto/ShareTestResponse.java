package com.dorrerio.scenarioV2.dto;

public class ShareTestResponse
{
	private String status;
	private String message;
	private String refId;
	private String md5sum;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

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
}
