package pac1.Bean;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

import pac1.Bean.scenario.ScenarioFileUtility;

/**
 * Opens, edits and saves scenario keyword files ("KEYWORD value..." lines, '#' comments) as Properties whose values join
 * a keyword's records with '|'; also scenario profiles (TA/scenario_profiles/<n>.ssp) and run-time changes of a test run.
 */
public class FileBean {
	private String scenMode = "0";
	private String userName = "dorrerio";
	private String profile = "";
	private boolean isTestRunScen = false;
	private String profilePath = null;
	private String[] lastScenNameParts = {"", ""};
	private String project = "";
	private String subProject = "";
	private Properties hotKeyValues = null;

	public FileBean() {
	}

	public FileBean(String scenMode, String userName) {
		this.scenMode = scenMode;
		this.userName = userName == null ? "dorrerio" : userName;
	}

	public FileBean(String scenMode, String userName, int pageId) {
		this(scenMode, userName);
	}

	public FileBean(String scenMode, String userName, int pageId, String groupUser, String userRole) {
		this(scenMode, userName);
	}

	private static String[] nameParts(String scenName) {
		return scenName.split("##")[0].replaceFirst("^/", "").split("/");
	}

	private static String testRunOf(String[] parts) {
		return parts[Math.max(0, parts.length - 2)].replaceAll("\\D", "");
	}

	private String taPath(String proj, String subProj) {
		return TestAssetUtility.getTAPath(userName, profile.equals("") ? TestAssetUtility.getActiveWorkProfile(userName) : profile, proj, subProj);
	}

	private String scenPath(String scenName) {
		String[] parts = nameParts(scenName);
		if (isTestRunScen || scenMode.equals("2"))
			return Config.getWorkPath() + "/logs/TR" + testRunOf(parts) + "/scenario";
		String path = new ScenarioFileUtility().getScenarioConfPath(taPath(parts[0], parts[1]) + "scenarios/", parts[2]);
		// a profile named <p>/<s>/.<n> with no working copy there is edited in place
		return scenMode.equals("3") && parts[2].startsWith(".") && !new File(path).exists() ? profileFile(parts) : path;
	}

	private String profileFile(String[] parts) {
		return taPath(parts[0], parts[1]) + "scenario_profiles/" + parts[2].replaceFirst("^\\.", "") + ".ssp";
	}

	private static Properties read(String path) throws IOException {
		Properties p = new Properties();
		for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
			String[] keyValue = line.trim().split("\\s+", 2);
			if (keyValue[0].isEmpty() || keyValue[0].startsWith("#"))
				continue;
			String value = keyValue.length > 1 ? keyValue[1].trim() : "";
			String old = p.getProperty(keyValue[0]);
			p.setProperty(keyValue[0], old == null ? value : old + "|" + value);
		}
		return p;
	}

	private static void write(Properties p, String path) throws IOException {
		File file = new File(path);
		List<String> lines = new ArrayList<String>();
		Set<String> written = new HashSet<String>();
		for (String line : file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>()) {
			String keyword = line.trim().split("\\s+")[0];
			if (keyword.isEmpty() || keyword.startsWith("#"))
				lines.add(line);
			else if (written.add(keyword))
				for (String record : records(p, keyword))
					lines.add(keyword + " " + record);
		}
		for (String keyword : new TreeSet<String>(p.stringPropertyNames()))
			if (written.add(keyword))
				for (String record : records(p, keyword))
					lines.add(keyword + " " + record);
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
	}

	private static List<String> records(Properties p, String keywords) {
		List<String> records = new ArrayList<String>();
		for (String keyword : keywords.split("\\|")) {
			String value = p.getProperty(keyword);
			if (value != null)
				for (String record : value.split("\\|"))
					if (!record.trim().isEmpty())
						records.add(record.trim().replaceAll("\\s+", " "));
		}
		return records;
	}

	private static void setRecords(Properties p, String keyword, List<String> records) {
		if (records.isEmpty())
			p.remove(keyword);
		else
			p.setProperty(keyword, String.join("|", records));
	}

	private static String field(String record, int idx) {
		String[] fields = record.split(" ");
		return idx < fields.length ? fields[idx] : "";
	}

	public boolean openScenFile(String scenName, boolean forEdit, StringBuffer errMsg, String userName) {
		this.userName = userName;
		if (new File(scenPath(scenName)).exists())
			return true;
		errMsg.append("Scenario " + scenName + " does not exist.");
		return false;
	}

	public void openScenFile(String scenName, boolean forEdit, StringBuffer errMsg, String userName, String profile) {
		this.profile = profile == null ? "" : profile;
		openScenFile(scenName, forEdit, errMsg, userName);
	}

	public void openScenFile(String scenName, boolean forEdit, StringBuffer errMsg, boolean isProfile, String profileName, String userName) {
		this.userName = userName;
		if (isProfile)
			profilePath = profileFile(nameParts(profileName));
		openScenFile(scenName, forEdit, errMsg, userName);
	}

	public void openTestRunScenFile(String scenName, StringBuffer errMsg) {
		isTestRunScen = true;
		if (!new File(scenPath(scenName)).exists())
			errMsg.append("Scenario of test run " + testRunOf(nameParts(scenName)) + " does not exist.");
	}

	public Properties getKeyValues(String scenName, StringBuffer errMsg) {
		lastScenNameParts = nameParts(scenName);
		try {
			return read(scenPath(scenName));
		} catch (IOException e) {
			errMsg.append("Error in reading scenario " + scenName);
			return null;
		}
	}

	public KeywordDefinition getKeywordDefinition() {
		return new KeywordDefinition();
	}

	public String[][] getKeywordRecordFields(Properties p, String keyword, String fieldIdx, String fieldValue) {
		return getKeywordRecordFields(p, keyword, fieldIdx, fieldValue, new Vector<String>());
	}

	public String[][] getKeywordRecordFields(Properties p, String keyword, String fieldIdx, String fieldValue, Vector<String> vecStatus) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String record : records(p, keyword))
			if (fieldIdx.equals("") || field(record, Integer.parseInt(fieldIdx)).equals(fieldValue)) {
				rows.add(record.split(" "));
				vecStatus.add("1");
			}
		return rows.toArray(new String[0][]);
	}

	public String[] getKeywordRecordOneField(Properties p, String keyword, String fieldIdx, String fieldValue, String resultIdx) {
		LinkedHashSet<String> values = new LinkedHashSet<String>();
		for (String[] row : getKeywordRecordFields(p, keyword, fieldIdx, fieldValue))
			if (Integer.parseInt(resultIdx) < row.length)
				values.add(row[Integer.parseInt(resultIdx)]);
		return values.toArray(new String[0]);
	}

	public void getKeywordFields(Properties p, String keyword, StringBuffer field0, StringBuffer field1, StringBuffer field2, StringBuffer field3, StringBuffer field4) {
		List<String> records = records(p, keyword);
		if (records.isEmpty())
			return;
		String[] fields = records.get(0).split(" ");
		StringBuffer[] buffers = {field0, field1, field2, field3, field4};
		for (int i = 0; i < buffers.length && i < fields.length; i++)
			if (buffers[i] != null)
				buffers[i].append(fields[i]);
	}

	public void updateKeywordFields(Properties p, String keyword, String field0, String field1, String field2, String field3, String field4) {
		List<String> fields = new ArrayList<String>();
		for (String field : new String[] {field0, field1, field2, field3, field4})
			if (field != null)
				fields.add(field);
		p.setProperty(keyword, String.join(" ", fields));
	}

	public void clearKeywordValue(Properties p, String keyword) {
		p.remove(keyword);
	}

	public void addKeywordRecord(Properties p, String keyword, String grpName, String record) {
		List<String> records = records(p, keyword);
		int at = records.size();
		for (int i = 0; i < records.size(); i++)
			if (field(records.get(i), 0).equals(grpName))
				at = i + 1;
		records.add(at, record.trim());
		setRecords(p, keyword, records);
	}

	public void addKeywordRecordToBottom(Properties p, String keyword, String record) {
		List<String> records = records(p, keyword);
		records.add(record.trim());
		setRecords(p, keyword, records);
	}

	public void addKeywordRecordToBottom(Properties p, String keyword, String grpName, String record) {
		addKeywordRecordToBottom(p, keyword, record);
	}

	public void updateGroupBasedKeywordFields(Properties p, String keyword, String data, String grpName) {
		List<String> records = new ArrayList<String>();
		boolean replaced = false;
		for (String record : records(p, keyword))
			if (!field(record, 0).equals(grpName))
				records.add(record);
			else if (!replaced)
				replaced = records.add(grpName + " " + data.trim());
		if (!replaced)
			records.add(grpName + " " + data.trim());
		setRecords(p, keyword, records);
	}

	public void deleteGroupBasedKeywordsOfGroup(Properties p, String keyword, String grpName) {
		List<String> records = records(p, keyword);
		records.removeIf(record -> field(record, 0).equals(grpName));
		setRecords(p, keyword, records);
	}

	public static String mergeRTCChangesInScheduleKeyword(Properties p) {
		if (p.getProperty("SCHEDULE") == null)
			return null;
		LinkedHashMap<String, String> phases = new LinkedHashMap<String, String>();
		for (String record : records(p, "SCHEDULE")) {
			String[] fields = record.split(" ");
			phases.put(String.join(" ", Arrays.copyOf(fields, Math.min(3, fields.length))), record);
		}
		return String.join("|", phases.values());
	}

	public static String mergeRTCChangesInSGRPKeyword(Properties p) {
		List<String> quantities = records(p, "QUANTITY");
		if (quantities.isEmpty())
			return "";
		List<String> groups = new ArrayList<String>();
		for (String record : records(p, "SGRP")) {
			String[] fields = record.split(" ");
			for (String quantity : quantities) {
				String[] change = quantity.split(" ");
				if (fields.length > 6 && change.length > 2 && change[0].equals(fields[0])) {
					BigDecimal count = new BigDecimal(change[2]);
					fields[6] = new BigDecimal(fields[6]).add(change[1].equals("DECREASE") ? count.negate() : count).stripTrailingZeros().toPlainString();
				}
			}
			groups.add(String.join(" ", fields));
		}
		return String.join("|", groups);
	}

	public void updateKeyValue(Properties p, String scenName) {
		hotKeyValues = p;
	}

	public void copyHottoCold(String scenName) throws IOException {
		if (hotKeyValues != null)
			write(hotKeyValues, scenPath(scenName));
	}

	public void saveScenHandler(Properties p, String scenName, String comment, String userName) throws IOException {
		String path = scenPath(scenName);
		write(p, path);
		if (scenMode.equals("3")) {
			File ssp = new File(profilePath != null ? profilePath : profileFile(nameParts(scenName)));
			ssp.getParentFile().mkdirs();
			Files.copy(Paths.get(path), ssp.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public void okHandler(Properties p, String scenName, String newScenName, StringBuffer errMsg) {
		String testRun = testRunOf(nameParts(scenName));
		try {
			Properties running = read(Config.getWorkPath() + "/logs/TR" + testRun + "/scenario");
			List<String> changes = new ArrayList<String>();
			for (String keyword : new TreeSet<String>(p.stringPropertyNames())) {
				List<String> current = records(running, keyword);
				for (String record : records(p, keyword))
					if (!current.contains(record))
						changes.add(keyword + " " + record);
			}
			if (changes.isEmpty())
				errMsg.append("No run time changes to apply.");
			else
				applyRunTimeChanges(Config.getWorkPath() + "/logs/TR" + testRun, changes.toArray(new String[0]), Integer.parseInt(testRun), scenName, false, "", "", "", errMsg);
		} catch (IOException e) {
			errMsg.append("Error in reading scenario of test run " + testRun);
		}
	}

	public void applyRunTimeChanges(String testRunPath, String[] changes, int testRun, String scenName, boolean isQuantity, String grpName, String userRole, String source, StringBuffer errMsg) {
		File scenFile = new File(testRunPath, "scenario");
		if (!scenFile.exists()) {
			errMsg.append("Error: scenario of test run " + testRun + " is not available.");
			return;
		}
		try {
			HashMap keywordDefs = getKeywordDefinition().getHashForKeywords();
			Properties p = read(scenFile.getPath());
			StringBuilder log = new StringBuilder();
			String time = new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date());
			for (String change : changes) {
				String[] keyValue = change.trim().split("\\s+", 2);
				String value = keyValue.length > 1 ? keyValue[1] : "";
				KeywordDefinition.Keywords keyword = (KeywordDefinition.Keywords) keywordDefs.get(keyValue[0]);
				if (keyword != null && keyword.getType() == 0 && !keyword.getIsGroupBased())
					p.setProperty(keyValue[0], value);
				else if (keyword != null && !keyValue[0].equals("SCHEDULE")) // a group's record is replaced; SCHEDULE phases are merged on reading
					updateGroupBasedKeywordFields(p, keyValue[0], value.contains(" ") ? value.substring(value.indexOf(' ') + 1) : "", field(value, 0));
				else
					addKeywordRecordToBottom(p, keyValue[0], value);
				log.append("GUI|Applied|" + time + "|" + userName + "|" + userName + "|" + keyValue[0] + "|" + value + "\n");
			}
			write(p, scenFile.getPath());
			File logFile = new File(testRunPath, "runtime_changes/runtime_changes_all.log");
			logFile.getParentFile().mkdirs();
			Files.write(logFile.toPath(), log.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			errMsg.append("Run time changes applied successfully.");
		} catch (IOException e) {
			errMsg.append("Error in applying run time changes: " + e.getMessage());
		}
	}

	public void del(String scenName, String scenType) {
		String[] parts = nameParts(scenName);
		String scenariosDir = taPath(parts[0], parts[1]) + "scenarios/";
		FileUtils.deleteQuietly(new File(scenariosDir, parts[2]));
		FileUtils.deleteQuietly(new File(scenariosDir, parts[2] + ".conf"));
	}

	public boolean createScenarioSettingProfile(String scenName, StringBuffer errMsg, String userName) {
		this.userName = userName;
		File ssp = new File(profileFile(nameParts(scenName)));
		try {
			ssp.getParentFile().mkdirs();
			ssp.createNewFile();
			return true;
		} catch (IOException e) {
			errMsg.append("Error in creating scenario profile " + scenName);
			return false;
		}
	}

	public String saveScenarioAsProfileWithErrMsg(String scenName, StringBuffer errMsg, String userName) {
		this.userName = userName;
		String[] parts = nameParts(scenName);
		File ssp = new File(profileFile(parts));
		try {
			ssp.getParentFile().mkdirs();
			Files.copy(Paths.get(scenPath(scenName)), ssp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return "Scenario " + parts[2] + " saved as scenario profile successfully.";
		} catch (IOException e) {
			errMsg.append("Error in saving scenario " + scenName + " as scenario profile.");
			return errMsg.toString();
		}
	}

	public void setProjectSubProject() {
		project = lastScenNameParts[0];
		subProject = lastScenNameParts[1];
	}

	public LinkedHashMap updateTransPageSyncList(LinkedHashMap scriptMap) {
		for (Object script : scriptMap.keySet()) {
			String[] parts = script.toString().split("/");
			String scriptPath = parts.length > 2 ? taPath(parts[0], parts[1]) + "scripts/" + parts[2] : taPath(project, subProject) + "scripts/" + script;
			((ScenarioTPSSyncData) scriptMap.get(script)).setIsScriptDeleteOrNot(new File(scriptPath).exists() ? 0 : 1);
		}
		return scriptMap;
	}
}
