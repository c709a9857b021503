package com.dorrerio.scenarioV2.dto;

import java.util.List;

public class JiraCreateResponseDTO
{
	private Data data;

	public static class Jira
	{
		private String status;
		private String msg;
		private List<String> tickets;

		public String getStatus()
		{
			return status;
		}

		public void setStatus(String status)
		{
			this.status = status;
		}

		public String getMsg()
		{
			return msg;
		}

		public void setMsg(String msg)
		{
			this.msg = msg;
		}

		public List<String> getTickets()
		{
			return tickets;
		}

		public void setTickets(List<String> tickets)
		{
			this.tickets = tickets;
		}
	}

	public static class Data
	{
		private Jira jira;

		public Jira getJira()
		{
			return jira;
		}

		public void setJira(Jira jira)
		{
			this.jira = jira;
		}
	}

	public Data getData()
	{
		return data;
	}

	public void setData(Data data)
	{
		this.data = data;
	}
}
