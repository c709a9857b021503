package com.dorrerio.topology.bean;

public class Server
{
	private String serverName;
	private String serverDisplayName;

	public Server(String serverName, String serverDisplayName)
	{
		this.serverName = serverName;
		this.serverDisplayName = serverDisplayName;
	}

	public String getServerName()
	{
		return serverName;
	}

	public String getServerDisplayName()
	{
		return serverDisplayName;
	}
}
