package com.dorrerio.scenarioV2.scenario;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import com.dorrerio.ApiTest;

/** Scenarios of user dorrerio (workspace admin/default) made through saveAndConvertScenario, under a project the test makes. */
abstract class ScenarioApiTest extends ApiTest {
	/** a name no earlier run used */
	final String id = "t" + System.currentTimeMillis() % 100000000;

	static Path ta(String project, String subProject) throws Exception {
		return Files.createDirectories(Path.of(System.getenv("NS_WDIR"), "workspace/admin/default/dorrerio", project, subProject, "scenarios")).getParent();
	}

	static void save(String scenario) throws Exception {
		String[] p = scenario.split("/");
		ta(p[0], p[1]);
		String body = post("data/saveAndConvertScenario", "{\"userName\":\"dorrerio\",\"scenarioName\":\"" + scenario
				+ "\",\"convertScenario\":true,\"testMode\":\"0\",\"scenarioMode\":\"functional\",\"scenarioData\":{\"scripts\":{},"
				+ "\"scenario\":{\"SGRP\":{\"_G\":[[\"g1\",\"NA\",\"0\",\"script\",\"" + p[0] + "/" + p[1] + "/s1\",\"1\"]]}}}}").body();
		assertTrue(body.contains("\"status\":\"pass\""), body);
	}

	static String delete(String... scenarios) throws Exception {
		return post("data/deleteScenOrProfile", "{\"scenMode\":\"0\",\"userName\":\"dorrerio\",\"keyword\":[\"" + String.join("\",\"", scenarios) + "\"]}").body();
	}

	static HttpResponse<String> withCctx(String path, String json) throws Exception {
		return sendAs("dorrerio", json == null ? "GET" : "POST", path, json);
	}
}
