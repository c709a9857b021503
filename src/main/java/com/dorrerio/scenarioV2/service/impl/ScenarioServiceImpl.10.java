package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.accesscontrol.service.RoleService;
import com.dorrerio.accesscontrol.service.impl.RoleServiceImpl;
import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.dto.TestRunDetailsDTO;
import com.dorrerio.scenarioV2.main.ScenKeywordData;
import com.dorrerio.scenarioV2.main.ScenarioUtility;
import com.dorrerio.scenarioV2.main.TestRunDetails;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.tsdb.dto.common.Status;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;

public class ScenarioServiceImpl implements ScenarioService {

  private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);

  @SuppressWarnings("unchecked")
  @Override
  public String startTestForYaml(UriInfo info) {

    ScenRequestParam param = new ScenRequestParam();
    param.setScenMode("0");

    param.setScenName(info.getQueryParameters().getFirst("scenName"));
    String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
    param.setUserName(userName);
    String role = (info.getQueryParameters().getFirst("role") == null) ? "guest" : info.getQueryParameters().getFirst("role");
    String productKey = info.getQueryParameters().getFirst("productKey");
    productKey = getProductKeyFrmCctx(productKey);
    String paramForInitialize = (info.getQueryParameters().getFirst("param") == null) ? "NA" : info.getQueryParameters().getFirst("param");
    String testName = info.getQueryParameters().getFirst("testName");
    String yamlPath = info.getQueryParameters().getFirst("yamlPath");
    String cmd = "nsu_yaml_to_cav_script";
    String strCmdArgs = "-p "+yamlPath + " -u " + param.getUserName() + 
                            ((Config.getValue("netstorm.script.type").equals("C")) ? " -f c " : "") + 
                        " -s " + ((param.getUserName().equals("dorrerio")) ? "admin" : param.getUserName()) + "/" + TestAssetUtility.getActiveWorkProfile(param.getUserName());
    
    if(param.getScenName().endsWith(".wzrd"))
      strCmdArgs += " -w wizard";
    String output = "";
    Vector vecCmdOut = new Vector();
    String scenName = "";
    CmdExec cmdExec = new CmdExec();
    
    boolean flag = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 0, "dorrerio", null);
    if(!flag)
    {
      output = "Error in converting YAML: <br><br>";
      for(int i = 0; i < vecCmdOut.size(); i++)
        output += vecCmdOut.get(i).toString() + "<br>";
      return output;
    }
    for (int i = 0; i < vecCmdOut.size(); i++)
    {
      scenName = vecCmdOut.get(i).toString().trim();
      param.setScenName(scenName);
    }
    
    ScenKeywordData scenData = new ScenKeywordData();
    output = scenData.startTest(param, testName, false, role, productKey, paramForInitialize, false);
    return output;
  }

  @Override
  public boolean deleteTarFile(UriInfo info) {
    
    String fileName = info.getQueryParameters().getFirst("fileName");
    File file = new File(Config.getWorkPath()+"/"+fileName);
    if(file.exists())
    {
      file.delete();
      return true;
    }
    else
      return false;
  }
  
  @Override
  public JSONObject readDeviceDetails(UriInfo info) {
    
    String userName =  info.getQueryParameters().getFirst("username");
    userName = getUserNameFrmCctx(userName);
    String deviceDetail  = "";
    String workspaceName;
    if(userName.equals("dorrerio"))
      workspaceName = "admin";
    else
      workspaceName = userName;
    String workPath = workspaceName + "/" + TestAssetUtility.getActiveWorkProfile(userName);
    String scriptPath =  info.getQueryParameters().getFirst("filename");
    String[] arra = scriptPath.split("/");
    String path = Config.getWorkPath() + "/workspace/" + workPath +  "/dorrerio/" + arra[0] + "/" + arra[1] + "/scripts/"+ arra[2] + "/userDeviceData.seq";
    
    String strLine = "";
    JSONObject mainObj = new JSONObject();
    JSONArray jsonArr = new JSONArray();
    try {
      if (log.isDebugEnabled())
        log.debug("Inside readDeviceDetails");
      
      File inputFile = new File(path);
      if (!inputFile.exists()) {
        mainObj.put("status", "userDeviceData.seq file doesn't exist ");
        return mainObj;
      }
      
      FileInputStream fis = new FileInputStream(inputFile);
      BufferedReader br = new BufferedReader(new InputStreamReader(fis));
      
      JSONObject obj;
      try{
      while ((strLine = br.readLine()) != null) {
        
        // Ignore empty lines, lines having # as first char and also with //// as frst char
        if(strLine.trim().equals("") || (strLine.startsWith("#")) || (strLine.startsWith("////")))
          continue;
        
        if(strLine.indexOf(",") != -1){
          String[] arr = strLine.split(",");
          obj = new JSONObject();
          obj.put("browserName", arr[0]);
          obj.put("device", arr[1]);
          obj.put("realMobile", arr[2]);
          obj.put("os_version", arr[3]);
          obj.put("proxy_port", arr[4]);
          obj.put("profiling", arr[5]);
          obj.put("browser", arr[6]);
          obj.put("profiling_enabled", arr[7]);
          obj.put("network", arr[8]);
      
          jsonArr.add(obj);
        }
      }
      } catch (Exception e){
         mainObj.put("status", "error in getting device");
      }
      
      mainObj.put("device_list", jsonArr);
      mainObj.put("status", "success");
      br.close();
      fis.close();
    } catch (Exception e) {
      
      mainObj.put("status", "error in getting device");
      e.printStackTrace();
    }
    return mainObj;
  }
  
   @SuppressWarnings("unchecked")
  @Override
  public JSONObject convertYAMLForScenarioWizard(String data) {
    
    JSONObject status = new JSONObject();
    JSONParser parser = new JSONParser();
    File scenScriptPath;
    JSONObject dataObj;
    
    try 
    {
      if (log.isDebugEnabled())
        log.debug("Inside convertYAMLForScenarioWizard");

      dataObj = (JSONObject) parser.parse(data);

      String ymlConfiguration = (String) dataObj.get("ymlConfiguration");
      String testName         = (String) dataObj.get("testName");
      
      String userName         = (String) dataObj.get("userName");
      new TestAssetUtility();
      String[] tmpArr = testName.split("/");
      String workPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), tmpArr[0], tmpArr[1]);
      scenScriptPath = new File(workPath + "scenarios");
      if (!scenScriptPath.exists())
        scenScriptPath.mkdir();
      scenScriptPath = new File(workPath  + "scripts");
      if (!scenScriptPath.exists())
        scenScriptPath.mkdir();
      File yamlFile = new File(workPath + "scenarios/" + tmpArr[2]);
      if (!yamlFile.exists())
        yamlFile.mkdir();
      String path = workPath + "scenarios/" + tmpArr[2] + "/" + "scenario.wzrd";
      File file = new File(path);
      
      if (!file.exists()) {
        file.createNewFile();
      }
      FileWriter fw = new FileWriter(file);
      BufferedWriter bw = new BufferedWriter(fw);
      bw.write(ymlConfiguration);
      bw.close();

      String cmd = "nsu_yaml_to_cav_script";
      String strCmdArgs = "-p " + testName + " -u " + (String) dataObj.get("userName") + 
      ((Config.getValue("netstorm.script.type").equals("java")) ? " -f java " : "") + 
              " -w wizard -s " + ((dataObj.get("userName").equals("dorrerio")) ? "admin" : (String) dataObj.get("userName")) + "/" + TestAssetUtility.getActiveWorkProfile((String) dataObj.get("userName"));
      Vector vecCmdOut = new Vector();
      CmdExec cmdExec = new CmdExec();
      boolean flag = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 0, "dorrerio", null);
      if (!flag) {
        status.put("success", "false");
        status.put("msg", "Error in converting.");
      } 
      else 
      {
        String scenName = "";
        for (int i = 0; i < vecCmdOut.size(); i++)
          scenName = vecCmdOut.get(i).toString().trim();
      }
      status.put("success", "true");
      status.put("msg", "Conversion done sucessfully.");

      ScenRequestParam param = new ScenRequestParam();

      ArrayList<String> arrayList = new ArrayList<String>();
      arrayList.add("SCHEDULE");
      arrayList.add("SGRP");
      param.setKeyword(arrayList);
      param.setScenMode("0");
      param.setScenName(testName + ".wzrd");
      param.setUserName((String) dataObj.get("userName"));
      param.setTestRunNum("-1");

      status.put("keywordData", getKeywordDataList(param));
      
    } 
    catch (Exception e) 
    {
      status.put("success", "false");
      status.put("msg", "Error in parsing data.");
      e.printStackTrace();
    }
    return status;
  }
  
  @Override
  public String getDeveloperMode() {
    
    return Config.getValue("developer.mode"); 
  }
  
  @Override
  public String startDebugTest(UriInfo info) {
    
    ScenRequestParam param = new ScenRequestParam();
    param.setScenName(info.getQueryParameters().getFirst("scenName"));
    String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
    param.setUserName(userName);
    String role = (info.getQueryParameters().getFirst("role") == null) ? "guest" : info.getQueryParameters().getFirst("role");
    String productKey = info.getQueryParameters().getFirst("productKey");
    productKey = getProductKeyFrmCctx(productKey);
    ScenKeywordData data = new ScenKeywordData();
    String jsondata = data.startDebugTest(param, role, productKey);
    return jsondata;
  }
  
  @Override
  public File getDataFile(UriInfo info) {
    String scenarioName = info.getQueryParameters().getFirst("scenarioName");
    String fileName = info.getQueryParameters().getFirst("fileName");
    String productKey = info.getQueryParameters().getFirst("productKey");
    productKey = getProductKeyFrmCctx(productKey);
    String username = info.getQueryParameters().getFirst("userName");
    username = getUserNameFrmCctx(username);
    new TestAssetUtility();
    String[] tmpArr = scenarioName.split("/");
    String workPath = TestAssetUtility.getTAPath(username, TestAssetUtility.getActiveWorkProfile(username), tmpArr[0], tmpArr[1]);
    File file = new File(workPath + "scenarios/" + tmpArr[2] + "/" + fileName);
      if(file.exists())
        return file;
      else
        return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Response uploadFile(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, String destiPath, String isOverwrite, UriInfo info) {
      HashMap hashMap = new HashMap();
    String oprName = info.getQueryParameters().getFirst("for");
    String userName = info.getQueryParameters().getFirst("userName");
   userName = getUserNameFrmCctx(userName);
      final String UPLOAD_FILE_SERVER = Config.getWorkPath(); 
      String uploadedFileLocation = "";

      if (destiPath != null && !destiPath.trim().equals("")) {
        if(oprName != null && oprName.equals("importTestRun")) 
          uploadedFileLocation = destiPath;
        else if(oprName != null && oprName.equals("uploadFile"))
          uploadedFileLocation = destiPath;
        else
          uploadedFileLocation = "/home/netstorm" + destiPath;
      } else
        uploadedFileLocation = UPLOAD_FILE_SERVER;

        try {
          if (log.isDebugEnabled())
              log.debug("Inside uploadFile");

            hashMap = success();

            String trNum = "";
            
            ScenarioUtility scenUtil = new ScenarioUtility();
            trNum = scenUtil.getFileDataFromFile(httpServletRequest, httpServletResponse, uploadedFileLocation);

            if(trNum.equalsIgnoreCase("ERROR")) {
              return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
            }
            if(trNum.equals("") && oprName.equals("uploadFile"))
              return Response.ok(hashMap, "application/json").build();
            
            if(!(new File(Config.getWorkPath() + "/.tmp/" + "TR" + trNum).exists()))
              return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build(); // File doesn't exist

            try{
              Integer.parseInt(trNum);
            }catch(NumberFormatException e){
              return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
            }

            if(scenUtil.importTestrun(trNum, userName).equalsIgnoreCase("error")) 
              return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
        }
        catch(Exception e){
          Log.stackTraceLog("ScenarioWebService", "uploadFile ", "", "", "Exception - ", e);
          return Response.ok( error(e.getMessage()), "application/json").build();
        }
        return Response.ok(hashMap, "application/json").build();
  }

   @SuppressWarnings("unchecked")
   @Override
  public JSONObject getLatestTestRunForScenario(UriInfo info) {

    String scenarioName = info.getQueryParameters().getFirst("scenarioName");
    JSONObject jobj = new JSONObject();

    if(scenarioName == null) {
      jobj.put("error", "No scenario name provided");
      return jobj;
    }
    
    TestRunDetails testRunDetails = new TestRunDetails((byte) 2);

    jobj = testRunDetails.getLatestTestRunForScenario(scenarioName);

    return jobj;

  }
   
  @SuppressWarnings("unchecked")
  private HashMap<String, Object> success() {

    HashMap<String, Object> result = new HashMap<String, Object>();
    result.put("success", true);
    result.put("error", null);
    return result;

   }
  
  @SuppressWarnings("unchecked")
  private HashMap<String, Object> error(String msg) {

    HashMap<String, Object> result = new HashMap<String, Object>();
    result.put("success", false);
    result.put("error", msg);
    return result;
  }

  @Override
  public ArrayList<TestRunDetailsDTO> getFilterTestRunDetailsData(UriInfo info) {
    try
    {
      RoleService roleService = new RoleServiceImpl();
      ArrayList<TestRunDetailsDTO> arrayListOfTestRundeails = new ArrayList<TestRunDetailsDTO>();

      String projName = info.getQueryParameters().getFirst("projName");
      String subProjName = info.getQueryParameters().getFirst("subProjName");
      String scenarioName = info.getQueryParameters().getFirst("scenarioName");
      String state = info.getQueryParameters().getFirst("status");
      String keyword = info.getQueryParameters().getFirst("sKeyword");
      String duration = info.getQueryParameters().getFirst("duration");
      String started = info.getQueryParameters().getFirst("startedTime");
      String sUser = info.getQueryParameters().getFirst("sUser");
      sUser = getUserNameFrmCctx(sUser);
      String productKey = getProductKeyFrmCctx(sUser);
      Map<String, Map<String, Integer>> perm = roleService.fetchUserProjectPermissions(productKey);
      String prodType =  info.getQueryParameters().getFirst("prodType");
      boolean perUserFlag = (info.getQueryParameters().getFirst("perUserFlag") == null) ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("perUserFlag"));
      boolean isPassFailCrit = (info.getQueryParameters().getFirst("isPassFailCrit") == null) ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isPassFailCrit"));
      boolean isPerformancereport = (info.getQueryParameters().getFirst("isPerformancereport") == null) ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isPerformancereport"));
      boolean isTimeOffset = (info.getQueryParameters().getFirst("isTimeOffset") == null) ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isTimeOffset"));

      TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
      arrayListOfTestRundeails = testRunDetails.getFilterTestRunData(projName,subProjName,scenarioName,state,keyword,duration,started,sUser,perUserFlag,isPassFailCrit,isPerformancereport,isTimeOffset,prodType);
      return testRunDetails.getAccesibleTestRun(perm, arrayListOfTestRundeails);
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
  @Override
  public ArrayList<TestRunDetailsDTO> getFunctionalFilterTestRunData() {

    try {

      ArrayList<TestRunDetailsDTO> arrayListOfTestRundeails = new ArrayList<TestRunDetailsDTO>();

      TestRunDetails testRunDetails = new TestRunDetails((byte) 2);

      return arrayListOfTestRundeails = testRunDetails.getFunctionalTestRunData();
    }
    catch (Exception e) {
      return null;
    }
  }
  
  @Override
  public Boolean isGitCloned(UriInfo info){
    
    try{
      String productKey = info.getQueryParameters().getFirst("productKey");
      productKey = getProductKeyFrmCctx(productKey);
      String userName = info.getQueryParameters().getFirst("userName");
      userName = getUserNameFrmCctx(userName);
      
      String gitDirPath = "";
              gitDirPath = Config.getWorkPath()+"/workspace/"+((userName.equals("dorrerio")) ? "admin" : userName)+"/"+TestAssetUtility.getActiveWorkProfile(userName)+"/.git";
      File file = new File(gitDirPath);      
      if(file.exists()) return true;
      else               return false;
      
    }
    catch(Exception e)
    {
      log.trace("isGitCloned, Exeption is = {}", e);
      return false;
    }
  }
  
  @Override
  public ArrayList<TestRunDetailsDTO> getTestRunDetailsJsonData() {

    try {

      TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
      return testRunDetails.getTestRunDetails();
    }
    catch (Exception e) {
      return null;
    }
  }
  
  @Override
  public String getRunningTestRunInfo(UriInfo info)
  {
    String trNumber = info.getQueryParameters().getFirst("testRun");
    
    if (trNumber == null)
    {
      trNumber = "-1";
    }

    int trNum = Integer.parseInt(trNumber);

    TestRunDetails runinfo = new TestRunDetails((byte) 1);
    ArrayList<Integer> runningTestList = runinfo.getAllRunningTestRunNo();
    
    boolean isRunningTest = false;
    
    if(runningTestList != null && runningTestList.contains(trNum))
    {
      isRunningTest = true;
    }
    
    return isRunningTest + "";
  }
  
  @Override
  public String getTestRunDataAfterDelete(UriInfo info) {
    try {
      String testRun = info.getQueryParameters().getFirst("testRun");
      String sUser = info.getQueryParameters().getFirst("sUser");
      sUser = getUserNameFrmCctx(sUser);
      String output="";	
      TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
      String result = testRunDetails.deleteTestRun(testRun, sUser);
      if (result.equals("0")) {
         output = "true";
      }
      else {
         output = "false";
      }
     return output;
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
      return "false";
    }
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public JSONArray downloadRemoteTR(UriInfo info) {
    
    try{
      log.info("execCommand API called -");      
      String pathForCmd = "";
      String cmdName = "";        //CMD Name
      String cmdArgs = "";        //CMD Arguments
      int cmdType = 0;           //Type
      String userName = "";
      String runAsUser = "";
      if(info.getQueryParameters().getFirst("pathForCmd") != null) pathForCmd = info.getQueryParameters().getFirst("pathForCmd");
      cmdName = info.getQueryParameters().getFirst("cmdName");
      cmdArgs = info.getQueryParameters().getFirst("cmdArgs");
      if(info.getQueryParameters().getFirst("cmdType") != null) {
        try {
          cmdType = Integer.parseInt(info.getQueryParameters().getFirst("cmdType"));
        }
        catch(NumberFormatException nfe){
          // Default cmdType = 0
          cmdType = 0;
        }
      }
      userName = getUserNameFrmCctx(userName);
      runAsUser = info.getQueryParameters().getFirst("runAsUser");
      String testRunArr = info.getQueryParameters().getFirst("testRun");

      String [] testRun = testRunArr.split(",");
      
      log.debug("arguments received - pathForCmd = {},cmdName = {},cmdArgs ={} ,cmdType = {},runAsUser = {}",pathForCmd,cmdName,cmdArgs,cmdType,runAsUser);
      JSONArray result = new JSONArray();
      for(int i = 0; i < testRun.length; i++){
        JSONObject obj = new JSONObject();
        TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
         String res = testRunDetails.executeGivenCommand(pathForCmd+cmdName, cmdArgs+testRun[i], cmdType, userName, runAsUser);
         log.debug("res received after command execution = {}",res);
         obj.put(testRun[i], res);
         result.add(obj);
      }
      return result;
    }
    catch(Exception e) 
    {
      log.error("exception in executing command -- {}", e);
      return null;
    }
  }
}
