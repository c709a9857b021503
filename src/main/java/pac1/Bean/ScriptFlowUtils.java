package pac1.Bean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

/**
 * Creates a script with an empty flow file and lists a script's run logics (its files named runlogic*), under
 * W/scripts/ or, given a <workspace>/<profile>, under its test assets.
 */
public class ScriptFlowUtils {
	private String workProfile;
	private String scriptDir = "";
	private StringBuffer errMsg = new StringBuffer();
	private String userName = "";

	public ScriptFlowUtils() {
	}

	public ScriptFlowUtils(String workProfile, String project, String subProject, String scriptName, StringBuffer errMsg) {
		this.workProfile = workProfile;
		this.scriptDir = getScriptDir(project, subProject, scriptName);
		this.errMsg = errMsg;
	}

	private String getScriptDir(String project, String subProject, String scriptName) {
		if (workProfile == null)
			return Config.getWorkPath() + "/scripts/" + project + "/" + subProject + "/" + scriptName;
		return TestAssetUtility.getAbsoluteFilePath(workProfile, project + "/" + subProject) + "scripts/" + scriptName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean createScript(String project, String subProject, String scriptName, String flowName, String scriptType) {
		File dir = new File(getScriptDir(project, subProject, scriptName));
		if (dir.exists() || !dir.mkdirs()) {
			errMsg.append("Script " + scriptName + " already exists or cannot be created.");
			return false;
		}
		String flow = scriptType.equals("java") ? "package " + scriptName + ";\nimport pacJnvmApi.NSApi;\n\npublic class " + flowName + " implements NsFlow\n{\n  public int execute(NSApi nsApi) throws Exception\n  {\n    return 0;\n  }\n}\n" : "int " + flowName + "()\n{\n  return 0;\n}\n";
		try {
			Files.write(new File(dir, flowName + "." + scriptType).toPath(), flow.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.stackTraceLog("ScriptFlowUtils", "createScript", "", userName, "Error in creating flow of " + dir, e);
			errMsg.append(e.getMessage());
			return false;
		}
		Log.debugLog("ScriptFlowUtils", "createScript", "", userName, "Script created at " + dir);
		return true;
	}

	public Vector getRunlogicList() {
		String[] files = new File(scriptDir).list((dir, name) -> name.startsWith("runlogic"));
		if (files == null) {
			errMsg.append("Script " + scriptDir + " not found.");
			return null;
		}
		Arrays.sort(files);
		Vector<String> runlogics = new Vector<String>();
		for (String file : files)
			runlogics.add(file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file);
		return runlogics;
	}

	public String getDefaultRunlogic() {
		Vector runlogics = getRunlogicList();
		return runlogics == null || runlogics.isEmpty() ? null : runlogics.contains("runlogic") ? "runlogic" : (String) runlogics.get(0);
	}
}
