package com.dorrerio.scenarioV2.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Map;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

/** J23: YAML test configuration (save, convert, start, export) and the scenario wizard. */
class YamlTestConfigTest extends ApiTest {
	private final Workspace ws = new Workspace();
	private final String yaml = "testName: T1\nduration: 00:00:30\ngroups:\n  - name: web\n    users: 2\n    requests:\n      - http://127.0.0.1/a\n";

	YamlTestConfigTest() throws Exception {
	}

	@AfterEach
	void clean() throws Exception {
		ws.delete();
	}

	private String body(String test, Object execute, String yml) {
		return new JSONObject(Map.of("testName", "p/s/" + test, "userName", ws.user, "isExecute", execute, "param", "NA", "ymlConfiguration", yml)).toJSONString();
	}

	@Test
	void yamlIsSavedConvertedStartedAndExported() throws Exception {
		String scen = ws.user + "y";
		assertTrue(post("data/saveYmlConfiguration", body(scen, false, yaml)).body().contains("YAML saved successfully"));
		assertEquals("true", get("data/isYAMLExist?testName=p/s/" + scen + "&userName=" + ws.user).body());
		assertTrue(get("data/getYAMLConf?yamlFileOrTemplate=other&testName=p/s/" + scen + "&userName=" + ws.user).body().contains("users: 2"));
		String started = get("data/startTestForYaml?scenName=p/s/" + scen + "&yamlPath=p/s/" + scen + "&testName=T1&userName=" + ws.user).body();
		assertTrue(started.startsWith("SUCCESS|"), started);
		Workspace.delete(Workspace.W.resolve("logs/TR" + started.split("\\|")[1].trim()));
		String export = post("data/getYamlForExport", "{\"userName\":\"" + ws.user + "\",\"scenarioList\":[\"p/s/" + scen + "\"]}").body();
		assertTrue(export.contains(scen + ".tar.gz"), export);
		assertEquals("true", get("data/deleteTarFile?fileName=" + scen + ".tar.gz").body());
		assertEquals("false", get("data/deleteTarFile?fileName=" + scen + ".tar.gz").body());
	}

	@Test
	void wizardYamlGivesKeywordData() throws Exception {
		String wizard = post("data/convertYAMLForScenarioWizard", body("wz", false, yaml)).body();
		assertTrue(wizard.contains("Conversion done") && wizard.contains("p\\\\/s\\\\/wz_web"), wizard);
		assertTrue(get("data/getYAMLConf?yamlFileOrTemplate=wzrdYamlFile&testName=p/s/wz&userName=" + ws.user).body().contains("name: web"));
		assertTrue(get("data/getYAMLConf?yamlFileOrTemplate=template&testName=&userName=" + ws.user).body().contains("groups:"));
	}

	@Test
	void badYamlAndMissingProjectAreRefused() throws Exception {
		assertTrue(post("data/saveYmlConfiguration", body("bad", true, "testName: x\ngroups: []\n")).body().contains("Error in Executing Test."));
		assertTrue(get("data/startTestForYaml?scenName=p/s/none&yamlPath=p/s/none&testName=x&userName=" + ws.user).body().startsWith("Error in converting YAML"));
		assertTrue(post("data/newFolder", "{\"testName\":\"p/s/f1\",\"userName\":\"" + ws.user + "\"}").body().contains("Folder created successfully."));
		assertTrue(Files.exists(ws.ta.resolve("scenarios/f1/scenario.json")));
		assertTrue(post("data/newFolder", "{\"testName\":\"nop/s/f1\",\"userName\":\"" + ws.user + "\"}").body().contains("Error in creating scenario."));
	}
}
