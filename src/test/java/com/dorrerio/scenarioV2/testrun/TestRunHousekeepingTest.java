package com.dorrerio.scenarioV2.testrun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		String mine = list.substring(list.indexOf("\"testRun\":\"" + tr + "\""));
		assertTrue(mine.substring(0, mine.indexOf('}')).contains("\"notes\":\"note E\""), mine);
		assertTrue(mine.substring(0, mine.indexOf('}')).contains("\"testRunRemoveDate\":\"Archived\""), mine);
		assertTrue(call("data/migrateTestRunData?testRun=" + tr).contains("\"status\":\"success\""));
		assertEquals("true", delete(tr));
		assertEquals("false", delete(tr));
		assertTrue(call("data/migrateTestRunData?testRun=" + tr).contains("does not exist"));
	}
}
