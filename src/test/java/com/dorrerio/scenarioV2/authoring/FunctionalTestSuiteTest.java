package com.dorrerio.scenarioV2.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

/** J27: functional test suites (save, rename, export) and their test runs (lock, archive, delete). */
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

		String out = Workspace.run("nsu_start_test", "-n", "p/s/" + suite + "2", "-S", "test_script", "-u", ws.user, "-W", ws.user + "/default");
		String tr = out.trim().substring(out.trim().lastIndexOf('\n') + 1);
		assertTrue(Workspace.run("ft_ts_show_logs", "-A").contains("\n" + tr + "|p|s|" + suite + "2|"));
		assertEquals("true", runs("manageArchiveLockFuncTest", tr, "\"lock\""));
		assertEquals("false", runs("deleteFunctionalTest", tr, ""));
		assertEquals("false", runs("manageArchiveLockFuncTest", tr, "\"melt\""));
		assertEquals("true", runs("manageArchiveLockFuncTest", tr + "," + tr, "\"unlock\",\"archive\""));
		assertEquals("true", runs("deleteFunctionalTest", tr, ""));
		assertFalse(Files.exists(Workspace.W.resolve("logs/TR" + tr)));
		assertEquals("[]", post("data/getFunctionalFilterTestRunData", "").body());
	}

	@Test
	void scenarioIsFunctionalOnlyInFunctionalMode() throws Exception {
		Files.writeString(ws.ta.resolve("scenarios/f1.conf"), "FUNCTIONAL_TEST 1\n");
		assertEquals(get("data/getFunctionalTest").body(), get("data/isScenCompatible?scenName=p/s/f1&userName=" + ws.user).body());
	}
}
