package com.dorrerio.scenarioV2.authoring;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;

/** Project p/s in the default profile of a fresh user's workspace under the work directory. */
final class Workspace {
	static final Path W = Path.of(System.getenv().getOrDefault("NS_WDIR", "/home/dorrerio/work"));
	final String user = "g" + Long.toString(System.nanoTime(), 36);
	final Path ta = W.resolve("workspace/" + user + "/default/dorrerio/p/s");

	Workspace() throws IOException {
		Files.createDirectories(ta.resolve("scenarios"));
		Files.createDirectories(ta.resolve("scripts"));
	}

	void delete() throws IOException {
		delete(W.resolve("workspace/" + user));
	}

	static void delete(Path path) throws IOException {
		if (Files.exists(path))
			FileUtils.forceDelete(path.toFile());
	}
}
