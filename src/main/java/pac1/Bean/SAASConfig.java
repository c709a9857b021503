package pac1.Bean;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SaaS settings (key=value) in W/sys/saas.conf: SAAS_MODE (2 = SaaS), SAAS_URL (the SaaS server's base URL).
 */
public class SAASConfig {
	public static String getValue(String key) {
		Properties settings = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(Config.pathToSys() + "saas.conf"), StandardCharsets.UTF_8)) {
			settings.load(in);
		} catch (IOException e) {
			return "";
		}
		return settings.getProperty(key, "").trim();
	}
}
