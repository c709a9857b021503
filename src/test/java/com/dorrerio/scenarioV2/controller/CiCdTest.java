package com.dorrerio.scenarioV2.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

import pac1.Bean.Config;

/** J31: a pipeline starts a test (with the cavToken the settings ask for), asks for its status and downloads its HTML report. */
class CiCdTest extends ApiTest {
	static final Path SCENARIOS = Path.of("/home/dorrerio/work/workspace/admin/default/dorrerio/projH/subH/scenarios");

	/** Starts a CI test of a fresh scenario and returns its test-run number. */
	static String startCiTest() throws Exception {
		String name = "ciH" + System.nanoTime();
		Files.createDirectories(SCENARIOS);
		Path conf = Files.writeString(SCENARIOS.resolve(name + ".conf"), "SGRP g1 0 0 0 0 projH/subH/scrH 1\n");
		try {
			String started = post("cicd/startTest", "{\"scenarioName\":\"projH/subH/" + name + "\",\"testName\":\"Pipe\"}").body();
			assertTrue(started.contains("\"status\":\"SUCCESS\""), started);
			Matcher m = Pattern.compile("\"testRun\":\"(\\d+)\"").matcher(started);
			assertTrue(m.find(), started);
			return m.group(1);
		} finally {
			Files.delete(conf);
		}
	}

	@Test
	void startStatusReport() throws Exception {
		String tr = startCiTest();
		String status = get("cicd/checkConnectionStatus?testRun=" + tr + "&testmode=AZURE&scenarioName=x").body();
		assertTrue(status.contains("\"status\":\"completed\""), status);
		HttpResponse<String> report = post("cicd/getHtmlReport", "{\"testRun\":\"" + tr + "\"}");
		assertEquals(200, report.statusCode());
		assertTrue(report.headers().firstValue("Content-Disposition").orElse("").contains("TestSuiteReport_TR" + tr + ".html"));
		assertTrue(report.body().contains("<html>"));
	}

	@Test
	void unknownScenarioOrTestRun() throws Exception {
		String bad = post("cicd/startTest", "{\"scenarioName\":\"projH/subH/noSuchScenario\"}").body();
		assertTrue(bad.contains("\"status\":\"ERROR\"") && bad.contains("\"testRun\":\"NA\""), bad);
		assertTrue(get("cicd/checkConnectionStatus?testRun=2147483000").body().contains("\"status\":\"notFound\""));
		assertEquals(404, post("cicd/getHtmlReport", "{\"testRun\":\"2147483000\"}").statusCode());
	}

	@Test
	void tokenMustMatchTheSetting() throws Exception {
		Path config = Path.of(Config.pathToSys(), "config.ini");
		String settings = Files.readString(config);
		Files.writeString(config, settings + "\ncavToken=tok9\n");
		try {
			for (String token : new String[] {"", "?cavToken=tok8"}) {
				String refused = post("cicd/startTest" + token, "{\"scenarioName\":\"projH/subH/noSuchScenario\"}").body();
				assertTrue(refused.contains("\"status\":\"ERROR\"") && refused.contains("Invalid cavToken"), refused);
			}
			String ran = post("cicd/startTest?cavToken=tok9", "{\"scenarioName\":\"projH/subH/noSuchScenario\"}").body();
			assertTrue(ran.contains("does not exist"), ran);
			String refused = get("cicd/checkConnectionStatus?testRun=2147483000&cavToken=tok8").body();
			assertTrue(refused.contains("Invalid cavToken") && !refused.contains("tok8"), refused);
			assertTrue(get("cicd/checkConnectionStatus?testRun=2147483000&cavToken=tok9").body().contains("\"status\":\"notFound\""));
		} finally {
			Files.writeString(config, settings);
		}
	}
}
