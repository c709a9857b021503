package pac1.Bean;

/**
 * The activities recorded in the audit log, with the name shown for each.
 */
public enum ActivityName {
	START_TEST("Start Test"),
	RTC_APPLY("RTC Apply"),
	SCENARIO_CREATION("Scenario Creation"),
	SCENARIO_MODIFICATION("Scenario Modification"),
	SCENARIO_DELETION("Scenario Deletion");

	private final String activityName;

	ActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityName() {
		return activityName;
	}
}
