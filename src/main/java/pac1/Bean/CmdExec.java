package pac1.Bean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Runs a command of the product (from $NS_WDIR/bin, first on PATH) or of the system through /bin/sh -c,
 * as the current user in the work directory, and hands back its output lines (stdout and stderr) and exit value.
 */
public class CmdExec {
	public int exitCommandValue = -1;

	public int getExitValue() {
		return exitCommandValue;
	}

	public boolean getResultByCommand(Vector<String> vecCmdOut, String cmdName, String args, int cmdType, String userName, String runAsUser) {
		return collect(vecCmdOut, getResultByCommand(cmdName, args, cmdType, userName, runAsUser));
	}

	public boolean getResultByCommand(Vector<String> vecCmdOut, String cmdName, String[] args, int cmdType, String userName, String runAsUser) {
		return collect(vecCmdOut, getResultByCommand(cmdName, args, cmdType, userName, runAsUser));
	}

	private boolean collect(Vector<String> vecCmdOut, Vector<String> lines) {
		if (lines != null && vecCmdOut != null)
			vecCmdOut.addAll(lines);
		return lines != null && exitCommandValue == 0;
	}

	public Vector<String> getResultByCommand(String cmdName, String args, int cmdType, String userName, String runAsUser) {
		return run(new ProcessBuilder("/bin/sh", "-c", cmdName + " " + (args == null ? "" : args)), cmdName, userName);
	}

	/** Runs the command with each of args as one argument, with no shell between. */
	public Vector<String> getResultByCommand(String cmdName, String[] args, int cmdType, String userName, String runAsUser) {
		java.util.List<String> command = new java.util.ArrayList<String>();
		java.io.File product = new java.io.File(Config.getWorkPath() + "/bin/" + cmdName);
		command.add(product.exists() ? product.getPath() : cmdName);
		command.addAll(java.util.Arrays.asList(args));
		return run(new ProcessBuilder(command), cmdName, userName);
	}

	private Vector<String> run(ProcessBuilder builder, String cmdName, String userName) {
		Vector<String> lines = new Vector<String>();
		try {
			builder.environment().put("PATH", Config.getWorkPath() + "/bin:" + System.getenv("PATH"));
			builder.environment().put("NS_WDIR", Config.getWorkPath());
			builder.directory(new java.io.File(Config.getWorkPath()));
			builder.redirectErrorStream(true);
			Process process = builder.start();
			process.getOutputStream().close();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null)
					lines.add(line);
			}
			exitCommandValue = process.waitFor();
		} catch (Exception e) {
			Log.stackTraceLog("CmdExec", "getResultByCommand", "", userName, "Error in running " + cmdName, e);
			exitCommandValue = -1;
			return null;
		}
		return lines;
	}

	public Vector getResultByCommand(String cmdName, String args, int cmdType, String userName, String runAsUser, Object input) {
		return getResultByCommand(cmdName, args, cmdType, userName, runAsUser);
	}

	public Vector getResultByCommand(String cmdName, String args, int cmdType, String userName, String runAsUser, String serverUser, boolean waitForOutput) {
		return getResultByCommand(cmdName, args, cmdType, userName, runAsUser);
	}
}
