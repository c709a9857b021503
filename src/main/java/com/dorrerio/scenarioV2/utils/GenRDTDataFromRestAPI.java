package com.dorrerio.scenarioV2.utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Fetches the device list (a JSON array of device objects) from the cloud vendor's REST API with the account's basic credentials
 * (or, for a file: URL, from that file).
 */
public class GenRDTDataFromRestAPI {
	private final String userName;
	private final String passkey;
	private final String deviceUrl;

	public GenRDTDataFromRestAPI(String userName, String passkey, String deviceUrl, String vendor) {
		this.userName = userName;
		this.passkey = passkey;
		this.deviceUrl = deviceUrl;
	}

	public List<HashMap<String, Object>> getRDTDeviceData() throws IOException, ParseException {
		URLConnection connection = new URL(deviceUrl).openConnection();
		connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((userName + ":" + passkey).getBytes(StandardCharsets.UTF_8)));
		try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			return (List<HashMap<String, Object>>) new JSONParser().parse(reader);
		}
	}
}
