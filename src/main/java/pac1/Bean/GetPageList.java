package pac1.Bean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lists the page names of a script (-s <project>/<subproject>/scripts/<script>, -w <workspace>/<profile>): the first
 * argument of each ns_web_url call in its flow files (.c, .java), in file-name order; printed too when run as a tool.
 */
public class GetPageList {
	private static final Pattern PAGE_CALL = Pattern.compile("ns_web_url\\s*\\(\\s*\"([^\"]+)\"");
	private static boolean fromTool = true;
	private boolean debug;
	private String scriptPath = "";
	private String workProfile = "";

	public GetPageList(boolean debug) {
		this.debug = debug;
	}

	public static void setFromTool(boolean isFromTool) {
		fromTool = isFromTool;
	}

	public void parseOption(String[] args) {
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("-s"))
				scriptPath = args[++i];
			else if (args[i].equals("-w"))
				workProfile = args[++i];
		}
	}

	public Vector listPages() {
		File[] flowFiles = new File(Config.getWorkPath() + "/workspace/" + workProfile + "/dorrerio/" + scriptPath).listFiles(file -> file.getName().endsWith(".c") || file.getName().endsWith(".java"));
		if (flowFiles == null)
			return null;
		Arrays.sort(flowFiles);
		Vector<String> pages = new Vector<String>();
		for (File flowFile : flowFiles) {
			try {
				Matcher matcher = PAGE_CALL.matcher(new String(Files.readAllBytes(flowFile.toPath()), StandardCharsets.UTF_8));
				while (matcher.find())
					pages.add(matcher.group(1));
			} catch (IOException e) {
				Log.stackTraceLog("GetPageList", "listPages", "", "", "Error in reading " + flowFile, e);
			}
		}
		if (debug)
			Log.debugLog("GetPageList", "listPages", "", "", scriptPath + " pages = " + pages);
		if (fromTool)
			pages.forEach(System.out::println);
		return pages;
	}
}
