package com.dorrerio.scenarioV2.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import pac1.Bean.Config;

/**
 * Adds to nsu_show_scripts rows (workprofile|project|subproject|script|...) a last field: the script's tag, the first line of
 * workspace/<workprofile>/dorrerio/<project>/<subproject>/scripts/<script>/.tag, or NA.
 */
public class ScenarioCommonUtils {
	public Vector getTaggedScriptList(Vector scriptList) throws IOException {
		Vector taggedList = new Vector();
		for (int i = 0; i < scriptList.size(); i++) {
			String row = scriptList.get(i).toString();
			String[] fields = row.split("\\|");
			String tag = i == 0 ? "Tag" : "NA";
			if (i > 0 && fields.length > 3) {
				File tagFile = new File(Config.getWorkPath() + "/workspace/" + fields[0] + "/dorrerio/" + fields[1] + "/" + fields[2] + "/scripts/" + fields[3] + "/.tag");
				if (tagFile.exists() && !Files.readAllLines(tagFile.toPath(), StandardCharsets.UTF_8).isEmpty())
					tag = Files.readAllLines(tagFile.toPath(), StandardCharsets.UTF_8).get(0).trim();
			}
			taggedList.add(row + "|" + tag);
		}
		return taggedList;
	}
}
