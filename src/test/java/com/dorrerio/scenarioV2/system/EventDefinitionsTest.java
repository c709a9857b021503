package com.dorrerio.scenarioV2.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;

/** J12: event definition files (add, save, list, read, delete) and the product's event list. */
class EventDefinitionsTest extends ApiTest {
	@Test
	void edfLifecycle() throws Exception {
		String f = "Dedf" + System.nanoTime();
		assertEquals("true", post("data/addEventDefinition", "{\"file\":\"" + f + "\",\"from\":\"add\"}").body());
		assertEquals("true", post("data/saveEDFFile", "{\"file\":\"" + f + "\",\"content\":\"#c\\n7|Ev A|Major|1|60\\n\"}").body());
		assertTrue(get("data/getAllEDFs").body().contains("[\"" + f + "\",\"#c\\n7|Ev A|Major|1|60\\n\"]"));
		assertEquals("[[\"7\",\"Ev A\",\"Major\",\"1\",\"60\"]]", get("data/getEventFilterData?isFrom=edf&fileName=" + f).body());
		assertEquals("true", post("data/addEventDefinition", "{\"file\":\"" + f + "\",\"from\":\"delete\"}").body());
		assertFalse(get("data/getAllEDFs").body().contains(f));
		assertEquals("", get("data/getEventFilterData?isFrom=edf&fileName=" + f).body(), "missing file: empty answer");
		assertEquals("false", post("data/addEventDefinition", "{\"from\":\"add\"}").body(), "no file name");
	}

	@Test
	void eventList() throws Exception {
		String events = get("data/getEventLoggingData").body();
		assertTrue(events.contains("\"eveId\":\"10003\"") && events.contains("\"modeParam\":\"60\""), events);
		assertTrue(get("data/getEventFilterData?isFrom=sys&fileName=netstorm_events.dat").body().startsWith("[[\"10001\","));
	}
}
