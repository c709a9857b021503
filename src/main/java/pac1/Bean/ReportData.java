package pac1.Bean;

import pac1.Bean.GraphName.GraphNames;

/**
 * Report data of a test run (-1: none, the product's default graph definitions in W/sys/graph_names.dat).
 */
public class ReportData {
	private int testRun;

	public ReportData(int testRun) {
		this.testRun = testRun;
	}

	public GraphNames createGraphNamesObj() {
		if (testRun < 0)
			return new GraphNames(Config.pathToSys() + "graph_names.dat");
		return new GraphNames(Config.getWorkPath() + "/logs/TR" + testRun + "/graph_names.dat");
	}
}
