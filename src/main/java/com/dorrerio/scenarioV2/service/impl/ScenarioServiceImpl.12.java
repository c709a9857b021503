package com.dorrerio.scenarioV2.service.impl;
import com.dorrerio.scenarioV2.scenarioMongoHandler.service.impl.MongoCRUDServiceImpl;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.scenarioV2.service.ShareTestService;
import com.dorrerio.schedule.service.CavScheduleService;
import com.dorrerio.schedule.service.impl.CavScheduleServiceImpl;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.CmdExec;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.TestAssetUtility;

public class ScenarioServiceImpl implements ScenarioService
{		
	private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);
  private Map<String, Integer> RUM_ACTION_COUNTER_MAP;
	
	@Override
	public Boolean moveScenario(UriInfo info)
  { 	
    String scenarioName = (String) ((info.getQueryParameters().getFirst("scenName") == null) ? "" : ((String) info.getQueryParameters().getFirst("scenName")));
		String moveTo = (String) ((info.getQueryParameters().getFirst("moveTo") == null) ? "" : ((String) info.getQueryParameters().getFirst("moveTo")));
    String userName = (String) ((info.getQueryParameters().getFirst("userName") == null) ? "" : ((String) info.getQueryParameters().getFirst("userName")));
    userName = getUserNameFrmCctx(userName);
    String productKey = ((String) info.getQueryParameters().getFirst("productKey")); 
    productKey = getProductKeyFrmCctx(productKey);
    boolean isFromProfile = ((info.getQueryParameters().getFirst("isFromProfile") == null) ? false : ((String) info.getQueryParameters().getFirst("isFromProfile")).equals("true"));
    CmdExec cmdExe = new CmdExec();
    String scenNameArr[]= scenarioName.split("\\/");
    String path = "", renamedPath = "";
    Boolean bool = false;
    
    if(isFromProfile)
      path = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenNameArr[0], scenNameArr[1])+"scenario_profiles/"+scenNameArr[2];
    else
      path = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenNameArr[0], scenNameArr[1])+"scenarios/"+scenNameArr[2];
    
    String renameScenArr[]= moveTo.split("\\/");
    
    if(isFromProfile)
      renamedPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), renameScenArr[0], renameScenArr[1])+"scenario_profiles/" + ((renameScenArr.length > 2) ? renameScenArr[2] : scenNameArr[2]);
    else
      renamedPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), renameScenArr[0], renameScenArr[1])+"scenarios/" + ((renameScenArr.length > 2) ? renameScenArr[2] : scenNameArr[2]);
    
    if(!isFromProfile)
    {
      bool = cmdExe.getResultByCommand(new Vector(), "mv", path +" "+ renamedPath, 1, userName, null);
      if(bool == false) return false;
    }
    
    if(isFromProfile)
    {
      path += ".ssp";
      renamedPath += ".ssp";
    }
    else
    {
      path +=".conf";
      renamedPath +=".conf";
    }
    File file = new File(path);
    if(file.exists() == false)
      return bool;
    
    bool = cmdExe.getResultByCommand(new Vector(), "mv", path +" "+ renamedPath, 1, userName, null);
    if(bool == true)
    {
      //move the scenario entry in MongoDB as well
      MongoCRUDServiceImpl mongoService = new MongoCRUDServiceImpl();
      boolean mongoUpdateSuccess = mongoService.moveScenario(scenarioName, moveTo, userName);

      if(!mongoUpdateSuccess)
      {
        log.error("Failed to update scenario in MongoDB: {} to {}", scenarioName, moveTo);
        return false;
      }
    }

    if(!isFromProfile)
    {
      ShareTestService shareTestService = new ShareTestServiceImpl();
      shareTestService.handleRenameScenario(scenarioName, moveTo, userName);
    }

    try
    {
      if(bool)
      {
        //point scheduled scenario tasks to the new scenario name
        Map<String, List<String>> queryParameters = new HashMap<>();
        queryParameters.put("taskType", Collections.singletonList("ScenarioTask"));
        queryParameters.put("source", Arrays.asList("taskReq.scenName", scenarioName));
        queryParameters.put("target", Arrays.asList("taskReq.scenName", moveTo));
        CavScheduleService scheduleService = new CavScheduleServiceImpl();
        scheduleService.updateScheduleTask(queryParameters);
      }
    }
    catch(Exception e)
    {
      log.trace("Exception = {}", e);
    }
    
    if(!bool)
      return false;
    return true;
  }

  @Override
  public HashMap getScriptRunlogicList(UriInfo info) //this API is used to get run logic list of a script
  {
		HashMap map = new HashMap();
		try
		{
			String workspace = (String) ((info.getQueryParameters().getFirst("workspace") == null) ? "dorrerio" : ((String) info.getQueryParameters().getFirst("workspace")));
			String project = (String) ((info.getQueryParameters().getFirst("project") == null) ? "default" : ((String) info.getQueryParameters().getFirst("project")));
			String subProject = (String) ((info.getQueryParameters().getFirst("subProject") == null) ? "default" : ((String) info.getQueryParameters().getFirst("subProject")));
			
			String scriptName = (String) ((info.getQueryParameters().getFirst("scriptName") == null) ? "dorrerio" : ((String) info.getQueryParameters().getFirst("scriptName")));
			String workProfile = (String) ((info.getQueryParameters().getFirst("profile") == null) ? "dorrerio" : ((String) info.getQueryParameters().getFirst("profile")));
			StringBuffer errBuff = new StringBuffer();
      
      ScriptFlowUtils script =  new ScriptFlowUtils(workspace+"/"+workProfile,project,subProject,scriptName,errBuff);
     	
     	Vector runlogicList = script.getRunlogicList(); //gives list of run logic in a script file
     	if(runlogicList != null)
     	{
     		String defaultRulogic = script.getDefaultRunlogic();
        if(defaultRulogic != null)
          map.put("default" ,defaultRulogic);
        map.put("list", runlogicList);
     	}
		}
		catch(Exception e)
		{
		 e.printStackTrace();
		}
		return map;
	 
	}

  private void moveTestAssetsFromRecordingDir(String recordingDir, String scenarioDir) throws IOException {
    File srcDir = new File(recordingDir);
    File destDir = new File(scenarioDir);

    IOFileFilter excludeNoCodeScript = new IOFileFilter() {
      @Override
      public boolean accept(File file) {
        // accept non json files
        return !file.getName().endsWith(".json");
      }

      public boolean accept(File dir, String name) {
        return !name.endsWith(".json");
      }
    };
    FileUtils.copyDirectory(srcDir, destDir, excludeNoCodeScript);
  }

  @Override
  public HashMap<String, Object> createTestWithNVSid(String data) {
    HashMap<String, Object> resultMap = new HashMap<>();
    try
    {
      JSONParser parser = new JSONParser();
      JSONObject nvJsonObj = (JSONObject) parser.parse(data);
      RUM_ACTION_COUNTER_MAP = new HashMap<>();
      List<Map<String, Object>> steps = getStepsFromNVdata(nvJsonObj);
      String userName = (nvJsonObj.get("userName") != null) ? nvJsonObj.get("userName").toString() : "";
      String testcaseType = (nvJsonObj.get("type") != null) ? nvJsonObj.get("type").toString() : "";
      String testcasename = (nvJsonObj.get("testName") != null) ? nvJsonObj.get("testName").toString() : "";
      String rumsid = (nvJsonObj.get("sid") != null) ? nvJsonObj.get("sid").toString() : "";
      Map<String, Object> testObj = getSaveTestPayload(steps, userName, testcaseType, testcasename, rumsid);
      JSONObject jsonMap = new JSONObject();
      jsonMap.putAll(testObj);
      resultMap = saveTest(jsonMap.toJSONString());
    }
    catch(Exception e)
    {
      resultMap.put("status" , "fail");
      resultMap.put("msg" , "Error in saving scenario file.");
    }
    
    return resultMap;
  }

  public String removeTextFromNormalizeSpace(String xpath) {
    if (xpath == null || xpath.isEmpty()) return xpath;
    return xpath.replaceAll("normalize-space\\(text\\(\\)\\)", "normalize-space()");
  }

  public String getLabelFromXpath(String xpath) {

    if (xpath == null || xpath.trim().isEmpty()) return "";

    try {
      // Prioritized attribute/label extraction patterns
      String[] patterns = {
            // ---- Normalize-Space Label Text ----
            "normalize-space\\(text\\(\\)\\)=\"([^\"]+)\"",                 // normalize-space(text())="Home"
            "contains\\(normalize-space\\(text\\(\\)\\),\"([^\"]+)\"\\)",   // contains(normalize-space(text()),"Home")

            // ---- Direct Text ----
            "text\\(\\)=\"([^\"]+)\"",                                      // text()="Home"

            // ---- Normalize-Space Body Text ----
            "normalize-space\\(\\.\\)=\"([^\"]+)\"",                        // normalize-space(.)="Home"
            "normalize-space\\(\\)=\"([^\"]+)\"",                           // normalize-space()="Home"

            // ---- Contains Text ----
            "contains\\(text\\(\\),\"([^\"]+)\"\\)",                        // contains(text(),"Home")
            "contains\\(\\.?,\"([^\"]+)\"\\)",                              // contains(.,"Home")

            // ---- ID Based Labels ----
            "@id=\"([^\"]+)\"",                                             // @id="submitBtn"
            "contains\\(@id,\"([^\"]+)\"\\)",                               // contains(@id,"submit")

            // ---- ARIA / Accessibility ----
            "@aria-label=\"([^\"]+)\"",                                     // @aria-label="Search"

            // ---- Attributes ----
            "@name=\"([^\"]+)\"",                                           // @name="userName"
            "@placeholder=\"([^\"]+)\"",                                    // @placeholder="Enter Name"
            "@title=\"([^\"]+)\"",                                          // @title="Profile"
            "@value=\"([^\"]+)\"",                                          // @value="Submit"

            // ---- Class Based ----
            "@class=\"([^\"]+)\"",                                          // @class="btn-primary"
            "contains\\(@class,\"([^\"]+)\"\\)",                            // contains(@class,"btn")

            // ---- Data Attribute ----
            "@data-[a-zA-Z0-9_-]+=\"([^\"]+)\"",                            // @data-url="/home"
      };

      for (String p : patterns) {
        Matcher matcher = Pattern.compile(p).matcher(xpath);
        if (matcher.find()) {
          String label = matcher.group(matcher.groupCount());
          return toCamelCase(label);
        }
      }

      if(!xpath.contains("/")) {
        return toCamelCase(xpath);
      }
      return toCamelCase(labelFromTagPath(xpath));
    }
    catch (Exception e) {
      return "";
    }
  }

  public String labelFromTagPath(String xpath){
    String clean = xpath.replaceAll("^/+", "");
    String[] parts = clean.split("/");
    if (parts.length == 0) return "";

    StringBuilder sb = new StringBuilder();
    try {
      // build the label from the last two tags, without their [ ] predicates
      for (int i = Math.max(0, parts.length - 2); i < parts.length; i++) {
        String tag = parts[i].replaceAll("\\[.*?\\]", "");
        sb.append(Character.toUpperCase(tag.charAt(0)))
              .append(tag.substring(1).toLowerCase());
      }
      return sb.toString();
    }
    catch (Exception e) {
      return "";
    }
  }

  public String getSuffixIfExists(String value){
    if (value == null || value.isEmpty()) return "";
    try {
      int count = RUM_ACTION_COUNTER_MAP.getOrDefault(value, 0);
      RUM_ACTION_COUNTER_MAP.put(value, count + 1);
      return (count == 0) ? "" : "_" + count;
    }catch (Exception e){
      return "";
    }
  }
  public String toCamelCase(String label){
    if (label == null || label.trim().isEmpty()) return "";
    try {
      // Keep only words, remove everything else
      label = label.replaceAll("[^a-zA-Z]", " ");
      StringBuilder result = new StringBuilder();
      for (String word : label.trim().split("\\s+")) {
        result.append(Character.toUpperCase(word.charAt(0)))
              .append(word.substring(1).toLowerCase());
      }
      return result.toString();
    }
    catch (Exception e)
    {
      return "";
    }

  }

  public Map<String, Object>  getSaveTestPayload(List<Map<String, Object>> steps, String userName, String testcaseType, String testcasename, String rumsid)
  {
    Map<String, Object> flow1 = new HashMap<>();
    flow1.put("enable", true);
    flow1.put("requests", new ArrayList<>());
    flow1.put("steps", steps);
    Map<String, Object> flows = new HashMap<>();
    flows.put("Flow_1", flow1);

    // Group_1
    Map<String, Object> group1 = new HashMap<>();
    group1.put("scriptMode", "visual");
    group1.put("scriptType", "");
    group1.put("assertions", new ArrayList<>());
    group1.put("type", "Browser");
    group1.put("rumsid", rumsid);
    group1.put("parameters", new HashMap<>());
    group1.put("genCapacity", 0);
    group1.put("order", 0);
    group1.put("flows", flows);

    Map<String, Object> scripts = new HashMap<>();
    scripts.put("Group_1", group1);

    // Final testObj
    Map<String, Object> testObj = new HashMap<>();
    testObj.put("project/subproject", "default/default");
    testObj.put("testName", testcasename);
    testObj.put("type", testcaseType);
    testObj.put("userName", userName);
    testObj.put("scripts", scripts);
    testObj.put("from", "NVSid");

    return testObj;
  }

  public List<Map<String, Object>> getStepsFromNVdata(JSONObject data){
    List<Map<String, Object>> steps = new ArrayList<>();
    JSONObject iframeObj = null;
    JSONArray iframeArr = null;
    try {
      JSONArray pageInfo = (JSONArray) data.get("pages");
      if(pageInfo == null)
      {
        return steps;
      }
      for (int pageIndex = 0; pageIndex < pageInfo.size(); pageIndex++) {
        JSONObject page = (JSONObject) pageInfo.get(pageIndex);

        /* ---------- NAVIGATION STEP ---------- */
        Long navtype = (Long) page.get("navtype");
        if (navtype != null && (navtype == 0 || navtype == 2 || navtype == 3)) {

          Map<String, Object> step = new HashMap<>();
          String navTypeStr = setNavigationType(navtype);
          String counterIndex = getSuffixIfExists(navTypeStr);

          step.put("continueOnError", true);
          step.put("iframes", "");
          step.put("label", navTypeStr + counterIndex);
          step.put("locators", new HashMap<>());

          step.put("navigation", true);
          step.put("optional", false);
          step.put("snapshot", "");
          step.put("stepName", navTypeStr + counterIndex);
          step.put("tagName", "");
          step.put("timeout", 0);
          step.put("type", navTypeStr);
          step.put("url", page.get("url"));
          step.put("value", "");

          steps.add(step);
        }

        /* ---------- ACTION STEPS ---------- */
        JSONArray actions = (JSONArray) page.get("actions");
         if (actions != null && !actions.isEmpty()) {
           for (int actionIndex = 0; actionIndex < actions.size(); actionIndex++) {
             JSONObject action = (JSONObject) actions.get(actionIndex);
             Map<String, Object> step = new HashMap<>();
             String type = (String) action.get("type");
             type = "change".equalsIgnoreCase(type) ? "input" : (type != null ? type : "");

             String elementType = (String) action.get("elementType");
             Map<String, String> locators = new HashMap<>();

             String idType = (String) action.get("idType");
             String idValue = (action.get("id") != null) ? action.get("id").toString().replace("\\\"", "\"") : "";
             String xpathValue = (action.get("xpath") != null) ? action.get("xpath").toString().replace("\\\"", "\"") : "";

             //generate label
             String label = type;

             // ✅ fill locators based on idType
             if ("id".equalsIgnoreCase(idType)) {
               locators.put("id", idValue);
               // xpath too
               locators.put("xpath", removeTextFromNormalizeSpace(xpathValue));
               label = label + (!getLabelFromXpath(xpathValue).isEmpty() ? "_"+getLabelFromXpath(xpathValue): !getLabelFromXpath(idValue).isEmpty() ? "_"+getLabelFromXpath(idValue): "");
               label = label + getSuffixIfExists(label);
             }
             else if ("xpath".equalsIgnoreCase(idType)) {
               locators.put("xpath", removeTextFromNormalizeSpace(idValue));
               locators.put("xpath1", removeTextFromNormalizeSpace(xpathValue));
               label = label + (!getLabelFromXpath(idValue).isEmpty() ? "_"+getLabelFromXpath(idValue): "");
               label = label + getSuffixIfExists(label);
             }
             else if ("selector".equalsIgnoreCase(idType)) {
               // csspath selector
               locators.put("csspath", removeTextFromNormalizeSpace(idValue));
               locators.put("xpath", removeTextFromNormalizeSpace(xpathValue));
               label = label + (!getLabelFromXpath(idValue).isEmpty() ? "_"+getLabelFromXpath(idValue): "");
               label = label + getSuffixIfExists(label);
             }

             String iframeidValue = (action.get("iframeid") != null) ? action.get("iframeid").toString().replace("\\\"", "\"") : "";

             iframeArr = new JSONArray();

             // iframeid holds ";"-separated "<locatorType>-<value>" entries
             try {
               String[] entries = iframeidValue.split(";");

               for (String entry : entries) {

                 String[] iframeVal = entry.split("-", 2);

                 if (iframeVal.length >= 2) {
                   iframeObj = new JSONObject();

                   if ("1".equalsIgnoreCase(iframeVal[0])) {
                     iframeObj.put("id", iframeVal[1]);
                   }
                   else if ("2".equalsIgnoreCase(iframeVal[0])) {
                     if (iframeObj.containsKey("xpath")) {
                       iframeObj.put("xpath1", iframeVal[1]);
                     } else {
                       iframeObj.put("xpath", iframeVal[1]);
                     }
                   }
                   else if ("3".equalsIgnoreCase(iframeVal[0])) {
                     iframeObj.put("csspath", iframeVal[1]);
                   }

                   iframeArr.add(iframeObj);
                 }
               }

               step.put("iFrameLocator", iframeArr);
             }
             catch (Exception e) {
               log.error("Exception in process idframeid ", e);
             }

             step.put("continueOnError", true);
             step.put("label", label);
             step.put("locators", locators);
             step.put("navigation", true);
             step.put("optional", false);
             step.put("snapshot", "");
             step.put("stepName", label);
             step.put("tagName", (elementType != null ? elementType : ""));
             step.put("timeout", 0);
             step.put("type", type);
             step.put("url", (page.get("url") != null) ? page.get("url") : "");
             step.put("value", (action.get("value") != null) ? action.get("value") : "");

             steps.add(step);
           }
         }

      }
    } catch (Exception e) {
      log.error("Exception in process processNVDataToTestDataFormat method  ", e);
    }
    return steps;
  }

  private String setNavigationType(Long navType) {
    if (navType == null) {
      return "go";
    }
    switch (navType.intValue()) {
      case 0:
        return "go";
      case 1:
        return "reload";
      case 2:
        return "goBack";
      case 3:
        return "goForward";
      default:
        return "go";
    }

  }
}
