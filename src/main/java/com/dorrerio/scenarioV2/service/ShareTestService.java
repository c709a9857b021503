/*
 * Declares the contract for importing, saving, referencing and deleting shared script and flow
 * assets, exchanged as DTOs or json-simple objects. A single payload and a list of payloads each
 * have their own import method, and script and flow lookups each take a reference id.
 */
package com.dorrerio.scenarioV2.service;

import com.dorrerio.perfsuite.nocode.dto.APIConfigFlowDTO;
import com.dorrerio.perfsuite.nocode.dto.APIConfigScriptsDTO;
import com.dorrerio.scenarioV2.dto.FlowCatalogue;
import com.dorrerio.scenarioV2.dto.ScriptCatalogue;
import com.dorrerio.scenarioV2.dto.ScriptReference;
import com.dorrerio.scenarioV2.dto.ShareTestInfo;
import com.dorrerio.scenarioV2.dto.ShareTestPayload;
import com.dorrerio.scenarioV2.dto.ShareTestResponse;

import java.util.List;

import org.json.simple.JSONObject;

public interface ShareTestService {
	ShareTestResponse importTestAsset(ShareTestPayload payload);
	
	/**
	 * Batch form of importTestAsset; it takes a list of payloads and returns a list of
	 * ShareTestResponse objects.
	 */
	List<ShareTestResponse> importTestAsset(List<ShareTestPayload> shareTestPayload);
	
	public void SaveScript(ShareTestInfo shareTestInfo, JSONObject scriptData, String userName);

	public void SaveFlow(ShareTestInfo shareTestInfo, JSONObject flowData, String userName);	
	
	public void addScriptReferenceToTest(ShareTestInfo testInfo, ScriptReference ref);

	/**
	 * Looks up the same reference id as getScriptDTOByRefId below but returns it as untyped JSON
	 * instead of a ScriptCatalogue.
	 */
	public JSONObject getScriptRecordByRefId(String refId);

	public ScriptCatalogue getScriptDTOByRefId(String refId);

	public APIConfigScriptsDTO getScriptFromScenario(ScriptCatalogue scriptCatalogue);

	public APIConfigFlowDTO getFlowFromScenario(FlowCatalogue flowCatalogue);

	public FlowCatalogue getFlowDTOByRefId(String refId);

	/**
	 * Takes the same ScriptReference type as addScriptReferenceToTest, even though it adds a flow
	 * reference.
	 */
	public void addFlowReferenceToTest(ShareTestInfo testInfo, ScriptReference ref);

	public JSONObject updateSaveInSource(ShareTestInfo shareTestInfo);

	public JSONObject deleteReference(ShareTestInfo shareTestInfo, String testName);
	
	public JSONObject deleteAsset(ShareTestPayload payload);

	/**
	 * Returns a boolean outcome where most methods here return JSON.
	 */
	public boolean handleRenameScenario(String oldScenarioName, String newScenarioName, String userName);

}
