package com.dorrerio.scenarioV2.nocode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;
import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;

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

	@Test
	void sharedGroupStaysOnRefusedDeleteAndOnRenameElsewhere() throws Exception {
		try (Workspace ws = new Workspace()) {
			String g = "{\"flows\":{\"F\":{\"order\":1,\"steps\":[{\"label\":\"s1\"}]}}}";
			post("data/saveAndConvertScenario", ws.saveBody("owner", "{\"G1\":" + g + ",\"G2\":" + g + "}"));
			String asset = "[{\"type\":\"script\",\"userName\":\"" + ws.user + "\",\"project\":\"p\",\"subProject\":\"s\",\"test\":\"owner\",\"group\":\"G1\"}]";
			post("share/importTestAsset", asset);
			String refId = post("share/importTestAsset", asset.replace("G1", "G2")).body().replaceAll(".*\"refId\":\"([^\"]+)\".*", "$1");
			String share = "\"shareTestInfo\":[{\"refID\":\"" + refId + "\",\"operation\":\"save\",\"type\":\"script\",\"groupName\":\"G2\",\"md5sum\":\"m\"}],";
			post("data/saveAndConvertScenario", ws.saveBody("user", "{\"G2\":" + g + "}").replace("\"convertScenario\"", share + "\"convertScenario\""));
			Files.createDirectories(ws.root.resolve("default/dorrerio/p2/s/scenarios"));
			post("data/saveAndConvertScenario", ws.saveBody("user", "{\"H\":" + g + "}").replace("p/s/user", "p2/s/user"));

			String refused = post("data/deleteScenOrProfile", "{\"userName\":\"" + ws.user + "\",\"keyword\":[\"p/s/owner\"]}").body();
			assertTrue(refused.contains("\"status\":\"FAILURE\""), refused);
			assertTrue(post("share/importTestAsset", asset).body().contains("already exists"), "unshared G1 of the kept scenario is kept");

			assertEquals("true", get("data/moveScenario?userName=" + ws.user + "&scenName=p2/s/user&moveTo=p2/s/user2").body());
			String refs = DBManagerFactory.getDBManagerInstance().getRepository()
					.findByFilter("perfsuite_script", "{\"refId\":\"" + refId + "\"}", "config_db").toJSONString();
			assertTrue(refs.contains("\"testName\":\"user\""), refs);
		}
	}

	@Test
	void testsImportedAtTheSameTimeAllSucceed() throws Exception {
		try (Workspace ws = new Workspace()) {
			List<Callable<String>> imports = new ArrayList<>();
			for (int i = 0; i < 12; i++) {
				post("data/saveAndConvertScenario", ws.saveBody("t" + i, "{\"G\":{\"flows\":{\"F\":{\"steps\":[{\"label\":\"" + "a".repeat(200000) + "\"}]}}}}"));
				String asset = "[{\"type\":\"script\",\"userName\":\"" + ws.user + "\",\"project\":\"p\",\"subProject\":\"s\",\"test\":\"t" + i + "\",\"group\":\"G\"}]";
				imports.add(() -> post("share/importTestAsset", asset).body());
			}
			for (int round = 0; round < 5; round++) // then each is imported already
				for (Future<String> imported : Executors.newFixedThreadPool(12).invokeAll(imports))
					assertTrue(imported.get().contains("\"status\":\"success\""), imported.get());
		}
	}

	@Test
	void testsSharingTheirGroupsAtTheSameTimeAllKeepTheirReference() throws Exception {
		try (Workspace ws = new Workspace()) {
			String g = "{\"G\":{\"flows\":{\"F\":{\"steps\":[{\"label\":\"" + "a".repeat(200000) + "\"}]}}}}";
			List<Callable<String>> saves = new ArrayList<>();
			List<String> refIds = new ArrayList<>();
			for (int i = 0; i < 12; i++) {
				post("data/saveAndConvertScenario", ws.saveBody("t" + i, g));
				String asset = "[{\"type\":\"script\",\"userName\":\"" + ws.user + "\",\"project\":\"p\",\"subProject\":\"s\",\"test\":\"t" + i + "\",\"group\":\"G\"}]";
				refIds.add(post("share/importTestAsset", asset).body().replaceAll(".*\"refId\":\"([^\"]+)\".*", "$1"));
				String share = "\"shareTestInfo\":[{\"refID\":\"" + refIds.get(i) + "\",\"operation\":\"save\",\"type\":\"script\",\"groupName\":\"G\"}],";
				String save = ws.saveBody("u" + i, g).replace("\"convertScenario\"", share + "\"convertScenario\"");
				saves.add(() -> post("data/saveAndConvertScenario", save).body());
			}
			Executors.newFixedThreadPool(12).invokeAll(saves);
			for (int i = 0; i < 12; i++) {
				String refs = DBManagerFactory.getDBManagerInstance().getRepository()
						.findByFilter("perfsuite_script", "{\"refId\":\"" + refIds.get(i) + "\"}", "config_db").toJSONString();
				assertTrue(refs.contains("\"testName\":\"u" + i + "\""), refs);
			}
		}
	}
}
