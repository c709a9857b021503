package com.dorrerio.topology.bean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import pac1.Bean.Config;

/**
 * The topologies under W/topology: one directory each, holding topology.dat with lines "tierId|tierName|serverName|serverDisplayName" ('#' comments).
 */
public class TopologyDTO
{
	private String operationName;
	private String topologyName;
	private ArrayList<String> topologyNameList = new ArrayList<>();
	private ArrayList<Tier> tiers = new ArrayList<>();
	private HashMap<Integer, ArrayList<Server>> serversByTierId = new HashMap<>();

	public void setOperationName(String operationName)
	{
		this.operationName = operationName;
	}

	public void setTopologyName(String topologyName)
	{
		this.topologyName = topologyName;
	}

	public ArrayList<String> getTopologyNameList()
	{
		return topologyNameList;
	}

	public ArrayList<Tier> getAllTierObjects()
	{
		return tiers;
	}

	public ArrayList<Server> getServerObjectsByTierId(int tierId)
	{
		return serversByTierId.get(tierId);
	}

	public TopologyDTO getTopologyObject() throws IOException
	{
		File topologyDir = new File(Config.getWorkPath() + "/topology");
		if ("LIST_OF_TOPOLOGY".equals(operationName))
		{
			File[] dirs = topologyDir.listFiles(File::isDirectory);
			for (File dir : dirs == null ? new File[0] : dirs)
				topologyNameList.add(dir.getName());
			topologyNameList.sort(null);
		}
		else if ("TOPOLOGY_STRUCTURE".equals(operationName))
		{
			File structure = new File(topologyDir, topologyName + "/topology.dat");
			for (String line : structure.exists() ? Files.readAllLines(structure.toPath(), StandardCharsets.UTF_8) : Arrays.<String>asList())
			{
				String[] fields = line.split("\\|");
				if (line.startsWith("#") || fields.length < 4)
					continue;
				int tierId = Integer.parseInt(fields[0].trim());
				if (!serversByTierId.containsKey(tierId))
				{
					tiers.add(new Tier(tierId, fields[1].trim()));
					serversByTierId.put(tierId, new ArrayList<>());
				}
				serversByTierId.get(tierId).add(new Server(fields[2].trim(), fields[3].trim()));
			}
		}
		return this;
	}
}
