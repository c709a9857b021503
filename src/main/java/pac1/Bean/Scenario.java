package pac1.Bean;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * A test run's scenario and summary (W/logs/TR<n>/scenario, summary.top) and the messages of a failed test start.
 */
public class Scenario {
	public StringBuffer getFormattedTestRunMsg(Vector vecCmdOut, String startFrom) {
		StringBuffer msg = new StringBuffer();
		for (int i = 0; i < vecCmdOut.size(); i++) {
			String line = vecCmdOut.get(i).toString().trim();
			line = line.substring(line.indexOf('|') + 1);
			if (line.length() > 1 && line.startsWith("\"") && line.endsWith("\""))
				line = line.substring(1, line.length() - 1);
			msg.append(line).append("\n");
		}
		return msg;
	}

	public static ArrayList<String[]> getKeywordValuesMoreThanOneExist(String keyword, int testRun, boolean fromTestRun) {
		ArrayList<String[]> values = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(Paths.get(Config.getWorkPath() + "/logs/TR" + testRun + "/scenario"), StandardCharsets.UTF_8)) {
				String[] fields = line.trim().split("\\s+");
				if (fields[0].equals(keyword))
					values.add(Arrays.copyOfRange(fields, 1, fields.length));
			}
		} catch (IOException e) {
			Log.errorLog("Scenario", "getKeywordValuesMoreThanOneExist", "", "", "Error in reading scenario of TR" + testRun);
		}
		return values;
	}

	public static String getValueFromSummaryTopByIdx(int testRun, int idx) {
		try {
			for (String line : Files.readAllLines(Paths.get(Config.getWorkPath() + "/logs/TR" + testRun + "/summary.top"), StandardCharsets.UTF_8)) {
				String[] fields = line.split("\\|", -1);
				if (fields[0].equals(String.valueOf(testRun)) && idx < fields.length)
					return fields[idx];
			}
		} catch (IOException e) {
			Log.errorLog("Scenario", "getValueFromSummaryTopByIdx", "", "", "Error in reading summary.top of TR" + testRun);
		}
		return "";
	}
}
