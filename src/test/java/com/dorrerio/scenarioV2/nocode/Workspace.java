package com.dorrerio.scenarioV2.nocode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;

import pac1.Bean.Config;

/** A fresh user's project p/s (W/workspace/<user>/default/dorrerio/p/s/scenarios), removed on close. */
class Workspace implements AutoCloseable {
	final String user = "c" + System.nanoTime();
	final Path root = Path.of(Config.getWorkPath(), "workspace", user);
	final Path scenarios = root.resolve("default/dorrerio/p/s/scenarios");

	Workspace() throws IOException {
		Files.createDirectories(scenarios);
	}

	/** Body of a saveAndConvertScenario of p/s/<name> with these scripts (a JSON object). */
	String saveBody(String name, String scripts) {
		return "{\"userName\":\"" + user + "\",\"scenarioName\":\"p/s/" + name + "\",\"convertScenario\":true,\"testMode\":\"0\","
				+ "\"scenarioMode\":\"performance\",\"scenarioData\":{\"scenario\":{},\"scripts\":" + scripts + "}}";
	}

	String readBody(String name) {
		return "{\"userName\":\"" + user + "\",\"scenarioName\":\"p/s/" + name + "\",\"isRTC\":false}";
	}

	@Override
	public void close() throws IOException {
		FileUtils.deleteDirectory(root.toFile());
	}
}
