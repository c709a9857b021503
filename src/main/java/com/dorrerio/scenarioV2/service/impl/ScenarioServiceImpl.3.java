package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.accesscontrol.dto.PermissionRequestDTO;
import com.dorrerio.accesscontrol.service.RoleService;
import com.dorrerio.accesscontrol.service.impl.RoleServiceImpl;
import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.dto.ScenarioListRequestDTO;
import com.dorrerio.scenarioV2.dto.enums.TestTypeEnum;
import com.dorrerio.scenarioV2.main.ScenKeywordData;
import com.dorrerio.scenarioV2.main.ScenarioUtility;
import com.dorrerio.scenarioV2.scenarioMongoHandler.service.impl.MongoCRUDServiceImpl;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.scenarioV2.utils.TestTypeResolver;
import com.dorrerio.schedule.task.scenarioscheduler.ScenarioScheduleDTO;
import com.dorrerio.topology.bean.Server;
import com.dorrerio.topology.bean.Tier;
import com.dorrerio.topology.bean.TopologyDTO;
import java.io.File;
import java.net.URL;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.ws.rs.core.UriInfo;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import pac1.Bean.BatchJobs;
import pac1.Bean.CmdExec;
import pac1.Bean.DCInfoDTO;
import pac1.Bean.JSONUtils;
import pac1.Bean.MonitorProfile;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.TestSuiteBean;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.scenario.ScenarioFileUtility;

/*
 * Service methods that build scenario lists, start tests,
 * and read topology, server, monitor and batch job data for the scenario API.
 */
public class ScenarioServiceImpl implements ScenarioService {
    private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);

    //create an object of ScenarioFileUtility
    private ScenarioFileUtility scenFileUtil =  new ScenarioFileUtility();
    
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
		arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3|4|5|6", "-");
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
		ArrayList<String> jsondata = data.getNDProfileList(param,topology);
		return jsondata;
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
			String jsondata = data.startTestForSchedule(param,testName, waitTime);
			return jsondata;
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
		LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> jsondata = data.getHealthMonitorData(param);
		return jsondata;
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
}
