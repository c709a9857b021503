package com.dorrerio.scenarioV2.service.impl;
import com.dorrerio.scenarioV2.main.PerfTagManager;
import com.dorrerio.scenarioV2.scenarioMongoHandler.service.impl.MongoCRUDServiceImpl;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.scenarioV2.utils.CommonUtils;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.Config;
import pac1.Bean.TestAssetUtility;

/**
 * Implementation of ScenarioService interface.
 */
public class ScenarioServiceImpl implements ScenarioService
{

    private final static Logger log = LogManager.getLogger(ScenarioServiceImpl.class);

    // Shared JSON parser
    private static JSONParser JSONPARSER = new JSONParser();


    /**
     * Calls agentic service refineTest API to refine step names for NV test cases.
     * Unless disabled via config (nv.testcase.refineSteps), sends the scenario JSON to the agentic
     * POST refineTest API for refining step names. The operation is driven by the
     * "refineStepName" parameter in the request body. On success, replaces the scenario
     * payload with the refined testcase. On failure, falls back to the original scenario.
     *
     * @param scenarioJson Original scenario JSON object to be refined
     * @return Refined scenario JSON object if refinement succeeds, otherwise original scenarioJson
     */
    private JSONObject refineStepNamesForNVTest(JSONObject scenarioJson)
    {
        String refineConfig = Config.getValue("nv.testcase.refineSteps");
        if (refineConfig != null && refineConfig.equalsIgnoreCase("false"))
        {
            log.info("Refine step name for NV test is disabled via config. Returning original scenario JSON.");
            return scenarioJson;
        }

        String agenticBaseUrl = getAgenticServiceBaseUrl();
        if (agenticBaseUrl == null || agenticBaseUrl.isEmpty())
        {
            log.warn("Agentic service base URL is not configured. Skipping step name refinement for NV test.");
            return scenarioJson;
        }

        CloseableHttpClient httpClient = null;
        CloseableHttpResponse response = null;
        try
        {
            String refineUrl = agenticBaseUrl + "agentic/api/refineTest";

            // Build request payload - send scenario JSON inside testcases with the operation parameter
            JSONObject payload = new JSONObject();
            JSONArray testcases = new JSONArray();
            testcases.add(scenarioJson);
            payload.put("testcases", testcases);
            payload.put("operation", "refineStepName");

            // Trust all certificates and skip host name verification
            javax.net.ssl.TrustManager[] trustAllCerts = new javax.net.ssl.TrustManager[]
            {
                new javax.net.ssl.X509TrustManager()
                {
                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers()
                    {
                        return new java.security.cert.X509Certificate[0];
                    }

                    @Override
                    public void checkClientTrusted(java.security.cert.X509Certificate[] certs, String authType) throws java.security.cert.CertificateException
                    {
                    }

                    @Override
                    public void checkServerTrusted(java.security.cert.X509Certificate[] certs, String authType) throws java.security.cert.CertificateException
                    {
                    }
                }
            };
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, null);
            SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext, NoopHostnameVerifier.INSTANCE);
            httpClient = HttpClients.custom().setSSLSocketFactory(sslsf).build();

            HttpPost httpPost = new HttpPost(refineUrl);
            httpPost.setHeader("Content-Type", "application/json");
            httpPost.setHeader("Accept", "application/json");
            httpPost.setEntity(new StringEntity(payload.toJSONString(), StandardCharsets.UTF_8));

            response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            String responseBody = EntityUtils.toString(response.getEntity());

            if (statusCode >= 200 && statusCode < 300)
            {
                JSONObject responseObj = (JSONObject) JSONPARSER.parse(responseBody);
                Object testcasesObj = responseObj.get("testcases");
                if (testcasesObj instanceof JSONArray)
                {
                    JSONArray refinedTestcases = (JSONArray) testcasesObj;
                    if (!refinedTestcases.isEmpty() && refinedTestcases.get(0) instanceof JSONObject)
                    {
                        JSONObject refinedScenario = (JSONObject) refinedTestcases.get(0);
                        return refinedScenario;
                    }
                }
                log.warn("Refine step name response does not contain valid testcases. Response: {}", responseBody);
            }
            else
            {
                log.warn("Refine step name request failed with status {}. Response: {}", statusCode, responseBody);
            }
        }
        catch (Exception e)
        {
            log.error("Error while refining step names for NV test: {}", e.getMessage(), e);
        }
        finally
        {
            try
            {
                if (response != null)
                    response.close();
            }
            catch (IOException ioException)
            {
                log.warn("Failed to close response for refine step name request: {}", ioException.getMessage(), ioException);
            }
            try
            {
                if (httpClient != null)
                    httpClient.close();
            }
            catch (IOException ioException)
            {
                log.warn("Failed to close HTTP client for refine step name request: {}", ioException.getMessage(), ioException);
            }
        }

        // Fallback: always use the original scenario if refinement fails
        return scenarioJson;
    }


    /**
     * {@inheritDoc}
     * Builds a test scenario from the base test config and saves it.
     */
    @Override
    @SuppressWarnings("DuplicatedCode")
    public HashMap<String, Object> saveTest(String data)
    {
        HashMap<String, Object> result = new HashMap<>();
        try
        {
            JSONParser parser = new JSONParser();
            JSONObject inputObj = (JSONObject) parser.parse(data);
            JSONObject baseObj = (JSONObject) parser.parse(new InputStreamReader(ScenarioServiceImpl.class.getResourceAsStream("/BaseTestConfig.json"), "UTF-8"));

            String givenTestName = (String) inputObj.get("testName");
            givenTestName = CommonUtils.convertToCamelCase(givenTestName);
            String availableTestName = givenTestName;
            String projSubProject = (String) inputObj.get("project/subproject");
            String project = projSubProject.split("/")[0];
            String subProject = projSubProject.split("/")[1];
            String userName = (String) inputObj.get("userName");
            String from = (String) inputObj.get("from");
            if (from != null)
            {
                baseObj.put("from", from);
            }

            String workspace = "admin/system";

            String scenarioPath = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), project, subProject) + "scenarios/";

            log.info("scenarioPath = {}", scenarioPath);

            if (new File(scenarioPath + givenTestName).exists())
            {
                int counter = 1;
                while (new File(scenarioPath + givenTestName + "_" + counter).exists())
                {
                    counter++;
                }
                availableTestName = givenTestName + "_" + counter;
            }


            log.info("saveTest called for scenario - {}{}", scenarioPath, availableTestName);

            baseObj.put("scenarioName", project + "/" + subProject + "/" + availableTestName);
            baseObj.put("userName", userName);

            JSONObject tempConfig = (JSONObject) baseObj.get("scenarioData");
            ((JSONObject) tempConfig.get("configuration")).put("testname", project + "/" + subProject + "/" + availableTestName);

            String type = (String) inputObj.get("type");
            if (type == null)
                type = "performance";
            baseObj.put("scenarioMode", type.toLowerCase());

            baseObj.put("productKey", (String) inputObj.get("productKey"));

            String recording_uuid = (String) inputObj.get("recording_uuid");
            boolean shouldRefineSteps = false;
            if (recording_uuid == null)
            {
                //scripts given in the request
                shouldRefineSteps = true;
                ((JSONObject) baseObj.get("scenarioData")).put("scripts", (JSONObject) inputObj.get("scripts"));
            }
            else
            {
                //recording scenario
                String recPath = Config.getWorkPath() + "/webapps/netstorm/temp/" + recording_uuid + "/nocodescript.json";

                log.info("Reading nocodescript.json file from {}", recPath);
                if (!new File(recPath).exists())
                {
                    log.error("nocodescript.json file doesn't exists in recording path - {}", recPath);
                    result.put("status", "fail");
                    result.put("msg", "Error in saving scenario file. Please check recording id.");
                    return result;
                }

                JSONObject recScriptObj = (JSONObject) parser.parse(new FileReader(new File(recPath)));
                ((JSONObject) baseObj.get("scenarioData")).put("scripts", recScriptObj.get("scripts"));

                //Move all recording assets from temp to scenario asset path
                String scenarioDir = scenarioPath + availableTestName + "/";
                try
                {
                    moveTestAssetsFromRecordingDir(Config.getWorkPath() + "/webapps/netstorm/temp/" + recording_uuid + "/", scenarioDir);
                }
                catch (IOException e)
                {
                    log.error("Error in moving recording files from {} to {}", Config.getWorkPath() + "/webapps/netstorm/temp/" + recording_uuid + "/", scenarioDir);
                    result.put("status", "fail");
                    result.put("msg", "Error in saving scenario file. Please check recording id.");
                    return result;
                }
            }

            baseObj.put("shouldRefineSteps", shouldRefineSteps);

            JSONObject scenarioData = ((JSONObject) baseObj.get("scenarioData"));

            if(inputObj.get("description")!=null)
            {
                scenarioData.put("description",inputObj.get("description"));
            }

            if(inputObj.get("comment")!=null)
            {
                scenarioData.put("comment",inputObj.get("comment"));

            }

            // Get scripts object
            JSONObject script = (JSONObject) scenarioData.get("scripts");
            // Get Group_1 object
            JSONObject group = (JSONObject) script.get("Group_1");
            String groupType = (String) group.get("type");
            JSONObject scenario = (JSONObject) scenarioData.get("scenario");
            // Get SGRP array: scenario SGRP _G [0]
            JSONObject SGRP = (JSONObject) scenario.get("SGRP");
            JSONArray _G = (JSONArray) SGRP.get("_G");
            JSONArray SGRP_G0 = (JSONArray) _G.get(0);
            // Set index 5 = "<project>/<subproject>/.<testName>_Group_1"
            SGRP_G0.set(5, project + "/" + subProject + "/." + availableTestName + "_Group_1");

            if (groupType != null && groupType.equalsIgnoreCase("RDT_NATIVE"))
            {
                // Create G_RBU : {"Group_1":[["ALL",1,1,1,1,1,1]]}
                JSONObject G_RBU = new JSONObject();
                JSONArray rbuArray = new JSONArray();
                JSONArray rbuValueArray = new JSONArray();

                // Add values
                rbuValueArray.add("ALL");
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuArray.add(rbuValueArray);
                G_RBU.put("Group_1", rbuArray);

                // Attach G_RBU to scenario
                scenario.put("G_RBU", G_RBU);

                // Set SGRP_G0[4] = 10
                SGRP_G0.set(4, 10);

            }
            else if (groupType != null && groupType.equalsIgnoreCase("Browser"))
            {
                // Create G_RBU : {"ALL":[["ALL",1,1,1,1,1,2]]}
                JSONObject G_RBU = new JSONObject();
                JSONArray rbuArray = new JSONArray();
                JSONArray rbuValueArray = new JSONArray();

                // Add values
                rbuValueArray.add("ALL");
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(1);
                rbuValueArray.add(2);
                rbuArray.add(rbuValueArray);
                G_RBU.put("ALL", rbuArray);

                // Attach G_RBU to scenario
                scenario.put("G_RBU", G_RBU);
            }

            result = saveAndConvertScenario(baseObj);

            if (((String) result.get("status")).equalsIgnoreCase("pass"))
            {
                result.put("testPath", scenarioPath + availableTestName);
            }
        }
        catch (Exception e)
        {
            log.error("Exception in saveTest", e);
            log.error("Payload data = {}", data);
            result.put("status", "fail");
            result.put("msg", "Error in saving scenario file.");
        }
        return result;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public HashMap<String, Object> saveAndConvertScenario(String data)
    {
        HashMap<String, Object> result = new HashMap<>();
        try
        {
            JSONParser parser = new JSONParser();
            JSONObject jsonObjecttemp = (JSONObject) parser.parse(data);
            return saveAndConvertScenario(jsonObjecttemp);
        }
        catch (Exception e)
        {
            log.error("Exception in saveAndConvertScenario = {}", e);
            result.put("status", "fail");
            result.put("msg", "Error in saving scenario file.");
        }
        return result;
    }

    /**
     * Processes the path to extract workspace, project and subproject,
     * then saves the tags using PerfTagManager.
     *
     * @param path Scenario/test case path (e.g., "admin/system/ShopCart_NCS/v1/.../scenarios/chproject2/tdctc11.jsonv2")
     * @param tagsSet Set of tags to be processed and saved
     */
    public void processAndSaveTags(String path, Set<String> tagsSet)
    {
        if (path == null || path.isEmpty())
        {
            return;
        }

        // Remove trailing slash if present
        String cleanPath = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;

        // Extract workspace, project, subproject from the path
        // Expected formats:
        // - "admin/system/ShopCart_NCS/v1/.../scenarios/chproject2/tdctc11.jsonv2" (with file)
        // - "admin/system/ShopCart_NCS/v1/.../scenarios/chproject2" (without file)
        // For such, we need to extract:
        // - Workspace: "admin/system" (first 2 parts)
        // - Project: "ShopCart_NCS" (third part)
        // - Subproject: "v1" (fourth part)

        String[] parts = cleanPath.split("/");
        if (parts.length < 4)
        {
            // For path like "admin/system/ShopCart_NCS/v1", we need at least admin/system/ShopCart_NCS/v1
            return;
        }

        // Extract workspace (first 2 parts: admin/system)
        String workspace = parts[0] + "/" + parts[1];

        // Extract project (third part: ShopCart_NCS)
        String project = parts[2];

        // Extract subproject (fourth part: v1)
        String subproject = parts[3];

        // Save tags using PerfTagManager
        if (tagsSet != null && !tagsSet.isEmpty())
        {
            PerfTagManager perfTagManager = PerfTagManager.getInstance();
            perfTagManager.processTags(project, subproject, workspace, tagsSet);
        }
    }

    private Set<String> extractAllStepTags(JSONObject jsonData)
    {
        Set<String> allTags = new HashSet<>();
        if (jsonData == null)
            return allTags;

        JSONObject scriptsObj = (JSONObject) jsonData.get("scripts");
        if (scriptsObj == null)
            return allTags;

        for (Object scriptKey : scriptsObj.keySet())
        {
            JSONObject scriptObj = (JSONObject) scriptsObj.get(scriptKey);
            if (scriptObj == null)
                continue;

            JSONObject flowsObj = (JSONObject) scriptObj.get("flows");
            if (flowsObj == null)
                continue;

            for (Object flowKey : flowsObj.keySet())
            {
                JSONObject flowObj = (JSONObject) flowsObj.get(flowKey);
                if (flowObj == null)
                    continue;

                JSONArray stepsArray = (JSONArray) flowObj.get("steps");
                if (stepsArray == null)
                    continue;

                for (Object stepObj : stepsArray)
                {
                    if (!(stepObj instanceof JSONObject))
                        continue;
                    JSONObject step = (JSONObject) stepObj;
                    JSONArray tagsArr = (JSONArray) step.get("tags");
                    if (tagsArr != null)
                    {
                        for (Object tag : tagsArr)
                        {
                            if (tag instanceof String)
                            {
                                allTags.add((String) tag);
                            }
                        }
                    }
                }
            }
        }
        return allTags;
    }

    /**
     * Handles MongoDB scenario save/update operation.
     * If scenario exists, it's updated; if not found, it's inserted.
     * 
     * @param mongoCRUDService MongoCRUDService instance
     * @param scenarioPath Scenario path for MongoDB insertion
     * @param jsonData Scenario data to save
     * @param userName User performing the operation
     * @param modifiedTime Timestamp of modification
     * @param scenarioMode Scenario mode
     * @return JSONObject with status and message
     */
    private JSONObject handleMongoScenarioSave(MongoCRUDServiceImpl mongoCRUDService, String scenarioPath, 
            JSONObject jsonData, String userName, long modifiedTime, String scenarioMode)
    {
        JSONObject mongoResult = new JSONObject();
        try
        {
            // 1. Extract metadata keys from the scenario path
            JSONObject metaFilter = mongoCRUDService.extractMetaFromPath(scenarioPath, userName, modifiedTime);

            String project = (String) metaFilter.get("project");
            String subProject = (String) metaFilter.get("subProject");
            String name = (String) metaFilter.get("name");
            String workspace = (String) metaFilter.get("workspace");

            // 2. Find the scenario by project, subProject, name and workspace
            JSONObject findResult = mongoCRUDService.findScenarios(project, subProject, name, workspace);
            
            if ("success".equals(findResult.get("status")))
            {
                JSONArray foundScenarios = (JSONArray) findResult.get("data");
                
                if (foundScenarios != null && !foundScenarios.isEmpty())
                {
                    // UPDATE: Document found, update it.
                    // Build the filter from the metadata keys that are present
                    JSONObject updateFilter = new JSONObject();
                    
                    if (project != null) updateFilter.put("project", project);
                    if (subProject != null) updateFilter.put("subProject", subProject);
                    if (name != null) updateFilter.put("name", name);
                    if (workspace != null) updateFilter.put("workspace", workspace);
                    
                    mongoResult = mongoCRUDService.updateScenario(updateFilter, jsonData);
                    log.info("Scenario found and updated in MongoDB: {}", mongoResult.get("status"));
                }
                else
                {
                    // INSERT: Document not found, insert it.
                    mongoResult = mongoCRUDService.insertScenario(jsonData, scenarioPath, userName, modifiedTime, scenarioMode);
                    log.info("Scenario not found, inserted into MongoDB: {}", mongoResult.get("status"));
                }
            }
            else
            {
                // Error during find operation
                mongoResult.put("status", "fail");
                mongoResult.put("msg", "MongoDB find operation failed: " + findResult.get("msg"));
                log.error("MongoDB Find Error: {}", mongoResult.get("msg"));
            }
            
            if (!"success".equals(mongoResult.get("status"))) {
                 // Log failure but return result for outer method to handle
                 log.error("Error performing MongoDB operation (Insert/Update): {}", mongoResult.get("msg"));
            }

        }
        catch (Exception e)
        {
            log.error("Exception during MongoDB save/update operation", e);
            mongoResult.put("status", "fail");
            mongoResult.put("msg", "Exception: " + e.getMessage());
        }
        return mongoResult;
    }
}
