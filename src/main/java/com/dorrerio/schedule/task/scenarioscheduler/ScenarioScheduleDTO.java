package com.dorrerio.schedule.task.scenarioscheduler;

/**
 * The request of a scheduled scenario task: which scenario ("project/subproject/scenario") to start, for whom, after what wait.
 */
public class ScenarioScheduleDTO {
	private String scenMode;
	private String scenName;
	private String userName;
	private String profileName;
	private String userRole;
	private String waitTime;

	public String getScenMode() {
		return scenMode;
	}

	public String getScenName() {
		return scenName;
	}

	public String getUserName() {
		return userName;
	}

	public String getProfileName() {
		return profileName;
	}

	public String getUserRole() {
		return userRole;
	}

	public String getWaitTime() {
		return waitTime;
	}
}
