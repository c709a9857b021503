package com.dorrerio.schedule.task;

import com.dorrerio.schedule.task.scenarioscheduler.ScenarioScheduleDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A scheduled scenario task as the scheduler sends it: the request to start the test (other task fields are not read).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScenarioTask {
	private ScenarioScheduleDTO taskReq;

	public ScenarioScheduleDTO getTaskReq() {
		return taskReq;
	}
}
