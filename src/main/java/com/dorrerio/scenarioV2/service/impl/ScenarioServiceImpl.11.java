package com.dorrerio.scenarioV2.service.impl;
import com.dorrerio.scenarioV2.dto.TestRunDetailsDTO;
import com.dorrerio.scenarioV2.main.IPStringConstants;
import com.dorrerio.scenarioV2.main.ProjectSubProjectScenarioData;
import com.dorrerio.scenarioV2.main.TestRunDetails;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.scenarioV2.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Excel;
import pac1.Bean.GenerateEncryptionKeys;
import pac1.Bean.Log;
import pac1.Bean.PDF;
import pac1.Bean.SAASConfig;
import pac1.Bean.SAASUtil;
import pac1.Bean.WordDoc;
import pac1.Bean.rptUtilsBean;

public class ScenarioServiceImpl implements ScenarioService {
	private String className = "ScenarioServiceImpl";
	private static String serialNumber = null;

	@Override
	public String getExportTestRun(UriInfo info) {
		try {
			String testRun = (String) info.getQueryParameters().getFirst("testRun");
			String script = (String) info.getQueryParameters().getFirst("script");
			String drilldown = (String) info.getQueryParameters().getFirst("drilldown");
			String serverLog = (String) info.getQueryParameters().getFirst("serverLog");
			String eventLog = (String) info.getQueryParameters().getFirst("eventLog");
			String reqResponse = (String) info.getQueryParameters().getFirst("reqResponse");
			String productName = (String) info.getQueryParameters().getFirst("productName");
			String userName = (String) info.getQueryParameters().getFirst("userName");
			userName = getUserNameFrmCctx(userName);
			String result = "";
			TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
			result = testRunDetails.exportTestRun(testRun, script, drilldown, serverLog, eventLog, reqResponse,
					productName, userName);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return "false";
		}
	}

	@Override
	public HashMap<String, HashMap<String, ArrayList<String>>> getProjectSubProjectScenarioList(
			HashMap<String, HashMap<String, Integer>> testRunPrivilages,UriInfo info) {
		try {
			String userName = info.getQueryParameters().getFirst("userName") != null
					? (String) info.getQueryParameters().getFirst("userName"): "dorrerio";
			userName = getUserNameFrmCctx(userName);
			ProjectSubProjectScenarioData scenario = new ProjectSubProjectScenarioData();
			return scenario.filterProjectAndSubProject(scenario.getProjectSubProjScenarioMap(userName),testRunPrivilages);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public ArrayList<JSONObject> getImportListFromRemoteRepo(UriInfo info) {
		try {
			String mode = (String) info.getQueryParameters().getFirst("mode");
			String username = (String) info.getQueryParameters().getFirst("username");
			username = getUserNameFrmCctx(username);
			String testrun = "";
			if (mode.equals("D"))
				testrun = (String) info.getQueryParameters().getFirst("testrun");
			TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
			ArrayList<JSONObject> res = new ArrayList<JSONObject>();
			res = testRunDetails.getImportListFromRemoteRepo(mode, username, testrun);
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String downloadFile(String temp) {
		try {
			JSONParser parser = new JSONParser();
			JSONObject jsonObjecttemp = (JSONObject) parser.parse(temp);

			String dcValue = jsonObjecttemp.get("dcValue").toString();
			String testRunInfo = jsonObjecttemp.get("data").toString();
			String reportsType = jsonObjecttemp.get("reportsType").toString();
			String productName = jsonObjecttemp.get("productName").toString();
			String filter = jsonObjecttemp.get("filter").toString();

			filter = "Filter Apply by User : " + filter;

			String fileName = "false";
			String strTitle = "Test Runs";

			JSONArray jsonArray = (JSONArray) parser.parse(testRunInfo);

			String[][] tabledata = null;

			if (productName.equalsIgnoreCase("Netdiagnostics")) {
				fileName = "NetDiagnostics_Session";
				strTitle = "Session";
				if (dcValue.equals("true")) {
					tabledata = new String[jsonArray.size() + 1][4];
					tabledata[0][0] = "Session Number";
					tabledata[0][1] = "Start Time";
					tabledata[0][2] = "Duration";
					tabledata[0][3] = "Notes";
				} else {
					tabledata = new String[jsonArray.size() + 1][5];
					tabledata[0][0] = "DC Name";
					tabledata[0][1] = "Session Number";
					tabledata[0][2] = "Start Time";
					tabledata[0][3] = "Duration";
					tabledata[0][4] = "Notes";
				}
			} else {
				fileName = "Netstorm_TestRuns";
				if (dcValue.equals("true")) {
					tabledata = new String[jsonArray.size() + 1][8];
					tabledata[0][0] = "Test Run";
					tabledata[0][1] = "Test Name";
					tabledata[0][2] = "Scenario Name";
					tabledata[0][3] = "Start Time";
					tabledata[0][4] = "Run Time";
					tabledata[0][5] = "Users";
					tabledata[0][6] = "Started By";
					tabledata[0][7] = "Notes";

				} else {
					tabledata = new String[jsonArray.size() + 1][9];
					tabledata[0][0] = "DC";
					tabledata[0][1] = "Test Run";
					tabledata[0][2] = "Test Name";
					tabledata[0][3] = "Scenario Name";
					tabledata[0][4] = "Start Time";
					tabledata[0][5] = "Run Time";
					tabledata[0][6] = "Users";
					tabledata[0][7] = "Started By";
					tabledata[0][8] = "Notes";
				}
			}
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				if (productName.equalsIgnoreCase("Netdiagnostics")) {
					if (dcValue.equals("true")) {
						tabledata[i + 1][0] = jsonObject.get("testRun").toString();
						tabledata[i + 1][1] = jsonObject.get("startTime").toString();
						tabledata[i + 1][2] = jsonObject.get("runTime").toString();
						tabledata[i + 1][3] = jsonObject.get("notes").toString();
					} else {
						tabledata[i + 1][0] = jsonObject.get("dcName") + "";
						tabledata[i + 1][1] = jsonObject.get("testRun").toString();
						tabledata[i + 1][2] = jsonObject.get("startTime").toString();
						tabledata[i + 1][3] = jsonObject.get("runTime").toString();
						tabledata[i + 1][4] = jsonObject.get("notes").toString();

					}
				} else {
					if (dcValue.equals("true")) {
						tabledata[i + 1][0] = jsonObject.get("testRun").toString();
						tabledata[i + 1][1] = jsonObject.get("testName").toString();
						tabledata[i + 1][2] = jsonObject.get("scenarioName").toString();
						tabledata[i + 1][3] = jsonObject.get("startTime").toString();
						tabledata[i + 1][4] = jsonObject.get("runTime").toString();
						tabledata[i + 1][5] = jsonObject.get("users").toString();
						tabledata[i + 1][6] = jsonObject.get("startedBy").toString();
						tabledata[i + 1][7] = jsonObject.get("notes").toString();
					} else {
						tabledata[i + 1][0] = jsonObject.get("dcName") + "";
						tabledata[i + 1][1] = jsonObject.get("testRun").toString();
						tabledata[i + 1][2] = jsonObject.get("testName").toString();
						tabledata[i + 1][3] = jsonObject.get("scenarioName").toString();
						tabledata[i + 1][4] = jsonObject.get("startTime").toString();
						tabledata[i + 1][5] = jsonObject.get("runTime").toString();
						tabledata[i + 1][6] = jsonObject.get("users").toString();
						tabledata[i + 1][7] = jsonObject.get("startedBy").toString();
						tabledata[i + 1][8] = jsonObject.get("notes").toString();
					}

				}

			}
			if (reportsType.equalsIgnoreCase("WordFile")) {
				WordDoc.Filter = filter;
				fileName = WordDoc.generateWordDoc(strTitle, fileName, "", null, "", tabledata, tabledata[0].length, "",
						null, "", (String[][]) null, 0, "", "");
			} else if (reportsType.equalsIgnoreCase("ExcelFile")) {
				Excel.Filter = filter;
				fileName = Excel.generateExcel(strTitle, fileName, "", null, tabledata, tabledata[0].length, "", null,
						(String[][]) null, 0, "", "");
			} else if (reportsType.equalsIgnoreCase("PDFFile")) {
				PDF.Filter = filter;
				PDF.tableCellAlignmentArray = new String[tabledata[0].length];
				fileName = PDF.generatePDF(strTitle, fileName, "", null, "", tabledata, tabledata[0].length, "", null,
						"", (String[][]) null, 0, "", "");

			}
			return fileName;

		} catch (Exception e) {
			e.printStackTrace();
			return "false";
		}

	}

	@Override
	public String getLastRunningTest() {
		String lastRunningTest = "";
		try {
			CommonUtils commonUtils = new CommonUtils();
			lastRunningTest = commonUtils.getLastRunningTest();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return lastRunningTest;
	}

	@Override
	public ArrayList<TestRunDetailsDTO> editUserNote(UriInfo info) {
		try {
			String testRun = (String) info.getQueryParameters().getFirst("testRun");
			String userNote = (String) info.getQueryParameters().getFirst("userNote");

			userNote = userNote + "  ";
			String filePath = Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/user_notes";
			File file = new File(filePath);
			if (!isInsideFolder(new File(Config.getWorkPath() + "/webapps/logs"), file)) {
				throw new IllegalArgumentException("Invalid test run: " + testRun);
			}
			if (!file.exists()) {
				file.mkdir();
			}
			BufferedWriter bw = null;
			FileWriter fw = null;
			fw = new FileWriter(new File(filePath + "/test_notes.txt"));

			bw = new BufferedWriter(fw);
			bw.write(userNote);
			bw.flush();
			bw.close();
			fw.close();
			TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
			return testRunDetails.getTestRunDetails();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String deleteAllTestRuns() {
		try {
			TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
			testRunDetails.deleteAllTestRuns();
			return "true";
		} catch (Exception e) {

			e.printStackTrace();
			return "false";
		}
	}

	@Override
	public String getLicenseInfo() {
		try {
			TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
			String data = testRunDetails.getLicenseInfo();
			return data;
		} catch (Exception e) {

			e.printStackTrace();
			return "false";
		}
	}

	@Override
	public Boolean getTestRunDataArchiveUnArchive(UriInfo info) {
		try {
			String strArchive = (String) info.getQueryParameters().getFirst("strArchive");
			String strUnArchive = (String) info.getQueryParameters().getFirst("strUnArchive");
			TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
			testRunDetails.archiveUnArchiveTestRun(strArchive, strUnArchive);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public Boolean getTestRunDataLockUnLock(UriInfo info) {
		try {
			String arrLock = (String) info.getQueryParameters().getFirst("arrLock");
			String arrUnLock = (String) info.getQueryParameters().getFirst("arrUnLock");
			TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
			testRunDetails.lockUnlockTestRun(arrLock, arrUnLock);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public HashMap<String, String> getIPStringConst(String[] data) {
		IPStringConstants ipStrConst = new IPStringConstants();
		return ipStrConst.getConstantsValue(data);
	}

	@Override
	public Boolean isTestStatusReport(UriInfo info) {
		try {
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
			productKey = getProductKeyFrmCctx(productKey);
			String tr = (String) info.getQueryParameters().getFirst("tr");
			String path = Config.getWorkPath() + "/logs/TR" + tr + "/ns_logs/test_fail_pass.log";
			File file = new File(path);
			if (!isInsideFolder(new File(Config.getWorkPath() + "/logs"), file)) {
				return false;
			}
			if (file.exists()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			Log.stackTraceLog(className, "isTestStatusReport", "", "", "Exception is: ", e);
			return false;
		}
	}

	@Override
	public String getProductName() {
		String productName, controllerName, runningtest, strServerCheck, subConfig;
		controllerName = "work";
		subConfig = productName = runningtest = strServerCheck = "";
		String publicKeyStr = "NA";
		String lastRunningTest = "";
		String captcharequired = "";
		String securityEnableMode = "0";
		String enableSystemgroup = "0";
		String applianceHealthOnLogin = "0";
		String saasEnabled = "0";
		boolean devPortalEnable = false;
		String mixProduct = "";
		try {
			if (SAASConfig.getValue("SAAS_MODE").equals("2")) {
				HashMap<String, Object> tempMap = new HashMap<String, Object> ();
				publicKeyStr = ((HashMap)SAASUtil.saasCall("/ProductUI/productSummary/SummaryWebService/getProductName", "Get", tempMap, null, HashMap.class)).get("publicMetaKey").toString();
			} else {
				String encryptionKeyPath = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";
				File encryptionKeys = new File(encryptionKeyPath);
				File publicKey = new File(encryptionKeyPath + "/.publicKey");
				File privateKey = new File(encryptionKeyPath + "/.privateKey");

				boolean createNewKeys = false;

			 //when public and private key are there in folder
			 //when folder exist and keys not exist
			
				if (encryptionKeys.exists()) {
					if (publicKey.exists() && privateKey.exists()) {
						Log.debugLogAlways(className, "getProductName", "", "", "Encryption keys already available. Reading Public Key.");
					} else {
						encryptionKeys.delete();
						createNewKeys = true;
					}
				} else {
					createNewKeys = true;
				}
				if (createNewKeys) {
					encryptionKeys.mkdirs();
					GenerateEncryptionKeys generateEncryptionKeys = new GenerateEncryptionKeys("RSA", 1024);
					generateEncryptionKeys.createKeys();
					generateEncryptionKeys.writeToFile(publicKey, generateEncryptionKeys.getPublicKeyInBase64());
					generateEncryptionKeys.writeToFile(privateKey, generateEncryptionKeys.getPrivateKeyInBase64());
					publicKey = new File(encryptionKeyPath + "/.publicKey");
			
				}
				if (publicKey.exists()) {
					publicKeyStr = FileUtils.readFileToString(publicKey);
				}
			}

			String strCmdName = "nsi_show_config";
			String strCmdArgs = "-s";
			CmdExec cmdExec = new CmdExec();
			Vector vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 0, "netstorm", "root");
			strServerCheck = vecCmdOut.get(0).toString().trim();
			if (strServerCheck.trim().equals("NDE")) {
				
				if (vecCmdOut.get(1).toString().trim().equals("NVSM")) {
					productName = "nvsm";
				} else{
					productName = "netdiagnostics";
				}
			} else if (strServerCheck.trim().equals("NS")) {
				productName = "netstorm";
				if(vecCmdOut.get(1) != null && vecCmdOut.get(1).toString().trim().equals("NT"))
					productName = "nettest";
			}
			else if (strServerCheck.trim().equals("NC"))
				productName = "netcloud";
			else if (strServerCheck.trim().equals("NS>NO"))
				productName = "netstorm";
			else if (strServerCheck.trim().equals("NO"))
				productName = "netocean";
			else if (strServerCheck.trim().equals("NF"))
				productName = "netfunction";
			else if (strServerCheck.trim().equals("NV"))
				productName = "netvision";
			else if (strServerCheck.trim().equals("NCH"))  //  NetChannel
				productName = "netchannel";
			else if(strServerCheck.trim().equals("NCP"))
				productName = "netcloudportal";
			else
				productName = "netstorm";
			controllerName = rptUtilsBean.getControllerSpecificInfo();
			if(controllerName.equals(""))
				controllerName = "work";
			
			String filepath = "";
			if (controllerName.equals("work")) 
				filepath = "/home/dorrerio/etc/cav.conf";
			else
				filepath = "/home/dorrerio/etc/cav_" + controllerName + ".conf";
			BufferedReader buffreader = null;
			try {
				File filee = new File(filepath);
				if (!filee.exists()) {
					Log.debugLogAlways(className, "In method ", "--", "file cav.cong does not exist", "");
				}
				String st = null;
				if (filee.exists()) {
					buffreader = new BufferedReader(new FileReader(filee));
					while ((st = buffreader.readLine()) != null) {
						if (st.split(" ")[0].equals("SUB_CONFIG")) {
							subConfig = st.split(" ")[1];
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (strServerCheck.trim().equals("NDE") || strServerCheck.trim().equals("NO") 
			    || strServerCheck.trim().equals("NF") || strServerCheck.trim().equals("NV")
			    || strServerCheck.trim().equals("NCH")) {
				runningtest = Config.getIntValue("nde.testRunNum", "-1");
			}
			
			Log.debugLogAlways(className, "getProductName", "", "", " Serial number = "+ serialNumber);
			if(serialNumber == null)
			{
			    Log.debugLogAlways(className, "getProductName", "", "", " Serial number is null so getting serial no. by command");
			    serialNumber = getSerialNumberOfServer();
			} 
			
			securityEnableMode = Config.getIntValue("securityEnableMode", "0");
			enableSystemgroup = Config.getIntValue("enableSystemgroup", "0");
			applianceHealthOnLogin = Config.getIntValue("applianceHealthOnLogin", "0");
			saasEnabled = SAASConfig.getValue("SAAS_MODE");
			if ((runningtest.equals("")) || (runningtest.equals("-1"))) {
				CommonUtils commonUtils = new CommonUtils();
				lastRunningTest = commonUtils.getLastRunningTest();
			}
			else
			{
				// Drop the running test if its directory does not exist
				String  testRunDirPath = Config.getWorkPath() + "/webapps/logs";
				testRunDirPath = testRunDirPath + "/TR" + runningtest;
				File dir = new File(testRunDirPath);
				boolean exists = dir.exists();

				if(!exists)
				{
					runningtest = "";
				}
			}
			
			/*-------------- developer center check key -----------------------*/
			try {  
	 			String getKeywordvalue = Config.getValue("dorrerio.developerTool.enable");
	 			
	 			if (getKeywordvalue != null && !getKeywordvalue.equals("") && getKeywordvalue.equals("1")) {
	 				devPortalEnable = true;
	 			}
	 		} catch (Exception e) {
			   e.printStackTrace();	
	 		}
			 
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return "{" + "\"productName\":\"" + productName + "\", " + "\"controllerName\":\"" + controllerName + "\", "
				+ "\"runningtest\":\"" + runningtest + "\", " + "\"serialNumber\":\"" + serialNumber + "\", "
				+ "\"publicMetaKey\":\"" + publicKeyStr + "\", " + "\"strSessionType\":\"" + strServerCheck + "\" "
				+ " , \"applianceHealthOnLogin\" :\"" + applianceHealthOnLogin + "\""
				+ " , \"securityEnableMode\" :\""+securityEnableMode+ "\" " 
				+" , \"serverCurrentTime\":\"" + System.currentTimeMillis() + "\", " 
				+ "\"enableSystemgroup\" :\""+enableSystemgroup+
				  "\",\"lastRunningTest\" :\""+lastRunningTest+ "\", "
				+"\"saasEnabled\" :\""+saasEnabled + "\" , " 
			    + "\"subConfig\":\""+subConfig + "\", " + "\"mixProductType\" :\""+strServerCheck+ "\", "
			    + "\"portalEnable\":\""+devPortalEnable+"\" }";
	}
	
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	private String getSerialNumberOfServer()
	{
	    try
	    {
		Runtime r = Runtime.getRuntime();
		String strCmdName = "dmidecode -s system-serial-number";
		Process macAddr = r.exec(strCmdName);
		macAddr.waitFor();
		BufferedReader reader = new BufferedReader(new InputStreamReader(macAddr.getInputStream()));
		String serialNumber = "";
		while ((serialNumber = reader.readLine()) != null)
		{
		    serialNumber = serialNumber.trim();
		    if(!serialNumber.startsWith("#"))
			break;
		}
		
		return serialNumber;
	    }
	    catch(Exception e)
	    {
		e.printStackTrace();
	    }
	    return "";
	}
}
