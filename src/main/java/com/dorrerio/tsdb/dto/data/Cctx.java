package com.dorrerio.tsdb.dto.data;

public class Cctx
{
	private String u;
	private String pk;
	private String cck;
	private String prodType;

	public void setU(String u)
	{
		this.u = u;
	}

	public void setPk(String pk)
	{
		this.pk = pk;
	}

	public void setCck(String cck)
	{
		this.cck = cck;
	}

	public void setProdType(String prodType)
	{
		this.prodType = prodType;
	}
}
