package com.dorrerio.scenarioV2.testrun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

import pac1.Bean.Config;

/** J19: a run-time change to a running test is applied, logged and, when asked, written back to the scenario. */
class RuntimeChangesTest extends ApiTest {
	private static final String USER = "jtRtcF";
	private String tr = "";

	@AfterEach
	void cleanUp() {
		FileUtils.deleteQuietly(new File(Config.getWorkPath() + "/workspace/" + USER));
		if (!tr.isEmpty())
			FileUtils.deleteQuietly(new File(Config.getWorkPath() + "/logs/TR" + tr));
	}

	@Test
	void runtimeChanges() throws Exception {
		Path dir = Path.of(Config.getWorkPath(), "workspace", USER, "default/dorrerio/jpF/jsF/scenarios/jrtcF");
		Files.createDirectories(dir);
		Files.writeString(dir.resolve("scenario.conf"), "SGRP G1 NA NA Internet 0 jp/js/s1 4\nSCHEDULE_TYPE SIMPLE\nSCHEDULE_BY SCENARIO\n"
				+ "PROF_PCT_MODE NUM\nSCHEDULE ALL Start START_PHASE IMMEDIATELY\n");
		Files.writeString(dir.resolve("scenario.json"), "{\"scenario\":{\"SGRP\":{\"_G\":[[\"G1\",\"NA\",\"NA\",\"Internet\",\"0\",\"jp/js/s1\",\"4\"]]}}}");
		Files.createLink(dir.resolveSibling("jrtcF.conf"), dir.resolve("scenario.conf"));
		String started = get("data/startTest?testName=t&scenName=jpF/jsF/jrtcF&scenMode=0&userName=" + USER).body();
		assertTrue(started.startsWith("SUCCESS|"), started);
		tr = started.substring(8);
		String applied = post("data/applyUserSessionRTC", "{\"testRunNum\":\"" + tr + "\",\"scenName\":\"logs/TR" + tr + "/scenario\",\"scenMode\":\"2\","
				+ "\"userName\":\"" + USER + "\",\"updateScenario\":true,\"keyValueData\":{\"QUANTITY\":{\"G1\":[[\"INCREASE\",\"2\"]]}}}").body();
		assertTrue(applied.contains("successfully"), applied);
		String logs = get("data/getRtcLogs?testRunNum=" + tr).body();
		assertTrue(logs.contains("\"Description\":\"G1 INCREASE 2\""), logs);
		assertTrue(Files.readString(dir.resolve("scenario.conf")).contains("SGRP G1 NA NA Internet 0 jp/js/s1 6"));
		assertTrue(Files.readString(dir.resolve("scenario.json")).contains("\"jp/js/s1\",\"6\""));
	}

	@Test
	void percentModeRecomputesEveryGroupsShare() throws Exception {
		Path dir = Files.createDirectories(Path.of(Config.getWorkPath(), "workspace", USER, "default/dorrerio/jpF/jsF/scenarios/jpctF"));
		Files.writeString(dir.resolve("scenario.conf"), "STYPE FIX_USERS\nNUM_USERS 10\nSGRP G1 NA NA Internet 0 jp/js/s1 60\nSGRP G2 NA NA Internet 0 jp/js/s2 40\n"
				+ "SCHEDULE_TYPE SIMPLE\nSCHEDULE_BY SCENARIO\nPROF_PCT_MODE PCT\nSCHEDULE ALL Start START_PHASE IMMEDIATELY\n");
		Files.writeString(dir.resolve("scenario.json"), "{\"scenario\":{}}");
		Files.createLink(dir.resolveSibling("jpctF.conf"), dir.resolve("scenario.conf"));
		tr = get("data/startTest?testName=t&scenName=jpF/jsF/jpctF&scenMode=0&userName=" + USER).body().substring(8);
		String applied = post("data/applyUserSessionRTC", "{\"testRunNum\":\"" + tr + "\",\"scenName\":\"logs/TR" + tr + "/scenario\",\"scenMode\":\"2\","
				+ "\"userName\":\"" + USER + "\",\"updateScenario\":true,\"keyValueData\":{\"QUANTITY\":{\"G1\":[[\"INCREASE\",\"10\"]]}}}").body();
		assertEquals("Run time changes applied successfully.", applied);
		assertEquals(List.of("NUM_USERS 20", "SGRP G1 NA NA Internet 0 jp/js/s1 80.0", "SGRP G2 NA NA Internet 0 jp/js/s2 20.0"),
				Files.readAllLines(dir.resolve("scenario.conf")).stream().filter(l -> l.startsWith("SGRP") || l.startsWith("NUM_USERS")).toList());
	}

	@Test
	void groupChangeReplacesItsRecord() throws Exception {
		Path dir = Files.createDirectories(Path.of(Config.getWorkPath(), "workspace", USER, "default/dorrerio/jpF/jsF/scenarios"));
		Files.writeString(dir.resolve("jgrpF.conf"), "SGRP GrpA NA NA Internet 0 jp/js/s1 2\nSGRP GrpB NA NA Internet 0 jp/js/s1 3\n");
		tr = get("data/startTest?testName=t&scenName=jpF/jsF/jgrpF&scenMode=0&userName=" + USER).body().substring(8);
		String saved = post("data/saveHandler", "{\"scenName\":\"logs/TR" + tr + "/scenario\",\"scenMode\":\"2\",\"testRunNum\":\"" + tr + "\",\"userName\":\""
				+ USER + "\",\"profileName\":\"default\",\"keyValueData\":{\"SGRP\":{\"GrpB\":[[\"NA\",\"NA\",\"Internet\",\"0\",\"jp/js/s1\",\"7\"]]}}}").body();
		assertTrue(saved.contains("applied successfully"), saved);
		assertEquals(List.of("SGRP GrpA NA NA Internet 0 jp/js/s1 2", "SGRP GrpB NA NA Internet 0 jp/js/s1 7"),
				Files.readAllLines(Path.of(Config.getWorkPath(), "logs/TR" + tr, "scenario")).stream().filter(l -> l.startsWith("SGRP")).toList());
		String failed = post("data/saveHandler", "{\"scenName\":\"logs/TR" + tr + "/scenario\",\"scenMode\":\"2\",\"testRunNum\":\"" + tr + "\",\"userName\":\""
				+ USER + "\",\"profileName\":\"default\",\"keyValueData\":{\"SCHEDULE\":{\"_G\":[[\"ALL\",\"RampUp\",\"RAMP_UP\",\"ALL\",\"IMMEDIATELY\"]]}}}").body();
		assertTrue(failed.contains("\"message\":\"Error in applying run time changes.\""), failed);
	}

	@Test
	void twoPhasesChangedInOneSaveAreBothApplied() throws Exception {
		Path dir = Files.createDirectories(Path.of(Config.getWorkPath(), "workspace", USER, "default/dorrerio/jpF/jsF/scenarios"));
		Files.writeString(dir.resolve("jschF.conf"), "SCHEDULE_BY SCENARIO\nSCHEDULE ALL RampUp RAMP_UP ALL IMMEDIATELY\nSCHEDULE ALL Duration DURATION INDEFINITE\n");
		tr = get("data/startTest?testName=t&scenName=jpF/jsF/jschF&scenMode=0&userName=" + USER).body().substring(8);
		String saved = post("data/saveHandler", "{\"scenName\":\"logs/TR" + tr + "/scenario\",\"scenMode\":\"2\",\"testRunNum\":\"" + tr + "\",\"userName\":\"" + USER
				+ "\",\"profileName\":\"default\",\"keyValueData\":{\"SCHEDULE\":{\"_G\":[[\"ALL\",\"RampUp\",\"RAMP_UP\",\"ALL\",\"RATE\",\"5\",\"M\"],[\"ALL\",\"Duration\",\"DURATION\",\"TIME\",\"00:10:00\"]]}}}").body();
		assertTrue(saved.contains("applied successfully"), saved);
		assertEquals(List.of("SCHEDULE ALL RampUp RAMP_UP ALL IMMEDIATELY", "SCHEDULE ALL Duration DURATION INDEFINITE", "SCHEDULE ALL RampUp RAMP_UP ALL RATE 5 M",
				"SCHEDULE ALL Duration DURATION TIME 00:10:00"), Files.readAllLines(Path.of(Config.getWorkPath(), "logs/TR" + tr, "scenario")).stream().filter(l -> l.startsWith("SCHEDULE ALL")).toList());
	}

	@Test
	void missingTestRunIsReported() throws Exception {
		String applied = post("data/applyUserSessionRTC", "{\"testRunNum\":\"987654321\",\"scenName\":\"logs/TR987654321/scenario\",\"scenMode\":\"2\","
				+ "\"userName\":\"" + USER + "\",\"keyValueData\":{\"QUANTITY\":{\"G1\":[[\"INCREASE\",\"2\"]]}}}").body();
		assertTrue(applied.contains("scenario of test run 987654321 is not available"), applied);
		assertTrue(get("data/getRtcLogs?testRunNum=987654321").body().equals("[]"));
	}
}
