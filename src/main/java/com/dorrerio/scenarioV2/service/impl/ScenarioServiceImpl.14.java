package com.dorrerio.scenarioV2.service.impl;
import com.dorrerio.perfsuite.nocode.dto.APIConfigDTO;
import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.dto.ScriptReference;
import com.dorrerio.scenarioV2.dto.ShareTestInfo;
import com.dorrerio.scenarioV2.dto.enums.TestAssetsType;
import com.dorrerio.scenarioV2.main.ScenKeywordData;
import com.dorrerio.scenarioV2.main.ScenarioUtility;
import com.dorrerio.scenarioV2.scenarioMongoHandler.service.impl.MongoCRUDServiceImpl;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.scenarioV2.service.ShareTestService;
import com.google.gson.Gson;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.scenario.ScenarioFileUtility;

  public class ScenarioServiceImpl  implements ScenarioService{

	  private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);
	  private ScenarioFileUtility scenFileUtil  = new ScenarioFileUtility();
			

	  private static Gson GSON = new Gson();
      private static JSONParser JSONPARSER = new JSONParser();
	    
	  
	  @Override
	  public HashMap<String, Object> saveAndConvertScenario(JSONObject jsonObjecttemp) {
		  
		    HashMap<String, Object> result = new HashMap<>();
		    try{
		    	
		    	JSONObject jsonData = (JSONObject) jsonObjecttemp.get("scenarioData");
				String userName = (String) jsonObjecttemp.get("userName");
				String scenarioName = (String) jsonObjecttemp.get("scenarioName");
				boolean convertScenario = (Boolean) jsonObjecttemp.get("convertScenario");
				String pk = (String) jsonObjecttemp.get("productKey");
				String testMode = (String) jsonObjecttemp.get("testMode");
				String scenarioMode = (String) jsonObjecttemp.get("scenarioMode");
				JSONObject testRunObj = (JSONObject) jsonObjecttemp.get("testRunObj");
				JSONArray shareTestInfo = (JSONArray) jsonObjecttemp.get("shareTestInfo");
				String from = (String) jsonObjecttemp.get("from");
				Boolean shouldRefineSteps =false;
				if(jsonObjecttemp.get("shouldRefineSteps") != null)
					shouldRefineSteps = (Boolean) jsonObjecttemp.get("shouldRefineSteps");
				
				jsonObjecttemp.remove("from");
				
				jsonObjecttemp.remove("shouldRefineSteps");
				boolean isSkipTest=false;
				String paramName = "-F";
				String scenMode="0";
				String testName="Test";
				boolean isForceFully = false;
				String role = "admin";
				
				  // Extract tags from steps
			    Set<String> extractedTags = extractAllStepTags(jsonData);

				if(testRunObj != null && testMode.equals("2")) {
					try {
					isSkipTest = (boolean) testRunObj.get("isSkipTest");
					paramName =(String) testRunObj.get("param");
					scenMode = (String) testRunObj.get("scenMode");
					testName = (String) testRunObj.get("testName");
					role = (String) testRunObj.get("role");
					isForceFully = (boolean) testRunObj.get("isForceFully");
					}catch(Exception e) {
						log.error("Exception e = {}", e);
					}
				}
				
				
				log.info("Inside convertAndSaveScenario => userName = {}, scenName = {}, convertScenario = {}, pk = {}, testMode = {}, isSkipTest = {}, paramName = {}, scenMode = {}, testName = {}, isForceFully = {}, role = {}, from = {}", 
					userName, scenarioName, convertScenario, pk, testMode, isSkipTest, paramName, scenMode, testName, isForceFully, role, from);
				
				
				String[] scenNameArr = scenarioName.split("/");
				
				String scenarioPath = scenFileUtil.getScenarioConfPath(TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenNameArr[0], scenNameArr[1]) + "scenarios/", scenNameArr[2], false, false, userName);
				//remove .conf from path
				scenarioPath = scenarioPath.endsWith(".conf")? scenarioPath.substring(0, scenarioPath.indexOf(".conf")):scenarioPath;
				
				String workspacePrefix = (userName.equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
			    String pathForTags = workspacePrefix + "/" + scenNameArr[0] + "/" + scenNameArr[1];
			    processAndSaveTags(pathForTags, extractedTags);
				log.info("scenarioPath = {}", scenarioPath);
				
				File file = new File(scenarioPath);
				
				if(!file.exists())
				{
					if(!file.mkdir()) {
						log.error("Error in making directory");
						
						result.put("status", "fail");
						result.put("msg", "Error in creating scenario file");
						return result;
					}
				}
				else if (file.isDirectory()){
				    
					file = new File(scenarioPath+"/scenario.json");
				
					if(!file.exists()) {
						if(!file.createNewFile()) {
							log.error("Error in making new file");
							
							result.put("status", "fail");
							result.put("msg", "Error in creating scenario file");
				
							return result;
						}
					}
				}
				else {
				    if(!file.mkdir()) {
						log.error("Error in making new directory when file does not exist in both file and directory form.");
						
						result.put("status", "fail");
						result.put("msg", "Error in creating scenario file");
						return result;
					}
				    
				    file = new File(scenarioPath+"/scenario.json");

					
					if(!file.createNewFile()) {
						log.error("Error in creating new file when file does not exist in both file and directory form.");
						
						result.put("status", "fail");
						result.put("msg", "Error in creating scenario file");
				
						return result;
					}
					
				}
			
				JSONObject scriptsObj = (JSONObject) jsonData.get("scripts");
				ShareTestService shareTestService = new ShareTestServiceImpl();
				if(shareTestInfo != null && shareTestInfo.size()>0) {
				    
				    for(int i=0; i<shareTestInfo.size(); i++) {
					
					JSONObject shareObj = (JSONObject) shareTestInfo.get(i);
					ShareTestInfo shareTestInfoObj = GSON.fromJson(shareObj.toJSONString(), ShareTestInfo.class);
					String refID = shareTestInfoObj.getRefID();
					String operation =shareTestInfoObj.getOperation().toString();
					TestAssetsType type = shareTestInfoObj.getType();
					String groupName = shareTestInfoObj.getGroupName();
					String flowName = shareTestInfoObj.getFlowName();
					
					if(operation.equals("save") && type == TestAssetsType.script) {

					    if(scriptsObj.containsKey(groupName)) {
						JSONObject scriptData = (JSONObject) scriptsObj.get(groupName);
						// Deep copy scriptData to avoid mutation issues
						JSONObject scriptDataCopy = null;
						try {
						    scriptDataCopy = (JSONObject) JSONPARSER.parse(scriptData.toJSONString());
						} catch (Exception e) {
						    log.error("Error deep copying script data: {}", e);
						    continue;
						}

						JSONObject scriptToShare = new JSONObject();
						scriptToShare.put("refId", refID);
						scriptsObj.put(groupName, scriptToShare);
						shareTestService.SaveScript(shareTestInfoObj, scriptDataCopy, userName);
						ScriptReference reference = new ScriptReference();
						reference.setProject(scenNameArr[0]);
						reference.setSubproject(scenNameArr[1]);
						reference.setTestName(scenNameArr[2]);
						shareTestService.addScriptReferenceToTest(shareTestInfoObj, reference);
					    }
					}
					else if(operation.equals("save") && type == TestAssetsType.flow) {
					    
					    if(scriptsObj.containsKey(groupName)) {
						JSONObject scriptData = (JSONObject) scriptsObj.get(groupName);

						JSONObject flows = (JSONObject) scriptData.get("flows");
						JSONObject flowData = (JSONObject) flows.get(flowName);
						// Deep copy flowData to avoid mutation issues
						JSONObject flowDataCopy = null;
						try {
						    flowDataCopy = (JSONObject) JSONPARSER.parse(flowData.toJSONString());
						} catch (Exception e) {
						    log.error("Error deep copying flow data: {}", e);
						    continue;
						}
						int order = ((Number)flowData.get("order")).intValue();
						
						JSONObject flowToShare = new JSONObject();
						flowToShare.put("refId", refID);
						flowToShare.put("order", order);
						flows.put(flowName, flowToShare);
						
						shareTestService.SaveFlow(shareTestInfoObj, flowDataCopy, userName);
						ScriptReference reference = new ScriptReference();
						reference.setProject(scenNameArr[0]);
						reference.setSubproject(scenNameArr[1]);
						reference.setTestName(scenNameArr[2]);
						shareTestService.addFlowReferenceToTest(shareTestInfoObj, reference);
					    }
					}
					else if(operation.equals("delete")) {
					    shareTestService.deleteReference(shareTestInfoObj, scenarioName);
					}
					else if(operation.equals("share")) {
					    JSONObject updateMD5Response = shareTestService.updateSaveInSource(shareTestInfoObj);
					    log.info("updateMD5Response : {}", updateMD5Response);
					    
					}
				    }
					
				    jsonData.put("scripts", scriptsObj);

				}
				
				//Refine the step names if needed
				    if(shouldRefineSteps) {
					JSONObject refinedData = refineStepNamesForNVTest(jsonData);
					if(refinedData != null) {
					    jsonData = refinedData;
					} else {
					    log.warn("Refining step names for NV test failed, proceeding with original scenario data.");
					}
				    }
				if(!scenFileUtil.writeJSONDataInFile(scenarioPath+"/scenario.json", jsonData))
				{
					log.error("Error in writing data in file");
					
					result.put("status", "fail");
					result.put("msg", "Error in creating scenario file");
					return result;
				}
				
				ScenarioUtility utility = new ScenarioUtility();
				Long modifiedTime = utility.getFileLastModifiedTime(scenarioPath+"/scenario.json");
				
				MongoCRUDServiceImpl mongoCRUDService = new MongoCRUDServiceImpl();
				JSONObject mongoResult = handleMongoScenarioSave(mongoCRUDService, scenarioPath, jsonData, userName, modifiedTime, scenarioMode);
				
				if(mongoResult == null || !"success".equals(mongoResult.get("status"))) {
				    log.error("Error in saving scenario data to MongoDB");
				    
				    result.put("status", "fail");
				    String msg = "Error in saving scenario to MongoDB.";
				    if (mongoResult != null && mongoResult.get("msg") != null) {
					msg = (String) mongoResult.get("msg");
				    }
				    result.put("msg", msg);
				    return result;
				}

				if(scenarioMode != null && !scenarioMode.trim().isEmpty()) {
					   String modeFilePath = scenarioPath + "/." + scenarioMode;
					   File modeFile = new File(modeFilePath);
					    if(modeFile.createNewFile()) {
					        log.info("Created mode marker file: {}", modeFile.getName());
					    }
					}
				
				ScenarioServiceImpl scenService = new ScenarioServiceImpl();
				if(testMode.equals("1")) {
					JSONObject debugData = (JSONObject) jsonObjecttemp.get("debugData");
					try {
					if(!scenService.saveDebugData(debugData, scenarioName, userName)) {
						log.error("Error in creating debug scenario.");
						
						result.put("status", "fail");
						result.put("msg", "Error in creating debug scenario file.");
						return result;
					}
				}catch(Exception e) {
					log.error("Exception in creating debug scenario = {}", e);
					
					result.put("status", "fail");
					result.put("msg", "Error in creating debug scenario file.");
					return result;
				}
				}
				
				if(convertScenario) {
					if(!scenService.convertScenario(scenarioName, userName, pk, testMode.equals("1"))) {
						log.error("Error in converting scenario.");
						result.put("status", "fail");
						result.put("msg", "Error in creating scenario file");
						return result;
					}
					
				}
				
				String srcFile = scenarioPath+"/scenario.conf";
				String destFile =TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenNameArr[0], scenNameArr[1]) + "scenarios/" + scenNameArr[2] + ".conf";
				
				Files.deleteIfExists(Paths.get(destFile));
				Files.createLink(Paths.get(destFile), Paths.get(srcFile));
					
				String testResult = "";
				if(!testMode.equals("0")) {
					ScenRequestParam param = new ScenRequestParam();
					param.setScenMode(scenMode);
					param.setScenName(scenarioName);	
					param.setUserName(userName);
					
					ScenKeywordData scenKeyData = new ScenKeywordData();
					
					if(testMode.equals("1")) {
						String debugScenarioName = scenarioName.substring(0, scenarioName.lastIndexOf("/") + 1)
						        + "." + scenarioName.substring(scenarioName.lastIndexOf("/") + 1);
					
						param.setScenName(debugScenarioName);	
						testResult = scenKeyData.startDebugTest(param, role, pk);
					}else
						testResult = scenKeyData.startTest(param, testName, isForceFully, role, pk, paramName,isSkipTest);
				}
				utility.updateLoggingObj(userName,scenarioName);
		
				CavAuditLogger.log(3, userName, pk, "Load Generation::Scenario", ActivityName.SCENARIO_MODIFICATION.getActivityName(), "Scenario " + scenNameArr[2] + " modified");
				
				result.put("status", testResult.equals("")? "pass": "test");
				result.put("msg", testResult.equals("")? "Scenario saved successfully": testResult);
				result.put("scenLastModified", modifiedTime);
				return result;
				
				
			}catch (Exception e) {
				log.error("Exception in saveAndConvertScenario = {}", e);
				
				result.put("status", "fail");
				result.put("msg", "Error in saving scenario file.");
				return result;
			}
	  }
	  
	  public boolean saveDebugData(JSONObject debugData, String scenarioName, String userName) throws IOException{
	
			String debugScenarioName = scenarioName.substring(0, scenarioName.lastIndexOf("/") + 1)
				        + scenarioName.substring(scenarioName.lastIndexOf("/") + 1);
			
			String[] scenNameArr = debugScenarioName.split("/");
			String debugScenarioPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName),
					scenNameArr[0], scenNameArr[1])  + "/scenarios/."+  scenNameArr[2]; //for hidden.
				
			File file = new File(debugScenarioPath);
			if(file.isDirectory()){
				file = new File(debugScenarioPath+"/scenario.json");
				
				if(!file.exists()) {
					if(!file.createNewFile()) {					
						return false;
					}
				}
			}
			else {
				if(!file.mkdir()) {
					return false;
				}
				
				file = new File(debugScenarioPath+"/scenario.json");
				
				if(!file.createNewFile()) {
					return false;
				}
			}
			
		if(!scenFileUtil.writeJSONDataInFile(debugScenarioPath+"/scenario.json", debugData))
		{
					
			return false;
		}
		
		return true;
	}
  
	  public boolean convertScenario(String scenarioName, String userName, String pk, boolean isDebugScen) { 

		  try{ 		
			  CmdExec cmdExec = new CmdExec();  
			  String strCmdArgs = " -p " + scenarioName + " -u " + userName + " -s " + userName + "/" +TestAssetUtility.getActiveWorkProfile(userName); 
			  if(isDebugScen) 
				  strCmdArgs += " -d 1"; 
			  Vector<String> vecCmdOut = new Vector<String>(); 
			  boolean flag = cmdExec.getResultByCommand(vecCmdOut, "nsu_json_to_cav_script", strCmdArgs, 0, userName, null); 
			 
			  return flag; 
			}
		  catch(Exception e)
		  {
			  log.error("Exception in convertScenario = {}", e.getMessage());
				
				return false;
		  } 

	  }
		    
	 
	 @Override
	 public String getScenarioJsonData(String data) {
		 
		 try {
			  JSONParser parser = new JSONParser();
			  JSONObject jsonObjecttemp = (JSONObject) parser.parse(data);
				
				String workspace = (String) jsonObjecttemp.get("workspace");
				String userName = (String) jsonObjecttemp.get("userName");
				String scenarioName = (String) jsonObjecttemp.get("scenarioName");
				String testRunNum = (String) jsonObjecttemp.get("testRunNum");
				String[] scenNameArr = scenarioName.split("/");
				String pk = (String) jsonObjecttemp.get("productKey");
				boolean isRTC = jsonObjecttemp.get("isRTC").toString().equals("true");
				
				String scenarioPath = "";
				
				if (isRTC) {
					log.info("inside rtc mode.");
					scenarioPath = Config.getWorkPath()+ "/logs/TR" + scenarioName.substring(scenarioName.indexOf("/") + 1, scenarioName.lastIndexOf("/"));
					if(!Files.exists(Paths.get(scenarioPath+"/scenario.json"))) {
						scenFileUtil.createScenarioJsonFile(scenarioPath, 2, testRunNum, scenarioName);
						
						scenarioPath = scenarioPath + "/scenario.json";
					}else {
						scenarioPath = scenarioPath+"/scenario.json";
					}
					
				}else if(workspace != null && !workspace.isEmpty()) {
					log.info("inside workspace mode.");
					scenarioPath = scenFileUtil.getScenarioConfPath(TestAssetUtility.getAbsoluteFilePath(workspace, Paths.get(scenNameArr[0], scenNameArr[1], "scenarios").toString()), scenNameArr[2], false, true, userName) + "scenario.json";
				}
				else {
					scenarioPath = scenFileUtil.getScenarioConfPath(TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenNameArr[0], scenNameArr[1]) + "scenarios/", scenNameArr[2], false, true, userName) + "scenario.json";
				}
				log.info("scenarioPath = {}", scenarioPath);
					
				String scenarioJSONData = scenFileUtil.readScenarioJSON(scenarioPath);

				APIConfigDTO scenarioJSON = GSON.fromJson(scenarioJSONData, APIConfigDTO.class);
				
				scenarioJSONData = resolveReferences(scenarioJSON);
				scenarioJSONData = migrateAssertions(scenarioJSON, scenarioPath);
				return scenarioJSONData;
		 }
			catch(Exception e)
			{
				log.error("Exception in getScenarioJsonData = {}", e.getMessage());
				
				return null;
			}
	 }
	 	
 
}
