package com.dorrerio.scenarioV2.utils;

import java.io.File;

import com.dorrerio.scenarioV2.dto.enums.TestTypeEnum;

import pac1.Bean.Config;

/**
 * Tells whether a saved scenario is a functional test (its directory holds the marker .functional) or a performance one.
 */
public class TestTypeResolver {
	public static TestTypeEnum resolveExistingTestType(String workProfilePath, String project, String subProject, String scenarioName) {
		String scenarios = Config.getWorkPath() + "/workspace/" + workProfilePath + "/dorrerio/" + project + "/" + subProject + "/scenarios/";
		if (new File(scenarios + scenarioName + "/.functional").exists())
			return TestTypeEnum.functional;
		if (new File(scenarios + scenarioName).isDirectory() || new File(scenarios + scenarioName + ".conf").exists())
			return TestTypeEnum.performance;
		return null;
	}
}
