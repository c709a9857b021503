package com.dorrerio.scenarioV2.testrun;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

import pac1.Bean.Config;

/** J20: the VUsers of a running test are listed by group and paused, resumed or stopped. */
class VuserActionTest extends ApiTest {
	private static final String USER = "jtVuF";
	private final List<String> runs = new ArrayList<String>();

	@AfterEach
	void cleanUp() {
		FileUtils.deleteQuietly(new File(Config.getWorkPath() + "/workspace/" + USER));
		runs.forEach(tr -> FileUtils.deleteQuietly(new File(Config.getWorkPath() + "/logs/TR" + tr)));
	}

	private String start(String how) throws Exception {
		Path conf = Path.of(Config.getWorkPath(), "workspace", USER, "default/dorrerio/jpF/jsF/scenarios/jvuF.conf");
		Files.createDirectories(conf.getParent());
		Files.writeString(conf, "SGRP G1 NA NA Internet 0 jp/js/s1 3\n");
		String started = get("data/" + how + "?testName=t&scenName=jpF/jsF/jvuF&scenMode=0&userName=" + USER).body();
		assertTrue(started.startsWith("SUCCESS|"), started);
		runs.add(started.substring(8));
		return "{\"testRun\":\"" + started.substring(8) + "\",\"userName\":\"" + USER + "\",\"role\":\"admin\"";
	}

	@Test
	void vuserActions() throws Exception {
		String tr = start("startTest");
		assertTrue(post("data/getVuserSummary", tr + "}").body().contains("\"grpName\":\"G1\",\"gExit\":0,\"down\":0,\"pause\":0,\"running\":3"));
		String noGen = post("data/getVuserSummary", tr + ",\"selGrpId\":\"0\",\"selGenId\":\"NA\"}").body();
		assertTrue(noGen.contains("\"totInfo\":3"), noGen);
		String paused = post("data/applyVuserAction", tr + ",\"action\":166,\"grpId\":-1,\"vUser\":2}").body();
		assertTrue(paused.contains("2 VUser(s) paused") && paused.contains("\"pause\":2,\"running\":1"), paused);
		String list = post("data/getVUserListByGroup", tr + ",\"selGrpId\":\"0\",\"status\":\"3\"}").body();
		assertTrue(list.contains("\"uId\":\"1\"") && !list.contains("\"uId\":\"2\"") && list.contains("VUser is in paused state"), list);
		String none = post("data/applyVuserAction", tr + ",\"action\":167,\"grpId\":0,\"data\":{\"0\":{\"uId\":[\"2\"],\"v\":[\"0x1\"]}}}").body();
		assertTrue(none.contains("\"status\":false") && none.contains("No VUser found"), none);
	}

	@Test
	void finishedTestHasNoVusers() throws Exception {
		String done = post("data/getVuserSummary", start("startDebugTest") + "}").body();
		assertTrue(done.contains("\"ek\":false") && done.contains("is not running"), done);
	}
}
