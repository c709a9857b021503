package com.dorrerio.scenarioV2.authoring;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

/** J26: Android devices through adb, their device file, and the cross-platform build. */
class MobileDeviceTest extends ApiTest {
	private final Workspace ws = new Workspace();
	private final String addr = "127.0.0.1:" + (20000 + System.nanoTime() % 40000);

	MobileDeviceTest() throws Exception {
	}

	@AfterEach
	void clean() throws Exception {
		ws.delete();
		for (String f : List.of("attached", "network")) {
			Path p = Workspace.W.resolve("adb/" + f);
			if (Files.exists(p))
				Files.write(p, Files.readAllLines(p).stream().filter(l -> !l.startsWith(addr)).collect(Collectors.toList()));
		}
	}

	private String connect(String ip) throws Exception {
		return post("data/addDeviceAdb", "{\"ip\":\"" + ip + "\",\"port\":\"" + addr.split(":")[1] + "\"}").body();
	}

	private String build(String json) throws Exception {
		return sendAs(ws.user, "POST", "data/crossPlatform", json).body();
	}

	@Test
	void networkDeviceConnectsAndIsListed() throws Exception {
		Files.writeString(Files.createDirectories(Workspace.W.resolve("adb")).resolve("network"), addr + "|Pixel 7|14\n",
				java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
		String added = connect("127.0.0.1");
		assertTrue(added.contains("Device Successfully connected") && added.contains("\"Device_Model\":\"Pixel 7\""), added);
		assertTrue(connect("127.0.0.1").contains("Device already connected!"));
		String list = get("data/getAndroidDeviceInfo").body();
		assertTrue(list.contains("\"Device_Version\":\"14\",\"proxyPort\":\"\",\"Device_Name\":\"device\",\"Device_id\":\"" + addr + "\""), list);
		assertTrue(connect("127.0.0.2").contains("Error while connecting!"));
		assertTrue(connect("127.0.0.2;reboot").contains("Error while connecting!"));
	}

	@Test
	void deviceFileAndCrossPlatformBuild() throws Exception {
		post("data/generateRDTScript", RdtScriptTest.rdtScript(ws.user, "r1"));
		String script = "/workspace/" + ws.user + "/default/dorrerio/p/s/scripts/r1";
		assertTrue(post("data/addDeviceDetailFile", "{\"DeviceListDetail\":[\"android,Pixel 7,true,14,8080,false,chrome,false,4g\"],"
				+ "\"PathToScript\":[\"" + script + "\"]}").body().contains("success"));
		assertTrue(get("data/readDeviceDetails?username=" + ws.user + "&filename=p/s/r1").body().contains("\"device\":\"Pixel 7\""));
		assertTrue(post("data/addDeviceDetailFile", "{\"DeviceListDetail\":[\"a\"],\"PathToScript\":[\"/../../x\"]}").body().contains("Unable"));

		String built = build("{\"testcase\":\"p/s/r1\",\"app\":\"shop.apk\",\"concurrency\":\"2\",\"osVersion\":\"14\"}");
		assertTrue(built.contains("\"status\":\"success\""), built);
		assertTrue(Files.readString(ws.ta.resolve("scripts/r1/cross_platform/build.json")).contains("\"concurrency\": 2"));
		assertTrue(build("{\"testcase\":\"p/s/r1\",\"app\":\"shop.apk\",\"dryRun\":true}").contains("Dry run: nothing written"));
		assertTrue(build("{\"testcase\":\"p/s/none\",\"app\":\"shop.apk\"}").contains("\"msg\":\"Error: test case p/s/none"));
	}
}
