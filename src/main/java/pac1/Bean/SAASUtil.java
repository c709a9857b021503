package pac1.Bean;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Calls a web service of the SaaS server (SAASConfig SAAS_URL): params as query string, body as JSON, JSON answer as the given type.
 */
public class SAASUtil {
	public static Object saasCall(String api, String method, HashMap<String, Object> params, Object body, Class<?> type) throws Exception {
		StringBuilder url = new StringBuilder(SAASConfig.getValue("SAAS_URL") + api);
		String sep = "?";
		for (Map.Entry<String, Object> param : params.entrySet()) {
			url.append(sep).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			sep = "&";
		}
		HttpURLConnection con = (HttpURLConnection) new URL(url.toString()).openConnection();
		con.setRequestMethod(method.toUpperCase());
		con.setRequestProperty("Accept", "application/json");
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = con.getOutputStream()) {
				out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
			}
		}
		try (Reader in = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, type);
		}
	}
}
