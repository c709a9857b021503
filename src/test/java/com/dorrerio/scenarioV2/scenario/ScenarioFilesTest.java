package com.dorrerio.scenarioV2.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** J04: copy, move, download copies and validated delete of scenarios. */
class ScenarioFilesTest extends ScenarioApiTest {
	@Test
	void copyMoveDownloadDelete() throws Exception {
		String src = "projAT/subAT/src" + id, dst = "projAT/subAT/dst" + id, moved = "projAT/subAT2/mv" + id;
		save(src);
		ta("projAT", "subAT2");
		String copy = "data/copyScenario", pair = "{\"userName\":\"dorrerio\",\"keyword\":[\"" + src + "\",\"" + dst + "\"]}";
		assertTrue(post(copy, pair).body().contains("copied to admin/default/" + dst));
		assertTrue(post(copy, pair).body().contains("already exists"));
		assertTrue(Files.exists(ta("projAT", "subAT").resolve("scenarios/dst" + id + "/scenario.json")));

		assertEquals("true", get("data/moveScenario?userName=dorrerio&scenName=" + dst + "&moveTo=" + moved).body());
		assertTrue(Files.exists(ta("projAT", "subAT2").resolve("scenarios/mv" + id + ".conf")));
		assertEquals("false", get("data/moveScenario?userName=dorrerio&scenName=" + dst + "&moveTo=" + moved + "x").body());
		String v2 = post("data/getV2ScenarioList", "{\"userName\":\"dorrerio\",\"subProject\":\"subAT2\",\"search\":\"mv" + id + "\"}").body();
		assertTrue(v2.contains("\"scenario\":\"mv" + id + "\""), v2);

		Path temp = Path.of(System.getenv("NS_WDIR"), "webapps/netstorm/temp");
		assertEquals("true", get("data/copyScenFile?userName=dorrerio&scenarioName=" + src).body());
		assertEquals("false", get("data/copyScenFile?userName=dorrerio&scenarioName=" + src + "x").body());
		assertEquals("true", post("data/copyBlobFile", ta("projAT", "subAT").resolve("scenarios/src" + id).toString()).body());
		assertTrue(Files.deleteIfExists(temp.resolve("src" + id + ".conf")) & Files.deleteIfExists(temp.resolve("src" + id + ".zip")));

		assertTrue(delete("projAT/bad" + id).contains("Invalid scenario name format"));
		String gone = delete(src, moved);
		assertTrue(gone.contains("\"status\":\"SUCCESS\"") && gone.contains("\"successCount\":2"), gone);
		assertTrue(Files.notExists(ta("projAT", "subAT2").resolve("scenarios/mv" + id)));
		assertEquals("false", get("data/isScenNameExist?userName=dorrerio&scenName=" + src).body());
	}
}
