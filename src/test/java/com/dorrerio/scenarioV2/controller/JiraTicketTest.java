package com.dorrerio.scenarioV2.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

import pac1.Bean.Config;

/** J30: raise a Jira ticket for a test run; the ticket id comes from the last line of nsi_raise_jira_ticket. */
class JiraTicketTest extends ApiTest {
	static String raise(String tr, String tsr, String type) throws Exception {
		return post("integration/jira/create", "{\"data\":{\"testrun\":\"" + tr + "\",\"tsr\":\"" + tsr + "\",\"type\":\"" + type + "\"}}").body();
	}

	@Test
	void ticketPerTestRun() throws Exception {
		String tr = CiCdTest.startCiTest();
		String first = raise(tr, "1", "functional");
		assertTrue(first.matches(".*\"status\":\"success\".*\"tickets\":\\[\"NS-\\d+\"\\].*"), first);
		assertTrue(raise(tr, "", "performance").contains("\"status\":\"success\""));
		String again = raise(tr, "", "performance");
		assertTrue(again.contains("\"status\":\"warning\"") && again.contains("\"tickets\":[]"), again);
		// each value is one argument of the tool, spaces and all
		String spaced = raise(tr, "Sprint 4", "functional").replaceAll(".*\"tickets\":\\[\"(NS-\\d+)\"\\].*", "$1");
		assertTrue(Files.readString(Path.of(Config.getWorkPath(), "jira/tickets", spaced)).contains("tsr=Sprint 4\n"), spaced);
	}

	@Test
	void missingTestRunIsAnError() throws Exception {
		String res = raise("2147483000", "", "performance");
		assertTrue(res.contains("\"status\":\"error\"") && res.contains("does not exist"), res);
	}
}
