package com.dorrerio.scenarioV2.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.dorrerio.scenarioV2.dto.ScenReplayAccessLogDto;
import com.dorrerio.scenarioV2.dto.ScenReplayUrlFilterPatternDto;
import com.dorrerio.scenarioV2.dto.ScenReplayUrlPatternDto;
import com.google.gson.Gson;

import pac1.Bean.Config;
import pac1.Bean.TestAssetUtility;

/**
 * Access-log replay: a user's replay profiles ("project/subproject/scenario") keep their settings, URL patterns and request
 * bodies under replay/<user>/<profile>/ in the work directory; the access logs (fields 1-based, quoted fields whole) are read
 * with those settings into requests {clientIp, dateTime, method, url, statusCode}. Post data is JSON: userName, profile,
 * logFiles (comma-separated paths, else the saved replayLogFiles), pattern, patterns (regular expressions), action.
 */
public class ScenREplayAccessLogUtils {
	private static final String ACCESS_LOG_FILE = "access_log.json";
	private static final String URL_PATTERN_FILE = "url_pattern.json";
	private static final String URL_FILTER_PATTERN_FILE = "url_filter_pattern.json";
	private static final Pattern LOG_FIELD = Pattern.compile("\"([^\"]*)\"|(\\S+)");
	private static final Pattern INLINE_OBJECT = Pattern.compile(".*\\.(js|css|png|jpe?g|gif|ico|svg|woff2?|ttf)(\\?.*)?$", Pattern.CASE_INSENSITIVE);
	private static final Map<String, String> REG_SPEC_TYPES = Map.of("nsl_static_var", "file", "nsl_date_var", "dateTime", "nsl_random_string_var", "randomString",
			"nsl_random_number_var", "randomNumber", "nsl_unique_number_var", "uniqueNumber");
	private static final Map<String, String> REG_SPEC_KEYS = Map.of("File", "filePath", "Mode", "mode", "ColumnDelimiter", "delimeter", "Format", "formate",
			"Min", "min", "Max", "max", "CharSet", "charSet");
	private static final String[] DB_QUERY_TYPES = { "NA", "Query Without Parameter", "Query With Parameter" };
	private final Gson gson = new Gson();
	private String errMessage = "";

	private static File replayDir(String userName, String profile) {
		File userDir = new File(Config.getWorkPath() + "/replay/" + new File(String.valueOf(userName)).getName());
		File dir = new File(Config.getWorkPath() + "/replay/" + userName + "/" + profile);
		if (userDir.getName().equals("..") || !dir.toPath().normalize().startsWith(userDir.toPath().normalize()))
			throw new IllegalArgumentException("Replay profile " + profile + " is outside the replay folder of " + userName);
		return dir;
	}

	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void write(File file, String content) {
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static List<String> readLines(File file) {
		try {
			return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static JSONObject parse(String postData) {
		return (JSONObject) JSONValue.parse(postData);
	}

	private ScenReplayAccessLogDto accessLogSettings(String userName, String profile) {
		File settings = new File(replayDir(userName, profile), ACCESS_LOG_FILE);
		return settings.exists() ? gson.fromJson(read(settings), ScenReplayAccessLogDto.class) : new ScenReplayAccessLogDto();
	}

	private static String field(List<String> fields, String index) {
		int i = Integer.parseInt(index.trim());
		return i >= 1 && i <= fields.size() ? fields.get(i - 1) : "";
	}

	private ArrayList<HashMap<String, Object>> requests(JSONObject post) {
		ScenReplayAccessLogDto settings = accessLogSettings((String) post.get("userName"), (String) post.get("profile"));
		String logFiles = post.get("logFiles") == null ? settings.getReplayLogFiles() : (String) post.get("logFiles");
		ArrayList<HashMap<String, Object>> requests = new ArrayList<HashMap<String, Object>>();
		for (String logFile : logFiles.split(",")) {
			if (!new File(logFile.trim()).isFile()) {
				errMessage = "Access log file not found: " + logFile;
				continue;
			}
			for (String line : readLines(new File(logFile.trim()))) {
				List<String> fields = new ArrayList<String>();
				Matcher matcher = LOG_FIELD.matcher(line);
				while (matcher.find())
					fields.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
				String[] requestLine = field(fields, settings.getRequestLine()).split(" ");
				if (requestLine.length < 2)
					continue;
				HashMap<String, Object> request = new HashMap<String, Object>();
				request.put("clientIp", field(fields, settings.getClient_ip()));
				request.put("dateTime", field(fields, settings.getGetDateAndTime()).replace("[", ""));
				request.put("method", requestLine[0]);
				request.put("url", requestLine[1]);
				request.put("statusCode", field(fields, settings.getStatus_code()));
				requests.add(request);
			}
		}
		return requests;
	}

	private static boolean matchesAny(String url, JSONArray patterns) {
		for (Object pattern : patterns) {
			if (Pattern.compile(pattern.toString()).matcher(url).find())
				return true;
		}
		return false;
	}

	private ArrayList distinctUrls(JSONObject post, JSONArray patterns, boolean matching) {
		LinkedHashSet<String> urls = new LinkedHashSet<String>();
		for (HashMap<String, Object> request : requests(post)) {
			if (matchesAny((String) request.get("url"), patterns) == matching)
				urls.add((String) request.get("url"));
		}
		return new ArrayList<String>(urls);
	}

	private static JSONArray patterns(JSONObject post) {
		return post.get("patterns") == null ? new JSONArray() : (JSONArray) post.get("patterns");
	}

	public String getErrMessage() {
		return errMessage;
	}

	public ArrayList getProcessedData(String postData) {
		return requests(parse(postData));
	}

	public ArrayList getFilteredPageData(String postData) {
		ArrayList<HashMap<String, Object>> pages = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> request : requests(parse(postData))) {
			if (!INLINE_OBJECT.matcher((String) request.get("url")).matches())
				pages.add(request);
		}
		return pages;
	}

	public ArrayList filterRemainingUrls(String postData) {
		JSONObject post = parse(postData);
		return distinctUrls(post, patterns(post), false);
	}

	public ArrayList playRemainingUrls(String postData) {
		JSONObject post = parse(postData);
		ArrayList<HashMap<String, Object>> remaining = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> request : requests(post)) {
			if (!matchesAny((String) request.get("url"), patterns(post)))
				remaining.add(request);
		}
		return remaining;
	}

	public ArrayList getMatchingURLByPattern(String postData) {
		JSONObject post = parse(postData);
		JSONArray pattern = new JSONArray();
		pattern.add(post.get("pattern"));
		return distinctUrls(post, pattern, true);
	}

	public ArrayList getAppliedURLByPattern(String postData) {
		JSONObject post = parse(postData);
		return distinctUrls(post, patterns(post), true);
	}

	public ArrayList getFilteredAction(String postData) {
		JSONObject post = parse(postData);
		ArrayList<HashMap<String, Object>> actions = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> request : requests(post)) {
			if (request.get("method").toString().equalsIgnoreCase((String) post.get("action")))
				actions.add(request);
		}
		return actions;
	}

	public HashMap<String, Object> createScript(String postData) {
		JSONObject post = parse(postData);
		String[] scenario = post.get("profile").toString().split("/");
		String userName = (String) post.get("userName");
		StringBuilder replay = new StringBuilder();
		ArrayList<HashMap<String, Object>> requests = requests(post);
		for (HashMap<String, Object> request : requests)
			replay.append(request.get("method")).append('|').append(request.get("url")).append('\n');
		HashMap<String, Object> result = new HashMap<String, Object>();
		if (requests.isEmpty()) {
			result.put("status", "FAILED");
			result.put("msg", errMessage.isEmpty() ? "No request found in the access logs" : errMessage);
			return result;
		}
		write(new File(TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenario[0], scenario[1]) + "scripts/" + scenario[2]
				+ "/.replay/http_replay"), replay.toString());
		result.put("status", "SUCCESS");
		result.put("scriptName", post.get("profile"));
		result.put("requestCount", requests.size());
		return result;
	}

	public String saveProfile(String postData) {
		JSONObject post = parse(postData);
		write(new File(replayDir((String) post.get("userName"), (String) post.get("profile")), "profile.json"), postData);
		return "SUCCESS";
	}

	public boolean saveScenRequestPostBody(String userName, String profile, String fileContents, String fileName) {
		write(new File(replayDir(userName, profile), "post_body/" + new File(fileName).getName()), fileContents);
		return true;
	}

	public String getRequestBodyFileName(String profileName) {
		File[] users = new File(Config.getWorkPath() + "/replay").listFiles();
		for (File user : users == null ? new File[0] : users) {
			String[] bodies = new File(user, profileName + "/post_body").list();
			if (bodies != null && bodies.length > 0)
				return bodies[0];
		}
		return "NA";
	}

	public void saveScenReplayUrlPattern(ArrayList<ScenReplayUrlPatternDto> patterns, String profileName, String userName) {
		write(new File(replayDir(userName, profileName), URL_PATTERN_FILE), gson.toJson(patterns));
	}

	public void saveScenReplayUrlFilterPattern(ArrayList<ScenReplayUrlFilterPatternDto> patterns, String profileName, String userName) {
		write(new File(replayDir(userName, profileName), URL_FILTER_PATTERN_FILE), gson.toJson(patterns));
	}

	public void saveScenReplayAccessLogData(ScenReplayAccessLogDto settings, String profileName, String userName) {
		write(new File(replayDir(userName, profileName), ACCESS_LOG_FILE), gson.toJson(settings));
	}

	public ScenReplayAccessLogDto getReplayAccessData(String userName, String profileName) {
		return accessLogSettings(userName, profileName);
	}

	private static void findProfiles(File dir, String profile, String fileName, HashMap<String, File> found) {
		File[] files = dir.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isDirectory())
				findProfiles(file, profile.isEmpty() ? file.getName() : profile + "/" + file.getName(), fileName, found);
			else if (file.getName().equals(fileName))
				found.put(profile, file);
		}
	}

	private static HashMap<String, Object> savedPatterns(String userName, String fileName) {
		HashMap<String, File> files = new HashMap<String, File>();
		findProfiles(replayDir(userName, ""), "", fileName, files);
		HashMap<String, Object> patterns = new HashMap<String, Object>();
		for (Map.Entry<String, File> profile : files.entrySet())
			patterns.put(profile.getKey(), JSONValue.parse(read(profile.getValue())));
		return patterns;
	}

	public HashMap<String, Object> getReplayUrlFilertPatternBasedOnProfile(String userName) {
		return savedPatterns(userName, URL_FILTER_PATTERN_FILE);
	}

	public HashMap<String, Object> getReplayUrlPatternBasedOnProfile(String userName) {
		return savedPatterns(userName, URL_PATTERN_FILE);
	}

	public HashMap<String, ArrayList<String>> getReplayListLogTypeMap(String userName) {
		HashMap<String, File> files = new HashMap<String, File>();
		findProfiles(replayDir(userName, ""), "", ACCESS_LOG_FILE, files);
		HashMap<String, ArrayList<String>> profiles = new HashMap<String, ArrayList<String>>();
		for (String profile : files.keySet())
			profiles.computeIfAbsent(accessLogSettings(userName, profile).getLogType(), logType -> new ArrayList<String>()).add(profile);
		return profiles;
	}

	public long getNumberOfLineOfFile(String filePath) {
		return readLines(new File(filePath)).size();
	}

	public JSONObject getJDBCDriver() {
		return (JSONObject) JSONValue.parse(read(new File(Config.pathToSys() + "jdbc_drivers.json")));
	}

	private static HashMap<String, Object> dbQuery(String status, String poolName, String weight, String transaction, String parameters, int type, String query) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		JSONArray parametersJson = new JSONArray();
		for (String parameter : parameters.equals("NA") ? new String[0] : parameters.split(",")) {
			JSONObject typeAndName = new JSONObject();
			typeAndName.put("typeParameter", parameter.split(":", 2)[0]);
			typeAndName.put("paramParameter", parameter.split(":", 2).length > 1 ? parameter.split(":", 2)[1] : "");
			parametersJson.add(typeAndName);
		}
		row.put("status", status.equals("0"));
		row.put("txtPoolNm", poolName);
		row.put("txtWeight", weight);
		row.put("txtTxNm", transaction);
		row.put("parametersJson", parametersJson);
		row.put("lstTypeField", DB_QUERY_TYPES[type]);
		row.put("txtQuery", query);
		return row;
	}

	public ArrayList<HashMap<String, Object>> getSavedDBDataFromDBReplayFile(File dbReplayFile) {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (String line : readLines(dbReplayFile)) {
			String[] fields = line.split("\\|", 7);
			if (fields.length == 7)
				rows.add(dbQuery(fields[0], fields[1], fields[2], fields[3], fields[4], Integer.parseInt(fields[5]), fields[6]));
		}
		return rows;
	}

	public ArrayList<HashMap<String, Object>> getDBAcessLogQueryData(String filePath, String seperator, int poolNameIndex, int weightageIndex, int queryIndex) {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (String line : readLines(new File(filePath))) {
			String[] fields = line.split(Pattern.quote(seperator));
			if (queryIndex < fields.length)
				rows.add(dbQuery("0", poolNameIndex < fields.length ? fields[poolNameIndex].trim() : "", weightageIndex < fields.length ? fields[weightageIndex].trim() : "1",
						"NA", "NA", 1, fields[queryIndex].trim()));
		}
		return rows;
	}

	public ArrayList<HashMap<String, Object>> getSavedRegSpecData(String scenProfileName, String userName) {
		ArrayList<HashMap<String, Object>> specs = new ArrayList<HashMap<String, Object>>();
		String[] scenario = scenProfileName.split("/");
		File regSpec = new File(TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenario[0], scenario[1]) + "scripts/" + scenario[2]
				+ "/registrations.spec");
		for (String line : regSpec.exists() ? readLines(regSpec) : new ArrayList<String>()) {
			String type = line.indexOf('(') < 0 ? null : REG_SPEC_TYPES.get(line.substring(0, line.indexOf('(')).trim());
			if (type == null)
				continue;
			HashMap<String, Object> spec = new HashMap<String, Object>();
			ArrayList<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
			spec.put("type", type);
			for (String argument : line.substring(line.indexOf('(') + 1, line.lastIndexOf(')')).split(",")) {
				String[] keyValue = argument.trim().split("=", 2);
				if (keyValue.length == 2 && REG_SPEC_KEYS.containsKey(keyValue[0])) {
					spec.put(REG_SPEC_KEYS.get(keyValue[0]), keyValue[1]);
				} else if (keyValue.length == 1 && keyValue[0].contains(":")) {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("name", keyValue[0].split(":")[0]);
					param.put("index", keyValue[0].split(":")[1]);
					params.add(param);
				} else if (keyValue.length == 1 && !keyValue[0].isEmpty()) {
					spec.put("name", keyValue[0]);
				}
			}
			if (type.equals("file")) {
				spec.put("params", params);
				spec.putIfAbsent("delimeter", ",");
			}
			specs.add(spec);
		}
		return specs;
	}
}
