package pac1.Bean.scenario;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;

import com.google.gson.GsonBuilder;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.KeywordDefinition;
import pac1.Bean.Log;

/**
 * Where a scenario's files live: a directory scenarios/<n>/ (scenario.conf, scenario.json, ...) or the flat scenarios/<n>.conf
 * (a directory without scenario.conf, e.g. one holding only http_response_codes.dat, leaves the flat form in use).
 */
public class ScenarioFileUtility {
	public String getScenarioConfPath(String scenariosDir, String scenName) {
		File scenConf = new File(new File(scenariosDir, scenName), "scenario.conf");
		return scenConf.exists() ? scenConf.getPath() : new File(scenariosDir, scenName + ".conf").getPath();
	}

	public String getScenarioConfPath(String scenariosDir, String scenName, boolean isDir) {
		File scenDir = new File(scenariosDir, scenName);
		return isDir || new File(scenDir, "scenario.conf").exists() ? scenDir.getPath() + "/" : new File(scenariosDir, scenName + ".conf").getPath();
	}

	public String getScenarioConfPath(String scenariosDir, String scenName, boolean isDir, boolean isJson, String userName) {
		return getScenarioConfPath(scenariosDir, scenName, isDir || isJson);
	}

	public String getScenarioNotePath(String scenariosDir, String scenName) {
		String path = getScenarioConfPath(scenariosDir, scenName, false);
		return path.endsWith(".conf") ? path.substring(0, path.length() - 5) + ".notes" : path + "notes.txt";
	}

	public String readScenarioJSON(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.errorLog("ScenarioFileUtility", "readScenarioJSON", "", "", "Error in reading " + path);
			return null;
		}
	}

	public boolean writeDataInFile(String path, String data) {
		try {
			Files.write(Paths.get(path), data.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			Log.stackTraceLog("ScenarioFileUtility", "writeDataInFile", "", "", "Error in writing " + path, e);
			return false;
		}
	}

	public boolean writeJSONDataInFile(String path, JSONObject data) {
		// Gson, as the callers put String[] rows in (json-simple would write their toString())
		return writeDataInFile(path, new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(data));
	}

	public void createScenarioJsonFile(String testRunPath, int scenMode, String testRunNum, String scenName) {
		HashMap keywordDefs = new KeywordDefinition().getHashForKeywords();
		JSONObject scenario = new JSONObject();
		try {
			for (String line : Files.readAllLines(Paths.get(testRunPath, "scenario"), StandardCharsets.UTF_8)) {
				String[] fields = line.trim().split("\\s+");
				if (fields[0].isEmpty() || fields[0].startsWith("#"))
					continue;
				KeywordDefinition.Keywords keyword = (KeywordDefinition.Keywords) keywordDefs.get(fields[0]);
				JSONArray row = new JSONArray();
				row.addAll(Arrays.asList(fields).subList(1, fields.length));
				String group = keyword != null && keyword.getIsGroupBased() && fields.length > 1 ? fields[1] : "_G";
				JSONObject keywordObj = (JSONObject) scenario.computeIfAbsent(fields[0], k -> new JSONObject());
				((JSONArray) keywordObj.computeIfAbsent(group, k -> new JSONArray())).add(row);
			}
		} catch (IOException e) {
			Log.stackTraceLog("ScenarioFileUtility", "createScenarioJsonFile", "", "", "Error in reading scenario of TR" + testRunNum, e);
			return;
		}
		JSONObject json = new JSONObject();
		json.put("scenario", scenario);
		writeJSONDataInFile(testRunPath + "/scenario.json", json);
	}
}
