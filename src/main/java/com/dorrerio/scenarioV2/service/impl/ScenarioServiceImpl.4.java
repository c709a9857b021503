package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.scenarioV2.dto.ScenReplayAccessLogDto;
import com.dorrerio.scenarioV2.dto.ScenReplayAllDto;
import com.dorrerio.scenarioV2.dto.ScenReplayUrlFilterPatternDto;
import com.dorrerio.scenarioV2.dto.ScenReplayUrlPatternDto;
import com.dorrerio.scenarioV2.main.ScenarioUtility;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.scenarioV2.utils.ScenREplayAccessLogUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.ws.rs.core.UriInfo;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.CmdExec;
import pac1.Bean.ReplayUrlFilterPattern;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

public class ScenarioServiceImpl implements ScenarioService {

    private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);

	@Override
    public Boolean isScenNameExist(UriInfo info) {
        String scenName = (String) info.getQueryParameters().getFirst("scenName");
        String userName = getUserNameFrmCctx((String) info.getQueryParameters().getFirst("userName"));
        String productKey = (String) info.getQueryParameters().getFirst("productKey");
        productKey = getProductKeyFrmCctx(productKey);
        boolean isFromProfile = info.getQueryParameters().getFirst("isFromProfile") == null ? false : ((String) info.getQueryParameters().getFirst("isFromProfile")).equals("true");

        ScenarioUtility data = new ScenarioUtility();
        Boolean jsondata = data.isScenNameExist(scenName, userName, productKey, isFromProfile);
        return jsondata;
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
            boolean bl = scenREplayAccessLogUtils.saveScenRequestPostBody(userName, profile, fileContents, fileName);

            if (!bl)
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
				
            String userName = getUserNameFrmCctx((String) info.getQueryParameters().getFirst("userName"));
            String profileName = (String) info.getQueryParameters().getFirst("profileName");
            String filePath = (String) info.getQueryParameters().getFirst("filePath");

            ReplayUrlFilterPattern replayUrlFilterPattern = new ReplayUrlFilterPattern(profileName, userName);

            String postData = "";

            if ((filePath != null) && (filePath.trim().equals("") || filePath.trim().equals("NA"))) {
                ScenREplayAccessLogUtils scenREplayAccessLogUtils = new ScenREplayAccessLogUtils();
                filePath = scenREplayAccessLogUtils.getRequestBodyFileName(profileName);
                finalMapToReturn.put("filePath", filePath);
                finalMapToReturn.put("postData", postData);
                return finalMapToReturn;
            }

            postData = replayUrlFilterPattern.getRequestPostBody(postData);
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
            String userName = getUserNameFrmCctx((String) info.getQueryParameters().getFirst("userName"));
            String scenProfileName = (String) info.getQueryParameters().getFirst("scenProfileName");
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
        String userName = getUserNameFrmCctx((String)  info.getQueryParameters().getFirst("userName"));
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
            String scenProfileName = (String) info.getQueryParameters().getFirst("scenProfileName");
            String user = getUserNameFrmCctx((String) info.getQueryParameters().getFirst("user"));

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
                    String filePath = (String) info.getQueryParameters().getFirst("filePath");
                    String[] arrFilePath = filePath.split(",");
                    if ((arrFilePath != null) && (arrFilePath.length > 0)) {
                        for (int i = 0; i < arrFilePath.length; i++) {
                            String filePathToParse = arrFilePath[i];
                            String seperator = (String) info.getQueryParameters().getFirst("seperator");
                            int poolNameIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("poolNameIndex"));
                            int weightageIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("weightageIndex"));
                            int queryIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("queryIndex"));

                            finalMapToReturn.addAll(scenREplayAccessLogUtils.getDBAcessLogQueryData(filePathToParse, seperator, poolNameIndex, weightageIndex, queryIndex));
                        }
                    }
                    finalDataMapToReturn.put("dbData", finalMapToReturn);
                    finalDataMapToReturn.put("regSpecData", scenREplayAccessLogUtils.getSavedRegSpecData(scenProfileName, user));
                    return finalDataMapToReturn;
                } else {
                    String filePath = (String) info.getQueryParameters().getFirst("filePath");
                    String[] arrFilePath = filePath.split(",");
                    ArrayList<HashMap<String, Object>> finalMapToReturn = new ArrayList();
                    if ((arrFilePath != null) && (arrFilePath.length > 0)) {
                        for (int i = 0; i < arrFilePath.length; i++) {
                            String filePathToParse = arrFilePath[i];
                            String seperator = (String) info.getQueryParameters().getFirst("seperator");
                            int poolNameIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("poolNameIndex"));
                            int weightageIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("weightageIndex"));
                            int queryIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("queryIndex"));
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

                String filePath = (String) info.getQueryParameters().getFirst("filePath");
                String[] arrFilePath = filePath.split(",");
                ArrayList<HashMap<String, Object>> finalMapToReturn = new ArrayList();
                if ((arrFilePath != null) && (arrFilePath.length > 0)) {
                    for (int i = 0; i < arrFilePath.length; i++) {
                        String filePathToParse = arrFilePath[i];
                        String seperator = (String) info.getQueryParameters().getFirst("seperator");
                        int poolNameIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("poolNameIndex"));
                        int weightageIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("weightageIndex"));
                        int queryIndex = Integer.parseInt((String) info.getQueryParameters().getFirst("queryIndex"));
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
}
