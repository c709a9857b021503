package com.dorrerio.scenarioV2.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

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

	@Test
	void rdtScriptDeviceCatalogueAndFiles() throws Exception {
		assertTrue(post("data/generateRDTScript", rdtScript(ws.user, "r1")).body().contains("Script created successfully."));
		String flow = Files.readString(ws.ta.resolve("scripts/r1/flow.java"));
		assertTrue(flow.contains("ns_launch_app(dto.getAppPackage(), dto.getAppActivity());") && flow.contains("ns_click(\"XPATH=//b\");"), flow);
		assertTrue(Files.readString(ws.ta.resolve("scripts/r1/registrations.spec")).contains("File=userDeviceData.seq"));
		assertTrue(post("data/generateRDTScript", rdtScript(ws.user, "r1")).body().contains("Script name already exist"));

		String devices = post("data/getRdtDeviceData", "{\"deviceType\":\"Native App\"}").body();
		assertTrue(devices.contains("\"status\":\"Success\"") && devices.contains("\"iOS\":[{\"name\":\"iPhone 15\""), devices);
		assertTrue(post("data/getRdtDeviceData", "{\"deviceType\":\"Mobile Web\"}").body().contains("\"Windows 11\":[{\"name\":\"Chrome\""));

		Path file = Workspace.W.resolve("RDT/.json/" + ws.user + ".json");
		Files.writeString(Files.createDirectories(file.getParent()).resolve(file.getFileName()), "{\"pages\":2}");
		assertTrue(get("data/getFileList").body().contains(ws.user + ".json"));
		assertEquals("{\"pages\":2}", get("data/getFileData?filename=" + ws.user + ".json").body());
		assertTrue(get("data/deleteFile?filename=" + ws.user + ".json").body().contains("Success"));
		assertTrue(get("data/deleteFile?filename=" + ws.user + ".json").body().contains("File doesn't exist"));
	}
}
