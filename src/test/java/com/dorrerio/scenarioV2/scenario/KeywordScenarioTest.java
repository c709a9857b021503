package com.dorrerio.scenarioV2.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** J02: open, edit and save a keyword scenario, with edit locks. */
class KeywordScenarioTest extends KeywordScenarioFixture {
	@Test
	void openEditAndSave() throws Exception {
		String scen = scenario("edit", "TNAME First\n# note\nSGRP g1 0 Internet NA 0 p/s/a 5\nG_TRACING g1 1 1 0 0 0\n");
		String req = "{\"scenMode\":\"0\",\"userName\":\"dorrerio\",\"scenName\":\"" + scen + "\",\"keyword\":[\"TNAME\",\"SGRP\",\"G_TRACING\"]";
		String data = post("data/getDefaultKeywordData", req + "}").body();
		assertTrue(data.contains("\"data\":{\"_G\":[[\"First\"]]}") && data.contains("\"g1\":[[\"1\",\"1\",\"0\",\"0\",\"0\"]]"), data);

		String saved = post("data/saveHandler?productKey=k", req + ",\"keyValueData\":{\"TNAME\":{\"_G\":[[\"Second\"]]},"
				+ "\"SGRP\":{\"_G\":[[\"g1\",\"0\",\"Internet\",\"NA\",\"0\",\"p/s/a\",\"7\"],[\"g2\",\"0\",\"Internet\",\"NA\",\"0\",\"p/s/b\",\"2\"]]}}}").body();
		long mtime = file("scenarios/edit/scenario.conf").lastModified();
		assertTrue(saved.contains("\"scenLastModified\":" + mtime) && saved.contains("saved successfully"), saved);
		assertEquals("TNAME Second\n# note\nSGRP g1 0 Internet NA 0 p/s/a 7\nSGRP g2 0 Internet NA 0 p/s/b 2\nG_TRACING g1 1 1 0 0 0\n",
				Files.readString(file("scenarios/edit/scenario.conf").toPath()));
		assertTrue(post("data/getKeywordData", req + "}").body().contains("\"TNAME\":[\"Second\"]"));
		assertEquals("{\"SGRP\":[\"g1\",\"g2\"],\"TNAME\":[\"Second\"]}", get("data/getKeywordRecordField?scenMode=0&userName=dorrerio&scenName=" + scen + "&data=SGRP%7CTNAME").body());
		assertTrue(get("data/openScen?userName=dorrerio&scenName=" + scen).body().contains("\"scenOpen\":true"));
		assertTrue(get("data/openScenFile?sessLoginName=dorrerio&scenName=" + scen).body().contains("\"isScenOpened\":false"));
	}

	@Test
	void editLockCountsOpeners() throws Exception {
		String scen = scenario("lock", "TNAME x\n");
		String open = "data/setLoggingInfo?userName=dorrerio&scenName=" + scen + "&type=";
		assertTrue(get(open + "0").body().contains("\"isScenOpened\":false"));
		String second = get(open + "0").body();
		assertTrue(second.contains("\"isScenOpened\":true"), second);
		long ts = file("scenarios/lock/scenario.json").lastModified();
		assertTrue(get(open + "1&scenTimestamp=" + ts).body().contains("\"isScenOpened\":false"));
		assertTrue(get(open + "1&scenTimestamp=1").body().contains("\"isScenOpened\":true"));
		String key = "admin/default/" + scen + "=";
		get("data/releaseLock?userName=dorrerio&scenName=" + scen);
		assertTrue(get("data/printLoggingInfo").body().contains(key + "{counter=1"));
		get("data/releaseLock?userName=dorrerio&scenName=" + scen);
		assertFalse(get("data/printLoggingInfo").body().contains(key));
	}

	@Test
	void missingScenarioOrFolderIsReported() throws Exception {
		assertTrue(post("data/writeDataInFile", "{\"scenarioData\":\"TNAME x\",\"userName\":\"dorrerio\",\"scenarioName\":\"" + proj + "/nosub/x\"}").body().contains("\"status\":\"error\""));
		String none = get("data/openScen?userName=dorrerio&scenName=" + proj + "/sub/none").body();
		assertTrue(none.contains("\"status\":\"error\"") && none.contains("does not exist"), none);
		assertEquals("{}", get("data/openScenFile?sessLoginName=dorrerio&scenName=" + proj + "/sub/none").body());
		assertTrue(post("data/getKeywordData", "{\"userName\":\"dorrerio\",\"scenName\":\"" + proj + "/sub/none\",\"keyword\":[\"TNAME\"]}").body().contains("Error in getting keyword data."));
		String saved = post("data/saveHandler", "{\"scenMode\":\"0\",\"userName\":\"dorrerio\",\"profileName\":\"default\",\"scenName\":\"" + proj + "/sub/none\",\"keyValueData\":{\"TNAME\":{\"_G\":[[\"x\"]]}}}").body();
		assertTrue(saved.contains("\"message\":\"Error in saving scenario " + proj + "\\/sub\\/none\"") && !saved.contains("apiStatus"), saved);
	}
}
