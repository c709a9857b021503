package pac1.Bean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Vector;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Helpers for '|'-separated command output, strings, files, the cctx request header and the nsi_cvs version history.
 */
public class rptUtilsBean {
	private static final String className = "rptUtilsBean";

	public static String[] split(String data, String delimiter) {
		if (data.equals(""))
			return new String[0];
		return data.split(Pattern.quote(delimiter), -1);
	}

	public static String[][] getRecFlds(Vector vecData, String colNames, String fieldList, String defaultValue) {
		String[] fields = split(fieldList, "|");
		String[][] records = new String[vecData.size()][];
		for (int i = 0; i < records.length; i++) {
			String[] values = split(vecData.get(i).toString(), "|");
			if (fields.length == 0) {
				records[i] = values;
				continue;
			}
			records[i] = new String[fields.length];
			for (int j = 0; j < fields.length; j++) {
				int index = Integer.parseInt(fields[j].trim());
				records[i][j] = index < values.length ? values[index] : defaultValue;
			}
		}
		return records;
	}

	public static String strArrayToStr(String[] data, String delimiter) {
		return String.join(delimiter, data);
	}

	public static String[] convertArrayListToStrArray(ArrayList<String> data) {
		return data.toArray(new String[0]);
	}

	public static String replace(String data, String oldStr, String newStr) {
		return data.replace(oldStr, newStr);
	}

	public static String replaceSpecialCharacter(String data) {
		return data.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static String handleSpecialChars(String data) {
		return data.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}

	public static String timeInMilliSecToString(String milliSec, double addMilliSec) {
		long totalSec = (long) ((Double.parseDouble(milliSec) + addMilliSec) / 1000);
		return String.format("%02d:%02d:%02d", totalSec / 3600, totalSec / 60 % 60, totalSec % 60);
	}

	public static Vector readFileInVector(String filePath) {
		try {
			return new Vector<String>(Files.readAllLines(Paths.get(filePath), StandardCharsets.UTF_8));
		} catch (IOException e) {
			return null;
		}
	}

	public static void copyToFile(String srcFile, String destFile) throws IOException {
		Files.copy(Paths.get(srcFile), Paths.get(destFile), StandardCopyOption.REPLACE_EXISTING);
	}

	public static File[] getListOfFilesWithMatchingPatteren(String dirPath, String pattern) {
		PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + pattern);
		return new File(dirPath).listFiles(file -> matcher.matches(Paths.get(file.getName())));
	}

	public static void ChangeOwnerOfFile(String filePath, String owner) {
		runCmd("chown", new String[] { "-R", owner, "--", filePath });
	}

	public static void ChangeOwnerOfFile(String filePath, String owner, String group) {
		runCmd("chown", new String[] { "-R", owner + ":" + group, "--", filePath });
	}

	public static void ChangePermissionOfFile(String filePath, String permission) {
		runCmd("chmod", new String[] { permission, "--", filePath });
	}

	public static void changeFilePerm(String filePath, String owner, String group, String permission) {
		ChangeOwnerOfFile(filePath, owner, group);
		ChangePermissionOfFile(filePath, permission);
	}

	private static void runCmd(String cmdName, String[] args) {
		Vector<String> vecOut = new Vector<String>();
		if (!new CmdExec().getResultByCommand(vecOut, cmdName, args, 1, null, "root"))
			Log.errorLog(className, "runCmd", "", "", cmdName + " " + String.join(" ", args) + " failed: " + vecOut);
	}

	public static String getControllerSpecificInfo() {
		return new File(Config.getWorkPath()).getName();
	}

	private static JsonObject parseCctx(String cctx) {
		return JsonParser.parseString(new String(Base64.getDecoder().decode(cctx), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	public static String getUserNameFrmCctx(String cctx) {
		return parseCctx(cctx).get("u").getAsString();
	}

	public static String getProductKeyFrmCctx(String cctx) {
		return parseCctx(cctx).get("pk").getAsString();
	}

	private static ArrayList cvs(String args) {
		Vector<String> vecOut = new Vector<String>();
		boolean success = new CmdExec().getResultByCommand(vecOut, "nsi_cvs", args, 1, null, "root");
		return new ArrayList<Object>(Arrays.asList(success ? "Success" : "Error", vecOut));
	}

	public static ArrayList cvsCommit(String filePath, String userName, String comments) {
		return cvs("-o commit -s \"" + filePath + "\" -u " + userName + " -m '" + comments.replace("'", "'\\''") + "'");
	}

	public static ArrayList cvsLog(String filePath) {
		ArrayList result = cvs("-o log -s \"" + filePath + "\"");
		if (result.get(0).equals("Success")) {
			String[][] records = getRecFlds((Vector) result.get(1), "", "0|1|2|3", "-");
			result.set(1, Arrays.copyOfRange(records, Math.min(1, records.length), records.length));
		}
		return result;
	}

	public static ArrayList cvsUpdate(String filePath, String version) {
		return cvs("-o update -s \"" + filePath + "\" -v " + version);
	}

	public static ArrayList cvsDelete(String filePath, String version) {
		return cvs("-o delete -s \"" + filePath + "\" -v " + version);
	}

	public static ArrayList cvsDiff(String filePath, String version1, String version2) {
		return cvs("-o diff -s \"" + filePath + "\" -v " + version1 + " -V " + version2);
	}
}
