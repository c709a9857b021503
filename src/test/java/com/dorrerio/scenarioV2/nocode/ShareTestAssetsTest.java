package com.dorrerio.scenarioV2.nocode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

/** J29: a test's script group is imported as a shared asset (gzipped answer); another test using it by refId reads it from its source. */
class ShareTestAssetsTest extends ApiTest {
	@Test
	void importedScriptIsResolvedByReference() throws Exception {
		try (Workspace ws = new Workspace()) {
			post("data/saveAndConvertScenario", ws.saveBody("owner", "{\"G\":{\"flows\":{\"F\":{\"steps\":[{\"label\":\"shared_step\"}]}}}}"));
			String asset = "[{\"type\":\"script\",\"userName\":\"" + ws.user + "\",\"project\":\"p\",\"subProject\":\"s\",\"test\":\"owner\",\"group\":\"G\"}]";
			HttpResponse<byte[]> zipped = HttpClient.newHttpClient().send(HttpRequest.newBuilder(base().resolve("share/importTestAsset"))
					.header("Content-Type", "application/json").header("Accept-Encoding", "gzip").POST(HttpRequest.BodyPublishers.ofString(asset)).build(),
					HttpResponse.BodyHandlers.ofByteArray());
			assertEquals("gzip", zipped.headers().firstValue("Content-Encoding").orElse(""));
			String imported = new String(new GZIPInputStream(new java.io.ByteArrayInputStream(zipped.body())).readAllBytes());
			assertTrue(imported.contains("imported successfully"), imported);
			String refId = imported.replaceAll(".*\"refId\":\"([^\"]+)\".*", "$1");
			assertTrue(post("share/importTestAsset", asset).body().contains("already exists"));
			assertTrue(post("share/importTestAsset", asset.replace("\"G\"", "\"H\"")).body().contains("Script group not found"));

			post("data/saveAndConvertScenario", ws.saveBody("user", "{\"G\":{\"refId\":\"" + refId + "\"}}"));
			assertTrue(post("data/getScenarioJsonData", ws.readBody("user")).body().contains("shared_step"));
		}
	}
}
