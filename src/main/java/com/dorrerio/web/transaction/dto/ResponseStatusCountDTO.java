package com.dorrerio.web.transaction.dto;

import com.dorrerio.tsdb.dto.common.Duration;
import com.dorrerio.tsdb.dto.data.Cctx;

public class ResponseStatusCountDTO
{
	private String testRun;
	private Cctx cctx;
	private Duration duration;
	private int groupIdForGraph;
	private short[] graphId;
	private int[] dataFilter;
	private String[] summaryDataArr;
	private int appId;
	private int clientId;

	public String getTestRun()
	{
		return testRun;
	}

	public void setTestRun(String testRun)
	{
		this.testRun = testRun;
	}

	public void setCctx(Cctx cctx)
	{
		this.cctx = cctx;
	}

	public void setDuration(Duration duration)
	{
		this.duration = duration;
	}

	public int getGroupIdForGraph()
	{
		return groupIdForGraph;
	}

	public void setGroupIdForGraph(int groupIdForGraph)
	{
		this.groupIdForGraph = groupIdForGraph;
	}

	public short[] getGraphId()
	{
		return graphId;
	}

	public void setGraphId(short[] graphId)
	{
		this.graphId = graphId;
	}

	public void setDataFilter(int[] dataFilter)
	{
		this.dataFilter = dataFilter;
	}

	public void setSummaryDataArr(String[] summaryDataArr)
	{
		this.summaryDataArr = summaryDataArr;
	}

	public void setAppId(int appId)
	{
		this.appId = appId;
	}

	public void setClientId(int clientId)
	{
		this.clientId = clientId;
	}
}
