package com.dorrerio.scenarioV2.tunnel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

class VpnManagerTest extends ApiTest {
	@Test
	void tunnelLifecycle() throws Exception {
		get("api/vpn/tunnels/delete?tunnelName=jt1");
		String created = post("api/vpn/tunnels/create?tunnelName=jt1&mode=ipsec", "{\"remote_ip\":\"127.0.0.3\"}").body();
		assertTrue(created.contains("\"status\":\"success\""), created);
		assertTrue(get("api/vpn/tunnels/action?action=connect&target=jt1").body().contains("success"));
		assertTrue(get("api/vpn/tunnels?status=connected").body().contains("jt1"));
		assertTrue(get("api/vpn/tunnels/fetch?tunnelName=jt1").body().contains("127.0.0.3"));
		assertTrue(get("api/vpn/tunnels/logs?target=jt1").body().contains("connect"));
		assertEquals(200, get("api/vpn/tunnels/delete?tunnelName=jt1").statusCode());
	}

	@Test
	void nameWithSpaceIsOneTunnel() throws Exception {
		get("api/vpn/tunnels/delete?tunnelName=jt%203");
		String created = post("api/vpn/tunnels/create?tunnelName=jt%203&mode=ipsec", "{\"remote_ip\":\"127.0.0.5\"}").body();
		assertTrue(created.contains("\"status\":\"success\""), created);
		String fetched = get("api/vpn/tunnels/fetch?tunnelName=jt%203").body();
		assertTrue(fetched.contains("\"name\":\"jt 3\"") && fetched.contains("127.0.0.5"), fetched);
		assertEquals(200, get("api/vpn/tunnels/delete?tunnelName=jt%203").statusCode());
	}

	@Test
	void templateMakesTunnelsFromCsv() throws Exception {
		get("api/vpn/templates/delete?target=jt%20pl");
		get("api/vpn/tunnels/delete?tunnelName=jt2");
		assertTrue(post("api/vpn/templates/create?templateName=jt%20pl", "").body().contains("success"));
		assertTrue(get("api/vpn/templates").body().contains("\"templateName\":\"jt pl\""));
		Path csv = Files.createTempFile("tunnels", ".csv");
		Files.writeString(csv, "name,remote_ip\njt2,127.0.0.4\n");
		assertTrue(get("api/vpn/templates/createFromTemplate?template=jt%20pl&csvPath=" + csv).body().contains("success"));
		assertTrue(get("api/vpn/tunnels/fetch?tunnelName=jt2").body().contains("127.0.0.4"));
		String again = get("api/vpn/templates/createFromTemplate?template=jt%20pl&csvPath=" + csv).body();
		assertTrue(again.contains("All CSV rows already exist"), again);
		get("api/vpn/tunnels/delete?tunnelName=jt2");
		get("api/vpn/templates/delete?target=jt%20pl");
	}

	@Test
	void badRequestsNameTheMissingPart() throws Exception {
		HttpResponse<String> noName = get("api/vpn/tunnels/delete?tunnelName=");
		assertEquals(400, noName.statusCode());
		assertTrue(noName.body().contains("required"));
		assertEquals(400, get("api/vpn/tunnels/action?action=restart&target=x").statusCode());
		assertEquals(400, get("api/vpn/tunnels/delete?tunnelName=nosuchtunnel").statusCode());
	}
}
