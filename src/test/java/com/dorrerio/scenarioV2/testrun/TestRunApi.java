package com.dorrerio.scenarioV2.testrun;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;

import com.dorrerio.ApiTest;

import pac1.Bean.Config;

/** Makes keyword scenarios projE/subE/jE<n> of user dorrerio, starts test runs on them, calls with a cctx header. */
abstract class TestRunApi extends ApiTest {
	static final Path SCENARIOS = Path.of(Config.getWorkPath(), "workspace/admin/default/dorrerio/projE/subE/scenarios");

	static String scenario(int users) throws Exception {
		String name = "jE" + System.nanoTime();
		Files.createDirectories(SCENARIOS.resolve(name));
		Files.writeString(SCENARIOS.resolve(name + "/scenario.conf"), "SGRP g1 NA 0 0 0 projE/subE/s1 " + users + "\n");
		Files.createLink(SCENARIOS.resolve(name + ".conf"), SCENARIOS.resolve(name + "/scenario.conf"));
		return name;
	}

	static String send(String method, String path, String user) throws Exception {
		return sendAs(user, method, path, method.equals("GET") ? null : "{}").body();
	}

	static String call(String path) throws Exception {
		return send("GET", path, "dorrerio");
	}

	static String postCall(String path, String user) throws Exception {
		return send("POST", path, user);
	}

	/** Starts a debug run (it ends at once) and gives its number. */
	static String debugRun(String scenario) throws Exception {
		return call("data/startDebugTest?scenName=projE/subE/" + scenario).split("\\|")[1];
	}

	static String delete(String testRuns) throws Exception {
		return call("data/getTestRunDataAfterDelete?testRun=" + testRuns + "&sUser=dorrerio");
	}

	@AfterAll
	static void removeScenarios() throws Exception {
		try (var files = Files.list(SCENARIOS)) {
			for (Path p : (Iterable<Path>) files.filter(p -> p.getFileName().toString().startsWith("jE"))::iterator) {
				if (Files.isDirectory(p))
					try (var inner = Files.list(p)) { for (Path f : (Iterable<Path>) inner::iterator) Files.delete(f); }
				Files.delete(p);
			}
		}
	}
}
