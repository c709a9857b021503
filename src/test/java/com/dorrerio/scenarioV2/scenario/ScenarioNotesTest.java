package com.dorrerio.scenarioV2.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/** J06: a scenario's notes written (user from cctx only), read, copied to another scenario and deleted. */
class ScenarioNotesTest extends ScenarioApiTest {
	@Test
	void notesFollowTheScenario() throws Exception {
		String a = "projAT/subAT/na" + id, b = "projAT/subAT/nb" + id, note = "{\"scenarioPath\":\"" + a + "\",\"notes\":\"first\\nsecond\"}";
		save(a);
		save(b);
		assertTrue(post("data/openNoteFile", note).body().contains("\"code\":400"));
		assertTrue(withCctx("data/openNoteFile", note).body().contains("\"code\":200"));
		assertEquals("first\nsecond\n", get("data/readNotes?userName=dorrerio&scenName=" + a).body());
		assertEquals("true", withCctx("data/copyNoteFile?scenName=" + a + "&destScenName=" + b, null).body());
		assertEquals("first\nsecond\n", withCctx("data/readNotes?scenName=" + b, null).body());
		assertEquals("false", get("data/copyNoteFile?userName=dorrerio&scenName=" + a + "x&destScenName=" + b).body());
		assertEquals("true", get("data/deleteNoteFile?username=dorrerio&strArgs=" + b).body());
		assertEquals("", get("data/readNotes?userName=dorrerio&scenName=" + b).body());
		delete(a, b);
	}

	@Test
	void flatScenarioKeepsItsNotesBesideResponseCodes() throws Exception {
		String s = "projAT/subAT/nf" + id;
		Path dir = ta("projAT", "subAT").resolve("scenarios");
		Files.writeString(dir.resolve("nf" + id + ".conf"), "SGRP g1 0 0 0 0 projAT/subAT/s1 1\n");
		assertTrue(withCctx("data/openNoteFile", "{\"scenarioPath\":\"" + s + "\",\"notes\":\"kept\"}").body().contains("\"code\":200"));
		assertEquals("Data Added Successfully", post("data/setUserDefinedResponseLoadData?userName=dorrerio",
				"{\"scenName\":\"" + s + "\",\"data\":[{\"mode\":true,\"code\":\"404\",\"text\":\"Not Found\"}]}").body());
		assertEquals("kept\n", get("data/readNotes?userName=dorrerio&scenName=" + s).body());
		delete(s);
		FileUtils.deleteQuietly(dir.resolve("nf" + id).toFile());
		Files.delete(dir.resolve("nf" + id + ".notes"));
	}
}
