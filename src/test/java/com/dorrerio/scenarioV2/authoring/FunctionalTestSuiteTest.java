package com.dorrerio.scenarioV2.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipFile;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

/** J27: functional test suites (save, rename, export) and their test runs (start, list, lock, archive, delete). */
class FunctionalTestSuiteTest extends ApiTest {
	private final Workspace ws = new Workspace();
	private final String suite = ws.user + "s";
	private final Path zip = Workspace.W.resolve("webapps/netstorm/temp/" + suite + "2.zip");

	FunctionalTestSuiteTest() throws Exception {
	}

	@AfterEach
	void clean() throws Exception {
		ws.delete();
		Files.deleteIfExists(zip);
	}

	private String rename(String from, String to) throws Exception {
		return post("data/renameTestSuite", "{\"project\":\"p\",\"subProject\":\"s\",\"previousName\":\"" + from + "\",\"latestName\":\"" + to
				+ "\",\"userName\":\"" + ws.user + "\"}").body();
	}

	private String runs(String path, String trs, String ops) throws Exception {
		return post("data/" + path, "{\"userName\":\"" + ws.user + "\",\"functionaTest\":[" + trs + "],\"operationTypeList\":[" + ops + "]}").body();
	}

	@Test
	void suiteIsSavedRenamedRunExportedAndRemoved() throws Exception {
		String saved = post("data/saveFile?project=p&subproject=s", "{\"name\":\"" + suite + "\",\"userName\":\"" + ws.user
				+ "\",\"last_updated_by\":\"" + ws.user + "\",\"testcases\":[\"p/s/t1\"]}").body();
		assertTrue(saved.contains("File saved successfully"), saved);
		assertTrue(rename(suite, suite + "2").contains("\"status\":\"OK\""));
		String json = Files.readString(ws.ta.resolve("testsuites/" + suite + "2.json"));
		assertTrue(json.contains("\"name\": \"" + suite + "2\"") && json.contains("p/s/t1"), json);
		assertTrue(rename(suite, suite + "3").contains("not found"));

		assertEquals("true", get("data/exportTestAsJavaProject?type=testsuite&userName=" + ws.user + "&pathToDownload=p/s/" + suite + "2").body());
		try (ZipFile z = new ZipFile(zip.toFile())) {
			assertTrue(z.getEntry(suite + "2/pom.xml") != null && z.getEntry(suite + "2/src/test/resources/" + suite + "2/" + suite + "2.json") != null);
		}
		assertEquals("false", get("data/exportTestAsJavaProject?type=testcase&userName=" + ws.user + "&pathToDownload=p/s/none").body());

		String tr = get("data/startDebugTest?scenName=p/s/" + suite + "2&userName=" + ws.user).body().split("\\|")[1];
		JSONObject run = listed(tr);
		assertEquals(List.of("p", "s", suite + "2", ws.user, "R", ""), List.of(run.get("project"), run.get("subProject"), run.get("scenarioName"),
				run.get("startedBy"), run.get("testMode"), run.get("testRunRemoveDate")), run.toJSONString());
		assertTrue(run.get("startTime").toString().matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"), run.toJSONString());
		assertEquals("true", runs("manageArchiveLockFuncTest", tr, "\"lock\""));
		assertEquals("W", listed(tr).get("testMode"));
		assertEquals("false", runs("deleteFunctionalTest", tr, ""));
		assertEquals("false", runs("manageArchiveLockFuncTest", tr, "\"melt\""));
		assertEquals("true", runs("manageArchiveLockFuncTest", tr + "," + tr, "\"unlock\",\"archive\""));
		assertEquals(List.of("R", "Archived"), List.of(listed(tr).get("testMode"), listed(tr).get("testRunRemoveDate")));
		assertEquals("true", runs("deleteFunctionalTest", tr, ""));
		assertFalse(Files.exists(Workspace.W.resolve("logs/TR" + tr)));
		assertNull(listed(tr));
	}

	/** The functional test run tr as getFunctionalFilterTestRunData lists it, null when it is not listed. */
	private static JSONObject listed(String tr) throws Exception {
		for (Object run : (JSONArray) new JSONParser().parse(post("data/getFunctionalFilterTestRunData", "").body()))
			if (tr.equals(((JSONObject) run).get("testRun")))
				return (JSONObject) run;
		return null;
	}

	@Test
	void scenarioIsFunctionalOnlyInFunctionalMode() throws Exception {
		Files.writeString(ws.ta.resolve("scenarios/f1.conf"), "FUNCTIONAL_TEST 1\n");
		assertEquals(get("data/getFunctionalTest").body(), get("data/isScenCompatible?scenName=p/s/f1&userName=" + ws.user).body());
		Files.writeString(ws.ta.resolve("scenarios/f2.conf"), "NUM_USERS 1\n");
		assertEquals("false", get("data/isScenCompatible?scenName=p/s/f2&userName=" + ws.user).body());
		assertEquals("false", get("data/isScenCompatible?scenName=p/s/none&userName=" + ws.user).body());
	}
}
