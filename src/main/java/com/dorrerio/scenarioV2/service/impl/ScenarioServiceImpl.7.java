package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.accesscontrol.asynctask.dto.TaskUpdate;
import com.dorrerio.accesscontrol.asynctask.impl.AsyncJobClientImpl;
import com.dorrerio.accesscontrol.asynctask.service.AsyncJobClient;
import com.dorrerio.scenarioV2.dto.CrossPlatformRequestDTO;
import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.main.GenerateRDTData;
import com.dorrerio.scenarioV2.main.GenerateRTDScript;
import com.dorrerio.scenarioV2.main.ScenKeywordData;
import com.dorrerio.scenarioV2.service.ScenarioService;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.scenario.ScenarioFileUtility;

public class ScenarioServiceImpl implements ScenarioService {
	private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);
	private ScenarioFileUtility scenFileUtil = new ScenarioFileUtility();
	
	private static AsyncJobClient asyncJobClient;
	
	/**
	 * applyUserSessionRTC() updates the user session RTC through ScenKeywordData and returns its JSON result.
	 */
	@Override
	public String applyUserSessionRTC(ScenRequestParam param,UriInfo info) {
		try {
			if (log.isDebugEnabled()) log.debug("Inside applyUserSessionRTC");

			ScenKeywordData data = new ScenKeywordData();
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
			productKey = getProductKeyFrmCctx(productKey);
			String jsondata = data.updateUserSessionRTC(param, productKey);
			return jsondata;
		} catch (Exception e) {
			log.trace("Exception = {}", e);
			return "";
		}
	}
	
	@Override
	public boolean getFunctionalTest() {
		String funtionalMode = Config.getIntValue("netstorm.scenario.functionalTest", "0"); ;
		if(funtionalMode.equals("1"))
			return true;
		else
			return false;
		
	}
	
	/**
	 * isScenCompatible() is use to check scenario is compatible with Netstorm version.
	 */
	@Override
	public boolean isScenCompatible(UriInfo info) {
		String scenName = info.getQueryParameters().getFirst("scenName") == null
				? "" : (String) info.getQueryParameters().getFirst("scenName");
		String userName = info.getQueryParameters().getFirst("userName") == null
				? "dorrerio" : (String) info.getQueryParameters().getFirst("userName");
		userName = getUserNameFrmCctx(userName);
		String scenMode = info.getQueryParameters().getFirst("scenMode") == null
				? "0" : (String) info.getQueryParameters().getFirst("scenMode");
		String testRun = info.getQueryParameters().getFirst("testRun") == null
				? "-1" : (String) info.getQueryParameters().getFirst("testRun");
		String productKey = (String)info.getQueryParameters().getFirst("productKey");
		productKey = getProductKeyFrmCctx(productKey);

		ScenKeywordData data = new ScenKeywordData();
		boolean isScenCompatible = data.isScenCompatibleWithNT(scenName, userName, scenMode, testRun, productKey);
		return isScenCompatible;
	}
	
	
	/**
	 * generateRDTScript is use to generate RDT Script from the given data.
	 */
	@Override
	public HashMap<String,String> generateRDTScript(String data) {
		HashMap<String,String> hashMap = new HashMap<String,String>();
		try {
			if (log.isDebugEnabled()) log.debug("Inside generateRDTScript");
			GenerateRTDScript rtdScript = new GenerateRTDScript();
			hashMap =rtdScript.createManuallyRDT_script(data);
		} catch (Exception e) {
			hashMap.put("status", "Failed");
			hashMap.put("Reason", "Exception occurs while creating script.");
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * crossPlatform consumes a dedicated request DTO and runs the cross platform build command,
	 * reporting progress to the async job when a jobId is given.
	 */
	@Override
	public HashMap<String, Object> crossPlatform(CrossPlatformRequestDTO requestDTO, String jobId) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
               if (asyncJobClient == null ) {
                    asyncJobClient = new AsyncJobClientImpl();
                }
		try {
			if (log.isDebugEnabled()) log.debug("Inside crossPlatform");
                        if (requestDTO == null) {
				log.warn("crossPlatform request is null. jobId={}", jobId);
				resultMap.put("status", "fail");
				resultMap.put("msg", "Invalid request");
				return resultMap;
			}
			
			String testcase = requestDTO.getTestcase() == null ? "" : requestDTO.getTestcase().trim();
			String app = requestDTO.getApp() == null ? "" : requestDTO.getApp().trim();
			String appUrl = requestDTO.getAppUrl() == null ? "" : requestDTO.getAppUrl().trim();
			if (app.isEmpty() && !appUrl.isEmpty()) {
				// Fall back to appUrl when app is not given.
				app = appUrl;
			}
			String concurrency = requestDTO.getConcurrency() == null ? "" : requestDTO.getConcurrency().trim();
			String device = requestDTO.getDevice() == null ? "" : requestDTO.getDevice().trim();
			String osVersion = requestDTO.getOsVersion() == null ? "" : requestDTO.getOsVersion().trim();
			String appPackage = requestDTO.getAppPackage() == null ? "" : requestDTO.getAppPackage().trim();
			String appActivity = requestDTO.getAppActivity() == null ? "" : requestDTO.getAppActivity().trim();
			Boolean dryRun = requestDTO.getDryRun();
			String userName = getUserNameFrmCctx("dorrerio");
			String workspaceProfile = TestAssetUtility.getActiveWorkSpacePath(userName);

			log.info("crossPlatform request received. userName={}, jobId={}, testcase={}, dryRun={}, hasConcurrency={}, hasDevice={}, hasOsVersion={}, hasAppPackage={}, hasAppActivity={}",
				userName, jobId, testcase, Boolean.TRUE.equals(dryRun), !concurrency.isEmpty(), !device.isEmpty(),
				!osVersion.isEmpty(), !appPackage.isEmpty(), !appActivity.isEmpty());
			
			if (testcase.isEmpty() || app.isEmpty()) {
				log.warn("crossPlatform validation failed. testcaseOrAppMissing=true, testcase={}, appPresent={}, jobId={}",
					testcase, !app.isEmpty(), jobId);
				resultMap.put("status", "fail");
				resultMap.put("msg", "testcase and app are required");
				return resultMap;
			}
			
			if (jobId != null && !jobId.trim().isEmpty()) {
				asyncJobClient.updateTotalTasks(jobId, 1);
				asyncJobClient.updateTask(jobId, new TaskUpdate("Cross Platform Build", "Execute cross platform build command", 1, 
    		    		com.dorrerio.accesscontrol.asynctask.enums.Status.STARTED, System.currentTimeMillis(), Collections.emptyMap()));

                                asyncJobClient.updateTask(jobId, new TaskUpdate("Cross Platform Build", "Execute cross platform build command", 1, 
    		    		com.dorrerio.accesscontrol.asynctask.enums.Status.IN_PROGRESS, System.currentTimeMillis(), Collections.emptyMap()));
			}

			CmdExec cmdExec = new CmdExec();
			Vector vecCmdOut = new Vector();
			String cmd = "rdt_build_cross_platform_test";
			// Build the command arguments; optional ones are added only when given.
			StringBuilder strCmdArgsBuilder = new StringBuilder();
			strCmdArgsBuilder.append(" --testcase ").append(testcase);
			strCmdArgsBuilder.append(" --app ").append(app);
			if (!concurrency.isEmpty()) {
				strCmdArgsBuilder.append(" --concurrency ").append(concurrency);
			}
			if (!device.isEmpty()) {
				strCmdArgsBuilder.append(" --device ").append(device);
			}
			if (!osVersion.isEmpty()) {
				strCmdArgsBuilder.append(" --os-version ").append(osVersion);
			}
			if (!appPackage.isEmpty()) {
				strCmdArgsBuilder.append(" --app-package ").append(appPackage);
			}
			if (!appActivity.isEmpty()) {
				strCmdArgsBuilder.append(" --app-activity ").append(appActivity);
			}
			if (!workspaceProfile.isEmpty()) {
				strCmdArgsBuilder.append(" --workspace ").append(workspaceProfile);
			}
			if (Boolean.TRUE.equals(dryRun)) {
				strCmdArgsBuilder.append(" --dry-run");
			}
			String strCmdArgs = strCmdArgsBuilder.toString();

			log.info("Executing crossPlatform command. cmd={}, userName={}, jobId={}", cmd, userName, jobId);
			if (log.isDebugEnabled()) log.debug("crossPlatform command arguments: {}", strCmdArgs);

			boolean commandStatus = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 1, userName, null);

			String errorMsg = "";
			for (int i = vecCmdOut.size() - 1; i >= 0; i--) {
				String out = vecCmdOut.get(i) == null ? "" : vecCmdOut.get(i).toString().trim();
				if (out.contains("Error:")) {
					errorMsg = out.substring(out.indexOf("Error:")).trim();
					break;
				}
			}
			boolean success = commandStatus && errorMsg.isEmpty();

			if (success) {

				if (jobId != null && !jobId.trim().isEmpty()) {
					asyncJobClient.updateTask(jobId, new TaskUpdate("Cross Platform Build", "Cross platform build command executed successfully", 1, 
								com.dorrerio.accesscontrol.asynctask.enums.Status.COMPLETED, System.currentTimeMillis(), Collections.emptyMap()));
				}

		        resultMap.put("status", "success");
		        resultMap.put("msg", "Cross platform test build completed successfully");
		        resultMap.put("command", cmd + strCmdArgs);
		        resultMap.put("commandOutput", vecCmdOut);
		        resultMap.put("workspaceProfile", workspaceProfile);
		        resultMap.put("userName", userName);

				log.info("crossPlatform command completed successfully. jobId={}, userName={}, testcase={}", jobId, userName, testcase);
				if (log.isDebugEnabled()) log.debug("crossPlatform command output: {}", vecCmdOut);

				if (jobId != null && !jobId.trim().isEmpty()) {
					asyncJobClient.updateOverallJobStatus(jobId, com.dorrerio.accesscontrol.asynctask.enums.Status.COMPLETED);
				}
		        
		    } else {
		    	if (errorMsg.isEmpty()) {
		    		errorMsg = "Cross platform build failed";
		    	}

				log.error("crossPlatform command failed. jobId={}, userName={}, commandStatus={}, errorMsg={}", jobId, userName, commandStatus, errorMsg);
				if (log.isDebugEnabled()) log.debug("crossPlatform command output: {}", vecCmdOut);
				
		        resultMap.put("status", "fail");
		        resultMap.put("msg", errorMsg);
		        resultMap.put("command", cmd + strCmdArgs);
		        resultMap.put("commandOutput", vecCmdOut);
		        
		        if (jobId != null && !jobId.trim().isEmpty()) {
		        	asyncJobClient.updateTask(jobId, new TaskUpdate("Cross Platform Build", errorMsg, 1, 
		        			com.dorrerio.accesscontrol.asynctask.enums.Status.FAILED, System.currentTimeMillis(), Collections.emptyMap()));
		        	asyncJobClient.updateOverallJobStatus(jobId, com.dorrerio.accesscontrol.asynctask.enums.Status.FAILED);
		        }
		    }
		} catch (Exception e) {
			resultMap.put("status", "fail");
		    resultMap.put("msg", e.getMessage() == null ? "Exception occurred while processing crossPlatform request" : e.getMessage());
    
    	    if (jobId != null && !jobId.trim().isEmpty()) {
    	    	asyncJobClient.updateOverallJobStatus(jobId, com.dorrerio.accesscontrol.asynctask.enums.Status.FAILED);
    	    }
			log.error("Exception in crossPlatform", e);
		}
		
		return resultMap;
	}


	/**
	 * getRdtDeviceData is use to get the device info used to create RDT Script for the given script type.
	 */

	@Override
	public String getRdtDeviceData(String rdtScriptType) {
		String finalResult = "";
		try {
			if (log.isDebugEnabled()) log.debug("Inside getRdtDeviceData");
			GenerateRDTData data = new GenerateRDTData();
			finalResult = data.createRDTData(rdtScriptType);
		} catch (Exception e) {
			finalResult = "";
		}
		return finalResult;
	}
	
	
	/**
	 * isJMeterEnabled is use to check whether JMeter is enabled or not.
	 */
	
	@Override
	public boolean isJMeterEnabled() {
		
		try {
			if (log.isDebugEnabled()) log.debug("Inside isJMeterEnabled");
			
			CmdExec CmdExec1 = new CmdExec();
			Vector vecCmdOut = new Vector();
			
			boolean flag = CmdExec1.getResultByCommand(vecCmdOut, "nsu_get_jmeter_version", "-v", 0, "dorrerio", "root");
			System.out.println("isJmeterEnabled | flag = " + flag + ", vecCmdOut = " + vecCmdOut + ", size = " + vecCmdOut.size());
			if (!flag)
				return false;
			
			if (vecCmdOut.size() != 0) // If JMeter enabled
				return true;
			else  // If JMeter not enabled
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	

	/**
	 * getMprofJsonData() lists the mprof json files of the given topology
	 * @param topoName
	 * @return  ArrayList<JSONObject> mapping each mprof name to its json file name
	 */
	@Override
	public ArrayList<JSONObject> getMprofJsonData(String topoName) {
		ArrayList<JSONObject> mprofJsonList = new ArrayList<JSONObject>();
		try {
			
			if (log.isDebugEnabled()) log.debug("Inside getMprofJsonData");
			
			String dirPath = Config.getWorkPath() +"/mprof/"+topoName+"/json";
			File dir = new File(dirPath);
			File[] files = dir.listFiles(new FilenameFilter() {
	             public boolean accept(File dir, String name) {
	                 return name.toLowerCase().endsWith(".json");
	             }
	         });

			JSONObject jsonObj = null;
			for(File eachFile:files){
				String mprofName = eachFile.getName();
				String fullMprofPath = mprofName;
				mprofName = mprofName.substring(0, mprofName.lastIndexOf("."));
				jsonObj = new JSONObject();
				jsonObj.put(mprofName, fullMprofPath);
				mprofJsonList.add(jsonObj);
			}
			return mprofJsonList;
		} catch (Exception e) {
			return new ArrayList<JSONObject>();
		}

	}
	
	
	/**
	 * convertJmeterToNSScript() is a use to convert jmeter script to NS script
	 */
	@Override
	public HashMap<String, String> convertJmeterToNSScript(String jmxFilePath, String scriptType, String userName,String workprofile) {
		
		HashMap<String, String> map = null;
		
		try {
			
			if (log.isDebugEnabled()) log.debug("Inside convertJmeterToNSScript");
			
			String jmxArr[] =  jmxFilePath.split("/");
			String project = "";
			String subProject = "";
			if ( jmxArr.length > 8) {
				project = jmxArr[8];
				subProject = jmxArr[9];
			}
			if (scriptType.equals("WebJava(HTTP/HTML)")) {
			    scriptType = "JAVA";
			} else {
			    scriptType = "C";
			}

			CmdExec cmdExec = new CmdExec();
			Vector vecCmdOut = new Vector();
			String sessLoginName = userName == null ? "dorrerio" : userName;
			String aclUser = "";
			
			
			if (sessLoginName.equals("dorrerio"))
				aclUser = "admin";
			else
				aclUser = sessLoginName;

			String strCmdArgs = "-p "+project+" -s "+subProject+" -j " + jmxFilePath +" -t "+ scriptType+ " -u " + sessLoginName + " -a " + aclUser+" -w "+workprofile;
			boolean flag = cmdExec.getResultByCommand(vecCmdOut, "nsu_migrate_jmeter_script", strCmdArgs, 0,"dorrerio", null);
			System.out.println("flag = " + flag);
			System.out.println("vecCmdOut = " + vecCmdOut);
			if (!flag)
				return map;
			String dataArr[][] = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1", "-");
			if(dataArr !=null ){
				map = new HashMap<String, String>();
				for(int index = 0; index<dataArr.length; index++ ){
					map.put(dataArr[index][0],dataArr[index][1]);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return map;
	}
	
	
	@Override
	public HashMap<String, String> convertLR2DorrerioScript(String cavFilePath, String uploadedDirName, String userName, boolean overWriteScript) {
		
		HashMap<String, String> resultMap = new HashMap<String, String>();
		
		try {
			
		if (log.isDebugEnabled()) log.debug("Inside convertLR2DorrerioScript");
				
			CmdExec  cmdExec = new CmdExec();
			Vector vecCmdOut = new Vector();
			
			//Converted scenario path
			String cavFilePathArr[] = cavFilePath.split("/");
			String scriptPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), cavFilePathArr[0], cavFilePathArr[1]) + "/" + "scripts" + "/";
			String scriptName = cavFilePathArr[2];
			String cavFilePathTmp = scriptPath + scriptName;
			
			// Uploaded LR file path
			String lrFilePath = "/home/dorrerio/temp/" + uploadedDirName;
			File fileUpload = new File(lrFilePath);
			
			if(!fileUpload.exists()){
				
				resultMap.put("status","false");
				resultMap.put("Msg", "Please upload LR file.");
				return resultMap;
			}
			
			File file = new File(cavFilePathTmp);
			
			// checking whether converted dir already exist or not
			if(file.exists() && overWriteScript == false){
				resultMap.put("status","false");
				resultMap.put("Msg", "Script name already exist");
				return resultMap;
			}else if(file.exists() && overWriteScript == true){
				FileUtils.deleteDirectory(file);
			}
			
			String sessLoginName = userName == null ? "dorrerio" : userName;
			String cmd = Config.getWorkPath() + "/bin/nsu_lr_to_ns_script_converter";
			String strCmdArgs = "-l " + lrFilePath+ " -n " + cavFilePathTmp;
			boolean flag = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 1, sessLoginName, null);
			if(!flag){
				resultMap.put("status", "false");
				resultMap.put("Msg", "Error in converting script.");
			}else { // Creating dependency for NS
				
				resultMap.put("status", "true");
				resultMap.put("Msg", "Script converted successfully");
				
				String scenData ="SCHEDULE TOURS TOURSStart START IMMEDIATELY \n" + 
								"SCHEDULE TOURS TOURSRampUp RAMP_UP ALL TIME 00:00:00 LINEARLY \n" +
								"SCHEDULE TOURS TOURSStabilize STABILIZATION TIME 00:00:00 \n" +
								"SCHEDULE TOURS TOURSDuration DURATION TIME 00:01:00 \n" +
								"SCHEDULE TOURS TOURSRampDown RAMP_DOWN ALL IMMEDIATELY \n" +
								"SCHEDULE_BY GROUP \n" +
								"PROF_PCT_MODE NUM \n" + 
								"SGRP TOURS NA NA Internet 0 " + cavFilePath + " 1";
										
				BufferedWriter bw = null;
				try {
					
					new TestAssetUtility();
					String tmpArr[] = cavFilePath.split("/");
				    String workPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), tmpArr[0], tmpArr[1]);
					String scenFile = scenFileUtil.getScenarioConfPath(workPath+"scenarios/", tmpArr[2]);
					
					bw = new BufferedWriter(new FileWriter(new File(scenFile)));
				
					bw.write(scenData);
					bw.flush();
					bw.close();
				}catch(Exception e){
					if(bw != null){
						bw.flush();
						bw.close();
					}
				}
			}
			FileUtils.deleteDirectory(fileUpload);
		}catch(Exception e) {
			resultMap.put("status", "false");
			resultMap.put("Msg", "Exception in converting script.");
		}
		
		return resultMap;
	}

}
