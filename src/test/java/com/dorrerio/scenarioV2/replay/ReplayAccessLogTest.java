package com.dorrerio.scenarioV2.replay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

import pac1.Bean.Config;

/** J21: a replay profile reads an access log into requests, keeps post bodies and builds the replay script. */
class ReplayAccessLogTest extends ApiTest {
	private static final String USER = "jtReplayF";
	private static final String P = "\"userName\":\"" + USER + "\",\"profile\":\"jp/js/jrep\"";

	@AfterEach
	void cleanUp() {
		FileUtils.deleteQuietly(new File(Config.getWorkPath() + "/replay/" + USER));
		FileUtils.deleteQuietly(new File(Config.getWorkPath() + "/workspace/" + USER));
	}

	@Test
	void replayAccessLog() throws Exception {
		Path log = Files.createTempFile("access", ".log");
		Files.writeString(log, "10.0.0.1 - - [10/Oct/2024:13:55:36 -0700] \"GET /shop/a.html HTTP/1.1\" 200 5 \"-\" \"M\"\n"
				+ "10.0.0.2 - - [10/Oct/2024:13:55:37 -0700] \"POST /shop/cart HTTP/1.1\" 302 0 \"-\" \"M\"\n");
		String saved = post("data/saveReplayAccessData", "{\"profileName\":\"jp/js/jrep\",\"userName\":\"" + USER
				+ "\",\"scenReplayUrlPatternDto\":[],\"scenReplayUrlFilterPatternDto\":[],\"scenReplayAccessLogDto\":{\"replayLogFiles\":\"" + log + "\"}}").body();
		assertTrue(saved.contains("SUCCESS"), saved);
		assertTrue(get("data/getReplayProfileList?userName=" + USER).body().contains("jp/js/jrep"));
		String requests = post("data/getProcessedData", "{" + P + "}").body();
		assertTrue(requests.contains("\"url\":\"/shop/cart\"") && requests.contains("\"clientIp\":\"10.0.0.1\""), requests);
		assertEquals("[\"/shop/cart\"]", post("data/getMatchingURLByPattern", "{" + P + ",\"pattern\":\"cart\"}").body());
		assertTrue(post("data/saveReplayAccessPostBody", "{" + P + ",\"fileContents\":\"a=1\",\"fileName\":\"cart.txt\"}").body().contains("SUCCESS"));
		String body = get("data/getPostRequestDataForReplayAccessLog?userName=" + USER + "&profileName=jp/js/jrep&filePath=cart.txt").body();
		assertTrue(body.contains("\"postData\":\"a=1\""), body);
		String script = post("data/createScript", "{" + P + "}").body();
		assertTrue(script.contains("\"requestCount\":2"), script);
		Files.delete(log);
	}

	@Test
	void missingLogIsReported() throws Exception {
		String missing = post("data/getProcessedData", "{" + P + ",\"logFiles\":\"/nonexistent/access.log\"}").body();
		assertTrue(missing.startsWith("[\"ERROR\",\"Access log file not found"), missing);
		assertTrue(post("data/createScript", "{" + P + ",\"logFiles\":\"/nonexistent/access.log\"}").body().contains("FAILED"));
		assertTrue(post("data/saveReplayAccessPostBody", "{" + P + ",\"fileContents\":\"x\"}").body().contains("FAILED"));
	}
}
