package com.dorrerio.scenarioV2.nocode;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;
import com.dorrerio.scenarioV2.service.impl.ScenarioServiceImpl;

/** J03: a no-code test is saved (steps refined by the agentic stand-in), converted, read back; its data files served and deleted. */
class NoCodeTestDesignTest extends ApiTest {
	@Test
	void saveRefineConvertAndRead() throws Exception {
		base();
		Process agentic = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp", System.getProperty("java.class.path"),
				"-Dconfigdb.mongo.uri=" + System.getProperty("configdb.mongo.uri"), "stubs/AgenticStandIn.java").redirectErrorStream(true).start();
		try (Workspace ws = new Workspace()) {
			BufferedReader out = new BufferedReader(new InputStreamReader(agentic.getInputStream()));
			for (String line = ""; !line.contains("listening on"); line = out.readLine())
				assertNotNull(line, "agentic stand-in did not start");
			Field cached = ScenarioServiceImpl.class.getDeclaredField("agenticServiceBaseUrl");
			cached.setAccessible(true);
			cached.set(null, null); // read the Service document the stand-in registered

			String save = "{\"testName\":\"my login\",\"project/subproject\":\"p/s\",\"userName\":\"" + ws.user + "\",\"scripts\":{\"Group_1\":"
					+ "{\"type\":\"Browser\",\"flows\":{\"Flow_1\":{\"steps\":[{\"type\":\"click\",\"label\":\"c1\",\"locators\":{\"xpath\":\"//a[text()='Sign in']\"}}]}}}}}";
			assertTrue(post("data/saveTest", save).body().contains("\"status\":\"pass\""));
			assertTrue(post("data/saveTest", save).body().contains("scenarios/myLogin_1"));
			assertTrue(post("data/getScenarioJsonData", ws.readBody("myLogin")).body().contains("Click Sign in"));
			assertTrue(Files.readString(ws.scenarios.resolve("myLogin.conf")).contains("SGRP Group_1"));

			Files.writeString(ws.scenarios.resolve("myLogin/body.txt"), "hello");
			String file = "data/getDataFile?userName=" + ws.user + "&scenarioName=p/s/myLogin&fileName=body.txt";
			assertTrue(get(file).body().equals("hello"));
			post("data/deleteBodyFilesInScen", "{\"userName\":\"" + ws.user + "\",\"scenarioName\":\"p/s/myLogin\",\"bodyFilesToDelete\":[\"body.txt\"]}");
			assertFalse(Files.exists(ws.scenarios.resolve("myLogin/body.txt")));

			String recording = post("data/saveTest", "{\"testName\":\"r\",\"project/subproject\":\"p/s\",\"userName\":\"" + ws.user + "\",\"recording_uuid\":\"none\"}").body();
			assertTrue(recording.contains("check recording id"), recording);
		} finally {
			agentic.destroy();
		}
	}
}
