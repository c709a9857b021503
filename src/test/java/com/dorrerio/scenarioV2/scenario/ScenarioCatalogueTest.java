package com.dorrerio.scenarioV2.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** J01: the scenario, project and script lists; the MongoDB catalogue (insert, update, aggregate, delete) behind getV2ScenarioList. */
class ScenarioCatalogueTest extends ScenarioApiTest {
	@Test
	void listsWhatWasSaved() throws Exception {
		String scen = "projAT/subAT/cat" + id, v2 = "{\"userName\":\"dorrerio\",\"project\":\"projAT\",\"search\":\"CAT" + id + "\"}";
		Files.createDirectories(ta("projAT", "subAT").resolve("scripts/scr" + id));
		save(scen);
		save(scen); // found by name, so updated rather than inserted twice
		String list = post("data/getV2ScenarioList", v2).body();
		assertTrue(list.contains("\"scenario\":\"cat" + id + "\"") && list.contains("\"totRecords\":\"1\""), list);

		String old = post("data/getScenarioList?strArgs=-A&sessLoginName=dorrerio", "{\"projAT\":{\"subAT\":2},\"other\":{\"x\":4}}").body();
		assertTrue(old.contains("\"scenario\":\"cat" + id + "\"") && old.contains("\"Permission\":\"2\""), old);
		assertEquals("true", get("data/isScenNameExist?userName=dorrerio&scenName=" + scen).body());
		assertEquals("false", get("data/isScenNameExist?userName=dorrerio&scenName=" + scen + "x").body());
		assertTrue(withCctx("data/getProjSubprojList", "{\"projAT\":{\"subAT\":4}}").body().contains("\"subproject\":\"subAT\""));
		assertTrue(withCctx("data/getProjectSubProjectScenarioList", "{\"projAT\":{\"subAT\":4}}").body().contains("\"cat" + id + "\""));
		assertTrue(withCctx("data/getScriptList", "{\"All\":{\"All\":4}}").body().contains("\"script\":\"scr" + id + "\""));
		assertEquals("[]", withCctx("data/getScriptList?isJmeter=true", "{\"projAT\":{\"subAT\":4}}").body());

		assertTrue(delete(scen).contains("\"status\":\"SUCCESS\""));
		assertEquals("[]", post("data/getV2ScenarioList", v2).body());
		Files.delete(ta("projAT", "subAT").resolve("scripts/scr" + id));
	}
}
