package com.dorrerio.scenarioV2.service.impl;
import com.dorrerio.scenarioV2.dto.FlowCatalogue;
import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.dto.ScriptCatalogue;
import com.dorrerio.scenarioV2.main.GenerateRDTData;
import com.dorrerio.scenarioV2.main.ScenKeywordData;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.scenarioV2.service.ShareTestService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.TestAssetUtility;

public class ScenarioServiceImpl implements ScenarioService {
    private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);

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
	  JSONObject param1 = (JSONObject) parser.parse(param);
	 String strCmdName = "adb";
	 String ip=param1.get("ip").toString();
	 String port=param1.get("port").toString();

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
    			boolean flag = cmdExec.getResultByCommand(vecCmdOut, cmd, strCmdArgs, 0, "dorrerio", null);
    			if (!flag) {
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
                boolean flag = cmdExec.getResultByCommand(vecCmdOut, cmd, cmdArgs, 1, userName, null);
                if(flag){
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

}
