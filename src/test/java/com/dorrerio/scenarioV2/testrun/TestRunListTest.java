package com.dorrerio.scenarioV2.testrun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;

/** J15: test-run list with filters and permissions, details, latest run of a scenario, last running test, status and tooltip. */
class TestRunListTest extends TestRunApi {
	static final String FILTER = "data/getFilterTestRunDetailsData?projName=projE&subProjName=subE&duration=00:00:00-NA&status=&sKeyword=&startedTime=&prodType=netstorm&scenarioName=";

	@Test
	void listDetailsLatestAndTooltip() throws Exception {
		String name = scenario(4);
		String done = debugRun(name);
		String running = call("data/startTest?scenMode=0&testName=L&scenName=projE/subE/" + name).split("\\|")[1];
		String later = debugRun(scenario(1));
		assertEquals(running, call("data/getLastRunningTest"));
		String list = postCall(FILTER + name, "dorrerio");
		assertTrue(list.indexOf("\"testRun\":\"" + running + "\"") < list.indexOf("\"testRun\":\"" + done + "\""), list);
		assertTrue(list.contains("\"testMode\":\"RU\"") && list.contains("\"users\":\"4\""), list);
		call("data/editUserNote?testRun=" + done + "&userNote=said%20%22go%22%20now");
		assertTrue(postCall(FILTER.replace("sKeyword=", "sKeyword=%22go%22%20now") + name, "dorrerio").contains("\"testRun\":\"" + done + "\""));
		String details = call("data/getTestRunDetailsJsonData");
		assertTrue(details.contains("\"scenarioName\":\"" + name + "\"") && details.contains("\"jsonStr\":\"{"), details);
		Thread.sleep(1100);
		assertTrue(call("data/getLatestTestRunForScenario?scenarioName=" + name).contains("\"testRun\":\"" + running + "\""));
		assertTrue(call("data/getNetworkLogTooltip?testRun=" + running).startsWith("The network log data is configured"));
		assertEquals("false", call("data/isTestStatusReport?testRun=" + done));
		delete(done + "," + running + "," + later);
	}

	@Test
	void listKeepsToPermittedProjects() throws Exception {
		String name = scenario(1);
		String tr = debugRun(name);
		JSONObject perm = new JSONObject();
		perm.put("user", "userE");
		perm.put("project", "otherE");
		perm.put("subproject", "subE");
		perm.put("mode", 4);
		base();
		DBManagerFactory.getDBManagerInstance().getRepository().insert("user_permissions", perm.toJSONString(), "config_db");
		assertFalse(postCall(FILTER + name, "userE").contains("\"testRun\":\"" + tr + "\""));
		assertTrue(postCall(FILTER + name, "dorrerio").contains("\"testRun\":\"" + tr + "\""));
		delete(tr);
	}
}
