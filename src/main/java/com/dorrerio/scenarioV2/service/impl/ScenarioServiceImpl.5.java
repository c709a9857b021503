package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.main.ScenarioUtility;
import com.dorrerio.scenarioV2.scenarioMongoHandler.service.impl.MongoCRUDServiceImpl;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.scenarioV2.utils.ScenREplayAccessLogUtils;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.ws.rs.core.UriInfo;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.scenario.ScenarioFileUtility;

public class ScenarioServiceImpl implements ScenarioService
{
  private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);
  
  private ScenarioFileUtility scenFileUtil = new ScenarioFileUtility();
  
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
        HashMap<String, Object> roeTableData = tableData.get(i);
        String status = "1";
        if(roeTableData.get("status").toString().equals("true"))
          status="0";
        
        ArrayList<HashMap<String, Object>> arrParameters = (ArrayList<HashMap<String, Object>>) roeTableData.get("parametersJson");
        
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
        
        if(roeTableData.get("lstTypeField").toString().equals("Query Without Parameter"))
          typeQuery=1;
        else if(roeTableData.get("lstTypeField").toString().equals("Query With Parameter"))
          typeQuery=2;
        else
          typeQuery=0;

        replayDBContent = replayDBContent +status +"|"+ roeTableData.get("txtPoolNm").toString()+"|"+roeTableData.get("txtWeight").toString()+"|"+roeTableData.get("txtTxNm").toString()+"|"+parameter+"|"+ typeQuery +"|"+roeTableData.get("txtQuery").toString()+"\n";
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
    JSONObject jsonObj = scenREplayAccessLogUtils.getJDBCDriver();
    return  jsonObj;
  }
  
  //  ft_ts_export -t <testcase path> exports a testcase, -n <testsuite path> exports a testsuite.
  //	-w : workprofile path of the user
  //	-o : output zip file path
  @Override
  public boolean exportTestAsJavaProject(UriInfo info) 
  {
    String pathToDownload = info.getQueryParameters().getFirst("pathToDownload") == null?"":(String)info.getQueryParameters().getFirst("pathToDownload");
    String type = info.getQueryParameters().getFirst("type") == null?"":(String)info.getQueryParameters().getFirst("type");
    String workprofile = info.getQueryParameters().getFirst("workprofile") == null?"":(String)info.getQueryParameters().getFirst("workprofile");
    String username = info.getQueryParameters().getFirst("userName") == null?"dorrerio":(String)info.getQueryParameters().getFirst("userName");
    username = this.getUserNameFrmCctx(username);
    boolean flag;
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
    flag = cmdExe.getResultByCommand(vecCmdOut, "ft_ts_export", strArgs, 0, "dorrerio", null);
    for (Object line : vecCmdOut) {
      System.out.println(line);
    }
    if (flag) {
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
    String scenarioPath = info.getQueryParameters().getFirst("scenarioName") == null?"":(String)info.getQueryParameters().getFirst("scenarioName");
    int scenMode = info.getQueryParameters().getFirst("scenMode") == null?0:Integer.parseInt((String)info.getQueryParameters().getFirst("scenMode"));
    int testRun  = info.getQueryParameters().getFirst("testRun") == null?-1:Integer.parseInt((String)info.getQueryParameters().getFirst("testRun"));
    String username = info.getQueryParameters().getFirst("userName") == null?"dorrerio":(String)info.getQueryParameters().getFirst("userName");
    username = this.getUserNameFrmCctx(username);
    Boolean bool;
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

    bool = cmdExe.getResultByCommand(new Vector(), "cp", path + " " + copiedPath, 1, "root", null);
	if (bool) 
	{
	  if (new File(copiedPath + "/scenario.conf").exists()) {
	    bool = cmdExe.getResultByCommand(new Vector(), "mv", copiedPath + "/scenario.conf " + copiedPath + "/" + tmpArr1[2] + ".conf", 1, "root", null);
	    if (bool) 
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

			CmdExec CmdExec1 = new CmdExec();

			new TestAssetUtility();
			String workPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenList.get(0).split("/")[0], arrScenList.get(0).split("/")[1]);

			String workPath2 = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenList.get(1).split("/")[0], arrScenList.get(1).split("/")[1]);
          
			tmpArr[0] = workPath.split("/")[5] + "/" + workPath.split("/")[6] + "/" + arrScenList.get(0);
			tmpArr[1] = workPath2.split("/")[5] + "/" + workPath2.split("/")[6] + "/" + arrScenList.get(1);
          
			strCmdName  = "nsu_copy_scenario";
			strCmdArgs  = tmpArr[0] + " " + tmpArr[1] + " "+ scenMode;
			vecCmdOut = CmdExec1.getResultByCommand(strCmdName, strCmdArgs, 0, "dorrerio", null);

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
		String scenName = info.getQueryParameters().getFirst("scenName") == null?"":(String)info.getQueryParameters().getFirst("scenName");
		String userName = info.getQueryParameters().getFirst("userName") == null?"dorrerio":(String)info.getQueryParameters().getFirst("userName");
		userName = this.getUserNameFrmCctx(userName);
		String comment  = info.getQueryParameters().getFirst("comment") == null?"":(String)info.getQueryParameters().getFirst("comment");
		String openFrom = info.getQueryParameters().getFirst("openFrom") == null?"":(String)info.getQueryParameters().getFirst("openFrom");
		int scenMode    = info.getQueryParameters().getFirst("scenMode") == null?0:Integer.parseInt((String)info.getQueryParameters().getFirst("scenMode"));
		boolean isFromMon = info.getQueryParameters().getFirst("isFromMon") == null?false:Boolean.parseBoolean((String)info.getQueryParameters().getFirst("isFromMon"));
		boolean isFromDataDir = info.getQueryParameters().getFirst("isFromDataDir") == null?false:Boolean.parseBoolean((String)info.getQueryParameters().getFirst("isFromDataDir"));
		String topologyName = info.getQueryParameters().getFirst("topologyName") == null?"":(String)info.getQueryParameters().getFirst("topologyName");
		String profileName  = info.getQueryParameters().getFirst("profileName") == null?"":(String)info.getQueryParameters().getFirst("profileName");
		String fileType     = info.getQueryParameters().getFirst("fileType") == null? null:(String)info.getQueryParameters().getFirst("fileType");

		if(scenMode == Integer.parseInt("4"))
			scenMode = Integer.parseInt("3");

		if(isFromMon)
			scenName = Config.getWorkPath() + "/mprof/" + topologyName + "/json/" + profileName + ".json";
    
		ScenarioUtility data = new ScenarioUtility();
		return data.commitFile(openFrom, scenName, userName, scenMode, comment, isFromMon,isFromDataDir,fileType);
	}  
}
