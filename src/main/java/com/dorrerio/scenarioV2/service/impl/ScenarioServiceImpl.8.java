package com.dorrerio.scenarioV2.service.impl;
import com.dorrerio.scenarioV2.dto.HarConvertPayload;
import com.dorrerio.scenarioV2.dto.VUserActionDto;
import com.dorrerio.scenarioV2.dto.enums.ScriptModeEnum;
import com.dorrerio.scenarioV2.main.ScenVuserUtility;
import com.dorrerio.scenarioV2.main.ScenarioUtility;
import com.dorrerio.scenarioV2.service.ScenarioService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.GitExec;
import pac1.Bean.Log;
import pac1.Bean.versionControl.VersionControlDTO;
import pac1.Bean.versionControl.VersionControlUtility;

public class ScenarioServiceImpl implements ScenarioService {
	
	private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);
	
	@Override
	public HashMap<String, Object> har2DorrerioScript(HarConvertPayload payload) {
    String scriptInfo = payload.getTestPath(); // project/sub_project/test_name
    String scriptType = payload.getScriptType();
    int autoSplit = payload.getAutoSplit();
    int trnx = payload.getAddTransaction();
    String uploadedDirName = payload.getHarDirFilePath();
    boolean overWriteScript = payload.isOverWriteScript();
    HashMap<String, Object> resultMap = new HashMap<>();
    String dirPath = "";
    String newScriptPath = "";
    try {
      if (log.isDebugEnabled()) {
        log.debug("har2DorrerioScript payload = {}", payload);
      }
      CmdExec cmdExec = new CmdExec();
      Vector vecCmdOut = new Vector<>();
      String workProfile = payload.getWorkspace();
      String scriptName = "";

      if (scriptInfo.indexOf("/") != -1) {
        scriptName = scriptInfo.split("/")[2];
      }
      File harFileDir = new File(uploadedDirName);
      if (harFileDir.isAbsolute()) {
        dirPath = uploadedDirName;
      } else {
        dirPath = "/home/appuser/temp" + "/" + uploadedDirName;
      }
      newScriptPath = Config.getWorkPath() + "/workspace/" + workProfile + "/appuser" + "/" + scriptInfo.split("/")[0]
              + "/" + scriptInfo.split("/")[1] + "/scripts/" + scriptName;
      File file = new File(newScriptPath);
      if (file.exists() && !overWriteScript) {
        if (!payload.isAutoRenameTest()) {
          resultMap.put("status", "false");
          resultMap.put("Msg", "Script name already exist");
          return resultMap;
        } else {
          int counter = 0;
          String baseScriptPath = newScriptPath;
          while (file.exists()) {
            counter += 1;
            newScriptPath = baseScriptPath + "_" + counter;
            file = new File(newScriptPath);
          }
          scriptInfo = scriptInfo + "_" + counter;
        }
      } else if(file.exists() && overWriteScript){
        FileUtils.deleteDirectory(file);
      }
      File fileUpload = new File(dirPath);
      if (!fileUpload.exists()) {
        resultMap.put("status", "false");
        resultMap.put("Msg", "Please upload har file.");
        return resultMap;
      }
      String cmd = "nsu_har_to_cav_script";
      String strCmdArgs = " -d " + dirPath + " -t '" + scriptType + "' -w " + workProfile + " -m " + autoSplit
              + " -x " + trnx + " -u " + payload.getEachURLAsPage() + " -s " + payload.getScriptMode();
      if(payload.getScriptMode() == ScriptModeEnum.NO_CODE){
        strCmdArgs+=" -p nocodescript";
      } else {
        strCmdArgs+=" -p " + scriptInfo;
      }
      boolean flag = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 1, "appuser", null);
      for (Object val : vecCmdOut) {
        String valStr = val.toString().trim();
        if (valStr.startsWith("Exception") || valStr.startsWith("Har file not present in uploaded zip")) {
          resultMap.put("status", "false");
          resultMap.put("Msg", valStr);
          return resultMap;
        }
      }
      if (flag) {
        if(payload.getScriptMode() == ScriptModeEnum.NO_CODE){
          String uuidOutput = (String) vecCmdOut.get(0);
          JSONObject payloadObj = new JSONObject();
          String[] path = payload.getTestPath().split("/"); 
          String projectSubProj = path[0] + "/" + path[1];
          payloadObj.put("project/subproject", projectSubProj);
          payloadObj.put("recording_uuid", uuidOutput);
          payloadObj.put("testName", path[2]);
          payloadObj.put("type", payload.getType().getType());
          payloadObj.put("userName", payload.getUserName());
          if(payload.getComment() != null && !payload.getComment().isEmpty()){
            payloadObj.put("comment", payload.getComment());
          }
          resultMap = saveTest(payloadObj.toJSONString());
      } else{
        resultMap.put("status", "true");
        resultMap.put("Msg", "Script Converted Successfully");
        resultMap.put("path", newScriptPath);
      }
      } else {
        resultMap.put("status", "false");
        resultMap.put("Msg", "Error in shell execution");
      }
      FileUtils.deleteDirectory(fileUpload);
    } catch (Exception e) {
      resultMap.put("status", "false");
      resultMap.put("Msg", "Exception in creating sript");
    }
    return resultMap;
  }
	
	@Override
 public HashMap<String, Object> convertPostman2DorrerioScript(String jsonFilePath, String uploadedDirName, String userName, 
            String scriptType, String overwrite, String skip, String workspaceName, String profile) {

    HashMap<String, Object> resultMap = new HashMap<String, Object>();
    try {
      if (log.isDebugEnabled()) {
        log.debug("Inside convertPostman2DorrerioScript");
      }
      CmdExec cmdExec = new CmdExec();
      Vector vecCmdOut = new Vector<>();

      String sessLoginName = userName == null ? "appuser": userName;
      String workprofile = workspaceName + "/" + profile;

      String scriptPath = Config.getWorkPath() + "/workspace/" + workprofile + "/appuser/" + jsonFilePath
              + "/scripts";
      String postmanJsonFilePath = "/home/appuser/temp" + "/" + uploadedDirName;
      File scriptLoc = new File(scriptPath);

      if (!scriptLoc.exists()) {
        resultMap.put("status", "true");
        resultMap.put("Msg", "Error in converting Script");

        return resultMap;
      }

      File fileUpload = new File(postmanJsonFilePath);

      if (!fileUpload.exists()) {
        fileUpload.delete();
      }

      String cmd = "nsu_postman_to_cav_script";
      String strCmdArgs = " -w " + workprofile + " -p " + jsonFilePath + " -d " + postmanJsonFilePath + " -o " + overwrite + " -s " + skip +" -u " + userName +" -t \'"+scriptType+"\'";
      boolean flag = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 1, sessLoginName, null);

      String respMsg = "";
      for (Object vec : vecCmdOut) {
        String vecVal = vec.toString().trim();
        if (vecVal.startsWith("Error: Scripts already exists -")){
          String scriptList = vecVal.substring((vecVal.indexOf("[") + 1), vecVal.indexOf("]"));
          resultMap.put("status", "false");
          resultMap.put("Msg", "Error: Script already exists");
          resultMap.put("ScriptList", scriptList);
          return resultMap;
        } else if (vecVal.contains("Error") || vecVal.contains("Exception")) {
          resultMap.put("status", "false");
          respMsg = vecVal.trim().split("\\|")[3];
          resultMap.put("Msg", respMsg);
          return resultMap;
        }
      }

      if (flag) {
        resultMap.put("status", "true");
        resultMap.put("Msg", "Script Converted Successfully");

        String file = postmanJsonFilePath + ".txt";
        HashMap<String, String> collectionScript = new HashMap<String, String>();
        File fileAvail =  new File (file);
        if(!fileAvail.exists()){
          resultMap.put("status", "false");
          resultMap.put("Msg", "Invalid File Uploaded");
          collectionScript.put("No Collection", "No Script");
          resultMap.put("CollScriptMap", collectionScript);
          return resultMap;
        }
        
        try {
          BufferedReader br = new BufferedReader(new FileReader(file));
          String line ="";

          while ((line=br.readLine()) != null) {
            String st[] = line.split(":");
            collectionScript.put(st[0], st[1]);
          }
          resultMap.put("CollScriptMap", collectionScript);
          FileUtils.deleteDirectory(fileUpload);
        } catch (Exception e) {
          resultMap.put("status", "false");
          resultMap.put("Msg", "Exception in reading Collection Script mapping file");
        }
      } else {
        resultMap.put("status", "false");
        resultMap.put("Msg", "Error in shell execution");
      }
    } catch (Exception e) {
      resultMap.put("status", "false");
      resultMap.put("Msg", "Exception in creating script");
    }
    return resultMap;
  }

  @Override
  public ArrayList getSslCertList() {
    ArrayList mprofJsonList = new ArrayList();
    String dirPath = Config.getWorkPath() + "/cert/";
    File dir = new File(dirPath);
    String[] files = dir.list();
    for (String eachFile : files) {
      File f1 = new File(dir, eachFile);
      if (f1.isFile() && endsWithAllowedExtension(eachFile)) {
        mprofJsonList.add(eachFile);
      }
      if (f1.isDirectory()) {
        String customName = f1.getName();
        if (customName.equals("custom")) {
          String[] customFiles = f1.list();
          for (String customfile : customFiles) {
            String customFile = "custom/" + customfile;
            mprofJsonList.add(customFile);
          } 
        }
      }
    }
    return mprofJsonList;
  }

  private boolean endsWithAllowedExtension(String fileName) {
    String[] allowedExtensions = {".pem", ".cer",".crt", ".p7b", ".p7r", ".p12", ".pfx"};
    for (String ext : allowedExtensions) {
      if (fileName.toLowerCase().endsWith(ext)) {
        return true;
      }
    }
    return false;
  }
  @Override
  public boolean copyBlobFile(String file) {
    try{
      CmdExec cmdExec = new CmdExec();
      String copiedPath = Config.getWorkPath() + "/webapps/netstorm/temp/";
      String cmd = "cp";
      File fileObj = new File(file);
      if(fileObj.isDirectory() && fileObj.exists()) {
          String zipFileName = copiedPath + fileObj.getName() + ".zip";
          Boolean bool = cmdExec.getResultByCommand(new Vector(), "cd", file + ";zip -r " + zipFileName + " .", 1, "root", null);
          if(bool){
            return true;
          }else{
            return false;
          }
      }
      Boolean bool = cmdExec.getResultByCommand(new Vector(), cmd, file + " " + copiedPath, 1, "root", null);
      if(!bool)
        return false;
      return true;
    } catch (Exception e) {
      log.error("Exception :- ", e);
      return false;
    }
  }
  @Override
  public JSONObject getVuserRefresh(VUserActionDto actionDto) {
    JSONObject result = new JSONObject();
    try {
      if (log.isDebugEnabled()) {
        log.debug("Inside getVuserRefresh");
      }
      boolean isS = true, isV = true;
      StringBuilder msg = new StringBuilder();
      ScenVuserUtility scenVuserUtil = new ScenVuserUtility();
      JSONObject sumDataObj = scenVuserUtil.getVuserSummaryData(actionDto);
      result.put("s", sumDataObj.get("s"));
      result.put("ek", sumDataObj.get("ek"));
      isS = (boolean) sumDataObj.get("status");
      msg.append(sumDataObj.get("msg") + "\n\r");
      if (!actionDto.getSelGrpId().equals("-1") || !actionDto.getSelGenId().equals("-1")) {
        JSONObject jsonObject = scenVuserUtil.getVUserListByGroup(actionDto);
        result.put("v", (JSONArray) jsonObject.get("v"));
        isV = (boolean) jsonObject.get("status");
        if (!sumDataObj.get("msg").toString().trim().equals(jsonObject.get("msg").toString().trim()))
          msg.append(jsonObject.get("msg"));
      }
      if (isV && isS) {
        result.put("status", true);
      } else {
        result.put("status", false);
      }
      result.put("totInfo", sumDataObj.get("totInfo"));
      result.put("msg", msg.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public JSONObject getVuserSummary(VUserActionDto actionDto) {
    ScenVuserUtility scenVuserUtil = new ScenVuserUtility();
    JSONObject result = scenVuserUtil.getVuserSummaryData(actionDto);
    return result;
  }

  @Override
  public JSONObject applyVuserAction(VUserActionDto actionDto) {
    JSONObject result = new JSONObject();
    try {
      if (log.isDebugEnabled()) {
        log.debug("Inside applyVuserAction");
      }
      System.out.println("INSIDE applyVuserAction service");
      ScenVuserUtility scenVuserUtil = new ScenVuserUtility();
      result = scenVuserUtil.applyAndGetVUserAction(actionDto);
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("Exception =====" + e);
      Log.stackTraceLog("ScenarioWebService", "applVuserAction", "", "", "Exception===" , e);
    }
    return result;
  }

  @Override
  public JSONObject getVUserListByGroup(VUserActionDto actionDto) {
    ScenVuserUtility scenVuserUtil = new ScenVuserUtility();
    JSONObject result = scenVuserUtil.getVuserSummaryData(actionDto);
    JSONObject finalObj = scenVuserUtil.getVUserListByGroup(actionDto);
    finalObj.put("totInfo", result.get("totInfo"));
    return finalObj;
  }
  @Override
  public HashMap<String, Object> getVersionControlData(VersionControlDTO versionDto, String reqType) {
    HashMap<String, Object> result = new HashMap<>();
    try {
      if (log.isDebugEnabled()) {
        log.debug("Inside getVersionControlData");
      }
      VersionControlUtility versionUtil = new VersionControlUtility();
      GitExec.passType = versionDto.getPassType();
      GitExec.pass = GitExec.decryptEncryptPass(versionDto.getPassValue());

      if(reqType.equals("LOGS")){
        result = versionUtil.getVersionLogs(versionDto);
      }else if(reqType.equals("DIFF")){
        result = versionUtil.getDiff(versionDto); 
      }else if(reqType.equals("FILES")){
        result = versionUtil.getModifiedFilesForDropDown(versionDto);
      }else if(reqType.equals("REVERT")){
        result = versionUtil.getDiff(versionDto);
      }else if(reqType.equals("SHOW")){
        result = versionUtil.getDiff(versionDto);
      }else if(reqType.equals("MODIFIED_FILES")) {
        result = versionUtil.getModifiedFilesStatus(versionDto);
      }else if(reqType.equals("TEST")){
        result = versionUtil.authorizeCredentials(versionDto);
      }else if(reqType.equals("GET_CONTENT")) {
        result = versionUtil.getVersionContent(versionDto);
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return result;
  }

  @Override
  public JSONObject isDownloadDirectory(UriInfo info) {
    String path = (String)info.getQueryParameters().getFirst("path");
    JSONObject jobj = new JSONObject();
    File file = new File(path);

    if(file.isDirectory()){
      String downloadPath = path + "/downloads";
      File downloadFile = new File(downloadPath);
      jobj.put("isRbuLogs", true);
      if(downloadFile.isDirectory()){
        jobj.put("isRbuDownloadsDir", true);
      }else{
        jobj.put("isRbuDownloadsDir", false);
      }
    } else {
      jobj.put("isRbuDownloadsDir", false);
      jobj.put("isRbuLogs", false);
    }
    return jobj;
  }
  @Override
  public JSONObject getResponseLoad(UriInfo info) {
    ScenarioUtility scenUtil = new ScenarioUtility();
    String userName = (String)info.getQueryParameters().getFirst("userName");
    userName = getUserNameFrmCctx(userName);
    String scenName = (String)info.getQueryParameters().getFirst("scenName");
    return scenUtil.getResponseLoad(userName, scenName);
  }
  @Override
  public JSONObject getSystemResponseLoad() {
    ScenarioUtility scenUtil = new ScenarioUtility();
    return scenUtil.getSystemResponseLoad();
  }
  @Override
  public String setUserDefinedResponseLoadData(UriInfo info, String data) {
    ScenarioUtility scenUtil = new ScenarioUtility();
    String userName = (String)info.getQueryParameters().getFirst("userName");
    userName = getUserNameFrmCctx(userName);
    return scenUtil.setUserDefinedResponseLoadData(userName, data);
  }
  @Override
  public String resetResponseLoadData(UriInfo info) {
    ScenarioUtility scenUtil = new ScenarioUtility();
    String userName = "".equals(info.getQueryParameters().getFirst("userName"))? "appuser" : (String)info.getQueryParameters().getFirst("userName");
    userName = getUserNameFrmCctx(userName);
    String scenName = info.getQueryParameters().getFirst("scenName") == null? "" : (String)info.getQueryParameters().getFirst("scenName");
    return scenUtil.resetResponseLoadData(userName, scenName);
  }
  @Override
  public String deleteUserDefinedResponseLoadData(UriInfo info, String data) {
    ScenarioUtility scenUtil = new ScenarioUtility();
    String userName = "".equals(info.getQueryParameters().getFirst("userName"))? "appuser" : (String)info.getQueryParameters().getFirst("userName");
    userName = getUserNameFrmCctx(userName);
    return scenUtil.deleteUserDefinedResponseLoadData(userName, data);
  }

  @Override
  public JSONArray getControllerNameList(UriInfo info) {
    JSONArray jarr = new JSONArray();
    try{
      if (log.isDebugEnabled()) {
        log.debug("Inside getControllerNameList");
      }
      String topoName = (String)info.getQueryParameters().getFirst("topologyName");
      String serverName = (String)info.getQueryParameters().getFirst("serverName");
      CmdExec cmdExec = new CmdExec();
      Vector<String> vecStr = new Vector<String>();
      boolean flag = false;
      if(!topoName.equals("")){
        if(!serverName.equals("")){
          String args = " -s " + serverName + " -c nsu_show_all_netstorm";
          flag = cmdExec.getResultByCommand(vecStr, "nsu_server_admin", args, 0, "appuser", null);
          if(!flag)
            flag = cmdExec.getResultByCommand(vecStr, "nsu_show_all_netstorm", "", 0, "appuser", null);
        }else{
          vecStr = cmdExec.getResultByCommand("nsu_show_all_netstorm", "", 0, "appuser", null);
        }
      }else{
        vecStr = cmdExec.getResultByCommand("nsu_show_all_netstorm", "", 0, "appuser", null);
      }
      for(int i = 0 ; i < vecStr.size() ; i++){
        String line = vecStr.get(i).toString();
        if(line.startsWith("ControllerName") || line.startsWith("ERROR") || line.startsWith("Connecting")){
          continue;
        }
        JSONObject jobj = new JSONObject();
        String controllerName = line.split("\\|", 2)[0];
        jobj.put("label", controllerName);
        jobj.put("value", controllerName);
        jarr.add(jobj);
      }
    }catch(Exception e){
      log.error("Exception = {}", e);
    }
    return jarr;
  }
  @Override
  public JSONObject isSecLvlAuth(UriInfo info) {
    String productKey = (String)info.getQueryParameters().getFirst("productKey");
    productKey = getProductKeyFrmCctx(productKey);
    ScenarioUtility util = new ScenarioUtility();
    return util.isSecLvlAuth();
  }
  @Override
  public JSONObject secLvlAuth(String param) throws ParseException {
    JSONParser parser = new JSONParser();
    JSONObject params = (JSONObject) parser.parse(param);
    ScenarioUtility util = new ScenarioUtility();
    return util.secLvlAuth(params.get("pass").toString());
  }
  @Override
  public JSONObject saveSecLvlAuthData(String param) throws ParseException {
    JSONParser parser = new JSONParser();
    JSONObject params = (JSONObject) parser.parse(param);
    ScenarioUtility util = new ScenarioUtility();
    return util.saveSecLvlAuthData(params);
  }
}
