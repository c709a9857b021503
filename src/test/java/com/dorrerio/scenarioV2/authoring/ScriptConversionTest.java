package com.dorrerio.scenarioV2.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

/** J24: scripts converted from JMeter, LoadRunner, HAR and Postman. */
class ScriptConversionTest extends ApiTest {
	private final Workspace ws = new Workspace();
	private final Path lr = Path.of("/home/dorrerio/temp/" + ws.user), har = Path.of("/home/appuser/temp/" + ws.user);
	private final String harJson = "{\"log\":{\"entries\":[{\"request\":{\"method\":\"GET\",\"url\":\"http://h/home\",\"headers\":[]}},"
			+ "{\"request\":{\"method\":\"POST\",\"url\":\"http://h/buy\",\"headers\":[],\"postData\":{\"text\":\"q=1\"}}}]}}";

	ScriptConversionTest() throws Exception {
	}

	@AfterEach
	void clean() throws Exception {
		ws.delete();
		Workspace.delete(lr);
		Workspace.delete(har);
		Files.deleteIfExists(Path.of(har + ".txt"));
	}

	private String harPost(String test, String mode) throws Exception {
		return post("data/har2CavissonScript", "{\"testPath\":\"p/s/" + test + "\",\"harDirFilePath\":\"" + ws.user + "\",\"workspace\":\""
				+ ws.user + "/default\",\"scriptType\":\"C\",\"scriptMode\":\"" + mode + "\",\"userName\":\"" + ws.user + "\"}").body();
	}

	@Test
	void jmeterLoadRunnerHarAndPostmanBecomeScripts() throws Exception {
		assertEquals("true", get("data/isJMeterEnabled").body());
		Path jmx = Files.writeString(ws.ta.resolve("scripts/plan.jmx"), "<jmeterTestPlan><HTTPSamplerProxy testname=\"home\">"
				+ "<stringProp name=\"HTTPSampler.domain\">h</stringProp><stringProp name=\"HTTPSampler.path\">/home</stringProp>"
				+ "</HTTPSamplerProxy></jmeterTestPlan>");
		String jm = get("data/convertJmeterToNSScript?jmxName=" + jmx + "&scriptType=C&sessLoginName=" + ws.user + "&workprofile=default").body();
		assertTrue(jm.contains("\"requests\":\"1\""), jm);

		Files.createDirectories(lr);
		Files.writeString(lr.resolve("Action.c"), "Action()\n{\n\tweb_url(\"home\", \"URL=http://h/home\", LAST);\n\treturn 0;\n}\n");
		String lrOut = get("data/convertLR2CavissonScript?pathForCavScript=p/s/lr1&uploadedDirName=" + ws.user + "&sessLoginName=" + ws.user).body();
		assertTrue(lrOut.contains("Script converted successfully"), lrOut);
		assertTrue(Files.readString(ws.ta.resolve("scenarios/lr1.conf")).contains("SGRP TOURS NA NA Internet 0 p/s/lr1 1"));

		Files.createDirectories(har);
		Files.writeString(har.resolve("a.har"), harJson);
		assertTrue(harPost("h1", "CODE").contains("Script Converted Successfully"));
		Files.createDirectories(har);
		Files.writeString(har.resolve("a.har"), harJson);
		assertTrue(harPost("h2", "NO_CODE").contains("\"status\":\"pass\""));
		assertTrue(Files.readString(ws.ta.resolve("scenarios/h2/scenario.json")).contains("\"POST\""));
		assertTrue(Files.exists(ws.ta.resolve("scenarios/h2/body_2.txt")));

		Files.createDirectories(Workspace.W.resolve("workspace/" + ws.user + "/default/appuser/p/s/scripts"));
		Files.createDirectories(har);
		Files.writeString(har.resolve("c.json"), "{\"info\":{\"name\":\"Shop\"},\"item\":[{\"name\":\"list\",\"request\":{\"method\":\"GET\",\"url\":\"http://h/items\"}}]}");
		String postman = "data/convertPostman2CavissonScript?pathForPostScript=p/s&uploadedDirName=" + ws.user + "&sessLoginName=" + ws.user
				+ "&scriptType=C&skip=false&workspaceName=" + ws.user + "&profile=default&overwrite=false";
		assertTrue(get(postman).body().contains("\"CollScriptMap\":{\"Shop\":\"Shop\"}"));
		Files.writeString(Files.createDirectories(har).resolve("c.json"), "{\"info\":{\"name\":\"Shop\"},\"item\":[]}");
		assertTrue(get(postman).body().contains("Error: Script already exists"));
	}

	@Test
	void missingUploadsAreReported() throws Exception {
		assertTrue(get("data/convertLR2CavissonScript?pathForCavScript=p/s/lr2&uploadedDirName=" + ws.user + "&sessLoginName=" + ws.user).body()
				.contains("Please upload LR file."));
		Files.createDirectories(har);
		assertTrue(harPost("h3", "CODE").contains("Har file not present in uploaded zip"));
	}
}
