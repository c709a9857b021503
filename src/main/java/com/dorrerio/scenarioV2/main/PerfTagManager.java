/*
 * Keeps an in-memory cache of tags for each workspace/project/subproject and stores it as one
 * repository document per key. The single eagerly built instance reads every stored document on
 * construction through loadTags, which fills perfTagsData and sets tagsLoaded only when the whole
 * read finishes without an exception. processTags turns flat "key=value" strings into a map from
 * key to a set of values and adds them to the cached entry for the composite key. When any value
 * is new, it writes that whole entry back through saveTags, which tries an update and falls back
 * to an insert. getTagMetaData returns the cached entry as read-only lists.
 */
package com.dorrerio.scenarioV2.main;

import com.dorrerio.configdb.crudFactory.CrudRepository;
import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class PerfTagManager {
    private static final Logger log = Logger.getLogger(PerfTagManager.class.getName());

    private static final CrudRepository tagsCrudRepository = DBManagerFactory.getDBManagerInstance().getRepository();
    private static final String TAGS_COLLECTION = "perfsuite_tags";
    private static final String DB_NAME = "config_db";

    /**
     * Composite key "workspace/project/subproject" maps to tag key, which maps to its set of
     * values; inner sets are synchronized so concurrent addAll calls on one key keep each set
     * consistent.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, Set<String>>> perfTagsData = new ConcurrentHashMap<>();
    /**
     * Volatile so that the check after the synchronized block in processTags sees a value written
     * by loadTags on another thread.
     */
    private volatile boolean tagsLoaded;

    /**
     * Declared after tagsCrudRepository because static initializers run in textual order, and this
     * constructor's loadTags needs the repository already set.
     */
    private static final PerfTagManager INSTANCE = new PerfTagManager();

    private PerfTagManager() {
        loadTags();
    }

    public static PerfTagManager getInstance() {
        return INSTANCE;
    }

    // -------- Core Tag Management Functions --------

    /**
     * Merges incoming flat tags into the stored tags and persists them when new values were added.
     */
	public void processTags(String project, String subproject, String workspace, Set<String> incomingFlatTags) {

		if (project == null || subproject == null || workspace == null) {
			log.warning("[processTags] ERROR: Missing project/subproject/workspace. Aborting.");
			return;
		}

		// Stored tags are merged only once they have all been read; else a save would overwrite them
		synchronized (this) {
			if (!tagsLoaded)
				loadTags();
		}
		// loadTags logs and swallows its own exceptions, so a failed retry shows up only as
		// tagsLoaded still false; each later call tries the load again.
		if (!tagsLoaded) {
			log.warning("[processTags] ERROR: Stored tags could not be read. Aborting.");
			return;
		}

		// Same key format that saveTags stores and getTagMetaData looks up: workspace "w1",
		// project "p", subproject "s" gives "w1/p/s".
		String compositeKey = workspace + "/" + project + "/" + subproject;
		Map<String, Set<String>> incomingStructuredTags = parseFlatTagsToStructuredMap(incomingFlatTags);

		// Get the existing map for the composite key, or create a new one
		ConcurrentHashMap<String, Set<String>> existingTags = perfTagsData.computeIfAbsent(compositeKey,
				k -> new ConcurrentHashMap<>());

		boolean tagsUpdated = false;
		int newValuesCount = 0;

		for (Map.Entry<String, Set<String>> entry : incomingStructuredTags.entrySet()) {
			String tagKey = entry.getKey();
			Set<String> incomingValues = entry.getValue();

			// Find the set for the current tag key, or create a new one
			Set<String> existingValues = existingTags.computeIfAbsent(tagKey,
					k -> Collections.synchronizedSet(new HashSet<>()));

			// The size difference counts only values not already present: existing {a} plus
			// incoming {a, b} goes from 1 to 2, so one new value.
			int initialSize = existingValues.size();
			existingValues.addAll(incomingValues); // Add all incoming values (auto-handles uniqueness)
			int finalSize = existingValues.size();

			if (finalSize > initialSize) {
				tagsUpdated = true;
				newValuesCount += (finalSize - initialSize);
			}
		}

		if (tagsUpdated) {
			log.info("[processTags] Added " + newValuesCount + " new tag values. Persisting...");
			// The complete tag map for the key is sent, not just the new values, so the stored
			// document carries every value currently cached.
			saveTags(compositeKey, existingTags);
		} else {
			log.info("[processTags] No new tag values added.");
		}
	}
    
    /**
     * Helper method to convert the flat tag list (e.g., "key=value") into a nested map.
     */
    private Map<String, Set<String>> parseFlatTagsToStructuredMap(Set<String> flatTags) {
        Map<String, Set<String>> structuredMap = new HashMap<>();

        // Each tag is split at its first '=' and both sides are trimmed: " env = prod=1" gives key
        // "env" and value "prod=1". A tag with no '=' or starting with '=' becomes a whole key
        // with an empty value, so "=x" becomes key "=x".
        for (String tag : flatTags) {
            int separatorIndex = tag.indexOf('=');
            String key;
            String value;

            if (separatorIndex > 0) {
                // Found key=value format, extract key and value
                key = tag.substring(0, separatorIndex).trim();
                value = tag.substring(separatorIndex + 1).trim();
            } else {
                // No '=' found, treat the whole string as a key with an empty value
                key = tag.trim();
                value = ""; 
            }

            // Keys that trim to nothing, such as "  ", are dropped, along with their values.
            if (!key.isEmpty()) {
                // Add the value to the set associated with the key
                structuredMap.computeIfAbsent(key, k -> new HashSet<>()).add(value);
            }
        }
        return structuredMap;
    }


    // -------- Data Persistence Layer --------

    public void loadTags() {
        // Emptied first, so a retry from processTags rebuilds the cache from the stored documents
        // alone.
        perfTagsData.clear();
        log.info("[loadTags] Reading all tag documents from MongoDB...");
        try {
            String emptyQuery = "{}";
            
            // The empty filter matches every document in the collection.
            JSONArray allTagDocuments = tagsCrudRepository.findByFilter(TAGS_COLLECTION, emptyQuery, DB_NAME);

            if (allTagDocuments != null) { 
                for (Object docObj : allTagDocuments) {
                    if (!(docObj instanceof JSONObject)) continue;
                    JSONObject doc = (JSONObject) docObj;
                    
                    String compositeKey = (String) doc.get("compositeKey");
                    JSONObject tagsObject = (JSONObject) doc.get("tags");

                    // Non-object entries and documents lacking compositeKey or tags are skipped;
                    // inside tags, non-string values are dropped below.
                    if (compositeKey != null && tagsObject != null) {
                        ConcurrentHashMap<String, Set<String>> structuredTags = new ConcurrentHashMap<>();
                        
                        for (Object tagKeyObj : tagsObject.keySet()) {
                            String tagKey = (String) tagKeyObj;
                            JSONArray tagsArray = (JSONArray) tagsObject.get(tagKey);
                            
                            if (tagsArray != null) {
                                Set<String> tagsSet = Collections.synchronizedSet(new HashSet<>());
                                for (Object tagValueObj : tagsArray) {
                                    if (tagValueObj instanceof String) {
                                        tagsSet.add((String) tagValueObj);
                                    }
                                }
                                structuredTags.put(tagKey, tagsSet);
                            }
                        }
                        perfTagsData.put(compositeKey, structuredTags);
                    }
                }
            }
            // Reached only if the loop completes. A ClassCastException from one of the casts above
            // jumps to the catch, leaving tagsLoaded false and perfTagsData holding only the
            // documents read before the failure.
            tagsLoaded = true;
            log.info("[loadTags] Finished loading tags. Total keys loaded: " + perfTagsData.size());
            
        } catch (Exception e) {
            log.log(Level.SEVERE, "Error during loadTags from MongoDB", e);
        }
    }

    /**
     * Saves the tag data for a specific project/subproject combination.
     */
    public void saveTags(String compositeKey, ConcurrentHashMap<String, Set<String>> structuredTags) {
        
        JSONObject filter = new JSONObject();
        // The filter matches the stored document by its compositeKey, the same value written into
        // the payload.
        filter.put("compositeKey", compositeKey);

        JSONObject tagsObject = new JSONObject();
        
        for (Map.Entry<String, Set<String>> entry : structuredTags.entrySet()) {
            JSONArray valuesArray = new JSONArray();
            valuesArray.addAll(entry.getValue());
            tagsObject.put(entry.getKey(), valuesArray);
        }
        
        JSONObject savePayload = new JSONObject();
        savePayload.put("compositeKey", compositeKey);
        savePayload.put("tags", tagsObject);

        try {
            log.info("[saveTags] Attempting UPSERT (Update/Insert) for key: " + compositeKey);
            
            // 1. ATTEMPT UPDATE FIRST
            JSONObject updateRes = tagsCrudRepository.update(TAGS_COLLECTION, DB_NAME, filter, savePayload);

            // The status is compared as text, so a Boolean true and the string "true" both count
            // as success; a null response counts as failure and leads to the insert.
            String updateStatus = String.valueOf(updateRes != null ? updateRes.get("status") : "false");
            String updateMsg = String.valueOf(updateRes != null ? updateRes.get("msg") : "Unknown update error");

            if ("true".equals(updateStatus)) {
                log.info("[saveTags] Tag document UPDATED successfully for key: " + compositeKey);
            } else {
                log.info("[saveTags] Update failed (Document likely does not exist: " + updateMsg + "). Falling back to INSERT.");
                
                // 2. UPDATE FAILED, so ATTEMPT INSERT
                String insertResStr = tagsCrudRepository.insert(TAGS_COLLECTION, savePayload, DB_NAME);
                
                // The insert reply is a string, so parseResponse turns it into a status object;
                // malformed JSON throws ParseException, which is caught and logged below.
                JSONObject insertRes = parseResponse(insertResStr);
                
                if ("true".equals(String.valueOf(insertRes.get("status")))) {
                    log.info("[saveTags] Tag document INSERTED successfully for key: " + compositeKey);
                } else {
                    // Insert failed, so no data is saved
                    log.severe("[saveTags] CRITICAL FAILED to insert tags for key " + compositeKey + ": " + insertRes.get("msg"));
                }
            }

        } catch (Exception e) {
            // Failures are only logged. The cache still holds the new values, so they are sent
            // again the next time new values arrive for this key.
            log.log(Level.SEVERE, "Critical error during UPSERT to MongoDB for key: " + compositeKey, e);
        }
    }

    /**
     * Parses the string response from the repository into a JSONObject.
     */
    private JSONObject parseResponse(String responseStr) throws ParseException {
        log.info("Raw Repository Response: [" + responseStr + "]");

        // A null or blank reply becomes a failure object instead of an exception, so saveTags can
        // still read "status" and "msg".
        if (responseStr == null || responseStr.trim().isEmpty()) {
            JSONObject errorRes = new JSONObject();
            errorRes.put("status", "false");
            errorRes.put("msg", "Empty response from repository.");
            return errorRes;
        }

        String trimmedResponse = responseStr.trim();
        if (trimmedResponse.startsWith("{")) {
            // Case 1: Response is a standard JSON string (e.g., "{\"status\": \"true\"}")
            JSONParser parser = new JSONParser();
            return (JSONObject) parser.parse(trimmedResponse);

        } else if (trimmedResponse.length() == 24 && trimmedResponse.matches("[0-9a-fA-F]+")) {
            // Case 2: Response is a direct MongoDB ObjectID string (implies success)
            JSONObject successRes = new JSONObject();
            // Twenty-four hexadecimal characters is the text form of a 12-byte ObjectId, so such a
            // bare reply is treated as a successful insert and kept under "id".
            successRes.put("status", "true");
            successRes.put("msg", "Successfully inserted (Raw ID returned).");
            successRes.put("id", trimmedResponse);
            return successRes;
        } else {
            // Case 3: Response is an unknown/error message
            JSONObject errorRes = new JSONObject();
            errorRes.put("status", "false");
            errorRes.put("msg", "Non-JSON or unrecognized response from repository: " + responseStr);
            return errorRes;
        }
    }
    
    // -------- Public Getter Methods --------

	/**
	 * Gets the tag metadata (all allowed keys and their values) for a specific
	 * composite key.
	 */
	public Map<String, List<String>> getTagMetaData(String project, String subproject, String workspace) {
		// Built the same way as in processTags, so the argument order here must match for a lookup
		// to hit.
		String compositeKey = workspace + "/" + project + "/" + subproject;

		ConcurrentHashMap<String, Set<String>> structuredTags = perfTagsData.get(compositeKey);

		if (structuredTags == null) {
			// An unknown key yields an empty immutable map, never null.
			return Collections.emptyMap();
		}

		// Convert Map<String, Set<String>> to Map<String, List<String>> for the caller
		Map<String, List<String>> result = new HashMap<>();
		for (Map.Entry<String, Set<String>> entry : structuredTags.entrySet()) {
			// Each set is copied into a new list, giving callers a snapshot in no fixed order that
			// later merges do not change.
			result.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<>(entry.getValue())));
		}

		return Collections.unmodifiableMap(result);
	}
}
