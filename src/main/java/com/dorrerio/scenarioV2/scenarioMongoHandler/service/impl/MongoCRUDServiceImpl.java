/*
 * Stores, looks up, updates, moves and deletes scenario documents in one MongoDB collection
 * through a shared CRUD repository, turning each repository reply into a small JSON result with a
 * "status" of "success" or "fail" and a "msg", except moveScenario, which returns a boolean.
 * Inserts build metadata (name, project, subProject, workspace, owner, timestamps) from the
 * slash-separated scenario path and keep the scenario body under the key "data", which updates,
 * tag filters and automation-status filters then address. Public methods catch exceptions and
 * report them in the result, so callers check "status" rather than catching errors.
 * findV2Scenarios builds an aggregation pipeline of $match stages from a request DTO instead of a
 * plain filter.
 */
package com.dorrerio.scenarioV2.scenarioMongoHandler.service.impl;

import com.dorrerio.configdb.crudFactory.CrudRepository;
import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;
import com.dorrerio.scenarioV2.dto.ScenarioListRequestDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bson.Document;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.TestAssetUtility;

public class MongoCRUDServiceImpl {

    private static final Logger log = LogManager.getLogger(MongoCRUDServiceImpl.class);

    /**
     * One repository is fetched from the factory when the class loads and is shared by every
     * instance and call.
     */
    private static final CrudRepository scenarioCrudRepository = DBManagerFactory.getDBManagerInstance()
            .getRepository();

    /**
     * Every operation targets this collection in the database named below, so all methods read and
     * write the same documents.
     */
    private static final String COLLECTION = "perfsuite_testcases";
    private static final String DB_NAME = "config_db";

    /**
     * Splits the path on "/" and drops empty segments, so leading, trailing and doubled slashes do
     * not shift positions. Name, subProject and project are counted from the end, while workspace
     * is taken from fixed positions 4 and 5 from the start. For "/p0/p1/p2/p3/p4/p5/p6/p7/p8"
     * (size 9) this gives name p8, subProject p6, project p5 and workspace "p4/p5"; the segment
     * just before the name is not stored.
     */
    public JSONObject extractMetaFromPath(String scenarioPath, String userName, long modifiedTime) {
        log.info("Extracting metadata from path: {}, user: {}, modifiedTime: {}", scenarioPath, userName, modifiedTime);
        JSONObject meta = new JSONObject();

        // A null path yields an empty object with no owner or timestamps, so insertScenario would
        // then store only scenarioMode and data.
        if (scenarioPath == null) {
            log.warn("Scenario path is null, returning empty metadata.");
            return meta;
        }

        List<String> parts = Arrays.stream(scenarioPath.split("/"))
                .filter(s -> s != null && !s.isEmpty())
                .collect(Collectors.toList());

        int size = parts.size();

        if (log.isDebugEnabled()) {
            log.debug("Path parts count: {}", size);
        }

        // Each key is added only when the path is long enough, so a two-segment path produces just
        // "name", and "workspace" needs at least six segments.
        if (size >= 1) meta.put("name", parts.get(size - 1));
        if (size >= 3) meta.put("subProject", parts.get(size - 3));
        if (size >= 4) meta.put("project", parts.get(size - 4));
        if (size >= 6) meta.put("workspace", parts.get(4) + "/" + parts.get(5));

        meta.put("owner", userName);
        meta.put("type", "JSON");
        // lmt is stored exactly as the caller passes it, while ct is the current time in seconds;
        // findV2Scenarios compares its lastUpdated value against lmt as-is.
        meta.put("lmt", modifiedTime);
        meta.put("ct", System.currentTimeMillis() / 1000L);

        if (log.isDebugEnabled()) {
            log.debug("Extracted metadata: {}", meta.toJSONString());
        }

        return meta;
    }

    /**
     * Merges the path metadata with scenarioMode and the JSON body under "data", then sends the
     * whole object to the repository as a JSON string.
     */
    public JSONObject insertScenario(JSONObject jsonData, String scenarioPath, String userName, long modifiedTime,
            String scenarioMode) {
        log.info("Attempting to insert scenario at path: {}", scenarioPath);
        JSONObject result = new JSONObject();

        try {
            JSONObject meta = extractMetaFromPath(scenarioPath, userName, modifiedTime);

            JSONObject insertObject = new JSONObject();
            insertObject.putAll(meta);
            insertObject.put("scenarioMode", scenarioMode);
            insertObject.put("data", jsonData);

            if (log.isDebugEnabled()) {
                log.debug("Insert payload: {}", insertObject.toJSONString());
            }

            // The object is serialized here because the repository's insert takes a string rather
            // than a JSONObject.
            JSONObject insertRes = scenarioCrudRepository.insert(COLLECTION, insertObject.toString(), DB_NAME);

            boolean isSuccess = false;
            // Boolean.parseBoolean accepts a Boolean true or the text "true" in any case; a null
            // reply, a missing status or any other value counts as failure.
            if (insertRes != null) {
                Object status = insertRes.get("status");
                isSuccess = Boolean.parseBoolean(String.valueOf(status));
            }

            if (isSuccess) {
                result.put("status", "success");
                result.put("msg", "Inserted successfully");
                log.info("Scenario successfully inserted: {}", scenarioPath);
            } else {
                String errorMsg = "Error in saving scenario to MongoDB.";
                result.put("status", "fail");
                result.put("msg", errorMsg);
                log.warn("Scenario insert failed for path: {}. Error: {}", scenarioPath, errorMsg);
            }

        } catch (Exception e) {
            log.error("Error in insertScenario for path: {}", scenarioPath, e);
            result.put("status", "fail");
            // The exception message can be null, in which case "msg" holds null.
            result.put("msg", e.getMessage());
        }

        return result;
    }
    
    /**
     * Builds an equality filter from whichever arguments are non-null and returns the matches
     * under "data". With all four arguments null the filter is "{}", which places no condition on
     * the query.
     */
    public JSONObject findScenarios(String project, String subProject, String name,
			String workspace) {
		log.info("Attempting to find scenarios with filters: project={}, subProject={}, name={}, workspace={}", project, subProject, name, workspace);
        JSONObject result = new JSONObject();

        try {
            JSONObject filter = new JSONObject();
            if (project != null) filter.put("project", project);
            if (subProject != null) filter.put("subProject", subProject);
            if (name != null) filter.put("name", name);
            if (workspace != null) filter.put("workspace", workspace);

            String filterStr = filter.toJSONString();
            if (log.isDebugEnabled()) {
                log.debug("MongoDB find filter: {}", filterStr);
            }

            // Unlike insert and update, no status is read from the repository here; any result
            // that is returned is reported as success.
            JSONArray resultArr = scenarioCrudRepository.findByFilter(COLLECTION, filterStr, DB_NAME);
            
            result.put("status", "success");
            result.put("data", resultArr);
            log.info("Successfully found {} scenario(s) for filter: {}", resultArr.size(), filterStr);

        } catch (Exception e) {
            log.error("Error in findScenarios with provided filters", e);
            result.put("status", "fail");
            result.put("msg", e.getMessage());
        }

        return result;
	}

	/**
	 * filter is dereferenced for logging before the try, so a null filter throws to the caller
	 * instead of returning a "fail" result.
	 */
	public JSONObject updateScenario(JSONObject filter, JSONObject jsonData) {
		log.info("Attempting to update scenario with filter: {}", filter.toJSONString());
        JSONObject result = new JSONObject();

        try {
            JSONObject updatePayload = new JSONObject();
            // Only the "data" key is sent, the same key insertScenario stores the body under, so
            // path metadata, owner and timestamps are not part of this payload.
            updatePayload.put("data", jsonData);

            if (log.isDebugEnabled()) {
                log.debug("Update payload (set): {}", updatePayload.toJSONString());
            }
            
            JSONObject updateRes = scenarioCrudRepository.update(COLLECTION, DB_NAME, filter, updatePayload);
            
            if (log.isDebugEnabled()) {
                log.debug("Response from repository after update: {}", updateRes);
            }

            // Compared with "true" exactly, so a Boolean true or the lowercase string passes,
            // while "TRUE" that insertScenario would accept is treated as failure here.
            if (updateRes != null && "true".equals(String.valueOf(updateRes.get("status")))) {
                result.put("status", "success");
                result.put("msg", "Updated successfully");
                log.info("Scenario successfully updated for filter: {}", filter.toJSONString());
            } else {
                result.put("status", "fail");
                result.put("msg", "Error in updating scenario to MongoDB.");
                log.warn("Scenario update failed for filter: {}. Repository response: {}", filter.toJSONString(), updateRes);
            }

        } catch (Exception e) {
            log.error("Error in updateScenario for filter: {}", filter.toJSONString(), e);
            result.put("status", "fail");
            result.put("msg", e.getMessage());
        }

        return result;
	}

	/**
	 * Success requires both a true status and at least one deleted document; a true status with
	 * zero deletions is still reported as "fail". As in updateScenario, a null filter throws from
	 * the first log line, which sits outside the try.
	 */
	public JSONObject deleteScenario(JSONObject filter) {
		log.info("Attempting to delete scenario with filter: {}", filter.toJSONString());
        JSONObject result = new JSONObject();

        try {
            JSONObject deleteRes = scenarioCrudRepository.deleteByFilter(COLLECTION, filter.toJSONString(),DB_NAME);
            
            if (log.isDebugEnabled()) {
                log.debug("Response from repository after delete: {}", deleteRes);
            }
            
            if (deleteRes != null && "true".equals(String.valueOf(deleteRes.get("status")))) {
                
                // The count is cast to Long, so any other numeric type throws and is reported
                // through the catch below; an absent count defaults to 0 and so reads as "no
                // match".
                long deletedCount = (Long) deleteRes.getOrDefault("deletedDocCount", 0L);

                if (deletedCount > 0) {
                    result.put("status", "success");
                    result.put("msg", deletedCount + " document(s) deleted successfully");
                    log.info("{} document(s) deleted successfully for filter: {}", deletedCount, filter.toJSONString());
                } else {
                    result.put("status", "fail");
                    result.put("msg", deleteRes.getOrDefault("msg", "No documents matched for deletion.").toString());
                    log.warn("No documents matched for deletion with filter: {}", filter.toJSONString());
                }
            } else {
                result.put("status", "fail");
                // With a reply present but no "msg" key, the message stored here is null.
                result.put("msg", deleteRes != null ? deleteRes.get("msg") : "Delete failed (No response).");
                log.warn("Scenario delete failed for filter: {}. Repository response: {}", filter.toJSONString(), deleteRes);
            }

        } catch (Exception e) {
            log.error("Error in deleteScenario for filter: {}", filter.toJSONString(), e);
            result.put("status", "fail");
            result.put("msg", e.getMessage());
        }

        return result;
	}

	/**
	 * Deletes each filter with its own deleteScenario call, so deletions already done stay in
	 * place when a later one fails.
	 */
	public JSONObject deleteMultiple(List<JSONObject> filters) {
		log.info("Attempting to delete multiple scenarios. Total filters: {}", (filters != null ? filters.size() : 0));
        JSONObject summary = new JSONObject();
        
        int success = 0;
        int failed = 0;
        JSONArray failedList = new JSONArray();

        // An empty or null list fails at once and, unlike the loop result, carries no deleted,
        // failed or failures counts.
        if (filters == null || filters.isEmpty()) {
            summary.put("status", "fail");
            summary.put("msg", "No filters provided for multiple delete.");
            return summary;
        }

        for (JSONObject filter : filters) {
            JSONObject res = deleteScenario(filter);
            
            if ("success".equals(res.get("status"))) {
                success++;
            } else {
                failed++;
                JSONObject failureDetail = new JSONObject();
                // The failing filter is stored as its JSON text so callers can see which entry
                // failed beside the message deleteScenario returned.
                failureDetail.put("filter", filter.toJSONString());
                failureDetail.put("error", res.get("msg"));
                failedList.add(failureDetail);
            }
        }

        // For three filters with two deleted and one failing this gives "partial_success", deleted
        // 2, failed 1; all failing gives "fail", none failing gives "success".
        summary.put("status", (failed == 0 ? "success" : success > 0 ? "partial_success" : "fail"));
        summary.put("deleted", success);
        summary.put("failed", failed);
        summary.put("failures", failedList);
        
        log.info("Multiple delete completed. Success: {}, Failed: {}", success, failed);
        if (failed > 0 && log.isDebugEnabled()) {
            log.debug("Details of failed deletions: {}", failedList.toJSONString());
        }
        
        return summary;
	}
	
	/**
	 * Unlike extractMetaFromPath, which counts from the end of a full path, this reads the first
	 * three non-empty segments as project, subProject and name, so "/proj/sub/test" gives proj,
	 * sub and test and later segments are ignored.
	 */
	private JSONObject extractPathComponents(String scenarioPath) {
        if (log.isDebugEnabled()) {
            log.debug("Extracting path components for move operation from path: {}", scenarioPath);
        }
        
        JSONObject components = new JSONObject();
        
        // trim is used only for this check; a whitespace-only path returns an empty object, while
        // other paths are split untrimmed.
        if (scenarioPath == null || scenarioPath.trim().isEmpty()) {
            log.warn("Scenario path is empty/null for extractPathComponents.");
            return components;
        }

        List<String> parts = Arrays.stream(scenarioPath.split("/"))
                .filter(s -> s != null && !s.isEmpty())
                .collect(Collectors.toList());

        int size = parts.size();

        if (size >= 1) components.put("project", parts.get(0));
        if (size >= 2) components.put("subProject", parts.get(1));
        if (size >= 3) components.put("name", parts.get(2)); 
        
        if (log.isDebugEnabled()) {
             log.debug("Extracted components: {}", components.toJSONString());
        }
        
        return components;
    }
	
	/**
	 * Finds the document by the old path's project, subProject and name inside the user's active
	 * workspace and overwrites those three fields plus lmt with the new path's values. Returns
	 * true only when the repository reports at least one updated document; every other outcome,
	 * including exceptions, returns false.
	 */
	public boolean moveScenario(String oldPath, String newPath, String userName) {
        log.info("Attempting to move scenario from {} to {} for user {}", oldPath, newPath, userName);
        try {
            JSONObject oldComponents = extractPathComponents(oldPath);
            JSONObject newComponents = extractPathComponents(newPath);
            
            if (log.isDebugEnabled()) {
                log.debug("Old components: {}, New components: {}", oldComponents.toJSONString(), newComponents.toJSONString());
            }

            // The workspace always comes from the user's active workspace, not from either path,
            // so a move cannot cross workspaces.
            String workspaceName = TestAssetUtility.getActiveWorkSpacePath(userName);

            // 1. Define the filter to find the document
            JSONObject filter = new JSONObject();
            // getOrDefault with null puts the key even when the segment is missing, so a short old
            // path adds a null value for that field to the filter.
            filter.put("project", oldComponents.getOrDefault("project", null));
            filter.put("subProject", oldComponents.getOrDefault("subProject", null));
            filter.put("name", oldComponents.getOrDefault("name", null));
            filter.put("workspace", workspaceName); 
            
            if (log.isDebugEnabled()) {
                log.debug("Move filter: {}", filter.toJSONString());
            }
            
            // 2. Define the fields to set on the matched document
            JSONObject setUpdate = new JSONObject();
            setUpdate.put("project", newComponents.getOrDefault("project", null));
            setUpdate.put("subProject", newComponents.getOrDefault("subProject", null));
            // This check comes before the repository call, so a new path with fewer than three
            // segments aborts without touching the database.
            if (!newComponents.containsKey("name")) {
                log.warn("New path {} does not contain a scenario name. Move aborted.", newPath);
                return false;
            }
            setUpdate.put("name", newComponents.get("name"));
            // lmt is written in seconds, matching ct in extractMetaFromPath.
            setUpdate.put("lmt", System.currentTimeMillis() / 1000L);
            
            if (log.isDebugEnabled()) {
                log.debug("Move update payload: {}", setUpdate.toJSONString());
            }
            
            // Call the update method
            JSONObject updateRes = scenarioCrudRepository.update(
                COLLECTION,
                DB_NAME,
                filter,
                setUpdate
            );
            
            // --- Response Handling ---
            if (log.isDebugEnabled()) {
                log.debug("Response from repository after move update: {}", updateRes);
            }
            
            if (updateRes != null && "true".equals(String.valueOf(updateRes.get("status")))) {
                // Number of documents the repository reports as updated
                long modifiedCount = 0;
                // Any count that is not a Number, or is absent, stays 0 and makes the move report
                // failure even when status is true.
                Object countObj = updateRes.get("updatedCount");
                if (countObj instanceof Number) {
                    modifiedCount = ((Number) countObj).longValue();
                }

                if (modifiedCount > 0) {
                    log.info("Scenario successfully moved from {} to {}. Documents updated: {}", oldPath, newPath, modifiedCount);
                    return true;
                } else {
                    log.warn("Scenario move failed (0 documents modified). Filter: {}", filter.toJSONString());
                    return false;
                }
            } else {
                log.warn("Scenario move failed from {} to {}. Repository response: {}", oldPath, newPath, updateRes);
                return false;
            }

        } catch (Exception e) {
            log.error("Error in moveScenario from {} to {}", oldPath, newPath, e);
            return false;
        }
    }
	
	/**
	 * requestDTO is dereferenced before the try, so a null DTO throws to the caller. Each filter
	 * becomes its own $match stage appended in order, and with no filters set the pipeline is
	 * empty and no $match limits the aggregation.
	 */
	public org.json.simple.JSONObject findV2Scenarios(ScenarioListRequestDTO requestDTO) {
        log.info("Starting findV2Scenarios for DTO: {}", requestDTO.toString());
        org.json.simple.JSONObject result = new org.json.simple.JSONObject();
        
        try {
            // Build the MongoDB Aggregation Pipeline
            List<Document> pipeline = new ArrayList<>();

            // 1. Initial $match Stage (Project, SubProject, ScenarioMode, Automation Status)
            List<Document> initialMatchCriteria = new ArrayList<>();

            // Project filter (exact match)
            String project = requestDTO.getProject();
            // "All" in any case, null or empty means no project condition; subProject follows the
            // same rule.
            if (project != null && !project.isEmpty() && !project.equalsIgnoreCase("All")) {
                initialMatchCriteria.add(new Document("project", project));
            }

            // SubProject filter (exact match)
            String subProject = requestDTO.getSubProject();
            if (subProject != null && !subProject.isEmpty() && !subProject.equalsIgnoreCase("All")) {
                initialMatchCriteria.add(new Document("subProject", subProject));
            }
            
            // ScenarioMode filter
            String scenarioMode = requestDTO.getScenarioMode();
            if (scenarioMode != null && !scenarioMode.isEmpty()) {
                initialMatchCriteria.add(new Document("scenarioMode", scenarioMode));
            }
            
            // --- AUTOMATION STATUS FILTER LOGIC ---
            // data.automationStatus can be 'active' or ABSENT (treated as 'active')
            String automationStatus = requestDTO.getAutomationStatus();
            log.debug("Automation Status received from request: {}", automationStatus);
            // Values other than "active" and "inactive" in any case add no condition, so the query
            // then returns both kinds.
            if (automationStatus != null && !automationStatus.isEmpty()) {
                // If the user wants ACTIVE scenarios
                if (automationStatus.equalsIgnoreCase("active")) {
                   
                    log.debug("Applying ACTIVE filter: status=active OR status does NOT exist");
                    
                    // This uses $or to match 'active' OR where the field does not exist
                    initialMatchCriteria.add(new Document("$or", Arrays.asList(
                        new Document("data.automationStatus", "active"),
                        new Document("data.automationStatus", new Document("$exists", false))
                    )));
                    
                } 
                // If the user wants INACTIVE scenarios
                else if (automationStatus.equalsIgnoreCase("inactive")) {
                    
                    log.debug("Applying INACTIVE filter: status exists AND status != active");
                    
                    // Two conditions on the same field are added as separate documents because one
                    // Document cannot hold the key twice; the $and built below joins them.
                    initialMatchCriteria.add(new Document("data.automationStatus", new Document("$exists", true)));
                    initialMatchCriteria.add(new Document("data.automationStatus", new Document("$ne", "active")));
                }
            } else {
                log.debug("No Automation Status provided - skipping filter");
            }
            
            
             // All initial conditions are combined in one $and, so every one of them must hold for
             // a document to pass.
             if (!initialMatchCriteria.isEmpty()) {
            	    Document initialMatchDoc = new Document("$match", new Document("$and", initialMatchCriteria));
            	    pipeline.add(initialMatchDoc);

            	    if (log.isDebugEnabled()) {
            	        log.debug("Initial $match stage added: {}", initialMatchDoc.toJson());
            	    }
            	} else {
            	    log.debug("No initial $match stage added (empty criteria).");
            	}


            // 2. Tags filter on "data.tags"
            if (requestDTO.getTags() != null && !requestDTO.getTags().isEmpty()) {
                // $all keeps only documents whose data.tags contains every requested tag, not just
                // one of them.
                Document tagsMatchDoc = new Document("$match", 
                    new Document("data.tags", new Document("$all", requestDTO.getTags())));
                pipeline.add(tagsMatchDoc);
                log.debug("$match for Tags added: {}", tagsMatchDoc.toJson());
            } else {
                log.debug("No tags filter applied (Tags = All).");
            }
            
            // 3. Search filter (Project, SubProject, Name)
            if (requestDTO.getSearch() != null && !requestDTO.getSearch().isEmpty()) {
                // Pattern.quote wraps the term in \Q and \E, so a search for "a.b" becomes
                // ".*\Qa.b\E.*" and the dot matches only a literal dot; the "i" option makes it
                // case-insensitive across project, subProject and name.
                String searchString = requestDTO.getSearch();
                
                // Use a case-insensitive regex to match the search term literally against any of the fields.
                String searchRegex = ".*" + Pattern.quote(searchString) + ".*";
                
                log.debug("Applying search filter with regex: {}", searchRegex);
                
                List<Document> orConditions = Arrays.asList(
					new Document("project", new Document("$regex", searchRegex).append("$options", "i")),
					new Document("subProject", new Document("$regex", searchRegex).append("$options", "i")),
					new Document("name", new Document("$regex", searchRegex).append("$options", "i")) 
				);
                Document searchMatchDoc = new Document("$match", new Document("$or", orConditions));
                pipeline.add(searchMatchDoc);
                log.debug("$match for Search added: {}", searchMatchDoc.toJson());
            } else {
                log.debug("No search filter applied.");
            }
            
            // 4. Last Updated filter on "lmt"
            String lastUpdatedStr = requestDTO.getLastUpdated();
            // The value must parse as a long; "1700000000" adds {lmt: {$gte: 1700000000}}, while
            // text such as "7d" is logged and skipped and the rest of the pipeline still runs.
            if (lastUpdatedStr != null && !lastUpdatedStr.isEmpty() && !lastUpdatedStr.equalsIgnoreCase("All")) {
                try {
                    // lastUpdatedStr should be a timestamp (long) representing the start time
                    long minLmt = Long.parseLong(lastUpdatedStr);
                    
                    Document lastUpdatedDoc = new Document("$match", 
                        // Records whose lmt is at or after the given value, compared as-is.
                        new Document("lmt", new Document("$gte", minLmt)));
                    pipeline.add(lastUpdatedDoc);
                    log.debug("$match for Last Updated added: {}", lastUpdatedDoc.toJson());
                } catch (NumberFormatException e) {
                    log.warn("Invalid lastUpdated format: {}. Skipping filter.", lastUpdatedStr);
                }
            } else {
                log.debug("No lastUpdated filter applied (LastUpdated = All).");
            }
            
            // 5. Execute the aggregation query
            if (log.isDebugEnabled()) {
                log.debug("Final aggregation pipeline: {}", pipeline.stream().map(Document::toJson).collect(Collectors.joining(", ")));
            }
            
            // Stages run in the order added: combined criteria first, then tags, search and
            // lastUpdated.
            JSONArray resultArr = scenarioCrudRepository.aggregate(COLLECTION, pipeline, DB_NAME);
            
            result.put("status", "success");
            result.put("data", resultArr);
            log.info("findV2Scenarios successfully completed. Found {} scenarios.", resultArr.size());

        } catch (Exception e) {
            log.error("Error in findV2Scenarios with DTO: {}", requestDTO.toString(), e);
            result.put("status", "fail");
            result.put("msg", e.getMessage());
        }
        
        return result;
    }
}
