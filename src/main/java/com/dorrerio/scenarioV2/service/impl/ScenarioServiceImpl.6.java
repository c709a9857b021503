package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.dto.ScenarioNoteReqDTO;
import com.dorrerio.scenarioV2.dto.rep.ScenarioBaseResponse;
import com.dorrerio.scenarioV2.main.ScenarioInfo;
import com.dorrerio.scenarioV2.main.ScenarioUtility;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.tsdb.dto.common.Status;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import javax.ws.rs.core.UriInfo;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.scenario.ScenarioFileUtility;

/*
 * Scenario, note, log and file-handling service operations that read
 * request parameters from UriInfo.
 */
public class ScenarioServiceImpl implements ScenarioService {

    private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);

    private ScenarioFileUtility scenFileUtil = new ScenarioFileUtility();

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
            storedMap.put(strArr[0], innerMap);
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
    public ArrayList<HashMap<String, String>> getProjSubprojList(UriInfo info1, Map<String, Map<String, Integer>> perm) {
        String userName = info1.getQueryParameters().getFirst("sessLoginName") == null ? "appuser" : info1.getQueryParameters().getFirst("sessLoginName");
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
        ArrayList<LinkedHashMap<String, String>> jsondata = data.getRtcLogs(testRun);
        return jsondata;
    }
}
