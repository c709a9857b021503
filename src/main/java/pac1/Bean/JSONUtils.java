package pac1.Bean;

import java.util.HashMap;

import org.json.simple.JSONValue;

/**
 * Turns a map or a string into JSON text for the client.
 */
public class JSONUtils {
	public static String convertTOJSONString(HashMap<String, Object> data) {
		return JSONValue.toJSONString(data);
	}

	public static String convertTOJSONString(String data) {
		return JSONValue.toJSONString(data);
	}
}
