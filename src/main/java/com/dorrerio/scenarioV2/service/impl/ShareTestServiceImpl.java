/*
 * Imports scripts and flows from a scenario.json into shared catalogue collections in config_db,
 * then keeps each shared copy and its catalogue record in step. An import reads the scenario
 * through ScenarioServiceImpl and finds the group's script or the named flow. It inserts a
 * catalogue record with a new UUID refId and an MD5, stamps that refId as the asset's ownerId, and
 * rewrites scenario.json. Later calls use the catalogue's sourcePath to reopen that file and find
 * the asset by ownerId. They read it, save edits behind an MD5 conflict check, or change its
 * references. An AssetHandler per asset type supplies the collection, the catalogue class and the
 * record lookups, so the import, save and reference code is shared by both types.
 */
package com.dorrerio.scenarioV2.service.impl;

import com.dorrerio.configdb.crudFactory.CrudRepository;
import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;
import com.dorrerio.perfsuite.nocode.dto.APIConfigDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigFlowDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigScriptsDTO;
import com.dorrerio.scenarioV2.dto.FlowCatalogue;
import com.dorrerio.scenarioV2.dto.ScriptCatalogue;
import com.dorrerio.scenarioV2.dto.ScriptReference;
import com.dorrerio.scenarioV2.dto.ShareTestInfo;
import com.dorrerio.scenarioV2.dto.ShareTestPayload;
import com.dorrerio.scenarioV2.dto.ShareTestResponse;
import com.dorrerio.scenarioV2.dto.TestAssetCatalogue;
import com.dorrerio.scenarioV2.dto.enums.TestAssetsType;
import com.dorrerio.scenarioV2.service.ShareTestService;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pac1.Bean.Config;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.scenario.ScenarioFileUtility;

public class ShareTestServiceImpl implements ShareTestService {
  /**
   * One repository is taken from the factory when the class loads and is shared by every instance;
   * every query below targets DB_NAME and one of the two collections.
   */
  private static final CrudRepository scriptRepository = DBManagerFactory.getDBManagerInstance().getRepository();
  /**
   * Collection holding script catalogue records.
   */
  private static final String COLLECTION = "perfsuite_script";
  /**
   * Collection holding flow catalogue records; the rename code updates it with the same filters
   * used for scripts.
   */
  private static final String FLOW_COLLECTION = "perfsuite_script_flows";
  private static final String DB_NAME = "config_db";
  private static final Logger logger = LogManager.getLogger(ShareTestServiceImpl.class);

  /**
   * One shared Gson converts between the DTOs, catalogue objects and JSON strings, both for
   * scenario.json and for repository records.
   */
  private static final Gson GSON = new Gson();

  /**
   * Reads and writes scenario JSON files; it is per instance, unlike the static repository.
   */
  private ScenarioFileUtility scenFileUtil = new ScenarioFileUtility();

  /* ================= Generic Helper Interface & Implementations ================= */
  private interface AssetHandler {

    /**
     * Each handler binds one asset type to its collection, its catalogue class, its record lookups
     * and its type-specific catalogue field. This lets performImport, saveAsset and
     * addAssetReference run unchanged for scripts and flows.
     */
    String getCollectionName();

    TestAssetCatalogue createCatalogue(String refId);

    JSONObject getRecordByFilter(ShareTestPayload payload);

    JSONObject getRecordByRefId(String refId);

    Object extractAssetFromScenario(APIConfigDTO scenarioDTO, String group);

    void setAdditionalProperties(TestAssetCatalogue catalogue, ShareTestPayload payload);

  }

  /**
   * An inner, non-static class, so its methods can call the outer instance's lookup helpers
   * directly.
   */
  private class ScriptAssetHandler implements AssetHandler {

    @Override
    public String getCollectionName() {
      return COLLECTION;
    }

    @Override
    public TestAssetCatalogue createCatalogue(String refId) {
      // A fresh catalogue carries only the refId here; populateCatalogue and
      // setAdditionalProperties fill in the rest afterwards.
      ScriptCatalogue catalogue = new ScriptCatalogue();
      catalogue.setRefId(refId);
      return catalogue;
    }

    @Override
    public JSONObject getRecordByFilter(ShareTestPayload payload) {
      // The duplicate check for scripts matches on workspace, project, subProject, testName and
      // group.
      return getScriptByFilter(payload);
    }

    @Override
    public JSONObject getRecordByRefId(String refId) {
      return getScriptRecordByRefId(refId);
    }

    @Override
    public Object extractAssetFromScenario(APIConfigDTO scenarioDTO, String group) {
      return getScript(scenarioDTO, group);
    }

    @Override
    public void setAdditionalProperties(TestAssetCatalogue catalogue, ShareTestPayload payload) {
      // The instanceof guard makes a catalogue of the other type a no-op rather than a
      // ClassCastException.
      if (catalogue instanceof ScriptCatalogue) {
        ((ScriptCatalogue) catalogue).setGroupName(payload.getGroup());
      }
    }
  }

  /**
   * Mirrors ScriptAssetHandler, but uses the flow collection, FlowCatalogue and the flow-specific
   * lookups.
   */
  private class FlowAssetHandler implements AssetHandler {

    @Override
    public String getCollectionName() {
      return FLOW_COLLECTION;
    }

    @Override
    public TestAssetCatalogue createCatalogue(String refId) {
      FlowCatalogue catalogue = new FlowCatalogue();
      catalogue.setRefId(refId);
      return catalogue;
    }

    @Override
    public JSONObject getRecordByFilter(ShareTestPayload payload) {
      // The duplicate check for flows adds flowName to the five script keys, so several flows of
      // one group can be catalogued separately.
      return getFlowByFilter(payload);
    }

    @Override
    public JSONObject getRecordByRefId(String refId) {
      return getFlowRecordByRefId(refId);
    }

    @Override
    public Object extractAssetFromScenario(APIConfigDTO scenarioDTO, String group) {
      // The script is looked up by group, and its flows map is then read with the same group value
      // as the key.
      APIConfigScriptsDTO script = getScript(scenarioDTO, group);
      if (script != null && script.getFlows() != null) {
        return script.getFlows().get(group);
      }
      return null;
    }

    @Override
    public void setAdditionalProperties(TestAssetCatalogue catalogue, ShareTestPayload payload) {
      if (catalogue instanceof FlowCatalogue) {
        ((FlowCatalogue) catalogue).setFlowName(payload.getFlow());
      }
    }
  }

  /**
   * A new handler is built on every call. An enum value other than script or flow gets
   * IllegalArgumentException. A null type makes the switch itself throw NullPointerException.
   */
  private AssetHandler getAssetHandler(TestAssetsType type) {
    switch (type) {
      case script:
        return new ScriptAssetHandler();
      case flow:
        return new FlowAssetHandler();
      default:
        throw new IllegalArgumentException("Unsupported asset type: " + type);
    }
  }

  /* ================= Import Functions ================= */
  @Override
  public ShareTestResponse importTestAsset(ShareTestPayload payload) {
    // The response is replaced by performImport's result on the normal path. The early returns and
    // the catch block fill this instance instead.
    ShareTestResponse response = new ShareTestResponse();
    if (payload.getType() == null) {
      response.setStatus("failure");
      response.setMessage("Invalid type provided");
      return response;
    }
    try {
      AssetHandler handler = getAssetHandler(payload.getType());
      JSONObject readScenarioPayload = new JSONObject();
      // The value returned for the user is used as the workspace folder name, both in the path and
      // later in the catalogue.
      String workspaceName = TestAssetUtility.getActiveWorkSpacePath(payload.getUserName());
      // For example, work path /w, workspace ws, project P, subProject S and test T give
      // /w/workspace/ws/dorrerio/P/S/scenarios/T.
      String scenarioPath = Paths
          .get(Config.getWorkPath(), "workspace", workspaceName, "dorrerio",
              payload.getProject(), payload.getSubProject(), "scenarios", payload.getTest())
          .toString();
      Path scenarioFilePath = Paths
          .get(scenarioPath, "scenario.json");
      // Convert absolute path to relative path from work directory
      String scenarioFilePathStr = Paths
          .get(Config.getWorkPath()).relativize(scenarioFilePath).toString();
      // The scenario is loaded through the scenario service under the name P/S/T, not read
      // directly from scenarioFilePath.
      readScenarioPayload.put("scenarioName", payload.getProject() + "/" + payload.getSubProject() + "/" + payload
          .getTest());
      readScenarioPayload.put("userName", payload.getUserName());
      readScenarioPayload.put("isRTC", false);
      readScenarioPayload.put("testRunNum", "-1");
      ScenarioServiceImpl scenarioService = new ScenarioServiceImpl();
      String scenarioJson = scenarioService.getScenarioJsonData(readScenarioPayload.toJSONString());
      // The DTO is the single in-memory copy that is both searched and written back, so changes
      // made to the extracted asset end up in the file.
      APIConfigDTO scenarioDTO = GSON.fromJson(scenarioJson, APIConfigDTO.class);
      // The group is checked first, so a missing group gets its own message for both asset types
      // before any flow lookup.
      APIConfigScriptsDTO scriptGroup = getScript(scenarioDTO, payload.getGroup());
      if (scriptGroup == null) {
        response.setStatus("failure");
        response.setMessage("Script group not found: " + payload.getGroup());
        return response;
      }
      Object asset = extractAsset(scenarioDTO, payload, handler);
      if (asset == null) {
        response.setStatus("failure");
        response.setMessage(payload.getType() + " not found: " + (payload.getType() == TestAssetsType.flow ? payload
            .getFlow() : payload.getGroup()));
        return response;
      }
      // performImport may set ownerId on the asset object, which is still referenced from
      // scenarioDTO. That is why the write below comes after it.
      response = performImport(payload, handler, asset, scenarioFilePathStr);

      String jsonData = GSON.toJson(scenarioDTO);
      // Gson output is re-parsed into a json-simple JSONObject, the form handed to
      // writeJSONDataInFile.
      JSONObject scenarioJsonDTO = (JSONObject) new JSONParser().parse(jsonData);
      // Write the updated scenario to file
      scenFileUtil.writeJSONDataInFile(scenarioPath + "/scenario.json", scenarioJsonDTO);
    } catch (Exception e) {
      // Any failure is reported as a failure response rather than thrown, so callers always get a
      // response object.
      logger.error("Error in importTestAsset: {}", e);
      response.setStatus("failure");
      response.setMessage("Error importing asset: " + e.getMessage());
    }
    return response;
  }

  @Override
  public List<ShareTestResponse> importTestAsset(List<ShareTestPayload> payloads) {
    List<ShareTestResponse> responses = new ArrayList<>();
    // A null or empty list returns an empty list without touching the file or the repository.
    if (payloads == null || payloads.isEmpty()) {
      return responses;
    }
    try {
      ShareTestPayload first = payloads.get(0);
      // Only the first payload's type is checked up front. A later payload with a null type fails
      // inside the loop, because getAssetHandler throws, and it gets its own failure response.
      if (first.getType() == null) {
        ShareTestResponse r = new ShareTestResponse();
        r.setStatus("failure");
        r.setMessage("Invalid type provided");
        responses.add(r);
        return responses;
      }
      // The workspace, project, subProject and test of the first payload decide which scenario
      // every payload in the list is imported from and written to.
      String workspaceName = TestAssetUtility.getActiveWorkSpacePath(first.getUserName());
      String scenarioPath = Paths.get(Config.getWorkPath(), "workspace", workspaceName,
          "dorrerio", first.getProject(), first.getSubProject(), "scenarios", first.getTest())
          .toString();
      Path scenarioFilePath = Paths
          .get(scenarioPath, "scenario.json");
      String scenarioFilePathStr = Paths
          .get(Config.getWorkPath()).relativize(scenarioFilePath).toString();

      // Load scenario once
      JSONObject readScenarioPayload = new JSONObject();
      readScenarioPayload.put("scenarioName", first.getProject() + "/" + first.getSubProject() + "/" + first.getTest());
      readScenarioPayload.put("userName", first.getUserName());
      readScenarioPayload.put("isRTC", false);
      readScenarioPayload.put("testRunNum", "-1");
      ScenarioServiceImpl scenarioService = new ScenarioServiceImpl();
      String scenarioJson = scenarioService.getScenarioJsonData(readScenarioPayload.toJSONString());
      APIConfigDTO scenarioDTO = GSON.fromJson(scenarioJson, APIConfigDTO.class);

      // Each payload is wrapped in its own try, so one bad payload adds a failure response and the
      // loop continues with the next.
      for (ShareTestPayload payload : payloads) {
        try {
          AssetHandler handler = getAssetHandler(payload.getType());
          APIConfigScriptsDTO scriptGroup = getScript(scenarioDTO, payload.getGroup());
          if (scriptGroup == null) {
            ShareTestResponse resp = new ShareTestResponse();
            resp.setStatus("failure");
            resp.setMessage("Script group not found: " + payload.getGroup());
            responses.add(resp);
            continue;
          }
          // Successful imports mutate the shared scenarioDTO in place, so ownerIds from earlier
          // payloads are kept when the single write below runs.
          Object asset = extractAsset(scenarioDTO, payload, handler);
          if (asset == null) {
            ShareTestResponse resp = new ShareTestResponse();
            resp.setStatus("failure");
            resp.setMessage(payload.getType() + " not found: " + (payload.getType() == TestAssetsType.flow
                ? payload.getFlow() : payload.getGroup()));
            responses.add(resp);
            continue;
          }
          ShareTestResponse resp = performImport(payload, handler, asset, scenarioFilePathStr);
          responses.add(resp);
        } catch (Exception e) {
          logger.error("Error processing payload in batch import: {}", e);
          ShareTestResponse resp = new ShareTestResponse();
          resp.setStatus("failure");
          resp.setMessage("Error importing asset: " + e.getMessage());
          responses.add(resp);
        }
      }

      // This runs once after the loop, so all ownerIds stamped during the batch are saved in one
      // write.
      String jsonData = GSON.toJson(scenarioDTO);
      JSONObject scenarioJsonDTO = (JSONObject) new JSONParser().parse(jsonData);
      scenFileUtil.writeJSONDataInFile(scenarioPath + "/scenario.json", scenarioJsonDTO);

    } catch (Exception e) {
      // An exception here, while loading or writing the scenario, adds one more response to those
      // already collected for individual payloads.
      logger.error("Error in batch importTestAsset: {}", e);
      ShareTestResponse resp = new ShareTestResponse();
      resp.setStatus("failure");
      resp.setMessage("Error importing assets: " + e.getMessage());
      responses.add(resp);
    }
    return responses;
  }

  /**
   * Scripts are taken through the handler by group. Flows are looked up here by payload.getFlow()
   * inside that group's script. Both return the live object from the scenario's maps, so later
   * edits change scenarioDTO.
   */
  private Object extractAsset(APIConfigDTO scenarioDTO, ShareTestPayload payload, AssetHandler handler) {
    if (payload.getType() == TestAssetsType.script) {
      return handler.extractAssetFromScenario(scenarioDTO, payload.getGroup());
    } else if (payload.getType() == TestAssetsType.flow) {
      APIConfigScriptsDTO script = getScript(scenarioDTO, payload.getGroup());
      if (script != null && script.getFlows() != null) {
        return script.getFlows().get(payload.getFlow());
      }
    }
    // An unmatched type, missing script or missing flows map all give null, which the callers
    // report as "not found".
    return null;
  }

  private ShareTestResponse performImport(ShareTestPayload payload, AssetHandler handler, Object asset,
      String scenarioFilePath) {
    // Import is idempotent per location: an existing catalogue record for the same workspace,
    // project, subProject, test and group (and flow name, for flows) is reported as success.
    ShareTestResponse response = new ShareTestResponse();
    // Check if already exists
    JSONObject existingRecord = handler.getRecordByFilter(payload);
    if (existingRecord != null) {
      response.setStatus("success");
      // On this path the existing refId and md5sum are returned, nothing is inserted, and the
      // asset's ownerId is left as it was.
      response.setRefId((String) existingRecord.get("refId"));
      response.setMessage(payload.getType() + " already exists in the target workspace/project/subproject/test/group");
      // Return md5sum from catalogue
      if (existingRecord.get("md5sum") != null) {
        response.setMd5sum((String) existingRecord.get("md5sum"));
      }
      return response;
    }
    // Generate unique refId (max 5 attempts)
    String refId = generateUniqueRefId(handler);
    if (refId == null) {
      response.setStatus("failure");
      response.setMessage("Unable to generate unique refId after 5 attempts");
      return response;
    }
    // Generic catalogue creation
    TestAssetCatalogue catalogue = handler.createCatalogue(refId);
    // Shared location fields come first, then the source path, then the type-specific name, before
    // the record is serialized.
    populateCatalogue(catalogue, payload);
    catalogue.setSourcePath(scenarioFilePath);
    handler.setAdditionalProperties(catalogue, payload);

    // Generate MD5 sum
    String assetJson = GSON.toJson(asset);
    // A caller-supplied md5sum wins. Only a null or empty one is replaced by the MD5 of the
    // asset's Gson JSON.
    String md5sum = payload.getMd5sum();
    if (md5sum == null || md5sum.isEmpty()) {
      // The hash is taken before ownerId is set below, so it covers the asset as read from the
      // scenario, without the new refId in it.
      md5sum = generateMd5Sum(assetJson);
    }
    catalogue.setMd5sum(md5sum);
    // Insert into the catalogue collection
    insertCatalogueRecord(catalogue, handler.getCollectionName());
    // Set refId as owner id in the asset
    if (asset instanceof APIConfigScriptsDTO) {
      ((APIConfigScriptsDTO) asset).setOwnerId(refId);
    } else if (asset instanceof APIConfigFlowDTO) {
      ((APIConfigFlowDTO) asset).setOwnerId(refId);
    }
    response.setStatus("success");
    response.setMessage(payload.getType() + " imported successfully");
    response.setRefId(refId);
    response.setMd5sum(md5sum);
    return response;
  }

  private void populateCatalogue(TestAssetCatalogue catalogue, ShareTestPayload payload) {
    // The workspace is derived again from the user name, the same way the filters in
    // getScriptByFilter and getFlowByFilter derive it, so a later duplicate check can match this
    // record.
    String workspaceName = TestAssetUtility.getActiveWorkSpacePath(payload.getUserName());
    catalogue.setWorkspace(workspaceName);
    catalogue.setProject(payload.getProject());
    catalogue.setSubProject(payload.getSubProject());
    catalogue.setTestName(payload.getTest());
    catalogue.setGroup(payload.getGroup());

    // New records start unlocked, with lmt set to the current epoch milliseconds.
    catalogue.setLocked(false);
    catalogue.setLmt(System.currentTimeMillis());
  }

  /**
   * Draws random UUIDs until one is not already used as a refId in the handler's collection. It
   * returns null if every attempt collides.
   */
  private String generateUniqueRefId(AssetHandler handler) {
    int attempts = 0;
    final int MAX_ATTEMPTS = 5;

    do {
      String refId = generateRefId();
      JSONObject existing = handler.getRecordByRefId(refId);
      if (existing == null) {
        return refId;
      }
    } while (++attempts < MAX_ATTEMPTS);

    return null;
  }

  /* ================= Helper Functions ================= */

  private APIConfigScriptsDTO getScript(APIConfigDTO scenarioDTO, String group) {
    // A null group is allowed by HashMap.containsKey and simply gives no match; a missing scripts
    // map also gives null.
    HashMap<String, APIConfigScriptsDTO> scriptMap = scenarioDTO.getScripts();
    if (scriptMap != null && scriptMap.containsKey(group)) {
      return scriptMap.get(group);
    }
    return null;
  }


  /* ================= Unsupported Import Functions ================= */
  private ShareTestResponse importFlow(ShareTestPayload payload, APIConfigFlowDTO flow, String scenarioFilePath) {
    throw new UnsupportedOperationException("Use importTestAsset instead");
  }

  private ShareTestResponse importScript(ShareTestPayload payload, APIConfigScriptsDTO script, String scenarioFilePath) {
    throw new UnsupportedOperationException("Use importTestAsset instead");
  }

  /* ================= MongoDB Operations ================= */

  @Override
  public JSONObject getScriptRecordByRefId(String refId) {
    // The lookup is by refId only, with no workspace or project restriction.
    JSONObject filter = new JSONObject();
    filter.put("refId", refId);

    JSONArray resultArr = scriptRepository.findByFilter(COLLECTION, filter.toJSONString(), DB_NAME);
    // Only the first match is returned; an empty or null result gives null.
    if (resultArr != null && !resultArr.isEmpty()) {
      return (JSONObject) resultArr.get(0);
    }
    return null;
  }

  @Override
  public ScriptCatalogue getScriptDTOByRefId(String refId) {
    JSONObject record = getScriptRecordByRefId(refId);
    if (record == null) return null;
    // Converts the raw record to a ScriptCatalogue through its JSON text.
    return GSON.fromJson(record.toJSONString(), ScriptCatalogue.class);
  }

  public String generateRefId() {
    // A random type-4 UUID string, so refIds are 36 characters including hyphens.
    return UUID.randomUUID().toString();
  }

  private String generateMd5Sum(String input) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // The input is encoded as UTF-8, so the same JSON text always gives the same hash.
      byte[] messageDigest = md.digest(input.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : messageDigest) {
        // Each byte becomes two lowercase hex digits; a negative byte such as -1 prints as ff. A
        // 16-byte MD5 digest therefore gives a 32-character string.
        sb.append(String.format("%02x", b));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      logger.error("MD5 algorithm not found", e);
      // Returns null when MD5 is unavailable; performImport would then store a null md5sum.
      return null;
    }
  }


  private JSONObject getScriptByFilter(ShareTestPayload payload) {
    JSONObject filter = new JSONObject();
    // Convert userName to workspace name using TestAssetUtility
    String workspaceName = TestAssetUtility.getActiveWorkSpacePath(payload.getUserName());
    filter.put("workspace", workspaceName);
    filter.put("project", payload.getProject());
    filter.put("subProject", payload.getSubProject());
    filter.put("testName", payload.getTest());
    filter.put("group", payload.getGroup());

    // The first matching record is used as the existing record in performImport.
    JSONArray resultArr = scriptRepository.findByFilter(COLLECTION, filter.toJSONString(), DB_NAME);
    if (resultArr != null && !resultArr.isEmpty()) {
      return (JSONObject) resultArr.get(0);
    }
    return null;
  }

  private JSONArray getAllTestAssetsByFilter(ShareTestPayload payload) {
    JSONObject filter = new JSONObject();
    // Convert userName to workspace name using TestAssetUtility
    String workspaceName = TestAssetUtility.getActiveWorkSpacePath(payload.getUserName());
    filter.put("workspace", workspaceName);
    filter.put("project", payload.getProject());
    filter.put("subProject", payload.getSubProject());
    filter.put("testName", payload.getTest());
    String collectionName = getAssetHandler(payload.getType()).getCollectionName();
    JSONArray resultArr = scriptRepository.findByFilter(collectionName, filter.toJSONString(), DB_NAME);
    if (resultArr != null && !resultArr.isEmpty()) {
      return resultArr;
    }
    return null;
  }

  private JSONObject getFlowByFilter(ShareTestPayload payload) {
    JSONObject filter = new JSONObject();
    // Convert userName to workspace name using TestAssetUtility
    String workspaceName = TestAssetUtility.getActiveWorkSpacePath(payload.getUserName());
    filter.put("workspace", workspaceName);
    filter.put("project", payload.getProject());
    filter.put("subProject", payload.getSubProject());
    filter.put("testName", payload.getTest());
    filter.put("group", payload.getGroup());
    filter.put("flowName", payload.getFlow());

    // Returns the first flow record matching all six keys, or null.
    JSONArray resultArr = scriptRepository.findByFilter(FLOW_COLLECTION, filter.toJSONString(), DB_NAME);
    if (resultArr != null && !resultArr.isEmpty()) {
      return (JSONObject) resultArr.get(0);
    }
    return null;
  }
  @Override
  public void SaveScript(ShareTestInfo shareTestInfoObj, JSONObject scriptData, String userName) {
    // The userName argument is not used; the asset is located only by the refId in
    // shareTestInfoObj.
    saveAsset(shareTestInfoObj, scriptData,getAssetHandler(TestAssetsType.script));
  }

  @Override
  public void SaveFlow(ShareTestInfo shareTestInfoObj,  JSONObject flowData, String userName) {
    saveAsset(shareTestInfoObj, flowData, getAssetHandler(TestAssetsType.flow));
  }

  /**
   * Writes an edited asset back into its source scenario.json and moves the catalogue's md5sum to
   * the caller's new hash. Every failure is logged and ends the call without throwing.
   */
  private void saveAsset(ShareTestInfo shareTestInfoObj, JSONObject assetData, AssetHandler handler) {
    try {
      String refId = shareTestInfoObj.getRefID();
      // Step 1: Get the current catalogue data for conflict detection and update
      JSONObject existingRecord = handler.getRecordByRefId(refId);
      // Without a catalogue record there is no sourcePath to write to, so nothing is saved.
      if (existingRecord == null) {
        logger.error("No existing record found for refId: {}", refId);
        return;
      }

      // Step 2: Deserialize current catalogue from DB
      TestAssetCatalogue catalogue = GSON.fromJson(existingRecord.toJSONString(),
          shareTestInfoObj.getType() == TestAssetsType.script ?
              ScriptCatalogue.class : FlowCatalogue.class);

      // Step 3: Check for external conflict - compare baseline MD5 with current catalogue MD5 (from DB)
      if (shareTestInfoObj.getMd5FromServer() != null && 
          !shareTestInfoObj.getMd5FromServer().equals(catalogue.getMd5sum())) {
        logger.error("External conflict detected for refId {}: baseline MD5 {} != current catalogue MD5 {}. " +
            "Aborting save to prevent overwriting external changes.", 
            refId, shareTestInfoObj.getMd5FromServer(), catalogue.getMd5sum());
        return;
      }

      // Step 4: Check if local data has actually changed - compare baseline MD5 with current data MD5
      if (shareTestInfoObj.getMd5FromServer() != null && 
          shareTestInfoObj.getMd5sum().equals(shareTestInfoObj.getMd5FromServer())) {
        logger.info("No local changes detected for refId {} (baseline MD5 == current data MD5). Skipping save.", refId);
        return;
      }

      logger.info("Saving changes for refId {} with new MD5: {}", refId, shareTestInfoObj.getMd5sum());

      // Step 5: Update the scenario file; failures are logged and the catalogue is still updated
      try {
        // The sourcePath stored at import time is relative to the work path; updateScenarioAsset
        // resolves it again.
        boolean updated = updateScenarioAsset(catalogue.getSourcePath(), refId, assetData, shareTestInfoObj.getType());
        if (!updated) {
          logger.warn("No matching asset with refId {} found inside scenario file", refId);
        }
      } catch (Exception e) {
        logger.error("Error updating scenario file for refId {}", refId, e);
      }

      // Step 6: Update last modified timestamp and MD5 in catalogue
      catalogue.setLmt(System.currentTimeMillis());
      catalogue.setMd5sum(shareTestInfoObj.getMd5sum());
      // The whole catalogue object is written back under its refId, not just the two changed
      // fields.
      updateCatalogueRecord(catalogue, handler.getCollectionName(), refId);

    } catch (Exception e) {
      logger.error("Error in saveAsset for type {}: {}", shareTestInfoObj.getType(), e);
    }
  }

  /**
   * Serializes the full catalogue and passes it as the update document for the record with the
   * given refId. It returns the repository's response, or null if serializing, parsing or updating
   * throws.
   */
  private JSONObject updateCatalogueRecord(TestAssetCatalogue catalogue,
                                           String collection, String refId) {
    try {
      String json = GSON.toJson(catalogue);
      JSONObject catalogueJsonObject = (JSONObject) new JSONParser().parse(json);
      logger.info("Updating catalogue record in {}: {}", collection, json);

      JSONObject filter = new JSONObject();
      filter.put("refId", refId);
      JSONObject mongoResponse = scriptRepository.update(collection, DB_NAME, filter, catalogueJsonObject);
      logger.info("Update catalogue response: {}", mongoResponse != null ? mongoResponse.toJSONString() : "null");

      return mongoResponse;
    } catch (Exception e) {
      logger.error("Error updating catalogue in {}: {}", collection, e);
      return null;
    }
  }

  private JSONObject insertCatalogueRecord(TestAssetCatalogue insertObject,
                                           String collection) {
    // The catalogue goes to the repository as a JSON string, unlike updates, which take JSONObject
    // arguments.
    String json = GSON.toJson(insertObject);
    logger.info("Inserting record into {}: {}", collection, json);

    JSONObject mongoResponse = scriptRepository.insert(collection, json, DB_NAME);
    logger.info("Insert response: {}", mongoResponse != null ? mongoResponse.toJSONString() : "null");

    return mongoResponse;
  }

  /**
   * Replaces the asset whose ownerId equals refId inside the scenario file, keeping its map key.
   * It returns true only when a replacement was written; a missing path, an unreadable file, no
   * match or any exception gives false with the file untouched.
   */
  private boolean updateScenarioAsset(String sourcePath, String refId, JSONObject assetData, TestAssetsType type) {
    try {
      if (sourcePath == null || sourcePath.isEmpty()) {
        logger.error("Source path is empty for refId {}", refId);
        return false;
      }

      // For example, work path /w and sourcePath
      // workspace/ws/dorrerio/P/S/scenarios/T/scenario.json resolve to
      // /w/workspace/ws/dorrerio/P/S/scenarios/T/scenario.json; normalize removes any . or ..
      // segments.
      Path absPath = Paths.get(Config.getWorkPath()).resolve(sourcePath).normalize();
      String scenarioPath = absPath.toString();
      String scenJson = scenFileUtil.readScenarioJSON(scenarioPath);
      if (scenJson == null) {
        logger.error("Unable to read scenario JSON from {} for refId {}", scenarioPath, refId);
        return false;
      }

      APIConfigDTO scenarioDTO = GSON.fromJson(scenJson, APIConfigDTO.class);
      boolean replaced = false;

      if (type == TestAssetsType.script) {
        if (scenarioDTO.getScripts() != null) {
          for (Map.Entry<String, APIConfigScriptsDTO> entry : scenarioDTO.getScripts().entrySet()) {
            APIConfigScriptsDTO s = entry.getValue();
            // Only the first script owned by refId is considered, because of the break after a
            // replacement.
            if (s != null && refId.equals(s.getOwnerId())) {
              APIConfigScriptsDTO updated = GSON.fromJson(assetData.toJSONString(), APIConfigScriptsDTO.class);
              // The incoming script replaces the stored one only when it carries a non-empty flows
              // map; otherwise the search goes on and may end with false.
              if (updated.getFlows() != null) {
                if (!updated.getFlows().isEmpty()) {
                  // Clearing refId and restoring ownerId keeps the replaced script findable by
                  // getScriptFromScenario and by later saves.
                  updated.setRefId(null);
                  updated.setOwnerId(refId);
                  scenarioDTO.getScripts().put(entry.getKey(), updated);
                  replaced = true;
                  break;
                }
              }
            }
          }
        }
      } else if (type == TestAssetsType.flow) {
        if (scenarioDTO.getScripts() != null) {
          for (Map.Entry<String, APIConfigScriptsDTO> entry : scenarioDTO.getScripts().entrySet()) {
            APIConfigScriptsDTO scriptObj = entry.getValue();
            if (scriptObj != null && scriptObj.getFlows() != null) {
              for (Map.Entry<String, APIConfigFlowDTO> flowEntry : scriptObj.getFlows().entrySet()) {
                APIConfigFlowDTO f = flowEntry.getValue();
                if (f != null && refId.equals(f.getOwnerId())) {
                  APIConfigFlowDTO updatedFlow = GSON.fromJson(assetData.toJSONString(), APIConfigFlowDTO.class);

                  if (updatedFlow != null) {
                    // The stored flow's order is read before the entry is replaced, so the
                    // incoming data cannot move the flow to a new position in the script.
                    int previousOrder = scriptObj.getFlows().get(flowEntry.getKey()).getOrder();
                    logger.info("Updated flow: {}", updatedFlow);
                    // Keep the flow's previous order in the script
                    updatedFlow.setRefId(null);
                    updatedFlow.setOwnerId(refId);
                    updatedFlow.setOrder(previousOrder);
                    // The value is replaced under its existing key, and both loops are then left
                    // at once.
                    scriptObj.getFlows().put(flowEntry.getKey(), updatedFlow);
                    replaced = true;
                    break;
                  }
                }
              }
              if (replaced){
                break;
              }
            }
          }
        }
      }

      // The file is rewritten only after a successful replacement, so a miss leaves it
      // byte-for-byte as it was.
      if (!replaced) {
        return false;
      }

      String jsonData = GSON.toJson(scenarioDTO);
      JSONObject scenarioJsonDTO = (JSONObject) new JSONParser().parse(jsonData);
      scenFileUtil.writeJSONDataInFile(scenarioPath, scenarioJsonDTO);
      return true;
    } catch (Exception e) {
      logger.error("Error in updateScenarioAsset for refId {}: {}", refId, e);
      return false;
    }
  }

  @Override
  public APIConfigScriptsDTO getScriptFromScenario(ScriptCatalogue catalogue){
    // A null catalogue gives null; otherwise the lookup uses the catalogue's stored sourcePath and
    // refId.
    if (catalogue == null) return null;
    return getScriptFromScenario(catalogue.getSourcePath(), catalogue.getRefId());
  }
  /**
   * Reads the scenario file on every call and returns the first script whose ownerId equals refId.
   * A null or empty path, a null refId, an unreadable file or any parse error gives null.
   */
  public APIConfigScriptsDTO getScriptFromScenario(String sourcePath, String refId){
    try {
      if (sourcePath != null && !sourcePath.isEmpty() && refId != null) {
        Path absPath = Paths.get(Config.getWorkPath()).resolve(sourcePath).normalize();
        String scenarioPath = absPath.toString();
        String scenJson = scenFileUtil.readScenarioJSON(scenarioPath);
        if (scenJson == null) return null;

        APIConfigDTO scenarioDTO = GSON.fromJson(scenJson, APIConfigDTO.class);
        if (scenarioDTO.getScripts() != null) {
          for (Map.Entry<String, APIConfigScriptsDTO> entry : scenarioDTO.getScripts().entrySet()) {
            APIConfigScriptsDTO s = entry.getValue();
            if (s != null && refId.equals(s.getOwnerId())) {
              return s;
            }
          }
        }
      }
    } catch (Exception e) {
      logger.error("Error reading script from scenario {} for refId {}: {}", sourcePath, refId, e);
    }
    return null;
  }
  @Override
  public APIConfigFlowDTO getFlowFromScenario(FlowCatalogue catalogue){
    if (catalogue == null) return null;
    return getFlowFromScenario(catalogue.getSourcePath(), catalogue.getRefId());
  }
  /**
   * Searches the flows of every script in the file and returns the first flow whose ownerId equals
   * refId; it fails in the same ways as the script lookup.
   */
  public APIConfigFlowDTO getFlowFromScenario(String sourcePath, String refId){
    try {
      if (sourcePath != null && !sourcePath.isEmpty() && refId != null) {
        Path absPath = Paths.get(Config.getWorkPath()).resolve(sourcePath).normalize();
        String scenarioPath = absPath.toString();
        String scenJson = scenFileUtil.readScenarioJSON(scenarioPath);
        if (scenJson == null) return null;

        APIConfigDTO scenarioDTO = GSON.fromJson(scenJson, APIConfigDTO.class);
        if (scenarioDTO.getScripts() != null) {
          for (Map.Entry<String, APIConfigScriptsDTO> entry : scenarioDTO.getScripts().entrySet()) {
            APIConfigScriptsDTO scriptObj = entry.getValue();
            if (scriptObj != null && scriptObj.getFlows() != null) {
              for (Map.Entry<String, APIConfigFlowDTO> flowEntry : scriptObj.getFlows().entrySet()) {
                APIConfigFlowDTO f = flowEntry.getValue();
                if (f != null && refId.equals(f.getOwnerId())) {
                  return f;
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      logger.error("Error reading flow from scenario {} for refId {}: {}", sourcePath, refId, e);
    }
    return null;
  }
  /* ================= Update & Delete (Generic) ================= */

  @Override
  public void addScriptReferenceToTest(ShareTestInfo shareTestInfoObj, ScriptReference ref) {
    addAssetReference(shareTestInfoObj, ref, getAssetHandler(TestAssetsType.script));
  }

  @Override
  public void addFlowReferenceToTest(ShareTestInfo shareTestInfoObj, ScriptReference ref) {
    addAssetReference(shareTestInfoObj, ref, getAssetHandler(TestAssetsType.flow));
  }

  /**
   * Records that a test uses the catalogued asset by adding a ScriptReference to the record found
   * by refId, then writes the whole record back.
   */
  private void addAssetReference(ShareTestInfo shareTestInfoObj, ScriptReference ref, AssetHandler handler) {
    try {
      String refId = shareTestInfoObj.getRefID();
      JSONObject record = handler.getRecordByRefId(refId);
      if (record == null) {
        logger.error("No existing record found for refId: {}", refId);
        return;
      }
      // The catalogue class follows shareTestInfoObj's type, while the collection follows the
      // handler. Callers are expected to pass a matching pair.
      TestAssetCatalogue catalogue = GSON.fromJson(record.toJSONString(),
          shareTestInfoObj.getType() == TestAssetsType.script ?
              ScriptCatalogue.class : FlowCatalogue.class);

      ArrayList<ScriptReference> references = catalogue.getReferences();
      // A record with no references list gets an empty one first, so the add below cannot hit
      // null.
      if (references == null) {
        references = new ArrayList<>();
        catalogue.setReferences(references);
      }

      // Duplicates are detected with ScriptReference.equals. When the reference is already
      // present, the unchanged record is still written back.
      if (!references.contains(ref)) {
        catalogue.getReferences().add(ref);
      }

      String json = GSON.toJson(catalogue);
      JSONObject catalogueJsonObject = (JSONObject) new JSONParser().parse(json);
      logger.info("Updating catalogue record with reference: {}", json);

      JSONObject filter = new JSONObject();
      filter.put("refId", refId);
      JSONObject mongoResponse = scriptRepository.update(handler.getCollectionName(), DB_NAME, filter, catalogueJsonObject);
      logger.info("Update response: {}", mongoResponse != null ? mongoResponse.toJSONString() : "null");

    } catch (ParseException e) {
      logger.error("Exception in parsing catalogue: {}", e);
    } catch (Exception e) {
      logger.error("Error in addAssetReference: {}", e);
    }
  }

  @Override
  public FlowCatalogue getFlowDTOByRefId(String refId) {
    JSONObject record = getFlowRecordByRefId(refId);
    if (record == null) return null;
    return GSON.fromJson(record.toJSONString(), FlowCatalogue.class);
  }

  private JSONObject getFlowRecordByRefId(String refId) {
    JSONObject filter = new JSONObject();
    filter.put("refId", refId);
    JSONArray resultArr = scriptRepository.findByFilter(FLOW_COLLECTION, filter.toJSONString(), DB_NAME);
    if (resultArr != null && !resultArr.isEmpty()) {
      return (JSONObject) resultArr.get(0);
    }
    return null;
  }

  @Override
  public JSONObject deleteReference(ShareTestInfo shareTestInfoObj, String testName) {
    // The handler is picked from shareTestInfoObj's own type, so the collection and the catalogue
    // class always agree here.
    return deleteAssetReferences(shareTestInfoObj, getAssetHandler(shareTestInfoObj.getType()), testName);
  }

  /**
   * Removes every reference to one test from the catalogue record and writes the record back. It
   * returns the repository's update response, or null on a bad name, a missing record or any
   * exception.
   */
  private JSONObject deleteAssetReferences(ShareTestInfo shareTestInfoObj, AssetHandler assetHandler, String testName) {
    try {
      String refId = shareTestInfoObj.getRefID();
      JSONObject filter = new JSONObject();
      filter.put("refId", refId);
      // testName must split into exactly three parts: "P1/S1/T1" gives project P1, subproject S1
      // and test T1, while "P1/S1" or "P1/S1/T1/x" are rejected.
      String[] scenNameArr = testName.split("/");
      if (scenNameArr.length != 3) {
        logger.error("Invalid test name format: {}", testName);
        return null;
      }
      String project = scenNameArr[0];
      String subproject = scenNameArr[1];
      String test = scenNameArr[2];

      JSONObject asset = assetHandler.getRecordByRefId(refId);

      if (asset == null) {
        logger.warn("No asset found to delete for refId: {}", refId);
        return null;
      }

      TestAssetCatalogue catalogue = GSON.fromJson(asset.toJSONString(),
          shareTestInfoObj.getType() == TestAssetsType.script ?
              ScriptCatalogue.class : FlowCatalogue.class);

      ArrayList<ScriptReference> references = catalogue.getReferences();
      if (references != null) {
        // All references matching those three values are removed, not just the first one.
        references.removeIf(ref ->
            ref.getProject().equals(project) &&
                ref.getSubproject().equals(subproject) &&
                ref.getTestName().equals(test)
        );
      }

      // This updates the catalogue record, not deletes it; the record stays even when its last
      // reference is gone.
      JSONObject mongoResponse = updateCatalogueRecord(catalogue, assetHandler.getCollectionName(), refId);
      logger.info("Delete asset response: {}", mongoResponse != null ? mongoResponse.toJSONString() : "null");
      return mongoResponse;

    } catch (Exception e) {
      logger.error("Error in deleteAsset for refId {}: {}", shareTestInfoObj.getRefID(), e);
    }
    return null;
  }

  @Override
  public boolean handleRenameScenario(String scenarioName,String renamedScenarioName, String userName) {
    try{
      String collectionName = getAssetHandler(TestAssetsType.script).getCollectionName();
      String workspaceName = TestAssetUtility.getActiveWorkSpacePath(userName);
      // Names are split as project/subProject/test. Only the third part of renamedScenarioName is
      // used, so the rename never moves an asset to another project or subproject. A name with
      // fewer than three parts throws, and the method returns false.
      String project = scenarioName.split("/")[0];
      String subProject = scenarioName.split("/")[1];
      String testName = scenarioName.split("/")[2];
      String updatedTestName = renamedScenarioName.split("/")[2];
      JSONObject filter = new JSONObject();
      filter.put("workspace", workspaceName);
      filter.put("project", project);
      filter.put("subProject", subProject);
      filter.put("testName", testName);
      JSONObject updates = new JSONObject();
      updates.put("testName", updatedTestName);
      JSONObject result = scriptRepository.update(collectionName, DB_NAME, filter, updates);
      logger.debug("update testName in collection {} with filter{} and updates {} and result {}", collectionName, filter.toJSONString(), updates.toJSONString(), result.toJSONString());
      // Reference entries are matched with the lowercase key subproject, unlike subProject on
      // catalogue records; each spelling has to stay as it is.
      JSONObject referenceMatch = new JSONObject();
      referenceMatch.put("project", project);
      referenceMatch.put("subproject", subProject);
      referenceMatch.put("testName", testName);
      // $elemMatch requires one array element to match all three fields together, and the
      // positional references.$.testName below then refers to that matched element.
      JSONObject elemMatch = new JSONObject();
      elemMatch.put("$elemMatch", referenceMatch);
      JSONObject referencesFilter = new JSONObject();
      referencesFilter.put("workspace", workspaceName);
      referencesFilter.put("references", elemMatch);
      JSONObject updateRefObject = new JSONObject();
      updateRefObject.put("references.$.testName", updatedTestName);
      result = scriptRepository.update(collectionName, DB_NAME, referencesFilter, updateRefObject);
      logger.debug("update testName for references in collection {} with filter{} and updates {} and result {}", collectionName, referencesFilter.toJSONString(), updateRefObject.toJSONString(), result.toJSONString());
      // The same two filters and updates are then applied to the flow collection.
      collectionName = getAssetHandler(TestAssetsType.flow).getCollectionName();
      result = scriptRepository.update(collectionName, DB_NAME, filter, updates);
      logger.debug("update testName in collection {} with filter{} and updates {} and result {}", collectionName, filter.toJSONString(), updates.toJSONString(), result.toJSONString());
      result = scriptRepository.update(collectionName, DB_NAME, referencesFilter, updateRefObject);
      logger.debug("update testName for references in collection {} with filter{} and updates {} and result {}", collectionName, referencesFilter.toJSONString(), updateRefObject.toJSONString(), result.toJSONString());
      return true;
    } catch (Exception e) {
      logger.error("Error in updateMongoTestCatalogue for scenario name {}: {}", scenarioName, e);
      return false;
    }
  }

  @Override
  public JSONObject deleteAsset(ShareTestPayload payload) {
    try {
      // Deletes the catalogue record for payload.getRefId() from the collection of the payload's
      // type; the asset inside any scenario file is left alone.
      String collectionName = getAssetHandler(payload.getType()).getCollectionName();
      JSONObject filter = new JSONObject();
      filter.put("refId", payload.getRefId());
      return scriptRepository.deleteByFilter(collectionName, filter.toJSONString(), DB_NAME);
    } catch (Exception e) {
      logger.error("Error in deleteAsset for refId {}: {}", payload.getRefId(), e);
    }
    return null;
  }

  @Override
  public JSONObject updateSaveInSource(ShareTestInfo shareTestInfoObj) {
    try {
      String collectionName = getAssetHandler(shareTestInfoObj.getType()).getCollectionName();
      JSONObject filter = new JSONObject();
      filter.put("refId", shareTestInfoObj.getRefID());
      JSONObject updates = new JSONObject();
      updates.put("md5sum", shareTestInfoObj.getMd5sum());
      return scriptRepository.update(collectionName, DB_NAME, filter, updates);
    } catch (Exception e) {
      logger.error("Error in updateSaveInSource for refId {}: {}", shareTestInfoObj.getRefID(), e);
      return null;
    }
  }
}
