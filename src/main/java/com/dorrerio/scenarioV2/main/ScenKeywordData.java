/*
 * Reads, edits and saves scenario keyword settings, starts tests from a scenario, and writes
 * run-time changes made to a running test back into the stored scenario and its scenario.json.
 * Most public methods fill missing ScenRequestParam fields with defaults, build a FileBean for the
 * scenario mode, load the scenario as Properties with getKeyValues, change keywords in it, then
 * persist it through updateKeyValue followed by copyHottoCold and saveScenHandler or, in mode "2",
 * okHandler. Test starts, script, page and generator listings and profile deletion run external
 * commands through CmdExec and turn their output into JSON or pipe-separated status strings. The
 * RTC path ends in updateScenarioOnRTC, which recomputes user counts, SGRP percentages and session
 * durations through the private helpers.
 */
package com.dorrerio.scenarioV2.main;

import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.utils.ScenarioCommonUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.GetPageList;
import pac1.Bean.KeywordDefinition;
import pac1.Bean.Log;
import pac1.Bean.Scenario;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.scenario.ScenarioFileUtility;

/**
 * Instances carry only the className tag used in debug logging; every method builds its own
 * FileBean and Properties, so nothing from one call is kept for the next.
 */
public class ScenKeywordData {
	String className="ScenKeywordData";
	private static final Logger log = LogManager.getLogger(ScenKeywordData.class);

	/**
	 * Opens the scenario with no work profile override by passing a null profile to the
	 * six-argument form.
	 */
	private String openScenByMode(FileBean fileBean, String scenMode, String scenName, String testRun, String userName) {
		return openScenByMode(fileBean, scenMode, scenName, testRun, userName, null);
	}

	/**
	 * Returns the name under which the opened scenario must be read, or null when anything throws,
	 * which callers treat as "could not be opened". Mode "3" copies the scenario's .ssp profile
	 * over a hidden scenario in default/default and opens that copy. For example "proj/sub/scen"
	 * reads from the proj/sub test asset path plus scenarioProfilePath plus "/scen.ssp", writes to
	 * the default/default path plus "scenarios/.scen.conf", and returns "default/default/.scen". A
	 * name with fewer than three '/'-separated parts throws on tmpArr[2] and gives null.
	 */
	private String openScenByMode(FileBean fileBean, String scenMode, String scenName, String testRun, String userName, String profile) {
		try {
			StringBuffer errMsg = new StringBuffer("");
			if (scenMode.equals("3")) {
				String scenarioName = scenName.substring(scenName.lastIndexOf("/") + 1, scenName.length());
				String defaultScenSetting = "default/default/." + scenarioName;
				String scenarioProfileFilePath = Config.getValue("scenarioProfilePath");
				new TestAssetUtility();

				String[] tmpArr = scenName.split("/");
				Log.debugLog(className, " openScenFile", "", "", " scenName=" + scenName + ", tmpArr" + Arrays.toString(scenName.split("/")));
				String workPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), tmpArr[0], tmpArr[1]);

				String strSrcFile = workPath + scenarioProfileFilePath + "/" + tmpArr[2] + ".ssp";

				// The same split is reused on the hidden name, so tmpArr[2] here is ".scen" and
				// the copy lands beside other scenarios under a dot-prefixed name.
				tmpArr = defaultScenSetting.split("/");
				workPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), tmpArr[0], tmpArr[1]);

				String strDestFile = workPath + "scenarios/" + tmpArr[2];
				Log.debugLog(className, " openScenByMode", "", " strDestFile", strDestFile);
				File fileDestScen = new File(strDestFile + ".conf");
				fileDestScen.delete();
				fileDestScen.createNewFile();
				rptUtilsBean.copyToFile(strSrcFile, strDestFile + ".conf");

				fileBean.openScenFile(defaultScenSetting, false, errMsg, true, scenName, userName);
				// Callers that use the returned name read keyword values from the hidden copy
				// rather than from the named scenario.
				scenName = defaultScenSetting;
			} else {
				// An empty test run or "-1" means no test run: the saved scenario is opened, with
				// the optional profile; any other value opens the scenario file that belongs to
				// that test run.
				if (testRun.equals("") || testRun.equals("-1")) {
					fileBean.openScenFile(scenName, false, errMsg, userName, profile);
				} else {
					fileBean.openTestRunScenFile(scenName, errMsg);
				}
			}
		} catch (Exception e) {
			log.error("Exception e = {}", e);
			return null; // the scenario could not be opened
		}

		return scenName;
	}

	/**
	 * Returns a JSON string keyed by each requested keyword, holding its definition flags (isGB,
	 * isRTC, InSP, defVal, kFields, kType) and its current records under "data". Returns null when
	 * the scenario name is empty or the scenario cannot be opened or read, and "" on any other
	 * exception. Blank keyword names and names absent from the keyword definitions are left out of
	 * the result without error, so an unknown keyword simply has no entry.
	 */
	public String getKeywordDataList(ScenRequestParam param) {

		try {
			Properties p = null;
			StringBuffer errMsg = new StringBuffer("");

			String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
			String userName = param.getUserName() == null ? "dorrerio" : param.getUserName();
			String scenName = param.getScenName() == null ? "" : param.getScenName();
			String testRunNum = param.getTestRunNum() == null ? "" : param.getTestRunNum();
			String grpName = param.getGrpName() == null ? "" : param.getGrpName();

			// mode 4 is handled like mode 3
			if (scenMode.equals("4")) {
				// Mode "4" becomes "3" before the FileBean is built, so both take the hidden-copy
				// path in openScenByMode.
				scenMode = "3";
			}

			if (scenName.equals("")) {
				log.trace("Scenario name is empty");
				return null;
			}

			ArrayList<String> arrKeywordList = param.getKeyword() == null ? new ArrayList<String>() : param.getKeyword();

			FileBean fileBean = new FileBean(scenMode, userName, 156);

			String[][] keywordRecords = null;

			// scenName is replaced by the name actually opened, so in mode "3" the later reads go
			// to the hidden default/default copy.
			scenName = openScenByMode(fileBean, scenMode, scenName, testRunNum, userName);

			p = scenName == null ? null : fileBean.getKeyValues(scenName, errMsg);
			if (p == null) {
				log.trace("Error in get property");
				return null;
			}

			//If mode is Live RTC or RTC mode, need to merge temp changes
			if (scenMode.equals("2") || ((scenMode.equals("1") && (!testRunNum.equals("") && !testRunNum.equals("-1"))))) {
				// For mode "2", or mode "1" with a real test run, pending run-time edits are
				// merged in so the returned data shows them. SCHEDULE is always overwritten, with
				// "" when the merge gives null, while SGRP is replaced only when the merge gives
				// non-empty text and otherwise keeps its stored value.
				String updatedSGRPData = FileBean.mergeRTCChangesInSGRPKeyword(p);
				String updatedPhaseList = FileBean.mergeRTCChangesInScheduleKeyword(p);

				if (updatedPhaseList == null)
					updatedPhaseList = "";
				if (updatedSGRPData == null)
					updatedSGRPData = "";

				p.setProperty("SCHEDULE", updatedPhaseList);
				if (updatedSGRPData != null && !updatedSGRPData.equals("")) {
					p.setProperty("SGRP", updatedSGRPData);
				}
			}

			keywordRecords = null;

			KeywordDefinition keywordDefn = fileBean.getKeywordDefinition();
			HashMap keywordDefMap = keywordDefn.getHashForKeywords();

			JSONObject jsonKeyObj = new JSONObject();
			JSONObject jsonKeyInfoObj = null;

			for (int kI = 0; kI < arrKeywordList.size(); kI++) {
				if (!arrKeywordList.get(kI).trim().equals("")) {
					jsonKeyInfoObj = new JSONObject();
					KeywordDefinition.Keywords keywordInfo = (KeywordDefinition.Keywords) keywordDefMap.get(arrKeywordList.get(kI));
					if (keywordInfo != null) {
						jsonKeyInfoObj.put("isGB", keywordInfo.getIsGroupBased());
						jsonKeyInfoObj.put("isRTC", keywordInfo.getIsRunTimeChangeable());
						jsonKeyInfoObj.put("InSP", keywordInfo.getFuture1());//getFuture 1 in which story point keyword is introduced
						jsonKeyInfoObj.put("defVal", keywordInfo.getDefaultValue());
						jsonKeyInfoObj.put("kFields", keywordInfo.getKeyFields());
						jsonKeyInfoObj.put("kType", keywordInfo.getType());

						keywordRecords = null;
						// With a group name only that group's records are fetched; without one
						// every record of the keyword is returned.
						if (!grpName.equals("")) {
							keywordRecords = fileBean.getKeywordRecordFields(p, arrKeywordList.get(kI), "0", grpName);
						} else {
							keywordRecords = fileBean.getKeywordRecordFields(p, arrKeywordList.get(kI), "", "");
						}

						JSONObject grpObj = new JSONObject();
						JSONArray arrGrpVal = null;

						// Group-based keywords are keyed by the first column, which is dropped
						// from each row; other keywords collect all columns under "_G". Example:
						// group-based records {"g1","a","b"}, {"g1","c"}, {"g2","d"} give
						// {"g1":[["a","b"],["c"]],"g2":[["d"]]}. When getKeywordRecordFields
						// returns null, "data" is an empty object rather than missing.
						if (keywordRecords != null) {
							for (int i = 0; i < keywordRecords.length; i++) {
								arrGrpVal = new JSONArray();
								for (int ii = 0; ii < keywordRecords[i].length; ii++) {
									if (ii == 0 && keywordInfo.getIsGroupBased() == true) {
										// group name column is not added for group based keywords
									} else {
										arrGrpVal.add(keywordRecords[i][ii]);
									}
								}
								if (keywordInfo.getIsGroupBased() == true) {
									Object val = grpObj.get(keywordRecords[i][0]);
									if (val == null) {
										ArrayList groupRows = new ArrayList();
										groupRows.add(arrGrpVal);
										grpObj.put(keywordRecords[i][0], groupRows);
									} else {
										((ArrayList) val).add(arrGrpVal);
										grpObj.put(keywordRecords[i][0], val);
									}
								} else {
									Object val = grpObj.get("_G");
									if (val == null) {
										ArrayList groupRows = new ArrayList();
										groupRows.add(arrGrpVal);
										grpObj.put("_G", groupRows);
									} else {
										((ArrayList) val).add(arrGrpVal);
										grpObj.put("_G", val);
									}
								}
							}
							jsonKeyInfoObj.put("data", grpObj);
						} else {
							jsonKeyInfoObj.put("data", grpObj);
						}
						jsonKeyObj.put(arrKeywordList.get(kI), jsonKeyInfoObj);
					}
				}

			}
			return jsonKeyObj.toJSONString();
		} catch (Exception e) {
			log.trace("Error in method = {}", e);
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Writes submitted keyword rows into the scenario and saves it. The map is keyword, then group
	 * name ("_G" for rows without a group), then rows, then fields. Returns "success" when done or
	 * when the map is null (nothing is written then), okHandler's message text in mode "2", and an
	 * error string naming the scenario on any exception.
	 */
	public String saveHandler(ScenRequestParam param) {
		try {
			Properties p = null;
			StringBuffer errMsg = new StringBuffer("");

			String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
			String userName = param.getUserName() == null ? "dorrerio" : param.getUserName();
			String scenName = param.getScenName() == null ? "" : param.getScenName();
			String testRunNum = param.getTestRunNum() == null ? "" : param.getTestRunNum();

			HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> mapKeyValues = param.getKeyValueData();

			// mode 4 is handled like mode 3
			if (scenMode.equals("4")) {
				scenMode = "3";
			}
			FileBean fileBean = new FileBean(scenMode, userName, 156);

			// converting scenario name to "/<project>/<subproject>/.<scenario>"
			if (scenMode.equals("3")) {
				String scenarioName = scenName.substring(scenName.lastIndexOf("/") + 1, scenName.length());
				String[] scenNameArr = scenName.split("/");

				scenName = "/" + scenNameArr[0] + "/" + scenNameArr[1] + "/." + scenarioName;
			}

			p = fileBean.getKeyValues(scenName, errMsg);
			if (p == null) {
				System.out.println("getKeywordData | Error in reading property");
			}

			if (mapKeyValues == null) {
				return "success";
			}

			// keyword as key and with values = grpName and its values
			for (Map.Entry<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> keywordEntry : mapKeyValues.entrySet()) {
				String strKeyword = keywordEntry.getKey();

				// sub key to grpName as key and its values
				HashMap<String, ArrayList<ArrayList<String>>> groupAndValues = keywordEntry.getValue();

				// Stored records are cleared before the submitted rows are applied, so the
				// submission replaces rather than extends them; a keyword whose rows are all empty
				// ends with no records.
				fileBean.clearKeywordValue(p, strKeyword); // clear keyword records

				// clear SCHEDULE when STYPE is REPLAY_ACCESS_LOGS
				if (strKeyword.equals("STYPE") && groupAndValues.toString().contains("REPLAY_ACCESS_LOGS")) {
					fileBean.clearKeywordValue(p, "SCHEDULE");
				}

				// update or add records
				for (Map.Entry<String, ArrayList<ArrayList<String>>> grpDataEntry : groupAndValues.entrySet()) {
					String grpName = grpDataEntry.getKey();
					ArrayList<ArrayList<String>> perGrpData = grpDataEntry.getValue();

					for (int i = 0; i < perGrpData.size(); i++) {
						ArrayList<String> alData = perGrpData.get(i);

						// Fields are joined with single spaces and trimmed, e.g. ["10","RAMP_UP"]
						// gives "10 RAMP_UP"; a row of empty strings gives "" and is skipped.
						String keyData = "";
						for (int ii = 0; ii < alData.size(); ii++) {
							keyData = keyData + alData.get(ii) + " ";
						}
						keyData = keyData.trim();

						if (!keyData.equals("")) {

							// For "_G", several rows are added as separate records, with SCHEDULE,
							// SGRP and the two HEALTH_MONITOR keywords appended at the bottom to
							// keep their order; a single row instead updates the keyword's fields
							// in place.
							if (grpName.equals("_G")){
								if (perGrpData.size() > 1) {
									if (strKeyword.equals("SCHEDULE") || strKeyword.equals("SGRP") || strKeyword.equals("HEALTH_MONITOR_DISK_FREE") || strKeyword.equals("HEALTH_MONITOR_INODE_FREE")) {
										fileBean.addKeywordRecordToBottom(p, strKeyword, keyData);
									} else {
										fileBean.addKeywordRecord(p, strKeyword, grpName, keyData);
									}
								}

								else {
									fileBean.updateKeywordFields(p, strKeyword, keyData, null, null, null, null);
								}
							}

							else {
								// Add record in case of multiple sgrp & G_URL and if their value length is greater than 1.
								if (perGrpData.size()> 1) {
									// Several rows of a named group are stored with the group name
									// in front, e.g. group "g1" and row "5 10" become "g1 5 10",
									// G_URL at the bottom; a single row is passed without the
									// prefix to updateGroupBasedKeywordFields.
									if (strKeyword.equals("G_URL")) {
										fileBean.addKeywordRecordToBottom(p, strKeyword, grpName, (grpName + " " + keyData));
									} else {
										fileBean.addKeywordRecord(p, strKeyword, grpName, (grpName + " " + keyData));
									}
								}
								else {
									fileBean.updateGroupBasedKeywordFields(p, strKeyword, keyData, grpName);
								}
							}
						}
					}
				}
			}

			// The edited properties are written back before the save, which in mode "2" goes
			// through okHandler and returns its message, possibly empty, instead of "success".
			fileBean.updateKeyValue(p, scenName);

			if (!scenMode.equals("2")) {
				fileBean.copyHottoCold(scenName);
				fileBean.saveScenHandler(p, scenName, "", userName);
			} else {
				fileBean.okHandler(p, scenName, scenName, errMsg);
				return errMsg.toString();
            }

		} catch (Exception e) {
			e.printStackTrace();
			return "Error in saving scenario " + param.getScenName();
		}
		return "success";
	}
    
	/**
	 * Builds a JSON object whose parts depend on requestType: 0 gives "_S" (plus "_ST" when
	 * isNetTestEnabled); 2 gives "_P", "_G" and the generator lists "_GL", "_UL", "_GLS"; -1 gives
	 * "_S"/"_ST" and "_P", and the generator parts only when productType is "NC". Any other
	 * requestType returns "{}". Returns null on exception. productType defaults to "NS", so -1
	 * without a product type skips the generator parts.
	 */
	public String getScriptProfileGenList(ScenRequestParam param, boolean isNetTestEnabled)
	{
		try
		{
			Properties p = null;
			
			StringBuffer errMsg = new StringBuffer("");
			String scenName = param.getScenName() == null ? "" : param.getScenName();
			String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
			String userName = param.getUserName() == null ? "dorrerio" : param.getUserName();
			String productType = param.getProductType() == null ? "NS" : param.getProductType();
			
			int requestType = param.getRequestType();
			
			if (scenMode.equals("4"))
				scenMode = "3";
		
			JSONObject jsonKeyObj = new JSONObject();
		
			if (requestType == 0 || requestType == -1)
			{
				
				new TestAssetUtility();
										
				String[] scenNameArr = scenName.split("/");
				String workPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenNameArr[0], scenNameArr[1]);
				String[] arr = workPath.split("/");
				
				// The project argument is built from the sixth, seventh, ninth and tenth
				// '/'-separated segments of the test asset path; a path with fewer segments throws
				// and the method returns null.
				String strCmdArgs = " -p " + arr[5] + "/" + arr[6] + "/" + arr[8] + "/" + arr[9];
				CmdExec cmdExec = new CmdExec();
				Vector vecCmdOut = new Vector();
				boolean cmdSucceeded = cmdExec.getResultByCommand(vecCmdOut, "nsu_show_scripts", strCmdArgs, 0, "dorrerio", null);
				
				if(cmdSucceeded && vecCmdOut!=null)
				{
					Vector tagVector = null;
					if(isNetTestEnabled)
					{
						ScenarioCommonUtils scenCmnUtil = new ScenarioCommonUtils();
						// With tagging enabled the command output is first passed through
						// getTaggedScriptList, and a separate tag list is collected in parallel
						// with the names.
						vecCmdOut = scenCmnUtil.getTaggedScriptList(vecCmdOut);
						tagVector = new Vector();
					}
				
					String[][] arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "", "-");
					
					// The same vector is emptied and refilled with names, so "_S" holds names on
					// success; when the command fails, "_S" carries whatever lines were left in
					// the vector.
					vecCmdOut.clear();
					if(arrDataValues!=null)
					{
						// Row 0 of the parsed output is skipped; each later row adds its fourth
						// field to "_S" and, with tagging, its ninth field to "_ST" at the same
						// index.
						for (int i = 1; i < arrDataValues.length; i++)
						{
							vecCmdOut.add(arrDataValues[i][3]);
							if(tagVector!=null && isNetTestEnabled)
								tagVector.add(arrDataValues[i][8]);
						}
					}		
					if(isNetTestEnabled)
						jsonKeyObj.put("_ST", tagVector);
				}						
				jsonKeyObj.put("_S", vecCmdOut);
			}
				
			if (requestType == 2 || requestType == -1)
			{					
				FileBean fileBean = new FileBean(scenMode, userName, 156);
				p = fileBean.getKeyValues(scenName, errMsg);
				if (p == null)
				{
					System.out.println("getKeywordData | Error in reading property");
				}
				
				ArrayList<String> arrList = new ArrayList<String>();
			
                // Reads the first field of the records for the pattern covering the four UP
                // keywords; "_P" is set only when getKeywordRecordOneField returns non-null, so a
                // read failure leaves it out.
                String[] arrUsers = fileBean.getKeywordRecordOneField(p, "UPLOCATION|UPACCESS|UPBROWSER|UPAL","","","0");
				if (arrUsers != null)
				{
					for (int i = 0; i < arrUsers.length; i++)
						arrList.add(arrUsers[i]);		
						
					jsonKeyObj.put("_P", arrList);	
				}	
			}	
			
			if (requestType == 2 || (requestType == -1 && productType.equals("NC")))
			{
				String strCmdName1 = "nc_admin";
				String  strCmdArgs1 = "-o show";
				CmdExec cmdExec1 = new CmdExec();
				Vector vecController = new Vector();
				String[][] genDataArr1;
		 	 	boolean cmdSucceeded = cmdExec1.getResultByCommand(vecController, strCmdName1, strCmdArgs1, 0, "dorrerio", "root");
		 	 	if(cmdSucceeded && (vecController!=null))
			 	 {	
			 	 	 genDataArr1= rptUtilsBean.getRecFlds(vecController, "", "", "|");
			 	 	 JSONArray arrData= new JSONArray();
			 	 	 if(genDataArr1!=null)
			 	 	 {
                         for(int i = 0;i < genDataArr1.length; i++)
			 	 	 	 {
                         	JSONArray arrGrpVal = new JSONArray();
                         	for(int ii = 0;ii < genDataArr1[i].length; ii++)
                         	{
                         		 // Fields beginning with "CavErr" or with "error" in any case are
                         		 // dropped, but their row is still added, possibly as an empty
                         		 // array.
                         		 if(genDataArr1[i][ii].startsWith("CavErr")||genDataArr1[i][ii].toLowerCase().startsWith("error"))
                         		 {
                         			continue;
                         		 }	
                         		 else
                         		 {
                         			arrGrpVal.add(genDataArr1[i][ii]);
                         		 }
                         	}
		 	 	 	    	arrData.add(arrGrpVal);
			 	 	    }
			 	 	 }
                        jsonKeyObj.put("_G", arrData);
			     }
		 	 	 

		 	 	 boolean isOutput = false;
		 	 	 boolean isFileExist = true;
                 CmdExec cmd = new CmdExec();
                 String command= "nsi_gen_server_api";
                 String argsForCmd = "-o getLocationDetail";
                 
                 System.out.println("Command == "+command+", Args = "+argsForCmd);
    		 	 // This overload returns the output lines directly, or null, which is handled as
    		 	 // "no generators".
    		 	 Vector<String> vecDataInfo = cmd.getResultByCommand(command, argsForCmd, 1, "dorrerio", "dorrerio");
			 	 System.out.println("Location data == "+vecDataInfo);
             
    		 	 if(vecDataInfo == null)
                 {
                	   isFileExist = false;
                	   jsonKeyObj.put("_GL", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
                	   jsonKeyObj.put("_UL", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
                	   jsonKeyObj.put("_GLS", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
                 }				
    		 	 else if(vecDataInfo.size() > 0)
                 {
    		 		 JSONArray arrData= new JSONArray();
			 	 	 JSONArray arrData1= new JSONArray();
			 	 	 JSONArray arrData2= new JSONArray();
                     for (int i = 0; i < vecDataInfo.size(); i++)
                     {
                         String[] getNameRegion = vecDataInfo.get(i).split("\\|");
                         System.out.println("Name and region === "+ Arrays.toString(getNameRegion));
                         // Lines with fewer than four '|' fields are ignored. Field 3 equal to "1"
                         // puts the entry in "_GL", and also in "_UL" when field 1 in upper case
                         // is US-EAST, US-WEST or US-CENTRAL; any other field 3 puts it in "_GLS".
                         // Example: "g1|us-west|4|1|v1" gives
                         // {"Name":"g1","Count":"4","Vendor":"v1"} in both "_GL" and "_UL".
                         if(getNameRegion.length > 3)
                         {
                        	isOutput = true;
                            if(getNameRegion[3].equals("1"))
                            {
                            	JSONObject dataValues = new JSONObject();
                               	dataValues.put("Name", getNameRegion[0]);
                               	dataValues.put("Count", getNameRegion[2]);
                               	// Field 4 is optional: its absence throws inside this try, is
                               	// printed, and the entry is still added without "Vendor".
                               	try
                               	{
                               		dataValues.put("Vendor", getNameRegion[4]);
                               	} catch (Exception e)
                               	{
                               		e.printStackTrace();
                               	}
                               	arrData.add(dataValues);
                                if(getNameRegion[1].toUpperCase().equals("US-EAST") || getNameRegion[1].toUpperCase().equals("US-WEST") || getNameRegion[1].toUpperCase().equals("US-CENTRAL"))
                                {
                                	JSONObject dataValues1 = new JSONObject();
                                	dataValues1.put("Name", getNameRegion[0]);
                                	dataValues1.put("Count", getNameRegion[2]);
                                   	try
                                   	{
                                   		dataValues1.put("Vendor", getNameRegion[4]);
                                   	} catch (Exception e)
                                   	{
                                   		e.printStackTrace();
                                	}
                                	arrData1.add(dataValues1);
                                }
                            }
                            else
                            {
                            	JSONObject dataValues2 = new JSONObject();
                            	dataValues2.put("Name", getNameRegion[0]);
                            	dataValues2.put("Count", getNameRegion[2]);
                            	try
                            	{
                            		dataValues2.put("Vendor", getNameRegion[4]);
                            	} catch (Exception e)
                            	{
				 	 	 	 	    	e.printStackTrace();
                            	}
                            	arrData2.add(dataValues2);
                            }
                         }
                     }
                     // When no line had four fields, the three keys get the error text instead of
                     // arrays, the same result as null or empty output.
                     if(isOutput == true)
                     {
				 	 	 jsonKeyObj.put("_GL", arrData);
				 	 	 jsonKeyObj.put("_UL", arrData1);
				 	 	 jsonKeyObj.put("_GLS", arrData2);
                     }
                     else
                     {
                    	 jsonKeyObj.put("_GL", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
                       	 jsonKeyObj.put("_UL", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
                       	 jsonKeyObj.put("_GLS", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
                     }
                 }
    		 	 else
                 {
                	   jsonKeyObj.put("_GL", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
                  	   jsonKeyObj.put("_UL", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
                  	   jsonKeyObj.put("_GLS", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
                 }			 
			}
			
			return jsonKeyObj.toJSONString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	return null;
	}
	
	/**
	 * Returns a JSON object mapping each script name in the "##"-separated list to an array of its
	 * page names, empty when the parser returns null. Example: scenario "p/s/scen" and script
	 * "login" give "-s p/s/scripts/login -w <user>/<profile>"; a script given as "p2/s2/x" uses
	 * its own first three segments instead. Any exception returns {"status":"error","msg":...}.
	 */
	public String getPageListByScriptName(ScenRequestParam param)
	{
		try
		{
			String userName = param.getUserName() == null ? "netstorm" : param.getUserName();
			String scenName = param.getScenName() == null ? "" : param.getScenName();
			String scriptList = param.getScriptName()== null ? "" : param.getScriptName();

			String[] scriptArr = scriptList.split("##");
			String strCmdName = "nsu_get_page";
			String[] scenNameArr = scenName.split("/");
			JSONObject scriptPageListObject = new JSONObject();
			
			for(int i=0;i<scriptArr.length;i++)
			{
			  String scriptName = scriptArr[i];
			  String strCmdArgs = "-s " + scenNameArr[0] + "/" + scenNameArr[1] + "/scripts/" + scriptName;
			  if(scriptName.lastIndexOf("/") != -1)
			  {
			    String[] tmpArr = scriptName.split("/");
			    strCmdArgs = "-s " + tmpArr[0] + "/" + tmpArr[1] + "/scripts/" + tmpArr[2];
			  }
			  // The default user name is sent as "admin" in the work-profile argument; every other
			  // user is sent as is.
			  strCmdArgs += " -w " + (userName.equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
			  Vector vecPageList = null;
			  String[] args = ( strCmdArgs ).split( "\\s" );
			  // The static setFromTool flag is reset before each parser is built, and the argument
			  // string is split on whitespace for parseOption, so names must not contain spaces.
			  GetPageList.setFromTool(false);
			  GetPageList pagelist = new GetPageList(false);
				
				pagelist.parseOption( args );
				vecPageList = pagelist.listPages( );
				
				JSONArray arrGrpVal = new JSONArray();
				if (vecPageList != null)
				{	
                   arrGrpVal.addAll(vecPageList);               
				}
				scriptPageListObject.put(scriptName, arrGrpVal);

			}
			return scriptPageListObject.toJSONString();
		}
		catch(Exception e)
		{
			log.error("Exception in getting page list = {}", e);
			JSONObject errObj = new JSONObject();
			errObj.put("status", "error");
			errObj.put("msg", "Error in getting page list.");
			return errObj.toJSONString();
		}
	}

	/**
	 * Applies submitted rows using the keyword definitions to choose between replacing (type 0)
	 * and adding (other types) records, collecting changed SCHEDULE rows for mode "2". Returns
	 * "success", okHandler's non-empty message in mode "2", or a fixed error string on any
	 * exception; a null map returns "success" without saving.
	 */
	public String saveHandlerForAllMode(ScenRequestParam param)
	{
		try
		{
			Properties p = null;
			StringBuffer errMsg = new StringBuffer("");

			String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
			String userName = param.getUserName() == null ? "netstorm" : param.getUserName();
			String scenName = param.getScenName() == null ? "" : param.getScenName();
			String groupUser = param.getGrpName() == null ? "netstorm" : param.getGrpName();
			String userRole = param.getUserRole() == null ? "guest" : param.getUserRole();
			String testRun = param.getTestRunNum() == null ? "" : param.getTestRunNum();
			boolean isUpdateScenario = param.isUpdateScenario();

			HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> mapKeyValues = param.getKeyValueData();

			// mode 4 is handled like mode 3
			if (scenMode.equals("4"))
			{
				scenMode = "3";
			}
			// This FileBean also carries the group user and role, which default to the product
			// user and "guest".
			FileBean fileBean = new FileBean(scenMode, userName, 156, groupUser, userRole);

			p = fileBean.getKeyValues(scenName, errMsg);
			if (p == null)
			{
				System.out.println("getKeywordData | Error in reading property");
			}
			
			// Merge pending RTC changes into SCHEDULE
			if (scenMode.equals("2")) {
				// Pending SCHEDULE edits are merged into p first, so setKeyForSch compares
				// submitted rows against the merged phases; a null merge result leaves SCHEDULE as
				// "".
				String updatedPhaseList = FileBean.mergeRTCChangesInScheduleKeyword(p);

				if (updatedPhaseList == null)
					updatedPhaseList = "";

				p.setProperty("SCHEDULE", updatedPhaseList);
			}			

			KeywordDefinition keywordDefn = fileBean.getKeywordDefinition();
			HashMap keywordDefMap = keywordDefn.getHashForKeywords();

			if (mapKeyValues == null)
			{
				return "success";
			}

			ArrayList<String> schArr = new ArrayList<String>();
			
			// keyword as key and with values = grpName and its values
			for (Map.Entry<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> keywordEntry : mapKeyValues.entrySet())
			{
				String strKeyword = keywordEntry.getKey();

				KeywordDefinition.Keywords keywordInfo = (KeywordDefinition.Keywords) keywordDefMap.get(strKeyword);
				if(keywordInfo == null){
					// Keywords without a definition are skipped, since their type decides how the
					// rows are applied.
					continue;
				}
				// sub key to grpName as key and its values
				LinkedHashMap<String, ArrayList<ArrayList<String>>> groupKeyAndValues = keywordEntry.getValue();

				// update or add records
				for (Map.Entry<String, ArrayList<ArrayList<String>>> grpValueEntry : groupKeyAndValues.entrySet())
				{
						String grpName = grpValueEntry.getKey();
							if(keywordInfo.getType() == 1){//not clearing the values of vector type of keywords
						  }

					ArrayList<ArrayList<String>> perGrpData = grpValueEntry.getValue();

					for (int i = 0; i < perGrpData.size(); i++)
					{
						ArrayList<String> alData = perGrpData.get(i);

						String keyData = "";
						for (int ii = 0; ii < alData.size(); ii++)
						{
							keyData = keyData + alData.get(ii) + " ";
						}
						keyData = keyData.trim();

						// Empty rows are still processed for type 0 keywords because an empty
						// scalar row means "clear"; empty rows of other types are ignored.
						if (!keyData.equals("") || keywordInfo.getType() == 0)
						{
							if (keywordInfo.getType() == 0)
							{
								log.info("Inside scalar check for keyword = {}, keyData = {}, grp name = {}", strKeyword, keyData, grpName);
								// For "_G" an empty row clears the keyword and a non-empty one
								// updates it; for a named group an empty row deletes all of that
								// group's records and a non-empty one updates them.
								if (grpName.equals("_G"))
								{
									if (keyData.equals(""))
									{
									  fileBean.clearKeywordValue(p, strKeyword);
									}
									else
									{
										fileBean.updateKeywordFields(p, strKeyword, keyData, null, null, null, null);
									}
								}
								else if (keyData.equals("")) // if group based, then delete all records
								{
									fileBean.deleteGroupBasedKeywordsOfGroup(p, strKeyword, grpName);
								}
								else
								{
									fileBean.updateGroupBasedKeywordFields(p, strKeyword, keyData, grpName);
								}								
							}
							else
							{
								log.info("Inside vector check for keyword = {}, keyData = {}, grp name = {}", strKeyword, keyData, grpName);

								// Other keyword types only add records. "_G" rows of SCHEDULE go
								// to setKeyForSch instead, which keeps those that change an
								// existing phase; named-group rows get the group name in front,
								// e.g. "g1 5".
								if (grpName.equals("_G"))
								{
									if (!keyData.equals(""))
									{
										if (strKeyword.equals("SCHEDULE"))
										{
											 this.setKeyForSch(p, keyData, schArr,fileBean);
										}
										else
										{
											fileBean.addKeywordRecord(p, strKeyword, "", keyData);
										}
									}
								}
								else if (!keyData.equals(""))
								{
									fileBean.addKeywordRecord(p, strKeyword, grpName, (grpName + " " + keyData));
								}
							}
						}
					}
				}
			}
			// When any SCHEDULE row was collected, SCHEDULE is removed and rebuilt from just the
			// collected rows, in collection order.
			if(schArr.size() > 0)//means rtc changes need to be applied in the scenario file.
			{
				p.remove("SCHEDULE");
				for(int i = 0; i < schArr.size(); i++)
				{
			           fileBean.addKeywordRecord(p, "SCHEDULE", "", schArr.get(i));
				}
			}
			fileBean.updateKeyValue(p, scenName);

			if (!scenMode.equals("2"))
			{
				fileBean.copyHottoCold(scenName);
				fileBean.saveScenHandler(p, scenName, "", userName);
			}
			else
			{
				fileBean.okHandler(p, scenName, scenName, errMsg);
				//saving RTC data into the original scenario
				if(errMsg.toString().toLowerCase().contains("successful") && isUpdateScenario)
				{
					ScenarioUtility scenUty = new ScenarioUtility();
					String scenarioName = scenUty.scenarioNameFromSummaryTop(testRun);
					this.updateScenarioOnRTC(schArr, "SCHEDULE", scenarioName, param, errMsg);
				}          
				if(errMsg.toString().equals(""))
					return "success";
				else
				return errMsg.toString();
            }

		}
		catch (Exception e)
		{
			return "Error in applying run time changes.";
		}
		return "success";
	}
	
	/**
	 * Adds rowData to schAr when it changes an existing SCHEDULE phase: a stored record that
	 * contains the phase name, has the same phase type in field 1 and differs from rowData. Rows
	 * are read as field 1 = phase type and field 2 = phase name; in group mode field 0 is the
	 * group. Example: stored "g1 RAMP_UP ph1 10" and row "g1 RAMP_UP ph1 20" add the row; an
	 * identical row is not added. A row is never added twice.
	 */
	public void setKeyForSch(Properties p, String rowData, ArrayList<String> schAr, FileBean bean)
	{
		String scheduleType = p.getProperty("SCHEDULE_BY");//checking scenarioType 
		if(!(scheduleType.equals("GROUP")))//ScenarioType is scenario
		{
     		String schValue = p.getProperty("SCHEDULE");
     		String[] scheduleRecords = rptUtilsBean.split(schValue, "|");

     		String[] tmpArr = rowData.split(" ");
     		String phaseType = tmpArr[1];
     		String phaseName = tmpArr[2];

     		for (int i = 0; i < scheduleRecords.length; i++)
     		{
         		// The phase name is matched as a substring anywhere in the record, so the phase
         		// type check narrows it; the first record passing both checks ends the search, and
         		// records failing the type check let it continue.
         		if(scheduleRecords[i].indexOf(phaseName) != -1)
         		{
             		String[] arrData = scheduleRecords[i].split(" ");
					
             		if (arrData[1].equals(phaseType) && (!scheduleRecords[i].equals(rowData)))
             		{
            		   if(!schAr.contains(rowData))
            		   {
                   		  schAr.add(rowData);//means it is on rtc
            		   }
                 		  return;
             		}
				} 
   		     }
		} 
		else//scheduleType is group
		{
   			   long starttime, endtime ;
   			   starttime = System.currentTimeMillis();

   			   String[] tmpArr = rowData.split(" ");
   			   String grpName = tmpArr[0];//group name 
   			   grpName = grpName.trim();
   			   String phaseName = tmpArr[2];
     		   String phaseType = tmpArr[1];

     		   // In group mode only that group's SCHEDULE records are searched, each rejoined with
     		   // spaces so it can be compared with rowData as a whole line.
     		   String[][] arrData = bean.getKeywordRecordFields(p, "SCHEDULE", "0", grpName);

     		   if(arrData != null)
     		   {
        		   // for each records of the grp
                   for(int i = 0; i < arrData.length; i++)
                   {
                       String grpRecord = rptUtilsBean.strArrayToStr(arrData[i], " ");
        		       if(grpRecord.indexOf(phaseName) != -1)
        		       {
                           String[] arrGrpData = grpRecord.split(" ");
                           
        		           if (arrGrpData[1].equals(phaseType) && (!grpRecord.equals(rowData)))
        		           {
                             if(!schAr.contains(rowData))
                                schAr.add(rowData);
                        		break;
                       	   } 
        		       }
        		    }
     		   }
  		       endtime = System.currentTimeMillis();
	           long l = endtime - starttime;
		}
	}
	
	/*updating Test Name and starting Test*/
	public String startTest(ScenRequestParam param, String testName, boolean isForceFully, String userRole, String productKey, String paramForInitialize, boolean isSkipTest)
	{
		String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
		String userName = param.getUserName() == null ? "netstorm" : param.getUserName();
		String scenName = param.getScenName() == null ? "" : param.getScenName();

		try
		{
			if (scenMode.equals("4"))
			{
				scenMode = "3";
			} 

			FileBean fileBean = new FileBean(scenMode, userName, 156);

			// Only the null result is checked here; the name used for reading and saving
			// afterwards is still scenName as passed in.
			if (openScenByMode(fileBean, scenMode, scenName, "", userName) == null)
				throw new IOException("Scenario " + scenName + " could not be opened");

			Properties p;
			StringBuffer errMsg = new StringBuffer("");
			if ((p = fileBean.getKeyValues(scenName, errMsg)) == null)
			{
				System.out.println("getKeywordData | Error in reading property");
			}
			else
			{
				//test name will come in encoded form
				p.setProperty("TNAME", URLDecoder.decode(testName, "ISO-8859-1"));
			}			

			fileBean.updateKeyValue(p, scenName);					

			fileBean.copyHottoCold(scenName);
			fileBean.saveScenHandler(p, scenName, "", userName);

			// Example: user "u1", not forced, paramForInitialize "NA", no skip gives "-n
			// proj/sub/scen -S gui -u u1 -W u1/<profile>". A forced start replaces the base with
			// extra "-f 2 -w 0"; "-F" is added for any other paramForInitialize, and a null one
			// throws into the catch; "-j 1" is added when isSkipTest.
			String strCmdArgs = "-n " + scenName + " -S gui -u " + userName;

			if(isForceFully)
				strCmdArgs = "-n " + scenName + " -S gui -u " + userName + " -f 2 -w 0";
			
			if(!paramForInitialize.equals("NA"))
				strCmdArgs = strCmdArgs + " -F";
			
			if(isSkipTest)
				strCmdArgs = strCmdArgs + " -j 1";
	
			strCmdArgs = strCmdArgs + " -W " + (userName.equals("dorrerio")?"admin":userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
	
			String strCmdName = "nsu_start_test";
	
			Vector vecCmdOutput = new Vector();
			CmdExec cmdExec = new CmdExec();
	
			boolean cmdSucceeded = cmdExec.getResultByCommand(vecCmdOutput, strCmdName, strCmdArgs, 0, userName, null);
			int exitValue = cmdExec.getExitValue();
	
			if (cmdSucceeded && !isForceFully) // For success
			{
				String output = "";
				if(vecCmdOutput.size()==1)
				{
					output = vecCmdOutput.get(0).toString();
					// A single output line is expected to be pipe-separated with the run number in
					// field 1, which goes into the audit log; the line is returned unchanged.
					CavAuditLogger.log(3, userName, productKey, "Load Generation::Start Test", ActivityName.START_TEST.getActivityName(), "Test "+output.split("\\|")[1]+" initialized successfully");
					return output;
				}
				else
				{
					output = getTestRunNumberFromOutput(vecCmdOutput,1);
					CavAuditLogger.log(3, userName, productKey, "Load Generation::Start Test", ActivityName.START_TEST.getActivityName(), "Test "+output+" initialized successfully");
					return "SUCCESS|" + output;
				}
			}
			else if(cmdSucceeded && isForceFully)
			{
				StringBuffer sb = new StringBuffer();
				
				for (int i = 0; i < vecCmdOutput.size(); i++)
				{
					sb.append(vecCmdOutput.get(i).toString());
				}
				return sb.toString();
			} 
			else 
			{
				StringBuffer str = new StringBuffer();

				Scenario scen = new Scenario();
				str = scen.getFormattedTestRunMsg(vecCmdOutput, "scenario");

				// Exit value 10 rebuilds the message from the raw lines: text read as ISO-8859-1
				// is turned back into its bytes and decoded as UTF-8, the part after the first '|'
				// is kept, a leading quote drops the first and last characters, single quotes
				// become '.', and lines end with "\n\r". Example: E|"can't run" gives "can.t run".
				if (exitValue == 10)
				{
					str = new StringBuffer();
					
					for (int i = 0; i < vecCmdOutput.size(); i++)
					{
						String cmdVecErrLine = vecCmdOutput.get(i).toString().trim();
						byte[] pText = cmdVecErrLine.getBytes(StandardCharsets.ISO_8859_1);
						String cmdErrLine = new String(pText, StandardCharsets.UTF_8);

						String arr[] = rptUtilsBean.split(cmdErrLine, "|");
						if (arr.length > 1)
						{
							cmdErrLine = arr[1];
						}
						if (cmdErrLine.length() > 0 && (cmdErrLine.charAt(0) == '"'))
							cmdErrLine = cmdErrLine.substring(1, cmdErrLine.length() - 1);
						cmdErrLine = rptUtilsBean.replace(cmdErrLine, "'", ".");
						str.append(cmdErrLine + "\n\r");
					}

					return "ISRUNNING|" + str.toString();
				}
	
				return str.toString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "Error in start scenario. Scenario name : " + scenName + ", user : " +userName;
	}

	/**
	 * Starts the scenario for a scheduled run without saving it first. Returns "SUCCESS | ...|<run
	 * number>" or "ERROR|<formatted message>|<run number or NA>", and an error text naming
	 * scenario and user on exception.
	 */
	public String startTestForSchedule(ScenRequestParam param, String testName, String waitTime)
	{
		String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
		String userName = param.getUserName() == null ? "dorrerio" : param.getUserName();
		String scenName = param.getScenName() == null ? "" : param.getScenName();
		String userRole = param.getUserRole() == null ? "admin" : param.getUserRole();
		String profileName = param.getProfileName() == null ? "default" : param.getProfileName();

		try
		{
			if (scenMode.equals("4"))
			{
				scenMode = "3";
			} 
			// Example: scenario "p/s/scen", name "T1", wait "30", user "u1" give "-n p/s/scen -S
			// scheduler -N T1 -w 30 -u u1 -W <static profile path>"; a test name with spaces
			// splits into extra arguments here.
			String strCmdArgs = "-n " + scenName + " -S scheduler -N " + testName + " -w " + waitTime + " -u " + userName;
			strCmdArgs += " -W " + TestAssetUtility.getStaticWorkProfilePath(userName, profileName);

			String strCmdName = "nsu_start_test";

			Vector vecCmdOutput = new Vector();
			CmdExec cmdExec = new CmdExec();

			boolean cmdSucceeded = cmdExec.getResultByCommand(vecCmdOutput, strCmdName, strCmdArgs, 0, userName, null);
			if (cmdSucceeded) //successfully started
			{
				// Passing the last index makes the last output line the run number when the
				// success phrase is not found; when it is found, the line after it is used.
				String trNum = getTestRunNumberFromOutput(vecCmdOutput, vecCmdOutput.size() - 1);
				return "SUCCESS | NetStorm test started successfully." + "|" +trNum;
			} 
			else 
			{
                String trNum = "NA";
                // A failed start may still report a run number in a "Starting Test run N" line;
                // the text after the phrase is kept with its leading space, otherwise "NA".
                for(int i =0; i < vecCmdOutput.size();i++) {
                	String line = vecCmdOutput.get(i).toString();
                	if(line.contains("Starting Test run ")){
                	 	 trNum = line.split("Starting Test run")[1];
                	 	 break;
                	}
                }
                	
				StringBuffer str = new StringBuffer();

				Scenario scen = new Scenario();
				str = scen.getFormattedTestRunMsg(vecCmdOutput, "script");

				return "ERROR|" + str.toString().trim() + "|" + trNum;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "Error in start scenario. Scenario name : " + scenName + ", user : " +userName;
	}

	/**
	 * Deletes scenarios or profiles named in the keyword list. Mode "0" entries are "type,name"
	 * pairs passed to del; an entry without a comma throws, and the exception is not caught here,
	 * so it reaches the caller after earlier entries were already deleted.
	 */
	public void deleteScenOrProfile(ScenRequestParam param)
	{
		StringBuffer errMsg = new StringBuffer("");

		String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
		String userName = param.getUserName() == null ? "netstorm" : param.getUserName();

		ArrayList<String> arrKeywordList = param.getKeyword() == null ? new ArrayList<String>() : param.getKeyword();
		FileBean fileBean = new FileBean();

		// mode 4 is handled like mode 3
		if (scenMode.equals("4"))
		{
			scenMode = "3";
		}
		
		if (scenMode.equals("0"))
		{
        	for (int i = 0; i < arrKeywordList.size(); i++)
        	{
        		String[] tmpArr = arrKeywordList.get(i).split(",");
        		
        		// "YAML" entries get a second del of tmpArr[0] + ".yaml" with an empty second
        		// argument.
        		if(tmpArr[0].equals("YAML"))
        		{
        			fileBean.del(tmpArr[0], tmpArr[1]);
        			fileBean.del(tmpArr[0]+".yaml", "");
        		}
        		else
        			fileBean.del(tmpArr[0], tmpArr[1]);
        	}
        } 
		else 
		{
			for (int i = 0; i < arrKeywordList.size(); i++)
			{
				// Other modes pass each name with ".ssp" added to the delete command; the
				// command's output and status are not checked.
				String strCmdArgs = " -f " +arrKeywordList.get(i) + ".ssp"; 
				CmdExec cmdExec = new CmdExec();
				Vector vecCmdOut = new Vector();
				cmdExec.getResultByCommand(vecCmdOut, "nsu_delete_scenario_profile", strCmdArgs, 0, "dorrerio", null);
			} 
		}
	}

	/**
	 * Saves the submitted rows, then returns the keyword data read back afresh; the string
	 * saveHandler returns is not passed on, so a failed save shows only as unchanged data.
	 */
	public String updateScenarioProfile(ScenRequestParam param){
		try{
			//save all keywordValues
			 saveHandler(param);			 
		}catch(Exception e){
			System.out.println("Error in saving scenario");
		}
		
		return getKeywordDataList(param);
	}

	/**
	 * Turns the submitted rows into run-time change records, applies them to the running test,
	 * and, on success with the update flag, also writes QUANTITY changes into the original
	 * scenario. Returns errMsg, or "" when the map is null or on any exception, including a
	 * non-numeric test run from Integer.parseInt.
	 */
	public String updateUserSessionRTC(ScenRequestParam param, String productKey)
	{
		try
		{
			Properties p = null;
			StringBuffer errMsg = new StringBuffer("");

			String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
			String userName = param.getUserName() == null ? "netstorm" : param.getUserName();
			String scenName = param.getScenName() == null ? "" : param.getScenName();	
			int testRun = param.getTestRunNum() == null ? -1 : Integer.parseInt(param.getTestRunNum());
			String groupUser = param.getGrpName() == null ? "netstorm" : param.getGrpName();
			String userRole = param.getUserRole() == null ? "guest" : param.getUserRole();
			boolean isUpdateScenario = param.isUpdateScenario();

			HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> mapKeyValues = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>>();
						
			mapKeyValues = param.getKeyValueData();
			FileBean fileBean = new FileBean(scenMode, userName, 156, groupUser, userRole);

			p = fileBean.getKeyValues(scenName, errMsg);
			if (p == null)
			{
				System.out.println("getKeywordData | Error in reading property");
			}
			
			if (mapKeyValues == null)
			{
				return "";
			}

			ArrayList<String> rtcRecords = new ArrayList<String>();
			
			// keyword as key and with values = grpName and its values
			for (Map.Entry<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> keywordEntry : mapKeyValues.entrySet())
			{
				String strKeyword = keywordEntry.getKey();

				// sub key to grpName as key and its values
				HashMap<String, ArrayList<ArrayList<String>>> groupKeyAndValues = keywordEntry.getValue();

				// collect one RTC record per row
				for (Map.Entry<String, ArrayList<ArrayList<String>>> grpValueEntry : groupKeyAndValues.entrySet())
				{
					String grpName = grpValueEntry.getKey();

					ArrayList<ArrayList<String>> perGrpData = grpValueEntry.getValue();

					for (int i = 0; i < perGrpData.size(); i++)
					{
						ArrayList<String> alData = perGrpData.get(i);

						String keyData = "";
						for (int ii = 0; ii < alData.size(); ii++)
						{
							keyData = keyData + alData.get(ii) + " ";
						}
						keyData = keyData.trim();
						
						if (!keyData.equals(""))
						{
							// Records are the keyword, then the group unless it is "_G", then the
							// row's fields, e.g. keyword "QUANTITY", group "g1", row
							// ["INCREASE","5"] give "QUANTITY g1 INCREASE 5"; later helpers read
							// field 1 as group, field 2 as direction and field 3 as amount.
							if (grpName.equals("_G"))
							{
								keyData = strKeyword + " " + keyData;
							}
							else
							{
								keyData = strKeyword + " " + grpName + " " + keyData;
							}
							rtcRecords.add(keyData);
						}
					}
				}	
			}
			
			String[] data = rptUtilsBean.convertArrayListToStrArray(rtcRecords);
			// Changes are applied through the test run's log directory, e.g. run 1234 uses <work
			// path>/webapps/logs/TR1234.
			String path = Config.getWorkPath() + "/webapps/logs/TR" + testRun;
			fileBean.applyRunTimeChanges(path, data, testRun, scenName, false, "", "", "", errMsg);
			// Success is detected only by "successful" appearing in errMsg in any case; only then
			// is the audit entry written and the original scenario updated.
			if(errMsg.toString().toLowerCase().contains("successful") && isUpdateScenario)
			{
				CavAuditLogger.log(3, userName, productKey, "Load Generation::Scenario", ActivityName.RTC_APPLY.getActivityName(), "RTC applied for TR"+testRun);
				ScenarioUtility scenUty = new ScenarioUtility();
				String scenarioName = scenUty.scenarioNameFromSummaryTop(String.valueOf(testRun));
				this.updateScenarioOnRTC(rtcRecords, "QUANTITY", scenarioName, param, errMsg);
            }
			
			System.out.println("errMsg = "+errMsg);
			return errMsg.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	//Check scenario is compatible to NT or Not
	public boolean isScenCompatibleWithNT(String scenName, String userName, String scenMode, String testRun, String productKey)
	{
		Properties p = null;

		StringBuffer errMsg = new StringBuffer("");
		FileBean fileBean = new FileBean(scenMode, userName, 156);

		scenName = openScenByMode(fileBean, scenMode, scenName, testRun, userName);

		p = scenName == null ? null : fileBean.getKeyValues(scenName, errMsg);

		if (p == null)
		{
			System.out.println("Error in reading scenario file");
			return false;
		}

		String functionalTest = p.getProperty("FUNCTIONAL_TEST");
		// The configured setting defaults to "0", so without it every scenario gives false.
		String functionalMode = Config.getIntValue("netstorm.scenario.functionalTest", "0");
		System.out.println("functionalTest = "+ functionalTest+" , funtionalMode = "+ functionalMode);

		if("1".equals(functionalTest) && functionalMode.equals("1"))
		{
			return true;
		}
		return false;
	}
	
	/*===========================================
	 * Saves RTC data into the original scenario file and its scenario.json.
	 * @param arr(after RTC data), rtcMode(SCHEDULE or QUANTITY)
	 * @param scenario name, errMsg*/
	public boolean updateScenarioOnRTC(ArrayList<String> arr, String rtcMode, String scenName, ScenRequestParam param, StringBuffer errMsg) throws IOException
	{
		try
		{
			//get profile name from summary top
			String testRun = param.getTestRunNum() == null ? "" : param.getTestRunNum();
			ScenarioUtility scenUtil = new ScenarioUtility();			
			String profile = scenUtil.getFieldFromSummaryTop(testRun, "profile");
				
			Properties p = null;
			String userName = (param.getUserName() == null) ? "dorrerio" : param.getUserName();
			//creating fileBean and open original scenario in default/admin mode
			FileBean fileBean = new FileBean("0", param.getUserName(), 156);
			 //second arg should be 0 to open scen in default/admin/ mode
			if (openScenByMode(fileBean, "0", scenName, "-1", userName, profile) == null)
				throw new IOException("Scenario " + scenName + " could not be opened");
			p = fileBean.getKeyValues(scenName, errMsg);
                        // A scenario without PROF_PCT_MODE is treated as "NUM" from here on.
                        if(p.getProperty("PROF_PCT_MODE") == null) {
                                p.setProperty("PROF_PCT_MODE","NUM");
                        }
			
			if(rtcMode.equals("QUANTITY"))
			{
				if(p.getProperty("SCHEDULE_TYPE") == null) {
                                        errMsg.append(System.lineSeparator());
                                        errMsg.append("Warning: No update in actual scenario as SCHEDULE_TYPE keyword is not present.");
                                        errMsg.append(System.lineSeparator());
                                        return false;
				}

				if(p.getProperty("SCHEDULE_TYPE").equals("SIMPLE")) {
					if(p.getProperty("PROF_PCT_MODE") == null) {
                                                errMsg.append(System.lineSeparator());
                                                errMsg.append("Warning: No update in actual scenario as PROF_PCT_MODE is not present.");
                                                errMsg.append(System.lineSeparator());
                                                return false;
                                        }
                                        updatePropertyForScenarioOnRTC(arr, p, errMsg);		//Calling function on updating vuser for scenario	
				} else {
					if(p.getProperty("PROF_PCT_MODE") == null) {
                                                errMsg.append(System.lineSeparator());
                                                errMsg.append("Warning: No update in actual scenario as PROF_PCT_MODE is not present.");
                                                errMsg.append(System.lineSeparator());
                                                return false;
					}
					if(p.getProperty("SCHEDULE_BY") == null) {
                                                errMsg.append(System.lineSeparator());
                                                errMsg.append("Warning: No update in actual scenario as SCHEDULE_BY is not present.");
                                                errMsg.append(System.lineSeparator());
                                                return false;

                                        }
					if(p.getProperty("SCHEDULE_BY").equals("SCENARIO")) {
						if(p.getProperty("PROF_PCT_MODE").equals("NUM")) {
							updatePropertyForScenarioOnRTC(arr, p, errMsg);		//Calling function on updating vuser for scenario	
						} else {
							// SCENARIO schedule in percentage mode: RAMP_UP rows (field 2) hold
							// counts in field 3. Example: ramp-ups 10 and 20 give 30; record
							// INCREASE 5 gives 35; two ramp-ups give 17 each plus the remainder 1
							// on the last, so 17 and 18. Any direction other than INCREASE
							// subtracts.
							String[] scheduleArr = p.getProperty("SCHEDULE").split("\\|");
							ArrayList<Integer> indexOfRampUp = new ArrayList<Integer>();
							float vuser = 0;
							float oldVuser = 0;
							for(int j=0;j<scheduleArr.length;j++) {
								String[] dataScheduleArr = scheduleArr[j].split(" ");
                                if(dataScheduleArr[2].equals("RAMP_UP")) {
                                	vuser += Float.parseFloat(dataScheduleArr[3]);//Adding vuser of ramp up
                                    indexOfRampUp.add(j);
								}
							}
							oldVuser = vuser;
							for(int i = 0; i < arr.size(); i++) {
								String data = arr.get(i);
								String[] dataArr = data.split(" ");
								if(dataArr[0].equals("QUANTITY")) {
									if(dataArr[2].equals("INCREASE")) {
										vuser += Float.parseFloat(dataArr[3]);
									} else {
										vuser -= Float.parseFloat(dataArr[3]);
									}
								}
							}

                                                        if(vuser <= 0) {
                                                                errMsg.append(System.lineSeparator());
                                                                errMsg.append("Warning: No update in actual scenario as count of virtual users will become less than or equal to ZERO on applying RTC.");
                                                                errMsg.append(System.lineSeparator());
                                                                return false;
                                                        }
							// Truncation and the remainder keep the ramp-up total equal to the
							// integer part of vuser.
							int userToAdd = (int)(vuser / indexOfRampUp.size());
							int mod = (int)vuser % indexOfRampUp.size();
							for(int z = 0; z < indexOfRampUp.size();z++) {
								String[] dataScheduleArr = scheduleArr[indexOfRampUp.get(z)].split(" ");
								if(z == indexOfRampUp.size() - 1) {
									dataScheduleArr[3] = String.valueOf(userToAdd + mod);
								} else {
									dataScheduleArr[3] = String.valueOf(userToAdd);
								}
								scheduleArr[indexOfRampUp.get(z)] = rptUtilsBean.strArrayToStr(dataScheduleArr, " ");
							}
							p.setProperty("SCHEDULE", rptUtilsBean.strArrayToStr(scheduleArr, "|"));	
							// Group percentages are then recomputed against the new total,
							// starting from their shares of the old total.
							updatePctInSGRPForGrp(arr, p, vuser, oldVuser,errMsg);
						}
					} else {
						if(p.getProperty("PROF_PCT_MODE").equals("NUM")) {
                                                        updatePropertyForScenarioOnRTC(arr, p, errMsg);         //Calling function on updating vuser for scenario
                                                } else {
							// GROUP schedule in percentage mode: each record adjusts the first
							// RAMP_UP row of its group by its amount, truncated to int. Example:
							// ramp-up 10 with DECREASE 4 gives 6; DECREASE 10 gives 0, which is
							// rejected.
							String[] sgrpArr = p.getProperty("SGRP").split("\\|");
							String[] scheduleArr = p.getProperty("SCHEDULE").split("\\|");
							for(int i = 0; i < arr.size(); i++) {
								String[] dataArr = arr.get(i).split(" ");
								for(int j = 0; j < sgrpArr.length; j++) {
									String[] grpData = sgrpArr[j].split(" ");
									if(grpData[0].equals(dataArr[1])) {
										for(int k = 0; k < scheduleArr.length; k++) {
											String[] dataScheduleArr = scheduleArr[k].split(" ");
											if(dataScheduleArr[0].equals(grpData[0]) && dataScheduleArr[2].equals("RAMP_UP")) {
												int sum = 0;
												if(dataArr[2].equals("INCREASE")) {
													sum = (int)(Float.parseFloat(dataScheduleArr[3]) + Float.parseFloat(dataArr[3]));
												} else {
													sum = (int)(Float.parseFloat(dataScheduleArr[3]) - Float.parseFloat(dataArr[3]));
												}
                                                                                                //checking the sum value is negative or zero 
                                                                                                if(sum <= 0) {
                                                                                                        errMsg.append(System.lineSeparator());
                                                                                                        errMsg.append("Warning: No update in actual scenario as count of virtual users will become less than or equal to ZERO on applying RTC.");
                                                                                                        errMsg.append(System.lineSeparator());
                                                                                                        return false;
                                                                                                }


												dataScheduleArr[3] = String.valueOf(sum);
												scheduleArr[k] = rptUtilsBean.strArrayToStr(dataScheduleArr, " ");
												break;
											}
										}
									}
								}
							}
							p.setProperty("SCHEDULE", rptUtilsBean.strArrayToStr(scheduleArr, "|"));				
						}
                                        }
				}
			}
			else if(rtcMode.equals("SCHEDULE"))
			{
				// Each stored phase whose name (field 2) and type (field 1) equal an RTC row's is
				// replaced by that row whole, e.g. "g1 RAMP_UP ph1 10" by "g1 RAMP_UP ph1 20";
				// phases without a match stay as they were.
				String schStr = p.getProperty("SCHEDULE");
				String[] scenSchArr = schStr.split("\\|");
				String[] rtcSchArr = rptUtilsBean.convertArrayListToStrArray(arr);
				
				for(int i = 0; i < scenSchArr.length; i++)
				{
					String[] scenSchTmpArr =  scenSchArr[i].split(" ");
					for(int j = 0; j < rtcSchArr.length; j++)
					{
						String[] rtcSchTmpArr = rtcSchArr[j].split(" ");
						if(scenSchTmpArr[2].equals(rtcSchTmpArr[2])) //if phase name equals
						{
							if(scenSchTmpArr[1].equals(rtcSchTmpArr[1])) //if phase type equals
							{
								scenSchArr[i] = rtcSchArr[j];
								break;	//break loop
							}
						}
					}
				}
				
				String scheduleStr = rptUtilsBean.strArrayToStr(scenSchArr, "|");
				p.setProperty("SCHEDULE",scheduleStr);
			}
			
			//convert scen name to fullpath for writing or saving scenario
			ScenarioFileUtility scenFileUtil = new ScenarioFileUtility();
			String[] scenNameArr = scenName.split("/");
			// A non-empty profile from the run summary selects the test asset path; otherwise the
			// user's active work profile is used.
			String scenarioPath = scenFileUtil.getScenarioConfPath(TestAssetUtility.getTAPath(userName, !profile.equals("")? profile : TestAssetUtility.getActiveWorkProfile(userName), scenNameArr[0], scenNameArr[1]) + "scenarios/", scenNameArr[2], false, false, userName);
			//removing extension from scenario name for reading json file
			scenarioPath = scenarioPath.endsWith(".conf")?scenarioPath.substring(0, scenarioPath.indexOf(".conf")):scenarioPath;
			//read scenario json data
			String scenarioJSONData = scenFileUtil.readScenarioJSON(scenarioPath + "/scenario.json");
			//parse json data
			JSONParser parser = new JSONParser();
			JSONObject scenObj = new JSONObject();
			
			try {
				// A parse failure is only logged, leaving scenObj empty.
				scenObj = (JSONObject)parser.parse(scenarioJSONData);
			} catch(ParseException e) {
				log.error("Error in parsing scenario json = {}", e);
			}

		    JSONObject scenarioObject = (JSONObject)scenObj.get("scenario");
		    // For each listed keyword that has a value in p and an object with a "_G" array in the
		    // JSON, "_G" is replaced by the value split on '|' and then on spaces, e.g. "g1
		    // RAMP_UP 10|g2 RAMP_UP 5" gives [["g1","RAMP_UP","10"],["g2","RAMP_UP","5"]].
		    // Keywords missing in either place are left as they are.
		    String[] updateKeywordArr = {"SCHEDULE", "SGRP", "SCHEDULE", "TARGET_RATE", "NUM_USERS"};
			for(int i = 0; i < updateKeywordArr.length;i++) {
				String keywordValue = p.getProperty(updateKeywordArr[i]);
				if(keywordValue != null) {
					JSONObject scenKeyObj = (JSONObject)scenarioObject.get(updateKeywordArr[i]);
					if(scenKeyObj != null) {
						JSONArray scenKeyArr = (JSONArray)scenKeyObj.get("_G");
						if(scenKeyArr != null) {
							JSONArray newScenArr = new JSONArray();
							String[] keywordValueArr = keywordValue.split("\\|");
							for(int j = 0 ; j < keywordValueArr.length;j++) {
								String keyValue = keywordValueArr[j];
								String[] keyValueArr = keyValue.split(" ");
								newScenArr.add(keyValueArr);
							}
							scenKeyObj.put("_G", newScenArr);
						}
					}
				}
			  	
			}
			// The JSON is written before the properties, and a write failure returns before the
			// .conf save.
			if(!scenFileUtil.writeJSONDataInFile(scenarioPath + "/scenario.json",scenObj)) {
                                errMsg.append(System.lineSeparator());
                                errMsg.append("Warning: Error in updating RTC in new scenario.");
                                errMsg.append(System.lineSeparator());
                                return false;
                        }

			//saving properties, one request at a time under the shared profile setting
			synchronized (TestAssetUtility.class) {
				TestAssetUtility.customProfile = profile;
				try {
					fileBean.updateKeyValue(p, scenName);
					fileBean.copyHottoCold(scenName);
					fileBean.saveScenHandler(p, scenName, "", userName);
				} finally {
					TestAssetUtility.customProfile = "";
				}
			}
		}catch(Exception e){
			log.error("Exception in saving data in original scenario = {}",e);
			errMsg.append(System.lineSeparator());
			errMsg.append("Warning: Error in updating RTC in actual scenario.");
			errMsg.append(System.lineSeparator());
			return false;
		}
		return true;
	}	
	
	/**
	 * Rewrites field 6 of each SGRP record as a percentage of totalVuser, starting from each
	 * group's share of oldVuser plus its QUANTITY changes. Example: old total 30, groups at 40 and
	 * 60 percent hold 12 and 18; INCREASE 5 for the first gives 17; new total 35 gives about 48.57
	 * and 51.43. Records naming no SGRP group are ignored, and true is returned unconditionally.
	 */
	private boolean updatePctInSGRPForGrp(ArrayList<String> arr, Properties p, float totalVuser, float oldVuser,StringBuffer errMsg) {
		
		String[] sgrpArr = p.getProperty("SGRP").split("\\|");
		// users of each group before the changes; every group's percentage is then taken against the new total
		float[] grpVusers = new float[sgrpArr.length];
		for(int j = 0; j < sgrpArr.length; j++) {
			grpVusers[j] = (Float.parseFloat(sgrpArr[j].split(" ")[6]) / 100) * oldVuser;
		}
		for(int i = 0; i < arr.size();i++) {
			String[] dataArr = arr.get(i).split(" ");
			if(dataArr[0].equals("QUANTITY")) {
				for(int j = 0; j < sgrpArr.length; j++) {
					String[] grpData = sgrpArr[j].split(" ");
					if(grpData[0].equals(dataArr[1])) {
						if(dataArr[2].equals("INCREASE")) {
							grpVusers[j] += Float.parseFloat(dataArr[3]);
						} else {
							grpVusers[j] -= Float.parseFloat(dataArr[3]);
						}
						break;
					}
				}
			}
		}
		for(int j = 0; j < sgrpArr.length; j++) {
			String[] grpData = sgrpArr[j].split(" ");
			float newPct = (grpVusers[j] / totalVuser) * 100;
			grpData[6] = String.valueOf(newPct);
			sgrpArr[j] = rptUtilsBean.strArrayToStr(grpData, " ");
		}
		p.setProperty("SGRP", rptUtilsBean.strArrayToStr(sgrpArr, "|"));
		return true; 
	}


	/**
	 * In "PCT" mode, adjusts TARGET_RATE (for STYPE FIX_SESSION_RATE) or NUM_USERS by the QUANTITY
	 * records and recomputes group percentages; otherwise adjusts each group's count in SGRP field
	 * 6. Example: NUM_USERS 100 with INCREASE 20 and DECREASE 5 gives 115, and group percentages
	 * are recomputed from shares of 100 against 115. Returns false with a warning when a count
	 * truncates to zero or below.
	 */
	private boolean updatePropertyForScenarioOnRTC(ArrayList<String> arr, Properties p,StringBuffer errMsg) {
		
		if(p.getProperty("PROF_PCT_MODE").equals("PCT")) {
			float numUsers = -1;
			if(p.getProperty("STYPE").equals("FIX_SESSION_RATE")) {
				numUsers = Float.parseFloat(p.getProperty("TARGET_RATE"));
			} else {
				numUsers = Float.parseFloat(p.getProperty("NUM_USERS"));
			}
	
			float oldNumUsers = numUsers;
			boolean isSessionRecord = false;
			for(int i = 0; i < arr.size(); i++) {
				String data = arr.get(i);
				String[] dataArr = data.split(" ");
				// A record of at least seven fields whose seventh is "SESSIONS" stops the scan,
				// and the user count is then left unchanged even for records already added up.
				if(dataArr.length >= 7) {
					if(dataArr[6].equals("SESSIONS")) {
						isSessionRecord = true;
						break;
					}
				} 
				if(dataArr[0].equals("QUANTITY")) {
					
					if(dataArr[2].equals("INCREASE")) {
						numUsers += Float.parseFloat(dataArr[3]);
					} else {
						numUsers -= Float.parseFloat(dataArr[3]);
					}
				}
			}
		
			// a SESSIONS record leaves the user count unchanged
			if(!isSessionRecord) {
                        // The total is truncated, so 0.6 users becomes 0 and is rejected.
                        int vuser = (int)numUsers;
                        if(vuser <= 0) {
                                errMsg.append(System.lineSeparator());
                                errMsg.append("Warning: No update in actual scenario as count of virtual users will become less than or equal to ZERO on applying RTC.");
                                errMsg.append(System.lineSeparator());
                                return false;
                        }
			
		
			if(p.getProperty("STYPE").equals("FIX_SESSION_RATE")) {
				p.setProperty("TARGET_RATE", String.valueOf(vuser));	
				updatePctInSGRPForGrp(arr, p, vuser, oldNumUsers, errMsg);
			} else {
				p.setProperty("NUM_USERS", String.valueOf(vuser));
				updatePctInSGRPForGrp(arr, p, vuser, oldNumUsers, errMsg);
			}
			}
		 } else {
			 String[] sgrpArr = p.getProperty("SGRP").split("\\|");
			 boolean isSessionRecord = false;
			 for(int i = 0; i < arr.size(); i++) {
				String data = arr.get(i);
				String[] dataArr = data.split(" ");
				if(dataArr.length >= 7) {
					if(dataArr[6].equals("SESSIONS")) {
						isSessionRecord = true;
						break;
					}
				}
				for(int j = 0; j < sgrpArr.length; j++) {
					String[] grpData = sgrpArr[j].split(" ");
					if(grpData[0].equals(dataArr[1])) {
						if(dataArr[0].equals("QUANTITY")) {
							// Field 6 is the group's own count here; each record changes only the
							// first SGRP record with its group name.
							float numUser = Float.parseFloat(grpData[6]);
							if(dataArr[2].equals("INCREASE")) {
								numUser += Float.parseFloat(dataArr[3]);
							} else {
								numUser -= Float.parseFloat(dataArr[3]);
							}
							int vuser = (int)numUser;
                            if(vuser <= 0) {
                                    errMsg.append(System.lineSeparator());
                                    errMsg.append("Warning: No update in actual scenario as count of virtual users will become less than or equal to ZERO on applying RTC.");
                                    errMsg.append(System.lineSeparator());
                                    return false;
                            }
							grpData[6] = String.valueOf(vuser);
							String newSgrpData = rptUtilsBean.strArrayToStr(grpData, " ");
							sgrpArr[j] = newSgrpData;
							break;
						}
					}
				}
			 }
			 // a SESSIONS record leaves SGRP unchanged
			 if(!isSessionRecord) {
			 String sgrpString  = rptUtilsBean.strArrayToStr(sgrpArr,"|");
			 p.setProperty("SGRP", sgrpString);
			 }
		 }

			 // SIMPLE schedules also get their session-count durations adjusted for the same
			 // records.
			 if(p.getProperty("SCHEDULE_TYPE").equals("SIMPLE")) {
                                 updateDurationInCaseOfSessions(arr, p,errMsg);
                         }
		 return true;
	}

        /**
         * Adjusts session counts in SCHEDULE rows with field 2 "DURATION" and field 3 "SESSIONS",
         * where field 4 is the count and field 5 picks the check. Flag "0" requires the new count
         * to be at least the user count (the group's SGRP field 6, or the sum over all groups);
         * flag "1" requires it to be at least 0. Example: 100 sessions with DECREASE 30 give 70,
         * rejected when flag "0" and 80 users. Returns false with a warning on rejection, true
         * after writing SCHEDULE.
         */
        public boolean updateDurationInCaseOfSessions(ArrayList<String> arr, Properties p, StringBuffer errMsg) {
                String[] rtcArr = rptUtilsBean.convertArrayListToStrArray(arr);
                String[] scheduleArr = p.getProperty("SCHEDULE").split("\\|");
                String[] sgrpArr = p.getProperty("SGRP").split("\\|");
                if(p.getProperty("SCHEDULE_BY").equals("GROUP")) {
                        for(int i = 0; i < rtcArr.length; i++) {
                                String[] runtimeArr = rtcArr[i].split(" ");
                                for(int j = 0; j < scheduleArr.length; j++) {
                                        String[] schedule = scheduleArr[j].split(" ");
                                        // In GROUP mode a record changes only the first DURATION
                                        // SESSIONS row of its own group, then stops searching.
                                        if(schedule[0].equals(runtimeArr[1])) {
                                                if(runtimeArr[0].equals("QUANTITY")) {
                                                        if(schedule[2].equals("DURATION") && schedule[3].equals("SESSIONS"))  {
                                                                float numSessions = Float.parseFloat(schedule[4]);
                                                                if(runtimeArr[2].equals("INCREASE")) {
                                                                        numSessions += Float.parseFloat(runtimeArr[3]);
                                                                } else {
                                                                        numSessions -=Float.parseFloat(runtimeArr[3]);
                                                                }
								int numberSession = (int)numSessions;
								for(int z = 0; z < sgrpArr.length; z++) {
									String[] sgrpData = sgrpArr[z].split(" ");
									if(sgrpData[0].equals(runtimeArr[1])) {//group name matching of runtimeArr and sgrp
										if(schedule[5].equals("0")) {
											int vuser = Integer.parseInt(sgrpData[6]);
											if(numberSession < vuser) {//check number of sessions is less than number of users
												errMsg.append(System.lineSeparator());
												errMsg.append("Warning: No update in actual scenario as count of sessions will become less than or equal to number of users for group "+sgrpData[0]+" on applying RTC.");
												errMsg.append(System.lineSeparator());
												return false;
											}
										} else if(sgrpData[0].equals(runtimeArr[1]) && schedule[5].equals("1")) {
											if(numberSession < 0) {
												errMsg.append(System.lineSeparator());
												errMsg.append("Warning: No update in actual scenario as count of sessions will become less than or equal to ZERO for group "+sgrpData[0]+" on applying RTC.");
												errMsg.append(System.lineSeparator());
												return false;
											}
										}
									}
								}
                                                                schedule[4] = String.valueOf(numberSession);
                                                                String scheduleData = rptUtilsBean.strArrayToStr(schedule, " ");
                                                                scheduleArr[j] = scheduleData;
                                                                break;
                                                        }
                                                }
                                        }
                                }
                        }
                } else {
                        // Scenario-wide, every QUANTITY record changes every DURATION SESSIONS
                        // row, and the rewritten row is re-split for the next record, so INCREASE
                        // 10 then INCREASE 5 take 100 sessions to 115.
                        for(int i = 0; i < rtcArr.length; i++) {
                                String[] runtimeArr = rtcArr[i].split(" ");
                                for(int j = 0; j < scheduleArr.length; j++) {
                                        String[] schedule = scheduleArr[j].split(" ");
                                        if(runtimeArr[0].equals("QUANTITY")) {
                                                if(schedule[2].equals("DURATION") && schedule[3].equals("SESSIONS")) {
                                                        float numSessions = Float.parseFloat(schedule[4]);
                                                        if(runtimeArr[2].equals("INCREASE")) {
                                                                numSessions += Float.parseFloat(runtimeArr[3]);
                                                        } else {
                                                                numSessions -= Float.parseFloat(runtimeArr[3]);
                                                        }
                                                        int numberSession = (int)numSessions;
                                                        int vuser = 0;
							for(int z = 0; z < sgrpArr.length;z++) {
								String[] sgrpData = sgrpArr[z].split(" ");
								vuser += Integer.parseInt(sgrpData[6]);
							}
							if(numberSession < vuser && schedule[5].equals("0")) {
								errMsg.append(System.lineSeparator());
								errMsg.append("Warning: No update in actual scenario as count of sessions will become less than or equal to number of users on applying RTC.");
								errMsg.append(System.lineSeparator());
								return false;
							}
							if(numberSession < 0 && schedule[5].equals("1")) {
								errMsg.append(System.lineSeparator());
								errMsg.append("Warning: No update in actual scenario as count of sessions will become less than or equal to ZERO on applying RTC.");
								errMsg.append(System.lineSeparator());
								return false;

							}
				            schedule[4] = String.valueOf(numberSession);
                            String scheduleData = rptUtilsBean.strArrayToStr(schedule, " ");
                            scheduleArr[j] = scheduleData;
							}
                                        }
                                }
                        }
                }
                String schString = rptUtilsBean.strArrayToStr(scheduleArr,"|");
                p.setProperty("SCHEDULE", schString);
                return true;
        }

	/**
	 * Manual run that saves PROGRESS_MSECS "0" under "_G" into a mode "0" scenario and prints the
	 * save result.
	 */
	public static void main(String[] args)
	{
		ScenKeywordData keywordData = new ScenKeywordData();
		ScenRequestParam scP = new ScenRequestParam();

		scP.setScenName("default/default/hellhfe");
		scP.setScenMode("0");
		scP.setTestRunNum("-1");

		HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> mapKeyValues = new HashMap<String, LinkedHashMap<String,ArrayList<ArrayList<String>>>>();
		LinkedHashMap<String, ArrayList<ArrayList<String>>> gp = new LinkedHashMap<String, ArrayList<ArrayList<String>>>();
		ArrayList<ArrayList<String>> arr1 = new ArrayList<ArrayList<String>>();
		ArrayList<String> jr = new ArrayList<String>();
		jr.add("0");
		arr1.add(jr);
		gp.put("_G", arr1);
		mapKeyValues.put("PROGRESS_MSECS", gp);

		scP.setKeyValueData(mapKeyValues);
		System.out.println(",,,,,, "+keywordData.saveHandler(scP));


	}

	/**
	 * Starts the scenario in "test_script" mode without saving it first; results follow startTest,
	 * but the work profile argument uses the user name unchanged.
	 */
	public String startDebugTest(ScenRequestParam param, String userRole, String productKey)
	{
		String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
		String userName = param.getUserName() == null ? "netstorm" : param.getUserName();
		String scenName = param.getScenName() == null ? "" : param.getScenName();

		try
		{
			String strCmdArgs = "-n " + scenName + " -S test_script -u " + userName + " -W " + userName + "/" + TestAssetUtility.getActiveWorkProfile(userName);
	
			String strCmdName = "nsu_start_test";
	
			Vector vecCmdOutput = new Vector();
			CmdExec cmdExec = new CmdExec();
	
			boolean cmdSucceeded = cmdExec.getResultByCommand(vecCmdOutput, strCmdName, strCmdArgs, 0, userName, null);
			int exitValue = cmdExec.getExitValue();
	
			if (cmdSucceeded) // For success
			{
				String output = getTestRunNumberFromOutput(vecCmdOutput,1);
				CavAuditLogger.log(3, userName, productKey, "Load Generation::Start Test", ActivityName.START_TEST.getActivityName(), "Test "+output+" initialized successfully");
				return "SUCCESS|" + output;
			} else {
				StringBuffer str = new StringBuffer();

				Scenario scen = new Scenario();
				str = scen.getFormattedTestRunMsg(vecCmdOutput, "scenario");

				// Unlike startTest, the cleaned lines are appended after the formatted message
				// instead of replacing it.
				if (exitValue == 10)
				{
					for (int i = 0; i < vecCmdOutput.size(); i++)
					{
						String cmdVecErrLine = vecCmdOutput.get(i).toString().trim();
						byte[] pText = cmdVecErrLine.getBytes(StandardCharsets.ISO_8859_1);
						String cmdErrLine = new String(pText, StandardCharsets.UTF_8);

						String arr[] = rptUtilsBean.split(cmdErrLine, "|");
						if (arr.length > 1)
						{
							cmdErrLine = arr[1];
						}
						if (cmdErrLine.length() > 0 && (cmdErrLine.charAt(0) == '"'))
							cmdErrLine = cmdErrLine.substring(1, cmdErrLine.length() - 1);
						cmdErrLine = rptUtilsBean.replace(cmdErrLine, "'", ".");
						str.append(cmdErrLine + "\n\r");
					}

					return "ISRUNNING|" + str.toString();
				}
	
				return str.toString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "Error in start scenario. Scenario name : " + scenName + ", user : " +userName;
	}

	
	/**
	 * Returns "group[script]" entries built from SGRP rows under "_G" in getKeywordDataList's
	 * output, or null when that output is null, empty or "null", or on any exception. SGRP must be
	 * among the requested keywords and not group-based, or the lookups throw into the catch.
	 * Example: a row with "g1" first and "p/s/login" sixth gives "g1[login]".
	 */
	public ArrayList<String> getScriptList(ScenRequestParam param) {
		
		try {
			
			String res = getKeywordDataList(param);
			ArrayList<String> arr = new ArrayList<String>();
			
			if(res == null || res.equals("") || res.equals("null") ) {
				Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "in if -");
			    return null;
				}
			else {
				Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "in else -");
				JSONParser parser = new JSONParser();
                JSONObject json = (JSONObject) parser.parse(res);
                Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "json -"+json);
                		JSONObject sgrp = (JSONObject) json.get("SGRP");
                		Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "sgrp -" +sgrp);
                		JSONObject data = (JSONObject) sgrp.get("data");
		                Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "data -" +data);
		                
		                JSONArray gArr = (JSONArray)data.get("_G");
		                for(int i=0 ;i < gArr.size();i++) {
		                	Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "gArr item -" +gArr.get(i) + "index -"+i);
		                	JSONArray item = (JSONArray) gArr.get(i);
		                	Log.debugLogAlways("ScenKeyworddata", "getScriptList", "", "", "grp name -" +item.get(0)+",script name -"+item.get(5).toString().split("/")[2]);
		                	arr.add(item.get(0)+"["+item.get(5).toString().split("/")[2]+ "]");
		                }
			
			}
			
				 
			return arr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	

	/**
	 * Returns the "_G", "_GL", "_UL" and "_GLS" parts of getScriptProfileGenList's generator
	 * section on their own. Here the location command fills a vector created here, and its lines
	 * are used only when the command reports success; a failed command or an exception gives the
	 * error text for the three location keys.
	 */
	public String getLocationBasedGenList(ScenRequestParam param) 
	{
		JSONObject jsonKeyObj = new JSONObject();
		try 
		{		
			String strCmdName1 = "nc_admin";
			String strCmdArgs1 = "-o show";
			CmdExec cmdExec1 = new CmdExec();
			Vector vecController = new Vector();
			String[][] genDataArr1;
			boolean cmdSucceeded = cmdExec1.getResultByCommand(vecController, strCmdName1, strCmdArgs1, 0, "dorrerio", "root");
			if (cmdSucceeded && (vecController != null)) 
			{
				genDataArr1 = rptUtilsBean.getRecFlds(vecController, "", "", "|");
				JSONArray arrData = new JSONArray();
				if (genDataArr1 != null) 
				{
					for (int i = 0; i < genDataArr1.length; i++) 
					{
						JSONArray arrGrpVal = new JSONArray();
						for (int ii = 0; ii < genDataArr1[i].length; ii++) 
						{
							if (genDataArr1[i][ii].startsWith("CavErr") || genDataArr1[i][ii].toLowerCase().startsWith("error")) 
							{
								continue;
							}
							else 
							{
								arrGrpVal.add(genDataArr1[i][ii]);
							}
						}
						arrData.add(arrGrpVal);
					}
				}
				jsonKeyObj.put("_G", arrData);
			}
			
			boolean isOutput = false;
			boolean isFileExist = true;
			CmdExec cmd = new CmdExec();
			String command = "nsi_gen_server_api";
			String argsForCmd = "-o getLocationDetail";

			System.out.println("Command == " + command + ", Args = " + argsForCmd);
			Vector<String> vecDataInfo = new Vector<>();
			boolean cmdExecStatus = cmd.getResultByCommand(vecDataInfo, command, argsForCmd, 1, "dorrerio", "dorrerio");
			System.out.println("Location data == " + vecDataInfo);

			if (vecDataInfo == null) {
				isFileExist = false;
				jsonKeyObj.put("_GL", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
				jsonKeyObj.put("_UL", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
				jsonKeyObj.put("_GLS", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
			} 
			else if (cmdExecStatus && vecDataInfo.size() > 0) 
			{
				JSONArray arrData = new JSONArray();
				JSONArray arrData1 = new JSONArray();
				JSONArray arrData2 = new JSONArray();
				
				for (int i = 0; i < vecDataInfo.size(); i++) 
				{
					String[] getNameRegion = vecDataInfo.get(i).split("\\|");
					System.out.println("Name and region === " + Arrays.toString(getNameRegion));
					if (getNameRegion.length > 3) 
					{
						isOutput = true;
						if (getNameRegion[3].equals("1"))
						{
							JSONObject dataValues = new JSONObject();
							dataValues.put("Name", getNameRegion[0]);
							dataValues.put("Count", getNameRegion[2]);
							try 
							{
								dataValues.put("Vendor", getNameRegion[4]);
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							arrData.add(dataValues);
							if (getNameRegion[1].toUpperCase().equals("US-EAST") || getNameRegion[1].toUpperCase().equals("US-WEST") || getNameRegion[1].toUpperCase().equals("US-CENTRAL")) 
							{
								JSONObject dataValues1 = new JSONObject();
								dataValues1.put("Name", getNameRegion[0]);
								dataValues1.put("Count", getNameRegion[2]);
								try 
								{
									dataValues1.put("Vendor", getNameRegion[4]);
								} 
								catch (Exception e) 
								{
									e.printStackTrace();
								}
								arrData1.add(dataValues1);
							}
						}
						else
						{
							JSONObject dataValues2 = new JSONObject();
							dataValues2.put("Name", getNameRegion[0]);
							dataValues2.put("Count", getNameRegion[2]);
							try 
							{
								dataValues2.put("Vendor", getNameRegion[4]);
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							arrData2.add(dataValues2);
						}
					}
				}
				if (isOutput == true) 
				{
					jsonKeyObj.put("_GL", arrData);
					jsonKeyObj.put("_UL", arrData1);
					jsonKeyObj.put("_GLS", arrData2);
				} 
				else 
				{
					jsonKeyObj.put("_GL","ERROR: No Generator(s) available, Please contact to examplecorp representative.");
					jsonKeyObj.put("_UL","ERROR: No Generator(s) available, Please contact to examplecorp representative.");
					jsonKeyObj.put("_GLS","ERROR: No Generator(s) available, Please contact to examplecorp representative.");
				}
			} 
			else 
			{
				jsonKeyObj.put("_GL", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
				jsonKeyObj.put("_UL", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
				jsonKeyObj.put("_GLS", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			jsonKeyObj.put("_GL","ERROR: No Generator(s) available, Please contact to examplecorp representative.");
			jsonKeyObj.put("_UL","ERROR: No Generator(s) available, Please contact to examplecorp representative.");
			jsonKeyObj.put("_GLS","ERROR: No Generator(s) available, Please contact to examplecorp representative.");
			jsonKeyObj.put("_GL", "ERROR: No Generator(s) available, Please contact to examplecorp representative.");
		}
		return jsonKeyObj.toJSONString();
	}
	
	public String getTestRunNumberFromOutput(Vector vecCmdOutput, int trIndex)
	{
		for(int i=0;i<vecCmdOutput.size();i++)
		{
			if(vecCmdOutput.get(i).toString().toLowerCase().startsWith("netstorm started successfully. testrunnumber is"))
			{
				trIndex = i+1;
				break;
			}
		}
		return vecCmdOutput.size()-1 < trIndex ? "-1" : vecCmdOutput.get(trIndex).toString();
	}
}
