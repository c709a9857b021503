// Stands in for the agentic AI service's step-refining API (HTTPS POST /service/agenticAiServer/agentic/api/refineTest,
// body {"testcases":[<scenario json>],"operation":"refineStepName"}, reply {"testcases":[<refined>]}): every browser step
// of scripts.*.flows.*.steps[] gets a readable stepName made from its type and target ("Click Login", "Open host/path").
// It listens on the settings agentic.host (default localhost) and agentic.port (default: a free port) of
// $NS_WDIR/sys/config.ini, with a self-signed key made by keytool, and registers that address as the Service document
// named cluster in config_db of the MongoDB named by configdb.mongo.uri (system property or setting), where the
// back end looks it up.
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bson.Document;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.model.ReplaceOptions;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class AgenticStandIn {
	static final Map<String, String> VERBS = Map.of("go", "Open", "goBack", "Go back", "goForward", "Go forward",
			"reload", "Reload", "click", "Click", "input", "Enter", "change", "Enter", "select", "Select");

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		File ini = new File(System.getenv().getOrDefault("NS_WDIR", "/home/dorrerio/work") + "/sys/config.ini");
		if (ini.exists())
			settings.load(new InputStreamReader(new FileInputStream(ini), StandardCharsets.UTF_8));
		String host = settings.getProperty("agentic.host", "localhost").trim();
		int port = Integer.parseInt(settings.getProperty("agentic.port", "0").trim());
		String mongo = System.getProperty("configdb.mongo.uri", settings.getProperty("configdb.mongo.uri", "mongodb://127.0.0.1:27017"));

		File keys = Files.createTempDirectory("agentic").resolve("key.p12").toFile();
		new ProcessBuilder("keytool", "-genkeypair", "-keyalg", "EC", "-alias", "agentic", "-keystore", keys.getPath(),
				"-storetype", "PKCS12", "-storepass", "agentic", "-dname", "CN=" + host, "-validity", "3650").inheritIO().start().waitFor();
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(keys), "agentic".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "agentic".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(host, port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/service/agenticAiServer/agentic/api/refineTest", exchange -> {
			int status = 200;
			String reply;
			try {
				JSONObject request = (JSONObject) new JSONParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
				if (!"POST".equals(exchange.getRequestMethod()) || !"refineStepName".equals(request.get("operation")))
					throw new IllegalArgumentException("unsupported request: " + exchange.getRequestMethod() + " " + request.get("operation"));
				for (Object testcase : (JSONArray) request.get("testcases"))
					refine((JSONObject) testcase);
				JSONObject answer = new JSONObject();
				answer.put("testcases", request.get("testcases"));
				reply = answer.toJSONString();
			} catch (Exception e) {
				status = 400;
				JSONObject error = new JSONObject();
				error.put("error", String.valueOf(e.getMessage()));
				reply = error.toJSONString();
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		port = server.getAddress().getPort();

		try (MongoClient client = MongoClients.create(mongo)) {
			Document cluster = new Document("name", "cluster").append("ip", host).append("port", port);
			client.getDatabase("config_db").getCollection("Service").replaceOne(new Document("name", "cluster"), cluster, new ReplaceOptions().upsert(true));
		}
		System.out.println("Agentic stand-in listening on https://" + host + ":" + port + "/service/agenticAiServer/");
	}

	/** Names each step of each flow after what it does to what, unique within its flow. */
	static void refine(JSONObject scenario) {
		JSONObject scripts = (JSONObject) scenario.get("scripts");
		for (Object script : scripts == null ? new JSONArray() : scripts.values()) {
			JSONObject flows = (JSONObject) ((JSONObject) script).get("flows");
			for (Object flow : flows == null ? new JSONArray() : flows.values()) {
				Map<String, Integer> used = new HashMap<>();
				JSONArray steps = (JSONArray) ((JSONObject) flow).get("steps");
				for (Object item : steps == null ? new JSONArray() : steps) {
					JSONObject step = (JSONObject) item;
					String type = String.valueOf(step.getOrDefault("type", ""));
					String verb = VERBS.getOrDefault(type, type.isEmpty() ? "Step" : Character.toUpperCase(type.charAt(0)) + type.substring(1));
					String target = type.equals("go") ? page(step) : type.startsWith("go") || type.equals("reload") ? "" : target(step);
					String name = (verb + " " + target).trim();
					int count = used.merge(name, 1, Integer::sum);
					step.put("stepName", count == 1 ? name : name + " " + count);
				}
			}
		}
	}

	static String page(JSONObject step) {
		return String.valueOf(step.getOrDefault("url", "")).replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[?#].*$", "").replaceFirst("/$", "");
	}

	static String target(JSONObject step) {
		Object locators = step.get("locators");
		if (locators instanceof JSONObject)
			for (String kind : new String[] { "xpath", "id", "csspath", "xpath1" }) {
				String locator = String.valueOf(((JSONObject) locators).getOrDefault(kind, ""));
				Matcher quoted = Pattern.compile("[\"']([^\"']+)[\"']").matcher(locator);
				if (quoted.find())
					return quoted.group(1);
				if (!locator.isEmpty())
					return locator.replaceAll(".*[/#.>\\s]", "").replaceAll("\\[.*", "");
			}
		return String.valueOf(step.getOrDefault("tagName", ""));
	}
}
