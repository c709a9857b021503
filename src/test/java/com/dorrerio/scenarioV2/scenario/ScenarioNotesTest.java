package com.dorrerio.scenarioV2.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
}
