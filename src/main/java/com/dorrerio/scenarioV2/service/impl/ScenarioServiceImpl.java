package com.dorrerio.scenarioV2.service.impl;
import com.dorrerio.accesscontrol.asynctask.service.AsyncJobClient;
import com.dorrerio.configdb.crudFactory.CrudRepository;
import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;
import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.main.ScenKeywordData;
import com.dorrerio.scenarioV2.main.ScenarioUtility;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.UriInfo;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.EventLogFiles;
import pac1.Bean.JSONUtils;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.scenario.ScenarioFileUtility;

public class ScenarioServiceImpl implements ScenarioService {

  private String className = "ScenarioServiceImpl";
  private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);
  private static String serialNumber = null;
  private String activeUserName;
  private ScenarioFileUtility scenFileUtil = new ScenarioFileUtility();
  private HttpHeaders httpHeaders = null;
  private static Gson GSON = new Gson();
  private Map<String, Integer> RUM_ACTION_COUNTER_MAP = null;
  private static JSONParser JSONPARSER = new JSONParser();
  private static AsyncJobClient asyncJobClient;
  private static String agenticServiceBaseUrl = null;

  private static synchronized void loadAgenticServiceBaseUrl(){
    if(agenticServiceBaseUrl != null){
      return;
    }
    try {
      CrudRepository repository = DBManagerFactory.getDBManagerInstance().getRepository();
      JSONArray searchResult = repository.find("Service", null);

      for (Object obj : searchResult) {
        JSONObject jsonObject = (JSONObject)obj;
        if (jsonObject.get("name").toString().equals("cluster")) {
          String ip = (String)jsonObject.get("ip").toString();
          String port = jsonObject.get("port").toString();
          agenticServiceBaseUrl = "https://" + ip + ":" + port + "/service/agenticAiServer/";
          log.info("Agentic Service Base URL set to: {}", agenticServiceBaseUrl);
          break;
        }
      }
    } catch (Exception e) {
      log.error("Error fetching Agentic Service Base URL from MongoDB: {}", e.getMessage());
      agenticServiceBaseUrl = "";
    }
    if(agenticServiceBaseUrl == null)
      agenticServiceBaseUrl = "";
  }
  
  private static String getAgenticServiceBaseUrl(){
    if (agenticServiceBaseUrl == null)
      loadAgenticServiceBaseUrl();
    return agenticServiceBaseUrl;
  }
  @Override
	public String getKeywordDataList(ScenRequestParam param) {
		try {
			if (log.isDebugEnabled())
				log.debug("Inside getKeywordDataList");
			ScenKeywordData data = new ScenKeywordData();
			

			String jsondata = "";

			jsondata = data.getKeywordDataList(param);

			return jsondata;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

  @Override
	public String getScriptProfileGenList(UriInfo info) {
		try {
		  if (log.isDebugEnabled()) log.debug("Inside getScriptProfileGenList");
		  
			ScenRequestParam param = new ScenRequestParam();
			
			param.setScenMode(info.getQueryParameters().getFirst("scenMode"));
			param.setScenName(info.getQueryParameters().getFirst("scenName"));

		String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
			param.setUserName(userName);
			if (info.getQueryParameters().getFirst("requestType") != null)
				param.setRequestType(Integer.parseInt(info.getQueryParameters().getFirst("requestType")));

			param.setProductType(info.getQueryParameters().getFirst("productType"));
			
			boolean isNetTestMode = info.getQueryParameters().getFirst("isNetTest") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isNetTest"));
			
	
			ScenKeywordData data = new ScenKeywordData();

			String jsondata = "";

			jsondata = data.getScriptProfileGenList(param, isNetTestMode);

			return jsondata;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

  @Override
  public String saveScenarioHandler(ScenRequestParam param, UriInfo info) {
  	String productKey = info.getQueryParameters().getFirst("productKey");
  	productKey = getProductKeyFrmCctx(productKey);
    return saveScenarioHandler(param, productKey);
  }


  public String saveScenarioHandler(ScenRequestParam param, String pk) {
  	
		try {

			if (log.isDebugEnabled())
				log.debug("Inside saveScenarioHandler");
      String userName = param.getUserName() == null ? "dorrerio" : param.getUserName();
      String productKey = pk;
			HashMap<String, Object> map = new HashMap<String, Object>();

			String scenName = param.getScenName();

			ScenKeywordData data = new ScenKeywordData();

			String jsondata = "";

			if (param.getScenMode().equals("2")) {
			  jsondata = data.saveHandlerForAllMode(param);
			} else {
				jsondata = data.saveHanadler(param);
			}

			ScenarioUtility utiltiy = new ScenarioUtility();

			if (!param.isFromScript())
				utiltiy.updateLoggingObj(userName, param.getScenName());

			String profile = param.getProfileName().equals("default") ? TestAssetUtility.getActiveWorkProfile(userName) : param.getProfileName();
			TestAssetUtility taUtil = new TestAssetUtility();
			String[] tmpArr = scenName.split("/");
			String workspacePath = TestAssetUtility.getTAPath(userName, profile, tmpArr[0], tmpArr[1]);

			String filePath = scenFileUtil.getScenarioConfPath(workspacePath + "scenarios/", tmpArr[2]);

			Long modifiedTime = 0L;

			if (!param.isFromScript())
				utiltiy.getFileLastModifiedTime(filePath);
			
		  if(param.getScenMode().equals("2") && jsondata.equals("success")) {
		    CmdExec cmdExec = new CmdExec();
		    Vector vecCmdOut = new Vector();
		    boolean flag = cmdExec.getResultByCommand(vecCmdOut, "nsu_show_netstorm", "", 0, userName, null);

		    boolean isTestRunning = false;

		    if (flag) {
		      for (int i = 1; i < vecCmdOut.size(); i++) {
		        Log.debugLog("ScenarioWebService", "saveScenarioHandler", "", "", "Vector String at index: " + i + "====" + vecCmdOut.get(i).toString());

		        String[] vecCmdOutArr = vecCmdOut.get(i).toString().split(" ");
		        Log.debugLog("ScenarioWebService", "saveScenarioHandler", "", "", "Running Test Run: " + vecCmdOutArr[0].trim() + ", Test Run Number from Scenario: " + param.getTestRunNum());
		        if (vecCmdOutArr[0].trim().equals(param.getTestRunNum())) {
		          isTestRunning = true;
		          break;
		        }
		      }
		    }

		    if (!isTestRunning) {
		      jsondata = "Test is not running.";
		    }
		  }
      map.put("message", jsondata);
		  map.put("scenLastModified", modifiedTime);
			if (!param.getScenMode().equals("2")) {
				map.put("apiStatus", "Scenario (" + param.getScenName() + ") has been saved successfully");
		  } else {
		  	String testRunNum = param.getTestRunNum()==null?"":param.getTestRunNum();
		  	CavAuditLogger.log(3,userName,productKey, "Load Generation::Scenario",
  	 				ActivityName.RTC_APPLY.getActivityName(), "RTC applied for TR"+testRunNum);
			}			

			return JSONUtils.convertTOJSONString(map);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String updateScenarioProfile(ScenRequestParam param) {
		try {

			if (log.isDebugEnabled())
				log.debug("Inside updateScenarioProfile");

			ScenKeywordData data = new ScenKeywordData();

			String jsondata = "";

			jsondata = data.updateScenarioProfile(param);

			return jsondata;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


  @Override
  public String getPageListByScriptName(UriInfo info) {
    try {

      if (log.isDebugEnabled())
        log.debug("Inside getPageListByScriptName");

      ScenRequestParam param = new ScenRequestParam();


      param.setScenMode(info.getQueryParameters().getFirst("scenMode"));
      param.setScenName(info.getQueryParameters().getFirst("scenName"));
      param.setScriptName(info.getQueryParameters().getFirst("scriptName"));

      String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
      param.setUserName(userName);

      ScenKeywordData data = new ScenKeywordData();

      String jsondata = "";

      jsondata = data.getPageListByScriptName(param);

      return jsondata;

    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

	@Override
	public String getPdfTemplateEventdfList(UriInfo info) {
		try {

			if (log.isDebugEnabled())
				log.debug("Inside getPageListByScriptName");

			ScenRequestParam param = new ScenRequestParam();

			param.setScenMode(info.getQueryParameters().getFirst("scenMode"));

			String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
			param.setUserName(userName);

			ScenarioUtility data = new ScenarioUtility();

			String jsondata = "";

			jsondata = data.getPdfTemplateEventdfList(param);

			return jsondata;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public ArrayList<String> getTransGroupList() {
		ScenarioUtility data = new ScenarioUtility();

		ArrayList<String> jsondata = data.getTransGroupList();

		return jsondata;
	}

	@Override
	public String getLocationList() {
		ScenarioUtility data = new ScenarioUtility();

		String jsondata = data.getLocationList();

		return jsondata;
	}


	@Override // Adding events in EDF defintion file
	public boolean addEventDefinition(String postData) {

		try {
			JsonParser parser = new JsonParser();
			JsonObject jsonObjecPostData = (JsonObject) parser.parse(postData);
			String file = jsonObjecPostData.get("file").getAsString();
			String isFrom = jsonObjecPostData.get("from").getAsString();


			EventLogFiles eventLog=new EventLogFiles();
			if(isFrom.equals("add"))
			{
				eventLog.addEDF(file);
				System.out.print("in add");
			}
			if(isFrom.equals("delete"))
			{
				System.out.print("in delete");
				eventLog.deleteEDF(file);
			}

			return true;
		} catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}

	}


	@Override
	public boolean saveEDFFile(String postData) 
	//Save edf content in file
	{
		try 
		{
			EventLogFiles eventLog=new EventLogFiles();
			eventLog.saveEventToEDF(postData);
			return true;

		} catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		}

	}


	@Override
	public String getAllEDFs(UriInfo info) 
	// get all EDFs
	{
		try 
		{
			String jsonData="";
			EventLogFiles eventLog=new EventLogFiles();
			Object data[][]=eventLog.getAllEDFs();
			Gson gson=new Gson();
			jsonData=gson.toJson(data);
			System.out.print("get all pdf"+jsonData);

			return jsonData;
		} catch (Exception e) 
		{
			e.printStackTrace();

		}
		return "";
	}

  @Override // add custom city
  public String updateCustomCity(String data) {

    try {
      if (log.isDebugEnabled())
        log.debug("Inside updateCustomCity");
      JsonParser parser = new JsonParser();
      JsonObject jsonObjecPostData = (JsonObject) parser.parse(data);
      String cityData = jsonObjecPostData.get("content").getAsString();
      String filePath = Config.getWorkPath();
      String fileName = "longlat.custom";
      String fileContent = cityData;

      File folder = new File(filePath + "/customCity");
      File file = new File(filePath + "/customCity/" + fileName);

      if (!folder.exists()) {
        folder.mkdir();
      }
      if (!file.exists()) {
        file.createNewFile();
      }
      BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
      writer.write(fileContent);
      writer.newLine();
      writer.close();
      return "";
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

	@Override
	public String getEventFilterData(String FileName,String isFrom) 
	{
		try
		{
			String jsonData="";
			EventLogFiles eventLog=new EventLogFiles();
			jsonData=eventLog.readFiles(FileName,isFrom,true,true);
			return jsonData;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	@SuppressWarnings("unused")
	@Override
	public String getKeywordRecordField(UriInfo info) {

		ScenRequestParam param = new ScenRequestParam();

		param.setScenMode(info.getQueryParameters().getFirst("scenMode"));
		param.setScenName(info.getQueryParameters().getFirst("scenName"));

		String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
		param.setUserName(userName);

		if (info.getQueryParameters().getFirst("profileName") != null)
			param.setScriptName(info.getQueryParameters().getFirst("profileName"));

		if (info.getQueryParameters().getFirst("requestType") != null)
			param.setRequestType(Integer.parseInt(info.getQueryParameters().getFirst("requestType")));

		String[] arrData = rptUtilsBean.split(info.getQueryParameters().getFirst("data"), "|");


		ScenarioUtility data = new ScenarioUtility();

		String jsondata = "";

		jsondata = data.getKeywordRecordField(param, arrData);

		return jsondata;
	}

	@Override
	public Vector getHostListByScriptUrl(UriInfo info) {

		ScenRequestParam param = new ScenRequestParam();

		param.setScenMode(info.getQueryParameters().getFirst("scenMode"));
		param.setScenName(info.getQueryParameters().getFirst("scenName"));

		String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
		param.setUserName(userName);

		if (info.getQueryParameters().getFirst("requestType") != null)
			param.setRequestType(Integer.parseInt(info.getQueryParameters().getFirst("requestType")));

		String cmdArg = info.getQueryParameters().getFirst("data");

		cmdArg += " -u " + (param.getUserName().equals("dorrerio") ? "admin" : param.getUserName());
		cmdArg += " -w " + TestAssetUtility.getActiveWorkProfile(param.getUserName());

		ScenarioUtility data = new ScenarioUtility();


		return data.getHostListByScriptUrl(param, cmdArg);
	}

}
