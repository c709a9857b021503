package com.dorrerio.scenarioV2.replay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

import pac1.Bean.Config;

/** J22: DB access-log queries, the saved db_replay query file and the registration spec of a DB replay script. */
class DbReplayTest extends ApiTest {
	private static final String USER = "jtDbF";
	private static final String SCEN = "jp/js/jdb";

	@AfterEach
	void cleanUp() {
		FileUtils.deleteQuietly(new File(Config.getWorkPath() + "/workspace/" + USER));
	}

	private String queries(Path log) throws Exception {
		return get("data/getDBAcessLogQueryData?scenProfileName=" + SCEN + "&user=" + USER + "&filePath=" + log
				+ "&seperator=,&poolNameIndex=0&weightageIndex=1&queryIndex=2").body();
	}

	@Test
	void dbReplay() throws Exception {
		Path log = Files.createTempFile("db", ".log");
		Files.writeString(log, "pool1,5,select 1\n");
		assertTrue(queries(log).contains("\"txtQuery\":\"select 1\""));
		assertTrue(new File(Config.getWorkPath() + "/workspace/" + USER + "/default/dorrerio/jp/js/scripts/jdb/.replay").isDirectory());
		String row = "{\"status\":true,\"txtPoolNm\":\"p1\",\"txtWeight\":\"2\",\"txtTxNm\":\"tx1\",\"parametersJson\":[{\"typeParameter\":\"int\","
				+ "\"paramParameter\":\"id\"}],\"lstTypeField\":\"Query With Parameter\",\"txtQuery\":\"select a\"}";
		assertEquals("SUCCESS", post("data/saveDBFileData", "{\"username\":\"" + USER + "\",\"scenProfileName\":\"" + SCEN + "\",\"data\":[" + row + "]}").body());
		assertEquals("SUCCESS", post("data/saveRegSpecData", "{\"userName\":\"" + USER + "\",\"groupName\":\"g\",\"scenProfileName\":\"" + SCEN
				+ "\",\"data\":[{\"type\":\"dateTime\",\"name\":\"D1\",\"formate\":\"%Y\"}]}").body());
		String data = queries(log);
		assertTrue(data.contains("\"txtQuery\":\"select a\"") && data.contains("\"paramParameter\":\"id\"") && data.contains("\"txtQuery\":\"select 1\""), data);
		assertTrue(data.contains("\"regSpecData\":[{") && data.contains("\"name\":\"D1\""), data);
		Files.delete(log);
	}

	@Test
	void emptyTableIsNotSaved() throws Exception {
		assertEquals("FAILED", post("data/saveDBFileData", "{\"username\":\"" + USER + "\",\"scenProfileName\":\"" + SCEN + "\",\"data\":[]}").body());
	}
}
