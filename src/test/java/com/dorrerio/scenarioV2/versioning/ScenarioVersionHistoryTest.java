package com.dorrerio.scenarioV2.versioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

import pac1.Bean.Config;

/** J07: versions of a scenario are committed, listed, compared and restored. */
class ScenarioVersionHistoryTest extends ApiTest {
	@Test
	void commitLogDiffRestore() throws Exception {
		String user = "c" + System.nanoTime();
		Path root = Path.of(Config.getWorkPath(), "workspace", user), dir = root.resolve("default/dorrerio/p/s/scenarios/v");
		Files.createDirectories(dir);
		Files.writeString(dir.resolve("scenario.conf"), "TNAME one\n");
		Files.createLink(dir.resolveSibling("v.conf"), dir.resolve("scenario.conf"));
		String q = "?userName=" + user + "&scenName=p/s/v";
		try {
			assertTrue(get("data/getScenarioVersionlogs" + q + "&cvsType=log").body().contains("arrVersion\\\":[]"));
			assertTrue(get("data/getScenarioVersion?userName=" + user + "&scenName=p/s/none&comment=x").body().endsWith("none.conf does not exist\n"));
			assertTrue(get("data/getScenarioVersion" + q + "&comment=first").body().contains("Version 1"));
			Files.writeString(dir.resolve("scenario.conf"), "TNAME two\n");
			assertTrue(get("data/getScenarioVersionlogs" + q).body().contains("\"ShowVersion\":\"1-"));
			get("data/getScenarioVersion" + q + "&comment=second");
			String log = get("data/getScenarioVersionlogs" + q + "&cvsType=log").body();
			assertTrue(log.contains("second") && log.contains("first") && log.contains("\"currentVersion\":\"2\""), log);
			assertTrue(get("data/getScenarioVersionlogs" + q + "&cvsType=diff&cvsVersion=1,2").body().contains("+TNAME two"));
			assertTrue(get("data/getScenarioVersionlogs" + q + "&cvsType=update&cvsVersion=1").body().contains("\"currentVersion\":\"1\""));
			assertEquals("TNAME one\n", Files.readString(dir.resolve("scenario.conf")));
			assertTrue(get("data/getScenarioVersionlogs" + q + "&cvsType=diff&cvsVersion=1,9").body().contains("ERROR"));
		} finally {
			FileUtils.deleteDirectory(root.toFile());
			FileUtils.deleteDirectory(Path.of(Config.getWorkPath(), ".cvs", root.toString()).toFile());
		}
	}
}
