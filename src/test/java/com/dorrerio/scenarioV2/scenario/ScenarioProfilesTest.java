package com.dorrerio.scenarioV2.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** J05: scenario profiles (.ssp): save a scenario as one, list, update its keywords, make an empty one, delete. */
class ScenarioProfilesTest extends ScenarioApiTest {
	@Test
	void profileLifecycle() throws Exception {
		String scen = "projAT/subAT/pf" + id, del = "data/deleteScenOrProfile";
		save(scen);
		Path ssp = ta("projAT", "subAT").resolve("scenario_profiles/pf" + id + ".ssp");
		assertTrue(get("data/saveScenAsProfile?userName=dorrerio&scenName=" + scen).body().contains("saved as scenario profile successfully"));
		assertTrue(get("data/saveScenAsProfile?userName=dorrerio&scenName=" + scen + "x").body().startsWith("Error"));
		String list = get("data/getScenarioProfileList?sessLoginName=dorrerio").body();
		assertTrue(list.contains("\"project\":\"projAT\"") && list.contains("\"scenario\":\"pf" + id + "\""), list);
		assertTrue(post("data/getScenProfileList?sessLoginName=dorrerio", "{\"projAT\":{\"subAT\":6}}").body().contains("\"scenario\":\"pf" + id + "\""));
		assertEquals("true", get("data/isScenNameExist?userName=dorrerio&isFromProfile=true&scenName=" + scen).body());

		String upd = post("data/updateScenarioProfile", "{\"scenName\":\"" + scen + "\",\"scenMode\":\"3\",\"userName\":\"dorrerio\","
				+ "\"keyword\":[\"NUM_USERS\"],\"keyValueData\":{\"NUM_USERS\":{\"_G\":[[\"25\"]]}}}").body();
		assertTrue(upd.contains("\"data\":{\"_G\":[[\"25\"]]}"), upd);
		assertTrue(Files.readString(ssp).contains("NUM_USERS 25") && Files.readString(ssp).contains("SGRP g1"));

		assertEquals("true", get("data/openScenProfile?sessLoginName=dorrerio&scenName=projAT/subAT/np" + id).body());
		post(del, "{\"scenMode\":\"3\",\"userName\":\"dorrerio\",\"keyword\":[\"projAT/subAT/np" + id + "\",\"projAT/subAT/pf" + id + "\"]}");
		assertTrue(Files.notExists(ssp) && Files.notExists(ssp.resolveSibling("np" + id + ".ssp")));
		delete(scen);
	}
}
