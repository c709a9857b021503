package pac1.Bean;

import java.util.Vector;

import org.json.simple.JSONObject;

/**
 * Runs a functional test suite <project>/<subProject>/<name> of a user's work profile with nsu_start_test.
 */
public class TestSuiteBean {
	@SuppressWarnings("unchecked")
	public JSONObject RunTestSuite(String testSuiteName, String project, String subProject, String host, boolean debug, String userName, String protocol, String params, String baseUrl, String waitTime, boolean scheduled, Object unused, String profileName) {
		String strCmdArgs = "-n " + project + "/" + subProject + "/" + testSuiteName + " -S " + (scheduled ? "scheduler" : "gui") + " -w " + waitTime + " -u " + userName + " -W " + TestAssetUtility.getStaticWorkProfilePath(userName, profileName);
		Vector<String> vecCmdOutput = new Vector<String>();
		boolean started = new CmdExec().getResultByCommand(vecCmdOutput, "nsu_start_test", strCmdArgs, 0, userName, null);
		String testRun = "NA";
		for (int i = 0; i < vecCmdOutput.size(); i++) {
			String line = vecCmdOutput.get(i);
			if (started && line.toLowerCase().startsWith("netstorm started successfully. testrunnumber is") && i + 1 < vecCmdOutput.size())
				testRun = vecCmdOutput.get(i + 1).trim();
			else if (!started && line.contains("Starting Test run "))
				testRun = line.split("Starting Test run ")[1].trim();
		}
		if (started && testRun.equals("NA") && vecCmdOutput.size() > 0) {
			String[] fields = vecCmdOutput.lastElement().split("\\|");
			testRun = fields[fields.length - 1].trim();
		}
		JSONObject result = new JSONObject();
		result.put("status", started ? "SUCCESS" : "ERROR");
		result.put("testRun", testRun);
		result.put("message", String.join("\n", vecCmdOutput));
		return result;
	}
}
