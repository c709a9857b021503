package com.dorrerio.accesscontrol.asynctask.impl;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.dorrerio.accesscontrol.asynctask.dto.TaskUpdate;
import com.dorrerio.accesscontrol.asynctask.enums.Status;
import com.dorrerio.accesscontrol.asynctask.service.AsyncJobClient;
import com.dorrerio.configdb.crudFactory.CrudRepository;
import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;
import com.google.gson.Gson;

/**
 * Keeps each job as a document {jobId, totalTasks, status, tasks: {taskNo: last update}} in config_db.async_jobs.
 */
public class AsyncJobClientImpl implements AsyncJobClient {
	private static final String COLLECTION = "async_jobs";
	private static final String DB_NAME = "config_db";
	private final CrudRepository repository = DBManagerFactory.getDBManagerInstance().getRepository();

	public void updateTotalTasks(String jobId, int totalTasks) {
		save(jobId, "totalTasks", totalTasks);
	}

	public void updateTask(String jobId, TaskUpdate update) {
		JSONObject task = (JSONObject) JSONValue.parse(new Gson().toJson(update));
		JSONArray jobs = repository.findByFilter(COLLECTION, filter(jobId).toJSONString(), DB_NAME);
		JSONObject tasks = jobs.isEmpty() || ((JSONObject) jobs.get(0)).get("tasks") == null ? new JSONObject() : (JSONObject) ((JSONObject) jobs.get(0)).get("tasks");
		tasks.put(String.valueOf(task.get("taskNo")), task);
		save(jobId, "tasks", tasks);
	}

	public void updateOverallJobStatus(String jobId, Status status) {
		save(jobId, "status", status.name());
	}

	private static JSONObject filter(String jobId) {
		JSONObject filter = new JSONObject();
		filter.put("jobId", jobId);
		return filter;
	}

	private void save(String jobId, String field, Object value) {
		JSONObject fields = new JSONObject();
		fields.put(field, value);
		if (!"true".equals(repository.update(COLLECTION, DB_NAME, filter(jobId), fields).get("status"))) {
			fields.put("jobId", jobId);
			repository.insert(COLLECTION, fields.toJSONString(), DB_NAME);
		}
	}
}
