package com.dorrerio.scenarioV2.scenario;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONValue;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import com.dorrerio.ApiTest;

import pac1.Bean.TestAssetUtility;

/** A project/subproject of its own for each test class (user dorrerio), removed afterwards, and keyword scenarios made in it through the API. */
abstract class KeywordScenarioFixture extends ApiTest {
	static String proj;
	static Path ta;

	@BeforeAll
	static void makeProject() throws Exception {
		proj = "pB" + System.nanoTime();
		ta = Path.of(TestAssetUtility.getTAPath("dorrerio", "default", proj, "sub"));
		Files.createDirectories(ta.resolve("scenarios"));
	}

	@AfterAll
	static void removeProject() {
		FileUtils.deleteQuietly(ta.getParent().toFile());
	}

	/** Creates scenario proj/sub/name (directory form) holding the given keyword lines; returns its full name. */
	static String scenario(String name, String text) throws Exception {
		String full = proj + "/sub/" + name;
		post("data/newFolder", "{\"testName\":\"" + full + "\",\"userName\":\"dorrerio\"}");
		String written = post("data/writeDataInFile", "{\"scenarioData\":\"" + JSONValue.escape(text) + "\",\"userName\":\"dorrerio\",\"scenarioName\":\"" + full + "\"}").body();
		assertTrue(written.contains("success"), written);
		return full;
	}

	static File file(String relative) {
		return ta.resolve(relative).toFile();
	}
}
