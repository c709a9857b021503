/*
 * Declares the contract of the scenario service layer: it holds no state or logic of its own, and
 * callers depend on it so the implementation can be swapped. Input arrives in three main shapes: a
 * JAX-RS UriInfo carrying the request URI and query parameters, a typed request DTO, or a raw JSON
 * or data string for the implementation to parse. Results come back as plain strings, typed DTOs,
 * java.util collections or json-simple objects. HTTP headers reach an implementation only through
 * setHttpHeaders, because no other method takes them, so any header-dependent work relies on that
 * call having been made first.
 */
package com.dorrerio.scenarioV2.service;

import com.dorrerio.scenarioV2.dto.CrossPlatformRequestDTO;
import com.dorrerio.scenarioV2.dto.DeleteScenarioResponse;
import com.dorrerio.scenarioV2.dto.HarConvertPayload;
import com.dorrerio.scenarioV2.dto.RenameTestSuiteDTO;
import com.dorrerio.scenarioV2.dto.SaveSuiteDTO;
import com.dorrerio.scenarioV2.dto.ScenReplayAllDto;
import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.dto.ScenarioListRequestDTO;
import com.dorrerio.scenarioV2.dto.ScenarioNoteReqDTO;
import com.dorrerio.scenarioV2.dto.TestRunDetailsDTO;
import com.dorrerio.scenarioV2.dto.VUserActionDto;
import com.dorrerio.scenarioV2.dto.rep.ScenarioBaseResponse;
import com.dorrerio.schedule.task.scenarioscheduler.ScenarioScheduleDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

import pac1.Bean.versionControl.VersionControlDTO;

/**
 * Implementations must supply every method below; the two pairs of overloads (getScenProfileList
 * and saveAndConvertScenario) are separate methods that each need their own implementation.
 */
public interface ScenarioService {
	/**
	 * Takes the typed ScenRequestParam DTO rather than UriInfo, so its input comes from a request
	 * object built by the caller rather than from query parameters.
	 */
	public String getKeywordDataList(ScenRequestParam scenRequestParam);

	public String getScriptProfileGenList(UriInfo urlInfo);

	/**
	 * Takes both the request DTO and the UriInfo, so an implementation can draw on the DTO fields
	 * and the request URI or query parameters in the same call.
	 */
	public String saveScenarioHandler(ScenRequestParam scenRequestParam, UriInfo urlInfo);

	public String updateScenarioProfile(ScenRequestParam scenRequestParam);

	public String getPageListByScriptName(UriInfo urlInfo);

	public String getPdfTemplateEventdfList(UriInfo urlInfo);

	public ArrayList<String> getTransGroupList();

	public String getLocationList();

	public String updateCustomCity(String data);

	public boolean addEventDefinition(String postData);

	public boolean saveEDFFile(String fileData);

	public String getAllEDFs(UriInfo urlInfo);

	public String getKeywordRecordField(UriInfo urlInfo);

	public String getEventFilterData(String fileName, String isFrom);

	/**
	 * Vector and several ArrayList returns below declare no element type, so callers must cast
	 * each element they read.
	 */
	public Vector getHostListByScriptUrl(UriInfo urlInfo);

	public ArrayList deleteScenOrProfile(ScenRequestParam scenRequestParam, UriInfo urlInfo);

	/**
	 * Returns a typed DeleteScenarioResponse, whereas deleteScenOrProfile above returns an untyped
	 * ArrayList; the two take the same arguments.
	 */
	public DeleteScenarioResponse deleteScenarioWithValidation(ScenRequestParam scenRequestParam, UriInfo urlInfo);

	/**
	 * The projectMap argument is a two-level map ending in Integer values; the overload of the
	 * same name without UriInfo further down takes the same map type.
	 */
	public ArrayList<HashMap<String, String>> getScenProfileList(HashMap<String, HashMap<String, Integer>> projectMap, UriInfo urlInfo);

	public ArrayList<HashMap<String, String>> getScenarioList(String strArgs, HashMap<String, HashMap<String, Integer>> permMap, UriInfo urlInfo);

	public ArrayList<HashMap<String, String>> getV2ScenarioList(ScenarioListRequestDTO scenarioListRequestDTO);

	public String deleteNoteFile(String scenName, String username);

	public ArrayList getScenarioProfileList(UriInfo urlInfo);

	public ArrayList<String> getNDProfileList(UriInfo urlInfo);

	public String startTest(UriInfo urlInfo);

	public String startTestApi(UriInfo urlInfo);

	public String startTestForSchedule(ScenarioScheduleDTO scenarioScheduleDTO);

	public LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> getHealthMonitorData(UriInfo urlInfo);

	public ArrayList<LinkedHashMap> getPageTransSyncData(UriInfo urlInfo);

	public String[] getCipherList(UriInfo urlInfo);

	public HashMap<String, String[][]> getServerList(UriInfo urlInfo);

	public ArrayList<String> getTopologyList();

	public HashMap<String, String[]> getMprofList(UriInfo urlInfo);

	public HashMap<String, String[]> getBactchJobList(UriInfo urlInfo);

	public HashMap<String, HashMap<String, Object>> getMeetSLAData();

	public String getAddressList();

	public ArrayList<String> validateIPList(UriInfo urlInfo);

	/**
	 * Declared as boxed Boolean, so the type allows null; unboxing a null result into a boolean
	 * throws NullPointerException.
	 */
	public Boolean isScenNameExist(UriInfo urlInfo);

	public HashMap<String, Object> createScript(String reqJson);

	public String saveProfile(String reqJson);

	public ArrayList playRemainingUrls(String jsonData);

	public ArrayList filterRemainingUrls(String jsonData);

	public ArrayList getFilteredPageData(String jsonData);

	public ArrayList getProcessedData(String jsonData);

	public String saveScenRequestPostBody(String jsonData);

	public HashMap<String, String> getPostRequestDataForReplayAccessLog(UriInfo urlInfo);

	public String saveReplayAccess(ScenReplayAllDto replayAllDto);

	public ScenReplayAllDto saveReplayAccessData();

	public HashMap<String, Object> getReplayAccessData(UriInfo urlInfo);

	public HashMap<String, ArrayList<String>> getReplayProfileList(UriInfo urlInfo);

	public ArrayList getMatchingURLByPattern(String jsonData);

	public ArrayList getAppliedURLByPattern(String jsonData);

	public ArrayList getFilteredAction(String jsonData);

	public ArrayList<HashMap<String, String>> getFileSizeAndCount(String[] fileNames);

	public HashMap<String, ArrayList<HashMap<String, Object>>> getDBAcessLogQueryData(UriInfo urlInfo);

	public String saveDBFileData(HashMap<String, Object> dbAcessLogQueryData);

	public String saveRegSpecData(HashMap<String, Object> replayAccessJsonData);

	public JSONObject getJDBCDriver();

	public boolean copyScenFile(UriInfo urlInfo);

	public boolean exportTestAsJavaProject(UriInfo urlInfo);

	public String copyScenProfile(ScenRequestParam scenRequestParam);

	public String getScenarioVersion(UriInfo urlInfo);

	public String getScenarioVersionLogs(UriInfo urlInfo);

	public String saveScenAsProfile(UriInfo urlInfo);

	public Object openScenFile(UriInfo urlInfo);

	public String setLoggingInfo(UriInfo urlInfo);

	public String printLoggingInfo();

	public String releaseLock(UriInfo urlInfo);

	public ArrayList<String> getParameterBasedOnScript(UriInfo urlInfo);

	public ScenarioBaseResponse openNoteFile(ScenarioNoteReqDTO scenarioNoteReqDTO, UriInfo urlInfo);

	public String copyNoteFile(UriInfo urlInfo);

	public String readNotes(UriInfo notesUriInfo);

	/**
	 * Takes its permission map as the Map interface rather than the HashMap used by
	 * getScenProfileList and getScriptList, so any Map implementation can be passed here.
	 */
	public ArrayList<HashMap<String, String>> getProjSubprojList(UriInfo urlInfo, Map<String, Map<String, Integer>> permMap);

	public ArrayList<String> getFileList();

	public Object getFileData(UriInfo urlInfo);

	public HashMap<String, String> deleteFile(UriInfo urlInfo);

	public ArrayList<HashMap<String, String>> getScriptList(HashMap<String, HashMap<String, Integer>> projectMap, UriInfo urlInfo);

	public ArrayList<HashMap<String, String>> getScenProfileList(HashMap<String, HashMap<String, Integer>> projectMap);

	public boolean openScenProfile(UriInfo urlInfo);

	public ArrayList<LinkedHashMap<String, String>> getRtcLogs(UriInfo urlInfo);

	public String applyUserSessionRTC(ScenRequestParam scenRequestParam, UriInfo urlInfo);

	public boolean getFunctionalTest();

	public boolean isScenCompatible(UriInfo urlInfo);

	public HashMap<String, String> generateRDTScript(String body);

	/**
	 * The jobId travels as a separate String next to the request DTO rather than inside it.
	 */
	public HashMap<String, Object> crossPlatform(CrossPlatformRequestDTO crossPlatformRequestDTO, String jobId);

	public String getRdtDeviceData(String deviceType);

	public boolean isJMeterEnabled();

	public ArrayList<JSONObject> getMprofJsonData(String topoName);

	public HashMap<String, String> convertJmeterToNSScript(String jmxFilePath, String scriptType, String userName, String workprofile);

	/**
	 * Overwrite is a boolean here, while convertPostman2DorrerioScript takes overwrite and skip as
	 * Strings, so each caller supplies them in a different form.
	 */
	public HashMap<String, String> convertLR2DorrerioScript(String cavFilePath, String uploadedDirName, String userName, boolean overWriteScript);

	public HashMap<String, Object> har2DorrerioScript(HarConvertPayload payload);

	public HashMap<String, Object> convertPostman2DorrerioScript(String jsonFilePath, String uploadedDirName, String userName, String scriptType, String overwrite, String skip, String workspaceName, String profile);

	public ArrayList getSslCertList();

	public boolean copyBlobFile(String file);

	public JSONObject getVuserSummary(VUserActionDto vUserActionDto);

	public JSONObject getVuserRefresh(VUserActionDto vUserActionDto);

	public JSONObject applyVuserAction(VUserActionDto vUserActionDto);

	public JSONObject getVUserListByGroup(VUserActionDto vUserActionDto);

	public HashMap<String, Object> getVersionControlData(VersionControlDTO versionControlDTO, String reqType);

	public JSONObject isDownloadDirectory(UriInfo urlInfo);

	public JSONObject getResponseLoad(UriInfo urlInfo);

	public JSONObject getSystemResponseLoad();

	public String resetResponseLoadData(UriInfo urlInfo);

	public String deleteUserDefinedResponseLoadData(UriInfo urlInfo, String data);

	public JSONObject getLatestTestRunForScenario(UriInfo urlInfo);

	public ArrayList<TestRunDetailsDTO> getFilterTestRunDetailsData(UriInfo urlInfo);

	public ArrayList<TestRunDetailsDTO> getFunctionalFilterTestRunData();

	public ArrayList<TestRunDetailsDTO> getTestRunDetailsJsonData();

	public Boolean isGitCloned(UriInfo urlInfo);

	public String getRunningTestRunInfo(UriInfo urlInfo);

	public String getTestRunDataAfterDelete(UriInfo urlInfo);

	public JSONArray downloadRemoteTR(UriInfo urlInfo);

	public String getExportTestRun(UriInfo urlInfo);

	/**
	 * Result nests three levels deep, a String key to a String key to an ArrayList of Strings,
	 * built from the same permission map shape used by getScenarioList.
	 */
	public HashMap<String, HashMap<String, ArrayList<String>>> getProjectSubProjectScenarioList(HashMap<String, HashMap<String, Integer>> permMap, UriInfo urlInfo);

	public String downloadFile(String data);

	public String getLastRunningTest();

	public ArrayList<TestRunDetailsDTO> editUserNote(UriInfo urlInfo);

	public String deleteAllTestRuns();

	public String getLicenseInfo();

	public Boolean getTestRunDataArchiveUnArchive(UriInfo urlInfo);

	public Boolean getTestRunDataLockUnLock(UriInfo urlInfo);

	public HashMap<String, String> getIPStringConst(String[] constNames);

	public Boolean isTestStatusReport(UriInfo urlInfo);

	public String getProductName();

	public ArrayList<JSONObject> getImportListFromRemoteRepo(UriInfo urlInfo);

	public JSONArray getControllerNameList(UriInfo urlInfo);

	public JSONObject isSecLvlAuth(UriInfo urlInfo);

	/**
	 * These methods declare json-simple's checked ParseException, so a parse failure reaches the
	 * caller as an exception instead of an error inside the returned JSONObject, and every caller
	 * must catch or rethrow it.
	 */
	public JSONObject secLvlAuth(String reqData) throws ParseException;

	public JSONObject saveSecLvlAuthData(String reqData) throws ParseException;

	public JSONObject getAndroidDeviceInfo() throws ParseException;
	
	public JSONObject addDeviceAdb(String reqInfo) throws ParseException;

	public JSONObject addDeviceDetailFile(String reqInfo) throws ParseException;

	public JSONObject saveYMLConfiguration(String jsonObject);

	public JSONObject createYMLFolder(String jsonObject);

	public JSONObject validateYML(String request);

	public JSONObject getYAMLConfTemplate(UriInfo urlInfo);

	public boolean isYAMLExist(UriInfo uriInfo);
	
	public JSONObject getYamlForExport(String request);

	public String startTestForYaml(UriInfo uriInfo);

	public boolean deleteTarFile(UriInfo uriInfo);

	public JSONObject readDeviceDetails(UriInfo urlInfo);	
	
	public JSONObject convertYAMLForScenarioWizard(String requestBody);
	
	public HashMap getScriptRunlogicList(UriInfo urlInfo);

	public String getDeveloperMode();

	public String startDebugTest(UriInfo urlInfo);

	/**
	 * Returns a java.io.File handle rather than file contents, so the caller does the reading
	 * itself.
	 */
	public File getDataFile(UriInfo urlInfo);

	public Boolean moveScenario(UriInfo urlInfo);

	/**
	 * Takes the raw servlet request and response next to the JAX-RS UriInfo and returns a JAX-RS
	 * Response, so the implementation builds the HTTP result itself instead of returning data for
	 * the caller to wrap.
	 */
	public Response uploadFile(HttpServletRequest request, HttpServletResponse response , String destinationPath, String isOverwrite, UriInfo urlInfo);

	public String setUserDefinedResponseLoadData(UriInfo urlInfo, String data);

	/**
	 * Overloaded with the next method: one takes the JSON as a String and the other as a parsed
	 * json-simple JSONObject, and both return the same map shape.
	 */
	public HashMap<String, Object> saveAndConvertScenario(String newJSONData);

	public HashMap<String, Object> saveAndConvertScenario(JSONObject jsonObj);
	
	public HashMap<String, Object> saveTest(String newJSONData);

	public HashMap<String, Object> createTestWithNVSid(String jsonObj);	

	public String getScenarioJsonData(String requestBody);

	public String getKeywords(ScenRequestParam scenRequestParam);

	public String openScen(UriInfo urlInfo);

	public String getLocationBasedGenList();

	public JSONObject writeDataInFile(String data);

	public JSONArray getEventLoggingData();

	public boolean deleteBodyFilesInScen(String requestData);

	public ArrayList<String> getScriptFromScenario(UriInfo uriInfo);
	
	/**
	 * The only void method here, and the only way headers reach an implementation;
	 * header-dependent calls must come after it.
	 */
	public void setHttpHeaders(HttpHeaders httpHeaders);

	public JSONArray getTrendGraphData(UriInfo urlInfo) ;

	public JSONArray getTrendGraphDataFromUsageReport(UriInfo urlInfo);

	public String getNetworkLogTooltip(UriInfo urlInfo);

	public JSONObject migrateTestRunData(UriInfo urlInfo);
	
	public JSONObject saveFile(SaveSuiteDTO saveSuiteDTO, String project, String subproject, boolean isAutomated);
	
	/**
	 * Returns the Response type nested inside RenameTestSuiteDTO, so the request and its result
	 * share one DTO class.
	 */
	public RenameTestSuiteDTO.Response renameTestSuite(RenameTestSuiteDTO dto);

	public String getDbsvData();

	public String deleteFunctionalTest(SaveSuiteDTO saveSuiteDTO);

	public String manageArchiveLockFuncTest(SaveSuiteDTO saveSuiteDTO);
}
