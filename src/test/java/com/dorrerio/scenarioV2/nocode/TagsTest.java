package com.dorrerio.scenarioV2.nocode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

/** J28: tags of saved test steps become the tag metadata of their project. */
class TagsTest extends ApiTest {
	@Test
	void stepTagsAreListedPerProject() throws Exception {
		try (Workspace ws = new Workspace()) {
			String scripts = "{\"G\":{\"flows\":{\"F\":{\"steps\":[{\"label\":\"s\",\"tags\":[\"env=qa\",\"team=web\"]},{\"label\":\"t\",\"tags\":[\"env=prod\"]}]}}}}";
			assertTrue(post("data/saveAndConvertScenario", ws.saveBody("tagged", scripts)).body().contains("pass"));
			String tags = get("data/getTagMetaData?project=p&subproject=s&workspace=" + ws.user + "/default").body();
			assertTrue(tags.matches(".*\"env\":\\[\"(qa\",\"prod|prod\",\"qa)\"].*") && tags.contains("\"team\":[\"web\"]"), tags);
			assertEquals("{}", get("data/getTagMetaData?project=none&subproject=s&workspace=" + ws.user + "/default").body());
		}
	}
}
