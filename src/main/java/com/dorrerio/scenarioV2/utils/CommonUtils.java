package com.dorrerio.scenarioV2.utils;

import java.io.File;

import pac1.Bean.Config;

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

	public String getLastRunningTest() {
		int lastTestRun = -1;
		File[] testRuns = new File(Config.getWorkPath() + "/logs").listFiles();
		if (testRuns != null) {
			for (File testRun : testRuns) {
				if (testRun.isDirectory() && testRun.getName().matches("TR\\d+"))
					lastTestRun = Math.max(lastTestRun, Integer.parseInt(testRun.getName().substring(2)));
			}
		}
		return lastTestRun < 0 ? "" : String.valueOf(lastTestRun);
	}
}
