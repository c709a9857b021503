package com.dorrerio.rdt.conf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.google.gson.Gson;

import pac1.Bean.Config;

/**
 * Reads the real-device-testing settings from sys/rdt_conf.json (JSON) under the work directory, once or again when asked.
 */
public class RDTFileConfig {
	private static RDTConf rdtConf;

	public static RDTConf loadConfigFile(boolean reload) throws IOException {
		if (reload || rdtConf == null)
			rdtConf = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(Config.pathToSys() + "rdt_conf.json")), StandardCharsets.UTF_8), RDTConf.class);
		return rdtConf;
	}
}
