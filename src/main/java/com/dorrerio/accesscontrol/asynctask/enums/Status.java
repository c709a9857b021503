package com.dorrerio.accesscontrol.asynctask.enums;

/**
 * The state of a long job or of one of its tasks.
 */
public enum Status {
	STARTED, IN_PROGRESS, COMPLETED, FAILED
}
