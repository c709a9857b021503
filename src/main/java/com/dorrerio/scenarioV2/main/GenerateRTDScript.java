/*
 * Builds RDT test scripts on disk from JSON requests. generateScript reads script and device
 * details and copies an optional action JSON into the work directory. It checks the target
 * folder's depth, clears any earlier folder, and then either runs an external C-script generator
 * or writes a Java flow file built from a header buffer, a per-page or per-action body and a
 * footer buffer. Checkpoint lines build up in the checkPointBuffer field while pages are processed
 * and are appended to registrations.spec at the end, next to userDeviceData.seq and a
 * scriptsInfo.txt entry. createManuallyRDT_script is a second path that builds a flow from page
 * and action JSON through parsePageObj and parseAction. It shares the isLaunchApp, appNameNative
 * and sessionStarted fields with them, so state from one call on an instance carries into the
 * next.
 */
package com.dorrerio.scenarioV2.main;

import com.dorrerio.scenarioV2.dto.ActionDTO;
import com.dorrerio.scenarioV2.dto.NativeAppDTO;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

/**
 * Holds the request key names, the device-type codes and the per-instance state shared by both
 * script-building paths.
 */
public class GenerateRTDScript {

  /**
   * JSON key names read from the request; the first three name top-level objects and the rest are
   * keys inside scriptDetails or a page entry.
   */
  private String SCRIPT_DETAIL = "scriptDetails";
  private String PAGE_DETAIL = "pageDetails";
  private String DEVICE_DETAILS = "rdtDeviceDetail";
  private String PROJECT_NAME = "projectName";
  private String SUB_PROJECT_NAME = "subProjectName";
  private String SCRIPT_NAME = "scriptName";
  private String RDT_TYPE = "rdtType";
  private String JSON_FILE_PATH = "jsonFilePath";
  private String RDT_SCRIPT_TYPE = "rdtScriptType";
  private String APP_NAME = "appName";
  private String EXISTING_SCRIPT_PATH = "existingScriptPath";
  private String URL = "url";
  private String PAGE_NAME = "pageName";
  private String CHECK_POINT_TYPE = "checkPointType";
  private String CHECK_POINT_STRING = "checkPointString";
  /**
   * Device-type codes compared with the parsed rdtType value: 11 selects the desktop fields and 10
   * selects the mobile fields.
   */
  private int DESKTOP_TYPE = 11;
  private int MOBILE_TYPE = 10;
  private String CAV_MON_APP_ID = "cavmonAppId";
  private String PROXY_PORT = "proxyPort";
  /**
   * Exact script-type labels compared with rdtScriptType; any other value, such as "URL", falls
   * through to the URL-mode branches.
   */
  private String NATIVE = "Native App";
  private String CLICK_TYPE = "Click Script";
  /**
   * Collects nsl_web_find lines from every createCheckpointAPI call; generateScript appends its
   * contents to registrations.spec, and no method here empties it.
   */
  private StringBuffer checkPointBuffer = new StringBuffer();
  /**
   * Set true when a Native App request reaches createManuallyRDT_script; parsePageObj then emits
   * app-launch code instead of reading isOpenWebUrl.
   */
  private boolean isLaunchApp = false;
  /**
   * App name from a Native App request; it is written into the flow as dto.setApp_name when
   * non-blank.
   */
  private String appNameNative = "";
  /**
   * Reset per createManuallyRDT_script call so that only the first parsePageObj call emits
   * ns_start_session.
   */
  private boolean sessionStarted = false;
  
  public GenerateRTDScript()
  {
    
  }
  
  /**
   * Entry point for the main path: parses the request, picks the existing-script, C-script or
   * Java-flow route, and returns a map with "status" ("success" or "Failed") and "Reason"; any
   * exception becomes a Failed map instead of being thrown.
   */
  @SuppressWarnings("unchecked")
  public HashMap<String, String> generateScript(String strData)
  {
    
    HashMap<String, String> statusMap = new HashMap<String, String>();
    
    try 
    {
      JSONParser parser = new JSONParser();
      JSONObject requestJson = null;
      
    // A malformed request makes parse throw, and the outer catch turns that into the generic
    // Failed result.
    requestJson = (JSONObject) parser.parse(strData);
      JSONObject scriptDetails = (JSONObject) requestJson.get(SCRIPT_DETAIL);
      String projectName = (String) scriptDetails.get(PROJECT_NAME);
      String subProjectName = (String) scriptDetails.get(SUB_PROJECT_NAME);
      String scriptName = (String) scriptDetails.get(SCRIPT_NAME);
      String flowName = "flow";
      String rtdType = (String) scriptDetails.get(RDT_TYPE);
      String jsonFilePath = (String) scriptDetails.get(JSON_FILE_PATH);
      String destPathForJson = "";
      
      String rdtScriptType = (String) scriptDetails.get(RDT_SCRIPT_TYPE);
      String appName = (String) scriptDetails.get(APP_NAME);
      String existingScriptPath = (String) scriptDetails.get(EXISTING_SCRIPT_PATH);
      String cavmonAppIdName = (String) scriptDetails.get(CAV_MON_APP_ID);
      String proxyPortNum = (String) scriptDetails.get(PROXY_PORT);
      
      // Copy json file into the work directory
      if(new File(jsonFilePath).exists()) {
        InputStream is = null;
        OutputStream os = null;
        
        File dir = new File(Config.getWorkPath()+"RDT/jsonFiles/");
        if(!dir.exists())
          dir.mkdirs();
        
        // Keeps the text after the last '/': "/tmp/in/actions.json" gives "actions.json", and a
        // path with no '/' is kept whole because lastIndexOf returns -1 and substring starts at 0.
        String jsonFileName = jsonFilePath.substring(jsonFilePath.lastIndexOf("/") + 1, jsonFilePath.length());
        String destPath = Config.getWorkPath()+"RDT/jsonFiles/"+jsonFileName;
        destPathForJson = destPath;
        File jsonFile = new File(destPath);
        // Removes an earlier copy so the new file starts empty, because createNewFile does nothing
        // when the file already exists.
        if(jsonFile.exists())
          jsonFile.delete();
        
        jsonFile.createNewFile();    
        
        try {
          is = new FileInputStream(jsonFilePath);
          os = new FileOutputStream(destPath);
          // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
          byte[] buffer = new byte[1024];
          int length;
          while ((length = is.read(buffer)) > 0) {
              os.write(buffer, 0, length);
          }
        }
        finally {
          is.close();
          os.close();
        }
      }
   
      // Trimmed before parsing, so " 10 " becomes 10; a non-numeric value throws
      // NumberFormatException and ends in the Failed result.
      int rtd = Integer.parseInt(rtdType.trim());
      
      System.out.println(scriptName);
      
      // Target folder for a new script, workPath/scripts/<project>/<subProject>/<script>.
      String scriptPath = Config.getWorkPath() + "/scripts/" + projectName + "/" + subProjectName + "/"+scriptName;
      
      JSONArray pageDetailsObject = (JSONArray) requestJson.get(PAGE_DETAIL);
      
      JSONObject deviceDetailsObj = null;
      // Missing device details leave deviceDetailsObj null; only the ubuntu check below tolerates
      // that.
      try {
        deviceDetailsObj = (JSONObject) requestJson.get(DEVICE_DETAILS);
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
      
      // Stays "" without device details, so the Ubuntu C-script branch cannot be taken.
      String os = "";
      if(deviceDetailsObj != null)
        os = (String) deviceDetailsObj.get("os");
      
      // Existing-script route: it rewrites only userDeviceData.seq (the true flag skips
      // registrations.spec), generates no flow and adds no scriptsInfo entry.
      if(existingScriptPath != null) {
        
        String destPath = Config.getWorkPath ()+"/scripts/" + existingScriptPath + "/";
        // Rejects any path not exactly three levels under scripts before anything is written
        // there.
        if(!isScriptFolder(destPath)) {
          statusMap.put("status", "Failed");
          statusMap.put("Reason", "Invalid script name.");
          return statusMap;
        }
        createRegistrationSpecData(deviceDetailsObj, destPath, rtd, rdtScriptType, appName, true, proxyPortNum);
        
        statusMap.put("status", "success");
        statusMap.put("Reason", "Changes made successfully.");
        return statusMap;
      }
      
      // Checked before deletion so that deleteScriptDirectory only runs on a folder of the
      // project/subProject/script shape.
      if(!isScriptFolder(scriptPath)) {
        statusMap.put("status", "Failed");
        statusMap.put("Reason", "Invalid script name.");
        return statusMap;
      }
      
      // A failed delete is only logged; generation continues over whatever remains.
      if(new File(scriptPath).exists()) {
        try {
          deleteScriptDirectory(new File(scriptPath));
        } catch (Exception e) {
          System.out.println("Exception occurs while deleting file ....................." + scriptPath);
          e.printStackTrace();
        }
      }
      
      // A desktop request on Ubuntu goes to the external C-script generator; every other
      // combination gets a Java flow file.
      if(rtd == DESKTOP_TYPE &&  os.toLowerCase().equals("ubuntu")) {
        statusMap = generateCtypeScript(pageDetailsObject, rtd, projectName, subProjectName, scriptName, flowName);
        if(statusMap.get("status").equals("Failed"))
          return statusMap;
      }
      else{
        statusMap = createSeleniumTypeJavaScript(deviceDetailsObj, pageDetailsObject, rtd, projectName, subProjectName, scriptName, flowName, destPathForJson, rdtScriptType, appName, cavmonAppIdName, proxyPortNum);
        if(statusMap.get("status").equals("Failed"))
          return statusMap;
      }
      
      // Records the script in scriptsInfo.txt only after a successful build, keyed by
      // project/subProject/script.
      settingScriptEntryInScriptInfoFile(projectName+"/"+subProjectName+"/"+scriptName, rdtScriptType, rtd);
      String destPath = Config.getWorkPath() + "/scripts/" + projectName + "/" + subProjectName + "/"+scriptName+"/";
      System.out.println("The check point buffer - " + checkPointBuffer.toString());
      // Appended after the nsl_static_var line that createRegistrationSpecData wrote, so
      // checkpoints follow the data declaration; on the C-script route the file holds only
      // checkpoints.
      writeDataToFile(destPath+"/registrations.spec", checkPointBuffer, true);
      // Hands the whole script folder to a fixed owner and group after all files are written.
      rptUtilsBean.ChangeOwnerOfFile(destPath, "dorrerio", "dorrerio");
      return statusMap;
    }
    catch(Exception ex) {
      statusMap.put("status", "Failed");
      statusMap.put("Reason", "Exception occurs while creating script.");
      ex.printStackTrace();
    }
    return statusMap;
  }
  
  /**
   * Keeps one line per script in scriptsInfo.txt in the form name|RDT|scriptType|rdt, for example
   * "default/default/s1|RDT|Native App|10"; errors are only logged.
   */
  private void settingScriptEntryInScriptInfoFile(String scriptName, String rdtScriptType, int rdt) {
    
    // Removes any existing entry of the script from scriptsInfo.txt and appends the new one.
    try {
      File file = new File(Config.getWorkPath()+"/scripts/scriptsInfo.txt");
      File tempFile = new File(Config.getWorkPath()+"/scripts/scriptsInfo_temp.txt");
      FileOutputStream fos;
 
      // A new file starts with a '#' header line that validatingExistingScript skips.
      if(!file.exists()) {
        
        System.out.println("File doesnot exists, so going to create scriptsInfo.txt");
        file.createNewFile();
        fos = new FileOutputStream(file, true);
        fos.write(("#ScriptName|ScriptType|RdtType|DeviceType" + "\n").getBytes());
      }
      else {
        System.out.println("File already exists");
        
        // Copying all other entries into a temp file 
        BufferedReader reader = new BufferedReader(new FileReader(file));
        BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile));
        String currentLine;

        while((currentLine = reader.readLine()) != null) {
          // Matching on the name plus '|' keeps "p/s/ab" when removing "p/s/a".
          if(currentLine.startsWith(scriptName + "|")) continue;
          writer.write(currentLine + "\n");
        }
        writer.close(); 
        reader.close(); 
        // The original must be deleted before renameTo can move the temp file onto its name.
        file.delete(); 
        tempFile.renameTo(file);
        fos = new FileOutputStream(file, true);
      }
      
      // Appended last, so the newest entry is always at the end of the file.
      fos.write((scriptName + "|RDT|" + rdtScriptType + "|" + rdt + "\n").getBytes());
      fos.close();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns "VALID" only when a non-'#' line has exactly four fields equal to the path, "RDT", the
   * script type and the device-type number; a missing file, no match or a read error all give
   * "INVALID".
   */
  private String validatingExistingScript(String existingScriptPath, JSONObject deviceDetailObj, int rdt, String rdtScriptType) {
    
    try {
      String dumpFilePath = Config.getWorkPath()+"/scripts/scriptsInfo.txt";
      File dumpFile = new File(dumpFilePath);
      String line = "";
      if(dumpFile.exists()) {
       
        System.out.println("scriptsInfo.txt file exists");
        FileReader fr = new FileReader(dumpFilePath);
        BufferedReader br = new BufferedReader(fr);
        
        while ((line = br.readLine()) != null){
          if(!line.startsWith("#")) {
            // The pipe is escaped because split takes a regular expression.
            String[] arr = line.split("\\|");
            if(arr.length == 4 && arr[0].equals(existingScriptPath) && arr[1].equals("RDT") && arr[2].equals(rdtScriptType)) {
              System.out.println("file exists and length 4 and rdtScriptType matched");
              // The device type is compared as text, so rdt 10 must match a field of exactly "10".
              if(arr[3].equals(Integer.toString(rdt))) {
                System.out.println("file exists and length 4 and rdtScriptType matched and device type matched");
                return "VALID";
              }
            }
          }
        }
        
        return "INVALID";
      }
      else
        return "INVALID";
        
    }
    catch(Exception ex) {
      ex.printStackTrace();
      return "INVALID";
    }
    
  }
  
  
  /**
   * Turns one page's checkPointArray into nsl_web_find lines and adds them to the shared
   * checkPointBuffer; a bad entry is logged and skipped.
   */
  private void createCheckpointAPI(JSONObject object) {
    
    try{
      String pageName = (String) object.get(PAGE_NAME);
      JSONArray checkPointArr = (JSONArray) object.get("checkPointArray");
      // Creating check point api
      checkPointBuffer.append(createCheckPointBuffer(checkPointArr, pageName).toString());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Builds arguments like -s p/s/n -F flow -u home:url1,cart:url2 and runs nsu_gen_cscript; a
   * first output line starting with "Error" fails with that line, and empty output is reported as
   * an already existing script.
   */
  @SuppressWarnings("unchecked")
  private HashMap<String, String> generateCtypeScript(JSONArray pageDetailsArr, int rtd, String projectName, String subProjectName, String scriptName, String flowName) {
    
    HashMap<String, String> statusMap = new HashMap<String, String>();
    
    try {
      String cmdArgs = "-s " + projectName + "/" + subProjectName + "/" + scriptName + " -F " + flowName + " -u ";
      
      // Checkpoints are collected for every page even though the command itself receives only the
      // names and URLs.
      for(int i = 0; i< pageDetailsArr.size(); i++) {
        JSONObject object = (JSONObject) pageDetailsArr.get(i);
        
        createCheckpointAPI(object);
        
        String pageName = (String) object.get(PAGE_NAME);
        String url = (String) object.get(URL);
        
        // The first pair is added without a comma, so the list is comma-separated with no leading
        // separator.
        if(i == 0)
          cmdArgs = cmdArgs + pageName + ":" + url;
        else
          cmdArgs = cmdArgs + "," + pageName + ":" + url;
      }
      
      // The whole argument string is wrapped in double quotes before it is passed to CmdExec.
      cmdArgs = "\"" + cmdArgs + "\"";
      System.out.println("cmdArgs - " + cmdArgs);
      CmdExec cmdExec = new CmdExec();
      Vector vecCmdOutput = cmdExec.getResultByCommand("nsu_gen_cscript", cmdArgs, 1, "dorrerio", "dorrerio");
      
      // Only the first output line decides success; later lines are ignored.
      if(vecCmdOutput != null && vecCmdOutput.size()>0) {
        String firstOutputLine = (String) vecCmdOutput.get(0);
        if(firstOutputLine.trim().startsWith("Error")) {
          statusMap.put("status", "Failed");
          statusMap.put("Reason", firstOutputLine);
        }
        else {
          statusMap.put("status", "success");
          statusMap.put("Reason", "Script " + projectName + "/" + subProjectName + "/" + scriptName + " created successfully.");
        }
      }
      else {
        statusMap.put("status", "Failed");
        statusMap.put("Reason", "Script " + projectName + "/" + subProjectName + "/" + scriptName + " is already available.");
      }
    }
    catch(Exception e) {
      statusMap.put("status", "Failed");
      statusMap.put("Reason", "Exception occurs while creating script.");
      e.printStackTrace();
    }
    return statusMap;
  }
  
  /**
   * True only for a mobile request whose browserName, trimmed and lower-cased, equals "iphone";
   * any other input or any exception gives false.
   */
  private boolean checkForIosDeviceType(JSONObject deviceDetailsObject, int rdt) {
    
    try {
      if(rdt != MOBILE_TYPE || deviceDetailsObject.get("browserName") == null)
        return false;
      
      String browserName = (String) deviceDetailsObject.get("browserName");
      if(!browserName.trim().toLowerCase().equals("iphone"))
        return false;
      
      return true;
    }
    catch(Exception ex) {
      ex.printStackTrace();
      return false;
    }
    
  }
  
  /**
   * Flow body for the pageDetails route: for each page it emits a transaction, a GET web_url,
   * start_page, open_url, end_page with 60000 and 2000 as arguments, the end of the transaction
   * and a 10.0 think time, in that order.
   */
  private StringBuffer getAndroidTypeNewPageBuffer(JSONObject deviceDetailsObject, JSONArray pageDetailsArr) {
    
    StringBuffer buffer = new StringBuffer();
    
    try {
      for(int i = 0; i < pageDetailsArr.size(); i++) {
        
        JSONObject object = (JSONObject) pageDetailsArr.get(i);
        String pageName = (String) object.get(PAGE_NAME);
        String url = (String) object.get(URL);
        
        createCheckpointAPI(object);
        
        // The transaction opens before the page and closes after it, so the transaction status
        // comes from ns_end_page.
        buffer.append(getIndentLevel(8) + "nsApi.ns_start_transaction(\"" + pageName + "\");\n\n");
        buffer.append(getIndentLevel(8) + "nsApi.ns_web_url(\"" + pageName + "\",\"URL=" + url + "\",\"Method=GET\");\n");
        buffer.append(getIndentLevel(8)+"ns_start_page(\""+pageName+"\");"+"\n");
        buffer.append(getIndentLevel(8) + "ns_open_url(\"" + url + "\");\n");
        buffer.append(getIndentLevel(8) + "pageStatus = ns_end_page(\"" + pageName + "\", \"" + url + "\", 60000, 2000 );"+"\n\n");
        buffer.append(getIndentLevel(8) + "nsApi.ns_end_transaction(\"" + pageName + "\", pageStatus);\n\n");
        buffer.append(getIndentLevel(8)+"nsApi.ns_page_think_time(10.0);"+"\n\n");
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return buffer;
  }

  /**
   * Flow body for the action-JSON route: one block of generated calls per action. A validation
   * failure returns a buffer that holds only the error message, and createSeleniumTypeFlowFile
   * recognises it by exact text, so a new message must also be added to that comparison.
   */
  @SuppressWarnings("unchecked")
  private StringBuffer getAndroidTypeNewPageBufferFromJSON(JSONObject deviceDetailsObject, ArrayList<NativeAppDTO> pageDetailsArr, String rdtScriptType) {
    
    StringBuffer buffer = new StringBuffer();
    try {
      
      for(int i = 0; i < pageDetailsArr.size(); i++) {
        
        String action = pageDetailsArr.get(i).getAction();
        String url = pageDetailsArr.get(i).getUrl();
        String pageName = pageDetailsArr.get(i).getPage_name();
        String xpath = pageDetailsArr.get(i).getXpath();
        String data = pageDetailsArr.get(i).getData();
        boolean captureHar = pageDetailsArr.get(i).getHar();
        String id = pageDetailsArr.get(i).getId();
        String cssPath = pageDetailsArr.get(i).getCsspath();
        String snapShots = pageDetailsArr.get(i).getSnapShots();
        String[] attributes = pageDetailsArr.get(i).getAttributes();
        String appPackage = pageDetailsArr.get(i).getAppPackage();
        String appActivity = pageDetailsArr.get(i).getAppActivity();
        boolean trans = pageDetailsArr.get(i).getTrans();
        boolean startTx = pageDetailsArr.get(i).isStartTX();
        boolean endTx = pageDetailsArr.get(i).isEndTX();
        String checkPointActionStatus = pageDetailsArr.get(i).getCheckpoint_status();
        String checkPointString = pageDetailsArr.get(i).getCheckpoint_str();
        String checkPointType = pageDetailsArr.get(i).getCheckpoint_cond();

        // Wraps the action's single checkpoint in the page-object shape that createCheckpointAPI
        // reads; only checkPointArray is read there.
        JSONObject object = new JSONObject();
        JSONObject checkTempObject = new JSONObject();
        checkTempObject.put(CHECK_POINT_TYPE, checkPointType);
        checkTempObject.put(CHECK_POINT_STRING, checkPointString);
        checkTempObject.put("checkPointActionStatus", checkPointActionStatus);
        
        JSONArray checkTempArray = new JSONArray();
        checkTempArray.add(checkTempObject);
        
        JSONArray checkPointArray = new JSONArray();
        checkPointArray.add(checkTempObject);
        object.put("checkPointArray", checkPointArray);
        object.put("checkTempArray", checkTempArray);
        
        object.put(PAGE_NAME, pageName);
        object.put(URL, url);
        
        // The checkpoint is recorded before validation, so an action rejected below has already
        // added its line to checkPointBuffer.
        createCheckpointAPI(object);
          
        // Each supported action type is checked for its required fields; browse needs a non-blank
        // url.
        if(action.equals("browse") && (url == null || url.trim().equals(""))) {
          buffer = new StringBuffer();
          buffer.append("Browse action must contain valid url.");
          return buffer;
        }
        if(action.equals("launchApp") && (appActivity == null || appActivity.equals("") || appPackage == null || appPackage.equals(""))) {
          buffer = new StringBuffer();
          buffer.append("App Activity and app package cannot be blank.");
          return buffer;
        } 
        // closePopup is accepted with either a non-blank xpath or a non-blank id.
        if(action.equals("closePopup") && (xpath == null || xpath.trim().equals("")) && (id==null||id.trim().equals(""))) {
          buffer = new StringBuffer();
          buffer.append("Close Popup action must contain valid xpath or id.");
          return buffer;
        }

        // input needs non-blank data plus either an xpath or an id, so the ns_send_keys call below
        // always ends with a VALUES argument.
        if(action.equals("input") && (data == null || data.trim().equals("") || ((xpath == null || xpath.trim().equals("")) && (id==null || id.trim().equals(""))))) {
          buffer = new StringBuffer();
          buffer.append("Input action must contain valid data and xpath or id.");
          return buffer;
        }

        // click needs a non-blank xpath, so the ns_click call below always ends with an XPATH
        // argument.
        if(action.equals("click") && (xpath == null || xpath.trim().equals(""))) {
          buffer = new StringBuffer();
          buffer.append("Click action must contain valid xpath.");
          return buffer;
        }
        
        // Double quotes become single quotes so the value cannot end the generated Java string
        // literal, for example //a[@id="x"] becomes //a[@id='x'].
        if(xpath != null && !xpath.trim().equals("")) {
          if(xpath.contains("\""))
            xpath = xpath.replaceAll("\"", "'");
        }
        
        if(cssPath != null && !cssPath.trim().equals("")) {
          if(cssPath.contains("\""))
            cssPath = cssPath.replaceAll("\"", "'");
        }
        
        // trans wraps the action in both transaction calls, while startTx and endTx open or close
        // a transaction that spans several actions.
        if(trans || startTx) 
          buffer.append(getIndentLevel(8) + "pageStatus = nsApi.ns_start_transaction(\"" + pageName + "\");\n");
        
        if(trans) 
          buffer.append(getIndentLevel(8) + "nsApi.ns_web_url(\"" + pageName + "\",\"URL=" + url + "\",\"Method=GET\");\n");
        
        // HAR page markers: Native App needs only a page name, while other types also need a URL;
        // a value of "-" counts as blank.
        if(captureHar) {
          if(rdtScriptType.equals(NATIVE) && pageName != null && !pageName.trim().equals("") && !pageName.equals("-"))
            buffer.append(getIndentLevel(8)+"ns_start_page(\""+pageName+"\");"+"\n");
          else if(!rdtScriptType.equals(NATIVE) && pageName != null && !pageName.trim().equals("") && !pageName.equals("-") && url != null && !url.trim().equals("") && !url.equals("-"))
            buffer.append(getIndentLevel(8)+"ns_start_page(\""+pageName+"\", \""+url+"\");"+"\n");
        }
        
        // Native App browse actions pass the page name to ns_open_url, and other types pass the
        // URL.
        if(action.equals("browse")) {
          if(rdtScriptType.equals(NATIVE))
            buffer.append(getIndentLevel(8) + "ns_open_url(" + "\"" + pageName + "\");\n");
          else          
            buffer.append(getIndentLevel(8) + "ns_open_url(" + "\"" + url + "\");\n");
        }
        
        // launchApp opens a page named after the action and then starts the app from its package
        // and activity.
        if(action.equals("launchApp")) {
          buffer.append(getIndentLevel(8) + "ns_start_page(\""+pageName+"\");\n");
          buffer.append(getIndentLevel(8) + "ns_launch_app(\"" + appPackage + "\", \"" + appActivity + "\");\n");
        }
          
        // The close target depends on the script type: ID for Native App and XPATH for Click
        // Script; other types emit no call.
        if(action.equals("closePopup")) {
          if(rdtScriptType.equals(NATIVE))
            buffer.append(getIndentLevel(8) + "ns_close_alert(\"ID=" + id + "\");\n\n");
          if(rdtScriptType.equals(CLICK_TYPE))
            buffer.append(getIndentLevel(8) + "ns_close_alert(\"XPATH=" + xpath + "\");\n\n");
        }
        else if(action.equals("input")) {
          
          // Attributes are declared as a local String[] named <pageName>_attributes before the
          // call that refers to it by name.
          if(attributes != null) {
            buffer.append(getIndentLevel(8) + "String[] " + pageName + "_attributes = " + getAttributeString(attributes) + ";\n");
          }
            
          // Optional arguments follow in a fixed order, each with a trailing comma: page, URL, ID,
          // XPATH, CSSPATH, SNAPSHOTS, ATTRIBUTES, then VALUES closes the call.
          buffer.append(getIndentLevel(8) + "ns_send_keys(");
          
          if(pageName != null && !pageName.equals("") && !pageName.equals("-"))
            buffer.append("\"" + pageName + "\", ");
          
          if(url != null && !url.trim().equals("") && !url.equals("-"))
            buffer.append("\"URL=" + url + "\", ");
          
          if(id != null && !id.trim().equals("") && !id.equals("-"))
            buffer.append("\"ID=" + id + "\", ");
          
          if(xpath != null && !xpath.trim().equals("") && !xpath.equals("-"))
            buffer.append("\"XPATH=" + xpath + "\", ");
          
          if(cssPath != null && !cssPath.trim().equals("") && !cssPath.equals("-"))
            buffer.append("\"CSSPATH=" + cssPath + "\", ");
          
          if(snapShots != null && !snapShots.trim().equals("") && !snapShots.equals("-"))
            buffer.append("\"SNAPSHOTS=" + snapShots + "\", ");
          
          if(attributes != null)
            buffer.append("\"ATTRIBUTES=" + pageName + "_attributes\", ");
          
          // Validation above guarantees non-blank data, so this branch always closes the call.
          if(data != null && !data.trim().equals("")){
            buffer.append("\"VALUES=" + data + "\");\n ");
          }
        }
        else if(action.equals("click")) {
          
          // Same optional argument order as for input, without the XPATH argument, which comes
          // last here and closes the call.
          if(attributes != null) {
            buffer.append(getIndentLevel(8) + "String[] " + pageName + "_attributes = " + getAttributeString(attributes) + ";\n");
          }
          
          buffer.append(getIndentLevel(8) + "ns_click(");
          
          if(pageName != null && !pageName.equals("") && !pageName.equals("-"))
            buffer.append("\"" + pageName + "\", ");
          
          if(url != null && !url.trim().equals("") && !url.equals("-"))
            buffer.append("\"URL=" + url + "\", ");
          
          if(id != null && !id.trim().equals("") && !id.equals("-"))
            buffer.append("\"ID=" + id + "\", ");
          
          if(cssPath != null && !cssPath.trim().equals("") && !cssPath.equals("-"))
            buffer.append("\"CSSPATH=" + cssPath + "\", ");
          
          if(snapShots != null && !snapShots.trim().equals("") && !snapShots.equals("-"))
            buffer.append("\"SNAPSHOTS=" + snapShots + "\", ");
          
          if(attributes != null)
            buffer.append("\"ATTRIBUTES=" + pageName + "_attributes\", ");
          
          // Always taken for click, because validation rejected a blank xpath.
          if(xpath != null && !xpath.trim().equals("")){
            buffer.append("\"XPATH=" + xpath + "\");\n ");
          }
        }
        
        // Mirrors the start_page conditions so that each started page is ended with the same
        // arguments.
        if(captureHar) {
          if(rdtScriptType.equals(NATIVE) && pageName != null && !pageName.trim().equals("") && !pageName.equals("-"))
            buffer.append(getIndentLevel(8)+"pageStatus = ns_end_page(\""+pageName+"\");\n");
          else if(!rdtScriptType.equals(NATIVE) && pageName != null && !pageName.trim().equals("") && !pageName.equals("-") && url != null && !url.trim().equals("") && !url.equals("-"))
            buffer.append(getIndentLevel(8)+"pageStatus = ns_end_page(\""+pageName+"\", \""+url+"\");\n");
        }
        // Closes the transaction with the latest pageStatus.
        if(trans || endTx) 
          buffer.append(getIndentLevel(8) + "pageStatus =  nsApi.ns_end_transaction(\"" + pageName + "\", pageStatus);\n\n");
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return buffer;
  }
  
  /**
   * Renders an array as a Java initializer, for example ["a","b"] gives {"a" ,"b" }; an exception
   * gives "{}".
   */
  private String getAttributeString(String[] attributes) {
    
    String attributeStringValue = "{";
    
    try {
      
      if(attributes != null && attributes.length > 0) {
        for(int i = 0; i < attributes.length; i++) {
          
          attributeStringValue = attributeStringValue + "\"" + attributes[i] + "\" ";
          if(i < attributes.length-1)
            attributeStringValue = attributeStringValue + ",";
        }
        
        attributeStringValue = attributeStringValue + "}";
      }
      
     return attributeStringValue;
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
        
    return "{}";
  }
  
  /**
   * Emits the flow class header and the device DTO setup, ending with ns_start_session, which the
   * body relies on having run.
   */
  @SuppressWarnings("unchecked")
  private StringBuffer getFlowUpperPartBuffer(String flowName, int rdt, String rdtScriptType, JSONObject deviceDetailsObject, String cavMonAppId) {
    
    StringBuffer buffer = new StringBuffer();
    try {
      
      buffer.append("import com.dorrerio.dto.*;\n");
      buffer.append("import com.dorrerio.rdt.*;\n");
      
      buffer.append("\npublic class " +flowName+" extends RDT implements NsFlow\n");
      buffer.append("{\n");
      buffer.append(getIndentLevel(4)+"public int execute(NSApi nsApi) throws Exception"+"\n");
      buffer.append(getIndentLevel(4)+"{"+"\n");
      buffer.append(getIndentLevel(8)+"int pageStatus = 0;"+"\n");
      
      buffer.append(getIndentLevel(8)+"RDTDeviceTestingDataDto dto = new RDTDeviceTestingDataDto();"+"\n");
      
      if(rdt == MOBILE_TYPE)
        buffer.append(getIndentLevel(8)+"dto.setTestingDeviceType(MOBILE);"+"\n");
      else
        buffer.append(getIndentLevel(8)+"dto.setTestingDeviceType(DESKTOP);"+"\n");
      
      // Mode numbers chosen by script type: 10 for Native App, 5 for Click Script and 0 for
      // anything else.
      if(rdtScriptType.equals(NATIVE))
        buffer.append(getIndentLevel(8)+"dto.setMode(10);"+"\n"); //For native application
      else if(rdtScriptType.equals("Click Script"))
        buffer.append(getIndentLevel(8)+"dto.setMode(5);"+"\n");//For click
      else
        buffer.append(getIndentLevel(8)+"dto.setMode(0);"+"\n");//For url
      
      // The network type is copied as given into a string literal.
      String networkType = (String)deviceDetailsObject.get("networktype");
      buffer.append(getIndentLevel(8)+"dto.setNetworkType(\"" + networkType + "\");"+"\n");
      
      // The monitor app id is written only for Native App scripts with a non-blank id.
      if(cavMonAppId != null && !cavMonAppId.equals("") && rdtScriptType.equals(NATIVE)) 
          buffer.append(getIndentLevel(8)+"dto.setCavMonitorAppId(\""+cavMonAppId+"\");"+"\n");
      
      buffer.append(getIndentLevel(8)+"ns_start_session(dto, nsApi);" + "\n\n");
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return buffer;
  }
  
  
  /**
   * Closes the session and the execute method, matching the braces opened in the header.
   */
  private StringBuffer getFlowLowerPartBuffer() {
    
    StringBuffer buffer = new StringBuffer();

    try {
      
      buffer.append(getIndentLevel(8)+"ns_end_session();"+"\n");
      buffer.append(getIndentLevel(8)+"return 0;" + "\n");    
      buffer.append(getIndentLevel(4)+"}" + "\n");
      buffer.append("}" + "\n");
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return buffer;
  }
  
  /**
   * Returns one nsl_web_find line per checkpoint that has non-blank text; for example type "1"
   * with action status "0" gives FAIL=FOUND, ActionOnFail=CONTINUE, while other type values give
   * NOTFOUND.
   */
  public StringBuffer createCheckPointBuffer(JSONArray checkPointArray, String pageName) {
    
    StringBuffer checkBuffer = new StringBuffer();
    
    try {
      
      for(int i = 0; i< checkPointArray.size(); i++) { 
        
        String fail = "NOTFOUND";
        String actionOnFail = "CONTINUE";
        JSONObject checkPointObject = (JSONObject) checkPointArray.get(i);
        String checkPointStr = (String) checkPointObject.get(CHECK_POINT_STRING);
        if((checkPointStr == null || checkPointStr.trim().equals(""))) continue;
        
          // Created for replacing \n \r \b and so on with its escape sequence.
          checkPointStr.replace("\n", "\\n");
          System.out.println("Before handleSpecialChars - " + checkPointStr);
          // The converted text is what goes into TEXT="...", so it must already be safe inside
          // that quoted field.
          checkPointStr = rptUtilsBean.handleSpecialChars(checkPointStr);
          System.out.println("After handleSpecialChars - " + checkPointStr);
          
          // Writing the checks with type
          String typeVal = (String) checkPointObject.get("checkPointType");
          // A missing checkPointType or checkPointActionStatus throws here, and the catch ends the
          // loop, keeping only the lines built so far.
          if(typeVal.equals("1")) fail = "FOUND";
          
          // Writing the checks with action on fail
          String actionVal = (String) checkPointObject.get("checkPointActionStatus");
          if(actionVal.equals("1")) actionOnFail = "STOP";
          checkBuffer.append("nsl_web_find(TEXT=\"" + checkPointStr + "\", PAGE=" + pageName + ", FAIL="+fail+", ActionOnFail=" + actionOnFail + ");" + "\n");  
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return checkBuffer;
  }
  
  /**
   * Creates the script skeleton through ScriptFlowUtils, fills in flow.java, then writes the
   * registration and device data; returns the same status and Reason map as generateScript.
   */
  private HashMap<String, String> createSeleniumTypeJavaScript(JSONObject deviceDetailsObject, JSONArray pageDetailsArr, int rtd, String projectName, String subProjectName, String scriptName, String flowName, String jsonFilePath, String rdtScriptType, String appName, String cavMonAppId, String proxyPort) {
    
    HashMap<String, String> statusMap = new HashMap<String, String>();
    
    try {
      
      ScriptFlowUtils scriptFlowUtils = new ScriptFlowUtils();
      // A false result is reported as an already existing script, and no files are written.
      if(scriptFlowUtils.createScript(projectName, subProjectName, scriptName, flowName, "java")) {
        
        // Any result other than "OK" is an error message that becomes the Reason.
        String status = createSeleniumTypeFlowFile(deviceDetailsObject, pageDetailsArr, rtd, projectName, subProjectName, scriptName, flowName, jsonFilePath, rdtScriptType, cavMonAppId);
        if(!status.equals("OK")) {
          statusMap.put("status", "Failed");
          statusMap.put("Reason", status);
          return statusMap;
        }
        // Registration files are written only after the flow file succeeded.
        String destPath = Config.getWorkPath() + "/scripts/" + projectName + "/" + subProjectName + "/"+scriptName+"/";
        createRegistrationSpecData(deviceDetailsObject, destPath, rtd, rdtScriptType, appName, false, proxyPort);
        statusMap.put("status", "success");
        statusMap.put("Reason", "Script " + projectName + "/" + subProjectName + "/" + scriptName + " created successfully.");
      }
      else {
        statusMap.put("status", "Failed");
        statusMap.put("Reason", "Script " + projectName + "/" + subProjectName + "/" + scriptName + " is already available.");
      }
    }
    catch(Exception e) {
      statusMap.put("status", "Failed");
      statusMap.put("Reason", "Exception occurs while creating script.");
      e.printStackTrace();
    }
    return statusMap;
  }
  
  /**
   * Rewrites the flow.java skeleton: keeps its lines up to the NSApi import, drops the rest and
   * writes header, body and footer; returns "OK" or an error message. Without that import line the
   * whole skeleton is kept and the new class follows it.
   */
  @SuppressWarnings("unchecked")
  private String createSeleniumTypeFlowFile(JSONObject deviceDetailsObject, JSONArray pageDetailsArr, int rtd, String projectName, String subProjectName, String scriptName, String flowName, String jsonFilePath, String rdtScriptType, String cavMonAppId) {
    
    try {
      
      String fileName = Config.getWorkPath() + "/scripts/" + projectName + "/" + subProjectName + "/" + scriptName + "/" + flowName + ".java";
      StringBuffer buffer = new StringBuffer();
      
      BufferedReader br = new BufferedReader(new FileReader(new File(fileName)));
      String line = "";

      // Loading the file data at the top of the document
      while((line = br.readLine()) != null) {
        if(line.trim().startsWith("import pacJnvmApi.NSApi;")) {
          buffer.append("import pacJnvmApi.NSApi;\n");
          break;
        }
        else
          buffer.append(line+"\n");
      }
      br.close();
      
      buffer.append(getFlowUpperPartBuffer(flowName, rtd, rdtScriptType, deviceDetailsObject, cavMonAppId).toString());
      
      // A non-empty path means the action file was copied, so its actions replace pageDetails as
      // the body source.
      if(!jsonFilePath.equals("")) {
        JSONParser parser = new JSONParser();
        try (FileReader jsonReader = new FileReader(jsonFilePath)) {
            JSONObject jsonObject = (JSONObject) parser.parse(jsonReader);
            
            Gson gson = new Gson();
            // Gson maps the re-serialised JSON onto ActionDTO, whose action list drives
            // getAndroidTypeNewPageBufferFromJSON.
            ActionDTO actionDto = gson.fromJson(jsonObject.toJSONString(), ActionDTO.class);
            StringBuffer sb = getAndroidTypeNewPageBufferFromJSON(deviceDetailsObject, actionDto.getActions(), rdtScriptType);
            // These strings must match the validation messages exactly; otherwise an error text
            // would be written into the flow as code.
            if(sb.toString().equals("Browse action must contain valid url.") || sb.toString().equals("Input action must contain valid data and xpath or id.") || sb.toString().equals("Click action must contain valid xpath.") || sb.toString().equals("Close Popup action must contain valid xpath or id.") || sb.toString().equals("App Activity and app package cannot be blank.")) {
              return sb.toString();
            }
            buffer.append(sb.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            return "Invalid JSON file.";
        }
      }
      else
        buffer.append(getAndroidTypeNewPageBuffer(deviceDetailsObject, pageDetailsArr).toString());
      
      
      buffer.append(getFlowLowerPartBuffer().toString());
      
      // Overwrites the skeleton with the full flow.
      writeDataToFile(fileName, buffer, false);
      return "OK"; 
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return "Exception occurs while creating script.";
  }
  
  /**
   * Returns level spaces, so 8 gives eight spaces; indentation uses two spaces per unit.
   */
  public String getIndentLevel(int level)
  {
    String data = "";
    for (int i = 0; i < level; i++)
    {
      data = data + " ";
    }
    return data;
  }

  // A script folder lies exactly at scripts/<project>/<subProject>/<script>
  private boolean isScriptFolder(String path) {
    // Normalising removes "." and ".." parts, so a name like a/../../x cannot step out of scripts
    // and still pass the depth count.
    Path scriptsDir = new File(Config.getWorkPath() + "/scripts").toPath().normalize();
    Path scriptDir = new File(path).toPath().normalize();
    // With scripts at N path names, workPath/scripts/p/s/n has N+3 and passes, while a project
    // folder with N+1 fails.
    return scriptDir.startsWith(scriptsDir) && scriptDir.getNameCount() == scriptsDir.getNameCount() + 3;
  }

  /**
   * Deletes depth-first, since a directory can only be removed once empty; the first failed delete
   * throws and stops the walk.
   */
  public void deleteScriptDirectory(File f) throws IOException {
    if (f.isDirectory()) {
      for (File c : f.listFiles())
        deleteScriptDirectory(c);
    }
    if (!f.delete())
      throw new FileNotFoundException("Failed to delete file: " + f);
  }

  
  /**
   * Writes userDeviceData.seq with a header line and one device row, and, for new scripts only,
   * appends an nsl_static_var line to registrations.spec that maps its columns; errors are
   * rethrown.
   */
  @SuppressWarnings("unchecked")
  private void createRegistrationSpecData(JSONObject deviceDetailsObj, String destinationPath, int rdt, String rdtScriptType, String appName, boolean isExistingScript, String proxyPort) throws IOException {
    
    String browser = "";
    String browser_version = "";
    String os = "";
    String os_version = "";
    String browserName = "";
    String device = "";
    boolean realMobile = true;
    
    // Desktop requests use the browser, version, OS and OS-version keys; any other type reads the
    // mobile keys, including the realMobile Boolean.
    if(rdt == DESKTOP_TYPE) {
      browser = (String) deviceDetailsObj.get("browser");
      browser_version = (String) deviceDetailsObj.get("browser_version");
      os = (String) deviceDetailsObj.get("os");
      os_version = (String) deviceDetailsObj.get("os_version");
    }
    else {
      browserName = (String) deviceDetailsObj.get("browserName");
      device = (String) deviceDetailsObj.get("device");
      realMobile = (Boolean) deviceDetailsObj.get("realMobile");
      os_version = (String) deviceDetailsObj.get("os_version");
    }
    
    StringBuffer dataFileBuffer = new StringBuffer();
    
    // The header is chosen by script type first, then by device type and proxy presence, so that
    // it matches the data row written below.
    if(rdtScriptType.equals(NATIVE))
      dataFileBuffer.append("#browserName,device,realMobile,os_version,app_name,proxy_port" + "\n");
    else if(rdt == MOBILE_TYPE && (rdtScriptType.equals("URL") || rdtScriptType.equals("Click Script"))) {
      if(proxyPort == null || proxyPort.equals(""))
        dataFileBuffer.append("#browserName,device,realMobile,os_version" + "\n");
      else
        dataFileBuffer.append("#browserName,device,realMobile,os_version,proxy_port" + "\n");
    }
    else
      dataFileBuffer.append("#browser,browser_version,os,os_version" + "\n");
    
    try {
      
      // Validating the rdt config file
      String rdtConfigFilePath = Config.getWorkPath()+"/RDT/config/RDTConfig.dat";
      // Without RDTConfig.dat the method returns silently, and neither data nor registration file
      // is written.
      if(!new File(rdtConfigFilePath).exists()) {
        System.out.println(rdtConfigFilePath+" file does not exists. Hence returning.");
        return;
      }
      
      if(rdtScriptType.equals(NATIVE)) {
        // The proxy port is added as a sixth column only when present, while the Native App header
        // always names proxy_port.
        if(proxyPort == null || proxyPort.equals(""))
          dataFileBuffer.append(browserName + "," + device + "," + realMobile + "," + os_version + ","+ appName +"\n");
        else
          dataFileBuffer.append(browserName + "," + device + "," + realMobile + "," + os_version + ","+ appName +"," + proxyPort + "\n");
      }
      else if(rdt == MOBILE_TYPE && (rdtScriptType.equals("URL") || rdtScriptType.equals(CLICK_TYPE))) {
        
        if(proxyPort == null || proxyPort.equals(""))
          dataFileBuffer.append(browserName + "," + device + "," + realMobile + "," + os_version + "\n");
        else
          dataFileBuffer.append(browserName + "," + device + "," + realMobile + "," + os_version + ","+ proxyPort +"\n");
      }
      else if(rdt == MOBILE_TYPE)
        dataFileBuffer.append(browserName + "," + device + "," + realMobile + "," + os_version + "\n");
      else
        dataFileBuffer.append(browser + "," + browser_version + "," + os + "," + os_version + "\n");
      
      // Now writing data to file
      String dataFilePath = destinationPath + "/userDeviceData.seq";
      // Overwrites, so the file always holds exactly the header plus one row.
      writeDataToFile(dataFilePath, dataFileBuffer, false);
      
      String registrationFilePath = destinationPath + "/registrations.spec";
      StringBuffer specBuffer = new StringBuffer();
      
      // Column numbers refer to the data file, and FirstDataLine=2 skips its header line.
      if(rdt == MOBILE_TYPE && (rdtScriptType.equals("URL") || rdtScriptType.equals(CLICK_TYPE))) {
        if(proxyPort == null || proxyPort.equals(""))
          specBuffer.append("nsl_static_var(browserName:1,device:2,realmobile:3,os_version:4, File=" + destinationPath + "userDeviceData.seq, Refresh=SESSION, Mode=SEQUENTIAL, FirstDataLine=2, EncodeMode=All, CopyFileToTR=Yes);" + "\n");
        else
          specBuffer.append("nsl_static_var(browserName:1,device:2,realmobile:3,os_version:4,proxy_port:5,hub_url:7, File=" + destinationPath + "userDeviceData.seq, Refresh=SESSION, Mode=SEQUENTIAL, FirstDataLine=2, EncodeMode=All, CopyFileToTR=Yes);" + "\n");
      }
      else if(rdtScriptType.equals(NATIVE)) {
        specBuffer.append("nsl_static_var(browserName:1,device:2,realmobile:3,os_version:4,app_name:5,proxy_port:6, File=" + destinationPath + "userDeviceData.seq, Refresh=SESSION, Mode=SEQUENTIAL, FirstDataLine=2, EncodeMode=All, CopyFileToTR=Yes);" + "\n");
      }
      else
        specBuffer.append("nsl_static_var(browser:1,browser_version:2,os:3,os_version:4, File=" + destinationPath + "userDeviceData.seq, Refresh=SESSION, Mode=SEQUENTIAL, FirstDataLine=2, EncodeMode=All, CopyFileToTR=Yes);" + "\n");
      
      // Existing scripts keep their registrations.spec, so generateScript's existing-script route
      // changes only device data.
      if(!isExistingScript)
        writeDataToFile(registrationFilePath, specBuffer, true);
    }
    catch(Exception e) {
      e.printStackTrace();
      // Rethrown after logging so callers report a failure.
      throw e;
    }
  }
  
  /**
   * Writes the buffer using the platform default charset; isAppendMode chooses append or
   * overwrite, and errors are rethrown after logging.
   */
  private void writeDataToFile(String dataFilePath, StringBuffer dataFileBuffer, boolean isAppendMode) throws IOException {
   
    try {
      FileOutputStream fos = new FileOutputStream(new File(dataFilePath), isAppendMode);
      fos.write(dataFileBuffer.toString().getBytes());
      fos.close();
    }
    catch(Exception e) {
      e.printStackTrace();
      throw e;
    }
  }
  
  /**
   * Runs generateScript once with a sample mobile Native App request; existingScriptPath is null,
   * so the new-script route is used.
   */
  public static void main(String[] args)
  {
    
    String strData = "{\"scriptDetails\":{\"projectName\":\"default\",\"subProjectName\":\"default\",\"scriptName\":\"rdtNativeTest_g1\",\"rdtType\":\"10\",\"scriptFlow\":\"Flow\",\"jsonFilePath\":\"C:\\\\home\\\\netstorm\\\\work\\\\RDT\\\\.json\\\\nativeFinal.json\",\"rdtScriptType\":\"Native App\",\"appName\":\"bs://APP_ID_PLACEHOLDER\",\"existingScriptPath\":null,\"cavmonAppId\":\"bs://CAVMON_APP_ID_PLACEHOLDER\",\"proxyPort\":\"5995\"},\"pageDetails\":[],\"rdtDeviceDetail\":{\"realMobile\":true,\"os_version\":\"8.1\",\"device\":\"Samsung Galaxy Note 9\",\"networktype\":\"4g-lte-advanced-good\",\"browserName\":\"android\"}}";
    GenerateRTDScript gen = new GenerateRTDScript();
    gen.generateScript(strData);

  }

  /**
   * Builds the comment banner placed at the top of a hand-built flow; the timestamp uses two-digit
   * year and 12-hour time without AM/PM.
   */
  public String flowUpperPart(){
    String flowUp = "";
    String strDate = "";
    String indent = indentation(2);
    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy hh:mm:ss");
    strDate = sdf.format(date);
    flowUp +="/*-----------------------------------------------------------------------------"+"\n"+
        indent+"Name: flow "+"\n"+
        indent+"Generated By: netstorm"+"\n"+
        indent+"Date of generation: "+strDate+"\n"+
        indent+"Flow details:"+"\n"+
        indent+"Build details: 4.1.15 (build# 105) "+"\n"+
        indent+"Modification History:"+
        "\n-----------------------------------------------------------------------------*/ \n \n";
    return flowUp;
  }

  /**
   * Second path: builds flow.java from a "flow" object of pages and actions under the user's
   * active work profile; the result uses "status" (pass/fail) with "Msg" or "errorMsg", and some
   * early returns set only "errorMsg".
   */
  public HashMap<String, String> createManuallyRDT_script(String jsonData){
    HashMap<String, String> statusMap = new HashMap<String, String>();
    try{
      JSONParser parser = new JSONParser();
      JSONObject requestJson = null;
      requestJson = (JSONObject) parser.parse(jsonData);
      StringBuffer flowbuffer = new StringBuffer();
      String project, subProject, scriptName, scriptMode, userName;
      project = (String) requestJson.get("project");
      subProject = (String) requestJson.get("subProject");
      scriptName = (String) requestJson.get("scriptName");
      scriptMode = (String) requestJson.get("scriptMode");
      userName = (String) requestJson.get("userName");
      // Only Native App requests set the app name; other modes keep whatever the field already
      // holds.
      if (scriptMode.equals("Native App"))
        appNameNative = (String) requestJson.get("appName");
      String flowName = "flow";
      String scriptPath;
      if(project==null || subProject==null || scriptName==null){ 
        statusMap.put("errorMsg", "project  or subProject or scriptName is null");
        return statusMap;
      }
      JSONObject flowData = (JSONObject) requestJson.get("flow");
      boolean status = false;
      TestAssetUtility testAssetUtility = new TestAssetUtility();
      // The folder comes from the user's active profile, not from Config.getWorkPath, unlike
      // generateScript.
      scriptPath = testAssetUtility.getTAPath(userName, testAssetUtility.getActiveWorkProfile(userName),project,subProject);
      scriptPath += "scripts/"+scriptName;

      // A request without a flow object fails before anything is created.
      if( null == flowData){ 
        statusMap.put("status", "fail");
        statusMap.put("errorMsg", "Error in flow json file.");
        return statusMap;
      }
      File file  = new File(scriptPath);
      // An existing folder is never overwritten; the request is rejected instead.
      if(file.exists()){
        System.out.println("Script name already exist"+scriptPath);
        statusMap.put("errorMsg", "Script name already exist");
        return statusMap;
      }
      // Must be reset before the pages are parsed so that this flow gets its own ns_start_session.
      sessionStarted = false;
      String root = (String)flowData.get("root"); 
      JSONArray pageDetails = (JSONArray) flowData.get("page"); 
      String start = flowUpperPart();
      String space = indentation(2);
      // The header declares the package as the script name and opens execute with the DTO that
      // later calls configure.
      flowbuffer = flowbuffer.append(start + "\npackage "+scriptName+";\nimport pacJnvmApi.NSApi;\nimport com.dorrerio.rdt.*;\nimport com.dorrerio.dto.*;\n\npublic class flow extends RDT implements NsFlow\n{\n\n"+indentation(1)+"public int execute(NSApi nsApi) throws Exception \n  { \n"+ space +"int pageStatus = 0; \n\n"+space+"RDTDeviceTestingDataDto dto = new RDTDeviceTestingDataDto(); \n");
      // Native App sets the launch flag that parsePageObj reads, and both modes mark the device as
      // mobile.
      if(scriptMode.equals("Native App")){
        isLaunchApp = true;
        System.out.println("inside case of native App" );
        flowbuffer = flowbuffer.append(space+"dto.setTestingDeviceType(MOBILE); \n"+space+"dto.setMode(10); \n");
      } else {
        flowbuffer = flowbuffer.append(space+"dto.setTestingDeviceType(MOBILE); \n"+space+"dto.setMode(5); \n");
      }
      if(appNameNative!=null && !appNameNative.equals("")) {
        appNameNative = appNameNative.trim();
        flowbuffer = flowbuffer.append(space+"dto.setApp_name(\""+appNameNative+"\"); \n");
      }
      if(scriptMode.equals("Native App") && !isLaunchApp){
        statusMap.put("errorMsg", "Selected script type not valid");
        return statusMap;
      }
      // isLaunchApp is an instance field, so this rejects Mobile Web when the same object earlier
      // handled a Native App request.
      if(scriptMode.equals("Mobile Web") && isLaunchApp){
        statusMap.put("errorMsg", "Selected script type not valid");
        return statusMap;
      }
      // Pages are added in array order, so the first page also carries ns_start_session.
      if(pageDetails != null) {
        for (int i=0; i< pageDetails.size(); i++) {
          JSONObject pageObj = (JSONObject)pageDetails.get(i);
          flowbuffer.append(parsePageObj(pageObj));
        }
      } else { 
        statusMap.put("status", "fail");
        statusMap.put("errorMsg", "Error in parsing json file.");
        return statusMap;
      }
      // Footer matching the braces opened in the header.
      flowbuffer.append("\n"+space+"ns_end_session();\n"+space+"return 0;\n"+indentation(1)+"} \n}\n");
      // One fixed user name maps to the admin profile folder, and every other user keeps its own
      // name.
      String workspaceProfile = (userName.equals("dorrerio")? "admin":userName )+"/" + TestAssetUtility.getActiveWorkProfile(userName);
      ScriptFlowUtils scriptFlowUtils = new ScriptFlowUtils(workspaceProfile , project, subProject, scriptName, new StringBuffer());
      scriptFlowUtils.setUserName(userName);
      // createScript makes the skeleton, and flow.java is then overwritten with the generated
      // buffer.
      status =  scriptFlowUtils.createScript(project, subProject,scriptName, flowName, "java");
      if(status){
        writeDataToFile(scriptPath+"/flow.java", flowbuffer, false );
        writeRegSpecData(scriptPath + "/");
        statusMap.put("status", "pass");
        statusMap.put("Msg", "Script created successfully.");
      } else {
        statusMap.put("status", "fail");
        statusMap.put("errorMsg", "Unable to create script.");
      }
    }catch (Exception e){
      statusMap.put("status", "fail");
      statusMap.put("errorMsg", "Exception in parsing json file.");
      e.printStackTrace();
    }
    return statusMap;
  }

  /**
   * Overwrites registrations.spec with an eight-column declaration that refers to
   * userDeviceData.seq by relative name; no checkpoints are added on this path.
   */
  private void writeRegSpecData(String scriptPath) throws IOException {
    StringBuffer dataBuff = new StringBuffer();
    dataBuff.append("nsl_static_var(browserName:1,device:2,realmobile:3,os_version:4,proxy_port:5,profiling:6,hub_url:7,network:8, File=userDeviceData.seq, Refresh=SESSION, Mode=SEQUENTIAL, FirstDataLine=2, EncodeMode=All);\n");
    writeDataToFile(scriptPath+"/registrations.spec", dataBuff, false);
  }

  /**
   * Emits one page block: optional app package and activity, the one-time session start, an
   * optional transaction, web_url and start_page, an open-URL or app launch, the actions and
   * end_page.
   */
  private String parsePageObj(JSONObject pageObj) throws Exception{
    boolean isOpenWebUrl = false;
    String pageStr = "";
    String pageName = (String)pageObj.get("pageName"); 
    String url = (String)pageObj.get("url"); 
    String space = indentation(2);
    // Cast from the JSON value, so a missing isStartTransaction (or isOpenWebUrl on the web path)
    // throws and the caller reports a parse failure.
    boolean isStartTransaction = (Boolean)pageObj.get("isStartTransaction");
    String appPackage = (String)pageObj.get("appPackage"); 
    String appActivity = (String)pageObj.get("appActivity"); 
    // The web path reads isOpenWebUrl; the native path sets the DTO's package and activity only
    // when both are non-blank.
    if(!isLaunchApp)
      isOpenWebUrl = (Boolean)pageObj.get("isOpenWebUrl"); 
    else{
      if((appPackage!=null && appActivity!=null) && (!appPackage.equals("") && !appActivity.equals(""))){
        pageStr += space+"dto.setAppPackage(\""+appPackage+"\"); \n"+space+"dto.setAppActivity(\""+appActivity+"\");\n";
      }
    }

    // The session is started only once, before the first page
    if(!sessionStarted) {
        pageStr += "\n"+space+"ns_start_session(dto, nsApi); \n\n";
        sessionStarted = true;
    } 
    JSONArray actions = (JSONArray)pageObj.get("action");
    if(isStartTransaction)
       pageStr += "\n"+space+"pageStatus = nsApi.ns_start_transaction(\""+pageName+"\");\n";

    // Every page gets web_url and start_page, whatever its type.
    pageStr += space+"nsApi.ns_web_url(\""+pageName+"\",\n"+space+
        "\"URL="+url+"\",\n"+space+
        "\"Method=GET\"\n"+space+
        ");\n"+ space+"ns_start_page(\""+pageName+"\", \""+url+"\");\n";

    // ns_launch_app uses the DTO values set above, so it needs the same non-blank package and
    // activity.
    if(isOpenWebUrl)
      pageStr += space+"ns_open_url();\n";
    else if(isLaunchApp && (appPackage!=null && appActivity!=null) && (!appPackage.equals("") && !appActivity.equals("")))
      pageStr += space+"ns_launch_app(dto.getAppPackage(), dto.getAppActivity());\n";    

    // Actions run inside the page, and ns_end_page supplies the status used by the transaction
    // end.
    pageStr += parseAction(actions, pageName, url) + space+"pageStatus = ns_end_page();\n";
    
    if(isStartTransaction)
       pageStr += space+"nsApi.ns_end_transaction(\""+pageName+"\", pageStatus);\n\n";
    return pageStr;
  }
  
  /**
   * Returns one ns_click (for actionType "click") or ns_send_keys call per action; an empty array
   * gives "".
   */
  private String parseAction(JSONArray actions, String pageName, String url) throws Exception{
    String actionsStr = "";
    if(actions.size()== 0)
      return actionsStr;
    for (int i=0; i<actions.size(); i++) {
      JSONObject actionObj = (JSONObject)actions.get(i);
      String actionType = (String)actionObj.get("actionType"); 
      String xpath =  (String)actionObj.get("xpath");
      String id = (String)actionObj.get("id");
      String pollTime = (String)actionObj.get("pollTime");
      String timeOut = (String)actionObj.get("timeOut");
      String value = (String) actionObj.get("value");
      System.out.println("actionType ---> "+ actionType + " xpath --->"+xpath+ " id --->"+id+" value --->"+value);
      String methodName = indentation(2) + "ns_send_keys(";
      if(actionType.equals("click"))
        methodName = indentation(2) + "ns_click(";
      actionsStr += methodName;
      // Poll and timeout are passed as a pair, with a default standing in for the blank one;
      // pollTime "500" and timeOut "" give "500, RDTSessionInterface.DEFAULT_TIMEOUT, ".
      if(!pollTime.equals("") || !timeOut.equals("")) {
        if(!pollTime.equals(""))
          actionsStr += pollTime + ", " + (timeOut.equals("") ? "RDTSessionInterface.DEFAULT_TIMEOUT" : timeOut) + ", ";
        else
          actionsStr += "RDTSessionInterface.DEFAULT_POLLTIME, " + timeOut + ", ";
      }
      
      if ((null != xpath) && (!xpath.equals(""))) {
        xpath = escapeQuotesAndBackslash(xpath);
        actionsStr+="\"XPATH="+xpath+"\",";
      }
      if(null != id && !id.equals("")) {
        id = escapeQuotesAndBackslash(id);
        actionsStr+="\"ID="+id+"\",";
      }

      // The literal "NA" is treated like a missing value.
      if(null != value && !value.equals("") && !value.equals("NA")){
        value = escapeQuotesAndBackslash(value);
        actionsStr+="\"VALUE="+value+"\"";
      }

      // Dropping a trailing comma before closing the call
      if(actionsStr.lastIndexOf(',') == (actionsStr.length()-1))
        actionsStr = actionsStr.substring(0, actionsStr.length()-1);
      actionsStr+=");\n";
    }
    return actionsStr;
  } 
    
  /**
   * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are not
   * doubled again: a"b\c becomes a\"b\\c.
   */
  private String escapeQuotesAndBackslash(String str) {
    if(str.contains("\\"))
      str = str.replaceAll("\\\\", "\\\\\\\\");
    if(str.contains("\""))
      str = str.replaceAll("\"", "\\\\\"");
    
    return str;
  }

  /**
   * Two spaces per unit, so 2 gives four spaces.
   */
  private String indentation(int num) {
    String indent = "";
    for(int i=0; i<num; i++) 
      indent += "  ";
    return indent;
  }
}
