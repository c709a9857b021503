package pac1.Bean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The product's trace log: each entry names the class, the method, the page and the user it comes from.
 */
public class Log {
	private static final Logger log = LogManager.getLogger("pac1");

	private static String entry(String className, String methodName, String page, String user, String message) {
		return className + "." + methodName + "|" + page + "|" + user + "|" + message;
	}

	public static void debugLog(String className, String methodName, String page, String user, String message) {
		log.debug(entry(className, methodName, page, user, message));
	}

	public static void debugLogAlways(String className, String methodName, String page, String user, String message) {
		log.info(entry(className, methodName, page, user, message));
	}

	public static void cmdLog(String className, String methodName, String page, String user, String message) {
		log.info(entry(className, methodName, page, user, message));
	}

	public static void errorLog(String className, String methodName, String page, String user, String message) {
		log.error(entry(className, methodName, page, user, message));
	}

	public static void stackTraceLog(String className, String methodName, String page, String user, String message, Exception e) {
		log.error(entry(className, methodName, page, user, message), e);
	}
}
