/*
 * Backs a scenario-editing web layer. Its helpers read and write files under the work path, run
 * external commands, and turn the results into JSON strings, JSON objects or maps for the caller.
 * Most methods split a "project/subproject/name" string into three parts. They then resolve the
 * test-asset directory from the user name and the user's active work profile before they touch any
 * file. A static map shared by every instance counts how many sessions have each scenario open and
 * records the file timestamp they last saw. Other method groups cover version history, HTTP
 * response-code overrides, second-level authorization data, archive upload and extraction, and
 * test-run import.
 */
package com.dorrerio.scenarioV2.main;

import com.dorrerio.scenarioV2.dto.ScenRequestParam;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.EventLogFiles;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.FileBean;
import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.Log;
import pac1.Bean.PercentileBean;
import pac1.Bean.ReportData;
import pac1.Bean.ScenarioTPSSyncData;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.acl.main.VaildExtensionForUpload;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.scenario.ScenarioFileUtility;

public class ScenarioUtility {
  /**
   * Passed as the source name in the Log calls below, so log lines from this class can be told
   * apart.
   */
  String className = "ScenarioUtility";
  /**
   * Shared across all instances and requests. The key is
   * "user/profile/project/subproject/scenario". Each value holds "ts", the scenario.json
   * modification time last recorded, and "counter", the number of opens not yet closed. Every
   * method here that reads or writes it does so inside synchronized (scenLoggingMap).
   */
  public static HashMap<String, HashMap<String, Long>> scenLoggingMap = new HashMap<String, HashMap<String, Long>>();
  /**
   * Directory and file name joined under logs/TR<testRun> by getRtcLogs to find the runtime-change
   * log.
   */
  private String runTimeDirPath = "runtime_changes";
  private String runTimeChangesLogFile = "runtime_changes_all.log";
  
  private final static Logger log = LogManager.getLogger(ScenarioUtility.class);
  
  /**
   * Resolves a scenario's location. The path it returns either ends in ".conf" or is a directory
   * path, and callers append a file name such as "scenario.json" to the directory form.
   */
  private ScenarioFileUtility scenFileUtil = new ScenarioFileUtility();
  
  /**
   * Built once when the class loads and passed to Runtime.exec in executeCmd. Every child process
   * therefore gets this JVM's environment plus the extra library path.
   */
  private static String[] env = getEnv();
  
  /**
   * Copies the current process environment into the "KEY=value" string form that Runtime.exec
   * expects. It then adds an LD_LIBRARY_PATH entry that points at the thirdparty/lib folder under
   * the work path.
   */
  private static String[] getEnv()
  {
    //Getting all the env variables
    Map<String, String> currentEnv = System.getenv();   //Map of ENV variables
    List<String> envList = new ArrayList<String>();     //List of entries
    
    for (Map.Entry<String, String> entry : currentEnv.entrySet()) 
    {
      envList.add(entry.getKey() + "=" + entry.getValue());
    }  
    
    // Appended after all inherited entries, so the value always points at the work path's own
    // library folder.
    String LD_path = Config.getWorkPath() + "/thirdparty/lib";
    envList.add("LD_LIBRARY_PATH=" + LD_path);
    
    String[] envArray = envList.toArray(new String[0]); //Converting list to Java String[]

    return envArray;
  }

  /**
   * Builds a JSON object with four lists for the UI: "pdf" (sorted PDF names from PercentileBean),
   * "template" (.json files under templatesJSON/V2), "perRptTmp" (.csv files under the threshold
   * templates folder) and "edf" (event configurations). Any exception, including a missing
   * template directory, makes the whole method return "" instead of partial JSON.
   */
  public String getPdfTemplateEventdfList(ScenRequestParam param)
  {
    try { 
      JSONObject jsonKeyObj = new JSONObject();
      
      String userName = (param.getUserName() == null) ? "netstorm" : param.getUserName();
      
      PercentileBean pdfBean = new PercentileBean();  
      String[] arrDataValues = pdfBean.getAllPDF();

      // getAllPDF may return null. An empty list is stored in that case, so the "pdf" key is
      // always present when the method succeeds.
      if(arrDataValues != null)
      {
        Arrays.sort(arrDataValues);
        List<String> arrList = Arrays.asList(arrDataValues);
        jsonKeyObj.put("pdf", arrList);
      }
      else
        jsonKeyObj.put("pdf", new ArrayList<String>());

      ArrayList alTempList = new ArrayList();
      File dir = new File(Config.getWorkPath() + "/templatesJSON/V2");
      // File.list returns null when the directory does not exist. The loop then throws, and the
      // catch below turns the whole result into "".
      String[] template = dir.list();
      for (int i = 0; i < template.length; i++) 
      {
        // Only ".json" names are kept, with the five-character suffix removed, e.g. "load.json"
        // becomes "load". Other files in the folder are ignored.
        if (template[i].endsWith(".json"))
          alTempList.add(template[i].substring(0, template[i].length() - 5));       
      }
      Collections.sort(alTempList);
      jsonKeyObj.put("template" , alTempList);
      
      ArrayList<String> alThresholdTmpList = new ArrayList<String>();
      dir = new File(Config.getWorkPath() + "/webapps/templates/thresholdTemplates");
      template = dir.list();
      for (int i = 0; i < template.length; i++) 
      {
        // Same filtering for ".csv", removing four characters, e.g. "slow.csv" becomes "slow".
        if (template[i].endsWith(".csv"))
          alThresholdTmpList.add(template[i].substring(0, template[i].length() - 4));         
      }
      Collections.sort(alThresholdTmpList);
      jsonKeyObj.put("perRptTmp" , alThresholdTmpList);
      
      // get all edf files
      EventLogFiles eventLogFile = new EventLogFiles();
      // loadAllConf may return null. It is replaced with an empty list so the "edf" key always
      // holds an array.
      ArrayList<String> alEventList = eventLogFile.loadAllConf();
      if(alEventList == null)
        alEventList = new ArrayList<String>();
      
      jsonKeyObj.put("edf" , alEventList);      
      return jsonKeyObj.toJSONString();
    }
    catch (Exception e) {
      Log.stackTraceLog(className, "getPdfTemplateEventdfList", "", "", "Exception - ", e);
      return "";
    }
  }
  
  /**
   * Lists transaction-grouping files matching "*.tgp" under webapps/sys/tx_grouping and returns
   * their names without extension. Errors are swallowed, so the caller gets whatever was collected
   * before the failure, possibly an empty list.
   */
  public ArrayList<String>  getTransGroupList(){
	  ArrayList<String> tgp = new ArrayList<String>();
		try {
			String filePath = Config.getWorkPath() + "/webapps/sys/tx_grouping/";
			File[] file = rptUtilsBean.getListOfFilesWithMatchingPatteren(filePath, "*.tgp");
			if(file!=null){
				for (int i = 0; i < file.length; i++) {
					File fileTemp = file[i];
					// Cuts at the last dot, so "login.tgp" gives "login" and "a.b.tgp" gives
					// "a.b".
					tgp.add(fileTemp.getName().substring(0, fileTemp.getName().lastIndexOf(".")));
				}
			}
		}catch(Exception e){}

		return tgp;
     }
  
  /**
   * This method is used to get host list by url in which script exists
   * @param cmdArg
   * @return
   */
  public Vector getHostListByScriptUrl(ScenRequestParam param, String cmdArg)
  {
    // Runs the host lookup command once per script named in cmdArg and merges the output lines of
    // the runs that succeed. Scripts whose directory does not exist under the user's test assets
    // are skipped without running the command.
    try {
      CmdExec cmdExec = new CmdExec();  
      Vector output = new Vector();

      // cmdArg must contain "-u". For " -s p/s/a -s p/s/b -u x", the part before "-u" splits on
      // "-s" into [" ", " p/s/a ", " p/s/b "] and userProfileArgs becomes "-u x". The blank first
      // piece is skipped below.
      String[] cmdArr = cmdArg.substring(0, cmdArg.indexOf("-u")).split("-s");
      String userProfileArgs = cmdArg.substring(cmdArg.indexOf("-u"));
      
      for (int i = 0; i < cmdArr.length; i++)
      {
        if (cmdArr[i].trim().equals(""))
        {
          continue;
        }
        
        // Requests from the one reserved user name are resolved under the "admin" asset tree;
        // every other user uses its own name.
        String userName = (param.getUserName().equals("dorrerio")) ? "admin" : param.getUserName();
        String profileName = TestAssetUtility.getActiveWorkProfile(param.getUserName());
        String[] scriptNameArr = cmdArr[i].trim().split("/");
        // Each script spec must have three slash-separated parts, project/subproject/script. Fewer
        // parts throw, and the catch returns null for the whole call.
        String scriptPath = TestAssetUtility.getAbsoluteFilePath(userName + "/" + profileName, scriptNameArr[0] + "/" + scriptNameArr[1]) + "scripts/" + scriptNameArr[2];

        File file = new File(scriptPath);
        
        if (file.exists())
        {
          Vector vecCmdOut = new Vector();
          // Rebuilds the arguments for just this script, e.g. " -s p/s/a -u x". Overwriting cmdArg
          // is harmless because cmdArr and userProfileArgs were already taken from it.
          cmdArg = " -s " + cmdArr[i].trim() + " " + userProfileArgs;
          
          // The boolean overload fills vecCmdOut. Output from runs reported as failed is dropped
          // rather than merged.
          boolean isSuccess = cmdExec.getResultByCommand(vecCmdOut, "nsu_get_host", cmdArg, 0, "dorrerio", null);
          
          if (isSuccess)
          {
            output.addAll(vecCmdOut);
          }
        }
      }
      
      return output;
    }
    catch (Exception e) {
      log.error("Exception in getHostListByScriptUrl = {}", e);
      
      // A null return tells the caller the lookup failed, as distinct from an empty Vector, which
      // means no matching script produced hosts.
      return null;
    }
  }
  
  /**
   * Reads the requested keywords from a scenario's key/value store and returns a JSON object that
   * maps each keyword to its records. When requestType is 0, each record is a row of fields
   * followed by its status. Any other requestType gives a flat list of one field per record.
   * Keywords that yield null are left out, and an exception returns whatever keys were gathered so
   * far.
   */
  public String getKeywordRecordField(ScenRequestParam param, String[] arrKeyList)
  {
    // Constructing object of JSONObject to send response
    JSONObject jsonKeyObj = new JSONObject();

    try {
      String[][] arrFlds = {}; 
      StringBuffer errMsg = new StringBuffer();
      Properties p = null; 

      String scenMode = (param.getScenMode() == null) ? "0" : param.getScenMode();
      String userName = (param.getUserName() == null) ? "netstorm" : param.getUserName();
      String scenName = (param.getScenName() == null) ? "netstorm" : param.getScenName();
      int requestType = param.getRequestType();
      String profileName = param.getScriptName();

      // For scenario profile, it's stored as Static Scenario
      if(scenMode.equals("4"))
      {
        // Mode 4 (scenario profile) is read through the same FileBean mode as 3, the static
        // scenario.
        scenMode = "3";
      }
      
      FileBean fileBean =  new FileBean(scenMode, userName);

      if(scenMode.equals("3"))
      {
        // Keeps only the last path segment and builds the hidden static-scenario name, e.g.
        // "proj/sub/myScen" becomes "/default/default/.myScen".
        String scenarioName = scenName.substring(scenName.lastIndexOf("/") + 1, scenName.length());
        scenName = "/default/default/." + scenarioName;
      } 

      // A null property set is only reported on stdout. The loop still runs with p null, and what
      // FileBean does with that decides the output.
      if((p = fileBean.getKeyValues(scenName, errMsg)) == null)
      {
        System.out.println("getKeywordData | Error in reading property");
      } 

      for(int index = 0; index < arrKeyList.length; index++)
      {
        if(requestType == 0)
        { 
          Vector<String> vecStatus = new Vector<String>();

          arrFlds = fileBean.getKeywordRecordFields(p, arrKeyList[index], "", "", vecStatus); 

          if(arrFlds != null)
          {
            JSONArray jsonArrayP = new JSONArray ();
            // Rows are emitted only when every row has a matching status entry. Otherwise the
            // keyword maps to an empty array.
            if(arrFlds.length == vecStatus.size())
            {
              
              for(int i = 0; i < arrFlds.length; i++)
              {
                JSONArray jsonArrayC = new JSONArray ();

                // With no profile name given, every row is returned. With a name, only rows whose
                // first field equals it are kept.
                if(profileName == null || (profileName.equals("")))
                {
                  //only data
                  for(int ii = 0 ; ii < arrFlds[i].length; ii++)
                  {
                    jsonArrayC.add(arrFlds[i][ii]);
                  }
                  // The status is appended as the last array element, so a row of two fields
                  // becomes a three-element array.
                  jsonArrayC.add(vecStatus.get(i));
                  jsonArrayP.add(jsonArrayC);
                }
                else
                {
                  //both profile name and data
                  if(arrFlds[i][0].equals(profileName))
                  {
                    for(int ii = 0 ; ii < arrFlds[i].length; ii++)
                    {
                      jsonArrayC.add(arrFlds[i][ii]);
                    }
                    jsonArrayC.add(vecStatus.get(i));
                    jsonArrayP.add(jsonArrayC);
                  }  
                }
              }
            }  
            jsonKeyObj.put(arrKeyList[index] , jsonArrayP);
          }  
        }
        else
        { 
          // The last argument "0" asks FileBean for a single field per record. The result is a
          // flat JSON array of strings.
          String[] arrFldsOneField = fileBean.getKeywordRecordOneField(p, arrKeyList[index], "", "", "0");
           
          if(arrFldsOneField != null)
          {
            JSONArray jsonArrayP = new JSONArray ();
            for(int i = 0; i < arrFldsOneField.length; i++)
            { 
              jsonArrayP.add(arrFldsOneField[i]);
            }
            
            jsonKeyObj.put(arrKeyList[index] , jsonArrayP);
          }  
        }
      }
    }  
    catch (Exception e) {
      e.printStackTrace();
    }
    // Always returns a JSON string. After an exception it holds only the keywords processed before
    // the failure.
    return jsonKeyObj.toJSONString();
  }

  /**
   * Lists the visible sub-directories of ndprof/<topology>. When topologyName is empty, the
   * topology is first read from the scenario's HIERARCHICAL_VIEW keyword. Failures at any step
   * give an empty list or a partial one.
   */
  public ArrayList<String> getNDProfileList(ScenRequestParam param, String topologyName)
  {
    ArrayList<String> listOfFile = new ArrayList<String>();
    
    try {
      StringBuffer errMsg = new StringBuffer();
      Properties p = null; 

      String scenMode = (param.getScenMode() == null) ? "0" : param.getScenMode();
      String userName = (param.getUserName() == null) ? "netstorm" : param.getUserName();
      String scenName = (param.getScenName() == null) ? "netstorm" : param.getScenName();

      // For scenario profile, it's stored as Static Scenario
      if(scenMode.equals("4"))
      {
        scenMode = "3";
      }

      // An empty topology means the caller wants the one configured in the scenario, so the
      // scenario is loaded only in that case.
      if(topologyName.equals("")){   
        FileBean fileBean =  new FileBean(scenMode, userName);

        if(scenMode.equals("3"))
        {
          String scenarioName = scenName.substring(scenName.lastIndexOf("/") + 1, scenName.length());
          scenName = "/default/default/." + scenarioName;
        } 
        
        if((p = fileBean.getKeyValues(scenName, errMsg)) == null)
        {
          // Without the scenario's keys the topology cannot be found, so an empty list is returned
          // right away.
          return listOfFile;
        }
        
		StringBuffer strBuff = new StringBuffer();
		// Writes the HIERARCHICAL_VIEW value into strBuff. That value becomes the topology
		// directory name used below.
		fileBean.getKeywordFields(p, "HIERARCHICAL_VIEW", new StringBuffer(), strBuff, null, null, null);
                
		topologyName = strBuff.toString();
      }
      String pathOfDir = Config.getWorkPath() + "/ndprof/" + topologyName + "/";

		// If the scenario has no topology configured either, nothing is listed and the list stays
		// empty.
		if (!topologyName.equals("")) {

			File file = new File(pathOfDir);
			// A missing topology directory makes list() return null. The loop then throws, and the
			// empty catch leaves the list empty.
			String[] filesInDir = file.list();
			for (int i = 0; i < filesInDir.length; i++) {
				if (new File(pathOfDir, filesInDir[i]).isDirectory()) {

					String pathOfCurrentDir = Config.getWorkPath() + "/ndprof/" + topologyName + "/";
					File currentFile = new File(pathOfCurrentDir);
					// Only directory entries whose names do not start with "." are added, so
					// hidden folders are never offered as profiles.
					if (currentFile.exists() && !filesInDir[i].toString().startsWith(".")) {
						listOfFile.add(filesInDir[i].toString());
					}
				}
			}
		}
    } catch (Exception e) {
    }
    return listOfFile;
  }

  /**
   * Runs the file-system usage command twice, "-d" for disk space and "-i" for inode counts. The
   * first four fields of each output row are mapped into named entries under the keys "Disk" and
   * "INode".
   */
  public LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> getHealthMonitorData(ScenRequestParam param)
  {
    Vector vecCmdOut = new Vector();
    String[][] arrDataValues = null;
    String userName = (param.getUserName() == null) ? "netstorm" : param.getUserName();
    ArrayList<LinkedHashMap<String, String>> al = new ArrayList<LinkedHashMap<String, String>>();   
    LinkedHashMap<String, String> hm = new LinkedHashMap<String, String>();
    LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> hmJson = new LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>();
    try
    {  
      String strCmdName = "nsi_get_df_data";
      String strCmdArgs = " -d ";
      
      // The Vector-returning overload gives the raw output lines. getRecFlds then cuts fields 0 to
      // 3 out of each line.
      vecCmdOut = (new CmdExec()).getResultByCommand(strCmdName, strCmdArgs, 0, "dorrerio", null);
      arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3", "");
      
      if (arrDataValues != null)
      {
        for (int i = 0; i < arrDataValues.length; i++) {
          hm = new LinkedHashMap<String, String>(); 
          hm.put("fileSystem", arrDataValues[i][0]);
          hm.put("totalSpace", arrDataValues[i][1]);
          hm.put("usedSpace", arrDataValues[i][2]);
          hm.put("freeSpace", arrDataValues[i][3]);
          
          al.add(hm);  
        }  
        // The "Disk" key is added only when parsing produced rows. A caller may therefore see
        // "INode" without "Disk".
        hmJson.put("Disk", al);
      }
        
      // for iNode data
      arrDataValues = null;
      // A fresh list keeps the inode rows out of the disk list that is already stored in hmJson.
      al = new ArrayList<LinkedHashMap<String, String>>();   
      
      strCmdName = "nsi_get_df_data";
      strCmdArgs = " -i ";
      
      vecCmdOut = (new CmdExec()).getResultByCommand(strCmdName, strCmdArgs, 0, "dorrerio", null);
      arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3", "");

      if (arrDataValues != null)
      {
        for (int i = 0; i < arrDataValues.length; i++) {
          hm = new LinkedHashMap<String, String>(); 
          
          hm.put("fileSystem", arrDataValues[i][0]);
          hm.put("totaliNode", arrDataValues[i][1]);
          hm.put("usediNode", arrDataValues[i][2]);
          hm.put("freeiNode", arrDataValues[i][3]);
          
          al.add(hm);  
        }
        hmJson.put("INode", al);
      }

      return hmJson;
    } 
    catch (Exception e) {
      // Any exception discards both sections, including a "Disk" result that already succeeded,
      // and returns an empty map.
      return new LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>();
    }
  }
  
  /**
   * Asks FileBean to update page and transaction sync data for one script in the given scenario.
   * The script is wrapped in a one-entry map whose value starts with the delete flag at 0. Returns
   * the map FileBean produces, or null if anything throws.
   */
  public LinkedHashMap getPageTransSyncData(String scriptName, String mode, String username, String scenName)
  {  
    try
    {

      ScenarioTPSSyncData scenarioTPSSyncData = new ScenarioTPSSyncData();
      scenarioTPSSyncData.setIsScriptDeleteOrNot(0);
      LinkedHashMap linkedHashMap = new LinkedHashMap();
      linkedHashMap.put(scriptName, scenarioTPSSyncData);
      
      FileBean fileBean =  new FileBean(mode, username);
     
      // Loads the scenario's key/values into fileBean. updateTransPageSyncList below works on that
      // loaded state, so this call must come first.
      fileBean.getKeyValues(scenName, new StringBuffer());
      
      // A script name with no "/" carries no project or subproject. FileBean is told to fill those
      // in itself.
      if(scriptName.lastIndexOf("/") == -1)
      {
        fileBean.setProjectSubProject();
      }
      
      linkedHashMap = fileBean.updateTransPageSyncList(linkedHashMap);
     return linkedHashMap;
      
    }
    catch (Exception e) {
      e.printStackTrace();
    }
   return null;
  }
  
  /**
   * Runs the cipher-list command and splits its first output line on ":", e.g. "A:B:C" gives three
   * entries. Nothing here catches errors, so empty output makes get(0) throw to the caller.
   */
  public String[] getCipherList(ScenRequestParam param)
  {   
    String[] arrCipher = null;
    CmdExec cmdExec = new CmdExec();
    Vector vecCmdOutput = new Vector();
    vecCmdOutput = cmdExec.getResultByCommand("nsi_get_cipher_list", "", 1, "dorrerio", null);       
    arrCipher = rptUtilsBean.split(vecCmdOutput.get(0).toString(),":");
    return arrCipher;
  }
  
  /**
   * Returns a JSON array of arrays. Each inner array holds the "|"-separated fields of one line
   * from the default location file, followed by the lines of the custom location file.
   */
  public String getLocationList()
  {
    Vector vecDefaultLocations = null;
    Vector vecCustomLocations = null;
    
    String workPath = Config.getWorkPath();
    
    String defaultLocationsPath = workPath + "/etc/longlat.default";
    String customLocationsPath = workPath + "/customCity/longlat.custom";
    
    vecDefaultLocations = rptUtilsBean.readFileInVector(defaultLocationsPath);
    vecCustomLocations = rptUtilsBean.readFileInVector(customLocationsPath);
    
    // The default file is required. Without it the method returns "", even if custom locations
    // exist.
    if(vecDefaultLocations == null)
    {
      return "";
    }
    
    JSONArray arrJsonMain = new JSONArray();
    for(int i = 0; i < vecDefaultLocations.size(); i++)
    {
      JSONArray arrJson = new JSONArray();
      // A line "a|b|c" becomes the inner array ["a","b","c"]. Field counts are not checked, so
      // lines may differ in length.
      String[] arrFileData = rptUtilsBean.split(vecDefaultLocations.elementAt(i).toString(), "|");
      for(int ii = 0; ii < arrFileData.length; ii++)
        arrJson.add(arrFileData[ii]);
      
      arrJsonMain.add(arrJson);
    }
    
    // The custom file is optional. Its rows are added after all default rows, keeping the default
    // rows first.
    if(vecCustomLocations != null)
    {
      for(int i = 0; i < vecCustomLocations.size(); i++)
      {
        JSONArray arrJson = new JSONArray();
        
        String[] arrFileData = rptUtilsBean.split(vecCustomLocations.elementAt(i).toString(), "|");
        for(int ii = 0; ii < arrFileData.length; ii++)
          arrJson.add(arrFileData[ii]);
        
        arrJsonMain.add(arrJson);
      }
    }    
   return arrJsonMain.toJSONString();
  }
  
  /**
   * Builds a map from group name to a map with three keys: "arrGraphName" (graph name to graph
   * id), "isGroupVector" and "groupId". The data comes from the GraphNames of a ReportData created
   * with -1.
   */
  public HashMap<String, HashMap<String, Object>> getSLAData()
  {
    ReportData reportData = new ReportData(-1);
    GraphNames graphNames = reportData.createGraphNamesObj();
    
    HashMap<String, HashMap<String, Object>> finalGrpGraphMap = new HashMap<String, HashMap<String, Object>>();

    int[] arrGrpId = graphNames.getGroupIdArray();

    for (int i = 0; i < arrGrpId.length; i++)
    {
      int groupId = arrGrpId[i];
      HashMap<String, Object> grupInfo = new HashMap<String, Object>();
      String groupName = graphNames.getGroupNameByGroupId(groupId);
      String[] arrGraphName = graphNames.getGraphNameArrayByGroupId(groupId);
      HashMap<String, Short> graphNameIdMap = new HashMap<String, Short>();
      if(arrGraphName != null && arrGraphName.length > 0)
      {
        // The name array and the id array for a group are read as parallel arrays. The j-th name
        // is paired with the j-th id, so both must have the same order and length.
        for (int j = 0; j < arrGraphName.length; j++)
        {
          // Adding graph name with its graph id in graphNameIdMap
          graphNameIdMap.put(arrGraphName[j], graphNames.getGraphIdArrayByGroupId(groupId)[j]);
        }
      }
      boolean isGroupVector = graphNames.isGroupTypeVector(groupId);

      grupInfo.put("arrGraphName", graphNameIdMap );
      grupInfo.put("isGroupVector", isGroupVector);
      grupInfo.put("groupId", groupId);
      // Keyed by group name, so two groups with the same name leave only the later one.
      finalGrpGraphMap.put(groupName, grupInfo);
    }
    return finalGrpGraphMap;
  }
  
  /**
   * Runs the address-listing command and splits the result rows into IPv4 and IPv6 groups. For
   * each group it returns the start IPs, the IP counts and a readable summary line.
   */
  public String getAddressList()
  {
    JSONObject jsonObj = new JSONObject(); 
      
    ArrayList arrIPV4StartIP = new ArrayList();
    ArrayList arrIPV4NumIP = new ArrayList();
    ArrayList arrIPV4List =  new ArrayList();
    
    ArrayList arrIPV6StartIP = new ArrayList();
    ArrayList arrIPV6NumIP = new ArrayList();
    ArrayList arrIPV6List =  new ArrayList();    
    
    String strCmdName = "nsu_show_address";
    String strCmdArgs = "-r";
          
    CmdExec cmd = new CmdExec();
    Vector vecIpList = cmd.getResultByCommand(strCmdName, strCmdArgs, 0, null, "root");
     
    String strSearchPattern = "-";
    String[][] arrDataValuesList = rptUtilsBean.getRecFlds(vecIpList, "", "", strSearchPattern);
   
    int countIPV4 = 0;
    int countIPV6 = 0;
    
    // Row 0 is skipped, so at least two rows are needed before anything is added.
    if (arrDataValuesList != null && arrDataValuesList.length > 1) 
    {  
      for (int i = 1; i < arrDataValuesList.length; i++) 
      { 
       if(arrDataValuesList[i][3].indexOf(".") > -1)
       {  
          arrIPV4StartIP.add(countIPV4, arrDataValuesList[i][3]);
          arrIPV4NumIP.add(countIPV4, arrDataValuesList[i][5]);
          
          String lst = "Start IP="+ arrDataValuesList[i][3] + " Max IP=" + arrDataValuesList[i][5] +  " Interface=" + arrDataValuesList[i][9];
          arrIPV4List.add(countIPV4, lst);
          countIPV4 ++;
        }   
        else
        {  
          arrIPV6StartIP.add(countIPV6, arrDataValuesList[i][3]);
          arrIPV6NumIP.add(countIPV6, arrDataValuesList[i][5]);
          
          String lst6 = "Start IP=" + arrDataValuesList[i][3] + " Max IP=" + arrDataValuesList[i][5] +  " Interface=" + arrDataValuesList[i][9];
          arrIPV6List.add(countIPV6, lst6);
          countIPV6 ++;
        }
     }  
   }
    jsonObj.put("arrIPV4StartIP", arrIPV4StartIP);
    jsonObj.put("arrIPV4NumIP", arrIPV4NumIP);
    jsonObj.put("arrIPV4List", arrIPV4List);
    
    jsonObj.put("arrIPV6StartIP", arrIPV6StartIP);
    jsonObj.put("arrIPV6NumIP", arrIPV6NumIP);
    jsonObj.put("arrIPV6List", arrIPV6List); 
    return jsonObj.toJSONString();
  }
   
  /**
   * Checks regular scenarios only; the overload below can also check scenario profiles.
   */
  public Boolean isScenNameExist(String scenName, String userName, String productKey)
  {
    return isScenNameExist(scenName, userName, productKey, false);
  }
  
  /**
   * Lists the user's scenarios, or scenario profiles when isFromProfile is true, through an
   * external command. Returns true as soon as one output line names exactly the given
   * "project/subproject/name".
   */
  public Boolean isScenNameExist(String scenName, String userName, String productKey, boolean isFromProfile)
  {
    String strCmdName = "nsu_show_scenarios";
    
    if (isFromProfile)
    {
      strCmdName = "nsu_show_scenarios_profile";
    }
    
    // The work location argument is "<user>/<active profile>", with the reserved user name
    // replaced by "admin", as elsewhere in this class.
    String strArgs = " -w " + ((userName.trim().equals("dorrerio")) ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);

    CmdExec cmdExec = new CmdExec();

    Vector vecCmdOut = cmdExec.getResultByCommand(strCmdName, strArgs, 0, "dorrerio", null);

    for(int i = 0;i < vecCmdOut.size(); i++)
    {
      try{
        // Fields 1, 2 and 3 of a "|"-separated line are joined with "/". For example
        // "x|proj|sub|scen|..." gives "proj/sub/scen", which is compared to scenName exactly, case
        // included.
        String scenWithProj = vecCmdOut.get(i).toString().split("\\|")[1] +"/"+vecCmdOut.get(i).toString().split("\\|")[2]+"/"+vecCmdOut.get(i).toString().split("\\|")[3];
        if(!scenWithProj.equals(scenName))
          continue;
        return true; 
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Records a new version of a scenario (.conf) or, when scenMode is 3, of a scenario profile
   * (.ssp). It appends a "version|date time|user|comment" line to .version.dat and copies the
   * current file into a folder named after the new version. The first save starts at "1.0" and
   * each later save adds 0.1. Returns the new version string, or "" on error.
   */
  public String saveCommentCFirScenario(String scenarioName, String comment, String userName, int scenMode)
  {
    // read .version.dat file
    // read version
    // write version = version + 0.1    
    // create folder in .version_scenName
    // copy conf in folder created before
    try {
      String[] arrScenario = scenarioName.split("/");
      TestAssetUtility testAssetUtility = new TestAssetUtility();
      String workPath = testAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenario[0], arrScenario[1]);
      
      String versionFilePath = workPath + "/scenarios/.version_" + arrScenario[2] + "/.version.dat";
      if (scenMode == 3)
        versionFilePath = workPath + "scenario_profiles/.version_" + arrScenario[2] + "/.version.dat";
      
      File versionFile = new File(versionFilePath);
      if (versionFile.exists())
      {
        FileInputStream fileInputStream = new FileInputStream(versionFile);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
      
        String line = "";
        String version = "1.0";
        
        Vector<String> fileContent = new Vector<String>();
        // Blank lines are dropped. The version used is the first field of the last non-blank line,
        // so the newest entry must always be at the bottom.
        while ((line = bufferedReader.readLine()) != null) 
        {
          if (!line.trim().equals("")){
            version = line.split("\\|")[0].trim();
            fileContent.add(line + "\n");
          }           
        }
        bufferedReader.close();
        fileInputStream.close();
        
        // Adds 0.1 and formats with one decimal. For example "1.0" becomes "1.1" and "1.9" becomes
        // "2.0". The formatting also absorbs floating-point noise such as 1.2000000000000002.
        double ver = Double.parseDouble(version);
        ver = ver + 0.1;
        
        DecimalFormat f = new DecimalFormat("##.0");
        String versionWrite = f.format(ver);
        
        // Opening the stream truncates the file, so all kept lines are written back before the new
        // entry.
        FileOutputStream fileOutputStream = new FileOutputStream(versionFile);
        line = versionWrite + "|" + ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(), "MM/dd/yyyy HH:mm:ss", null) + "|" + userName + "|" + comment;
        
        // Each kept line already has "\n" added, so the new entry starts on its own line. The new
        // entry itself is written without a trailing newline; the next call adds one when it reads
        // the line back.
        for(int i = 0; i < fileContent.size(); i++)
          fileOutputStream.write(fileContent.get(i).getBytes());
        
        fileOutputStream.write(line.getBytes());
        fileOutputStream.close();
        
        // After this creating dir and copying conf to it
        String dirVersionPath = workPath + "scenarios/.version_" + arrScenario[2] + "/" + versionWrite;
        if (scenMode == 3)
          dirVersionPath = workPath + "scenario_profiles/.version_" + arrScenario[2] + "/" + versionWrite;
        
        // The snapshot folder is named after the new version, e.g. .version_myScen/1.1, next to
        // .version.dat.
        File dirVersion = new File(dirVersionPath);
        // mkdir creates only the last level. That works here because the .version_ folder already
        // holds the version file.
        dirVersion.mkdir();
        
        String source = workPath + "scenarios/" + arrScenario[2] + ".conf";
        
        if (scenMode == 3)
          source = workPath + "scenario_profiles/" + arrScenario[2] + ".ssp";
        
        File sourceFile = new File(source);
        
        String destinaton = dirVersion + "/" + arrScenario[2] + ".conf";
        
        if (scenMode == 3)
          destinaton = dirVersion + "/" + arrScenario[2] + ".ssp";
        
        File destinationFile = new File(destinaton);
        
        // The copy is the saved snapshot for this version. copyFile overwrites a file left from an
        // earlier attempt with the same version.
        copyFile(sourceFile, destinationFile);
        
        return "" + versionWrite;
      }
      else
      {
        // create version.dat
        // version|date time|user|comment
        
        String versionFileDirPath = workPath + "scenarios/.version_" + arrScenario[2];
        if (scenMode == 3)
          versionFileDirPath = workPath + "scenario_profiles/.version_" + arrScenario[2];
        
        // First save for this scenario: the .version_ folder may not exist yet, so it is created
        // with all its parents.
        File dirFile = new File(versionFileDirPath);
        if (!dirFile.exists())
          dirFile.mkdirs();
        
        versionFile.createNewFile();
        
        FileOutputStream fileOutputStream = new FileOutputStream(versionFile);
        // The first history entry always has version "1.0", with the same "version|date
        // time|user|comment" layout as later entries.
        String line = "1.0|" + ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(), "MM/dd/yyyy HH:mm:ss", null) + "|" + userName + "|" + comment;
        
        fileOutputStream.write(line.getBytes());
        fileOutputStream.close();
        
        // After this creating dir and copying conf to it
        String dirVersionPath = workPath + "scenarios/.version_" + arrScenario[2] + "/1.0";
        if (scenMode == 3)
          dirVersionPath = workPath + "scenario_profiles/.version_" + arrScenario[2] + "/1.0";
        
        File dirVersion = new File(dirVersionPath);
        dirVersion.mkdir();
        
        String source = workPath + "scenarios/" + arrScenario[2] + ".conf";
        
        if (scenMode == 3)
          source = workPath + "scenario_profiles/" + arrScenario[2] + ".ssp";
        
        File sourceFile = new File(source);
        
        String destinaton = dirVersion + "/" + arrScenario[2] + ".conf";
        
        if (scenMode == 3)
          destinaton = dirVersion + "/" + arrScenario[2] + ".ssp";
        
        File destinationFile = new File(destinaton);
        
        copyFile(sourceFile, destinationFile);
        
        return "1.0";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // "" tells the caller no version was recorded. A partly written history or snapshot folder is
    // not rolled back.
    return "";
  }
  
  
  /**
   * @param source
   * @param dest
   * @throws IOException
   * This method is used to copy file from a source file to a destination file if the destination file exists,
   * then it is overwritten; if it does not exist, then it is created
   */
  public void copyFile(File source, File dest) throws IOException 
  {
    // The destination is created first if it is missing. The FileOutputStream below then truncates
    // it, so any old contents are replaced, not merged.
    if (!dest.exists()) 
    {
      dest.createNewFile();
    }
    
    InputStream in = null;
    OutputStream out = null;
    
    try 
    {
      in = new FileInputStream(source);
      out = new FileOutputStream(dest);

      // Copies in 1024-byte chunks until read signals the end. An empty source leaves an empty
      // destination.
      byte[] buf = new byte[1024];
      int len;
      
      while ((len = in.read(buf)) > 0) 
      {
        out.write(buf, 0, len);
      }
    } 
    finally 
    {
      // Both streams are closed in finally, so the files are released even when the copy fails
      // partway.
      if (in != null)
      in.close();
      if (out != null)
      out.close();
    }
  }

  /**
   * @param openFrom
   * @param scenarioName
   * @param userName
   * @param scenMode
   * @param comments
   * @param isFromMonitor
   * @param isFromDataDir
   * @return
   * This method is used to commit the file to CVS and return the resulting message
   */
  public String commitFile(String openFrom, String scenarioName, String userName, int scenMode, String comments, boolean isFromMonitor, boolean isFromDataDir, String fileType)
  {
    // Works out which file to commit from openFrom and passes it to the version-control commit
    // helper. It returns that helper's message lines: on error, the lines not starting with
    // "ERROR"; on success, all lines joined by "\n". Any exception, or a null result from the
    // helper, gives "".
    try {
      String scenPath = scenarioName;
      String[] arrScenario = scenarioName.split("/");
      
      TestAssetUtility testAssetUtility = new TestAssetUtility();
      String workPath = testAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenario[0], arrScenario[1]);
      
      // For monitor or data-directory files, scenarioName is already the path to commit, so the
      // asset-path mapping below is skipped.
      if (!isFromMonitor && !isFromDataDir)
      {
        if(openFrom.equals("testsuites")) {
          // Any non-null fileType selects the test suite's ".json" file; the value itself is not
          // inspected.
          if(fileType != null) {
            scenPath = workPath + "testsuites/" + arrScenario[2] + ".json";
          } else {
            scenPath = workPath + "testsuites/" + arrScenario[2] + ".conf";
          }
        } else if(openFrom.equals("testcases"))
          scenPath = workPath + "testcases/" + arrScenario[2];
        else if(openFrom.equals("checkprofile"))
          scenPath = workPath + "checkprofile/" + arrScenario[2] + ".cprof";
        else if(openFrom.equals("scripts"))
          scenPath = workPath + "scripts/" + arrScenario[2];
        else 
        {
          // Default case: a regular scenario. Its resolved path is either a ".conf" file or a
          // directory path; for the directory form the last character is removed, e.g.
          // ".../myScen/" becomes ".../myScen".
          scenPath = scenFileUtil.getScenarioConfPath(workPath + "scenarios/", arrScenario[2], false);
          if(!scenPath.endsWith(".conf"))
            scenPath = scenPath.substring(0,scenPath.length() - 1);
          
          // Scenario profiles always map to scenario_profiles/<name>.ssp, replacing the path
          // resolved just above.
          if (scenMode == 3)
            scenPath = workPath + "scenario_profiles/" + arrScenario[2] + ".ssp";

        }
      }

      ArrayList msgList = null;
      
      msgList = rptUtilsBean.cvsCommit(scenPath, userName, comments);
      if (msgList == null){
        return "";
      }
      // The helper's list holds a status string at index 0 and a Vector of output lines at index
      // 1.
      if (msgList.get(0).toString().equals("Error"))
      {
        StringBuffer sb = new StringBuffer();
        
        Vector vec = (Vector)msgList.get(1);
        for(int i = 0; i < vec.size(); i++) {
          // Lines starting with "ERROR" are dropped from the error text. The remaining lines are
          // joined with the platform line separator.
          if(!vec.get(i).toString().startsWith("ERROR")) {
            sb.append(vec.get(i).toString());
            sb.append(System.lineSeparator());
          }
        }
        
        return sb.toString();
      }
      else
      {
        // Success lines are joined with "\n" and no trailing newline, e.g. two lines give "a\nb".
        Vector msgLines = (Vector)msgList.get(1);
        String successMessage = "";
        for(int i=0; i<msgLines.size(); i++) {
          if(i == 0)
            successMessage += msgLines.get(i).toString();
          else
            successMessage += "\n" + msgLines.get(i).toString();
        }
        return successMessage;
      }
    } catch (Exception e) {
      return "";
    }
  }
  
  /**
   * Returns the version history as parallel JSON arrays: version, date time, author and comment,
   * one entry per row. If the log helper fails or has no rows, the result is "{}"; an exception
   * returns "".
   */
  public String getVersionLogs(String scenFilePath)
  {
    try {
      JSONObject jsonKeyObj = new JSONObject(); 
         
      ArrayList arrVersionLog = rptUtilsBean.cvsLog(scenFilePath);

      if(arrVersionLog != null)
      {
        String msg = arrVersionLog.get(0).toString();
        String[][] arrDataValues = null;
        if (msg.equals("Success")) {
          // On "Success", index 1 holds rows of at least four columns: version, date, author and
          // comment, in that order.
          arrDataValues = (String[][])arrVersionLog.get(1);
          if(arrDataValues != null)
          {
            JSONArray arrVersion = new JSONArray();
            JSONArray arrDateTime = new JSONArray();
            JSONArray arrAuthor = new JSONArray();
            JSONArray arrComments = new JSONArray();
            JSONArray arrRowCount = new JSONArray();
            
            for(int i = 0; i < arrDataValues.length; i++)
            {
              arrVersion.add(arrDataValues[i][0]);
              arrDateTime.add(arrDataValues[i][1]);
              arrAuthor.add(arrDataValues[i][2]);
              arrComments.add(arrDataValues[i][3]);
              
              // The total row count is repeated once per row, so three history rows give
              // arrRowCount [3,3,3].
              arrRowCount.add(arrDataValues.length);
            }
            jsonKeyObj.put("arrVersion" , arrVersion);
            jsonKeyObj.put("arrDateTime" , arrDateTime);
            jsonKeyObj.put("arrAuthor" , arrAuthor);
            jsonKeyObj.put("arrComments" , arrComments);
            jsonKeyObj.put("arrRowCount" , arrRowCount);
          }
        }
      }
      return jsonKeyObj.toJSONString();
    } catch (Exception e) {
      return "";
    }
  }
 
  /**
   * Rolls the file back to the given version through the update helper. It returns the helper's
   * message, prefixed with "ERROR:" when the status is "Error", and "" if the helper returns null
   * or anything throws.
   */
  public String updateVersionLogs(String scenPath, String version)
  {
    String result = "";
    try {
      ArrayList arrDataValues = rptUtilsBean.cvsUpdate(scenPath, version);
      if(arrDataValues != null)
      {
        if(arrDataValues.get(0).toString().equals("Error"))
        {
          // Drops the first and last characters of the message's string form, e.g. "[abc]" becomes
          // "abc", before special characters are replaced.
          result = "ERROR:" + rptUtilsBean.replaceSpecialCharacter(arrDataValues.get(1).toString().substring(1,arrDataValues.get(1).toString().length() - 1));
        }
        else
        { 
          result = rptUtilsBean.replaceSpecialCharacter(arrDataValues.get(1).toString().substring(1,arrDataValues.get(1).toString().length() - 1));
        }
      }
      return result;
    } catch (Exception e) {
      return "";
    }
  }
  
  /**
   * Deletes one or more comma-separated versions, e.g. "1.2,1.3", one helper call each.
   */
  public String deleteVersionLogs(String scenPath, String version)
  {
    try {
      String[] arrVer = rptUtilsBean.split(version,",");
      String result = "";
      // Each pass overwrites result, so only the message for the last version is returned, even if
      // an earlier delete failed.
      for(int i = 0; i < arrVer.length; i++)
      {  
        ArrayList arrDataValues = rptUtilsBean.cvsDelete(scenPath, arrVer[i]);
        if(arrDataValues != null)
        {
          if(arrDataValues.get(0).toString().equals("Error"))
          {
            result = "ERROR:" + rptUtilsBean.replaceSpecialCharacter(arrDataValues.get(1).toString().substring(1,arrDataValues.get(1).toString().length() - 1));
          }
          else
          {  
            result = rptUtilsBean.replaceSpecialCharacter(arrDataValues.get(1).toString().substring(1,arrDataValues.get(1).toString().length() - 1));
          }
        }
      }
      return result;
    } catch (Exception e) {
      return "";
    }
  }
  
  /**
   * Compares two versions given as "old,new", e.g. "1.1,1.3". The result is a JSON array of diff
   * lines, or a single "ERROR:" message.
   */
  public String getVersionLogsDiff(String scenPath, String version)
  {
    try {
      String[] arrVer = rptUtilsBean.split(version,",");
      String result = "";
      
      // Only the first two entries are used. A single version makes arrVer[1] throw, and the catch
      // returns "".
      ArrayList arrDataValues = rptUtilsBean.cvsDiff(scenPath, arrVer[0], arrVer[1]);
      JSONArray arrResult = new JSONArray();
      
      if(arrDataValues != null)
      {
        if(arrDataValues.get(0).toString().equals("Error"))
        {
          arrResult.add("ERROR:" + rptUtilsBean.replaceSpecialCharacter(arrDataValues.get(1).toString().substring(1,arrDataValues.get(1).toString().length() - 1)));
        }
        else
        {
          // On success the diff lines are read from index 1. Without that element the array stays
          // empty.
          if(arrDataValues.size() > 1)
          {
            Vector vec = (Vector)arrDataValues.get(1);
            for(int i = 0; i < vec.size(); i++)
            {
              arrResult.add(rptUtilsBean.replaceSpecialCharacter(vec.get(i).toString()));
            }
          }
        }
      }
      return arrResult.toJSONString();
    } catch (Exception e) {
      return "";
    }
  }
  
  /**
   * Delegates to FileBean, which saves the scenario as a profile and returns its own message
   * string. Any exception gives "".
   */
  public String saveScenAsProfile(String scenPath, String username)
  {
    try {
      boolean bool = false;
      StringBuffer errmessage = new StringBuffer();
      FileBean filebean = new FileBean();
      return filebean.saveScenarioAsProfileWithErrMsg(scenPath, errmessage, username);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Records that a scenario is open, or checks a save against the timestamp recorded at open. On
   * the first call for a scenario, with either type, it creates the tracking entry with counter 1
   * and reports isScenOpened false. Later opens raise the counter and report true. A later save
   * reports true only when the caller's timestamp differs from the stored "ts", meaning the file
   * changed since the caller loaded it.
   */
  public HashMap<String, Object> chckLoggingInfo(String userName, String scenName, int type,
      String timestamp) {
    HashMap<String, Object> resultMap = new HashMap<String, Object>();
    try {
      // 0 means open scenario 
      // 1 means save scenario 
      final byte SAVE_SCENARIO = 1;
      String[] arrScenName = scenName.split("/");
      TestAssetUtility testAssetUtility = new TestAssetUtility();
      String workPath = testAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenName[0], arrScenName[1]);

      // The path is built from the unprefixed "proj/sub/name" split above. That is why scenName is
      // rewritten into the map key only after this line.
      String scenPath = scenFileUtil.getScenarioConfPath(workPath + "scenarios/", arrScenName[2], false) + "scenario.json";
      // -1 when scenario.json does not exist. That value is then stored and compared like any
      // other timestamp.
      Long lastModifiedTime = getFileLastModifiedTime(scenPath);
      
      // Builds the map key "user/profile/proj/sub/name"; updateLoggingObj and deleteLoggingInfo
      // build the same key.
      scenName = ((userName.equals("dorrerio")) ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName)+ "/" + scenName;
      
      synchronized (scenLoggingMap) {
      log.debug("ScenName = {}, ScenPath = {}, lastModifiedTime = {}, scenLoggingMap = {}",
          scenName, scenPath, lastModifiedTime, scenLoggingMap);
      
      HashMap<String, Long> map = null;
      // A missing entry means nobody has the scenario open. The entry starts with counter 1, and
      // the caller is told it is not opened by someone else.
      if(scenLoggingMap.size() == 0 || scenLoggingMap.get(scenName) == null) {
        map = new HashMap<String, Long>();
        map.put("ts", lastModifiedTime);
        map.put("counter", (long) 1);
        scenLoggingMap.put(scenName, map);
        
        resultMap.put("isScenOpened", false);
        resultMap.put("scenLastModified", lastModifiedTime);
        return resultMap;
      }
      
      map = scenLoggingMap.get(scenName);
      if(map == null) {
        return resultMap;
      }
      
      // If scenario is already opened
      if(type == SAVE_SCENARIO) {
        long modifiedTimestamp = map.get("ts");
        // timestamp must parse as a long. Otherwise the exception is only traced, and an empty
        // resultMap is returned.
        long currentTimestamp = Long.parseLong(timestamp);
        
        // Example: open stored ts 1000. A save carrying 1000 gives isScenOpened false. If another
        // save moved ts to 2000 first, a save carrying 1000 gives true.
        if(modifiedTimestamp != currentTimestamp) {
          resultMap.put("isScenOpened", true);
          resultMap.put("scenLastModified", lastModifiedTime);
          return resultMap;
        } else {
          resultMap.put("isScenOpened", false);
          resultMap.put("scenLastModified", lastModifiedTime);
          return resultMap;
        }
      } else {
        // Each extra open adds one, so two open sessions give counter 2. deleteLoggingInfo
        // subtracts one per close.
        map.put("counter", map.get("counter") + 1);
        scenLoggingMap.put(scenName, map);
        
        resultMap.put("isScenOpened", true);
        resultMap.put("scenLastModified", lastModifiedTime);
        
        log.debug("scenLoggingMap = {}, resultMap = {} ", scenLoggingMap, resultMap);
      }
      }
    } catch (Exception e) {
      log.trace("Exception is = {}", e);
    }
    return resultMap;
  }

  /**
   * After a save, refreshes the stored "ts" from scenario.json, so later save checks compare
   * against the new file time. It does nothing if chckLoggingInfo has not created the entry.
   */
  public void updateLoggingObj(String userName, String scenName) {
    try {
      String[] arrScenName = scenName.split("/");
      TestAssetUtility testAssetUtility = new TestAssetUtility();
      String workPath = testAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenName[0], arrScenName[1]);
      scenName = ((userName.equals("dorrerio")) ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName)+ "/" + scenName;
      
      synchronized (scenLoggingMap) {
      log.debug("scenarioName = {}, scenLoggingMap = {}", scenName, scenLoggingMap);
      
      HashMap<String, Long> map = scenLoggingMap.get(scenName);
      if(map == null) {
        log.error("map is empty for the scen name = {}", scenName);
        return;
      }
      
      Long storedTimestamp = map.get("ts");
      // The time is refreshed only when a "ts" value already exists; otherwise the entry is left
      // unchanged.
      if(storedTimestamp != null) {
        String scenPath = scenFileUtil.getScenarioConfPath(workPath + "scenarios/", arrScenName[2], false) + "scenario.json";
        Long lastModifiedTime = getFileLastModifiedTime(scenPath);
        
        map.put("ts", lastModifiedTime);
        scenLoggingMap.put(scenName, map);
        log.debug("scenLoggingMap = {} ", scenLoggingMap);
      }
      }
    } catch (Exception e) {
      log.trace("Exception is = {}", e);
    }
  }

  /**
   * Called when a session closes the scenario. It lowers the open counter by one, clamped at zero,
   * and removes the entry when the counter reaches zero. For example, counter 2 becomes 1 and
   * stays in the map; counter 1 becomes 0 and is removed.
   */
  public void deleteLoggingInfo(String scenName, String userName) {
    try {
      scenName = ((userName.equals("dorrerio")) ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName)+ "/" + scenName;
      synchronized (scenLoggingMap) {
      if(scenLoggingMap.containsKey(scenName)) {
        HashMap<String, Long> map = scenLoggingMap.get(scenName);
        if(map == null) {
          scenLoggingMap.remove(scenName);
        }
        
        long counter = map.get("counter");
        counter -= 1;
        
        if(counter < 0)
          counter = (long) 0;
        
        if(counter == 0) {
          scenLoggingMap.remove(scenName);
        } else {
          map.put("counter", counter);
          scenLoggingMap.put(scenName, map);
        }
      }
      log.debug("scenLoggingMap = {}", scenLoggingMap);
      }
    } catch (Exception e) {
      log.trace("Exception is = {}", e);
    }
  }

  /**
   * Returns a text snapshot of the shared map, taken under the same lock the other methods use.
   */
  public String printLoggingMap() {
    synchronized (scenLoggingMap) {
    return scenLoggingMap.toString();
    }
    
  }
  /**
   * Returns the file's last-modified time in milliseconds, or -1 when the file does not exist.
   */
  public Long getFileLastModifiedTime(String filePath) {
    Long lastModifiedTime = (long) -1; 
    try {
      File f = new File(filePath);
      
      if(!f.exists()) {
        log.debug("File name = {} doesn't exists", filePath);
        return lastModifiedTime;
      }
      
      lastModifiedTime = f.lastModified();
    } catch (Exception e) {
      log.trace("Exception is = {}", e);
    }
    return lastModifiedTime;
  }

  /**
   * Collects parameter names declared in a script's registrations.spec. productKey supplies the
   * user name before its first ":", e.g. "user1:abc" gives "user1". The script path must have
   * exactly three parts, project/subproject/script. A missing script folder or spec file, or a
   * failed read, gives an empty or partial list.
   */
  public ArrayList<String> getParameterListFromScript(String scriptPath, String productKey) {
    ArrayList<String> paramNameList = new ArrayList<String>();
    try {
      String userName = productKey.split(":", 2)[0];
      
      String[] pathArr = scriptPath.split("/");
      String fileDir = null;
      if(pathArr.length == 3) {
        fileDir = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), 
            pathArr[0] , pathArr[1]) + "/scripts/" + pathArr[2];
      }
      if(fileDir == null) {
        return paramNameList;
      }
      
      File f = new File(fileDir);
      if(!f.exists()) {
        return paramNameList;
      }
      
      f = new File(fileDir + "/registrations.spec");
      try (BufferedReader br = new BufferedReader(new FileReader(f))) {
      String str;
      while((str = br.readLine()) != null) {
        // Lines are trimmed before the test, so indented declarations also match.
        if(str.trim().startsWith("nsl_decl_var")) {
          int endIndex = str.indexOf(")");
          
          // Takes the text between the first "(" and the first ")", e.g. "nsl_decl_var(UserId);"
          // gives "UserId".
          String parameterName = str.substring(str.indexOf("(") + 1, endIndex);
          paramNameList.add(parameterName);
        }
      }
      }
    } catch (Exception e) {
    }
    return paramNameList;
  }

  /**
   * This method is for getting RTC logs
   * @param testRun
   * @return
   */
  public ArrayList<LinkedHashMap<String, String>> getRtcLogs(int testRun) {
    // Parses the runtime-change log of one test run into ordered maps with the keys Source,
    // Status, Time, Owner, AppliedBy, Keyword and Description. Returns an empty list when the log
    // does not exist.
    ArrayList<LinkedHashMap<String, String>> al = new ArrayList<LinkedHashMap<String, String>>();
    LinkedHashMap<String, String> hm = null;
    
    FileReader fr = null;
    BufferedReader br = null;
    String line = null;
    try {
      // For test run 1234 this reads logs/TR1234/runtime_changes/runtime_changes_all.log under the
      // work path.
      String filePath = Config.getWorkPath() + "/logs/TR" + testRun + "/" +runTimeDirPath + "/"+ runTimeChangesLogFile;
      File f = new File(filePath);
      if(!f.exists())
        return al;
    
      fr = new FileReader(filePath);
      br = new BufferedReader(fr);
      
      while((line = br.readLine()) != null) {
        hm = new LinkedHashMap<String, String>();
        line = line.trim();
        // Blank lines and "#" comment lines are skipped.
        if(line.startsWith("#") || line.length() == 0)
          continue;
        
        String[] words = line.split("\\|");
        // Lines with fewer than seven "|" fields are skipped. Fields after the seventh are
        // ignored.
        if(words.length < 7)
          continue;
        hm.put("Source", words[0]);
        hm.put("Status", words[1]);
        hm.put("Time", words[2]);
        hm.put("Owner", words[3]);
        hm.put("AppliedBy", words[4]);
        hm.put("Keyword", words[5]);
        hm.put("Description", words[6]);
        
        al.add(hm);
      }
    }
    catch (Exception e) {
      Log.errorLog(className, "getRtcLog","", "", "error in reading runtime logs");
      // A read error returns the rows parsed before the failure.
      return al;
    }
    finally {
      // br is non-null only after both readers were created, so closing both here is needed only
      // in that case.
      if(br != null) {
        try {
          br.close();
          fr.close();
        }
        catch (IOException e) {
          Log.errorLog(className, "getRtcLog","", "", "error in rtc closing stream");
        }
      }
    }
    return al;
  }

  /**
   * Returns a scenario's HTTP response-code overrides as {"data":[{"mode","code","text"}]}.
   * Returns an empty data array when the scenario has no http_response_codes.dat.
   */
  public JSONObject getResponseLoad(String userName, String data) {
    JSONArray jarr = new JSONArray();
    JSONObject objData = new JSONObject();
    try {
      HashSet<String> codeSet = new HashSet<String>();
      String[] arrData = data.split("/");
      TestAssetUtility testAssetUtility = new TestAssetUtility();
      String workPath = testAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrData[0], arrData[1]);

      String path = scenFileUtil.getScenarioConfPath(workPath + "scenarios/", arrData[2], false);

      // A ".conf" result means a single-file scenario, whose override file lives under
      // scenarios/<name>/. Otherwise the file name is appended to the returned directory path.
      path = path.endsWith(".conf") ? (workPath + "scenarios/" + arrData[2] + "/http_response_codes.dat") : path + "http_response_codes.dat";
      File file = new File(path);
      String line = "";
      if(file.exists()) {
        try (BufferedReader readerScenFile = new BufferedReader(new FileReader(file))) {

        while((line = readerScenFile.readLine()) != null) {
          if(!line.startsWith("#")) {
            String[] splitLine = rptUtilsBean.split(line, "|");
            // HashSet.add returns false for a code already seen, so only the first line for each
            // code is kept.
            if(codeSet.add(splitLine[1])) {
              JSONObject jobj = new JSONObject();
              // A first field of "0" gives mode false; any other value gives true. For example
              // "1|404|Not Found" becomes mode true, code "404", text "Not Found".
              jobj.put("mode", !(splitLine[0].equals("0"))); //If true, UI mode is Ignore else Fail
              jobj.put("code", splitLine[1]);
              jobj.put("text", splitLine[2]);
              jarr.add(jobj);
            }
          }
        }
      }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    objData.put("data", jarr);
    return objData;
  }
  
  /**
   * Same output shape as getResponseLoad, read from the system-wide sys/http_response_codes.dat. A
   * missing file is caught, and the "data" array stays empty.
   */
  public JSONObject getSystemResponseLoad() {
    JSONArray jarr = new JSONArray();
    JSONObject objData = new JSONObject();
    try {
      HashSet<String> codeSet = new HashSet<String>();

      String path = Config.getWorkPath() + "/sys/http_response_codes.dat";
      File file = new File(path);
      try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
      String line = "";
      while((line = reader.readLine()) != null) {
        if(!line.startsWith("#")) {
          String[] splitLine = rptUtilsBean.split(line, "|");
          if(codeSet.add(splitLine[1])) {
            JSONObject jobj = new JSONObject();
            jobj.put("mode", !(splitLine[0].equals("0"))); //If true, UI mode is Ignore else Fail
            jobj.put("code", splitLine[1]);
            jobj.put("text", splitLine[2]);
            jarr.add(jobj);
          }
        }
      }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    objData.put("data", jarr);
    return objData;
  }

  /**
   * Merges user-edited response codes into the scenario's override file, creating the file and its
   * folder when needed. The JSON payload carries "scenName" and a "data" array of {code, mode,
   * text}, where mode is a Boolean. Existing codes are replaced in place and new ones appended,
   * and the whole file is rewritten. Returns "Data Added Successfully", or "" on any exception.
   */
  public String setUserDefinedResponseLoadData(String userName, String data) {
    try {
      String separtor = "|";
      boolean isAppend = true;
      JSONParser parser = new JSONParser();
      JSONObject jobj = (JSONObject) parser.parse(data);
     String projSubproj = (String) jobj.get("scenName");
     String[] arrScenName = projSubproj.split("/");
     TestAssetUtility testAssetUtility = new TestAssetUtility();
    String workPath = testAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenName[0], arrScenName[1]);
    String path = scenFileUtil.getScenarioConfPath(workPath + "scenarios/", arrScenName[2], false);
    path = path.endsWith(".conf") ? (workPath + "scenarios/" + arrScenName[2] + "/http_response_codes.dat") : path + "http_response_codes.dat";
    File file = new File(path);
    // If the file is missing, its folder is created first, using the directory form of the
    // scenario path, and then the empty file.
    if(!file.exists()) {
      String scenDirPath = scenFileUtil.getScenarioConfPath(workPath + "scenarios/", arrScenName[2], true);
      File newDir = new File(scenDirPath);
      if(!newDir.isDirectory()) {
        if(newDir.mkdirs()) {
          file.createNewFile();
        }
      } else {
        file.createNewFile();
      }
     }
      
      StringBuffer str = new StringBuffer();
      JSONArray jarr = (JSONArray) jobj.get("data");

      //dat file
      File readFile = new File(path);
      try (BufferedReader readBuffer = new BufferedReader(new FileReader(readFile))) {
      String line = "";
      while((line = readBuffer.readLine()) != null) {
        // "#" lines are not copied into the rewritten file; only data lines are kept.
        if(!line.startsWith("#")) {
          boolean isCodeReplaced = false;
          String[] splitArr = rptUtilsBean.split(line, (separtor));
          for(int i = 0; i < jarr.size(); i++) {
            JSONObject tmpObj = (JSONObject) jarr.get(i);
            // On a code match the incoming entry is written instead of the old line. It is then
            // removed from jarr, so it is not appended again at the end. Example: file line
            // "0|500|x" with incoming {code:"500", mode:true, text:"y"} becomes "1|500|y".
            if(splitArr[1].equals((String) tmpObj.get("code"))) {
              str.append(((boolean) tmpObj.get("mode")) ? 1 : 0).append(separtor).append(tmpObj.get("code")).append(separtor).append(tmpObj.get("text")).append(System.lineSeparator());
              jarr.remove(i);
              isCodeReplaced = true;
              break;
            }
          }
          if(!isCodeReplaced) {
            str.append(line).append(System.lineSeparator());
          }
        }
      }
      }
      // Whatever remains in jarr matched no existing line and is appended in request order.
      if(jarr.size() > 0) {
        for(int i = 0; i < jarr.size(); i++) {
          JSONObject tmpObj = (JSONObject) jarr.get(i);
          str.append(((boolean) tmpObj.get("mode")) ? 1 : 0).append(separtor).append(tmpObj.get("code")).append(separtor).append(tmpObj.get("text")).append(System.lineSeparator());
        }
      }
      isAppend = false;
      //Write data into Buffer
      BufferedWriter writer = new BufferedWriter(new FileWriter(path));
      writer.write(str.toString());
      writer.close();

      return "Data Added Successfully";

    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Deletes the scenario's override file so the scenario falls back to having none. Returns "Reset
   * successful" when the delete works and "" when the file was missing or could not be deleted.
   */
  public String resetResponseLoadData(String userName, String scenName) {
    String[] arrScenName = scenName.split("/");
    TestAssetUtility testAssetUtility = new TestAssetUtility();
    String workPath = testAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenName[0], arrScenName[1]);
    String path = scenFileUtil.getScenarioConfPath(workPath + "scenarios/", arrScenName[2], false);
    path = path.endsWith(".conf") ? (workPath + "scenarios/" + arrScenName[2] + "/http_response_codes.dat") : path + "http_response_codes.dat";
    File file = new File(path);
    String msg = "";
    if(file.exists()) {
      if(file.delete()) {
        msg = "Reset successful";
        File dir = new File(path);
        if(dir.exists() && dir.delete())
          return msg;
      }
    }

    return msg;
  }

  /**
   * Removes the response codes named by the keys of the payload's "arrMap" from the scenario's
   * override file. All other lines are kept. Returns a success message, "" when the file does not
   * exist, or an error message on exception.
   */
  public String deleteUserDefinedResponseLoadData(String userName, String data) {
    String msg = "";
    try {
      JSONParser parser = new JSONParser();
      JSONObject jobj = (JSONObject) parser.parse(data);
      String projSubproj = (String) jobj.get("scenName");
      String[] arrScenName = projSubproj.split("/");
      TestAssetUtility testAssetUtility = new TestAssetUtility();
      String workPath = testAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), arrScenName[0], arrScenName[1]);

      String path = scenFileUtil.getScenarioConfPath(workPath + "scenarios/", arrScenName[2], false);

      path = path.endsWith(".conf") ? (workPath + "scenarios/" + arrScenName[2] + "/http_response_codes.dat") : path + "http_response_codes.dat";
      File file = new File(path);
      StringBuffer sb = new StringBuffer();
      // json-simple's JSONObject extends HashMap, which is what lets the parsed "arrMap" object be
      // used through this HashMap cast.
      HashMap<String, HashMap<String, String>> arrMap = (HashMap<String, HashMap<String, String>>) jobj.get("arrMap");
      if(file.exists()) {
        File readFile = new File(path);
        try (BufferedReader readBuffer = new BufferedReader(new FileReader(readFile))) {
        String line = "";
        while((line = readBuffer.readLine()) != null) {
          // Unlike the merge in setUserDefinedResponseLoadData, "#" lines are kept here.
          if(line.startsWith("#")) {
            sb.append(line);
            sb.append(System.lineSeparator());
              continue;
          }

          String[] lineArr = line.split("\\|");
          // Lines that do not split into exactly three fields are kept unchanged; they are never
          // treated as codes.
          if(lineArr.length != 3) {
            sb.append(line);
            sb.append(System.lineSeparator());
            continue;
          }

          // A line whose code is a key in arrMap is dropped; the values under that key are not
          // read.
          if(arrMap.containsKey(lineArr[1])) {
            continue;
          }
          sb.append(line);
          sb.append(System.lineSeparator());
        }
        }
        BufferedWriter writer = new BufferedWriter(new FileWriter(path));
        writer.write(sb.toString());
        writer.close();
        msg = "Response code deleted successfully.";
      }
    } catch (Exception e) {
      e.printStackTrace();
      msg = "Error in deleting response code.";
    }
    return msg;
  }

  /**
   * Finds the summary.top row whose first field equals testRun and returns one field chosen by
   * fieldKey. Only "profile" is supported: it parses field 25 as JSON and returns its "profile"
   * value. Other keys, or no matching row, give "".
   */
  public String getFieldFromSummaryTop(String testRun, String fieldKey) throws IOException {
    String path = Config.getWorkPath() + "/logs/TR" + testRun + "/summary.top";
    File file = new File(path);
    try (BufferedReader br = new BufferedReader(new FileReader(file))) {
    String line = "";
    while((line = br.readLine()) != null) {
      String[] arr = line.split("\\|");
      if(arr[0].equals(testRun)) {
        String fieldValue = "";
        switch(fieldKey) {
          case "profile":
            fieldValue = arr[25];
            JSONParser parser = new JSONParser();
            JSONObject object = new JSONObject();
            try {
              object = (JSONObject) parser.parse(fieldValue);

            } catch (ParseException e) {
              // A parse failure leaves an empty object, so the lookup below returns null rather
              // than "".
              log.error("Exception in parsing object in summary.top = {}", e);
            }

            fieldValue = (String) object.get("profile");
            break;
          default:
            fieldValue = "";
        }
        return fieldValue;
      }
    }
    }
    return "";
  }
  
  /**
   * Returns field 1 of the summary.top row whose first field equals testRun, or "" when no row
   * matches. A missing file throws IOException to the caller.
   */
  public String scenarioNameFromSummaryTop(String testRun) throws IOException{
	  String path = Config.getWorkPath() + "/logs/TR" + testRun + "/summary.top";
	    File file = new File(path);
	    try (BufferedReader br = new BufferedReader(new FileReader(file))) {
	    String line = "";
	    while((line = br.readLine()) != null) {
	      String[] arr = line.split("\\|");
	      if(arr[0].equals(testRun)) {
	    	  return  arr[1];
	      }				  
	    }
	    }
	    return "";
  }
  /**
   * Reports whether second-level authorization is active. It reads the stored "encryptedMode
   * encryptedPass" line and compares it with the encrypted forms of "0" and "000000", both
   * produced by the same external command. It reports mode "0" and "s" false when the stored mode
   * equals the encrypted "0" or the stored password equals the encrypted default; otherwise mode
   * "1" and "s" true.
   */
  public JSONObject isSecLvlAuth() {
    String encryptedFilePath = Config.getWorkPath() + "/sys/.twoStepAuth";
    JSONObject result = new JSONObject();
    String encryptedMode = "";
    String encryptedPass = "";
    String encryptedModeZeroValue = "";
    String encryptedDefaultPass = "";
    File file = new File(encryptedFilePath);
    try {     
      Vector vec = executeCmd("nsu_two_step_encrypt", "0");
      if(vec.size() > 0) {
        encryptedModeZeroValue = vec.get(0).toString();
      } else {
        result.put("s", false);
        result.put("m", "Error in authorization");
      }
      vec = executeCmd("nsu_two_step_encrypt", "000000");
      if(vec.size() > 0) {
        encryptedDefaultPass = vec.get(0).toString();
      } else {
        result.put("s", false);
        result.put("m", "Error in authorization");
      }
      
      // Only the last line of the file counts, since each line overwrites both values. A line
      // without a space leaves the password from an earlier line, or "".
      try (BufferedReader br = new BufferedReader(new FileReader(file))) {
      String str = "";
      while((str = br.readLine()) != null) {
        String[] strArr = str.split(" ");
        encryptedMode = strArr[0];
        if(strArr.length > 1){
           encryptedPass = strArr[1];         
        }
      }
      }
      if(encryptedMode.equals(encryptedModeZeroValue)){
        result.put("s", false);
        result.put("mode", "0");
      } else if(encryptedPass.equals(encryptedDefaultPass)){
        result.put("s", false);
        result.put("mode", "0");
      } else{
          result.put("s", true);
          result.put("mode", "1");         
      }  
    } catch(Exception e) {
      e.printStackTrace();
    }
    return result;
  }
  /**
   * Decrypts the submitted password with the private key, encrypts it with the external command
   * and compares it with the stored password. Login is refused while the stored password is still
   * the encrypted default "000000". The result always carries "s" and, unless an exception occurs,
   * a message in "m".
   */
  public JSONObject secLvlAuth(String password) {
    JSONObject result = new JSONObject();
    try{
       AsymmetricEncryption encryption = new AsymmetricEncryption();
       password = encryption.decryptText(password, getPrivateKey(password));
       String encryptedFilePath = Config.getWorkPath() + "/sys/.twoStepAuth";
       String encryptedMode = "";
       String encryptedPass = "";
       String encryptedDefaultPass = "";
       Vector vec = executeCmd("nsu_two_step_encrypt", "000000");
       if(vec.size() > 0) {
         encryptedDefaultPass = vec.get(0).toString();
       } else {
         result.put("s", false);
         result.put("m", "Error in authorization");
       }
       File file = new File(encryptedFilePath);
       try (BufferedReader br = new BufferedReader(new FileReader(file))) {
       String str = "";
       while((str = br.readLine()) != null) {
         String[] strArr = str.split(" ");
         encryptedMode = strArr[0];
         if(strArr.length > 1){
            encryptedPass = strArr[1];  
         }
       }
       }
       // A stored password equal to the encrypted default is refused even if the user typed
       // "000000", forcing a password change first.
       if(!(encryptedDefaultPass.equals(encryptedPass))){
         Vector vec1 = executeCmd("nsu_two_step_encrypt", password);
         if(vec1.size() > 0) {
           if(vec1.get(0).toString().equals(encryptedPass)){
             result.put("s", true);
             result.put("m", "Authorization successfull");
           } else {
              result.put("s", false);
              result.put("m", "Authorization failed");
            }
         } else {
           result.put("s", false);
           result.put("m", "Error in authorization");
         }
       } else{
         result.put("s", false);
         result.put("m", "To authenticate change default password");
       }
    } catch(Exception e){
       e.printStackTrace();
    }                
    return result;
  }
  /**
   * Saves the second-level authorization settings. It turns the feature on or off and optionally
   * sets a new password, after checking the current password against the stored one. All three
   * passwords arrive encrypted and are decrypted with the private key first. The file is rewritten
   * as a single "encryptedMode encryptedPass" line.
   */
  public JSONObject saveSecLvlAuthData(JSONObject jobj) {
    String curPass = jobj.get("curPass").toString();
    String newPass = jobj.get("newPass").toString();
    String confirmPass = jobj.get("confirmPass").toString();
    // "isSecLvlAuth" equal to "1" means the caller wants the feature turned on; any other value
    // turns it off.
    boolean mode = jobj.get("isSecLvlAuth").toString().equals("1");
    JSONObject result = new JSONObject();
    try{
      AsymmetricEncryption encryption = new AsymmetricEncryption();
      curPass = encryption.decryptText(curPass, getPrivateKey(curPass));
      newPass = encryption.decryptText(newPass, getPrivateKey(newPass));
      confirmPass = encryption.decryptText(confirmPass, getPrivateKey(confirmPass));
      // Enabling is refused while the current password is the default "000000" and no new password
      // is given.
      if(mode && newPass.equals("") && curPass.equals("000000")){
        result.put("s", false);
        result.put("m", "Change default password to enable Second Level Authorization feature.");
        return result;
      }
      String encryptedFilePath = Config.getWorkPath() + "/sys/.twoStepAuth";
      String encryptedMode = "";
      String encryptedPass = "";
      File file = new File(encryptedFilePath);
      BufferedReader br = new BufferedReader(new FileReader(file));
      String str = "";
      while((str = br.readLine()) != null) {
        String[] strArr = str.split(" ");
        encryptedMode = strArr[0];
        if(strArr.length > 1) {
          encryptedPass = strArr[1];
        }
      }
      br.close();
      Vector vecCmdOut = executeCmd("nsu_two_step_encrypt", curPass);
      if(vecCmdOut.size() > 0) {
        // Authorized when the encrypted current password matches the stored one. It is also
        // authorized when no password is stored yet and the stored mode equals the encrypted "0",
        // as in a first-time setup.
        if(vecCmdOut.get(0).toString().equals(encryptedPass) || (encryptedPass.equals("") && executeCmd("nsu_two_step_encrypt", "0").get(0).toString().equals(encryptedMode))) {
          String encryptedModeToWrite = mode ? "1" : "0";
          Vector vecCmdOut1 = executeCmd("nsu_two_step_encrypt", encryptedModeToWrite);
          if(vecCmdOut1.size() > 0){
            encryptedModeToWrite = vecCmdOut1.get(0).toString();
          } else{
            result.put("s", false);
            result.put("m", "Error in authorization");
            return result;
          }
          // The new password replaces the current one only when it is non-empty and equals the
          // confirmation; otherwise the current password is stored again.
          String encryptedPassToWrite = curPass;
          if(newPass.equals(confirmPass) && !newPass.equals("")){
            encryptedPassToWrite = newPass;
          }
          Vector vecCmdOut2 = executeCmd("nsu_two_step_encrypt", encryptedPassToWrite);
          if(vecCmdOut2.size() > 0){
            encryptedPassToWrite = vecCmdOut2.get(0).toString();
          } else{
            result.put("s", false);
            result.put("m", "Error in authorization");
            return result;
          }
          // The writer truncates the file, so after a save it holds exactly one line, the one the
          // readers above expect.
          BufferedWriter bw = new BufferedWriter(new FileWriter(file));
          bw.write(encryptedModeToWrite + " " + encryptedPassToWrite);
          bw.close();
          result.put("s", true);
          result.put("m", "Settings saved successfully");
        }
        else{
          result.put("s", false);
          result.put("m", "Authorization failed");
        }
      } else{
        result.put("s", false);
        result.put("m", "Error in authorization");
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    return result;
  }
  /**
   * Loads the private key stored in .privateKey under webapps/sys/config/.EncryptionKeyPair.
   * Returns null when the folder or file is missing or the file is empty. Otherwise it turns the
   * key text into a PrivateKey with AsymmetricEncryption.
   */
  public PrivateKey getPrivateKey(String password)throws Exception {
    String encryptionKeyPath = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";
    
    File encryptionKeys = new File(encryptionKeyPath);
    File privateKey = new File(encryptionKeyPath + "/.privateKey");

    String privateKeyString = null;

    if (encryptionKeys.exists() && privateKey.exists())
      privateKeyString = FileUtils.readFileToString(privateKey);

    if (privateKeyString == null || privateKeyString.length() == 0)
    {
      Log.errorLog(className, "secLvlAuth", "", "", "Private Keys not available. Ignoring Decrpytion. encryptionKeyPath = " + encryptionKeyPath);
      return null;
    }
    else
    {
      Log.debugLogAlways(className, "secLvlAuth", "", "", "Private key found at " + encryptionKeyPath);

      AsymmetricEncryption encryption = new AsymmetricEncryption();
      // get private key to decrypt password
      PrivateKey privateKeyObj = encryption.getPrivateKeyByStringKey(privateKeyString);
      
      Log.debugLogAlways(className, "secLvlAuth", "", "", "Private key loaded");
      
      return privateKeyObj;
    }
  }
  /**
   * Runs cmd with one argument through Runtime.exec, using the environment built by getEnv. It
   * returns every stdout line in order. Errors and non-zero exit codes are only logged, so callers
   * must judge success from the returned lines.
   */
  public Vector executeCmd(String cmd, String args)
  {
    DataInputStream dt = null;

    Vector vecCmdOutput = new Vector();
    int exitValue = 0, exitCommandValue = 0;
    String osname = System.getProperty("os.name").trim().toLowerCase();
    // The array form passes args to the program as one argument, without shell splitting, e.g.
    // {"nsu_two_step_encrypt", "000000"}.
    String[] command = {cmd, args};
    
    try
    {
      Process child  = Runtime.getRuntime().exec(command, env);
      dt = new DataInputStream(child.getInputStream());
      String str;

      while ((str = dt.readLine()) != null)
      {
        Log.cmdLog(className, "executeCmd", "Output", "", "str: " + str);
        vecCmdOutput.add(str);
        // On Windows, stop after two lines of nsu_start_test output without waiting for the process
        if(cmd.startsWith("nsu_start_test") && osname.startsWith("win") && vecCmdOutput.size() >= 2) {
          return vecCmdOutput;
        }
      }
      try
      {
        // waitFor returns the exit code. A non-zero code is logged with the output gathered so
        // far, and the output is still returned.
        if((exitValue = child.waitFor()) == 0) {
          if ((exitValue = child.exitValue()) != 0)
            Log.errorLog(vecCmdOutput.toString(), "executeCmd", "", "", "Error in cmd" + cmd);
        }else {
          Log.errorLog(vecCmdOutput.toString(), "executeCmd", "", "", "Error in cmd" + cmd);
        }
        exitCommandValue = exitValue;
      }
      catch (InterruptedException e1)
      {
        Log.errorLog(vecCmdOutput.toString(), "executeCmd", "", "", "Error in cmd" + cmd);
      }
    }
    catch (Exception e)
    {
      Log.errorLog(vecCmdOutput.toString(), "executeCmd", "", "", "Error in cmd" + cmd);
    }

    return vecCmdOutput;
  }

  /**
   * Saves each uploaded file part to destinationPath, then sets its owner and permissions. A
   * ".zip", ".tar" or ".tar.gz" upload is extracted in place, and owner and permissions are set
   * again on each top-level extracted entry. Returns the test-run number read from the extraction
   * output, "" when nothing was extracted, or "error" for a rejected extension or any exception.
   */
  public String getFileDataFromFile(HttpServletRequest request, HttpServletResponse response, String destinationPath) throws ServletException, IOException {
    FileItemFactory factory = new DiskFileItemFactory();
    ServletFileUpload upload = new ServletFileUpload(factory);
    ServletOutputStream out = null;
    String trNum = "";
    
    try {
      List items = upload.parseRequest(request);
      Iterator iter = items.iterator();
      while(iter.hasNext()) {
        FileItem item = (FileItem) iter.next();

        String fileName = item.getName();
        
        if(fileName == null)
          continue;
        
        // Keeps only the last name component of the client-supplied file name, e.g.
        // "dir/sub/data.zip" becomes "data.zip".
        fileName = new File(fileName.trim()).getName();
        
        if(fileName != null)
        {
          try
          {
            String[] nameParts = fileName.split("\\.");
            // Takes the last dot-separated part, uppercased: "data.tar.gz" gives "GZ". A name with
            // no dot has one part, so index 1 does not exist; that throws, and the catch rejects
            // the upload.
            String fileExt = nameParts[Math.max(1, nameParts.length - 1)].toUpperCase();
            // Extensions that are not constants of the enum make valueOf throw, and the catch
            // returns "error".
            VaildExtensionForUpload uploadExtension  = VaildExtensionForUpload.valueOf(fileExt);
          
            if(!uploadExtension.isFileExtensionIsValid())
            {
              String json = "";
              return "error";
         
            }  
          }  
          catch (Exception e) {
            Log.errorLog("", "filter", "", "", ""+ fileName +" is not supported"); 
            String json = "";
            return "error";
          }
        }

        if(item.isFormField())
          continue;

        String fileNameWithPath = destinationPath + "/" + fileName;
        File disk = new File(fileNameWithPath);
        item.write(disk);
        
        rptUtilsBean.ChangeOwnerOfFile(fileNameWithPath, "netstorm");
        rptUtilsBean.ChangePermissionOfFile(fileNameWithPath, "777");

        // The entry names are read before extraction, because the unzip and untar helpers delete
        // the archive afterwards.
        Set<String> archiveEntryNames = getEntryListOfFiles(fileNameWithPath);

        // Other file types are only saved. trNum is overwritten by each archive, so with several
        // archives the last one's result is returned.
        if(fileName.endsWith(".zip"))
          trNum = unzipDirAndFiles(fileNameWithPath, destinationPath, "root", false);
        else if (fileName.endsWith(".tar.gz") || fileName.endsWith(".tar"))
          trNum = unTarFiles(fileNameWithPath, destinationPath, "netstorm");
        
        if(archiveEntryNames.size() > 0) {
          Iterator<String> itr = archiveEntryNames.iterator();
          while(itr.hasNext()) {
            String fileNameToChange = itr.next();
            rptUtilsBean.ChangeOwnerOfFile(destinationPath + "/" + fileNameToChange, "netstorm");
            rptUtilsBean.ChangePermissionOfFile(destinationPath + "/" + fileNameToChange, "775");
          }
        }
      }
      return trNum;
    } catch (Exception e) {
      e.printStackTrace();
      return "error";
    }
  }
  /**
   * Returns the top-level names in a .zip, .tar or .tar.gz archive. A directory contributes its
   * first path segment, and a file is added with its full name unless its first segment was
   * already recorded. For entries "dir/", "dir/a.txt" and "top.txt" the result is {"dir",
   * "top.txt"}. If a file entry comes before its directory entry, both are added.
   */
  private Set<String> getEntryListOfFiles(String fileNameWithPath) {
    Set<String> dirNameSet = new HashSet<String>(); 
    try {
      if(fileNameWithPath.endsWith(".zip")) {

          try (ZipFile zipFile = new ZipFile(fileNameWithPath)) {

          Enumeration<? extends ZipEntry> entries = zipFile.entries();

          while(entries.hasMoreElements()) {
              ZipEntry entry = entries.nextElement();

              if(entry.isDirectory()) {
                dirNameSet.add(entry.getName().split("/")[0]);
              } else {
                String dirName = entry.getName().split("/")[0];
                if(dirNameSet.contains(dirName))
                  continue;
                dirNameSet.add(entry.getName());
              }
          }
          }
      } else if(fileNameWithPath.endsWith(".tar")){
        try (InputStream is = new FileInputStream(fileNameWithPath)) {
        // ArchiveStreamFactory creates a tar reader for the plain ".tar" stream; the ".tar.gz"
        // branch adds a gzip layer first.
        TarArchiveInputStream tarInputStream = (TarArchiveInputStream) new ArchiveStreamFactory().createArchiveInputStream("tar", is);
        TarArchiveEntry entry = null;
        while ((entry = tarInputStream.getNextEntry()) != null) {
          if(entry.isDirectory()) {
            dirNameSet.add(entry.getName().split("/")[0]);
          } else {
            String dirName = entry.getName().split("/")[0];
            if(dirNameSet.contains(dirName))
              continue;
            dirNameSet.add(entry.getName());
          }
        }
        tarInputStream.close();
        }
      } else if(fileNameWithPath.endsWith(".tar.gz")) {

        try (InputStream gzFile = new FileInputStream(fileNameWithPath)) {
          GzipCompressorInputStream gzIn = new GzipCompressorInputStream(new BufferedInputStream(gzFile));

          TarArchiveInputStream tarIn = new TarArchiveInputStream(gzIn);

          TarArchiveEntry entry = null;

          while((entry = tarIn.getNextEntry()) != null) {
              if(entry.isDirectory()) {
                dirNameSet.add(entry.getName().split("/")[0]);
              } else {
                String dirName = entry.getName().split("/")[0];
                if(dirNameSet.contains(dirName))
                  continue;
                dirNameSet.add(entry.getName());
              }
          }
          tarIn.close();
      }
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    return dirNameSet;
  }
  
  /**
   * Creates destPath, extracts the zip into it with overwrite, and deletes the archive. It returns
   * the test-run number taken from the first output line of unzip, "ERROR" when that line does not
   * start with "TR", or an error message. isToAddWorkPath prefixes destPath with the work path.
   */
  public String unzipDirAndFiles(String pathOfZippedFile, String destPath, String userName, boolean isToAddWorkPath) 
  {
    if(isToAddWorkPath)
      destPath = Config.getWorkPath() + destPath;
    
    Vector vecCmdOutput = null;
    String cmdName = "";
    String errMsg = "";
    try 
    {
      String osName = System.getProperty("os.name").trim().toLowerCase();
      CmdExec cmdExec = new CmdExec();

      cmdName = "mkdir";
      // "-p" creates missing parents, and "--" stops option parsing, so a path beginning with "-"
      // is still read as a path.
      vecCmdOutput = cmdExec.getResultByCommand(cmdName, new String[] {"-p", "--", destPath}, 1, userName, null);
      
      if (vecCmdOutput == null) 
      {
        Log.errorLog(className, "unzipDirAndFiles", "", "", "null result is coming in executing command mkdir -p " + destPath);
        return "Error in unzip file";
      }
      else 
      {
        // The helper signals failure with a last output line starting "ERROR"; a null result is
        // treated as a failure too.
        if (vecCmdOutput.size() > 0 && ((String) vecCmdOutput.lastElement()).startsWith("ERROR")) 
        {
          Log.errorLog(className, "unzipDirAndFiles", "", "", "Error in executing command mkdir -p " + destPath);
          return "Error in unzip file";
        }
      }
      String trNum = "";

      cmdName = "unzip";

      // -o -> overwrite
      vecCmdOutput = cmdExec.getResultByCommand(cmdName, new String[] {"-o", pathOfZippedFile, "-d", destPath}, 1, "root", null);

      if (vecCmdOutput == null) 
      {
        Log.errorLog(className, "unzipDirAndFiles", "", "", "null result is coming in executing command unzip " + pathOfZippedFile + " -d " + destPath);
        errMsg = "Unable to unzip file to - '" + destPath + "'";
        return errMsg;
      }
      else 
      {
        if (vecCmdOutput.size() > 0 && ((String) vecCmdOutput.lastElement()).startsWith("ERROR")) 
        {
          Log.errorLog(className, "unzipDirAndFiles", "", "", "Error in executing command unzip " + pathOfZippedFile + " -d " + destPath);
          errMsg = "Unable to unzip file to - '" + destPath + "'";
          return errMsg;
        }
      }
      
      // The first two characters and the last character are removed, e.g. a seven-character
      // "TR12345" gives "1234".
      if(vecCmdOutput.get(0).toString().startsWith("TR"))
      {
        trNum = vecCmdOutput.get(0).toString().substring(2, vecCmdOutput.get(0).toString().length() - 1) ;
      }  
      else
      {  
         trNum = "ERROR";
      }
      // The archive is deleted only after a successful unzip; the error paths above leave it in
      // place.
      File tmpFile = new File(pathOfZippedFile);
      
      if(tmpFile.exists())
        tmpFile.delete();
      
      return trNum;
    } 
    catch (Exception e) 
    {
      Log.errorLog(className, "unzipDirAndFiles ", "", "", "Exception :-");
      Log.stackTraceLog(className, "unzipDirAndFiles ", "", "", "Exception - ", e);
    }
    // "" after an exception; errMsg is still empty at that point unless an error path had set it.
    return errMsg;
  }
  
  /**
   * This method untar tar.gz fIles to provided destination
   * @param fileNameWithPath
   * @param destinationPath
   * @return
   *///tar -zxvf test.tar.gz -C myfile/ 
  public String unTarFiles(String fileNameWithPath, String destinationPath, String user) 
  {
    // Chooses the tar flags from the file name, runs tar, reads the test-run number from the first
    // output line and deletes the archive. It returns the number, "ERROR" when that line does not
    // start with "TR", or "Error in untar file." on failure.
    try 
    {
      String trNum = "";
      String strCmdName = "tar";
      String[] strCmdArgs = null;
      
      // Any name ending in ".gz" gets gzip decompression. The destination is joined to "-C" as one
      // token, e.g. "-C/tmp/x".
      if(fileNameWithPath.trim().endsWith(".gz"))
        strCmdArgs = new String[] {"-xvzf", fileNameWithPath, "-C" + destinationPath};
      else
        strCmdArgs = new String[] {"-xvf", fileNameWithPath, "-C" + destinationPath};

      CmdExec cmdExec = new CmdExec();
      Vector vecCmd = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 1, "root", "root");
      
      if (vecCmd.size() > 0 && ((String) vecCmd.lastElement()).startsWith("ERROR")) 
      {
        Log.errorLog(className, "unTarFiles", "", "", "Error in untar file " + fileNameWithPath + " , to " + destinationPath);
        return "Error in untar file.";
      }
      
      // Uses the same "TR" rule as unzipDirAndFiles: the first two characters and the last
      // character of the first line are dropped. Empty output makes get(0) throw, which the catch
      // below turns into an error message.
      if(vecCmd.get(0).toString().startsWith("TR"))
      {
        trNum = vecCmd.get(0).toString().substring(2, vecCmd.get(0).toString().length() - 1) ;
      }  
      else
      {  
         trNum = "ERROR";
      }
      
      File file = new File(fileNameWithPath);
      file.delete();
      
      return trNum;
    } 
    catch (Exception e) 
    {
      Log.errorLog(className, "unTarFiles ", "", "", "Exception :-");
      Log.stackTraceLog(className, "unTarFiles ", "", "", "Exception - ", e);
      return "Error in untar file.";
    }
    
  }
  
  /**
   * This method import testrun in report
   * @param trNum
   * @param userName
   * @return
   */
  public String importTestrun(String trNum, String userName) 
  {
    // Runs the import command for one test run with the arguments " -u <user> -t <trNum>", e.g. "
    // -u user1 -t 1234". Any output at all counts as "success"; empty output or an exception gives
    // "error".
    try 
    {
      CmdExec cmdExec = new CmdExec();
      
      String cmdArgs = " -u " + userName + " -t " + trNum;
        
      Vector vecCmdOut = cmdExec.getResultByCommand("nsi_import_trun", cmdArgs, 0, null, "root");
      
      if(vecCmdOut.size() == 0)
      {
        return "error";
      }
      return "success";
    } 
    catch (Exception e) {
      Log.stackTraceLog(className, "importTestrun ", "", "", "Exception - ", e);
    }
    return "error";
  }

  /**
   * Builds a ScenRequestParam with scenario mode "0" and a sample scenario name. Nothing else is
   * called, so running it produces no output.
   */
  public static void main(String[] arg)
  {
    new ScenarioUtility();

    ScenRequestParam param = new ScenRequestParam();

    param.setScenMode("0");
    param.setScenName("default/default/test");
  }
}
