package com.dorrerio.tsdb.dto.common;

public class Duration
{
	private long st;
	private long et;
	private String preset;
	private int viewBy;

	public void setSt(long st)
	{
		this.st = st;
	}

	public void setEt(long et)
	{
		this.et = et;
	}

	public void setPreset(String preset)
	{
		this.preset = preset;
	}

	public void setViewBy(int viewBy)
	{
		this.viewBy = viewBy;
	}
}
