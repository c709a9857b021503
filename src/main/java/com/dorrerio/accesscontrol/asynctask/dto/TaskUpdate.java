package com.dorrerio.accesscontrol.asynctask.dto;

import java.util.Map;

import com.dorrerio.accesscontrol.asynctask.enums.Status;

/**
 * The state of one task of a long job at a moment.
 */
public class TaskUpdate {
	private String taskName;
	private String message;
	private int taskNo;
	private Status status;
	private long updatedAt;
	private Map<String, Object> details;

	public TaskUpdate(String taskName, String message, int taskNo, Status status, long updatedAt, Map<String, Object> details) {
		this.taskName = taskName;
		this.message = message;
		this.taskNo = taskNo;
		this.status = status;
		this.updatedAt = updatedAt;
		this.details = details;
	}
}
