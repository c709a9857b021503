package com.dorrerio.schedule.service.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;
import com.dorrerio.schedule.service.CavScheduleService;

/**
 * Scheduled tasks kept as documents {taskType, taskReq: {scenName, ...}} in config_db.schedule_tasks;
 * "source"/"target" name a field and its old/new value.
 */
public class CavScheduleServiceImpl implements CavScheduleService {
	private static final String COLLECTION = "schedule_tasks";
	private static final String DB_NAME = "config_db";

	public void deleteScheduleTask(Map<String, List<String>> queryParameters) {
		DBManagerFactory.getDBManagerInstance().getRepository().deleteByFilter(COLLECTION, filter(queryParameters).toJSONString(), DB_NAME);
	}

	public void updateScheduleTask(Map<String, List<String>> queryParameters) {
		JSONObject filter = filter(queryParameters);
		filter.put(queryParameters.get("source").get(0), queryParameters.get("source").get(1));
		JSONObject fields = new JSONObject();
		fields.put(queryParameters.get("target").get(0), queryParameters.get("target").get(1));
		DBManagerFactory.getDBManagerInstance().getRepository().update(COLLECTION, DB_NAME, filter, fields);
	}

	private static JSONObject filter(Map<String, List<String>> queryParameters) {
		JSONObject filter = new JSONObject();
		for (Map.Entry<String, List<String>> parameter : queryParameters.entrySet()) {
			if (parameter.getKey().equals("source") || parameter.getKey().equals("target"))
				continue;
			JSONArray values = new JSONArray();
			for (String value : parameter.getValue())
				values.addAll(Arrays.asList(value.split(",")));
			JSONObject in = new JSONObject();
			in.put("$in", values);
			filter.put(parameter.getKey(), in);
		}
		return filter;
	}
}
