/*
 * Builds a map from project to subproject to scenario names for a user by running two external
 * listing commands and joining their rows. It can also filter such a map by per-project and
 * per-subproject privileges. Project rows supply project and subproject in fields 2 and 3.
 * Scenario rows supply project, subproject and scenario name in fields 1, 2 and 3.
 * filterProjectAndSubProject keeps the whole map when an "All" privilege entry exists, and
 * otherwise keeps only the projects and subprojects named in the privilege map.
 */
package com.dorrerio.scenarioV2.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import pac1.Bean.CmdExec;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

public class ProjectSubProjectScenarioData {
	private static final String className = "ProjectSubProjectScenarioData";

	private static final Logger log = LogManager.getLogger(ProjectSubProjectScenarioData.class);

	public HashMap<String, HashMap<String, ArrayList<String>>> getProjectSubProjScenarioMap() {
		// Uses the default user name, which the command arguments below replace with "admin".
		return getProjectSubProjScenarioMap("dorrerio");
	}

	public HashMap<String, HashMap<String, ArrayList<String>>> getProjectSubProjScenarioMap(String userName) {
		try {
			
			String strCmdName = "nsu_show_projects";
			// Arguments take the form "-w <user>/<active work profile>", with the default user
			// name swapped for "admin".
			String strCmdArgs = "-w " + ((userName.equals("dorrerio"))? "admin":userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
			CmdExec cmdExec = new CmdExec();
			Vector<String> vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 0, "netstorm", "root");
			vecCmdOut.remove(0);
			String[][] strDataArrValueProject = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3", "-");

			//Add all Project in list
			ArrayList<String> projectSet = new ArrayList<String>();
			for (int i = 0; i < strDataArrValueProject.length; i++) {
				// A project appears once per subproject row, so the list can hold duplicates. With
				// rows (P, S1) and (P, S2), P is listed twice and each pass rebuilds the same map
				// for it.
				projectSet.add(strDataArrValueProject[i][2]);
			}

			strCmdName = "nsu_show_scenarios";
			strCmdArgs = "-w " + ((userName.equals("dorrerio"))? "admin":userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
			Vector<String> vecCmdOut2 = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 0, "dorrerio", "root");
			vecCmdOut2.remove(0);
			String[][] strDataArrValue = rptUtilsBean.getRecFlds(vecCmdOut2, "", "0|1|2|3|4|5|6|7|8", "-");	

			HashMap<String, HashMap<String, ArrayList<String>>> projectMap = new HashMap<String, HashMap<String, ArrayList<String>>>();
			HashMap<String, ArrayList<String>> scenarioMap = null;
			ArrayList<String> scenarioListCategories = null;
			// add subproject and scenario in map
			for (Iterator<String> itrProject = projectSet.iterator(); itrProject.hasNext();) {
				String projName = itrProject.next();
				scenarioMap = new HashMap<String, ArrayList<String>>();
				for (int j = 0; j < strDataArrValueProject.length; j++) {
					if (projName.equals(strDataArrValueProject[j][2])) {
						scenarioListCategories = new ArrayList<String>();
						for (int k = 0; k < strDataArrValue.length; k++) {
							if (strDataArrValue[k][1].equals(strDataArrValueProject[j][2])) {
								// A scenario row matches when its project and subproject equal
								// this row's. Project row (P, S1) and scenario row (P, S1, sc1)
								// add "sc1" under P → S1.
								if (strDataArrValue[k][2].equals(strDataArrValueProject[j][3])) {
									scenarioListCategories.add(strDataArrValue[k][3]);
								}
							}
						}
						scenarioMap.put(strDataArrValueProject[j][3], scenarioListCategories);
						// Subprojects without scenarios still get an empty list; projects without
						// rows never appear.
						projectMap.put(projName, scenarioMap);
					}
				}
			}
			return projectMap;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as empty command output making remove(0) fail, yields null, so
			// callers must handle a null map.
			return null;
		}
	}

	// Purpose - return project, subprojects, scenarios mapping
	public HashMap<String, HashMap<String, ArrayList<String>>> filterProjectAndSubProject(HashMap<String, HashMap<String, ArrayList<String>>> projectSubProjScenarioMap,
			HashMap<String, HashMap<String, Integer>> testRunPrivilages) {
		
		HashMap<String, HashMap<String, ArrayList<String>>> filteredList = new HashMap<String, HashMap<String, ArrayList<String>>>();
		try {
			if (testRunPrivilages.get("All") != null) {
				HashMap<String, Integer> privilage = testRunPrivilages.get("All");
				if (privilage != null) {
					log.info("privilage is not null so adding all list of projectSubProjScenario to filteredList");
					// The caller's map itself is returned, not a copy, so changes to the result
					// affect it.
					filteredList = projectSubProjScenarioMap;
				}
			} else {
				Iterator<Map.Entry<String, HashMap<String, ArrayList<String>>>> itr = projectSubProjScenarioMap.entrySet().iterator();

				while (itr.hasNext()) {
					Map.Entry<String, HashMap<String, ArrayList<String>>> entry = itr.next();
					String key = entry.getKey();

					HashMap<String, Integer> subProjectPermissions = testRunPrivilages.get(key);
					HashMap<String, ArrayList<String>> finalMap = new HashMap<String, ArrayList<String>>();
					// Projects with no privilege entry are left out of the result entirely.
					if (subProjectPermissions == null) {
						log.info("privilage is null for project = {}", key);
						continue;
					}
					HashMap<String, ArrayList<String>> subProjectScenarios = entry.getValue();
					// adding only those SubPorject in final list which have permission
					Iterator<Map.Entry<String, ArrayList<String>>> itr2 = subProjectScenarios.entrySet().iterator();
					while (itr2.hasNext()) {
						Map.Entry<String, ArrayList<String>> subProjectEntry = itr2.next();
						String subProject = subProjectEntry.getKey();
						Integer permission = subProjectPermissions.get(subProject);
						// Any non-null permission keeps the subproject, whatever its integer
						// value, including 0.
						if (permission != null) {
							finalMap.put(subProject, subProjectScenarios.get(subProject));
						}
					}
					// A permitted project whose subprojects all lack permission still appears,
					// with an empty map.
					filteredList.put(key, finalMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception, whatever was filtered so far is returned. A null privilege map, for
		// example, yields an empty map.
		return filteredList;
	}
}
