package com.dorrerio.scenarioV2.dto;

public class RenameTestSuiteDTO
{
	private String project;
	private String subProject;
	private String previousName;
	private String latestName;
	private String userName;
	private boolean automated;

	public static class Response
	{
		private String status;
		private String message;
		private String path;
		private long timestamp;

		public Response(String status, String message)
		{
			this.status = status;
			this.message = message;
		}

		public Response(String status, String message, String path, long timestamp)
		{
			this(status, message);
			this.path = path;
			this.timestamp = timestamp;
		}

		public String getStatus()
		{
			return status;
		}

		public String getMessage()
		{
			return message;
		}

		public String getPath()
		{
			return path;
		}

		public long getTimestamp()
		{
			return timestamp;
		}
	}

	public String getProject()
	{
		return project;
	}

	public String getSubProject()
	{
		return subProject;
	}

	public String getPreviousName()
	{
		return previousName;
	}

	public String getLatestName()
	{
		return latestName;
	}

	public String getUserName()
	{
		return userName;
	}

	public boolean isAutomated()
	{
		return automated;
	}
}
