package com.dorrerio.configdb.crudFactory;

import java.util.List;

import org.bson.Document;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Reads and writes documents of a config database collection; filters and documents are JSON, results json-simple.
 */
public interface CrudRepository {
	JSONObject insert(String collection, String json, String dbName);

	String insert(String collection, JSONObject document, String dbName);

	JSONArray find(String collection, String dbName);

	JSONArray findByFilter(String collection, String filter, String dbName);

	JSONObject update(String collection, String dbName, JSONObject filter, JSONObject fields);

	JSONObject deleteByFilter(String collection, String filter, String dbName);

	JSONArray aggregate(String collection, List<Document> pipeline, String dbName);
}
