package com.dorrerio.web.transaction.service.impl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.dorrerio.web.transaction.dto.ResponseStatusCountDTO;

import pac1.Bean.Config;

/**
 * Reads a test run's graph averages from logs/TR<n>/graph_summary.dat (lines "groupId|graphId|metric|avg", '#' comments).
 */
public class TransactionsDataReqHandler {
	public JSONArray getGraphDataBasedOnGroupAndGraphId(ResponseStatusCountDTO request) throws IOException {
		File summary = new File(Config.getWorkPath() + "/logs/TR" + request.getTestRun() + "/graph_summary.dat");
		if (!summary.exists())
			return null;
		JSONArray graphData = new JSONArray();
		for (String line : Files.readAllLines(summary.toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\\|");
			if (line.startsWith("#") || fields.length < 4 || Integer.parseInt(fields[0].trim()) != request.getGroupIdForGraph())
				continue;
			for (short graphId : request.getGraphId()) {
				if (graphId == Short.parseShort(fields[1].trim())) {
					JSONObject graph = new JSONObject();
					graph.put("metric", fields[2].trim());
					graph.put("avg", Double.parseDouble(fields[3].trim()));
					graphData.add(graph);
				}
			}
		}
		return graphData;
	}
}
