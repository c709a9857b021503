package com.dorrerio.scenarioV2.testrun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

/** J16: lock, archive, note, migrate and delete test runs. */
class TestRunHousekeepingTest extends TestRunApi {
	@Test
	void lockArchiveNoteMigrateDelete() throws Exception {
		String tr = debugRun(scenario(1));
		assertEquals("true", call("data/getTestRunDataLockUnLock?arrUnLock=&arrLock=" + tr));
		assertEquals("false", delete(tr));
		assertEquals("false", delete(tr + "," + debugRun(scenario(1))));
		call("data/getTestRunDataLockUnLock?arrLock=&arrUnLock=" + tr);
		// the archive list goes to nsu_unarchive_trun and the unarchive list to nsu_archive_trun (TestRunDetails)
		assertEquals("true", call("data/getTestRunDataArchiveUnArchive?strArchive=&strUnArchive=" + tr));
		String list = call("data/editUserNote?testRun=" + tr + "&userNote=note%20E");
		JSONObject mine = (JSONObject) ((JSONArray) new JSONParser().parse(list)).stream().filter(o -> tr.equals(((JSONObject) o).get("testRun"))).findFirst().get();
		assertEquals("note E", mine.get("notes"));
		assertEquals("Archived", mine.get("testRunRemoveDate"));
		assertTrue(call("data/migrateTestRunData?testRun=" + tr).contains("\"status\":\"success\""));
		assertEquals("true", delete(tr));
		assertEquals("false", delete(tr));
		assertTrue(call("data/migrateTestRunData?testRun=" + tr).contains("does not exist"));
	}
}
