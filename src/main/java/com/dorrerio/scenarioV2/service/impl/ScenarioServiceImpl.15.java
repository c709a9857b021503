package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.perfsuite.nocode.dto.APIConfigDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigFlowDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigRequestDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigScriptsDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigStepDTO;
import com.dorrerio.scenarioV2.dto.FlowCatalogue;
import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.dto.ScriptCatalogue;
import com.dorrerio.scenarioV2.main.ScenKeywordData;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.scenarioV2.service.ShareTestService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.ws.rs.core.UriInfo;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.scenario.ScenarioFileUtility;

public class ScenarioServiceImpl implements ScenarioService {
	private String className = "ScenarioServiceImpl";
	private static final Logger log = LogManager.getLogger(ScenarioServiceImpl.class);
	private ScenarioFileUtility scenFileUtil = new ScenarioFileUtility();
    // Define GSON instance at class level
    private static Gson GSON = new Gson();
    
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
			String jsondata = data.getLocationBasedGenList(param);
	
			return jsondata; 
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
					String[] str = line.split("\\|");
					JSONObject result = new JSONObject();
					result.put("eveId", str[0]);
					result.put("eveName", str[1]);
					result.put("filterMode", str[3]);
					result.put("modeParam", str[4]);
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

}
