package pac1.Bean.jenkins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.TestAssetUtility;

/**
 * Starts a test for a CI/CD pipeline (Jenkins, Azure) with nsu_start_test -S <ciType>, when the pipeline's cavToken
 * matches the setting cavToken (or that setting is empty).
 */
public class JenkinsUtilities {
	@SuppressWarnings("unchecked")
	public JSONObject startTestForJenkinsAzure(JSONObject json, String ciType) {
		JSONObject result = new JSONObject();
		String scenarioName = String.valueOf(json.get("scenarioName"));
		String userName = json.get("userName") == null ? "dorrerio" : json.get("userName").toString();
		result.put("scenarioName", scenarioName);
		String cavToken = Config.getValue("cavToken");
		if (!cavToken.isEmpty() && !cavToken.equals(json.get("cavToken"))) {
			result.put("status", "ERROR");
			result.put("testRun", "NA");
			result.put("testMode", ciType);
			result.put("message", "Invalid cavToken");
			return result;
		}
		ArrayList<String> cmdArgs = new ArrayList<String>(Arrays.asList("-n", scenarioName, "-S", ciType.toLowerCase(), "-u", userName));
		if (json.get("testName") != null)
			cmdArgs.addAll(Arrays.asList("-N", json.get("testName").toString()));
		cmdArgs.addAll(Arrays.asList("-W", (userName.equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName)));
		Vector<String> vecCmdOutput = new Vector<String>();
		CmdExec cmdExec = new CmdExec();
		boolean started = cmdExec.getResultByCommand(vecCmdOutput, "nsu_start_test", cmdArgs.toArray(new String[0]), 0, userName, null);
		String testRun = "NA";
		if (started && vecCmdOutput.size() == 1) {
			String[] fields = vecCmdOutput.get(0).split("\\|");
			testRun = fields[fields.length - 1].trim();
		} else if (started) {
			int trIndex = 1;
			for (int i = 0; i < vecCmdOutput.size(); i++)
				if (vecCmdOutput.get(i).toLowerCase().startsWith("netstorm started successfully. testrunnumber is"))
					trIndex = i + 1;
			testRun = trIndex < vecCmdOutput.size() ? vecCmdOutput.get(trIndex).trim() : "NA";
		}
		result.put("status", started ? "SUCCESS" : (cmdExec.getExitValue() == 10 ? "ISRUNNING" : "ERROR"));
		result.put("testRun", testRun);
		result.put("testMode", ciType);
		result.put("message", String.join("\n", vecCmdOutput));
		return result;
	}
}
