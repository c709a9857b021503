package com.dorrerio.scenarioV2.utils;

import java.util.Vector;

import pac1.Bean.CmdExec;

/**
 * Small helpers shared by the services.
 */
public class CommonUtils {
	public static String convertToCamelCase(String text) {
		StringBuilder camelCase = new StringBuilder();
		for (String word : text.trim().split("[^A-Za-z0-9]+")) {
			if (word.isEmpty())
				continue;
			String first = word.substring(0, 1);
			camelCase.append(camelCase.length() == 0 ? first.toLowerCase() : first.toUpperCase()).append(word.substring(1));
		}
		return camelCase.toString();
	}

	/** The last running test run that nsu_show_netstorm lists (row 1 on, field 0), "" when none runs. */
	public String getLastRunningTest() {
		String lastTestRun = "";
		Vector<String> vecCmdOut = new Vector<String>();
		if (new CmdExec().getResultByCommand(vecCmdOut, "nsu_show_netstorm", "", 0, "netstorm", null))
			for (int i = 1; i < vecCmdOut.size(); i++)
				lastTestRun = vecCmdOut.get(i).split(" ")[0].trim();
		return lastTestRun;
	}
}
