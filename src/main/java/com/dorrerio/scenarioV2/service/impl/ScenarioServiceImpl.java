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
import com.dorrerio.scenarioV2.dto.DeleteScenarioResponse;
import com.dorrerio.scenarioV2.main.ScenarioInfo;
import com.dorrerio.scenarioV2.scenarioMongoHandler.service.impl.MongoCRUDServiceImpl;
import com.dorrerio.schedule.service.CavScheduleService;
import com.dorrerio.schedule.service.impl.CavScheduleServiceImpl;
import com.dorrerio.tsdb.dto.common.Status;
import java.util.Collections;
import java.util.List;
import org.apache.commons.io.FileUtils;
import pac1.Bean.FileBean;
import com.dorrerio.accesscontrol.dto.PermissionRequestDTO;
import com.dorrerio.accesscontrol.service.RoleService;
import com.dorrerio.accesscontrol.service.impl.RoleServiceImpl;
import com.dorrerio.scenarioV2.dto.ScenarioListRequestDTO;
import com.dorrerio.scenarioV2.dto.enums.TestTypeEnum;
import com.dorrerio.scenarioV2.utils.TestTypeResolver;
import com.dorrerio.schedule.task.scenarioscheduler.ScenarioScheduleDTO;
import com.dorrerio.topology.bean.Server;
import com.dorrerio.topology.bean.Tier;
import com.dorrerio.topology.bean.TopologyDTO;
import java.net.URL;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import pac1.Bean.BatchJobs;
import pac1.Bean.DCInfoDTO;
import pac1.Bean.MonitorProfile;
import pac1.Bean.TestSuiteBean;
import com.dorrerio.scenarioV2.dto.ScenReplayAccessLogDto;
import com.dorrerio.scenarioV2.dto.ScenReplayAllDto;
import com.dorrerio.scenarioV2.dto.ScenReplayUrlFilterPatternDto;
import com.dorrerio.scenarioV2.dto.ScenReplayUrlPatternDto;
import com.dorrerio.scenarioV2.utils.ScenREplayAccessLogUtils;
import pac1.Bean.ReplayUrlFilterPattern;
import java.io.FileOutputStream;
import java.io.FileReader;
import com.dorrerio.scenarioV2.dto.ScenarioNoteReqDTO;
import com.dorrerio.scenarioV2.dto.rep.ScenarioBaseResponse;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.json.simple.parser.ParseException;
import com.dorrerio.accesscontrol.asynctask.dto.TaskUpdate;
import com.dorrerio.accesscontrol.asynctask.impl.AsyncJobClientImpl;
import com.dorrerio.scenarioV2.dto.CrossPlatformRequestDTO;
import com.dorrerio.scenarioV2.main.GenerateRDTData;
import com.dorrerio.scenarioV2.main.GenerateRTDScript;
import java.io.FilenameFilter;
import com.dorrerio.scenarioV2.dto.HarConvertPayload;
import com.dorrerio.scenarioV2.dto.VUserActionDto;
import com.dorrerio.scenarioV2.dto.enums.ScriptModeEnum;
import com.dorrerio.scenarioV2.main.ScenVuserUtility;
import pac1.Bean.GitExec;
import pac1.Bean.versionControl.VersionControlDTO;
import pac1.Bean.versionControl.VersionControlUtility;
import com.dorrerio.scenarioV2.dto.FlowCatalogue;
import com.dorrerio.scenarioV2.dto.ScriptCatalogue;
import com.dorrerio.scenarioV2.service.ShareTestService;
import java.nio.file.Paths;
import com.dorrerio.scenarioV2.dto.TestRunDetailsDTO;
import com.dorrerio.scenarioV2.main.TestRunDetails;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;
import com.dorrerio.scenarioV2.main.IPStringConstants;
import com.dorrerio.scenarioV2.main.ProjectSubProjectScenarioData;
import com.dorrerio.scenarioV2.utils.CommonUtils;
import pac1.Bean.Excel;
import pac1.Bean.GenerateEncryptionKeys;
import pac1.Bean.PDF;
import pac1.Bean.SAASConfig;
import pac1.Bean.SAASUtil;
import pac1.Bean.WordDoc;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.io.filefilter.IOFileFilter;
import pac1.Bean.ScriptFlowUtils;
import com.dorrerio.scenarioV2.main.PerfTagManager;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import javax.net.ssl.SSLContext;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import com.dorrerio.perfsuite.nocode.dto.APIConfigDTO;
import com.dorrerio.scenarioV2.dto.ScriptReference;
import com.dorrerio.scenarioV2.dto.ShareTestInfo;
import com.dorrerio.scenarioV2.dto.enums.TestAssetsType;
import com.dorrerio.perfsuite.nocode.dto.APIConfigFlowDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigRequestDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigScriptsDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigStepDTO;
import com.google.gson.GsonBuilder;
import java.nio.file.Path;
import java.util.stream.Collectors;
import com.dorrerio.scenarioV2.dto.GraphDTO;
import com.dorrerio.scenarioV2.dto.TrendGraphConfigDTO;
import com.dorrerio.tsdb.dto.common.Duration;
import com.dorrerio.tsdb.dto.data.Cctx;
import com.dorrerio.web.transaction.dto.ResponseStatusCountDTO;
import com.dorrerio.web.transaction.service.impl.TransactionsDataReqHandler;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Base64;
import pac1.Bean.Scenario;
import com.dorrerio.scenarioV2.dto.RenameTestSuiteDTO;
import com.dorrerio.scenarioV2.dto.SaveSuiteDTO;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * Implementation of ScenarioService interface.
 */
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
          String ip = jsonObject.get("ip").toString();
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


  public String saveScenarioHandler(ScenRequestParam param, String productKey) {
  	
		try {

			if (log.isDebugEnabled())
				log.debug("Inside saveScenarioHandler");
      String userName = param.getUserName() == null ? "dorrerio" : param.getUserName();
			HashMap<String, Object> map = new HashMap<String, Object>();

			String scenName = param.getScenName();

			ScenKeywordData data = new ScenKeywordData();

			String jsondata = "";

			if (param.getScenMode().equals("2")) {
			  jsondata = data.saveHandlerForAllMode(param);
			} else {
				jsondata = data.saveHandler(param);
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
				modifiedTime = utiltiy.getFileLastModifiedTime(filePath);
			
		  if(param.getScenMode().equals("2") && jsondata.equals("success")) {
		    CmdExec cmdExec = new CmdExec();
		    Vector vecCmdOut = new Vector();
		    boolean isCmdSuccess = cmdExec.getResultByCommand(vecCmdOut, "nsu_show_netstorm", "", 0, userName, null);

		    boolean isTestRunning = false;

		    if (isCmdSuccess) {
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
				if (jsondata.equals("success"))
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

  @Override
  public ArrayList deleteScenOrProfile(ScenRequestParam param, UriInfo info) {
    log.debug("Inside deleteScenOrProfile");
    StringBuffer errMsg = new StringBuffer("");
    String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
    String userName = param.getUserName() == null ? "dorrerio" : param.getUserName();
    activeUserName = userName;
    String productKey = info.getQueryParameters().getFirst("productKey");
    String isDeleteAutoGenScript = param.getScriptPath(); // 0=not delete, 1=delete autogenerated script
    productKey = getProductKeyFrmCctx(productKey);
    ArrayList<String> arrKeywordList = param.getKeyword() == null ? new ArrayList<>() : param.getKeyword();
    HashMap<String, HashMap<String, Integer>> permMap = param.getAccessPrivilages() == null ? new HashMap<String, HashMap<String, Integer>>() : param.getAccessPrivilages();
    if (scenMode.equals("4")) {
      scenMode = "3"; // mode 4 is handled like a profile deletion
    }
    new FileBean();

    // mode 0 deletes scenarios, any other mode deletes profiles
    if (scenMode.equals("0")) {
      try {
        Map<String, List<String>> queryParameters = new HashMap<>();
        queryParameters.put("taskType", Collections.singletonList("ScenarioTask"));
        StringBuilder stringBuilder = new StringBuilder();
        List<String> sourceList = new ArrayList<>();
        StringBuffer key = new StringBuffer();
        for (int i = 0; i < arrKeywordList.size(); i++) {
          if (i != 0) {
            stringBuilder.append(",");
          }
          stringBuilder.append(arrKeywordList.get(i));
          String[] tmpArr = arrKeywordList.get(i).split("\\/");
          TestAssetUtility taUtil = new TestAssetUtility();
          String scenPath = scenFileUtil.getScenarioConfPath(taUtil.getTAPath(userName, taUtil.getActiveWorkProfile(userName), tmpArr[0], tmpArr[1]) + "scenarios/", tmpArr[2], false);

          if ("1".equals(isDeleteAutoGenScript)) {

            try {
              ArrayList<String> scriptList = getScriptFromScenario(tmpArr[0] + "/" + tmpArr[1] + "/" + tmpArr[2], userName, 1);
              for (int j = 0; j < scriptList.size(); j++) {
                String[] scriptNameArr = scriptList.get(j).split("/");
                String directoryPath = taUtil.getTAPath(userName, taUtil.getActiveWorkProfile(userName), scriptNameArr[0], scriptNameArr[1]) + "scripts/" + scriptNameArr[2];
                File directory = new File(directoryPath);
                if (directory.exists()) {
                  if (directory.isDirectory()) {
                    FileUtils.deleteDirectory(directory);
                  } else {
                    directory.delete();
                  }
                }
              }
            } catch (Exception e) {
              log.error("Exception in deleting script = {}", e);
            }

          }
          File file = new File(scenPath);
          log.debug("Scenario File Path = {}", scenPath);
          if (file.exists()) {
            CmdExec cmdExec = new CmdExec();
            cmdExec.getResultByCommand("rm", " -r " + scenPath, 1, userName, null);
            String scenConfPath = scenPath.substring(0, scenPath.length() - 1);
            scenConfPath = scenConfPath + ".conf";
            file = new File(scenConfPath);
            log.debug("Scenario File Conf Path = {}", scenConfPath);
            if (file.exists()) {
              file.delete();
            }

            log.debug("Scenario files deleted.");
          } else if (scenPath.endsWith(".conf")) {
            scenPath = scenPath.substring(0, scenPath.indexOf(".conf"));
            boolean flag = true;
            String type = "wzrd";
            while (flag) {
              File scenFile = new File(scenPath + "." + type + ".conf");
              log.debug("scenPath = {}, type = {}, Scenfile = {}", scenPath, type, scenFile);
              if (scenFile.exists()) {
                scenFile.delete();
                CmdExec cmdExec = new CmdExec();
                cmdExec.getResultByCommand("rm", " -r " + scenPath, 1, userName, null);
                flag = false;
              } else {
                File dir = new File(scenPath);
                if (dir.exists()) {
                  CmdExec cmdExec = new CmdExec();
                  cmdExec.getResultByCommand("rm", " -r " + scenPath, 1, userName, null);
                  flag = false;
                }
              }
              if (!type.equals("wzrd")) {
                break;
              }
              type = "yaml";
            }
          } else {
            String scenConfPath = scenPath.substring(0, scenPath.length() - 1);
            scenConfPath = scenConfPath + ".conf";
            file = new File(scenConfPath);
            log.debug("Scenario File Conf Path = {}", scenConfPath);
            if (file.exists()) {
              file.delete();
            }
          }

          if (i == arrKeywordList.size() - 1) {
            key.append(tmpArr[2]);
          } else {
            key.append(tmpArr[2] + ", ");
          }
        }
        sourceList.add(stringBuilder.toString());
        queryParameters.put("taskReq.scenName", sourceList);
        CavScheduleService scheduleService = new CavScheduleServiceImpl();
        scheduleService.deleteScheduleTask(queryParameters);

        MongoCRUDServiceImpl mongoCRUDService = new MongoCRUDServiceImpl();
        List<org.json.simple.JSONObject> deleteFilters = new java.util.ArrayList<>();
        for (String keyword : arrKeywordList) {
          String[] parts = keyword.split("\\/");
          if (parts.length >= 3) {
            org.json.simple.JSONObject filter = new org.json.simple.JSONObject();
            filter.put("project", parts[0]);
            filter.put("subProject", parts[1]);
            filter.put("name", parts[2]);
            deleteFilters.add(filter);
          } else {
            log.warn("Skipping MongoDB deletion for invalid scenario path format: {}", keyword);
          }
        }
        if (!deleteFilters.isEmpty()) {
          org.json.simple.JSONObject deleteSummary = mongoCRUDService.deleteMultiple(deleteFilters);
          log.info("MongoDB Scenario Deletion Summary: {}", deleteSummary.toJSONString());
          if (deleteSummary.get("failed") != null && (Long) deleteSummary.get("failed") > 0) {
            errMsg.append("\nSome scenarios failed to delete from MongoDB: ").append(deleteSummary.get("failures").toString());
          }
        }

        CavAuditLogger.log(3, userName, productKey, "Load Generation::Scenario", ActivityName.SCENARIO_DELETION.getActivityName(), "Scenario " + key.toString() + " Deleted");
      } catch (Exception e) {
        log.error("Exception in deleting scenario file = {}", e);
      }
      return getScenarioList("-A -s 90 -g", permMap, activeUserName);
    } else {
      // profile is deleted
      ArrayList al = null;
      String messageBuff = "";
      try {
        String arrDataValues[][] = null;
        int i = 0;
        StringBuffer sb = new StringBuffer();
        StringBuffer scenBuff = new StringBuffer();
        for (i = 0; i < arrKeywordList.size(); i++) {
          String strCmdArgs = " -f " + arrKeywordList.get(i) + ".ssp -S gui";
          CmdExec cmdExec = new CmdExec();
          Vector vecCmdOut = new Vector();
          cmdExec.getResultByCommand(vecCmdOut, "nsu_delete_scenario_profile", strCmdArgs, 0, "dorrerio", "root");

          // The first row is the header, so rows are read from index 1
          int j;
          arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3|4", "-");
          if (arrDataValues != null) {
            for (j = 1; j < arrDataValues.length; j++) {
              String scenName = arrDataValues[j][0] + "/" + arrDataValues[j][1] + "/" + arrDataValues[j][2];
              if (scenBuff.length() == 0) {
                sb.append(arrDataValues[j][4]);
                scenBuff.append(scenName);
              } else {
                if (sb.indexOf(arrDataValues[j][4]) == -1) {
                  sb.append(",");
                  sb.append(arrDataValues[j][4]);
                }
                scenBuff.append(",");
                scenBuff.append(scenName);
              }
            }
          }
          if (sb.length() > 0) {
            messageBuff = "Scenario Profile(s) '" + sb.toString() + "' has been used in scenario '" + scenBuff.toString() + "'";
          }
        }
      } catch (Exception exception) {
      }
      al = getScenProfileList(permMap);
      if (!messageBuff.equals("")) {
        al.add(messageBuff);
      }
      return al;
    }

  }

  public ArrayList<HashMap<String, String>> getScenProfileList(HashMap<String, HashMap<String, Integer>> permMap, String userName) {
    ScenarioInfo info = new ScenarioInfo();
    ArrayList<HashMap<String, String>> filteredList = info.getScenarioProfileList(permMap, userName);
    return filteredList;
  }

  @Override
  public ArrayList<HashMap<String, String>> getScenProfileList(HashMap<String, HashMap<String, Integer>> permMap, UriInfo info) {
    String userName = info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
    userName = getUserNameFrmCctx(userName);
    ScenarioInfo scenInfo = new ScenarioInfo();
    ArrayList<HashMap<String, String>> filteredList = scenInfo.getScenarioProfileList(permMap, userName);
    return filteredList;
  }

  public ArrayList<HashMap<String, String>> getScenarioList(String strArgs, HashMap<String, HashMap<String, Integer>> permMap, String userName) {
    ScenarioInfo info = new ScenarioInfo();
    ArrayList<HashMap<String, String>> filteredList = info.getScenarioList(strArgs, permMap, userName);
    return filteredList;
  }

  @Override
  public ArrayList<HashMap<String, String>> getScenarioList(String strArgs, HashMap<String, HashMap<String, Integer>> permMap, UriInfo info) {
    String userName = activeUserName != null ? activeUserName : info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
    userName = getUserNameFrmCctx(userName);
    ScenarioInfo scenInfo = new ScenarioInfo();
    // "-A" is replaced by the user's work profile argument
    if (strArgs.indexOf("-A") > -1) {
      strArgs = strArgs.replace("-A", " -w " + (userName.trim().equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName));
    } else {
      strArgs = strArgs + " -w " + (userName.trim().equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
    }
    ArrayList<HashMap<String, String>> filteredList = scenInfo.getScenarioList(strArgs, permMap, userName);

    return filteredList;
  }

  /**
   * Enhanced delete method with validation for shared assets and detailed response.
   */
  @Override
  public DeleteScenarioResponse deleteScenarioWithValidation(ScenRequestParam param, UriInfo info) {
    DeleteScenarioResponse response = new DeleteScenarioResponse();

    try {
      String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
      String userName = param.getUserName() == null ? "dorrerio" : param.getUserName();
      activeUserName = userName;
      String productKey = info.getQueryParameters().getFirst("productKey");
      String isDeleteAutoGenScript = param.getScriptPath();
      productKey = getProductKeyFrmCctx(productKey);
      ArrayList<String> arrKeywordList = param.getKeyword() == null ? new ArrayList<>() : param.getKeyword();
      if (scenMode.equals("4")) {
        scenMode = "3";
      }

      response.setTotalAttempted(arrKeywordList.size());

      if (scenMode.equals("0")) {
        return deleteScenarios(arrKeywordList, param, productKey, isDeleteAutoGenScript, response);
      } else {
        response.setStatus(DeleteScenarioResponse.Status.FAILURE);
        response.setMessage("Profile deletion not yet refactored. Please use legacy method.");
        return response;
      }
    } catch (Exception e) {
      log.error("Exception in deleteScenarioWithValidation: {}", e.getMessage(), e);
      response.setStatus(DeleteScenarioResponse.Status.FAILURE);
      response.setMessage("System error during deletion: " + e.getMessage());
      return response;
    }
  }

  /**
   * Helper method to handle scenario deletion with validation.
   */
  private DeleteScenarioResponse deleteScenarios(ArrayList<String> scenarioList, ScenRequestParam param, String productKey, String isDeleteAutoGenScript, DeleteScenarioResponse response) {
    String userName = param.getUserName();
    ScenarioDeletionValidator validator = new ScenarioDeletionValidator(new ShareTestServiceImpl(), this);
    HashMap<String, HashMap<String, Integer>> permMap = param.getAccessPrivilages() == null ? new HashMap<>() : param.getAccessPrivilages();

    try {
      // Step 1: Validate all scenarios
      for (String scenarioName : scenarioList) {
        ScenarioDeletionValidator.ValidationResult validationResult = validator.validateScenarioDeletion(scenarioName, userName);

        if (!validationResult.isValid()) {
          response.addFailedScenario(scenarioName, validationResult.getReason());
          response.addWarning("Scenario '" + scenarioName + "' cannot be deleted: " + validationResult.getReason());
          continue;
        }

        // Delete references from MongoDB for scenarios that passed validation
        if (!validationResult.getReferences().isEmpty()) {
          validator.deleteReferencesFromMongo(validationResult.getReferences(), scenarioName);
        }
      }

      // Check if all deletions failed
      if (response.getFailureCount() == scenarioList.size()) {
        response.setStatus(DeleteScenarioResponse.Status.FAILURE);
        response.setMessage("All scenarios have shared assets and cannot be deleted.");
        return response;
      }

      // Step 2: Delete scenarios that passed validation
      for (String scenarioName : scenarioList) {
        // Skip already failed scenarios
        if (response.getFailedScenarios().stream().anyMatch(f -> f.getScenarioName().equals(scenarioName))) {
          continue;
        }

        try {
          if (deleteScenarioFromFilesystem(scenarioName, userName, isDeleteAutoGenScript)) {
            response.addDeletedScenario(scenarioName);
          } else {
            response.addFailedScenario(scenarioName, "Failed to delete scenario files");
          }
        } catch (Exception e) {
          log.error("Error deleting scenario {}: {}", scenarioName, e.getMessage());
          response.addFailedScenario(scenarioName, "Error: " + e.getMessage());
        }
      }

      // Step 3: Clean up metadata (scheduler, MongoDB)
      deleteScenarioMetadata(response.getDeletedScenarios(), productKey, userName);

      // Step 4: Set final status
      if (response.getFailureCount() == 0) {
        response.setStatus(DeleteScenarioResponse.Status.SUCCESS);
        response.setMessage("All " + response.getSuccessCount() + " scenario(s) deleted successfully.");
      } else if (response.getSuccessCount() > 0) {
        response.setStatus(DeleteScenarioResponse.Status.PARTIAL_FAILURE);
        response.setMessage("Deleted " + response.getSuccessCount() + " out of " +
            response.getTotalAttempted() + " scenario(s). " +
            response.getFailureCount() +
            " scenario(s) have shared assets and cannot be deleted.");
      }

      // Audit logging
      if (response.getSuccessCount() > 0) {
        CavAuditLogger.log(3, userName, productKey, "Load Generation::Scenario",
            ActivityName.SCENARIO_DELETION.getActivityName(),
            "Scenarios deleted: " + String.join(", ", response.getDeletedScenarios()));
      }

      return response;
    } catch (Exception e) {
      log.error("Exception in deleteScenarios: {}", e.getMessage(), e);
      response.setStatus(DeleteScenarioResponse.Status.FAILURE);
      response.setMessage("Error during deletion process: " + e.getMessage());
      return response;
    }
  }

  /**
   * Delete scenario files from filesystem.
   */
  private boolean deleteScenarioFromFilesystem(String scenarioName, String userName, String isDeleteAutoGenScript) throws Exception {
    String[] tmpArr = scenarioName.split("\\/");
    TestAssetUtility taUtil = new TestAssetUtility();
    String scenPath = scenFileUtil.getScenarioConfPath(taUtil.getTAPath(userName, taUtil.getActiveWorkProfile(userName), tmpArr[0], tmpArr[1]) + "scenarios/", tmpArr[2], false);

    // Delete autogenerated scripts if requested
    if (isDeleteAutoGenScript != null && isDeleteAutoGenScript.equals("1")) {
      try {
        ArrayList<String> scriptList = getScriptFromScenario(tmpArr[0] + "/" + tmpArr[1] + "/" + tmpArr[2], userName, 1);
        for (String script : scriptList) {
          String[] scriptNameArr = script.split("/");
          String directoryPath = taUtil.getTAPath(userName, taUtil.getActiveWorkProfile(userName), scriptNameArr[0], scriptNameArr[1]) + "scripts/" + scriptNameArr[2];
          File directory = new File(directoryPath);
          if (directory.exists()) {
            if (directory.isDirectory()) {
              FileUtils.deleteDirectory(directory);
            } else {
              directory.delete();
            }
          }
        }
      } catch (Exception e) {
        log.error("Exception in deleting autogenerated scripts for {}: {}", scenarioName, e.getMessage());
      }
    }

    File file = new File(scenPath);

    if (file.exists()) {
      CmdExec cmdExec = new CmdExec();
      cmdExec.getResultByCommand("rm", " -r " + scenPath, 1, userName, null);
      String scenConfPath = scenPath.substring(0, scenPath.length() - 1);
      scenConfPath = scenConfPath + ".conf";
      file = new File(scenConfPath);
      if (file.exists()) {
        file.delete();
      }
      log.debug("Scenario files deleted for: {}", scenarioName);
      return true;
    }
    return deleteAlternateScenarioFiles(scenPath, userName);
  }

  /**
   * Deletes the wizard/yaml variants of a .conf scenario path, or otherwise the plain .conf file.
   */
  private boolean deleteAlternateScenarioFiles(String scenPath, String userName) throws Exception {
    if (scenPath.endsWith(".conf")) {
      scenPath = scenPath.substring(0, scenPath.indexOf(".conf"));
      boolean flag = true;
      String type = "wzrd";

      while (flag) {
        File scenFile = new File(scenPath + "." + type + ".conf");
        if (scenFile.exists()) {
          scenFile.delete();
          CmdExec cmdExec = new CmdExec();
          cmdExec.getResultByCommand("rm", " -r " + scenPath, 1, userName, null);
          flag = false;
        } else {
          File dir = new File(scenPath);
          if (dir.exists()) {
            CmdExec cmdExec = new CmdExec();
            cmdExec.getResultByCommand("rm", " -r " + scenPath, 1, userName, null);
            flag = false;
          }
        }
        if (!type.equals("wzrd")) {
          break;
        }
        type = "yaml";
      }
      return true;
    }
    String scenConfPath = scenPath.substring(0, scenPath.length() - 1);
    scenConfPath = scenConfPath + ".conf";
    File file = new File(scenConfPath);
    if (file.exists()) {
      file.delete();
    }
    return true;
  }

  /**
   * Delete scenario metadata from schedule server and MongoDB.
   */
  private void deleteScenarioMetadata(List<String> deletedScenarios, String productKey, String userName) {
    try {
      // Delete from Schedule Server
      Map<String, List<String>> queryParameters = new HashMap<>();
      queryParameters.put("taskType", Collections.singletonList("ScenarioTask"));
      List<String> sourceList = new ArrayList<>(deletedScenarios);
      queryParameters.put("taskReq.scenName", sourceList);

      CavScheduleService scheduleService = new CavScheduleServiceImpl();
      scheduleService.deleteScheduleTask(queryParameters);

      // Delete from MongoDB
      MongoCRUDServiceImpl mongoCRUDService = new MongoCRUDServiceImpl();
      List<org.json.simple.JSONObject> deleteFilters = new java.util.ArrayList<>();
      for (String scenarioName : deletedScenarios) {
        String[] parts = scenarioName.split("\\/");
        if (parts.length >= 3) {
          org.json.simple.JSONObject filter = new org.json.simple.JSONObject();
          filter.put("project", parts[0]);
          filter.put("subProject", parts[1]);
          filter.put("name", parts[2]);
          deleteFilters.add(filter);
        }
      }

      if (!deleteFilters.isEmpty()) {
        org.json.simple.JSONObject deleteSummary = mongoCRUDService.deleteMultiple(deleteFilters);
        log.info("MongoDB Scenario Metadata Deletion Summary: {}", deleteSummary.toJSONString());
      }
    } catch (Exception e) {
      log.error("Exception in deleteScenarioMetadata: {}", e.getMessage(), e);
      // Don't fail the whole operation if metadata cleanup fails
    }
  }

/*
 * Service methods that build scenario lists, start tests,
 * and read topology, server, monitor and batch job data for the scenario API.
 */
    private HashMap<String, String> mapMongoDocToScenarioInfo(JSONObject doc) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("workprofile", String.valueOf(doc.getOrDefault("workspace", "")));
        hm.put("project", String.valueOf(doc.getOrDefault("project", "")));
        hm.put("subproject", String.valueOf(doc.getOrDefault("subProject", "")));
        hm.put("scenario", String.valueOf(doc.getOrDefault("name", "")));
        hm.put("owner", String.valueOf(doc.getOrDefault("owner", "")));
        hm.put("scenType", String.valueOf(doc.getOrDefault("type", "JSON")));
        
        Object lmtObj = doc.getOrDefault("lmt", 0L);
        long lmt = 0;
        if (lmtObj instanceof Number) {
            lmt = ((Number) lmtObj).longValue();
        } else if (lmtObj instanceof String) {
            try {
                lmt = Long.parseLong((String) lmtObj);
            } catch (NumberFormatException e) {
                lmt = 0;
            }
        }
        
        // Format epoch as "dd/MM/yyyy HH:mm:ss"
        String formattedDate = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH)
                                                .withZone(ZoneId.systemDefault())
                                                .format(Instant.ofEpochMilli(lmt));
        hm.put("modificationTime", formattedDate);
        
        // Store the raw epoch as well for easy sorting
        hm.put("modificationEpoch", String.valueOf(lmt));
        
        // Scenario mode defaults to performance
        hm.put("scenarioMode", String.valueOf(doc.getOrDefault("scenarioMode", "performance")));
        
        return hm;
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public ArrayList<HashMap<String, String>> getV2ScenarioList(ScenarioListRequestDTO request) {
        ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
        try {
            // 1. Fetch user permissions
            RoleService roleService = new RoleServiceImpl();
            Map<String, Object> permissions = roleService.getAllPermissions(request.getUserName(), new PermissionRequestDTO());

            Map<String, Map<String, Map<String, Integer>>> permMap = new HashMap<String, Map<String, Map<String, Integer>>>();
            Map<String, Object> data = (Map<String, Object>) permissions.get("data");
            Map<String, Map<String, Integer>> projectPermissions = (Map<String, Map<String, Integer>>) data.get("ProjectPermissions");
            permMap.put("ProjectPermissions", projectPermissions);
            
            if (permMap == null || permMap.isEmpty()) {
                System.out.println("DEBUG: Permission map empty → returning empty list.");
                return dataList;
            }

            // 2. Fetch scenarios from MongoDB
            MongoCRUDServiceImpl mongoCRUDService = new MongoCRUDServiceImpl();
            JSONObject findResult = mongoCRUDService.findV2Scenarios(request);
            
            if (!"success".equals(findResult.get("status"))) {
                System.err.println("Mongo fetch failed: " + findResult.get("msg"));
                return dataList;
            }

            JSONArray mongoRecords = (JSONArray) findResult.get("data");
            if (mongoRecords == null || mongoRecords.isEmpty()) {
                return dataList;
            }

            List<HashMap<String, String>> unsortedList = new ArrayList<HashMap<String, String>>();
            
            for (Object obj : mongoRecords) {
                JSONObject doc = (JSONObject) obj;
                HashMap<String, String> hm = mapMongoDocToScenarioInfo(doc);
                
                // Add permissions matches
                String proj = hm.get("project");
                String subProj = hm.get("subproject");
                boolean hasPermission = false;
                int mode = 4;
                
                Map<String, Map<String, Integer>> projectMap = permMap.get("ProjectPermissions");
                if (projectMap != null && projectMap.containsKey(proj)) {
                    Map<String, Integer> subMap = projectMap.get(proj);
                    if (subMap != null && subMap.containsKey(subProj)) {
                        mode = subMap.get(subProj);
                        hasPermission = true;
                    }
                }

                // Check global fallback "All" -> "All"
                if (!hasPermission && projectMap != null && projectMap.containsKey("All")) {
                    Map<String, Integer> allMap = projectMap.get("All");
                    if (allMap != null && allMap.containsKey("All")) {
                        mode = allMap.get("All");
                        hasPermission = true;
                    }
                }

                if (hasPermission) {
                    hm.put("Permission", String.valueOf(mode));
                    unsortedList.add(hm);
                }
            }
            
            // Sort by modificationEpoch in descending order
            unsortedList.sort((hm1, hm2) -> {
                try {
                    long t1 = Long.parseLong(hm1.get("modificationEpoch"));
                    long t2 = Long.parseLong(hm2.get("modificationEpoch"));
                    return Long.compare(t2, t1);
                } catch (Exception e) {
                    return 0;
                }
            });
            
            dataList.addAll(unsortedList);

            HashMap<String, String> totalRec = new HashMap<String, String>();
            totalRec.put("totRecords", String.valueOf(dataList.size()));
            dataList.add(totalRec);

            return dataList;
        } catch (Exception e) {
            System.err.println("[ERROR] getV2ScenarioList Exception: " + e.getMessage());
            return new ArrayList<HashMap<String, String>>();
        }
    }
	
	@Override
	public String deleteNoteFile(String scenName, String username) {
		try {
			if (log.isDebugEnabled())
				log.debug("Inside deleteNoteFile");
			String[] strArr = null;
			strArr = scenName.split("/");
			new TestAssetUtility();
			String workPath = TestAssetUtility.getTAPath(username, TestAssetUtility.getActiveWorkProfile(username), strArr[0], strArr[1]);
			String scenFilePath = scenFileUtil.getScenarioNotePath(workPath + "scenarios/", strArr[2]);
			
			File file = new File(scenFilePath);
			if(file.exists()) {
			  file.delete();
			}
			return "true";
		}
		catch(Exception e) {
			log.trace("Exception = {}",e);
			return "false";
		}
	}
	
	@Override
	public ArrayList getScenarioProfileList(UriInfo info) {
		String[][] arrDataValues = null;
		String strCmdName = "nsu_show_scenarios_profile";

		String userName;
		userName = info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : info.getQueryParameters().getFirst("sessLoginName");
		userName=getUserNameFrmCctx(userName);
		String strArgs = null;

		if (userName.trim().equals("dorrerio")) {
			strArgs = " -w admin/" + TestAssetUtility.getActiveWorkProfile(userName);
		} else {
			strArgs = " -w " + userName + "/" + TestAssetUtility.getActiveWorkProfile(userName);
		}

		CmdExec cmdExec = new CmdExec();
		HashMap<String, String> hm;
		ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
		Vector vecCmdOut = cmdExec.getResultByCommand(strCmdName, strArgs, 0, "dorrerio", null);
		arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "1|2|3|4|5|6|7", "-");
		String[] keys = { "project", "subproject", "scenario", "owner", "groupName", "Permission", "modificationTime" };

		for (int i = 1; i < arrDataValues.length; i++) {
			hm = new HashMap<String, String>();
			for (int j = 0; j < arrDataValues[i].length; j++) {
				hm.put(keys[j], arrDataValues[i][j]);
			}
			al.add(hm);
		}
		return al;
	}
	
	@Override
	public ArrayList<String> getNDProfileList(UriInfo info) {
		ScenRequestParam param = new ScenRequestParam();

		param.setScenMode(info.getQueryParameters().getFirst("scenMode"));
		param.setScenName(info.getQueryParameters().getFirst("scenName"));
		String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
		param.setUserName(userName);
		String topology = info.getQueryParameters().getFirst("topology");

		ScenarioUtility data = new ScenarioUtility();
		return data.getNDProfileList(param,topology);
	}

	@Override
	public String startTest(UriInfo info) {
		ScenRequestParam param = new ScenRequestParam();

		param.setScenMode(info.getQueryParameters().getFirst("scenMode"));
		param.setScenName(info.getQueryParameters().getFirst("scenName"));
		String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
		param.setUserName(userName);
		String testName = info.getQueryParameters().getFirst("testName");
		boolean isForceFully = info.getQueryParameters().getFirst("isForceFully") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isForceFully"));
		String role = info.getQueryParameters().getFirst("role") == null ? "guest" : info.getQueryParameters().getFirst("role");
		String productKey = info.getQueryParameters().getFirst("productKey");
		productKey=getProductKeyFrmCctx(productKey);
		
		String paramForInitialize = info.getQueryParameters().getFirst("param") == null ? "NA" : info.getQueryParameters().getFirst("param");
		
		boolean isSkipTest = info.getQueryParameters().getFirst("isSkipTest") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isSkipTest"));

		ScenKeywordData data = new ScenKeywordData();
		String jsondata = data.startTest(param,testName, isForceFully, role, productKey, paramForInitialize, isSkipTest);

		return jsondata;
	}

	@Override
	public String startTestApi(UriInfo info) {
		String jsondata = startTest(info);
		return JSONUtils.convertTOJSONString(jsondata);
	}
	
	@Override
	public String startTestForSchedule(ScenarioScheduleDTO scheduleDTO) {
		ScenRequestParam param = new ScenRequestParam();

		param.setScenMode(scheduleDTO.getScenMode());
		param.setScenName(scheduleDTO.getScenName());
		param.setUserName(scheduleDTO.getUserName());
		param.setProfileName(scheduleDTO.getProfileName());
		param.setUserRole(scheduleDTO.getUserRole());

		String[] temp = scheduleDTO.getScenName().split("/");
		String project = temp[0];
		String subProject = temp[1];
		String scenarioName = temp[2];
		String testName = "Scheduled_Test_" + scenarioName;
		String waitTime = scheduleDTO.getWaitTime();
		
		new TestTypeResolver();
		String workSpacePathString = TestAssetUtility.getStaticWorkProfilePath(scheduleDTO.getUserName(), scheduleDTO.getProfileName());
		TestTypeEnum testType = TestTypeResolver.resolveExistingTestType(workSpacePathString, project, subProject, scenarioName);

		if (testType != null && testType == TestTypeEnum.performance) {
			ScenKeywordData data = new ScenKeywordData();
			return data.startTestForSchedule(param,testName, waitTime);
		}
		else if (testType != null && testType == TestTypeEnum.functional) {
			TestSuiteBean testObj = new TestSuiteBean();
			String externalURL = DCInfoDTO.getInstance().getBaseUrl();
			URL url =null;
			try {
				url = new URL(externalURL);
			}
			catch(Exception e) {
				// invalid base URL: run without host and protocol
				externalURL = "";
			}
			JSONObject resp = testObj.RunTestSuite(scenarioName, project, subProject, url!=null? url.getHost():"", false, scheduleDTO.getUserName(), url!=null?url.getProtocol(): "", "{}", externalURL, waitTime, true, null, scheduleDTO.getProfileName());
			return resp.toString();
		}
		return null;
	}

	@Override
	public LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> getHealthMonitorData(UriInfo info) {
		ScenarioUtility data = new ScenarioUtility();
		ScenRequestParam param = new ScenRequestParam();
		String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
		param.setUserName(userName);
		return data.getHealthMonitorData(param);
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public ArrayList<LinkedHashMap> getPageTransSyncData(UriInfo info) {
		try {
			if (log.isDebugEnabled())
				log.debug("Inside getPageTransSyncData");
			String[] scriptList = info.getQueryParameters().getFirst("scriptList").split("\\|");
			String scenMode = info.getQueryParameters().getFirst("scenMode");
			String username = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
			String scenName = info.getQueryParameters().getFirst("scenName");
			ScenarioUtility scenarioUtility = new ScenarioUtility();

			ArrayList<LinkedHashMap> finalListToReturn = new ArrayList<LinkedHashMap>();

			if (scenMode.equals("4")) {
				scenMode = "3";
			}
			for (int i = 0; i < scriptList.length; i++) {
				finalListToReturn.add(scenarioUtility.getPageTransSyncData(scriptList[i], scenMode, username, scenName));
			}
			return finalListToReturn;
		} catch (Exception e) {
			log.trace("Exception = {}", e);
			return null;
		}
	}

	@Override
	public String[] getCipherList(UriInfo info) {
		ScenRequestParam param = new ScenRequestParam();
		String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
		param.setUserName(userName);

		ScenarioUtility scenarioUtility = new ScenarioUtility();
		String[] jsondata = scenarioUtility.getCipherList(param);

		return jsondata;
	}

	@Override
	public ArrayList<String> getTopologyList() {
		try {
			if (log.isDebugEnabled())
				log.debug("Inside getTopologyList");
			TopologyDTO topologyDTO = new TopologyDTO();
			topologyDTO.setOperationName("LIST_OF_TOPOLOGY");
			topologyDTO = topologyDTO.getTopologyObject();
			return topologyDTO.getTopologyNameList();
		} catch (Exception e) {
			log.trace("Exception = {}", e);
			return null;
		}
	}

	@Override
	public HashMap<String, String[][]> getServerList(UriInfo info) {
		try {
			if (log.isDebugEnabled())
				log.debug("Inside getServerList");
			String topologyName = info.getQueryParameters().getFirst("topologyName") == null ? "" : info.getQueryParameters().getFirst("topologyName");
			HashMap<String, String[][]> finalMapToReturn = new HashMap<String, String[][]>();

			if (topologyName.equals("")) {

				String strCmdName = "nsu_show_server";
				String strCmdArgs = " -a -r ";
				CmdExec cmd = new CmdExec();
				Vector vecCmdOut = cmd.getResultByCommand(strCmdName, strCmdArgs, 0, "root", null);
				finalMapToReturn.put("", rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3|4|5|6|7", "-"));
			} else {
				TopologyDTO topologyDTO = new TopologyDTO();
				topologyDTO.setOperationName("TOPOLOGY_STRUCTURE");
				topologyDTO.setTopologyName(topologyName);
				topologyDTO = topologyDTO.getTopologyObject();
				ArrayList<Tier> tierList = topologyDTO.getAllTierObjects();
				Tier tierObj = null;
				int dorrerioTierId = -1;
				for (int k = 0; k < tierList.size(); k++) {
					tierObj = tierList.get(k);
					if (tierObj.getTierName().equalsIgnoreCase("dorrerio")) {
						dorrerioTierId = tierObj.getTierId();
					}
				}

				ArrayList<Server> serverObjList = topologyDTO.getServerObjectsByTierId(dorrerioTierId);

				if (serverObjList != null && serverObjList.size() > 0) {
					String[][] valueServerName = new String[serverObjList.size()][2];
					for (int j = 0; j < serverObjList.size(); j++) {
						valueServerName[j][0] = serverObjList.get(j).getServerDisplayName();
						valueServerName[j][1] = serverObjList.get(j).getServerName();
					}
					finalMapToReturn.put(topologyName, valueServerName);
				}
			}
			return finalMapToReturn;
		} catch (Exception e) {
			log.trace("Exception = {}", e);
			return null;
		}
	}

	@Override
	public HashMap<String, String[]> getMprofList(UriInfo info) {
		try {
			if (log.isDebugEnabled())
				log.debug("Inside getMprofList");
			String topologyName = info.getQueryParameters().getFirst("topologyName") == null ? "" : info.getQueryParameters().getFirst("topologyName");
			HashMap<String, String[]> finalMapToReturn = new HashMap<String, String[]>();
			MonitorProfile monitorProfile = new MonitorProfile();
			if (!topologyName.equals("")) {
				monitorProfile.setTopologyName(topologyName);
			}
			String[] arrMprofList = new String[monitorProfile.getMPROFs().length];
			for (int i = 0; i < monitorProfile.getMPROFs().length; i++) {
				arrMprofList[i] = monitorProfile.getMPROFs()[i][0];
			}
			finalMapToReturn.put(topologyName, arrMprofList);
			return finalMapToReturn;
		} catch (Exception e) {
			log.trace("Exception = {}", e);
			return null;
		}
	}

	@Override
	public HashMap<String, String[]> getBactchJobList(UriInfo info) {
		try {
			if (log.isDebugEnabled())
				log.debug("Inside getBactchJobList");
			String topologyName = info.getQueryParameters().getFirst("topologyName") == null ? "" : info.getQueryParameters().getFirst("topologyName");
			HashMap<String, String[]> finalMapToReturn = new HashMap<String, String[]>();
			BatchJobs batchJobsObj = new BatchJobs();

			if (!topologyName.equals("")) {
				batchJobsObj.setTopologyName(topologyName);
			}
			String[] arrBatchJobList = new String[batchJobsObj.getBJOBsFromBatchGroup().length];
			for (int i = 0; i < batchJobsObj.getBJOBsFromBatchGroup().length; i++) {
				arrBatchJobList[i] = batchJobsObj.getBJOBsFromBatchGroup()[i][0];
			}
			finalMapToReturn.put(topologyName, arrBatchJobList);
			return finalMapToReturn;
		} catch (Exception e) {
			log.trace("Exception = {}", e);
			return null;
		}
	}

	@Override
	public HashMap<String, HashMap<String, Object>> getMeetSLAData() {
		ScenarioUtility data = new ScenarioUtility();

		HashMap<String, HashMap<String, Object>> slaInfoData = data.getSLAData();
		return slaInfoData;
	}

	@Override
	public String getAddressList() {

		ScenarioUtility data = new ScenarioUtility();
		String jsondata = data.getAddressList();

		return jsondata;
	}

	@Override
	public ArrayList<String> validateIPList(UriInfo info) {
		ArrayList<String> arrIpListName = new ArrayList<String>();

		try {
			if (log.isDebugEnabled())
				log.debug("Inside validateIPList");
			String[] startIpAdd = info.getQueryParameters().getFirst("startIPAdd").split("\\|");
			String[] numIpAdd = info.getQueryParameters().getFirst("numIp").split("\\|");
			CmdExec cmd = new CmdExec();
			int stCount = 0;

			for (int i = 0; i < startIpAdd.length; i++) {
				String strCmdName = "nsi_validate_ip";
				String strCmdArgs = "";

				if (startIpAdd[i].equals("") && numIpAdd[i].equals("")) {
					return arrIpListName;
				}

				strCmdArgs = startIpAdd[i] + "-" + numIpAdd[i];

				Vector vecCmdOutput = cmd.getResultByCommand(strCmdName, strCmdArgs, 0, "dorrerio", null);
				StringTokenizer st = new StringTokenizer(vecCmdOutput.elementAt(0).toString());
				stCount = st.countTokens();

				if (stCount >= 3) {
					st.nextToken();
					st.nextToken();
					String strIPListName = st.nextToken();
					if (strIPListName.equals("NULL")) {
						arrIpListName.add(i, "This Address is no longer valid. Please delete it.");
					} else {
						while (st.hasMoreTokens()) {
							strIPListName += " " + st.nextToken();
						}
						arrIpListName.add(i, strIPListName);
					}
				} else {
					arrIpListName.add(i, "Error in validating IP Address.");
				}
			}
			return arrIpListName;
		} catch (Exception e) {
			log.trace("Exception = {}", e);
			return arrIpListName;
		}
	}

	@Override
    public Boolean isScenNameExist(UriInfo info) {
        String scenName = info.getQueryParameters().getFirst("scenName");
        String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
        String productKey = info.getQueryParameters().getFirst("productKey");
        productKey = getProductKeyFrmCctx(productKey);
        boolean isFromProfile = info.getQueryParameters().getFirst("isFromProfile") == null ? false : info.getQueryParameters().getFirst("isFromProfile").equals("true");

        ScenarioUtility data = new ScenarioUtility();
        return data.isScenNameExist(scenName, userName, productKey, isFromProfile);
    }


	@Override
	public HashMap<String, Object> createScript(String postData) {
		HashMap<String, Object> hashMap;
		try {
			if (log.isDebugEnabled())
                log.debug("Inside createScript");

			ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
			hashMap = scenREplayAccessLogUtils.createScript(postData);
		}
		catch(Exception e) {
			log.trace("Exception = {}",e);
			hashMap = new HashMap<>();
		}
		return hashMap;
	}

	@Override
	public String  saveProfile(String postData) {
		String status = "";
		try {
			if (log.isDebugEnabled())
                log.debug("Inside saveProfile");

			ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
			status = scenREplayAccessLogUtils.saveProfile(postData);
		}
		catch(Exception e) {
			log.trace("Exception = {}",e);
			status = "FAILED";
		}

		status = "{\"status\":\"" + status + "\"}";         
		return status;
	}

    @Override
    public ArrayList playRemainingUrls(String postData) {
		ArrayList arrayList;
        try {
			if (log.isDebugEnabled())
                log.debug("Inside playRemainingUrls");

            ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
            arrayList = scenREplayAccessLogUtils.playRemainingUrls(postData);

			if(!scenREplayAccessLogUtils.getErrMessage().equals(""))
			{
				ArrayList listToReturn = new ArrayList();
				listToReturn.add("ERROR");
				listToReturn.add(scenREplayAccessLogUtils.getErrMessage());
				return listToReturn;
			}
        } catch (Exception e) {
			log.trace("Exception = {}",e);
			arrayList = new ArrayList();           
        }
        return arrayList;
    }

	@Override
    public ArrayList filterRemainingUrls(String postData) {
		ArrayList arrayList;
        try {
			if (log.isDebugEnabled())
                log.debug("Inside filterRemainingUrls");

            ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
            arrayList = scenREplayAccessLogUtils.filterRemainingUrls(postData);
			if(!scenREplayAccessLogUtils.getErrMessage().equals(""))
			{
				ArrayList listToReturn = new ArrayList();
				listToReturn.add("ERROR");
				listToReturn.add(scenREplayAccessLogUtils.getErrMessage());
				return listToReturn;
			}
        } catch (Exception e) {
			log.trace("Exception = {}",e);
            arrayList = new ArrayList();            
        }
        return arrayList;
    }  

    
	@Override
    public ArrayList getFilteredPageData(String postData) {
		ArrayList arrayList;
        try {
			if (log.isDebugEnabled())
                log.debug("Inside getFilteredPageData");

            ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
            arrayList = scenREplayAccessLogUtils.getFilteredPageData(postData);
			if(!scenREplayAccessLogUtils.getErrMessage().equals(""))
			{
				ArrayList listToReturn = new ArrayList();
				listToReturn.add("ERROR");
				listToReturn.add(scenREplayAccessLogUtils.getErrMessage());
				return listToReturn;
			}
        } catch (Exception e) {
			log.trace("Exception = {}",e);
			arrayList = new ArrayList();
           
        }
        return arrayList;
    }  

	@Override
    public ArrayList getProcessedData(String postData) {
		ArrayList arrayList;
        try {
			if (log.isDebugEnabled())
                log.debug("Inside getProcessedData");

            ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
            arrayList = scenREplayAccessLogUtils.getProcessedData(postData);
			if(!scenREplayAccessLogUtils.getErrMessage().equals(""))
			{
				ArrayList listToReturn = new ArrayList();
				listToReturn.add("ERROR");
				listToReturn.add(scenREplayAccessLogUtils.getErrMessage());
				return listToReturn;

			}
        } catch (Exception e) {
			log.trace("Exception = {}",e);
			arrayList = new ArrayList();
            
        }
        return arrayList;
    }  

    @Override
	public String saveScenRequestPostBody(String postData) {
        try {
			if (log.isDebugEnabled())
                log.debug("Inside saveScenRequestPostBody");

            JSONParser jSONParser = new JSONParser();
            JSONObject jSONObject = (JSONObject) jSONParser.parse(postData);

            String userName = jSONObject.get("userName").toString();
            String profile = jSONObject.get("profile").toString();
            String fileContents = jSONObject.get("fileContents").toString();
            String fileName = jSONObject.get("fileName").toString();

            ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
            boolean isSaved = scenREplayAccessLogUtils.saveScenRequestPostBody(userName, profile, fileContents, fileName);

            if (!isSaved)
                return "{\"status\":\"FAILED\"}";
            return "{\"status\":\"SUCCESS\"}";
        } catch (Exception e) {
			log.trace("Exception = {}",e);
            return "{\"status\":\"FAILED\"}";
        }
    }

    @Override
    public HashMap<String, String> getPostRequestDataForReplayAccessLog(UriInfo info) {
        HashMap<String, String> finalMapToReturn = new HashMap();

        try {

			if (log.isDebugEnabled())
                log.debug("Inside getPostRequestDataForReplayAccessLog");
				
            String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
            String profileName = info.getQueryParameters().getFirst("profileName");
            String filePath = info.getQueryParameters().getFirst("filePath");

            ReplayUrlFilterPattern replayUrlFilterPattern = new ReplayUrlFilterPattern(profileName, userName);

            String postData = "";

            if ((filePath != null) && (filePath.trim().equals("") || filePath.trim().equals("NA"))) {
                ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
                filePath = scenREplayAccessLogUtils.getRequestBodyFileName(profileName);
                finalMapToReturn.put("filePath", filePath);
                finalMapToReturn.put("postData", postData);
                return finalMapToReturn;
            }

            postData = replayUrlFilterPattern.getRequestPostBody(filePath);
            finalMapToReturn.put("filePath", postData);
            finalMapToReturn.put("postData", postData);

        } catch (Exception e) {
			log.trace("Exception = {}",e);
        }
        return finalMapToReturn;
    }

    @Override
    public String saveReplayAccess(ScenReplayAllDto scenReplayAllDto) {
        try {
			if (log.isDebugEnabled())
                log.debug("Inside saveReplayAccess");
			
            String profileName = scenReplayAllDto.getProfileName();
            String userName = scenReplayAllDto.getUserName();
            ArrayList<ScenReplayUrlPatternDto> listScenReplayUrlPatternDto = scenReplayAllDto.getScenReplayUrlPatternDto();
            ArrayList<ScenReplayUrlFilterPatternDto> listScenReplayUrlFilterPatternDto = scenReplayAllDto.getScenReplayUrlFilterPatternDto();
            ScenReplayAccessLogDto scenReplayAccessLogDto = scenReplayAllDto.getScenReplayAccessLogDto();

            ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
            scenREplayAccessLogUtils.saveScenReplayUrlPattern(listScenReplayUrlPatternDto, profileName, userName);
            scenREplayAccessLogUtils.saveScenReplayUrlFilterPattern(listScenReplayUrlFilterPatternDto, profileName, userName);
            scenREplayAccessLogUtils.saveScenReplayAccessLogData(scenReplayAccessLogDto, profileName, userName);
        } catch (Exception e) {
			log.trace("Exception = {}",e);
            return "{\"status\":\"FAILED\"}";
        }
        return "{\"status\":\"SUCCESS\"}";
    }

    @Override
    public ScenReplayAllDto saveReplayAccessData() {
        ScenReplayAllDto scenReplayAllDto = new ScenReplayAllDto();
        ArrayList<ScenReplayUrlFilterPatternDto> finalList = new ArrayList<>();
        finalList.add(new ScenReplayUrlFilterPatternDto());
        scenReplayAllDto.setScenReplayUrlFilterPatternDto(finalList);
        ArrayList<ScenReplayUrlPatternDto> arrayList2 = new ArrayList();
        arrayList2.add(new ScenReplayUrlPatternDto());
        scenReplayAllDto.setScenReplayUrlPatternDto(arrayList2);
        scenReplayAllDto.setScenReplayAccessLogDto(new ScenReplayAccessLogDto());
        return scenReplayAllDto;
    }

    @Override
    public HashMap<String, Object> getReplayAccessData(UriInfo info) {
        HashMap<String, Object> finalMapToReturn = new HashMap<>();

        try {

			if (log.isDebugEnabled())
                log.debug("Inside getReplayAccessData");
            String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
            String scenProfileName = info.getQueryParameters().getFirst("scenProfileName");
            ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
            finalMapToReturn.put("ReplayAccessData", scenREplayAccessLogUtils.getReplayAccessData(userName, scenProfileName));
            finalMapToReturn.put("ReplayUrlFilterPatternData", scenREplayAccessLogUtils.getReplayUrlFilertPatternBasedOnProfile(userName));
            finalMapToReturn.put("ReplayUrlPatternData", scenREplayAccessLogUtils.getReplayUrlPatternBasedOnProfile(userName));
        } catch (Exception e) {
			log.trace("Exception = {}",e);
        }

        return finalMapToReturn;
    }

    @Override
    public HashMap<String, ArrayList<String>> getReplayProfileList(UriInfo info) {
        String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
        ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
        return scenREplayAccessLogUtils.getReplayListLogTypeMap(userName);
    }
    
    @Override
    public ArrayList getMatchingURLByPattern(String postData) {
        ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
        return scenREplayAccessLogUtils.getMatchingURLByPattern(postData);
    }

    @Override
    public ArrayList getAppliedURLByPattern(String postData) {
        ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
        return scenREplayAccessLogUtils.getAppliedURLByPattern(postData);
    }

    @Override
    public ArrayList getFilteredAction(String postData) {
        ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
        return scenREplayAccessLogUtils.getFilteredAction(postData);
    }
    @Override
    public ArrayList<HashMap<String, String>> getFileSizeAndCount(String[] fileList) {
        File file;
        try {
			if (log.isDebugEnabled())
                log.debug("Inside getFileSizeAndCount");
            ArrayList<HashMap<String, String>> finalMapToReturn = new ArrayList();
            ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
            for (int i = 0; i < fileList.length; i++) {
                HashMap<String, String> fileDataMap = new HashMap<>();
                fileDataMap.put("logFileName", fileList[i]);
                file = new File(fileList[i]);
                if (file.exists()) {
                    fileDataMap.put("fileSize", "" + file.length() / 1000.0);
                    fileDataMap.put("requestCount", "" + scenREplayAccessLogUtils.getNumberOfLineOfFile(fileList[i]));
                } else {
                    fileDataMap.put("fileSize", "0");
                    fileDataMap.put("requestCount", "0");
                }
                fileDataMap.put("fileType", "HTTP");
                finalMapToReturn.add(fileDataMap);
            }

            return finalMapToReturn;
        } catch (Exception e) {
			log.trace("Exception = {}",e);
            return new ArrayList();
        }
    }

    @Override
    public HashMap<String, ArrayList<HashMap<String, Object>>> getDBAcessLogQueryData(UriInfo info) {

        File file, dbFile;

        try {
			if (log.isDebugEnabled())
                log.debug("Inside getDBAcessLogQueryData");
            HashMap<String, ArrayList<HashMap<String, Object>>> finalDataMapToReturn = new HashMap<>();
            String scenProfileName = info.getQueryParameters().getFirst("scenProfileName");
            String user = getUserNameFrmCctx(info.getQueryParameters().getFirst("user"));

            String[] arrScenProf = scenProfileName.split("/");
            String tAPath = TestAssetUtility.getTAPath(user, TestAssetUtility.getActiveWorkProfile(), arrScenProf[0], arrScenProf[1]);
            String replayDirPath = tAPath + "scripts/" + arrScenProf[2];
            file = new File(replayDirPath);

            if (file.exists()) {
                replayDirPath += "/.replay/db_replay";
                dbFile = new File(replayDirPath);
                if (dbFile.exists()) {
                    ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
                    ArrayList<HashMap<String, Object>> finalMapToReturn = new ArrayList();
                    finalMapToReturn.addAll(scenREplayAccessLogUtils.getSavedDBDataFromDBReplayFile(dbFile));
                    String filePath = info.getQueryParameters().getFirst("filePath");
                    String[] arrFilePath = filePath.split(",");
                    if ((arrFilePath != null) && (arrFilePath.length > 0)) {
                        for (int i = 0; i < arrFilePath.length; i++) {
                            String filePathToParse = arrFilePath[i];
                            String seperator = info.getQueryParameters().getFirst("seperator");
                            int poolNameIndex = Integer.parseInt(info.getQueryParameters().getFirst("poolNameIndex"));
                            int weightageIndex = Integer.parseInt(info.getQueryParameters().getFirst("weightageIndex"));
                            int queryIndex = Integer.parseInt(info.getQueryParameters().getFirst("queryIndex"));

                            finalMapToReturn.addAll(scenREplayAccessLogUtils.getDBAcessLogQueryData(filePathToParse, seperator, poolNameIndex, weightageIndex, queryIndex));
                        }
                    }
                    finalDataMapToReturn.put("dbData", finalMapToReturn);
                    finalDataMapToReturn.put("regSpecData", scenREplayAccessLogUtils.getSavedRegSpecData(scenProfileName, user));
                    return finalDataMapToReturn;
                } else {
                    String filePath = info.getQueryParameters().getFirst("filePath");
                    String[] arrFilePath = filePath.split(",");
                    ArrayList<HashMap<String, Object>> finalMapToReturn = new ArrayList();
                    if ((arrFilePath != null) && (arrFilePath.length > 0)) {
                        for (int i = 0; i < arrFilePath.length; i++) {
                            String filePathToParse = arrFilePath[i];
                            String seperator = info.getQueryParameters().getFirst("seperator");
                            int poolNameIndex = Integer.parseInt(info.getQueryParameters().getFirst("poolNameIndex"));
                            int weightageIndex = Integer.parseInt(info.getQueryParameters().getFirst("weightageIndex"));
                            int queryIndex = Integer.parseInt(info.getQueryParameters().getFirst("queryIndex"));
                            ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
                            finalMapToReturn.addAll(scenREplayAccessLogUtils.getDBAcessLogQueryData(filePathToParse, seperator, poolNameIndex, weightageIndex, queryIndex));
                        }
                    }
                        finalDataMapToReturn.put("dbData", finalMapToReturn);
                    ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
                    finalDataMapToReturn.put("regSpecData", scenREplayAccessLogUtils.getSavedRegSpecData(scenProfileName, user));

                    return finalDataMapToReturn;
                }
            } else {
                String[] arrScenrioProfile = scenProfileName.split("/");

                String projSubProjName = arrScenrioProfile[0] + "/" + arrScenrioProfile[1];

                String cmdArgs = " -p " + projSubProjName + " -s " + arrScenrioProfile[2] + " -w " + user + "/" + TestAssetUtility.getActiveWorkProfile();
                CmdExec cmdExec = new CmdExec();
                //executes the command as root and returns the status
                boolean status = cmdExec.getResultByCommand(new Vector(), "ns_db_replay_create_script", cmdArgs, 0, "root", null);

                if (status) {
                    //hand the created script directory over from root to the user
                    rptUtilsBean.ChangeOwnerOfFile(tAPath + "scripts/" + arrScenrioProfile[2], user);
                }

                String filePath = info.getQueryParameters().getFirst("filePath");
                String[] arrFilePath = filePath.split(",");
                ArrayList<HashMap<String, Object>> finalMapToReturn = new ArrayList();
                if ((arrFilePath != null) && (arrFilePath.length > 0)) {
                    for (int i = 0; i < arrFilePath.length; i++) {
                        String filePathToParse = arrFilePath[i];
                        String seperator = info.getQueryParameters().getFirst("seperator");
                        int poolNameIndex = Integer.parseInt(info.getQueryParameters().getFirst("poolNameIndex"));
                        int weightageIndex = Integer.parseInt(info.getQueryParameters().getFirst("weightageIndex"));
                        int queryIndex = Integer.parseInt(info.getQueryParameters().getFirst("queryIndex"));
                        ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
                        finalMapToReturn.addAll(scenREplayAccessLogUtils.getDBAcessLogQueryData(filePathToParse, seperator, poolNameIndex, weightageIndex, queryIndex));
                    }
                }
                finalDataMapToReturn.put("dbData", finalMapToReturn);
                finalDataMapToReturn.put("regSpecData", new ArrayList());
                return finalDataMapToReturn;
            }
        } catch (Exception e) {
			log.trace("Exception = {}",e);
            return new HashMap<>();
        }
    }

  @Override
  public String saveDBFileData(HashMap<String, Object> tableDataMap) 
  {
    try 
    {
      if (log.isDebugEnabled()) 
      {
        log.debug("Inside saveDBFileData");
      }
    
      ArrayList<HashMap<String, Object>> tableData = (ArrayList<HashMap<String, Object>>) tableDataMap.get("data");

      if (tableData == null || tableData.size() == 0) 
        return "FAILED";
      
      String replayDBContent = "";
      
      for (int i = 0; i < tableData.size(); i++) 
      {
        HashMap<String, Object> rowData = tableData.get(i);
        String status = "1";
        if(rowData.get("status").toString().equals("true"))
          status="0";
        
        ArrayList<HashMap<String, Object>> arrParameters = (ArrayList<HashMap<String, Object>>) rowData.get("parametersJson");
        
        String parameter = "NA";
        if (arrParameters != null && arrParameters.size() > 0) 
        {
          for(int j=0;j<arrParameters.size();j++)
          {
            if(j==0)
              parameter =  arrParameters.get(j).get("typeParameter").toString() +":"+arrParameters.get(j).get("paramParameter").toString();
            else
              parameter = parameter  + "," + arrParameters.get(j).get("typeParameter").toString() +":"+arrParameters.get(j).get("paramParameter").toString();
          }
        }

        int typeQuery = 0;
        
        if(rowData.get("lstTypeField").toString().equals("Query Without Parameter"))
          typeQuery=1;
        else if(rowData.get("lstTypeField").toString().equals("Query With Parameter"))
          typeQuery=2;
        else
          typeQuery=0;

        replayDBContent = replayDBContent +status +"|"+ rowData.get("txtPoolNm").toString()+"|"+rowData.get("txtWeight").toString()+"|"+rowData.get("txtTxNm").toString()+"|"+parameter+"|"+ typeQuery +"|"+rowData.get("txtQuery").toString()+"\n";
      }      
      
      new TestAssetUtility();
      String scenarioPath = (String) tableDataMap.get("scenProfileName");
      String[] tmpArr1 = scenarioPath.split("/");
      String workPath = TestAssetUtility.getTAPath((String) tableDataMap.get("username"), TestAssetUtility
          .getActiveWorkProfile((String) tableDataMap.get("username")), tmpArr1[0], tmpArr1[1]);
      String replayDirPath =  workPath + "/scripts/" + tmpArr1[2] + "/.replay";
      //check if replayDir exists or not
      File dirReplay = new File(replayDirPath); 
      if(!dirReplay.exists())
        dirReplay.mkdirs();
      
      String filePath =  workPath + "/scripts/" + tmpArr1[2] + "/.replay/db_replay";
      File dbFile = new File(filePath);
      FileOutputStream  fileOutputStream = new FileOutputStream(dbFile);
      fileOutputStream.write(replayDBContent.getBytes());
      fileOutputStream.close();
      String owner = "dorrerio";
      rptUtilsBean.ChangeOwnerOfFile(workPath + "/scripts/" + tmpArr1[2] + "/.replay", owner);
      return "SUCCESS";

    }catch(Exception e) {
      log.trace("Exception = {}", e);
    }
    return "FAILED";
  }
  
  @Override
  public String saveRegSpecData(HashMap<String, Object> tableData) 
  {
    try 
    {
      if (log.isDebugEnabled()) 
      {
        log.debug("Inside saveRegSpecData");
      }

      ArrayList<HashMap<String, Object>> tableDataMapList = (ArrayList<HashMap<String, Object>>) tableData.get("data");
      for(int ii =0 ; ii<tableDataMapList.size() ;ii++)
      {
        HashMap<String, Object> tableDataMap = tableDataMapList.get(ii);
      
        if(tableDataMap!=null && tableDataMap.size()>0)
        {

          String regSpec = "";
       
          //file type 
          if(tableDataMap.get("type").equals("file"))
          { 
            String dataToWrite = "";
            ArrayList<HashMap<String, Object>> paramaterData = (ArrayList<HashMap<String, Object>>) tableDataMap.get("params");
             
            for(int j = 0; j < paramaterData.size() ; j++)
            {
              HashMap<String, Object> paramMap = paramaterData.get(j);
              dataToWrite = dataToWrite + ""+paramMap.get("name").toString()+":"+ paramMap.get("index").toString()+",";
            }
        
            String mode = tableDataMap.get("mode").toString();
            
            String delimiterString = "";
             //if the delimiter string is not a comma then add.
            if(tableDataMap.get("delimeter")!=null && !tableDataMap.get("delimeter").toString().trim().equals(","))
              delimiterString = " ColumnDelimiter=" + tableDataMap.get("delimeter").toString() +",";
       
            if(mode.equals("USE_ONCE"))
              regSpec ="nsl_static_var(" + dataToWrite +" File="+tableDataMap.get("filePath").toString()+", Refresh=SESSION, Mode="+ mode +", FirstDataLine=1,"+ delimiterString +" EncodeMode=All, OnUseOnceError=ABORTPAGE);";
            else
              regSpec ="nsl_static_var(" + dataToWrite +" File="+tableDataMap.get("filePath").toString()+", Refresh=SESSION, Mode="+ mode +", FirstDataLine=1,"+ delimiterString +" EncodeMode=All);";
          }else  if(tableDataMap.get("type").equals("dateTime"))
          {
            String name = tableDataMap.get("name").toString();
            String formate = tableDataMap.get("formate").toString();
            regSpec ="nsl_date_var("+ name + ", Format="+ formate +", Refresh=SESSION);";
          }else  if(tableDataMap.get("type").equals("randomString"))
          {
            String name = tableDataMap.get("name").toString();
            String charSet = tableDataMap.get("charSet").toString();
            String min = tableDataMap.get("min").toString();
            String max = tableDataMap.get("max").toString();
            regSpec ="nsl_random_string_var("+ name + ", Min="+min+", Max="+max+", CharSet="+charSet+", Refresh=SESSION);";
          }else  if(tableDataMap.get("type").equals("randomNumber"))
          {
            String name = tableDataMap.get("name").toString();
            String formate = tableDataMap.get("formate").toString();
            regSpec ="nsl_random_number_var("+ name + ", Max=1, Format="+formate+", Refresh=SESSION);";
          }else  if(tableDataMap.get("type").equals("uniqueNumber"))
          {
            String name = tableDataMap.get("name").toString();
            String formate = tableDataMap.get("formate").toString();
            regSpec ="nsl_unique_number_var("+ name + ", Format="+formate+", Refresh=SESSION);";
          }

        
          String user = tableData.get("userName").toString();
          tableData.get("groupName").toString();
          String scenName = tableData.get("scenProfileName").toString();
          String [] scenNameArr = scenName.split("/");
          //check if registration.spec exists PRD/TA/Scentest/script/scentest/registrations.spec
          new TestAssetUtility();
          String workPath = TestAssetUtility.getTAPath(user, TestAssetUtility.getActiveWorkProfile(user), scenNameArr[0], scenNameArr[1]);
          String filePath = workPath + "scripts/"+ scenNameArr[2] + "/registrations.spec";
          File dbFile = new File(filePath);
          if(!dbFile.exists())
            dbFile.createNewFile();
        
          FileWriter fileWriter = new FileWriter(dbFile, false); //false to write data instead of appending.
          BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
          bufferedWriter.write(regSpec+"\n");
          bufferedWriter.close();
          fileWriter.close();
        } 
      }

      return "SUCCESS";

    }catch(Exception e) {
      log.trace("Exception = {}", e);
      e.printStackTrace();
    }
    return "FAILED";
  }
  
  @Override
  public JSONObject getJDBCDriver() 
  {
    ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
    return scenREplayAccessLogUtils.getJDBCDriver();
  }
  
  //  ft_ts_export -t <testcase path> exports a testcase, -n <testsuite path> exports a testsuite.
  //	-w : workprofile path of the user
  //	-o : output zip file path
  @Override
  public boolean exportTestAsJavaProject(UriInfo info) 
  {
    String pathToDownload = info.getQueryParameters().getFirst("pathToDownload") == null?"":info.getQueryParameters().getFirst("pathToDownload");
    String type = info.getQueryParameters().getFirst("type") == null?"":info.getQueryParameters().getFirst("type");
    String workprofile = info.getQueryParameters().getFirst("workprofile") == null?"":info.getQueryParameters().getFirst("workprofile");
    String username = info.getQueryParameters().getFirst("userName") == null?"dorrerio":info.getQueryParameters().getFirst("userName");
    username = this.getUserNameFrmCctx(username);
    boolean isCmdSuccess;
    CmdExec cmdExe = new CmdExec();
    String scenarioName = "";

    if (pathToDownload != null && !pathToDownload.isEmpty()) 
    {
      String[] parts = pathToDownload.split("/");
      if (parts.length > 2) 
        scenarioName = parts[2]; 
    }
    String copiedPath = Config.getWorkPath() + "/webapps/netstorm/temp/" + scenarioName + ".zip";

    String strArgs = "";                                                        
    if(type.equalsIgnoreCase("testsuite"))
      strArgs = strArgs + " -n " + pathToDownload;
    else
      strArgs = strArgs + " -t " + pathToDownload;

    if(username.trim().equals("dorrerio"))
      strArgs = strArgs + " -w " + "admin/" + TestAssetUtility.getActiveWorkProfile(username);
    else
      strArgs = strArgs + " -w " + username + "/" +TestAssetUtility.getActiveWorkProfile(username);

    strArgs = strArgs + " -o " + copiedPath;
    Vector vecCmdOut = new Vector<>();
    isCmdSuccess = cmdExe.getResultByCommand(vecCmdOut, "ft_ts_export", strArgs, 0, "dorrerio", null);
    for (Object line : vecCmdOut) {
      System.out.println(line);
    }
    if (isCmdSuccess) {
      System.out.println("ft_ts_export executed successfully.");
      return true;
    } else {
      System.err.println("ft_ts_export failed. Please check logs or path: " + copiedPath);
      return false;
    }
  }
  
  
  //Copies the scenario file of the given mode into the netstorm temp directory
  @Override
  public boolean copyScenFile(UriInfo info) 
  {
    String scenarioPath = info.getQueryParameters().getFirst("scenarioName") == null?"":info.getQueryParameters().getFirst("scenarioName");
    int scenMode = info.getQueryParameters().getFirst("scenMode") == null?0:Integer.parseInt(info.getQueryParameters().getFirst("scenMode"));
    int testRun  = info.getQueryParameters().getFirst("testRun") == null?-1:Integer.parseInt(info.getQueryParameters().getFirst("testRun"));
    String username = info.getQueryParameters().getFirst("userName") == null?"dorrerio":info.getQueryParameters().getFirst("userName");
    username = this.getUserNameFrmCctx(username);
    Boolean isCmdSuccess;
    CmdExec cmdExe = new CmdExec();
    new TestAssetUtility();
    String[] tmpArr1 = scenarioPath.split("/");
    String workPath = TestAssetUtility.getTAPath(username, TestAssetUtility.getActiveWorkProfile(username), tmpArr1[0], tmpArr1[1]);
      
    if(scenMode == Integer.parseInt("4"))
      scenMode = Integer.parseInt("3");

    String path = Config.getWorkPath();
    if (scenMode == 0 || (scenMode == 1 && testRun == -1)) 
      path = scenFileUtil.getScenarioConfPath(workPath + "scenarios/", tmpArr1[2]);
    else if (scenMode == 3) 
      path = workPath + "/scenario_profiles/" + tmpArr1[2] + ".ssp";
    else if ((scenMode == 1 && testRun > -1) || scenMode == 2) 
      path = path + "/webapps/logs/TR" + testRun + "/scenario";

    String copiedPath = Config.getWorkPath() + "/webapps/netstorm/temp";
    if ((scenMode == 1 && testRun > -1) || scenMode == 2) 
      copiedPath = copiedPath + "/" + scenarioPath.split("/")[2] + ".conf";

    isCmdSuccess = cmdExe.getResultByCommand(new Vector(), "cp", path + " " + copiedPath, 1, "root", null);
	if (isCmdSuccess) 
	{
	  if (new File(copiedPath + "/scenario.conf").exists()) {
	    isCmdSuccess = cmdExe.getResultByCommand(new Vector(), "mv", copiedPath + "/scenario.conf " + copiedPath + "/" + tmpArr1[2] + ".conf", 1, "root", null);
	    if (isCmdSuccess) 
	      return true;
	    else 
	      return false;
	  } else {
		  return true;
	     }
	}
	else
    {
      return false;
    }
  }
	
	
	@Override
	public String copyScenProfile(ScenRequestParam param) 
	{
		String strCmdName = "";
		String strCmdArgs = "";
    
		Vector vecCmdOut = new Vector();
		String tmpArr[] = new String[2];

		try 
		{
			if (log.isDebugEnabled())
				log.debug("Inside copyScenProfile");

		
			String userName = (param.getUserName() == null)?"dorrerio":param.getUserName();
			String scenMode = (param.getScenMode() == null)?"0":param.getScenMode();
			ArrayList<String> arrScenList = (param.getKeyword() == null)?new ArrayList<String>():param.getKeyword();

			CmdExec cmdExec = new CmdExec();

			new TestAssetUtility();
			String workPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenList.get(0).split("/")[0], arrScenList.get(0).split("/")[1]);

			String workPath2 = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenList.get(1).split("/")[0], arrScenList.get(1).split("/")[1]);
          
			tmpArr[0] = workPath.split("/")[5] + "/" + workPath.split("/")[6] + "/" + arrScenList.get(0);
			tmpArr[1] = workPath2.split("/")[5] + "/" + workPath2.split("/")[6] + "/" + arrScenList.get(1);
          
			strCmdName  = "nsu_copy_scenario";
			strCmdArgs  = tmpArr[0] + " " + tmpArr[1] + " "+ scenMode;
			vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 0, "dorrerio", null);

            /* ===================== INSERT COPIED SCENARIO INTO MONGO ===================== */
            try {
                System.out.println("SOP | Starting Mongo insert after scenario copy...");
                   
                MongoCRUDServiceImpl mongoService = new MongoCRUDServiceImpl();
                System.out.println("SOP | MongoCRUDServiceImpl initialized");
                   
                String copiedScenPath = arrScenList.get(1);
                String[] parts = copiedScenPath.split("/");

                String copiedWorkPath = TestAssetUtility.getTAPath(
                        userName,
                        TestAssetUtility.getActiveWorkProfile(userName),
                        parts[0],
                        parts[1]
                );

                String scenarioPath = copiedWorkPath + "scenarios/" + parts[2];
                String jsonFilePath = scenarioPath + "/scenario.json";
                
                JSONObject jsonData = null;
                
                try (FileReader reader = new FileReader(jsonFilePath)) {
					  System.out.println("SOP | Reading JSON file...");
					  JSONParser parser = new JSONParser();
					  jsonData = (JSONObject) parser.parse(reader);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                long modifiedTime = System.currentTimeMillis() / 1000;

                JSONObject mongoRes = mongoService.insertScenario(
                        jsonData,
                        scenarioPath,
                        userName,
                        modifiedTime,
                        "functional"
                );
                log.info("Mongo Insert Result after copy: " + mongoRes.toJSONString());
            } catch (Exception me) {
                me.printStackTrace();
                log.error("Error inserting copied scenario into Mongo", me);
            }
            /* ===================================================================== */
		} 
		catch (Exception e) 
		{
			log.trace("Exception = Logss --> ScenarioWebService | copyScenProfile method | Error {}", e);
		}
		return vecCmdOut.toString();
	}
	
	//Commits a version of the scenario file through ScenarioUtility

	@Override
	public String getScenarioVersion(UriInfo info) 
	{
		String scenName = info.getQueryParameters().getFirst("scenName") == null?"":info.getQueryParameters().getFirst("scenName");
		String userName = info.getQueryParameters().getFirst("userName") == null?"dorrerio":info.getQueryParameters().getFirst("userName");
		userName = this.getUserNameFrmCctx(userName);
		String comment  = info.getQueryParameters().getFirst("comment") == null?"":info.getQueryParameters().getFirst("comment");
		String openFrom = info.getQueryParameters().getFirst("openFrom") == null?"":info.getQueryParameters().getFirst("openFrom");
		int scenMode    = info.getQueryParameters().getFirst("scenMode") == null?0:Integer.parseInt(info.getQueryParameters().getFirst("scenMode"));
		boolean isFromMon = info.getQueryParameters().getFirst("isFromMon") == null?false:Boolean.parseBoolean(info.getQueryParameters().getFirst("isFromMon"));
		boolean isFromDataDir = info.getQueryParameters().getFirst("isFromDataDir") == null?false:Boolean.parseBoolean(info.getQueryParameters().getFirst("isFromDataDir"));
		String topologyName = info.getQueryParameters().getFirst("topologyName") == null?"":info.getQueryParameters().getFirst("topologyName");
		String profileName  = info.getQueryParameters().getFirst("profileName") == null?"":info.getQueryParameters().getFirst("profileName");
		String fileType     = info.getQueryParameters().getFirst("fileType") == null? null:info.getQueryParameters().getFirst("fileType");

		if(scenMode == Integer.parseInt("4"))
			scenMode = Integer.parseInt("3");

		if(isFromMon)
			scenName = Config.getWorkPath() + "/mprof/" + topologyName + "/json/" + profileName + ".json";
    
		ScenarioUtility data = new ScenarioUtility();
		return data.commitFile(openFrom, scenName, userName, scenMode, comment, isFromMon,isFromDataDir,fileType);
	}

/*
 * Scenario, note, log and file-handling service operations that read
 * request parameters from UriInfo.
 */
    @Override
    public String getScenarioVersionLogs(UriInfo info) {
        try {
            if (log.isDebugEnabled()) {
                log.debug("Inside getScenarioVersionLogs");
            }
            String scenName = info.getQueryParameters().getFirst("scenName") == null ? "" : info.getQueryParameters().getFirst("scenName");
            String userName = info.getQueryParameters().getFirst("userName") == null ? "appuser" : info.getQueryParameters().getFirst("userName");
            userName = getUserNameFrmCctx(userName);
            String type = info.getQueryParameters().getFirst("cvsType") == null ? "log" : info.getQueryParameters().getFirst("cvsType");
            int scenMode = info.getQueryParameters().getFirst("scenMode") == null ? 0 : Integer.parseInt(info.getQueryParameters().getFirst("scenMode"));
            String openFrom = info.getQueryParameters().getFirst("openFrom") == null ? "" : info.getQueryParameters().getFirst("openFrom");
            String cvsVersion = info.getQueryParameters().getFirst("cvsVersion") == null ? "" : info.getQueryParameters().getFirst("cvsVersion");
            boolean isFromMon = info.getQueryParameters().getFirst("isFromMon") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isFromMon"));
            boolean isFromDataDir = info.getQueryParameters().getFirst("isFromDataDir") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isFromDataDir"));
            String topologyName = info.getQueryParameters().getFirst("topologyName") == null ? "" : info.getQueryParameters().getFirst("topologyName");
            String profileName = info.getQueryParameters().getFirst("profileName") == null ? "" : info.getQueryParameters().getFirst("profileName");
            String fileType = info.getQueryParameters().getFirst("fileType") == null ? null : info.getQueryParameters().getFirst("fileType");
            ScenarioUtility data = new ScenarioUtility();
            JSONObject jsonObj = new JSONObject();
            String logData = "";
            // mode 4 is handled as mode 3
            if (scenMode == Integer.parseInt("4")) {
                scenMode = Integer.parseInt("3");
            }
            String scenPath = "";
            if (isFromMon) {
                scenPath = Config.getWorkPath() + "/mprof/" + topologyName + "/json/" + profileName + ".json";
            } else if (isFromDataDir) {
                scenPath = scenName;
            } else {

                new TestAssetUtility();
                String[] arrScenario = scenName.split("/");
                String workPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenario[0], arrScenario[1]);
                if (openFrom.equals("testsuites")) {
                    if (fileType != null) {
                        scenPath = workPath + "testsuites/" + arrScenario[2] + ".json";
                    } else {
                        scenPath = workPath + "testsuites/" + arrScenario[2] + ".conf";
                    }
                } else if (openFrom.equals("testcases")) {
                    scenPath = workPath + "testcases/" + arrScenario[2];
                } else if (openFrom.equals("checkprofile")) {
                    scenPath = workPath + "checkprofile/" + arrScenario[2] + ".cprof";
                } else if (openFrom.equals("scripts")) {
                    scenPath = workPath + "scripts/" + arrScenario[2];
                } else {
                    //base scenario mode
                    scenPath = scenFileUtil.getScenarioConfPath(workPath + "scenarios/", arrScenario[2], false);
                    if (!scenPath.endsWith(".conf")) {
                        scenPath = scenPath.substring(0, scenPath.length() - 1);
                    }

                    if (scenMode == 3) {
                        scenPath = workPath + "scenario_profiles/" + arrScenario[2] + ".ssp";
                    }
                }
            }
            if (type.equals("log")) {
                logData = data.getVersionLogs(scenPath);
            } else if (type.equals("diff")) {
                logData = data.getVersionLogsDiff(scenPath, cvsVersion);
            } else if (type.equals("update")) {
                logData = data.updateVersionLogs(scenPath, cvsVersion);
            } else if (type.equals("delete")) {
                logData = data.deleteVersionLogs(scenPath, cvsVersion);
            }

            String cmdName = "nsi_cvs";
            String cmdArgs = "-o currentversion -s " + scenPath;
            CmdExec objCmdExec = new CmdExec();
            String currentVersion = "NA";
            String ShowVersion = "NA";
            boolean result = true;
            String[] tempOutput;
            Vector vecCmdOutPut = objCmdExec.getResultByCommand(cmdName, cmdArgs, 1, null, "root");
            if (vecCmdOutPut.size() > 0) {
                vecCmdOutPut.removeElementAt(0);
                if (vecCmdOutPut.size() > 0) {
                    //tokenization
                    tempOutput = rptUtilsBean.split(vecCmdOutPut.get(0).toString(), "|");

                    if (tempOutput.length > 0 && !tempOutput[0].equals("NA")) {
                        if (tempOutput[0].indexOf("-") > -1) {
                            currentVersion = tempOutput[0].substring(0, tempOutput[0].indexOf("-")).trim();
                            ShowVersion = tempOutput[0];
                        } else {
                            currentVersion = tempOutput[0];
                            ShowVersion = tempOutput[0];
                        }
                    }
                }
            }
            jsonObj.put("currentVersion", currentVersion);
            jsonObj.put("ShowVersion", ShowVersion);
            jsonObj.put("logData", logData);
            return jsonObj.toJSONString();
        } catch (Exception e) {
            log.trace("Exception = {}", e);
            return "";
        }
    }

    @Override
    public String saveScenAsProfile(UriInfo info) {
        try {
            if (log.isDebugEnabled()) {
                log.debug("Inside saveScenAsProfile");
            }
            String scenName = info.getQueryParameters().getFirst("scenName") == null ? "" : info.getQueryParameters().getFirst("scenName");
            String userName = info.getQueryParameters().getFirst("userName") == null ? "appuser" : info.getQueryParameters().getFirst("userName");
            userName = getUserNameFrmCctx(userName);
            ScenarioUtility data = new ScenarioUtility();
            return data.saveScenAsProfile(scenName, userName);
        } catch (Exception e) {
            log.trace("Exception = {}", e);
            return "";
        }
    }

    @Override
    public Object openScenFile(UriInfo info) {
        HashMap<String, Object> map = new HashMap<>();
        FileBean fileBean = new FileBean();
        StringBuffer errMsg = new StringBuffer("");
        boolean result = false;
        String scenFileName = info.getQueryParameters().getFirst("scenName");
        String userName = info.getQueryParameters().getFirst("sessLoginName") == null ? "netstorm" : info.getQueryParameters().getFirst("sessLoginName");
        userName = getUserNameFrmCctx(userName);
        String groupName = info.getQueryParameters().getFirst("groupName") == null ? "netstorm" : info.getQueryParameters().getFirst("groupName");
        result = fileBean.openScenFile(scenFileName, true, errMsg, userName);
        if (result) {
            String[] strArr = null;
            strArr = scenFileName.split("##");
            String[] tmpArr = strArr[0].split("/");

            new TestAssetUtility();
            String workPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), tmpArr[0], tmpArr[1]);
            String scenFilePath = scenFileUtil.getScenarioConfPath(workPath + "scenarios/", tmpArr[2]);
            File fileScen = new File(scenFilePath);
            if (fileScen.exists()) {
                rptUtilsBean.changeFilePerm(fileScen.getAbsolutePath(), "appuser", "appuser", "664");
            }
            Long lastModTime = fileScen.lastModified();
            map.put("isScenOpened", false);
            map.put("scenLastModified", lastModTime);
            HashMap<String, HashMap<String, Long>> storedMap = ScenarioUtility.scenLoggingMap;
            HashMap<String, Long> innerMap = new HashMap<>();
            innerMap.put("ts", lastModTime);
            innerMap.put("counter", (long) 1);
            synchronized (storedMap) {
            storedMap.put(strArr[0], innerMap);
            }
        }
        return map;
    }

    @Override
    public String setLoggingInfo(UriInfo info) {
        try {
            if (log.isDebugEnabled()) {
                log.debug("Inside setLoggingInfo");
            }
            String scenName = info.getQueryParameters().getFirst("scenName") == null ? "" : info.getQueryParameters().getFirst("scenName");
            String userName = info.getQueryParameters().getFirst("userName") == null ? "appuser" : info.getQueryParameters().getFirst("userName");
            userName = getUserNameFrmCctx(userName);
            int type = info.getQueryParameters().getFirst("type") == null ? 0 : Integer.parseInt(info.getQueryParameters().getFirst("type"));
            String timestamp = info.getQueryParameters().getFirst("scenTimestamp") == null ? "" : info.getQueryParameters().getFirst("scenTimestamp");
            ScenarioUtility data = new ScenarioUtility();
            return JSONObject.toJSONString(data.chckLoggingInfo(userName, scenName, type, timestamp));
        } catch (Exception e) {
            log.trace("Exception = {}", e);
            return "";
        }
    }

    @Override
    public String printLoggingInfo() {
        try {
            if (log.isDebugEnabled()) {
                log.debug("Inside printLoggingInfo");
            }
            ScenarioUtility data = new ScenarioUtility();
            return data.printLoggingMap();
        } catch (Exception e) {
            log.trace("Exceptio is = {}" + e);
            return "";
        }
    }

    @Override
    public String releaseLock(UriInfo info) {
        try {
            if (log.isDebugEnabled()) {
                log.debug("Inside releaseLock");
            }
            String scenName = info.getQueryParameters().getFirst("scenName") == null ? "" : info.getQueryParameters().getFirst("scenName");
            String userName = info.getQueryParameters().getFirst("userName") == null ? "" : info.getQueryParameters().getFirst("userName");
            userName = getUserNameFrmCctx(userName);
            ScenarioUtility data = new ScenarioUtility();
            data.deleteLoggingInfo(scenName, userName);
        } catch (Exception e) {
            log.trace("Exception = {}", e);
            log.trace("Exceptio is = {}" + e);
            return "false";
        }
        return "true";
    }

    @Override
    public ArrayList<String> getParameterBasedOnScript(UriInfo info) {
        ArrayList<String> arrParam = new ArrayList<>();
        try {
            if (log.isDebugEnabled()) {
                log.debug("Inside getParameterBasedOnScript");
            }
            String scriptPath = info.getQueryParameters().getFirst("scriptPath") == null ? "" : info.getQueryParameters().getFirst("scriptPath");
            String productKey = info.getQueryParameters().getFirst("productKey") == null ? "" : info.getQueryParameters().getFirst("productKey");
            productKey = getProductKeyFrmCctx(productKey);
            ScenarioUtility data = new ScenarioUtility();
            arrParam = data.getParameterListFromScript(scriptPath, productKey);
        } catch (Exception e) {
            log.trace("Exception = {}", e);
        }
        return arrParam;
    }

    @Override
    public ScenarioBaseResponse openNoteFile(ScenarioNoteReqDTO req, UriInfo info) {
        ScenarioBaseResponse response = new ScenarioBaseResponse();
        String userName = null;
        userName = getUserNameFrmCctx(userName);
        if (userName != null && !userName.trim().isEmpty()) {
            try {
                if (log.isDebugEnabled()) {
                    log.debug("Inside openNoteFile");
                }
                String scenName = req.getScenarioPath();
                new TestAssetUtility();
                String[] strArr = null;
                strArr = scenName.split("/");

                String workPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), strArr[0], strArr[1]);
                String scenFilePath = scenFileUtil.getScenarioNotePath(workPath + "scenarios/", strArr[2]);
                File file = new File(scenFilePath);

                FileOutputStream fileOutputStream = new FileOutputStream(file);

                String noteData = (req.getNotes() != null) ? req.getNotes() : "";

                fileOutputStream.write(noteData.getBytes());
                fileOutputStream.close();

                if (file.exists()) {
                    rptUtilsBean.changeFilePerm(file.getAbsolutePath(), "appuser", "appuser", "664");
                }
                response.setStatus(new Status(200, "Notes file saved successfully"));
            } catch (Exception e) {
                log.error("Exception = {}", e);
                response.setStatus(new Status(500, "Error while saving notes file"));
            }
        } else {
            response.setStatus(new Status(400, "Bad Request username missing from cctx"));
        }
        return response;
    }

    @Override
    public String copyNoteFile(UriInfo info) {
        try {
            if (log.isDebugEnabled()) {
                log.debug("Inside copyNoteFile");
            }
            String srcFileName = info.getQueryParameters().getFirst("scenName");
            String destFileName = info.getQueryParameters().getFirst("destScenName");
            String username = info.getQueryParameters().getFirst("userName");
            username = getUserNameFrmCctx(username);

            new TestAssetUtility();
            String[] strSrcArr = srcFileName.split("/");
            String workPath = TestAssetUtility.getTAPath(username, TestAssetUtility.getActiveWorkProfile(username), strSrcArr[0], strSrcArr[1]);
            String src = scenFileUtil.getScenarioNotePath(workPath + "scenarios/", strSrcArr[2]);

            String[] strDestArr = destFileName.split("/");
            String workPath1 = TestAssetUtility.getTAPath(username, TestAssetUtility.getActiveWorkProfile(username), strDestArr[0], strDestArr[1]);
            String dest = scenFileUtil.getScenarioNotePath(workPath1 + "scenarios/", strDestArr[2]);

            File source = new File(src);
            File destination = new File(dest);
            Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            log.trace("Exception = {}", e);
            return "false";
        }
        return "true";
    }

    @Override
    public String readNotes(UriInfo info) {
        String username = info.getQueryParameters().getFirst("userName");
        username = getUserNameFrmCctx(username);
        try {
            if (log.isDebugEnabled()) {
                log.debug("Inside readNotes");
            }
            String scenFileName = info.getQueryParameters().getFirst("scenName");
            new TestAssetUtility();
            String[] strArr = null;
            strArr = scenFileName.split("/");
            String workPath = TestAssetUtility.getTAPath(username, TestAssetUtility.getActiveWorkProfile(username), strArr[0], strArr[1]);
            String content = "", finalValueToReturn = "";
            String scenFilePath = scenFileUtil.getScenarioNotePath(workPath + "scenarios/", strArr[2]);
            File file = new File(scenFilePath);

            FileInputStream fis = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
            while ((content = bufferedReader.readLine()) != null) {
                finalValueToReturn += content + "\n";
            }
            bufferedReader.close();
            fis.close();
            return finalValueToReturn;

        } catch (Exception e) {
            log.trace("Exception = {}", e);
            return "";
        }
    }

    @Override
    public ArrayList<HashMap<String, String>> getProjSubprojList(UriInfo uriInfo, Map<String, Map<String, Integer>> perm) {
        String userName = uriInfo.getQueryParameters().getFirst("sessLoginName") == null ? "appuser" : uriInfo.getQueryParameters().getFirst("sessLoginName");
        userName = getUserNameFrmCctx(userName);
        ScenarioInfo info = new ScenarioInfo();
        ArrayList<HashMap<String, String>> filteredList = info.getFilteredProjSubjList(perm, userName);
        return filteredList;
    }

    @Override
    public ArrayList<String> getFileList() {
        ArrayList<String> fl = new ArrayList<>();
        try {
            if (log.isDebugEnabled()) {
                log.debug("Inside getFileList");
            }
            String path = Config.getWorkPath() + "/RDT/.json";
            File folder = new File(path);
            if (!folder.exists()) {
                return null;
            }
            String files[] = folder.list();
            for (String file : files) {
                fl.add(file);
            }
        } catch (Exception e) {
            log.trace("Exception = {}", e);
        }
        return fl;
    }

    @Override
    public Object getFileData(UriInfo info) {
        String file = info.getQueryParameters().getFirst("filename");
        String path = Config.getWorkPath() + "/RDT/.json/" + file;
        File fileCheck = new File(path);
        if (!fileCheck.exists()) {
            return null;
        }
        FileReader reader = null;
        try {
            reader = new FileReader(path);
        } catch (FileNotFoundException e) {
            log.trace("Exception = {}", e);
        }

        JSONParser jsonParser = new JSONParser();
        try {
            return jsonParser.parse(reader);
        } catch (IOException | ParseException e) {
            log.trace("Exception = {}", e);
        }
        return jsonParser;
    }

    @Override
    public HashMap<String, String> deleteFile(UriInfo info) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            if (log.isDebugEnabled()) {
                log.debug("Inside deleteFile");
            }
            String file = info.getQueryParameters().getFirst("filename");
            System.out.println("file name is ---> " + file);
            String path = Config.getWorkPath() + "/RDT/.json/" + file;
            System.out.println("File path--> " + path);
            File fileCheck = new File(path);
            if (fileCheck.exists()) {
                fileCheck.delete();
                hashMap.put("status", "Success");
            } else {
                hashMap.put("status", "File doesn't exist");
            }
        } catch (Exception e) {
            log.trace("Exception = {}", e);
            hashMap.put("status", "Fail");
        }
        return hashMap;
    }

    @Override
    public ArrayList<HashMap<String, String>> getScriptList(HashMap<String, HashMap<String, Integer>> permMap, UriInfo info) {
        ScenarioInfo scenInfo = new ScenarioInfo();
        boolean isJmeterTypeScript = info.getQueryParameters().getFirst("isJmeter") == null ? false : Boolean.parseBoolean(info.getQueryParameters().getFirst("isJmeter"));
        String userName = info.getQueryParameters().getFirst("userName") == null ? "appuser" : info.getQueryParameters().getFirst("userName");
        userName = getUserNameFrmCctx(userName);
        ArrayList<HashMap<String, String>> filteredList = null;
        if (isJmeterTypeScript) {
            filteredList = scenInfo.getScriptList(permMap, true, userName);
        } else {
            filteredList = scenInfo.getScriptList(permMap, false, userName);
        }
        return filteredList;
    }

    @Override
    public ArrayList<HashMap<String, String>> getScenProfileList(HashMap<String, HashMap<String, Integer>> permMap) {
        ScenRequestParam param = new ScenRequestParam();
        String userName = param.getUserName() == null ? "appuser" : param.getUserName();
        ScenarioInfo info = new ScenarioInfo();
        ArrayList<HashMap<String, String>> filteredList = info.getScenarioProfileList(permMap, userName);
        return filteredList;
    }

    @Override
    public boolean openScenProfile(UriInfo info) {
        FileBean fileBean = new FileBean();
        StringBuffer errMsg = new StringBuffer("");
        boolean result = false;
        String scenProfileName = info.getQueryParameters().getFirst("scenName");
        String userName = info.getQueryParameters().getFirst("sessLoginName") == null ? "appuser" : info.getQueryParameters().getFirst("sessLoginName");
        userName = getUserNameFrmCctx(userName);
        result = fileBean.createScenarioSettingProfile(scenProfileName, errMsg, userName);
        return result;
    }

    @Override
    public ArrayList<LinkedHashMap<String, String>> getRtcLogs(UriInfo info) {
        int testRun = info.getQueryParameters().getFirst("testRunNum") == null ? -1 : Integer.parseInt(info.getQueryParameters().getFirst("testRunNum"));
        ScenarioUtility data = new ScenarioUtility();
        return data.getRtcLogs(testRun);
    }

	/**
	 * applyUserSessionRTC() updates the user session RTC through ScenKeywordData and returns its JSON result.
	 */
	@Override
	public String applyUserSessionRTC(ScenRequestParam param,UriInfo info) {
		try {
			if (log.isDebugEnabled()) log.debug("Inside applyUserSessionRTC");

			ScenKeywordData data = new ScenKeywordData();
			String productKey = info.getQueryParameters().getFirst("productKey");
			productKey = getProductKeyFrmCctx(productKey);
			return data.updateUserSessionRTC(param, productKey);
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
				? "" : info.getQueryParameters().getFirst("scenName");
		String userName = info.getQueryParameters().getFirst("userName") == null
				? "dorrerio" : info.getQueryParameters().getFirst("userName");
		userName = getUserNameFrmCctx(userName);
		String scenMode = info.getQueryParameters().getFirst("scenMode") == null
				? "0" : info.getQueryParameters().getFirst("scenMode");
		String testRun = info.getQueryParameters().getFirst("testRun") == null
				? "-1" : info.getQueryParameters().getFirst("testRun");
		String productKey = info.getQueryParameters().getFirst("productKey");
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
			
			CmdExec cmdExec = new CmdExec();
			Vector vecCmdOut = new Vector();
			
			boolean isCmdSuccess = cmdExec.getResultByCommand(vecCmdOut, "nsu_get_jmeter_version", "-v", 0, "dorrerio", "root");
			System.out.println("isJmeterEnabled | flag = " + isCmdSuccess + ", vecCmdOut = " + vecCmdOut + ", size = " + vecCmdOut.size());
			if (!isCmdSuccess)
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
			boolean isCmdSuccess = cmdExec.getResultByCommand(vecCmdOut, "nsu_migrate_jmeter_script", strCmdArgs, 0,"dorrerio", null);
			System.out.println("flag = " + isCmdSuccess);
			System.out.println("vecCmdOut = " + vecCmdOut);
			if (!isCmdSuccess)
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
			boolean isCmdSuccess = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 1, sessLoginName, null);
			if(!isCmdSuccess){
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
      boolean isCmdSuccess = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 1, "appuser", null);
      for (Object val : vecCmdOut) {
        String valStr = val.toString().trim();
        if (valStr.startsWith("Exception") || valStr.startsWith("Har file not present in uploaded zip")) {
          resultMap.put("status", "false");
          resultMap.put("Msg", valStr);
          return resultMap;
        }
      }
      if (isCmdSuccess) {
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
      boolean isCmdSuccess = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 1, sessLoginName, null);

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

      if (isCmdSuccess) {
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
    ArrayList certList = new ArrayList();
    String dirPath = Config.getWorkPath() + "/cert/";
    File dir = new File(dirPath);
    String[] files = dir.list();
    for (String eachFile : files) {
      File file = new File(dir, eachFile);
      if (file.isFile() && endsWithAllowedExtension(eachFile)) {
        certList.add(eachFile);
      }
      if (file.isDirectory()) {
        String customName = file.getName();
        if (customName.equals("custom")) {
          String[] customFiles = file.list();
          for (String customfile : customFiles) {
            String customFile = "custom/" + customfile;
            certList.add(customFile);
          } 
        }
      }
    }
    return certList;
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
          Boolean isCmdSuccess = cmdExec.getResultByCommand(new Vector(), "cd", file + ";zip -r " + zipFileName + " .", 1, "root", null);
          if(isCmdSuccess){
            return true;
          }else{
            return false;
          }
      }
      Boolean isCmdSuccess = cmdExec.getResultByCommand(new Vector(), cmd, file + " " + copiedPath, 1, "root", null);
      if(!isCmdSuccess)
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
      boolean isSummaryOk = true, isVUserListOk = true;
      StringBuilder msg = new StringBuilder();
      ScenVuserUtility scenVuserUtil = new ScenVuserUtility();
      JSONObject sumDataObj = scenVuserUtil.getVuserSummaryData(actionDto);
      result.put("s", sumDataObj.get("s"));
      result.put("ek", sumDataObj.get("ek"));
      isSummaryOk = (boolean) sumDataObj.get("status");
      msg.append(sumDataObj.get("msg") + "\n\r");
      if (!actionDto.getSelGrpId().equals("-1") || !actionDto.getSelGenId().equals("-1")) {
        JSONObject jsonObject = scenVuserUtil.getVUserListByGroup(actionDto);
        result.put("v", (JSONArray) jsonObject.get("v"));
        isVUserListOk = (boolean) jsonObject.get("status");
        if (!sumDataObj.get("msg").toString().trim().equals(jsonObject.get("msg").toString().trim()))
          msg.append(jsonObject.get("msg"));
      }
      if (isVUserListOk && isSummaryOk) {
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
    return scenVuserUtil.getVuserSummaryData(actionDto);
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
    String path = info.getQueryParameters().getFirst("path");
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
    String userName = info.getQueryParameters().getFirst("userName");
    userName = getUserNameFrmCctx(userName);
    String scenName = info.getQueryParameters().getFirst("scenName");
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
    String userName = info.getQueryParameters().getFirst("userName");
    userName = getUserNameFrmCctx(userName);
    return scenUtil.setUserDefinedResponseLoadData(userName, data);
  }
  @Override
  public String resetResponseLoadData(UriInfo info) {
    ScenarioUtility scenUtil = new ScenarioUtility();
    String userName = "".equals(info.getQueryParameters().getFirst("userName"))? "appuser" : info.getQueryParameters().getFirst("userName");
    userName = getUserNameFrmCctx(userName);
    String scenName = info.getQueryParameters().getFirst("scenName") == null? "" : info.getQueryParameters().getFirst("scenName");
    return scenUtil.resetResponseLoadData(userName, scenName);
  }
  @Override
  public String deleteUserDefinedResponseLoadData(UriInfo info, String data) {
    ScenarioUtility scenUtil = new ScenarioUtility();
    String userName = "".equals(info.getQueryParameters().getFirst("userName"))? "appuser" : info.getQueryParameters().getFirst("userName");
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
      String topoName = info.getQueryParameters().getFirst("topologyName");
      String serverName = info.getQueryParameters().getFirst("serverName");
      CmdExec cmdExec = new CmdExec();
      Vector<String> vecStr = new Vector<String>();
      boolean isCmdSuccess = false;
      if(!topoName.equals("")){
        if(!serverName.equals("")){
          String args = " -s " + serverName + " -c nsu_show_all_netstorm";
          isCmdSuccess = cmdExec.getResultByCommand(vecStr, "nsu_server_admin", args, 0, "appuser", null);
          if(!isCmdSuccess)
            isCmdSuccess = cmdExec.getResultByCommand(vecStr, "nsu_show_all_netstorm", "", 0, "appuser", null);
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
    String productKey = info.getQueryParameters().getFirst("productKey");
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

    /**
     * This method fetches the device info attached with the system
     * @throws ParseException
     */
     @Override
     public JSONObject getAndroidDeviceInfo() throws ParseException {
		    String strCmdName = "adb";
		    String strCmdArgs = "devices";
		
		    HashMap<String, ArrayList<String>> device_id_name = null;
		    device_id_name = new HashMap<String, ArrayList<String>>();
		    String key = "";
		    Vector vecCmdOutPut = null;
		    String cmdFor_Model_Os="";
		    JSONArray jsonArray=new JSONArray();
		    JSONObject jsonObject= new JSONObject();
		    JSONObject deviceObj=new JSONObject();
		    vecCmdOutPut = new CmdExec().getResultByCommand(strCmdName, strCmdArgs, 1, "root", null); 
		   
		    if(vecCmdOutPut.get(0).toString().startsWith("List of devices attached")&&vecCmdOutPut.size()>1){
		     for(int i=1;i<vecCmdOutPut.size();i++){
		      String[] id_name=vecCmdOutPut.get(i).toString().split("\t");
		      if(id_name.length==2){
		      ArrayList<String> name=new ArrayList<>();
		   
		      name.add(id_name[1]);
		      device_id_name.put(id_name[0], name);
		        	  if(id_name[1].equals("device")){
					   cmdFor_Model_Os="-s "+id_name[0]+" shell getprop ro.product.model && adb -s "+id_name[0]+" shell getprop ro.build.version.release";
		   
					   Vector vecCmdOutPut1 = new CmdExec().getResultByCommand("adb", cmdFor_Model_Os, 1, "root", null);
		   
					   if(!vecCmdOutPut1.isEmpty()&&vecCmdOutPut1.size()==2)
					   {
						   name.add(vecCmdOutPut1.get(0).toString());
						   name.add(vecCmdOutPut1.get(1).toString());
				      
					   }
					   else {
					   name.add("-");
						 name.add("-");
					   }
		          
		    }
		        	  else {
		        		  // offline/unauthorized devices have no model and version
		        		  name.add("-");
		        		  name.add("-");
		        	  }
		     }
		     }
		    }else {
		     
		     System.out.println("Command Execution problem");
		     JSONObject deviceObj1=  new JSONObject();
		     deviceObj1.put("Error", "Command Execution problem");
		     jsonArray.add(deviceObj1);
		    
		    }
		   
		    if(device_id_name.size()>0){
		     for(Map.Entry mapElement : device_id_name.entrySet()){ 
		      key = (String)mapElement.getKey(); 
		      deviceObj.put("Device_id", key);
		      deviceObj.put("Device_Name", ((ArrayList<String>)mapElement.getValue()).get(0));
		      deviceObj.put("Device_Model", ((ArrayList<String>)mapElement.getValue()).get(1));
		      deviceObj.put("Device_Version", ((ArrayList<String>)mapElement.getValue()).get(2));
		      deviceObj.put("proxyPort", "");
		      jsonArray.add(deviceObj);
		      deviceObj=new JSONObject();
		      jsonObject.put("Status", "Success");
		     }
		    }
		    else {
		     deviceObj.put("Error", "No device Found");
		     jsonArray.add(deviceObj);
		     jsonObject.put("Status", "Error");
		    }
		     jsonObject.put("Data",jsonArray);
		    return jsonObject;
		   }
     
     /**
      * This method creates a device info file
      * @param param JSON with DeviceListDetail and PathToScript
      * @throws ParseException
      */
     @Override
     public JSONObject addDeviceDetailFile( String param) throws ParseException{
    	 JSONObject response=  new JSONObject();
    	 try {
    		 JSONParser p= new JSONParser();
    		 JSONObject obj= (JSONObject) p.parse(param);
    		 String[]deviceIds=(String[]) ((ArrayList)obj.get("DeviceListDetail")).toArray(new String[0]);
    		 String[]paths=(String[]) ((ArrayList)obj.get("PathToScript")).toArray(new String[0]);
    		 
    		 GenerateRDTData generateRDTData= new GenerateRDTData();
    		 String returnParam=generateRDTData.saveDeviceDetailToFile(deviceIds,paths);
    		 response.put("Status", returnParam);
    		 System.out.println("Final result is : "+returnParam);
    	 }catch (Exception e) {
    		 System.out.println("Exception occured at : "+e);
    		 log.error("Exception = {}",e);
    		 response.put("Status", "error");
    	 }
    	 return response;
     }
     
     /**
      * This method connects the android emulator/real device using adb
      * @param param JSON with ip and port
      * @throws ParseException
      */
     @Override
     public JSONObject addDeviceAdb(String param)throws ParseException{
	  JSONParser parser = new JSONParser();
	  JSONObject params = (JSONObject) parser.parse(param);
	 String strCmdName = "adb";
	 String ip=params.get("ip").toString();
	 String port=params.get("port").toString();

	 // ip and port go into a root command, so only plain address characters are accepted
	 boolean isSafeAddress = ip.matches("[A-Za-z0-9.:\\[\\]-]+") && port.matches("[0-9]+");
	 String strCmdArgs = "connect "+ip+":"+port;
	 Vector vecCmdOutPut = null;
	 vecCmdOutPut = isSafeAddress ? new CmdExec().getResultByCommand(strCmdName, strCmdArgs, 1, "root", null) : new Vector();
	 JSONObject jsonObj=new JSONObject();
	 if(vecCmdOutPut.contains("connected to "+ip+":"+port))
	 { 
		 String strCmdArguments="-s "+ip+":"+port+" shell getprop ro.product.model && adb -s "+ip+":"+port+" shell getprop ro.build.version.release";
		 try
	        {       
			 Thread.currentThread().sleep(100);
	        }catch (Exception e)
	        {
	            e.printStackTrace();
	        }
		 Vector vecCmdOutPut1 = new CmdExec().getResultByCommand(strCmdName, strCmdArguments, 1, "root", null);
		 			  
		    if(vecCmdOutPut1.size()==2)
		    {
		    	
		      String device_Model= vecCmdOutPut1.get(0).toString();
		      String device_Os=vecCmdOutPut1.get(1).toString();
		      jsonObj.put("Device_Version",device_Os);
		      jsonObj.put("Device_Model",device_Model);
		      jsonObj.put("Device_id", ip+":"+port);
		      jsonObj.put("proxyPort","");
		      jsonObj.put("status", "success");
		      jsonObj.put("info", "Device Successfully connected");
		    }else {
		     System.out.println("Device not found");
		     jsonObj.put("Device_Version","-");
		     jsonObj.put("Device_Model","-");
		     jsonObj.put("Device_id", ip+":"+port);
		     jsonObj.put("proxyPort","");
		     jsonObj.put("status", "erro");
		     jsonObj.put("info", "Error while getting device detail!");
		    
		   }
	  
	

   }
	  if(vecCmdOutPut.contains("already connected to "+ip+":"+port)){
		  jsonObj.put("Device_Version","-");
		     jsonObj.put("Device_Model","-");
		     jsonObj.put("Device_id", "-");
		     jsonObj.put("proxyPort","");
		     jsonObj.put("status", "error");
		     jsonObj.put("info", "Device already connected!");
	  }
	  if(jsonObj.isEmpty())
	  {
		  jsonObj.put("Device_Version","-");
		     jsonObj.put("Device_Model","-");
		     jsonObj.put("Device_id", "-");
		     jsonObj.put("proxyPort","");
		     jsonObj.put("status", "error");
		     jsonObj.put("info", "Error while connecting!");
	  }
	 return jsonObj;
	}

    	 
    	
    
    
    /**
     * This method creates or updates YAML configuration and
     * optionally executes the test.
     */
    @Override
    public JSONObject saveYMLConfiguration(String data) {
    	JSONObject status = new JSONObject();

    	try {
    		if (log.isDebugEnabled()) {
    			log.debug("Inside saveYMLConfiguration");
    		}

    		JSONParser parser = new JSONParser();
    		JSONObject jObj = (JSONObject) parser.parse(data);
    		String testName = (String) jObj.get("testName");
    		String ymlConfiguration = (String) jObj.get("ymlConfiguration");
    		String userName = (String) jObj.get("userName");
    		boolean isForceFully = false;
    		String role = (String) jObj.get("role");
    		String productKey = (String) jObj.get("productKey");
    		String paramForInitialize = (String) jObj.get("param");
    		boolean isExecute = (Boolean) jObj.get("isExecute");

    		TestAssetUtility taUtility = new TestAssetUtility();
    		String tmpArr[] = testName.split("/");
    		String workPath = taUtility.getTAPath(userName, taUtility.getActiveWorkProfile(userName), tmpArr[0],
    				tmpArr[1]);

    		File yamlFile = new File(workPath + "scenarios/" + tmpArr[2]);
    		if (!yamlFile.exists()) {
    			yamlFile.mkdir();
    		}

    		String path = workPath + "scenarios/" + tmpArr[2] + "/scenario.yaml";
    		File file = new File(path);

    		// if file doesnt exists, then create it
    		if (!file.exists()) {
    			file.createNewFile();
    		}

    		FileWriter fw = new FileWriter(file);
    		BufferedWriter bw = new BufferedWriter(fw);
    		bw.write(ymlConfiguration);
    		bw.close();

    		String cmd = "nsu_yaml_to_cav_script";
    		String strCmdArgs = "-p " + testName + " -u " + userName
    				+ (Config.getValue("netstorm.script.type").equals("C") ? " -f c " : "") + " -s "
    				+ (userName.trim().equals("dorrerio") ? "admin" : userName) + "/"
    				+ taUtility.getActiveWorkProfile(userName);

    		if (isExecute) {
    			Vector vecCmdOut = new Vector();
    			CmdExec cmdExec = new CmdExec();
    			boolean isCmdSuccess = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 0, "dorrerio", null);
    			if (!isCmdSuccess) {
    				status.put("success", "false");
    				status.put("msg", "Error in Executing Test.");
    			} else {
    				String scenName = "";
    				for (int i = 0; i < vecCmdOut.size(); i++) {
    					scenName = vecCmdOut.get(i).toString().trim();
    				}
    				ScenRequestParam param = new ScenRequestParam();
    				param.setScenMode("0");
    				param.setScenName(scenName);
    				param.setUserName(userName);

    				ScenKeywordData scenData = new ScenKeywordData();
    				String jsondata = scenData.startTest(param, "YamlTest", isForceFully, role, productKey,
    						paramForInitialize, false);
    				if (jsondata.contains("CavErr")) {
    					status.put("success", "false");
    					status.put("msg", jsondata);
    				} else {
    					status.put("success", "true");
    					status.put("msg", jsondata + "|" + scenName);
    					FileUtils.deleteDirectory(new File("/home/dorrerio/temp/yamlFiles"));
    				}
    			}
    		} else {
    			status.put("success", "true");
    			status.put("msg", "YAML saved successfully.");
    		}
    	} catch (Exception e) {
    		status.put("success", "false");
    		status.put("msg", "Error in parsing data.");
    		log.error("Exception = {}", e);
    	}
    	return status;
    }

    /**
     * This method creates a YAML folder structure.
     */
    @Override
    public JSONObject createYMLFolder(String data) {
        JSONObject status = new JSONObject();
        
        try{
            
            if (log.isDebugEnabled()) {
                log.debug("Inside createYMLFolder");
            }
            
            JSONParser parser = new JSONParser();
            JSONObject jObj = (JSONObject)parser.parse(data);
            String testName = (String)jObj.get("testName");
            String username = (String) jObj.get("userName");
            String productKey = (String) jObj.get("productKey");
            boolean isForScen=  ((String)jObj.get("isForScen"))==null?true:!((String)jObj.get("isForScen")).equals("false");
            TestAssetUtility taUtility = new TestAssetUtility();
            String tmpArr [] = testName.split("/");
            String workPath = taUtility.getTAPath(username, taUtility.getActiveWorkProfile(username), tmpArr[0], tmpArr[1]);
            String filePath =  workPath + "scenarios/" + tmpArr[2];
            if(!isForScen){
            	  filePath =  Config.getWorkPath() +"/"+ testName;
            }
            File yamlFile = new File(filePath);
            if(!yamlFile.exists()){
                if(yamlFile.mkdir())
                {if(isForScen){
                    yamlFile = new File(filePath+"/scenario.conf");
                    if(yamlFile.createNewFile()){
                        yamlFile = new File(filePath+"/scenario.json");
                        if(yamlFile.createNewFile()){
                              yamlFile = new File(filePath+".conf");
			      yamlFile.createNewFile();
                         }else{
                        status.put("success", "false");
                        status.put("msg", "Error in creating scenario.");
                        }
                    }else {
                        status.put("success", "false");
                        status.put("msg", "Error in creating scenario.");
                    }
                   }}
                else{
                    status.put("success", "false");
                    if(isForScen){
                    status.put("msg", "Error in creating scenario.");
                    }else
                    {
                    status.put("msg", "Error in creating file.");
                    }
                }
            }
            if(isForScen){
            CavAuditLogger.log(3, username, productKey, "Load Generation::Scenario", ActivityName.SCENARIO_CREATION.getActivityName(), "Scenario " + tmpArr[2] + " Created" );
            }
            if(status.isEmpty()){
            status.put("success", "true");
            status.put("msg", "Folder created successfully.");
            }
        }catch(Exception e){
            status.put("success", "false");
            status.put("msg", "Error in creating scenario.");
            e.printStackTrace();
        }
        return status;
    }
    
    /**
     * This method validate YAML configuration data.
     */
    @Override
    public JSONObject validateYML(String data) {
        JSONObject status = new JSONObject();

        try{
            
            if (log.isDebugEnabled()) {
                log.debug("Inside validateYML");
            }
            
            JSONParser parser = new JSONParser();
            JSONObject jObj = (JSONObject)parser.parse(data);
            String ymlConfiguration = (String)jObj.get("ymlConfiguration");
            
            status.put("success", "true");
            status.put("msg", "Validation successfull.");
        }catch(Exception e){
            status.put("success", "false");
            status.put("msg", "Validation failed.");
            e.printStackTrace();
        }
        return status;
    }
    
    /**
     * This method fetch YAML configuration data from file.
     */
    @Override
    public JSONObject getYAMLConfTemplate(UriInfo info) {
        String productKey = info.getQueryParameters().getFirst("productKey");
        productKey = getProductKeyFrmCctx(productKey);
        String yamlFileOrTemplate = info.getQueryParameters().getFirst("yamlFileOrTemplate");
        String testName = info.getQueryParameters().getFirst("testName");
        String userName = info.getQueryParameters().getFirst("userName");
        userName = getUserNameFrmCctx(userName);
    	String refId = info.getQueryParameters().getFirst("refId");
    	String refType = info.getQueryParameters().getFirst("type");
    	ShareTestService shareTestService =new ShareTestServiceImpl();
    	String sourcePath = "";
    	if(refId!= null && !refId.equals("") && refType!=null && refType.equals("flow")){
        		FlowCatalogue catalogue = shareTestService.getFlowDTOByRefId(refId);
        		sourcePath = catalogue.getSourcePath();
    	}else if(refId!= null && !refId.equals("") && refType!=null && refType.equals("flow")){
    		ScriptCatalogue catalogue = shareTestService.getScriptDTOByRefId(refId);
    		sourcePath = catalogue.getSourcePath();
    	}	
        JSONObject result  = new JSONObject();
        StringBuffer yamlTemplate = new StringBuffer();
        try{
            
            if (log.isDebugEnabled()) {
                log.debug("Inside getYAMLConfTemplate");
            }
            
            String path = "";
            TestAssetUtility taUtility = new TestAssetUtility();
            String tmpArr [] = testName.split("/");
            String workPath;
            if(testName.trim().equals(""))
                workPath = taUtility.getTAPath(userName, taUtility.getActiveWorkProfile(userName), "default", "default");
            else
                workPath = taUtility.getTAPath(userName, taUtility.getActiveWorkProfile(userName), tmpArr[0], tmpArr[1]);
            if(yamlFileOrTemplate.equals("template")){
                path = Config.getWorkPath() + "/webapps/sys/YamlTemplate.yaml";
            }else if(yamlFileOrTemplate.equals("uploadedYamlFile"))
            {
                path = workPath + "scenarios/" + tmpArr[2] + "/" + tmpArr[3];
            }else if(yamlFileOrTemplate.equals("bodyFile"))
            {
            	if(sourcePath != null && !sourcePath.equals("")){
            		String scenarioPath = Paths.get(sourcePath).getParent().toString();
            		path = scenarioPath+"/"+tmpArr [3];
            	}else if(tmpArr.length>3) {
                    path = workPath + "scenarios/" + tmpArr[2] + "/" + tmpArr[3];
            	}
            }else if(yamlFileOrTemplate.equals("testrunFlag"))
            {
                path = Config.getWorkPath()+ testName;
            }
            else if(yamlFileOrTemplate.equals("wzrdYamlFile"))
                path = workPath + "scenarios/" + tmpArr[2] + "/scenario.wzrd";
            else{
                path = workPath + "scenarios/" + tmpArr[2] + "/scenario.yaml";  
            }
            File file = new File(path);
            if (file.exists()) {
    
                String line = "";
                BufferedReader br = new BufferedReader(new FileReader(file));
                while ((line = br.readLine()) != null) {
                    if(line.startsWith("#"))
                        continue;
                    yamlTemplate.append(line);
                    yamlTemplate.append(System.lineSeparator());
                }
                br.close();
                result.put("status", "success");
                result.put("yamlData", yamlTemplate.toString());
            }else{
                result.put("status", "fail");
                result.put("yamlData", "");
            }
            
            
        }catch(Exception e){
            result.put("status", "fail");
            result.put("yamlData", "");
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * This method is used to check the existence of YAML Configuration file.
     */
    @Override
    public boolean isYAMLExist(UriInfo info){
        String productKey = info.getQueryParameters().getFirst("productKey");
        productKey = getProductKeyFrmCctx(productKey);
        String testName = info.getQueryParameters().getFirst("testName");
        String userName = info.getQueryParameters().getFirst("userName");
        userName = getUserNameFrmCctx(userName);
        TestAssetUtility taUtility = new TestAssetUtility();
        String tmpArr [] = testName.split("/");
        String workPath = taUtility.getTAPath(userName, taUtility.getActiveWorkProfile(userName), tmpArr[0], tmpArr[1]);
        String path = workPath + "scenarios/" + tmpArr[2] + "/scenario.yaml";
        if(path.contains(".conf") )
        {
           path = workPath + "scenarios/" + tmpArr[2];   
        }
        File file = new File(path);
        if(file.exists())
            return true;
        else
            return false;

    }
    
    /**
     * This method is used to tar YAML configuration files.
     */
    @Override
    @SuppressWarnings("unchecked")
    public JSONObject getYamlForExport(String data) {
        JSONObject result = new JSONObject();
        JSONArray tarFileNames = new JSONArray();
        JSONParser parser = new JSONParser();
        try {
            
            if (log.isDebugEnabled()) {
                log.debug("Inside getYamlForExport");
            }
            
            JSONObject jobj = (JSONObject) parser.parse(data);
            JSONArray scenarioList = (JSONArray)jobj.get("scenarioList");
            String userName = (String)jobj.get("userName");
            String cmd = "tar";
            String cmdArgs = "";
            CmdExec cmdExec = new CmdExec();
            Vector vecCmdOut = null;
            for(int i=0;i<scenarioList.size();i++){
                String scenarioName = (String)scenarioList.get(i);
                TestAssetUtility taUtility = new TestAssetUtility();
                String tmpArr1[] = scenarioName.split("/");
                String workPath = taUtility.getTAPath(userName, taUtility.getActiveWorkProfile(userName), tmpArr1[0], tmpArr1[1]);
                String fileOrDirToTar = workPath + "scenarios/";
                String fileOrDir = scenarioName.substring(scenarioName.lastIndexOf("/") + 1);
				String ext = "";
				if (new File(fileOrDirToTar + "/" + fileOrDir).isDirectory()) {
					if (new File(fileOrDirToTar + "/" + fileOrDir + "/scenario.wzrd").exists())
						ext = "wzrd";
					else if (new File(fileOrDirToTar + "/" + fileOrDir + "/scenario.yaml").exists())
						ext = "yaml";
				}
                cmdArgs = "-cvzf "+ scenarioName.substring(scenarioName.lastIndexOf("/") + 1).replaceAll(":","") +".tar.gz -C "+fileOrDirToTar + " " + fileOrDir;
				if (!ext.equals(""))
					cmdArgs += " " + fileOrDir + "." + ext + ".conf";
                vecCmdOut = null;
                boolean isTarCreated = cmdExec.getResultByCommand(vecCmdOut, cmd, cmdArgs, 1, userName, null);
                if(isTarCreated){
                    tarFileNames.add(Config.getWorkPath()+ "/" + scenarioName.substring(scenarioName.lastIndexOf("/") + 1).replaceAll(":","")+".tar.gz");
                }else{
                    tarFileNames.add("");
                }
                    
            }
            result.put("status", true);
            result.put("filesToDownload", tarFileNames);
        } catch (ParseException e) {
            result.put("status", false);
            result.put("filesToDownload", null);
            e.printStackTrace();
        }
        return result;
    }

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
    
    boolean isConverted = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 0, "dorrerio", null);
    if(!isConverted)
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
    String[] scriptPathParts = scriptPath.split("/");
    String path = Config.getWorkPath() + "/workspace/" + workPath +  "/dorrerio/" + scriptPathParts[0] + "/" + scriptPathParts[1] + "/scripts/"+ scriptPathParts[2] + "/userDeviceData.seq";
    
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
          String[] deviceFields = strLine.split(",");
          obj = new JSONObject();
          obj.put("browserName", deviceFields[0]);
          obj.put("device", deviceFields[1]);
          obj.put("realMobile", deviceFields[2]);
          obj.put("os_version", deviceFields[3]);
          obj.put("proxy_port", deviceFields[4]);
          obj.put("profiling", deviceFields[5]);
          obj.put("browser", deviceFields[6]);
          obj.put("profiling_enabled", deviceFields[7]);
          obj.put("network", deviceFields[8]);
      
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
      boolean isConverted = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 0, "dorrerio", null);
      if (!isConverted) {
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
    return data.startDebugTest(param, role, productKey);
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
      ArrayList<TestRunDetailsDTO> testRunList = new ArrayList<TestRunDetailsDTO>();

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
      testRunList = testRunDetails.getFilterTestRunData(projName,subProjName,scenarioName,state,keyword,duration,started,sUser,perUserFlag,isPassFailCrit,isPerformancereport,isTimeOffset,prodType);
      return testRunDetails.getAccesibleTestRun(perm, testRunList);
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
  @Override
  public ArrayList<TestRunDetailsDTO> getFunctionalFilterTestRunData() {

    try {

      TestRunDetails testRunDetails = new TestRunDetails((byte) 2);

      return testRunDetails.getFunctionalTestRunData();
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
      String testRunParam = info.getQueryParameters().getFirst("testRun");

      String [] testRuns = testRunParam.split(",");
      
      log.debug("arguments received - pathForCmd = {},cmdName = {},cmdArgs ={} ,cmdType = {},runAsUser = {}",pathForCmd,cmdName,cmdArgs,cmdType,runAsUser);
      JSONArray result = new JSONArray();
      for(int i = 0; i < testRuns.length; i++){
        JSONObject obj = new JSONObject();
        TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
         String res = testRunDetails.executeGivenCommand(pathForCmd+cmdName, cmdArgs+testRuns[i], cmdType, userName, runAsUser);
         log.debug("res received after command execution = {}",res);
         obj.put(testRuns[i], res);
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

	@Override
	public String getExportTestRun(UriInfo info) {
		try {
			String testRun = info.getQueryParameters().getFirst("testRun");
			String script = info.getQueryParameters().getFirst("script");
			String drilldown = info.getQueryParameters().getFirst("drilldown");
			String serverLog = info.getQueryParameters().getFirst("serverLog");
			String eventLog = info.getQueryParameters().getFirst("eventLog");
			String reqResponse = info.getQueryParameters().getFirst("reqResponse");
			String productName = info.getQueryParameters().getFirst("productName");
			String userName = info.getQueryParameters().getFirst("userName");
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
					? info.getQueryParameters().getFirst("userName"): "dorrerio";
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
			String mode = info.getQueryParameters().getFirst("mode");
			String username = info.getQueryParameters().getFirst("username");
			username = getUserNameFrmCctx(username);
			String testrun = "";
			if (mode.equals("D"))
				testrun = info.getQueryParameters().getFirst("testrun");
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
	public String downloadFile(String requestJson) {
		try {
			JSONParser parser = new JSONParser();
			JSONObject requestObj = (JSONObject) parser.parse(requestJson);

			String dcValue = requestObj.get("dcValue").toString();
			String testRunInfo = requestObj.get("data").toString();
			String reportsType = requestObj.get("reportsType").toString();
			String productName = requestObj.get("productName").toString();
			String filter = requestObj.get("filter").toString();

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
			String testRun = info.getQueryParameters().getFirst("testRun");
			String userNote = info.getQueryParameters().getFirst("userNote");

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
			String strArchive = info.getQueryParameters().getFirst("strArchive");
			String strUnArchive = info.getQueryParameters().getFirst("strUnArchive");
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
			String arrLock = info.getQueryParameters().getFirst("arrLock");
			String arrUnLock = info.getQueryParameters().getFirst("arrUnLock");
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
			String productKey = info.getQueryParameters().getFirst("productKey");
			productKey = getProductKeyFrmCctx(productKey);
			String tr = info.getQueryParameters().getFirst("tr");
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
				File cavConfFile = new File(filepath);
				if (!cavConfFile.exists()) {
					Log.debugLogAlways(className, "In method ", "--", "file cav.cong does not exist", "");
				}
				String st = null;
				if (cavConfFile.exists()) {
					buffreader = new BufferedReader(new FileReader(cavConfFile));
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
	 			String developerToolEnable = Config.getValue("dorrerio.developerTool.enable");
	 			
	 			if (developerToolEnable != null && !developerToolEnable.equals("") && developerToolEnable.equals("1")) {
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

	@Override
	public Boolean moveScenario(UriInfo info)
  { 	
    String scenarioName = (info.getQueryParameters().getFirst("scenName") == null) ? "" : info.getQueryParameters().getFirst("scenName");
		String moveTo = (info.getQueryParameters().getFirst("moveTo") == null) ? "" : info.getQueryParameters().getFirst("moveTo");
    String userName = (info.getQueryParameters().getFirst("userName") == null) ? "" : info.getQueryParameters().getFirst("userName");
    userName = getUserNameFrmCctx(userName);
    String productKey = info.getQueryParameters().getFirst("productKey"); 
    productKey = getProductKeyFrmCctx(productKey);
    boolean isFromProfile = ((info.getQueryParameters().getFirst("isFromProfile") == null) ? false : info.getQueryParameters().getFirst("isFromProfile").equals("true"));
    CmdExec cmdExe = new CmdExec();
    String scenNameArr[]= scenarioName.split("\\/");
    String path = "", renamedPath = "";
    Boolean isMoved = false;
    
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
      isMoved = cmdExe.getResultByCommand(new Vector(), "mv", path +" "+ renamedPath, 1, userName, null);
      if(isMoved == false) return false;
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
      return isMoved;
    
    isMoved = cmdExe.getResultByCommand(new Vector(), "mv", path +" "+ renamedPath, 1, userName, null);
    if(isMoved == true)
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
      if(isMoved)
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
    
    if(!isMoved)
      return false;
    return true;
  }

  @Override
  public HashMap getScriptRunlogicList(UriInfo info) //this API is used to get run logic list of a script
  {
		HashMap map = new HashMap();
		try
		{
			String workspace = (info.getQueryParameters().getFirst("workspace") == null) ? "dorrerio" : info.getQueryParameters().getFirst("workspace");
			String project = (info.getQueryParameters().getFirst("project") == null) ? "default" : info.getQueryParameters().getFirst("project");
			String subProject = (info.getQueryParameters().getFirst("subProject") == null) ? "default" : info.getQueryParameters().getFirst("subProject");
			
			String scriptName = (info.getQueryParameters().getFirst("scriptName") == null) ? "dorrerio" : info.getQueryParameters().getFirst("scriptName");
			String workProfile = (info.getQueryParameters().getFirst("profile") == null) ? "dorrerio" : info.getQueryParameters().getFirst("profile");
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
          String navTypeStr = getNavigationType(navtype);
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

  private String getNavigationType(Long navType) {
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

    /**
     * Calls agentic service refineTest API to refine step names for NV test cases.
     * Unless disabled via config (nv.testcase.refineSteps), sends the scenario JSON to the agentic
     * POST refineTest API for refining step names. The operation is driven by the
     * "refineStepName" parameter in the request body. On success, replaces the scenario
     * payload with the refined testcase. On failure, falls back to the original scenario.
     *
     * @param scenarioJson Original scenario JSON object to be refined
     * @return Refined scenario JSON object if refinement succeeds, otherwise original scenarioJson
     */
    private JSONObject refineStepNamesForNVTest(JSONObject scenarioJson)
    {
        String refineConfig = Config.getValue("nv.testcase.refineSteps");
        if (refineConfig != null && refineConfig.equalsIgnoreCase("false"))
        {
            log.info("Refine step name for NV test is disabled via config. Returning original scenario JSON.");
            return scenarioJson;
        }

        String agenticBaseUrl = getAgenticServiceBaseUrl();
        if (agenticBaseUrl == null || agenticBaseUrl.isEmpty())
        {
            log.warn("Agentic service base URL is not configured. Skipping step name refinement for NV test.");
            return scenarioJson;
        }

        CloseableHttpClient httpClient = null;
        CloseableHttpResponse response = null;
        try
        {
            String refineUrl = agenticBaseUrl + "agentic/api/refineTest";

            // Build request payload - send scenario JSON inside testcases with the operation parameter
            JSONObject payload = new JSONObject();
            JSONArray testcases = new JSONArray();
            testcases.add(scenarioJson);
            payload.put("testcases", testcases);
            payload.put("operation", "refineStepName");

            // Trust all certificates and skip host name verification
            javax.net.ssl.TrustManager[] trustAllCerts = new javax.net.ssl.TrustManager[]
            {
                new javax.net.ssl.X509TrustManager()
                {
                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers()
                    {
                        return new java.security.cert.X509Certificate[0];
                    }

                    @Override
                    public void checkClientTrusted(java.security.cert.X509Certificate[] certs, String authType) throws java.security.cert.CertificateException
                    {
                    }

                    @Override
                    public void checkServerTrusted(java.security.cert.X509Certificate[] certs, String authType) throws java.security.cert.CertificateException
                    {
                    }
                }
            };
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, null);
            SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext, NoopHostnameVerifier.INSTANCE);
            httpClient = HttpClients.custom().setSSLSocketFactory(sslsf).build();

            HttpPost httpPost = new HttpPost(refineUrl);
            httpPost.setHeader("Content-Type", "application/json");
            httpPost.setHeader("Accept", "application/json");
            httpPost.setEntity(new StringEntity(payload.toJSONString(), StandardCharsets.UTF_8));

            response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            String responseBody = EntityUtils.toString(response.getEntity());

            if (statusCode >= 200 && statusCode < 300)
            {
                JSONObject responseObj = (JSONObject) new JSONParser().parse(responseBody);
                Object testcasesObj = responseObj.get("testcases");
                if (testcasesObj instanceof JSONArray)
                {
                    JSONArray refinedTestcases = (JSONArray) testcasesObj;
                    if (!refinedTestcases.isEmpty() && refinedTestcases.get(0) instanceof JSONObject)
                    {
                        return (JSONObject) refinedTestcases.get(0);
                    }
                }
                log.warn("Refine step name response does not contain valid testcases. Response: {}", responseBody);
            }
            else
            {
                log.warn("Refine step name request failed with status {}. Response: {}", statusCode, responseBody);
            }
        }
        catch (Exception e)
        {
            log.error("Error while refining step names for NV test: {}", e.getMessage(), e);
        }
        finally
        {
            try
            {
                if (response != null)
                    response.close();
            }
            catch (IOException ioException)
            {
                log.warn("Failed to close response for refine step name request: {}", ioException.getMessage(), ioException);
            }
            try
            {
                if (httpClient != null)
                    httpClient.close();
            }
            catch (IOException ioException)
            {
                log.warn("Failed to close HTTP client for refine step name request: {}", ioException.getMessage(), ioException);
            }
        }

        // Fallback: always use the original scenario if refinement fails
        return scenarioJson;
    }


    /**
     * {@inheritDoc}
     * Builds a test scenario from the base test config and saves it.
     */
    @Override
    @SuppressWarnings("DuplicatedCode")
    public HashMap<String, Object> saveTest(String data)
    {
        HashMap<String, Object> result = new HashMap<>();
        try
        {
            JSONParser parser = new JSONParser();
            JSONObject inputObj = (JSONObject) parser.parse(data);
            JSONObject baseObj = (JSONObject) parser.parse(new InputStreamReader(ScenarioServiceImpl.class.getResourceAsStream("/BaseTestConfig.json"), "UTF-8"));

            String givenTestName = (String) inputObj.get("testName");
            givenTestName = CommonUtils.convertToCamelCase(givenTestName);
            String availableTestName = givenTestName;
            String projSubProject = (String) inputObj.get("project/subproject");
            String project = projSubProject.split("/")[0];
            String subProject = projSubProject.split("/")[1];
            String userName = (String) inputObj.get("userName");
            String from = (String) inputObj.get("from");
            if (from != null)
            {
                baseObj.put("from", from);
            }

            String workspace = "admin/system";

            String scenarioPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), project, subProject) + "scenarios/";

            log.info("scenarioPath = {}", scenarioPath);

            if (new File(scenarioPath + givenTestName).exists())
            {
                int counter = 1;
                while (new File(scenarioPath + givenTestName + "_" + counter).exists())
                {
                    counter++;
                }
                availableTestName = givenTestName + "_" + counter;
            }


            log.info("saveTest called for scenario - {}{}", scenarioPath, availableTestName);

            baseObj.put("scenarioName", project + "/" + subProject + "/" + availableTestName);
            baseObj.put("userName", userName);

            JSONObject tempConfig = (JSONObject) baseObj.get("scenarioData");
            ((JSONObject) tempConfig.get("configuration")).put("testname", project + "/" + subProject + "/" + availableTestName);

            String type = (String) inputObj.get("type");
            if (type == null)
                type = "performance";
            baseObj.put("scenarioMode", type.toLowerCase());

            baseObj.put("productKey", (String) inputObj.get("productKey"));

            String recording_uuid = (String) inputObj.get("recording_uuid");
            boolean shouldRefineSteps = false;
            if (recording_uuid == null)
            {
                //scripts given in the request
                shouldRefineSteps = true;
                ((JSONObject) baseObj.get("scenarioData")).put("scripts", (JSONObject) inputObj.get("scripts"));
            }
            else
            {
                //recording scenario
                String recPath = Config.getWorkPath() + "/webapps/netstorm/temp/" + recording_uuid + "/nocodescript.json";

                log.info("Reading nocodescript.json file from {}", recPath);
                if (!new File(recPath).exists())
                {
                    log.error("nocodescript.json file doesn't exists in recording path - {}", recPath);
                    result.put("status", "fail");
                    result.put("msg", "Error in saving scenario file. Please check recording id.");
                    return result;
                }

                JSONObject recScriptObj = (JSONObject) parser.parse(new FileReader(new File(recPath)));
                ((JSONObject) baseObj.get("scenarioData")).put("scripts", recScriptObj.get("scripts"));

                //Move all recording assets from temp to scenario asset path
                String scenarioDir = scenarioPath + availableTestName + "/";
                try
                {
                    moveTestAssetsFromRecordingDir(Config.getWorkPath() + "/webapps/netstorm/temp/" + recording_uuid + "/", scenarioDir);
                }
                catch (IOException e)
                {
                    log.error("Error in moving recording files from {} to {}", Config.getWorkPath() + "/webapps/netstorm/temp/" + recording_uuid + "/", scenarioDir);
                    result.put("status", "fail");
                    result.put("msg", "Error in saving scenario file. Please check recording id.");
                    return result;
                }
            }

            baseObj.put("shouldRefineSteps", shouldRefineSteps);

            JSONObject scenarioData = ((JSONObject) baseObj.get("scenarioData"));

            if(inputObj.get("description")!=null)
            {
                scenarioData.put("description",inputObj.get("description"));
            }

            if(inputObj.get("comment")!=null)
            {
                scenarioData.put("comment",inputObj.get("comment"));

            }

            // Get scripts object
            JSONObject script = (JSONObject) scenarioData.get("scripts");
            // Get Group_1 object
            JSONObject group = (JSONObject) script.get("Group_1");
            String groupType = (String) group.get("type");
            JSONObject scenario = (JSONObject) scenarioData.get("scenario");
            // Get SGRP array: scenario SGRP _G [0]
            JSONObject SGRP = (JSONObject) scenario.get("SGRP");
            JSONArray _G = (JSONArray) SGRP.get("_G");
            JSONArray SGRP_G0 = (JSONArray) _G.get(0);
            // Set index 5 = "<project>/<subproject>/.<testName>_Group_1"
            SGRP_G0.set(5, project + "/" + subProject + "/." + availableTestName + "_Group_1");

            if (groupType != null && groupType.equalsIgnoreCase("RDT_NATIVE"))
            {
                // Create G_RBU : {"Group_1":[["ALL",1,1,1,1,1,1]]}
                JSONObject G_RBU = new JSONObject();
                JSONArray rbuArray = new JSONArray();
                JSONArray rbuValueArray = new JSONArray();

                // Add values
                rbuValueArray.add("ALL");
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuArray.add(rbuValueArray);
                G_RBU.put("Group_1", rbuArray);

                // Attach G_RBU to scenario
                scenario.put("G_RBU", G_RBU);

                // Set SGRP_G0[4] = 10
                SGRP_G0.set(4, 10);

            }
            else if (groupType != null && groupType.equalsIgnoreCase("Browser"))
            {
                // Create G_RBU : {"ALL":[["ALL",1,1,1,1,1,2]]}
                JSONObject G_RBU = new JSONObject();
                JSONArray rbuArray = new JSONArray();
                JSONArray rbuValueArray = new JSONArray();

                // Add values
                rbuValueArray.add("ALL");
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(2);
                rbuArray.add(rbuValueArray);
                G_RBU.put("ALL", rbuArray);

                // Attach G_RBU to scenario
                scenario.put("G_RBU", G_RBU);
            }

            result = saveAndConvertScenario(baseObj);

            if (((String) result.get("status")).equalsIgnoreCase("pass"))
            {
                result.put("testPath", scenarioPath + availableTestName);
            }
        }
        catch (Exception e)
        {
            log.error("Exception in saveTest", e);
            log.error("Payload data = {}", data);
            result.put("status", "fail");
            result.put("msg", "Error in saving scenario file.");
        }
        return result;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public HashMap<String, Object> saveAndConvertScenario(String data)
    {
        HashMap<String, Object> result = new HashMap<>();
        try
        {
            JSONParser parser = new JSONParser();
            return saveAndConvertScenario((JSONObject) parser.parse(data));
        }
        catch (Exception e)
        {
            log.error("Exception in saveAndConvertScenario = {}", e);
            result.put("status", "fail");
            result.put("msg", "Error in saving scenario file.");
        }
        return result;
    }

    /**
     * Processes the path to extract workspace, project and subproject,
     * then saves the tags using PerfTagManager.
     *
     * @param path Scenario/test case path (e.g., "admin/system/ShopCart_NCS/v1/.../scenarios/chproject2/tdctc11.jsonv2")
     * @param tagsSet Set of tags to be processed and saved
     */
    public void processAndSaveTags(String path, Set<String> tagsSet)
    {
        if (path == null || path.isEmpty())
        {
            return;
        }

        // Remove trailing slash if present
        String cleanPath = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;

        // Extract workspace, project, subproject from the path
        // Expected formats:
        // - "admin/system/ShopCart_NCS/v1/.../scenarios/chproject2/tdctc11.jsonv2" (with file)
        // - "admin/system/ShopCart_NCS/v1/.../scenarios/chproject2" (without file)
        // For such, we need to extract:
        // - Workspace: "admin/system" (first 2 parts)
        // - Project: "ShopCart_NCS" (third part)
        // - Subproject: "v1" (fourth part)

        String[] parts = cleanPath.split("/");
        if (parts.length < 4)
        {
            // For path like "admin/system/ShopCart_NCS/v1", we need at least admin/system/ShopCart_NCS/v1
            return;
        }

        // Extract workspace (first 2 parts: admin/system)
        String workspace = parts[0] + "/" + parts[1];

        // Extract project (third part: ShopCart_NCS)
        String project = parts[2];

        // Extract subproject (fourth part: v1)
        String subproject = parts[3];

        // Save tags using PerfTagManager
        if (tagsSet != null && !tagsSet.isEmpty())
        {
            PerfTagManager perfTagManager = PerfTagManager.getInstance();
            perfTagManager.processTags(project, subproject, workspace, tagsSet);
        }
    }

    private Set<String> extractAllStepTags(JSONObject jsonData)
    {
        Set<String> allTags = new HashSet<>();
        if (jsonData == null)
            return allTags;

        JSONObject scriptsObj = (JSONObject) jsonData.get("scripts");
        if (scriptsObj == null)
            return allTags;

        for (Object scriptKey : scriptsObj.keySet())
        {
            JSONObject scriptObj = (JSONObject) scriptsObj.get(scriptKey);
            if (scriptObj == null)
                continue;

            JSONObject flowsObj = (JSONObject) scriptObj.get("flows");
            if (flowsObj == null)
                continue;

            for (Object flowKey : flowsObj.keySet())
            {
                JSONObject flowObj = (JSONObject) flowsObj.get(flowKey);
                if (flowObj == null)
                    continue;

                JSONArray stepsArray = (JSONArray) flowObj.get("steps");
                if (stepsArray == null)
                    continue;

                for (Object stepObj : stepsArray)
                {
                    if (!(stepObj instanceof JSONObject))
                        continue;
                    JSONObject step = (JSONObject) stepObj;
                    JSONArray tagsArr = (JSONArray) step.get("tags");
                    if (tagsArr != null)
                    {
                        for (Object tag : tagsArr)
                        {
                            if (tag instanceof String)
                            {
                                allTags.add((String) tag);
                            }
                        }
                    }
                }
            }
        }
        return allTags;
    }

    /**
     * Handles MongoDB scenario save/update operation.
     * If scenario exists, it's updated; if not found, it's inserted.
     * 
     * @param mongoCRUDService MongoCRUDService instance
     * @param scenarioPath Scenario path for MongoDB insertion
     * @param jsonData Scenario data to save
     * @param userName User performing the operation
     * @param modifiedTime Timestamp of modification
     * @param scenarioMode Scenario mode
     * @return JSONObject with status and message
     */
    private JSONObject handleMongoScenarioSave(MongoCRUDServiceImpl mongoCRUDService, String scenarioPath, 
            JSONObject jsonData, String userName, long modifiedTime, String scenarioMode)
    {
        JSONObject mongoResult = new JSONObject();
        try
        {
            // 1. Extract metadata keys from the scenario path
            JSONObject metaFilter = mongoCRUDService.extractMetaFromPath(scenarioPath, userName, modifiedTime);

            String project = (String) metaFilter.get("project");
            String subProject = (String) metaFilter.get("subProject");
            String name = (String) metaFilter.get("name");
            String workspace = (String) metaFilter.get("workspace");

            // 2. Find the scenario by project, subProject, name and workspace
            JSONObject findResult = mongoCRUDService.findScenarios(project, subProject, name, workspace);
            
            if ("success".equals(findResult.get("status")))
            {
                JSONArray foundScenarios = (JSONArray) findResult.get("data");
                
                if (foundScenarios != null && !foundScenarios.isEmpty())
                {
                    // UPDATE: Document found, update it.
                    // Build the filter from the metadata keys that are present
                    JSONObject updateFilter = new JSONObject();
                    
                    if (project != null) updateFilter.put("project", project);
                    if (subProject != null) updateFilter.put("subProject", subProject);
                    if (name != null) updateFilter.put("name", name);
                    if (workspace != null) updateFilter.put("workspace", workspace);
                    
                    mongoResult = mongoCRUDService.updateScenario(updateFilter, jsonData);
                    log.info("Scenario found and updated in MongoDB: {}", mongoResult.get("status"));
                }
                else
                {
                    // INSERT: Document not found, insert it.
                    mongoResult = mongoCRUDService.insertScenario(jsonData, scenarioPath, userName, modifiedTime, scenarioMode);
                    log.info("Scenario not found, inserted into MongoDB: {}", mongoResult.get("status"));
                }
            }
            else
            {
                // Error during find operation
                mongoResult.put("status", "fail");
                mongoResult.put("msg", "MongoDB find operation failed: " + findResult.get("msg"));
                log.error("MongoDB Find Error: {}", mongoResult.get("msg"));
            }
            
            if (!"success".equals(mongoResult.get("status"))) {
                 // Log failure but return result for outer method to handle
                 log.error("Error performing MongoDB operation (Insert/Update): {}", mongoResult.get("msg"));
            }

        }
        catch (Exception e)
        {
            log.error("Exception during MongoDB save/update operation", e);
            mongoResult.put("status", "fail");
            mongoResult.put("msg", "Exception: " + e.getMessage());
        }
        return mongoResult;
    }

	  @Override
	  public HashMap<String, Object> saveAndConvertScenario(JSONObject scenarioRequest) {
		  
		    HashMap<String, Object> result = new HashMap<>();
		    try{
		    	
		    	JSONObject jsonData = (JSONObject) scenarioRequest.get("scenarioData");
				String userName = (String) scenarioRequest.get("userName");
				String scenarioName = (String) scenarioRequest.get("scenarioName");
				boolean convertScenario = (Boolean) scenarioRequest.get("convertScenario");
				String pk = (String) scenarioRequest.get("productKey");
				String testMode = (String) scenarioRequest.get("testMode");
				String scenarioMode = (String) scenarioRequest.get("scenarioMode");
				JSONObject testRunObj = (JSONObject) scenarioRequest.get("testRunObj");
				JSONArray shareTestInfo = (JSONArray) scenarioRequest.get("shareTestInfo");
				String from = (String) scenarioRequest.get("from");
				Boolean shouldRefineSteps =false;
				if(scenarioRequest.get("shouldRefineSteps") != null)
					shouldRefineSteps = (Boolean) scenarioRequest.get("shouldRefineSteps");
				
				scenarioRequest.remove("from");
				
				scenarioRequest.remove("shouldRefineSteps");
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
						    scriptDataCopy = (JSONObject) new JSONParser().parse(scriptData.toJSONString());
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
						    flowDataCopy = (JSONObject) new JSONParser().parse(flowData.toJSONString());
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
					JSONObject debugData = (JSONObject) scenarioRequest.get("debugData");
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
			  return cmdExec.getResultByCommand(vecCmdOut, "nsu_json_to_cav_script", strCmdArgs, 0, userName, null); 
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
			  JSONObject requestObj = (JSONObject) parser.parse(data);
				
				String workspace = (String) requestObj.get("workspace");
				String userName = (String) requestObj.get("userName");
				String scenarioName = (String) requestObj.get("scenarioName");
				String testRunNum = (String) requestObj.get("testRunNum");
				String[] scenNameArr = scenarioName.split("/");
				String pk = (String) requestObj.get("productKey");
				boolean isRTC = requestObj.get("isRTC").toString().equals("true");
				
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

    /**
     * RESOLVE REFERENCES: When a script/flow has a refId, read the referenced scenario file from disk and update only the referenced nodes
     *
     * Flow:
     * 1. Take the scenario DTO
     * 2. For each script group:
     *    a. Check if script has refId
     *    b. If yes: read source scenario, find script by refId, replace current script
     *    c. For each flow in script:
     *       - Check if flow has refId
     *       - If yes: read source scenario, find flow by refId, replace current flow
     * 3. Return merged scenario
     */
    private String resolveReferences(APIConfigDTO scenarioJSON) {
    	
        try {
            log.debug("resolveReferences: Starting to resolve script and flow references");

            ShareTestService shareTestService = new ShareTestServiceImpl();
            // -----------------------------
            // SCRIPTS
            // -----------------------------
            if (scenarioJSON.getScripts() != null) {
                Map<String, APIConfigScriptsDTO> scriptsMap = scenarioJSON.getScripts();
                for (Map.Entry<String, com.dorrerio.perfsuite.nocode.dto.APIConfigScriptsDTO> scriptEntry : scriptsMap.entrySet()) {
                    String groupName = scriptEntry.getKey();
                    com.dorrerio.perfsuite.nocode.dto.APIConfigScriptsDTO scriptObj = scriptEntry.getValue();
                    try {
                        APIConfigScriptsDTO updatedScript = scriptObj;
                        // -----------------
                        // Resolve script by refId
                        // -----------------
                        
                        if (scriptObj.getRefId() != null && !scriptObj.getRefId().isEmpty()) {
                            log.debug("resolveReferences: Script group {} has refId: {}",
                            		groupName, scriptObj.getRefId());

                            ScriptCatalogue scriptCatalog = shareTestService.getScriptDTOByRefId(scriptObj.getRefId());
                            if (scriptCatalog != null && scriptCatalog.getSourcePath() != null) {
                            	 log.debug("resolveReferences: Found script catalog for refId: {}, reading from sourcePath: {}",
                                        scriptObj.getRefId(), scriptCatalog.getSourcePath());

                            	String sourceScenarioJson = readScenarioFromPath(scriptCatalog.getSourcePath());
                                if (sourceScenarioJson != null) {
                                    APIConfigDTO sourceScenarioDTO =
                                        GSON.fromJson(sourceScenarioJson, APIConfigDTO.class);
                                    APIConfigScriptsDTO resolvedScript =
                                        findScriptByRefId(sourceScenarioDTO, scriptObj.getRefId());
                                    if (resolvedScript != null) {

                                        // Set md5FromServer from the catalog entry
                                        resolvedScript.setMd5FromServer(scriptCatalog.getMd5sum());
                                        resolvedScript.setRefId(updatedScript.getRefId());
                                        resolvedScript.setOwnerId(null);
                                        
                                        updatedScript = resolvedScript;
                                        log.debug("resolveReferences: Script successfully resolved from source scenario");
                                    } else {
                                        log.warn("resolveReferences: Script with refId {} not found in source scenario", scriptObj.getRefId());
                                    }
                                } else {
                                    log.warn("resolveReferences: Unable to read source scenario for refId {}", scriptObj.getRefId());
                                }
                            } else {
                                log.warn("resolveReferences: Script catalog not found or sourcePath is null for refId: {}", scriptObj.getRefId());
                            }
							} else {
							    log.debug("resolveReferences: Script group {} has no refId, skipping resolution", groupName);
							}

                        // -----------------
                        // FLOWS
                        // -----------------
                        if (updatedScript.getFlows() != null) {
                        	
                        	 log.debug("resolveReferences: Found {} flows in script group {}",
                                     updatedScript.getFlows().size(), groupName);

                        	 Map<String, APIConfigFlowDTO> flowsMap = updatedScript.getFlows();
                            for (Map.Entry<String, APIConfigFlowDTO> flowEntry : flowsMap.entrySet()) {
                            	 String flowName = flowEntry.getKey();
                                 APIConfigFlowDTO flowObj = flowEntry.getValue();
                                APIConfigFlowDTO updatedFlow = flowObj;
                                log.debug("resolveReferences: Processing flow: {} in group: {}", flowName, groupName);

                                if (flowObj.getRefId() != null && !flowObj.getRefId().isEmpty()) {
                                    log.debug("resolveReferences: Flow {} has refId: {}", flowName, flowObj.getRefId());
                                    try {
                                   
                                        FlowCatalogue flowCatalog =
                                            shareTestService.getFlowDTOByRefId(flowObj.getRefId());
                                        if (flowCatalog != null && flowCatalog.getSourcePath() != null) {
                                        	
                                        	 log.debug("resolveReferences: Found flow catalog for refId: {}, reading from sourcePath: {}",
                                                     flowObj.getRefId(), flowCatalog.getSourcePath());
                                        	
                                        	String sourceScenarioJson = readScenarioFromPath(flowCatalog.getSourcePath());
											if (sourceScenarioJson != null) {
											    APIConfigDTO sourceScenarioDTO = GSON.fromJson(sourceScenarioJson, APIConfigDTO.class);
											    APIConfigFlowDTO resolvedFlow = findFlowByRefId(sourceScenarioDTO, flowObj.getRefId());
											    if (resolvedFlow != null) {
											    	
											    	 APIConfigScriptsDTO referencedScript = getScriptFromFlowRefId(sourceScenarioDTO, updatedFlow.getRefId());
											    	 
											    	// Ensure parameters map exists in current script
					                                   if (updatedScript.getParameters() == null) {
					                                       updatedScript.setParameters(new HashMap<>());
					                                   }

					                                   if (referencedScript.getParameters() != null && !referencedScript.getParameters().isEmpty()) {
					                                       String flowRefId = updatedFlow.getRefId();
					                                       referencedScript.getParameters().forEach((key, list) -> list.forEach(map -> map.put("refId", flowRefId)));
					                                       updatedScript.getParameters().putAll(referencedScript.getParameters());
					                                   }
					                                   
					                                // Ensure assertions list exists in current script
					                                   if (updatedScript.getAssertions() == null) {
					                                       updatedScript.setAssertions(new ArrayList<>());
					                                   }

					                                   if (referencedScript.getAssertions() != null && !referencedScript.getAssertions().isEmpty()) {

					                                       // Add refId to all assertions
					                                       String flowRefId = updatedFlow.getRefId();
					                                       referencedScript.getAssertions().forEach(map -> {
					                                           map.put("refId", flowRefId);
					                                       });

					                                       ArrayList<HashMap<String, String>> target = updatedScript.getAssertions();

					                                       /**
					                                        * 1. Collect request labels and step names of the resolved flow
					                                        */
					                                       List<String> flowPages = new ArrayList<>();
					                                       if (resolvedFlow.getRequests() != null) {
					                                           for (int i = 0; i < resolvedFlow.getRequests().size(); i++) {
					                                               String label = resolvedFlow.getRequests().get(i).getLabel();
					                                               if (label != null && !label.isEmpty()) {
					                                                   flowPages.add(label);
					                                               }
					                                           }
					                                       }

					                                       if (resolvedFlow.getSteps() != null) {
					                                           for (int i = 0; i < resolvedFlow.getSteps().size(); i++) {
					                                               String stepName = resolvedFlow.getSteps().get(i).getStepName();
					                                               if (stepName != null && !stepName.isEmpty()) {
					                                                   flowPages.add(stepName);
					                                               }
					                                           }
					                                       }

					                                       Set<String> flowPageSet = flowPages.stream()
					                                           .map(String::trim)
					                                           .collect(Collectors.toSet());

					                                       /**
					                                        * 2. Filter assertion based on the resolved flow
					                                        */
					                                       referencedScript.getAssertions().stream()
					                                           .filter(newMap -> {

					                                               String label = newMap.get("label");
					                                               if (label == null || label.isEmpty()) {
					                                                   return false;
					                                               }

					                                               // Collect page names given as PAGE=<name> in the assertion label
					                                               Matcher matcher = Pattern
					                                                   .compile("PAGE=([^,]+)")
					                                                   .matcher(label);

					                                               List<String> labelPages = new ArrayList<>();

					                                               while (matcher.find()) {
					                                                   String page = matcher.group(1).trim();
					                                                   if (!page.isEmpty()) {
					                                                       labelPages.add(page);
					                                                   }
					                                               }

					                                               // Pick assertion only if any page matches with flow labels
					                                               return labelPages.stream().anyMatch(flowPageSet::contains);
					                                           })

					                                           /**
					                                            * 3. Avoid duplicates
					                                            */
					                                           .filter(newMap -> target.stream().noneMatch(existing -> isDuplicate(newMap, existing)))

					                                           /**
					                                            * 4. Merge remaining assertions
					                                            */
					                                           .forEach(target::add);
					                                   }
													resolvedFlow.setMd5FromServer(flowCatalog.getMd5sum());
													resolvedFlow.setRefId(updatedFlow.getRefId());
													resolvedFlow.setOwnerId(null);
													resolvedFlow.setOrder(updatedFlow.getOrder());
													updatedFlow = resolvedFlow;
													log.debug("resolveReferences: Flow successfully resolved from source scenario");
											    } else {
											        log.warn("resolveReferences: Flow with refId {} not found in source scenario", flowObj.getRefId());
											    }
											} else {
											    log.warn("resolveReferences: Unable to read source scenario for refId {}", flowObj.getRefId());
											}
                                        } else {
                                            log.warn("resolveReferences: Flow catalog not found or sourcePath is null for refId: {}", flowObj.getRefId());
                                        }

                                    } catch (Exception e) {
                                        log.error("Error resolving flow reference for refId: {}, error: {}",
                                        		flowObj.getRefId(), e.getMessage());
                                    }
                                }

                                // Put the final resolved flow back into map
                                flowsMap.put(flowName, updatedFlow);
                            }
                        }

                        // Put the final resolved script back into scripts map
                        scriptsMap.put(groupName, updatedScript);

                    } catch (Exception e) {
                        log.error("Error resolving script reference for group: {}, error: {}",
                                groupName, e.getMessage());
                    }
                }
            } else {
                log.debug("resolveReferences: No scripts found in scenario JSON");
            }

			Gson gson = new GsonBuilder()
					.disableHtmlEscaping()   // keep HTML characters unescaped
					.setPrettyPrinting().create();
            // Return modified JSON as string
			return gson.toJson(scenarioJSON);

        } catch (Exception e) {
            log.error("Exception in resolveReferences: {}", e.getMessage(), e);
            return GSON.toJson(scenarioJSON); // Return the scenario as compact JSON on error
        }
    }
    
    /**
     * Helper method: Get Script DTO object which contains input flow referenced
     */
    private APIConfigScriptsDTO getScriptFromFlowRefId(APIConfigDTO scenarioDTO, String refId) {
        if (scenarioDTO.getScripts() != null) {
            for (APIConfigScriptsDTO script : scenarioDTO.getScripts().values()) {
                if (script != null && script.getFlows() != null) {
                    for (APIConfigFlowDTO flow : script.getFlows().values()) {
                        if (flow != null && refId.equals(flow.getOwnerId())) {
                            return script;
                        }
                    }
                }
            }
        }
        return null;
    }

    
    /**
     * Helper method: Read scenario file from source path relative to work path
     * Returns: Full scenario JSON content from that path
     */
    private String readScenarioFromPath(String sourcePath) {
        try {
            if (sourcePath == null || sourcePath.isEmpty()) {
                return null;
            }

            // Join sourcePath with the work path and normalize it
            Path absPath = Paths.get(Config.getWorkPath())
                                .resolve(sourcePath)
                                .normalize();

            // Read scenario JSON from that path
            String scenarioPath = absPath.toString();
            return scenFileUtil.readScenarioJSON(scenarioPath);

        } catch (Exception e) {
            log.error("Error reading scenario from path: {}", sourcePath, e);
            return null;
        }
    }

    /**
     * Helper method: Find script by refId in scenario DTO
     */
    private APIConfigScriptsDTO findScriptByRefId(APIConfigDTO scenarioDTO, String refId) {
        if (scenarioDTO.getScripts() != null) {
            for (APIConfigScriptsDTO script : scenarioDTO.getScripts().values()) {
                if (script != null && refId.equals(script.getOwnerId())) {
                    return script;
                }
            }
        }
        return null;
    }

    /**
     * Helper method: Find flow by refId in scenario DTO
     */
    private APIConfigFlowDTO findFlowByRefId(APIConfigDTO scenarioDTO, String refId) {
        if (scenarioDTO.getScripts() != null) {
            for (APIConfigScriptsDTO script : scenarioDTO.getScripts().values()) {
                if (script != null && script.getFlows() != null) {
                    for (APIConfigFlowDTO flow : script.getFlows().values()) {
                        if (flow != null && refId.equals(flow.getOwnerId())) {
                            return flow;
                        }
                    }
                }
            }
        }
        return null;
    }

	@Override
	public String getKeywords(ScenRequestParam param) {
		
		try {
			String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();
			String userName = param.getUserName() == null ? "dorrerio" : param.getUserName();
			String scenName = param.getScenName() == null ? "" : param.getScenName();
			String testRunNum = param.getTestRunNum() == null ? "" : param.getTestRunNum();
			ArrayList<String> arrKeywordList = param.getKeyword() == null ? new ArrayList<>() : param.getKeyword();
			String filePath = "";
			
			Log.debugLog(className, "getKeywords", "", "", "scenMode: " + scenMode + ", userName: " + userName + ", scenName: " + scenName );
			
			if(scenMode.equals("0")) {
				String[] scenNameArr = scenName.split("/");
				filePath = scenFileUtil.getScenarioConfPath(TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenNameArr[0], scenNameArr[1]) + "scenarios/", scenNameArr[2]);				
			}else {
				filePath = Config.getWorkPath() + "/logs/TR"+ testRunNum + "/sorted_scenario.conf";
			}
			
			HashMap<String, ArrayList<String>> keyResultMap = new HashMap<String, ArrayList<String>>();
			File file = new File(filePath);
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line = "";
			while((line = br.readLine()) != null) {
				if(!line.startsWith("#") && !line.equals("")) {
					StringTokenizer st = new StringTokenizer(line);
					String key = st.nextToken();
					if(arrKeywordList.contains(key)){
						ArrayList<String> keywordList = keyResultMap.get(key);
						if(keywordList != null) {
							keywordList.add(line.substring(line.indexOf(" ") + 1));
						}else {
							keywordList = new ArrayList<String>();
							keywordList.add(line.substring(line.indexOf(" ") + 1));
						}
						keyResultMap.put(key, keywordList);
					}
				}
			}
			br.close();
			JSONObject jobj = new JSONObject();
			jobj.put("data", keyResultMap);
			jobj.put("status", "success");
			return jobj.toJSONString();
		}catch(Exception e) {
			e.printStackTrace();
			JSONObject jobj = new JSONObject();
			jobj.put("data", "Error in getting keyword data.");
			jobj.put("status", "success");
			return jobj.toJSONString();
		}
	}

	@Override
	public String openScen(UriInfo info) {
		try {
			String userName = info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : info.getQueryParameters().getFirst("userName");
			userName = getUserNameFrmCctx(userName);
			String scenName = info.getQueryParameters().getFirst("scenName") == null ? "" : info.getQueryParameters().getFirst("scenName");
			String mode = info.getQueryParameters().getFirst("mode") == null ? "0" : info.getQueryParameters().getFirst("mode");
			String trNum = info.getQueryParameters().getFirst("trNum") == null ? "-1" : info.getQueryParameters().getFirst("trNum");
			String scenMode = info.getQueryParameters().getFirst("scenMode") == null ? "0" : info.getQueryParameters().getFirst("scenMode"); 
			
			JSONObject result = new JSONObject();
			if(mode.equals("0")) {
				String fullyQualifiedName = "";
				String[] scenNameArr = scenName.split("/");
				
				if(scenMode.equals("0")) {
					fullyQualifiedName = scenFileUtil.getScenarioConfPath(TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenNameArr[0], scenNameArr[1]) + "/scenarios/", scenNameArr[2]);
				}else if(scenMode.equals("1")) {
					fullyQualifiedName = Config.getWorkPath() + "/logs/TR" + trNum + "/scenario";
				}
				CmdExec cmdExec = new CmdExec();
				Vector vecCmdOut = new Vector();
				cmdExec.getResultByCommand(vecCmdOut, "nsi_check_scen_parameterized", " -s " + fullyQualifiedName, 0, userName, null);
				String output = vecCmdOut.isEmpty() ? "" : vecCmdOut.get(0).toString().trim();
				
				if(output.equals("0")) {//scenario is not parameterized
					result.put("scenOpen", true);
					result.put("msg", "Scenario is not parameterized");
					result.put("status", "success");
				}else if(output.equals("1")) {//scenario is parameterized
					result.put("scenOpen", false);
					result.put("msg", "Scenario is parameterized");
					result.put("status", "success");
				}else {
					result.put("scenOpen", false);
					result.put("msg", output.isEmpty() ? "Unknown error occurred while running tool command." : output);
					result.put("status", "error");
				}
				return result.toJSONString();
			}
			
			return result.toJSONString();
		}catch(Exception e) {
			log.error("Exception in openScen = {}", e);
			JSONObject jobj = new JSONObject();
			jobj.put("scenOpen", false);
			jobj.put("msg", "Error in opening scenario file.");
			jobj.put("status", "error");
			return jobj.toJSONString();
		}
	}

	@Override
	public JSONObject writeDataInFile(String data) {
		try {
			JSONParser parser = new JSONParser();
			JSONObject jObj = (JSONObject) parser.parse(data);
			String scenarioData = (String) jObj.get("scenarioData");
			String userName = (String) jObj.get("userName");
			String scenarioName = (String) jObj.get("scenarioName");
			String[] scenNameArr = scenarioName.split("/");
			String filePath = scenFileUtil.getScenarioConfPath(TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenNameArr[0], scenNameArr[1]) + "/scenarios/", scenNameArr[2]);
			
			boolean isWrite = scenFileUtil.writeDataInFile(filePath, scenarioData);
			JSONObject result = new JSONObject();
			if(isWrite) {
				result.put("status", "success");
				result.put("msg", "Data written successfully.");
			}else {
				result.put("status", "error");
				result.put("msg", "Error in writing data.");
			}
			return result;
		}catch(Exception e) {
			log.error("Exception in saveing scenario from text mode = {}", e);
			JSONObject result = new JSONObject();
			result.put("status", "error");
			result.put("msg", "Exception in writing data.");
			return result;
		}
	}
	
	@Override
	public String getLocationBasedGenList() {
		try {
					
			ScenRequestParam param = new ScenRequestParam();
			
			ScenKeywordData data = new ScenKeywordData();
			return data.getLocationBasedGenList(param);
		}catch(Exception e) {
			e.printStackTrace();
			return "Error in getting a location based generator list";
		}
	}

	@Override
	public JSONArray getEventLoggingData() {
		try {
			JSONArray logArr = new JSONArray();
			File file = new File(Config.getWorkPath() + "/events/netstorm_events.dat");
			if(!file.exists())
				return logArr;
			
			FileReader fileReader   = new FileReader(file);
			BufferedReader bufferReader = new BufferedReader(fileReader);
			String line = null;
			while( ( line = bufferReader.readLine() ) != null ){
				if(!line.startsWith("#") && !line.equals("")) {
					String[] fields = line.split("\\|");
					JSONObject result = new JSONObject();
					result.put("eveId", fields[0]);
					result.put("eveName", fields[1]);
					result.put("filterMode", fields[3]);
					result.put("modeParam", fields[4]);
					logArr.add(result);
				}
			}
			return logArr;
		}catch(Exception e) {
			log.error("Exception in getting event log data = {}", e);
			return null;
		}
	}
	
	@Override
	public boolean deleteBodyFilesInScen(String data) {
		try {
			JSONParser parser = new JSONParser();
			JSONObject jObj = (JSONObject) parser.parse(data);
			String userName = (String) jObj.get("userName");
			String scenarioName = (String) jObj.get("scenarioName");
			ArrayList<String> filesToDelete = (ArrayList<String>)jObj.get("bodyFilesToDelete");
			String[] scenNameArr = scenarioName.split("/");
			String scenarioPath = scenFileUtil.getScenarioConfPath(TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), scenNameArr[0], scenNameArr[1]) + "/scenarios/", scenNameArr[2], false);
		
			for(String fileName: filesToDelete) {
				String filePath = scenarioPath+fileName;
				try {
	 				if(Files.deleteIfExists(Paths.get(filePath)))
	 					log.debug("File deleted = {}", filePath);
				}catch(Exception e) {
					log.error("Exception in deleting file = {}", e);
				}
			}
			return true;
		}catch(Exception e) {
			log.error("Exception in deleting body files = {}", e);
			return false;
		}
	}

  @Override
  public ArrayList<String> getScriptFromScenario(UriInfo info) {
    String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
    return getScriptFromScenario(info.getQueryParameters().getFirst("scenNameWthPrjSubPrj"), userName, Integer.parseInt(info.getQueryParameters().getFirst("scriptType")));
  }

  public ArrayList<String> getScriptFromScenario(String scenNameWthPrjSubPrj, String userName, int scriptType) {
    try {
      log.debug("Inside getScriptFromScenario method with parameters = {}, {}, {}", scenNameWthPrjSubPrj, userName, scriptType);
      ArrayList<String> scriptList = new ArrayList<String>();
      ScenRequestParam param = new ScenRequestParam();
      param.setScenMode("0");
      param.setScenName(scenNameWthPrjSubPrj);
      param.setUserName(userName);

      ArrayList<String> keywordList = new ArrayList<String>();
      keywordList.add("SGRP");
      param.setKeyword(keywordList);
      String[] scenNameSplitTmp = scenNameWthPrjSubPrj.split("/");
      String scenarioName = scenNameSplitTmp[2];

      String keywordDataList = getKeywordDataList(param);
      log.debug("keywordDataList = {}", keywordDataList);
      JSONParser parser = new JSONParser();
      JSONObject keywordDataObj = (JSONObject) parser.parse(keywordDataList);
      JSONObject sgrpObj = (JSONObject) keywordDataObj.get("SGRP");
      JSONArray sgrpDataArr = (JSONArray) ((JSONObject) sgrpObj.get("data")).get("_G");
      log.debug("sgrpObj = {}", sgrpObj.toJSONString());
      log.debug("sgrp list = {}", sgrpDataArr.toJSONString());
      for (int i = 0; i < sgrpDataArr.size(); i++) {
        String scrptNameWthPrjSubPrj = (String) ((JSONArray) sgrpDataArr.get(i)).get(5);
        String scriptName;
        String[] scriptNameArr = scrptNameWthPrjSubPrj.split("/");
        if (scriptNameArr.length > 1)
          scriptName = scriptNameArr[2];
        else
          scriptName = scriptNameArr[0];

        if (scriptName.startsWith(".")) {
          scriptName = scriptName.substring(1);
        }
        if (scriptType == 2) {//All Scripts
          scriptList.add((scrptNameWthPrjSubPrj.indexOf("/") > -1) ? scrptNameWthPrjSubPrj : "default/default/" + scrptNameWthPrjSubPrj);
        } else if (scriptType == 1) {//Main Scripts
          if (scriptName.equals(scenarioName + "_" + (String) ((JSONArray) sgrpDataArr.get(i)).get(0))) {
            scriptList.add((scrptNameWthPrjSubPrj.indexOf("/") > -1) ? scrptNameWthPrjSubPrj : "default/default/" + scrptNameWthPrjSubPrj);
          }
        } else if (scriptType == 0) {//Child Scripts
          if (!scriptName.equals(scenarioName + "_" + (String) ((JSONArray) sgrpDataArr.get(i)).get(0))) {
            scriptList.add((scrptNameWthPrjSubPrj.indexOf("/") > -1) ? scrptNameWthPrjSubPrj : "default/default/" + scrptNameWthPrjSubPrj);
          }
        }
      }
      log.debug("script list = {}", scriptList.toString());
      return scriptList;
    } catch (Exception e) {
      log.error("Exception = {}", e);
    }
    return new ArrayList<String>();
  }

  @Override
  public JSONArray getTrendGraphData(UriInfo info) {
    TrendGraphConfigDTO[] trendGraphArr = null;
    Gson gson = new Gson();
    String scenName = info.getQueryParameters().getFirst("scenName");
    String proj = scenName.split("/")[0];
    String subProj = scenName.split("/")[1];
    String scenNameFilter = scenName.split("/")[2];
    JSONArray finalGraphJson = new JSONArray();
    Map appendGraphObj = new LinkedHashMap();
    try {
      String jsonStr = scenFileUtil.readScenarioJSON(Config.getWorkPath() + "/webapps/UnifiedDashboard/config/trend_graph_config.json");
      trendGraphArr = gson.fromJson(jsonStr, TrendGraphConfigDTO[].class);

      for (int i = 0; i < trendGraphArr.length; i++) { //group object

        TrendGraphConfigDTO grpObj = trendGraphArr[i];
        int grpId = grpObj.getMgId();

        short[] graphIdArr = new short[grpObj.getGraphs().size()];
        ArrayList<TestRunDetailsDTO> testRunList = new ArrayList<TestRunDetailsDTO>();
        JSONObject dataPoints;
        for (int j = 0; j < grpObj.getGraphs().size(); j++) { //graph object
          GraphDTO graphObj = grpObj.getGraphs().get(j);
          graphIdArr[j] = graphObj.getMetricId();
        }

        TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
        testRunList = testRunDetails.getFilterTestRunData(proj, subProj, scenNameFilter, true);

        int itrLength = testRunList.size();
        if (itrLength > 10) {
          itrLength = 10;
        }

        for (int k = 0; k < itrLength; k++) {
          TestRunDetailsDTO testRunObj = testRunList.get(k);
          ResponseStatusCountDTO resStatusCountDto = new ResponseStatusCountDTO();
          setReqDataDTO(resStatusCountDto, testRunObj, grpId, graphIdArr);

          TransactionsDataReqHandler handler = new TransactionsDataReqHandler();
          JSONArray graphDataJson = new JSONArray();
          graphDataJson = handler.getGraphDataBasedOnGroupAndGraphId(resStatusCountDto);
          log.debug("graphDataJson = {}", graphDataJson);
          if (graphDataJson == null) {

            for (int j = 0; j < grpObj.getGraphs().size(); j++) { //graph object
              GraphDTO graphObjNullData = grpObj.getGraphs().get(j);
              String metric = graphObjNullData.getMetric();
              Double datapoint = 0.0;
              if (appendGraphObj.get(metric) != null) {
                dataPoints = (JSONObject) appendGraphObj.get(metric);
                dataPoints.put(testRunObj.getTestRun(), datapoint);
                appendGraphObj.put(metric, dataPoints);
              } else {
                dataPoints = new JSONObject();
                dataPoints.put(testRunObj.getTestRun(), datapoint);
                appendGraphObj.put(metric, dataPoints);
              }

            }
          } else {
            for (int l = 0; l < graphDataJson.size(); l++) {
              JSONObject graphDataObj = (JSONObject) graphDataJson.get(l);
              DecimalFormat dec = new DecimalFormat("#.##");
              if (appendGraphObj.get(graphDataObj.get("metric")) != null) {
                dataPoints = (JSONObject) appendGraphObj.get(graphDataObj.get("metric"));
                dataPoints.put(testRunObj.getTestRun(), Double.parseDouble(dec.format(graphDataObj.get("avg"))));
                appendGraphObj.put(graphDataObj.get("metric"), dataPoints);
              } else {
                dataPoints = new JSONObject();
                dataPoints.put(testRunObj.getTestRun(), Double.parseDouble(dec.format(graphDataObj.get("avg"))));
                appendGraphObj.put(graphDataObj.get("metric"), dataPoints);
              }
            }
          }
        }
      }
      log.debug("appendGraph = {}", appendGraphObj);
      Iterator itr = appendGraphObj.keySet().iterator();
      while (itr.hasNext()) {
        String key = (String) itr.next();
        JSONObject graphObj = new JSONObject();
        graphObj.put(key, (JSONObject) appendGraphObj.get(key));
        finalGraphJson.add(graphObj);
      }
      log.debug("finalGraphJson = {}", finalGraphJson);
    } catch (Exception e) {
      log.error("Exception = {}", e);
    }
    return finalGraphJson;
  }

  public void setReqDataDTO(ResponseStatusCountDTO dto, TestRunDetailsDTO selectedTestObj, int grpId, short[] graphIdArr) throws ParseException {
    try {

      int[] datFilter = new int[1];
      String[] summaryData = new String[1];
      JSONParser parser = new JSONParser();
      Duration durationObj = new Duration();
      Cctx cctxObj = new Cctx();
      datFilter[0] = 6;
      summaryData[0] = "avg";
      cctxObj.setPk(rptUtilsBean.getProductKeyFrmCctx(httpHeaders.getHeaderString("cctx")));
      cctxObj.setU(rptUtilsBean.getUserNameFrmCctx(httpHeaders.getHeaderString("cctx")));
      cctxObj.setCck(parseAndGetCctxInfo(httpHeaders.getHeaderString("cctx")).get("cck").toString());
      cctxObj.setProdType(parseAndGetCctxInfo(httpHeaders.getHeaderString("cctx")).get("prodType").toString());
      durationObj.setSt(selectedTestObj.getStartTimeInMS());
      durationObj.setEt(selectedTestObj.getStartTimeInMS() + selectedTestObj.getRunTimeInMS());
      durationObj.setPreset("WS");
      durationObj.setViewBy(0);

      dto.setTestRun(selectedTestObj.getTestRun());
      dto.setCctx(cctxObj);
      dto.setDuration(durationObj);
      dto.setGroupIdForGraph(grpId);
      dto.setGraphId(graphIdArr);
      dto.setDataFilter(datFilter);
      dto.setSummaryDataArr(summaryData);
      dto.setAppId(-1);
      dto.setClientId(-1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONArray getTrendGraphDataFromUsageReport(UriInfo info) {
    Gson gson = new Gson();
    HashMap<String, Object> graphConfig = new HashMap<String, Object>();
    String scenName = info.getQueryParameters().getFirst("scenName");
    String startDate = info.getQueryParameters().getFirst("startDate");
    String endDate = info.getQueryParameters().getFirst("endDate");
    String duration = info.getQueryParameters().getFirst("duration");
    String profileName = info.getQueryParameters().getFirst("profileName");
    String proj = scenName.split("/")[0];
    String subProj = scenName.split("/")[1];
    String scenNameFilter = profileName + "/" + scenName;
    String tempArrResult[][] = null;
    JSONArray finalGraphJson = new JSONArray();
    int testRunCount = 10;
    try {
      String jsonStr = scenFileUtil.readScenarioJSON(Config.getWorkPath() + "/webapps/UnifiedDashboard/config/trend_graph_config.json");
      graphConfig = gson.fromJson(jsonStr, HashMap.class);
      String strCmdName = "nsi_get_usages_report_data";
      String strCmdArgs = "-s " + startDate + " -e " + endDate + " -D " + duration + " -S " + scenNameFilter + " -h  -T " + testRunCount;
      CmdExec cmdExec = new CmdExec();
      Vector vecCmdOut = new Vector();
      vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 0, "appuser", null);

      String headers[] = vecCmdOut.get(0).toString().split(Pattern.quote("|"));
      for (String key : graphConfig.keySet()) {
        Object value = graphConfig.get(key);
        JSONObject appendGraphObj = new JSONObject();
        JSONObject dataPoints = new JSONObject();
        int validateGraphDataCounter = -1;
        HashMap<String, Integer> validateJsonGraphDataCountMap = new HashMap<String, Integer>();
        int itrLength = vecCmdOut.size();
        boolean isGraphInJson = false;
        if (itrLength >= 11) {
          itrLength = 11;
        }
        for (int i = 1; i < itrLength; i++) {
          int index = -1;
          String datapointVal = "0";
          String vecCmdOutArr[] = vecCmdOut.get(i).toString().split(Pattern.quote("|"));

          for (int k = 0; k < headers.length; k++) {
            if (key.equals(headers[k])) {
              index = k;
              break;
            }
          }

          if (value instanceof String) {
            isGraphInJson = false;
            if (index != -1) {
              datapointVal = vecCmdOutArr[index].trim();
            } else {
              datapointVal = "0";
            }

            if (datapointVal.equals("-")) {
              datapointVal = "0";
              validateGraphDataCounter++;
            }
            dataPoints.put(vecCmdOutArr[0].trim(), Double.parseDouble(datapointVal));

          } else {
            isGraphInJson = true;
            if (vecCmdOutArr.length > 36) {
              String graphJsonData = vecCmdOutArr[36].trim();
              JSONParser parser = new JSONParser();
              JSONObject protocolBasedGraphMap = (JSONObject) parser.parse(graphJsonData);
              JSONObject specificProtoGraphMap = (JSONObject) protocolBasedGraphMap.get(key);         
              
              if (specificProtoGraphMap != null) {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> protocolBasedGraphMapMetaData = gson.fromJson(gson.toJson(value), type);
                for (String protocolGraphkey : protocolBasedGraphMapMetaData.keySet()) {
                  datapointVal = (String) specificProtoGraphMap.get(protocolGraphkey);
                  if (datapointVal != null && !datapointVal.isEmpty()) {
                    JSONObject dataPointsInGraphObj = (JSONObject) appendGraphObj.get(protocolBasedGraphMapMetaData.get(protocolGraphkey));
                    if(dataPointsInGraphObj == null) {
                      dataPointsInGraphObj = new JSONObject();
                    }
                    if (datapointVal.equals("-")) {
                      datapointVal = "0";
                      if (validateJsonGraphDataCountMap.get(protocolBasedGraphMapMetaData.get(protocolGraphkey)) != null) {
                        int counter = validateJsonGraphDataCountMap.get(protocolBasedGraphMapMetaData.get(protocolGraphkey)).intValue();
                        counter++;
                        validateJsonGraphDataCountMap.put(protocolBasedGraphMapMetaData.get(protocolGraphkey), counter);
                      } else {
                        validateJsonGraphDataCountMap.put(protocolBasedGraphMapMetaData.get(protocolGraphkey), 1);
                      }                     
                      
                    }
                    dataPointsInGraphObj.put(vecCmdOutArr[0].trim(), Double.parseDouble(datapointVal));
                    appendGraphObj.put(protocolBasedGraphMapMetaData.get(protocolGraphkey),dataPointsInGraphObj);
                  }
                }
              }

            }
          }
        }
        if ((validateGraphDataCounter == itrLength || isGraphInJson)) {
          if (isGraphInJson) {
            for (Object keyObj : appendGraphObj.keySet()) {
              String objKey = (String) keyObj;
              Object keyValue = appendGraphObj.get(objKey);
              JSONObject tmpObj = new JSONObject();
              tmpObj.put(objKey, keyValue);
              int tmpCounter = -1;
              if(validateJsonGraphDataCountMap.get(objKey) != null){
                tmpCounter = validateJsonGraphDataCountMap.get(objKey);
              }
              if(tmpCounter != itrLength){
               finalGraphJson.add(tmpObj);
              }
            }
          }
        } else {
          appendGraphObj.put((String) value, dataPoints);
          finalGraphJson.add(appendGraphObj);
        }

      }
      log.debug("finalGraphJson = {}", finalGraphJson);
    } catch (Exception e) {
      log.error("Exception = {}", e);
    }
    return finalGraphJson;
  }

  public String getUserNameFrmCctx(String userName) {
    if (httpHeaders.getHeaderString("cctx") != null) {
      return rptUtilsBean.getUserNameFrmCctx(httpHeaders.getHeaderString("cctx"));
    } else {
      return userName;
    }
  }

  public String getProductKeyFrmCctx(String productKey) {
    if (httpHeaders.getHeaderString("cctx") != null) {
      return rptUtilsBean.getProductKeyFrmCctx(httpHeaders.getHeaderString("cctx"));
    } else {
      return productKey;
    }
  }

  public static JsonObject parseAndGetCctxInfo(String cctxString) {
    try {
      String cctxDecoded = new String(Base64.getDecoder().decode(cctxString));
      JsonParser jsonParser = new JsonParser();
      return jsonParser.parse(cctxDecoded).getAsJsonObject();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public void setHttpHeaders(HttpHeaders httpHeaders) {
    this.httpHeaders = httpHeaders;
  }

  @Override
  public String getNetworkLogTooltip(UriInfo info) {
    int tr = info.getQueryParameters().getFirst("testRun") == null ? -1 : Integer.parseInt(info.getQueryParameters().getFirst("testRun"));
    if (tr == -1) {
      return "";
    }
    String completeString = "";
    try {
      ArrayList<String[]> arrKeyWordValuesSGRP = Scenario.getKeywordValuesMoreThanOneExist("SGRP", tr, true);
      ArrayList<String[]> arrKeyWordValuesGTRACING = Scenario.getKeywordValuesMoreThanOneExist("G_TRACING", tr, true);

      String summaryObjStr = Scenario.getValueFromSummaryTopByIdx(tr, 25);
      JSONParser parser = new JSONParser();
      JSONObject summaryObj = (JSONObject) parser.parse(summaryObjStr);
      String tracePctArr[] = ((String) summaryObj.get("trace")).split(",");
      completeString = "The network log data is configured with the following settings: ";
      completeString = completeString + generateMessage(tracePctArr, arrKeyWordValuesSGRP);
      try{
        String[] drillDownPctFromSummary = Scenario.getValueFromSummaryTopByIdx(tr, 23).split(",");
        completeString = completeString + "\nThese network log data is captured from the following drill down report data: ";
        completeString = completeString + generateMessage(drillDownPctFromSummary, arrKeyWordValuesSGRP);
        completeString = completeString + generateMessageForGTracing(arrKeyWordValuesGTRACING);
        completeString = completeString + "\nNote: During the execution of the test, it is possible that the network log settings might have been changed."
                + "To check the latest value, you can access the scenario of the test run and navigate to the Logs and Reports setting section where you will find the latest information.";
      }catch(Exception e){
        log.error("Exception in parsing summary object = {}", e);
      }
    } catch (Exception e) {
      log.error("Exception = {}", e);
      completeString = "-1";
    }

    return completeString;
  }

    /**
     * This API is used to generate message
     */
    public String generateMessage(String keywordData[], ArrayList<String[]> arrKeyWordValuesSGRP )
    {
      String resultStr = "";
      int msgMode = 0;;
      String pct = "";

      if(keywordData.length == 1) {
        String[] tmpArr = keywordData[0].split(":");
        pct = "For complete sessions, capture " +  (int)Float.parseFloat(tmpArr[1]) + "% of the sessions.";
 
        if(tmpArr.length > 2) {
          pct += " For error sessions, capture " + (int)Float.parseFloat(tmpArr[2]) + "% of the sessions.";
        }
        return pct;
      }

      if((keywordData.length - 1) == arrKeyWordValuesSGRP.size())  //Not contains all
        msgMode = 2;
      else
        msgMode = 1;

     
      for(int j= 1; j < keywordData[0].split(":").length; j++) {

        if(j < 3){
          pct = ""; 
          int groupCounter = 0; 
          int allValue = 10;
          int value;

          for(int i = 0; i< keywordData.length; i++) {
                String[] keyValue = keywordData[i].split(":");
                String grp =  keyValue[0];

                value =  (int)Float.parseFloat(keyValue[j].trim());

                if(grp.equalsIgnoreCase("all")) 
                   allValue = value;
                else {
                  if(groupCounter++ == 0) {
                    pct += grp +  " captures " +  value + "%";
                  }
                   else {
                     if((groupCounter == arrKeyWordValuesSGRP.size()) && msgMode ==2) {
                       pct += " and " + grp + " captures " + value + "%";
                     }
                     else {
                     pct += ", " + grp + " captures "+ value + "%";
                     }
                   }
                }
          }

        if(msgMode == 1) {
          pct +=  " and others - " + allValue + "%";
        }

        switch(j) {
          case 1:
            resultStr += "For complete sessions, " + pct + " of the sessions.";
            break;

          case 2:
            resultStr +=  " For error sessions, " + pct + " of the sessions.";
            break;
        }
      }
     }
      return resultStr;

    }

    /**
    * api to migrate testruns via ui
    **/
    @Override
    public JSONObject migrateTestRunData(UriInfo info) {
       JSONObject jobj = new JSONObject();
       String testRun = info.getQueryParameters().getFirst("testRun")==null? "-1": info.getQueryParameters().getFirst("testRun");

       if(testRun == "-1"){
           return jobj;
       }

        try{
          String strCmdName = "nsi_migrate_tr_db";
          String strCmdArgs = " -t "+ testRun;
          CmdExec cmdExec = new CmdExec();
          Vector vecCmdOut = new Vector();
          vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 0, "dorrerio", null); 

          boolean isMigrated = cmdExec.getResultByCommand(vecCmdOut,strCmdName, strCmdArgs, 0, "dorrerio", null);

          StringBuilder sb = new StringBuilder();

          if(isMigrated){
            sb.append("Testrun "+ testRun +" migrated successfully.");
            sb.append(System.lineSeparator());
            jobj.put("status","success");
          }else{
            for (Object element : vecCmdOut) {
              sb.append(element.toString());
              sb.append(System.lineSeparator());
            }
            jobj.put("status","error");
          }
          jobj.put("msg",sb.toString());
        }catch(Exception e){
          log.error("Exception = {}",e);
          jobj.put("status","error");
          jobj.put("msg","Error in migrating testrun "+testRun);
        }

        return jobj;
    }

    @Override
    public JSONObject saveFile(SaveSuiteDTO reqData, String project, String subproject, boolean isAutomated) {
    JSONObject jobj = new JSONObject();
    ObjectMapper mapper = new ObjectMapper();
    mapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, true);
    
    try {
        // Construct the file path
        String usr = (reqData.getLast_updated_by().equals("dorrerio")) ? "admin" : reqData.getLast_updated_by();
        String basePath = Config.getWorkPath() + "/workspace/" + usr + "/" + TestAssetUtility.getActiveWorkProfile(reqData.getLast_updated_by()) + "/dorrerio/" + project + "/" + subproject + "/testsuites";
        String filePath;
        
        if (isAutomated) {
            // Save in "tca" folder
            filePath = basePath + "/tca";
        } else {
            // Save in the normal folder and delete any existing file from "tca"
            filePath = basePath;
            File tcaFile = new File(basePath + "/tca/" + reqData.getName() + ".json");
            if (tcaFile.exists()) {
                tcaFile.delete();
                log.info("Deleted existing automated file from tca: {}", tcaFile.getPath());
            }
        }

        // Ensure the directory exists
        File directory = new File(filePath);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                throw new IOException("Failed to create directory: " + filePath);
            }
        }

        // Construct the file name with .json extension
        String fullJsonFilePath = filePath + "/" + reqData.getName() + ".json";
        File jsonFile = new File(fullJsonFilePath);
        
        // Write the suite as JSON to the file
        mapper.writeValue(jsonFile, reqData);
        
        log.info("JSON written successfully to {}", fullJsonFilePath);
        
        // Prepare successful response
        jobj.put("status", 200);
        jobj.put("msg", "File saved successfully");
        jobj.put("path", fullJsonFilePath);
        jobj.put("timestamp", System.currentTimeMillis());

    } catch (Exception e) {
        log.error("Exception while saving file: {}",e.getMessage(),e);
        jobj.put("status", 500);
        jobj.put("msg", "Error saving file: " + reqData.getName());
    }

    return jobj;
    }

    @Override
    public RenameTestSuiteDTO.Response renameTestSuite(RenameTestSuiteDTO reqData) {
        try {
            
            String project = reqData.getProject();
            String subproject = reqData.getSubProject();
            String previousName = reqData.getPreviousName();
            String latestName = reqData.getLatestName();
            String userName = reqData.getUserName();
            boolean isAutomated = reqData.isAutomated();

            // Validate required fields
            if (userName == null || userName.trim().isEmpty()) {
                return new RenameTestSuiteDTO.Response("ERROR", "userName is required");
            }
            if (previousName == null || previousName.trim().isEmpty()) {
                return new RenameTestSuiteDTO.Response("ERROR", "previousName is required");
            }
            if (latestName == null || latestName.trim().isEmpty()) {
                return new RenameTestSuiteDTO.Response("ERROR", "latestName is required");
            }

            String relativePath = project + "/" + subproject + "/testsuites";
            String basePath = TestAssetUtility.getAbsoluteFilePath(
                    TestAssetUtility.getActiveWorkSpacePath(userName),
                    relativePath);

            log.debug("Test suite basePath '{}'", basePath);

            String filePath;
            if (isAutomated) {
                // Look in "tca" folder
                filePath = basePath + "/tca";
            } else {
                // Look in normal folder
                filePath = basePath;
            }

            String oldFilePath = filePath + "/" + previousName + ".json";
            String newFilePath = filePath + "/" + latestName + ".json";

            File oldFile = new File(oldFilePath);
            if (!oldFile.exists()) {
                log.error("Test suite with name '{}' not found at path: {}",previousName, oldFile.getPath());
                return new RenameTestSuiteDTO.Response("ERROR", "Test suite with name '" + previousName + "' not found");
            }

            File newFile = new File(newFilePath);
            if (newFile.exists()) {
                log.warn("Test suite with name '{}' already exists at path: {}",latestName, newFile.getPath());
                return new RenameTestSuiteDTO.Response("ERROR", "Test suite with name '" + latestName + "' already exists");
            }

            try {
                // Read the JSON content
                String jsonContent = new String(Files.readAllBytes(Paths.get(oldFilePath)));
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(jsonContent).getAsJsonObject();

                // Update the 'name' field with latestName
                jsonObject.addProperty("name", latestName);

                // Convert back to JSON string 
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String updatedJson = gson.toJson(jsonObject);
                Files.write(Paths.get(oldFilePath), updatedJson.getBytes());

                log.debug("Updated 'name' field in JSON from '{}' to '{}'",previousName, latestName);

            } catch (Exception e) {
                log.error("Failed to update name field in JSON file: {}", e.getMessage(),e);
                return new RenameTestSuiteDTO.Response("ERROR", "Failed to update test suite content: " + e.getMessage());
            }

            // Rename file
            boolean success = oldFile.renameTo(newFile);

            if (success) {
                log.debug("Test suite renamed successfully from '{}' to '{}'",previousName, latestName);
                return new RenameTestSuiteDTO.Response("OK",
                        "Test suite renamed successfully from '" + previousName + "' to '" + latestName + "'",
                        newFilePath, System.currentTimeMillis());
            } else {
                log.error("Failed to rename file from '{}' to '{}'",oldFilePath, newFilePath);
                return new RenameTestSuiteDTO.Response("ERROR", "Failed to rename test suite");
            }

        } catch (Exception e) {
            log.error("Exception while renaming test suite: {}",e.getMessage(),e);
            return new RenameTestSuiteDTO.Response("ERROR", "Error renaming test suite: " + e.getMessage());
        }
    }

    @Override
public String getDbsvData() {
    String filePath = Config.getWorkPath() + "/etc/dbconf/cavDBSchemaVersion";
    String dbsvData = "";

    try {
        StringBuffer sbuffer = new StringBuffer();
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        String line;

        while ((line = reader.readLine()) != null) {
            if (line != null && line.contains("DBSV")) {
                String[] values=line.split("\\|");
                dbsvData=values[1].toString();
                break;
            }
        }

        reader.close();
    } catch (Exception e) {
        log.error("Exception = {}",e);
    }

    return dbsvData.toString();
}

public String generateMessageForGTracing(ArrayList<String[]> arrKeyWordValuesTracing)
{
    String resultStr = "";
    
    try
    {
        if(arrKeyWordValuesTracing.size() > 0){
            resultStr = "\nCapture inline request and response: ";
            String tracingValArr[] = arrKeyWordValuesTracing.get(0);
            
            if((tracingValArr.length > 5))
            {
                String inlineReqVal = tracingValArr[5];
                
                if(inlineReqVal.equals("0"))
                {
                    resultStr += "Disable.";
                }
                    
                else
                {
                    resultStr += "Enable.";
                }
                   
            }
            else
            {
                resultStr = "";
            }            
        }
    }
    catch(Exception e)
    {
        resultStr = "";
        log.error("Exception = {}",e);
    }
    
    return resultStr;
}

@Override
public String deleteFunctionalTest(SaveSuiteDTO  reqData) {
    try{
        String testRun = reqData.getFunctionaTest().stream().map(String::valueOf).collect(Collectors.joining(","));
        String sUser = reqData.getUserName();
        String output = "";
        TestRunDetails testRunDetails = new TestRunDetails((byte) 2) ;
        String result = testRunDetails.deleteFunctionalTestRun(testRun,sUser);
        if(result.equals("0")){
            output = "true";
        }else{
            output = "false";
        }
        return output;
    }catch(Exception e){
        e.printStackTrace();
        return "false";
    }
}

@Override
public String manageArchiveLockFuncTest(SaveSuiteDTO reqData) {
    try{
        String testRun = reqData.getFunctionaTest().stream().map(String::valueOf).collect(Collectors.joining(","));
        String sUser = reqData.getUserName();
         String optype = reqData.getOperationTypeList().stream().map(String::valueOf).collect(Collectors.joining(","));
         String output = "";
         TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
         String result = testRunDetails.manageArchiveLockFuncTest(testRun,sUser,optype);
        if(result.equals("0")){
             output = "true";
        }else{
            output = "false";
        }
        return output;
        
    }catch(Exception e){
        e.printStackTrace();
        return "false";
    }
}

public boolean isDuplicate(Map<String,String> m1,Map<String,String> m2)
{
    Map<String, String> firstWithoutRefId = new HashMap<>(m1);
    Map<String, String> secondWithoutRefId = new HashMap<>(m2);
    firstWithoutRefId.remove("refId");
    secondWithoutRefId.remove("refId"); 
    
    return firstWithoutRefId.equals(secondWithoutRefId);
}

	/**
	 * Migrates the old assertion format of every script in the scenario into the
	 * assertion V2 structure and returns the scenario as pretty-printed JSON.
	 */
	private String migrateAssertions(APIConfigDTO scenarioJSON, String scenarioPath) {
		log.info("ScenarioServiceImpl migrateAssertions");
    log.info("MigrateAssertions for scenarioPath: {}", scenarioPath);
		if (scenarioJSON.getScripts() != null) {

		Map<String, APIConfigScriptsDTO> scriptsMap = scenarioJSON.getScripts();

		for (Map.Entry<String, APIConfigScriptsDTO> scriptEntry : scriptsMap.entrySet()) {
			String groupName = scriptEntry.getKey();
			APIConfigScriptsDTO scriptObj = scriptEntry.getValue();

			if (scriptObj.getAssertions() == null || scriptObj.getAssertions().isEmpty()) {
				continue;
			}

			List<APIConfigScriptsDTO.AssertionV2DTO> assertionV2List = new ArrayList<>();
			ArrayList<HashMap<String, String>> oldAssertions = scriptObj.getAssertions();

			for (HashMap<String, String> oldAssertion : oldAssertions) {
				APIConfigScriptsDTO.AssertionV2DTO assertionV2 = new APIConfigScriptsDTO.AssertionV2DTO();
				if (oldAssertion != null) {

				assertionV2.setTarget(oldAssertion.getOrDefault("target", null));
				assertionV2.setInlineURLPattern(oldAssertion.getOrDefault("inlineURLPattern", null));
				assertionV2.setErrorMsg(oldAssertion.getOrDefault("id", null));
				String actionOnFailValue = oldAssertion.getOrDefault("actionOnFail", null);
				if (actionOnFailValue != null) {
					Pattern pattern = Pattern.compile("ActionOnFail=([A-Z]+)");
					Matcher matcher = pattern.matcher(actionOnFailValue);
					if (matcher.find()) {
						actionOnFailValue = matcher.group(1);
					}
				}

				assertionV2.setActionOnFail(actionOnFailValue);
				assertionV2.setOperator(oldAssertion.getOrDefault("selectChecksumDropdown", null));
				assertionV2.setSaveOccurence(oldAssertion.getOrDefault("saveCountVarName" , null));

				String assertionTxt = oldAssertion.get("assertionTxt");
				if (assertionTxt != null) {
					APIConfigScriptsDTO.RhsDTO rhs = new APIConfigScriptsDTO.RhsDTO();
					rhs.setType("text");
					rhs.setValue(assertionTxt);
					assertionV2.setRhs(rhs);
				}

				APIConfigScriptsDTO.UiDTO ui = new APIConfigScriptsDTO.UiDTO();
				ui.setRhsText("");
				assertionV2.setUi(ui);

				String label = oldAssertion.get("label");
				if (label != null && label.contains("PAGE=")) {
					String[] pages = label.split(",");
					List<String> pageList = new ArrayList<>();
					for (String p : pages) {
						String pageName = p.replace("PAGE=", "").trim();
						if (!pageName.isEmpty()) {
							pageList.add(pageName);
						}
					}
					assertionV2.setPage(pageList);
				}

				APIConfigScriptsDTO.LhsDTO lhs = new APIConfigScriptsDTO.LhsDTO();
				String assertionType = oldAssertion.get("assertionType");
				String searchIn = oldAssertion.get("search-in");
				lhs.setSubType("");
				lhs.setFunction("");
				lhs.setArg1("");

				if ((assertionType != null) && ("BODY".equalsIgnoreCase(searchIn) || ("ALL".equalsIgnoreCase(searchIn)))) {
					
					if ("content".equalsIgnoreCase(assertionType)) {
						lhs.setType("body");
						
						if ("Specific Text".equalsIgnoreCase(oldAssertion.get("isTextMatch"))) {
							log.error("=> inside body -> content -> specific text");
							String containsOrDoesNot = oldAssertion.getOrDefault("tempFailStr", null);
							String[] operatorArr = containsOrDoesNot.split("="); 
							if(operatorArr.length > 1){
								if(operatorArr[1].trim().equalsIgnoreCase("NOTFOUND")){
									assertionV2.setOperator("does_not_contain");
								} 
								else if(operatorArr[1].trim().equalsIgnoreCase("FOUND")){
									assertionV2.setOperator("contains");
								}
							}
							String assertVal = assertionTxt.replaceAll(".*TEXT=\"", "").replaceAll("\".*", "");
							assertionV2.getUi().setRhsText(assertVal);
							assertionV2.getRhs().setValue(assertVal);

						} else if ("Match Prefix&Suffix".equalsIgnoreCase(oldAssertion.get("isTextMatch"))) {
							log.info("=> inside body -> content -> Match Prefix&Suffix");
							String regex = buildPrefixSuffixRegex(assertionTxt);

							assertionV2.setOperator("match_regex");
							assertionV2.getRhs().setValue(regex);
							assertionV2.getRhs().setType("text");
							assertionV2.getUi().setRhsText(regex);
						}
					} else if ("checksum".equalsIgnoreCase(assertionType)) {
						lhs.setType("body_hash");
						assertionV2.setOperator("md5");

						if ("checksum".equalsIgnoreCase(oldAssertion.get("selectChecksumDropdown"))) {
							log.info("=> inside body cheeck sum 1");
							String assertVal = assertionTxt.replace("Checksum=", "").trim();
              				log.info("=> inside body checksums1 assertVal {}", assertVal);
							assertionV2.getRhs().setValue(assertVal);
						} else if ("cookie".equalsIgnoreCase(oldAssertion.get("selectChecksumDropdown"))) {
              				log.info("=> inside body cookie");
							assertionV2.getRhs().setType("cookie");
							String[] assertTxt = assertionTxt.split("=");
							if (assertTxt.length > 1) {
								log.info("=> inside body cookie checksum2 assertTxt {}", assertTxt[1]);
								assertionV2.getRhs().setValue(assertTxt[1].trim());
							}
						}
					} else {
						lhs.setType(assertionType);
					}

				} else if (assertionType != null && "HEADER".equalsIgnoreCase(searchIn)) {
					if ("BODY".equalsIgnoreCase(searchIn)) {
						lhs.setType("body");
					} else if ("HEADER".equalsIgnoreCase(searchIn)) {
						String headerAssertionTxt = oldAssertion.get("assertionTxt");
						if (headerAssertionTxt != null && headerAssertionTxt.contains("TEXT=")) {
							try {
								String content = headerAssertionTxt.replaceAll(".*TEXT=\"", "").replaceAll("\".*", "");
								if (content.contains(":")) {
									String[] parts = content.split(":", 2);
									lhs.setArg1(parts[0].trim());
									assertionV2.getRhs().setValue(parts[1].trim());
								}
							} catch (Exception e) {
								log.error("Error parsing HEADER assertion text: {}", headerAssertionTxt);
							}
						}
						lhs.setType("header");
					} else if ("BOTH".equalsIgnoreCase(searchIn)) {
						lhs.setType("body");
					}

				} else if (assertionType != null && "checksum".equalsIgnoreCase(assertionType)) {
          			log.info("=> inside checksum1 {}", oldAssertion.get("selectChecksumDropdown"));
					lhs.setType("body_hash");
					assertionV2.setOperator("md5");

					if ("checksum".equalsIgnoreCase(oldAssertion.get("selectChecksumDropdown"))) {
						log.info("=> inside checksum2");
						String assertVal = assertionTxt.replace("Checksum=", "").trim();
              			log.error("=> inside checksum2 assertVal {}", assertVal);
						assertionV2.getRhs().setValue(assertVal);
					} else if ("cookie".equalsIgnoreCase(oldAssertion.get("selectChecksumDropdown"))) {
              			log.info("=> inside cookie");
						assertionV2.getRhs().setType("cookie");
						String[] assertTxt = assertionTxt.split("=");
						if (assertTxt.length > 1) {
							log.info("=> inside checksum2 assertTxt {}", assertTxt[1]);
							assertionV2.getRhs().setValue(assertTxt[1].trim());
						}
					}
				}  else if (assertionType != null && "response".equalsIgnoreCase(assertionType)) {
					// Handling for Response assertion type
          log.error("MigrateAssertions for response");
					lhs.setType("body");
					assertionV2.setOperator("is");

					assertionV2.getRhs().setType("file");
					
					// Take the file path after '=' in assertionTxt
					String fileNameWithPath = oldAssertion.getOrDefault("assertionTxt",null);
					String[] fileNameWithPathParts = fileNameWithPath.split("=");
					if(fileNameWithPathParts != null && fileNameWithPathParts.length > 1){
						fileNameWithPath = fileNameWithPathParts[1].trim();
					}
					
					if (fileNameWithPath != null && !fileNameWithPath.isEmpty()) {
						try {
							// Read file content
							String fileContent = new String(Files.readAllBytes(Paths.get(fileNameWithPath)));
              				log.error("MigrateAssertions for response fileContent: {}", fileContent);
							
							// Extract just filename from full path
							Path sourceFilePath = Paths.get(fileNameWithPath);
							String originalFileName = sourceFilePath.getFileName().toString();

							// test.txt -> Assert_test.txt
							String prefixedFileName = "Assert_" + originalFileName; 

              				// scenario file path -> its parent directory
							Path scenarioFilePath = Paths.get(scenarioPath);
							Path scenarioDirPath = scenarioFilePath.getParent();
							Path targetFilePath = scenarioDirPath.resolve(prefixedFileName);

              				log.error("MigrateAssertions for scenarioPath: {} | {} | {}", scenarioPath + " | prefixedFileName: " + prefixedFileName + " | targetFilePath: " + targetFilePath + " | fileContent: " + fileContent);

              				// create file in scenario directory
							Files.write(targetFilePath, fileContent.getBytes());                            
							
							assertionV2.getRhs().setValue(prefixedFileName);
							assertionV2.getUi().setRhsText(fileContent);

							log.info("Response assertion: File copied from {} to {}", fileNameWithPath, targetFilePath);
						} catch (Exception e) {
							log.error("Error handling response assertion file: {}", fileNameWithPath, e);
							assertionV2.getRhs().setValue("");
							assertionV2.getUi().setRhsText("");
						}
					} else {
						assertionV2.getRhs().setValue("");
						assertionV2.getUi().setRhsText("");
					}
				}

				assertionV2.setLhs(lhs);
				}
				assertionV2List.add(assertionV2);
			}

			scriptObj.setAssertionsV2(assertionV2List);
			scriptObj.setAssertions(null);
		}
		}

		log.info("ScenarioServiceImpl migration completed successfully.");
		Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
		return gson.toJson(scenarioJSON);
	}

	/**
	 * Re-creates the regex used in old "Match Prefix & Suffix" behaviour by the new
	 * V2 format.
	 */
	private String buildPrefixSuffixRegex(String assertionTxt) {
		if (assertionTxt == null)
			return "";

		String startVal = "";
    	String endVal = "";

		boolean startRegex = false;
    	boolean startIgnore = false;
    	boolean endRegex = false;
    	boolean endIgnore = false;

		String[] parts = assertionTxt.split(",");
    	for (String part : parts) {
			 	part = part.trim();
			if (part.startsWith("TextPfx")) {
				String flags = part.substring("TextPfx".length(), part.indexOf("="));
				startRegex = flags.contains("/RE");
				startIgnore = flags.contains("/IC");
				startVal = extractValueInQuotes(part);
			} else if (part.startsWith("TextSfx")) {
				String flags = part.substring("TextSfx".length(), part.indexOf("="));
				endRegex = flags.contains("/RE");
				endIgnore = flags.contains("/IC");
				endVal = extractValueInQuotes(part);
			}
		}

		String prefixPattern = startRegex ? startVal : escapeRegexLiteral(startVal);
    	String suffixPattern = endRegex ? endVal : escapeRegexLiteral(endVal);

		StringBuilder regex = new StringBuilder();

		if (startIgnore && endIgnore) {
			regex.append("(?i)");
		}

    	regex.append("^");
    	regex.append(prefixPattern);

		if (startIgnore && !endIgnore) {
			regex.append("(?-i)");
		}

		regex.append(".*");

		if (!startIgnore && endIgnore) {
			regex.append("(?i)");
		}

		regex.append(suffixPattern);
		regex.append("$");
    	return regex.toString();
	}

	private String extractValueInQuotes(String text) {
		int first = text.indexOf('"');
    	int last = text.lastIndexOf('"');
    	if (first >= 0 && last > first) {
			return text.substring(first + 1, last);
		}
    	return "";
	}

	private String escapeRegexLiteral(String literal) {
		if (literal == null || literal.isEmpty()) {
			return literal == null ? "" : literal;
		}

		String quoted = Pattern.quote(literal);
		if (quoted.startsWith("\\Q") && quoted.endsWith("\\E")) {
			return quoted.substring(2, quoted.length() - 2);
		}
		return quoted;
	}
}
