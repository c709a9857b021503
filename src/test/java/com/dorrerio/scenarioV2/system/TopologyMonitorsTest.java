package com.dorrerio.scenarioV2.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

import pac1.Bean.Config;

/** J11: topologies, their servers, monitor profiles, batch jobs, ND profiles; SLA graphs, disk health, controllers. */
class TopologyMonitorsTest extends ApiTest {
	@Test
	void topologyAndItsProfiles() throws Exception {
		String t = "Dt" + System.nanoTime(), w = Config.getWorkPath();
		Path[] made = { Path.of(w, "topology", t), Path.of(w, "mprof", t), Path.of(w, "batchjobs", t), Path.of(w, "ndprof", t) };
		try {
			Files.createDirectories(made[0]);
			Files.writeString(made[0].resolve("topology.dat"), "#c\n1|dorrerio|localhost|Ctrl A\n2|App|app1|App 1\n");
			Files.createDirectories(made[1].resolve("json"));
			Files.writeString(made[1].resolve("json/mp1.json"), "{}");
			Files.createDirectories(made[2]);
			Files.writeString(made[2].resolve("batch_group.dat"), "#c\njob1\n");
			Files.createDirectories(made[3].resolve("nd1"));
			Files.createDirectories(made[3].resolve(".hidden"));
			assertTrue(get("data/getTopologyList").body().contains("\"" + t + "\""));
			assertEquals("{\"" + t + "\":[[\"Ctrl A\",\"localhost\"]]}", get("data/getServerList?topologyName=" + t).body());
			assertEquals("{\"" + t + "\":[\"mp1\"]}", get("data/getMprofList?topologyName=" + t).body());
			assertEquals("{\"" + t + "\":[\"job1\"]}", get("data/getBactchJobList?topologyName=" + t).body());
			assertEquals("[{\"mp1\":\"mp1.json\"}]", get("data/getMprofJsonData?topoName=" + t).body());
			assertEquals("[\"nd1\"]", get("data/getNDProfileList?topology=" + t).body());
			Files.writeString(made[0].resolve("topology.dat"), "2|App|app1|App 1\n");
			assertEquals("{}", get("data/getServerList?topologyName=" + t).body(), "no dorrerio tier, no servers");
		} finally {
			for (Path p : made)
				FileUtils.deleteDirectory(p.toFile());
		}
		assertEquals("[]", get("data/getMprofJsonData?topoName=" + t).body());
	}

	@Test
	void slaGraphsDiskHealthAndControllers() throws Exception {
		String sla = get("data/getSLAData").body();
		assertTrue(sla.contains("\"Transactions\":{\"isGroupVector\":true"), sla);
		String health = get("data/getHealthMonitorData").body();
		assertTrue(health.contains("\"Disk\":[{\"fileSystem\"") && health.contains("\"INode\":[{\"fileSystem\""), health);
		String local = get("data/getControllerNameList?topologyName=&serverName=").body();
		assertTrue(local.startsWith("[") && !local.contains("ControllerName"), local);
		// an unreachable server falls back to this machine's list
		assertEquals(local, get("data/getControllerNameList?topologyName=x&serverName=no.such.host").body());
	}
}
