/*
 * Decides whether a scenario may be deleted by reading its JSON through ScenarioServiceImpl and
 * checking each script group and flow against ShareTestService's catalogue. Owned assets
 * referenced elsewhere block deletion. Owned assets with no references are deleted during
 * validation itself once nothing blocks. Assets that only point at another owner's refId are
 * returned in the ValidationResult, and the caller can pass them to deleteReferencesFromMongo.
 * Every payload copies project, subproject and test from the split scenario name.
 */
package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.perfsuite.nocode.dto.APIConfigDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigFlowDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigScriptsDTO;
import com.dorrerio.scenarioV2.dto.FlowCatalogue;
import com.dorrerio.scenarioV2.dto.ScriptCatalogue;
import com.dorrerio.scenarioV2.dto.ShareTestInfo;
import com.dorrerio.scenarioV2.dto.ShareTestPayload;
import com.dorrerio.scenarioV2.dto.enums.ShareTestInfoOperation;
import com.dorrerio.scenarioV2.dto.enums.TestAssetsType;
import com.dorrerio.scenarioV2.service.ShareTestService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

public class ScenarioDeletionValidator {

    private static final Logger log = LogManager.getLogger(ScenarioDeletionValidator.class);

    private final ShareTestService shareTestService;
    private final ScenarioServiceImpl scenarioService;
    /**
     * Shared by every instance. It is used only to convert the scenario JSON text into
     * APIConfigDTO.
     */
    private static Gson GSON = new Gson();

    public ScenarioDeletionValidator(ShareTestService shareTestService, ScenarioServiceImpl scenarioService) {
        this.shareTestService = shareTestService;
        this.scenarioService = scenarioService;
    }

    /**
     * Validates if a scenario can be deleted by checking for shared groups/flows in the scenario.
     * A scenario cannot be deleted if it contains any shared groups or flows.
     */
    public ValidationResult validateScenarioDeletion(String scenarioName, String userName) {
        // The name is set first so that every returned result, including early failures, says
        // which scenario it describes.
        ValidationResult result = new ValidationResult();
        result.setScenarioName(scenarioName);

        try {
            // Parse scenario name to extract project, subproject, test
            // Format: PROJECT/SUBPROJECT/TEST
            String[] parts = scenarioName.split("/");
            // "P/S" fails here. Segments after the third are ignored, so "P/S/T/x" is checked as
            // P, S and T.
            if (parts.length < 3) {
                result.setValid(false);
                result.setReason("Invalid scenario name format: " + scenarioName);
                return result;
            }

            // Read scenario JSON
            APIConfigDTO scenarioJson = readScenarioJsonData(scenarioName, userName);
            // readScenarioJsonData returns null for empty text and for any read or parse error.
            // Each of those cases passes validation with no references.
            if (scenarioJson == null) {
                // If scenario JSON can't be read, allow deletion (probably doesn't exist)
                result.setValid(true);
                return result;
            }

            // Collect any references gathered from the scenario while validating
            List<ShareTestPayload> references = new ArrayList<>();
             List<ShareTestPayload> sharedReferences = new ArrayList<>();
            List<ShareTestPayload> orphanedReferences = new ArrayList<>();

            HashMap<String, APIConfigScriptsDTO> scriptsMap = scenarioJson.getScripts();
            if (scriptsMap != null) {
                for (Map.Entry<String, APIConfigScriptsDTO> scriptEntry : scriptsMap.entrySet()) {
                    String groupName = scriptEntry.getKey();
                    APIConfigScriptsDTO scriptDto = scriptEntry.getValue();
                    if (scriptDto == null) continue;

                    // Script ownerId existence -> owner reference
                    try {
                        String ownerId = scriptDto.getOwnerId();
                        String refId = scriptDto.getRefId();
                        // ownerId takes precedence. A script carrying both ids is treated as
                        // owned, and its refId is not recorded.
                        if (ownerId != null && !ownerId.trim().isEmpty()) {
                            ShareTestPayload payload = new ShareTestPayload();
                            payload.setRefId(ownerId);
                            payload.setType(TestAssetsType.script);
                            payload.setProject(parts[0]);
                            payload.setSubProject(parts[1]);
                            payload.setTest(parts[2]);
                            payload.setGroup(groupName);

                            // If this owned script is referenced elsewhere -> treat as shared and block deletion
                            ScriptCatalogue scriptCatalogue = shareTestService.getScriptDTOByRefId(ownerId);
                             // A missing catalogue entry, a null reference list and an empty one
                             // are all treated alike: the script goes to orphanedReferences.
                             if(scriptCatalogue != null && scriptCatalogue.getReferences() != null && scriptCatalogue.getReferences().size() > 0){
                                 sharedReferences.add(payload);
                                 log.warn("Scenario {} has owned script (group: {}, ownerId: {})", scenarioName, groupName, ownerId);
                             } else {
                                // No references -> safe to delete once no shared asset blocks the deletion
                                orphanedReferences.add(payload);
                             }
                        } else if (refId != null && !refId.trim().isEmpty()) {
                            ShareTestPayload payload = new ShareTestPayload();
                            payload.setRefId(refId);
                            payload.setType(TestAssetsType.script);
                            payload.setProject(parts[0]);
                            payload.setSubProject(parts[1]);
                            payload.setTest(parts[2]);
                            payload.setGroup(groupName);
                            references.add(payload);
                        }
                    } catch (Exception t) {
                        log.debug("Unable to read script owner for scenario {}: {}", scenarioName, t.getMessage());
                        log.error("Stack trace: ", t);
                    }

                    // Iterate flows under this script (if any)
                    try {
                        if (scriptDto.getFlows() != null) {
                            for (Map.Entry<String, APIConfigFlowDTO> flowEntry : scriptDto.getFlows().entrySet()) {
                                String flowName = flowEntry.getKey();
                                APIConfigFlowDTO flowDto = flowEntry.getValue();
                                if (flowDto == null) continue;
                                String fOwner = flowDto.getOwnerId();
                                String flowRefId = flowDto.getRefId();
                                // The same owner-before-refId rule applies to flows. Flow payloads
                                // also carry the flow name.
                                if (fOwner != null && !fOwner.trim().isEmpty()) {
                                    ShareTestPayload payload = new ShareTestPayload();
                                    payload.setRefId(fOwner);
                                    payload.setType(TestAssetsType.flow);
                                    payload.setProject(parts[0]);
                                    payload.setSubProject(parts[1]);
                                    payload.setTest(parts[2]);
                                    payload.setGroup(groupName);
                                    payload.setFlow(flowName);
                                    FlowCatalogue flowCatalogue = shareTestService.getFlowDTOByRefId(fOwner);
                                    if(flowCatalogue != null && flowCatalogue.getReferences() != null && flowCatalogue.getReferences().size() > 0){
                                        sharedReferences.add(payload);
                                        log.warn("Scenario {} has owned flow (group: {}, ownerId: {})", scenarioName, groupName, fOwner);
                                    } else {
                                        // No references -> safe to delete once no shared asset blocks the deletion
                                        orphanedReferences.add(payload);
                                    }
                                } else if (flowRefId != null && !flowRefId.trim().isEmpty()) {
                                    ShareTestPayload payload = new ShareTestPayload();
                                    payload.setRefId(flowRefId);
                                    payload.setType(TestAssetsType.flow);
                                    payload.setProject(parts[0]);
                                    payload.setSubProject(parts[1]);
                                    payload.setTest(parts[2]);
                                    payload.setGroup(groupName);
                                    payload.setFlow(flowName);
                                    references.add(payload);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        log.debug("Unable to read flows for scenario {}: {}", scenarioName, t.getMessage());
                    }
                }
            }

            // If any owned group or flow from this scenario is shared, block deletion
            if (!sharedReferences.isEmpty()) {
                result.setValid(false);
                result.setReason("Scenario contains " + sharedReferences.size() + " shared group(s) or flow(s) that must be unshared before deletion");
                // Report the shared references that block deletion
                result.setReferences(sharedReferences);
                return result;
            }

            // Orphaned owned assets are removed now, inside validation. If deleteAsset throws,
            // control jumps to the outer catch and the result is marked invalid. Assets deleted
            // before the failure stay deleted.
            for (ShareTestPayload payload : orphanedReferences) {
                JSONObject mongoResponse = shareTestService.deleteAsset(payload);
                log.info("Deleted orphaned owned {} reference for scenario {}: {}", payload.getType(), scenarioName, mongoResponse);
            }

            // No owned shared assets found; return any collected non-owner references
            if (!references.isEmpty()) {
                result.setReferences(references);
            }

            result.setValid(true);
            return result;

        } catch (Exception e) {
            // This also catches failures from the orphan deletions above, so an invalid result
            // does not mean nothing was changed.
            log.error("Error validating scenario deletion for {}: {}", scenarioName, e.getMessage(), e);
            result.setValid(false);
            result.setReason("Error during validation: " + e.getMessage());
            return result;
        }
    }

    /**
     * Reads the scenario JSON data for the given scenario
     */
    private APIConfigDTO readScenarioJsonData(String scenarioName, String userName) {
        try {
            // Create request payload similar to getScenarioJsonData
            JSONObject requestPayload = new JSONObject();
            // Builds the JSON request that getScenarioJsonData takes as a string. Only userName
            // and scenarioName come from the arguments.
            requestPayload.put("userName", userName);
            requestPayload.put("scenarioName", scenarioName);
            requestPayload.put("testRunNum", "");
            requestPayload.put("isRTC", false);
            requestPayload.put("productKey", "");

            String jsonDataStr = scenarioService.getScenarioJsonData(requestPayload.toJSONString());
            
            if (jsonDataStr == null || jsonDataStr.isEmpty()) {
                return null;
            }
            
            // Convert to APIConfigDTO for easier access
            return GSON.fromJson(jsonDataStr, APIConfigDTO.class);

        } catch (Exception e) {
            log.debug("Could not read scenario JSON for {}: {}", scenarioName, e.getMessage());
            return null;
        }
    }

    /**
     * Deletes all given shared group and flow references for a scenario
     */
    public boolean deleteReferencesFromMongo(List<ShareTestPayload> references, String scenarioName) {
        try {
            log.info("Deleting references: {}", references);
            // A null or empty list is a no-op that reports success.
            if (references == null || references.isEmpty()) {
                return true;
            }

            for (ShareTestPayload payload : references) {
                try {
                    // Each payload becomes a delete-operation ShareTestInfo that carries only its
                    // refId and type. Project, group and flow are not passed on.
                    ShareTestInfo info = new ShareTestInfo();
                    info.setRefID(payload.getRefId());
                    info.setType(payload.getType());
                    info.setOperation(ShareTestInfoOperation.delete);
                    
                    shareTestService.deleteReference(info, scenarioName);
                    log.info("Deleted reference for {}: {}", payload.getType(), payload.getRefId());
                } catch (Exception e) {
                    log.error("Failed to delete reference {}: {}", payload.getRefId(), e.getMessage());
                    // Continue with other references
                }
            }

            return true;
        } catch (Exception e) {
            log.error("Error deleting references: {}", e.getMessage(), e);
            return false;
        }
    }

    /**
     * valid defaults to false, and references starts as an empty list. setReferences stores the
     * caller's list itself, so the result and the caller share one list.
     */
    public static class ValidationResult {
        private String scenarioName;
        private boolean valid;
        private String reason;
        private List<ShareTestPayload> references = new ArrayList<>();

        public String getScenarioName() {
            return scenarioName;
        }

        public void setScenarioName(String scenarioName) {
            this.scenarioName = scenarioName;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public List<ShareTestPayload> getReferences() {
            return references;
        }

        public void setReferences(List<ShareTestPayload> references) {
            this.references = references;
        }
    }
}
