package com.dorrerio.scenarioV2.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** J13: HTTP response codes counted as failure or ignored, system wide and per scenario. */
class ResponseCodesTest extends KeywordScenarioFixture {
	@Test
	void perScenarioCodes() throws Exception {
		String scen = scenario("codes", "TNAME x\n");
		String sys = get("data/getSystemResponseLoad").body();
		assertTrue(sys.contains("{\"mode\":false,\"code\":\"404\",\"text\":\"Not Found\"}") && sys.contains("{\"mode\":true,\"code\":\"200\",\"text\":\"OK\"}"), sys);
		String q = "?userName=dorrerio";
		assertEquals("{\"data\":[]}", get("data/getResponseLoad" + q + "&scenName=" + scen).body());
		String set = "data/setUserDefinedResponseLoadData" + q;
		assertEquals("Data Added Successfully", post(set, "{\"scenName\":\"" + scen + "\",\"data\":[{\"mode\":true,\"code\":\"404\",\"text\":\"Not Found\"},{\"mode\":false,\"code\":\"302\",\"text\":\"Found\"}]}").body());
		post(set, "{\"scenName\":\"" + scen + "\",\"data\":[{\"mode\":false,\"code\":\"404\",\"text\":\"Gone away\"},{\"mode\":false,\"code\":\"503\",\"text\":\"Busy\"}]}");
		assertEquals("0|404|Gone away\n0|302|Found\n0|503|Busy\n", Files.readString(file("scenarios/codes/http_response_codes.dat").toPath()));
		assertEquals("Response code deleted successfully.", post("data/deleteUserDefinedResponseLoadData" + q, "{\"scenName\":\"" + scen + "\",\"arrMap\":{\"302\":{}}}").body());
		assertEquals("{\"data\":[{\"mode\":false,\"code\":\"404\",\"text\":\"Gone away\"},{\"mode\":false,\"code\":\"503\",\"text\":\"Busy\"}]}", get("data/getResponseLoad" + q + "&scenName=" + scen).body());
		assertEquals("Reset successful", get("data/resetResponseLoadData" + q + "&scenName=" + scen).body());
		assertEquals("", get("data/resetResponseLoadData" + q + "&scenName=" + scen).body());
		assertEquals("{\"data\":[]}", get("data/getResponseLoad" + q + "&scenName=" + scen).body());
	}
}
