package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.scenarioV2.dto.RenameTestSuiteDTO;
import com.dorrerio.scenarioV2.dto.SaveSuiteDTO;
import com.dorrerio.scenarioV2.main.TestRunDetails;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.simple.JSONObject;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.TestAssetUtility;

public class ScenarioServiceImpl implements ScenarioService {

    private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);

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

          boolean flag = cmdExec.getResultByCommand(vecCmdOut,strCmdName, strCmdArgs, 0, "dorrerio", null);

          StringBuilder sb = new StringBuilder();

          if(flag){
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
    Map<String, String> temp1 = new HashMap<>(m1);
    Map<String, String> temp2 = new HashMap<>(m2);
    temp1.remove("refId");
    temp2.remove("refId"); 
    
    return temp1.equals(temp2);
}

}
