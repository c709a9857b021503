/*
 * Maps a fixed set of constant names to string values held in instance fields, for callers that
 * ask by name. getConstantsValue looks up each name of an array through getConstantValue and
 * collects the results in one map.
 */
package com.dorrerio.scenarioV2.main;

import java.util.HashMap;

public class IPStringConstants {

	private final String DEV_EXAMPLE_IP = "203.0.113.10";
	private final String DEV_EXAMPLE_IP_2 = "10.208.30.4";
	private final String DEV_EXAMPLE_IP_3 = "168.1.0/24";
	private final String BROADCAST_ADDREESS = "255.255.255.255";
	private final String SCEN_GENERAL_SETTINGS_CI = "172.24.1.242.44967";
	private final String SCEN_GENERAL_SETTINGS_DI = "203.0.113.20.443";
	private final String SCEN_GENERAL_SETTINGS_AN = "10.10.70.9";
	private final String IP_MGMT_MSG_EXAMPLE = "192.168.255.0";
	
	/**
	 * Names repeated in the array collapse to one key, unknown names map to null, and a null array
	 * or a null name throws NullPointerException, as a switch on a null String does.
	 */
	public HashMap<String,String> getConstantsValue(String[] constNameArr)
	{
		//Switch case with return null in default
		HashMap<String, String> result = new HashMap<String, String>();
				for (String constName : constNameArr) {
					result.put(constName, getConstantValue(constName));
		        }
				return result;
	}
	
	public String getConstantValue(String constName)
	{
		// Matching is exact and case-sensitive, with null for any other name.
		switch(constName) {
		case "DEV_EXAMPLE_IP": return DEV_EXAMPLE_IP;
		case "DEV_EXAMPLE_IP_2": return DEV_EXAMPLE_IP_2;
		case "DEV_EXAMPLE_IP_3": return DEV_EXAMPLE_IP_3;
		case "BROADCAST_ADDREESS": return BROADCAST_ADDREESS;
		case "SCEN_GENERAL_SETTINGS_CI" : return SCEN_GENERAL_SETTINGS_CI;
		case "SCEN_GENERAL_SETTINGS_DI" : return SCEN_GENERAL_SETTINGS_DI;
		case "SCEN_GENERAL_SETTINGS_AN" : return SCEN_GENERAL_SETTINGS_AN;
		case "IP_MGMT_MSG_EXAMPLE" : return IP_MGMT_MSG_EXAMPLE;
	default: return null;
		}
	}
	
}
