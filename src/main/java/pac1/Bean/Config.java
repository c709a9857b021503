package pac1.Bean;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The product's work directory (environment NS_WDIR) and its key=value settings in sys/config.ini under it.
 */
public class Config {
	public static String getWorkPath() {
		String workPath = System.getenv("NS_WDIR");
		return workPath == null ? "/home/dorrerio/work" : workPath;
	}

	public static String pathToSys() {
		return getWorkPath() + "/sys/";
	}

	public static String getValue(String key) {
		Properties settings = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(pathToSys() + "config.ini"), StandardCharsets.UTF_8)) {
			settings.load(in);
		} catch (IOException e) {
			return "";
		}
		return settings.getProperty(key, "").trim();
	}

	public static String getIntValue(String key, String defaultValue) {
		String value = getValue(key);
		try {
			return String.valueOf(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
