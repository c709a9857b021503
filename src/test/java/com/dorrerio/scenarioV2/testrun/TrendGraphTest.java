package com.dorrerio.scenarioV2.testrun;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J18: trend graph of the finished test runs of a scenario (graph averages from logs/TR<n>/graph_summary.dat). */
class TrendGraphTest extends TestRunApi {
	@Test
	void trendOfFinishedRuns() throws Exception {
		String name = scenario(7);
		String first = debugRun(name), second = debugRun(name);
		String trend = call("data/getTrendGraphData?scenName=projE/subE/" + name);
		assertTrue(trend.contains("{\"Running Vusers\":{") && trend.contains("\"" + first + "\":7.0") && trend.contains("\"" + second + "\":7.0"), trend);
		delete(first + "," + second);
	}
}
