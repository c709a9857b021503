package com.dorrerio.scenarioV2.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

/** J25: RDT mobile scripts, the device catalogue of the device cloud and the RDT JSON files. */
class RdtScriptTest extends ApiTest {
	private final Workspace ws = new Workspace();

	RdtScriptTest() throws Exception {
	}

	@AfterEach
	void clean() throws Exception {
		ws.delete();
	}

	static String rdtScript(String user, String script) {
		return "{\"project\":\"p\",\"subProject\":\"s\",\"scriptName\":\"" + script + "\",\"scriptMode\":\"Native App\",\"appName\":\"shop.apk\","
				+ "\"userName\":\"" + user + "\",\"flow\":{\"page\":[{\"pageName\":\"launch\",\"url\":\"\",\"isStartTransaction\":true,"
				+ "\"appPackage\":\"com.shop\",\"appActivity\":\".Main\",\"action\":[{\"actionType\":\"click\",\"xpath\":\"//b\",\"id\":\"\","
				+ "\"pollTime\":\"\",\"timeOut\":\"\",\"value\":\"\"}]}]}}";
	}

	/** The devices of the cloud's list sys/rdt_cloud/<file> are grouped as "<os> <version>" on a desktop, else by mobile OS. */
	private static void assertGroupedByOs(String deviceType, String file) throws Exception {
		Map<String, Integer> expected = new TreeMap<>(), listed = new TreeMap<>();
		for (Object o : (JSONArray) new JSONParser().parse(Files.readString(Workspace.W.resolve("sys/rdt_cloud/" + file)))) {
			String os = (String) ((JSONObject) o).get("os");
			boolean desktop = os.equals("Windows") || os.equals("OS X");
			expected.merge(desktop ? "Desktop/" + os + " " + ((JSONObject) o).get("os_version") : "Mobile/" + (os.equals("ios") ? "iOS" : "Android"), 1, Integer::sum);
		}
		JSONObject data = (JSONObject) new JSONParser().parse(post("data/getRdtDeviceData", "{\"deviceType\":\"" + deviceType + "\"}").body());
		for (String kind : List.of("Desktop", "Mobile")) {
			JSONObject groups = (JSONObject) data.get(kind);
			for (Object group : groups.keySet()) {
				int size = ((JSONArray) groups.get(group)).size();
				if (size > 0 && !group.equals("Ubuntu"))
					listed.put(kind + "/" + group, size);
			}
		}
		assertEquals(expected, listed, data.toJSONString());
	}

	@Test
	void rdtScriptDeviceCatalogueAndFiles() throws Exception {
		assertTrue(post("data/generateRDTScript", rdtScript(ws.user, "r1")).body().contains("Script created successfully."));
		String flow = Files.readString(ws.ta.resolve("scripts/r1/flow.java"));
		assertTrue(flow.contains("ns_launch_app(dto.getAppPackage(), dto.getAppActivity());") && flow.contains("ns_click(\"XPATH=//b\");"), flow);
		assertTrue(Files.readString(ws.ta.resolve("scripts/r1/registrations.spec")).contains("File=userDeviceData.seq"));
		assertTrue(post("data/generateRDTScript", rdtScript(ws.user, "r1")).body().contains("Script name already exist"));

		assertGroupedByOs("Native App", "native_devices.json");
		assertGroupedByOs("Mobile Web", "web_browsers.json");

		Path file = Workspace.W.resolve("RDT/.json/" + ws.user + ".json");
		Files.writeString(Files.createDirectories(file.getParent()).resolve(file.getFileName()), "{\"pages\":2}");
		assertTrue(get("data/getFileList").body().contains(ws.user + ".json"));
		assertEquals("{\"pages\":2}", get("data/getFileData?filename=" + ws.user + ".json").body());
		assertTrue(get("data/deleteFile?filename=" + ws.user + ".json").body().contains("Success"));
		assertTrue(get("data/deleteFile?filename=" + ws.user + ".json").body().contains("File doesn't exist"));
	}
}
