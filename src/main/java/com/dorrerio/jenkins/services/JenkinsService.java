package com.dorrerio.jenkins.services;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.dorrerio.scenarioV2.main.TestRunDetails;

import pac1.Bean.Config;

/**
 * What a CI/CD pipeline asks about a test run: whether it is still running (with the cavToken the setting cavToken
 * asks for, as for starting a test), and its HTML test-suite report.
 */
public class JenkinsService {
	public Map<String, Object> checkConnectionStatusForAzureJenkins(Map<String, Object> request) {
		Map<String, Object> status = new HashMap<String, Object>(request);
		String cavToken = Config.getValue("cavToken");
		Object callerToken = status.remove("cavToken");
		if (!cavToken.isEmpty() && !cavToken.equals(callerToken)) {
			status.put("status", "ERROR");
			status.put("message", "Invalid cavToken");
			return status;
		}
		Object testRun = request.get("testRun");
		ArrayList<Integer> runningTestRuns = new TestRunDetails((byte) 0).getAllRunningTestRunNo();
		if (runningTestRuns != null && runningTestRuns.contains(testRun))
			status.put("status", "running");
		else if (new File(Config.getWorkPath() + "/logs/TR" + testRun).isDirectory())
			status.put("status", "completed");
		else
			status.put("status", "notFound");
		return status;
	}

	public File getHtmlReportFile(String testRun) {
		return new File(Config.getWorkPath() + "/logs/TR" + testRun + "/reports/htmlReports/TestSuiteReport/index.html");
	}
}
