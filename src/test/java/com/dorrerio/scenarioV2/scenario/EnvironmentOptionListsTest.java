package com.dorrerio.scenarioV2.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

import pac1.Bean.Config;

/** J10: locations, ciphers, certificates, transaction groups, templates and IP addresses offered as options. */
class EnvironmentOptionListsTest extends ApiTest {
	static final Path W = Path.of(Config.getWorkPath());

	@Test
	void optionLists() throws Exception {
		String first = Files.readAllLines(W.resolve("etc/longlat.default")).get(0);
		String city = "BCity" + System.nanoTime();
		assertEquals("", post("data/updateCustomCity", "{\"content\":\"" + city + "|1.5|2.5\"}").body());
		Path custom = W.resolve("customCity/longlat.custom");
		try {
			String locations = get("data/getLocationList").body();
			assertTrue(locations.startsWith("[[\"" + first.replace("|", "\",\"") + "\"]") && locations.contains("[\"" + city + "\",\"1.5\",\"2.5\"]"), locations);
		} finally {
			List<String> kept = Files.readAllLines(custom).stream().filter(l -> !l.startsWith(city)).collect(Collectors.toList());
			Files.write(custom, kept);
		}
		assertTrue(((JSONArray) JSONValue.parse(get("data/getCipherList").body())).size() > 1);

		String n = "B" + System.nanoTime();
		Path[] made = {W.resolve("cert/" + n + ".pem"), W.resolve("cert/" + n + ".txt"), W.resolve("webapps/sys/tx_grouping/" + n + ".tgp"), W.resolve("templatesJSON/V2/" + n + ".json")};
		try {
			for (Path p : made)
				Files.createDirectories(p.getParent()).resolve(p.getFileName()).toFile().createNewFile();
			String certs = get("data/getSslCertList").body();
			assertTrue(certs.contains(n + ".pem") && !certs.contains(n + ".txt"), certs);
			assertTrue(get("data/getTransGroupList").body().contains("\"" + n + "\""));
			JSONObject lists = (JSONObject) JSONValue.parse(get("data/getPdfTemplateEventdfList?userName=dorrerio").body());
			assertTrue(((JSONArray) lists.get("template")).contains(n) && lists.keySet().containsAll(List.of("pdf", "perRptTmp", "edf")), lists.toString());
		} finally {
			for (Path p : made)
				Files.deleteIfExists(p);
		}
	}

	@Test
	void addressPoolsValidateRanges() throws Exception {
		JSONObject pools = (JSONObject) JSONValue.parse(get("data/getAddressList").body());
		JSONArray starts = (JSONArray) pools.get("arrIPV4StartIP");
		String ips = (starts.isEmpty() ? "" : starts.get(0) + "%7C") + "0.0.0.1%7Cbad";
		JSONArray checked = (JSONArray) JSONValue.parse(get("data/validateIp?startIPAdd=" + ips + "&numIp=" + (starts.isEmpty() ? "" : "1%7C") + "1%7C1").body());
		assertEquals("This Address is no longer valid. Please delete it.", checked.get(checked.size() - 2));
		assertEquals("Error in validating IP Address.", checked.get(checked.size() - 1));
		if (!starts.isEmpty())
			assertTrue(!checked.get(0).toString().contains(" "), checked.toString());
	}
}
