package com.dorrerio.scenarioV2.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pac1.Bean.Config;

/** J09: scripts, pages, hosts, parameters, run logics and generators offered while editing a scenario. */
class ScenarioEditorLookupsTest extends KeywordScenarioFixture {
	static String scen;

	@BeforeAll
	static void scripts() throws Exception {
		for (String s : new String[] {"s1", "s2"}) {
			Path dir = Files.createDirectories(ta.resolve("scripts/" + s));
			Files.writeString(dir.resolve("flow.c"), "int flow() {\n  ns_web_url (\"Home\", \"URL=http://" + s + ".example.com/\");\n  ns_web_url (\"Cart\", \"URL=https://pay.example.com:8443/c\");\n}\n");
			Files.writeString(dir.resolve("registrations.spec"), "nsl_decl_var(UserId);\nnsl_static_var(x:1, File=a.dat);\nnsl_decl_var(Token);\n");
			Files.writeString(dir.resolve("runlogic.c"), "");
		}
		Files.writeString(ta.resolve("scripts/s2/runlogic_b.c"), "");
		scen = scenario("look", "SGRP g1 0 Internet NA 0 " + proj + "/sub/s1 5\nSGRP g2 0 Internet NA 0 " + proj + "/sub/look_g2 1\nUPLOCATION ProfA London 100\nUPACCESS ProfB DSL 100\n");
	}

	@Test
	void editorLookups() throws Exception {
		String q = "?scenMode=0&userName=dorrerio&scenName=" + scen;
		String lists = get("data/getScriptProfileGenList" + q).body();
		assertTrue(lists.contains("\"_S\":[\"s1\",\"s2\"]") && lists.contains("\"_P\":[\"ProfA\",\"ProfB\"]"), lists);
		String pages = get("data/getPageListByScriptName" + q + "&scriptName=s1%23%23" + proj + "/sub/s2").body();
		assertTrue(pages.contains("\"s1\":[\"Home\",\"Cart\"]") && pages.contains("sub\\/s2\":[\"Home\",\"Cart\"]"), pages);
		assertEquals("[\"pay.example.com:8443\",\"s1.example.com\",\"pay.example.com:8443\",\"s2.example.com\"]",
				get("data/getHostListByScriptUrl" + q + "&data=-s%20" + proj + "/sub/s1%20-s%20" + proj + "/sub/s2%20-s%20" + proj + "/sub/none").body());
		assertEquals("[\"UserId\",\"Token\"]", get("data/getParameterBasedOnScript?productKey=dorrerio:k&scriptPath=" + proj + "/sub/s1").body());
		assertEquals("{\"default\":\"runlogic\",\"list\":[\"runlogic\",\"runlogic_b\"]}",
				get("data/getScriptRunlogicList?workspace=admin&profile=default&project=" + proj + "&subProject=sub&scriptName=s2").body());
		String prefix = "[\"" + proj + "/sub/";
		assertEquals(prefix + "s1\"]", get("data/getScriptFromScenario?userName=dorrerio&scriptType=0&scenNameWthPrjSubPrj=" + scen).body());
		assertEquals(prefix + "look_g2\"]", get("data/getScriptFromScenario?userName=dorrerio&scriptType=1&scenNameWthPrjSubPrj=" + scen).body());
		String sync = get("data/getTransPageSyncData" + q + "&scriptList=s1%7Cnone").body();
		assertTrue(sync.contains("{\"s1\":{\"isScriptDeleteOrNot\":0}}") && sync.contains("{\"none\":{\"isScriptDeleteOrNot\":1}}"), sync);
	}

	@Test
	void generatorsComeFromTheControllersList() throws Exception {
		long generators = Files.readAllLines(Path.of(Config.getWorkPath(), "etc/generators.dat")).stream().filter(l -> !l.startsWith("#") && !l.isBlank()).count();
		String gens = get("data/getLocationBasedGenList").body();
		assertTrue(gens.contains("\"_G\":[[\"GeneratorName\",\"IP\",\"Location\",\"Region\",\"Vendor\",\"State\"]"), gens);
		assertEquals(generators + 1, gens.split("\\],\\[").length, gens);
		assertTrue(gens.contains(generators == 0 ? "No Generator(s) available" : "\"_GL\":[{\"Count\""), gens);
	}

	@Test
	void unknownScriptGivesEmptyLists() throws Exception {
		assertEquals("[]", get("data/getParameterBasedOnScript?productKey=dorrerio:k&scriptPath=" + proj + "/sub/none").body());
		assertEquals("{}", get("data/getScriptRunlogicList?workspace=admin&profile=default&project=" + proj + "&subProject=sub&scriptName=none").body());
		assertEquals("{\"none\":[]}", get("data/getPageListByScriptName?userName=dorrerio&scenName=" + scen + "&scriptName=none").body());
	}
}
