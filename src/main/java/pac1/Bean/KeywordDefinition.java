package pac1.Bean;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

/**
 * The scenario keywords the product knows, read from sys/keyword_definition.dat (Keyword|Type|GroupBased|RunTimeChangeable|Since|Default|Fields).
 */
public class KeywordDefinition {
	private HashMap<String, Keywords> hashForKeywords = new HashMap<String, Keywords>();

	public KeywordDefinition() {
		try {
			for (String line : Files.readAllLines(Paths.get(Config.pathToSys() + "keyword_definition.dat"), StandardCharsets.UTF_8)) {
				String[] fields = line.split("\\|", -1);
				if (!line.startsWith("#") && fields.length >= 7)
					hashForKeywords.put(fields[0].trim(), new Keywords(fields));
			}
		} catch (IOException e) {
			Log.stackTraceLog("KeywordDefinition", "KeywordDefinition", "", "", "Error in reading keyword definitions", e);
		}
	}

	public HashMap getHashForKeywords() {
		return hashForKeywords;
	}

	/**
	 * One keyword: type 0 scalar / 1 vector, group based, run time changeable, release it came in, default value, fields.
	 */
	public static class Keywords {
		private int type;
		private boolean isGroupBased;
		private boolean isRunTimeChangeable;
		private String future1;
		private String defaultValue;
		private String keyFields;

		Keywords(String[] fields) {
			type = Integer.parseInt(fields[1].trim());
			isGroupBased = fields[2].trim().equals("1");
			isRunTimeChangeable = fields[3].trim().equals("1");
			future1 = fields[4].trim();
			defaultValue = fields[5].trim();
			keyFields = fields[6].trim();
		}

		public int getType() {
			return type;
		}

		public boolean getIsGroupBased() {
			return isGroupBased;
		}

		public boolean getIsRunTimeChangeable() {
			return isRunTimeChangeable;
		}

		public String getFuture1() {
			return future1;
		}

		public String getDefaultValue() {
			return defaultValue;
		}

		public String getKeyFields() {
			return keyFields;
		}
	}
}
