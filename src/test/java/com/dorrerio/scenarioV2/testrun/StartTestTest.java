package com.dorrerio.scenarioV2.testrun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J14: start a test interactively, by API, scheduled and for debugging; a running scenario is not started twice. */
class StartTestTest extends TestRunApi {
	@Test
	void startTestRunLimitAndForce() throws Exception {
		String scen = "scenName=projE/subE/" + scenario(3) + "&scenMode=0&testName=Run%20E";
		String started = call("data/startTest?" + scen);
		assertTrue(started.matches("SUCCESS\\|\\d+"), started);
		String tr = started.split("\\|")[1];
		assertEquals("true", call("data/getRunningTestRunInfo?testRun=" + tr));
		String again = call("data/startTest?" + scen);
		assertTrue(again.startsWith("ISRUNNING|Test run " + tr + " is already running"), again);
		String forced = call("data/startTest?" + scen + "&isForceFully=true");
		assertTrue(forced.contains("TestRunNumber is"), forced);
		String forcedTr = forced.substring(forced.lastIndexOf("is") + 2);
		assertEquals("true", delete(tr + "," + forcedTr));
		assertEquals("false", call("data/getRunningTestRunInfo?testRun=" + tr));
	}

	@Test
	void apiScheduledAndDebugStarts() throws Exception {
		String name = scenario(2);
		String api = call("data/startTestApi?scenMode=0&testName=A&scenName=projE/subE/" + name);
		assertTrue(api.matches("\"SUCCESS\\|\\d+\""), api);
		String task = "{\"taskReq\":{\"scenMode\":\"0\",\"scenName\":\"projE/subE/%s\",\"userName\":\"dorrerio\",\"profileName\":\"default\",\"waitTime\":\"0\"}}";
		String busy = post("data/startTestForSch", String.format(task, name)).body();
		assertTrue(busy.startsWith("ERROR|Test run ") && busy.endsWith("|NA"), busy);
		String other = scenario(1);
		String scheduled = post("data/startTestForSch", String.format(task, other)).body();
		assertTrue(scheduled.startsWith("SUCCESS | NetStorm test started successfully.|"), scheduled);
		String debug = debugRun(scenario(1));
		assertEquals("false", call("data/getRunningTestRunInfo?testRun=" + debug));
		assertTrue(call("data/startTestApi?scenMode=0&testName=A&scenName=projE/subE/noSuchE").contains("Error in start scenario"));
		delete(api.replaceAll("\\D", "") + "," + scheduled.substring(scheduled.lastIndexOf('|') + 1) + "," + debug);
	}
}
