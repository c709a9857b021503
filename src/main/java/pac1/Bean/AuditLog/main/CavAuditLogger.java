package pac1.Bean.AuditLog.main;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pac1.Bean.Config;
import pac1.Bean.Log;

/**
 * Appends one '|'-separated audit record (time|level|user|product key|module|activity|description) to W/logs/audit.log.
 */
public class CavAuditLogger {
	public static synchronized void log(int level, String userName, String productKey, String moduleName, String activityName, String description) {
		String record = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date()) + "|" + level + "|" + userName + "|" + productKey + "|" + moduleName + "|" + activityName + "|" + description + System.lineSeparator();
		try (FileWriter writer = new FileWriter(Config.getWorkPath() + "/logs/audit.log", true)) {
			writer.write(record);
		} catch (IOException e) {
			Log.stackTraceLog("CavAuditLogger", "log", "", userName, "Error in writing audit log", e);
		}
	}
}
