package com.dorrerio.configdb.crudFactory;

import java.util.List;

import org.bson.Document;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.mongodb.MongoException;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoIterable;
import com.mongodb.client.result.DeleteResult;
import com.mongodb.client.result.UpdateResult;

/**
 * CrudRepository on the MongoDB Java driver; a null database name means config_db.
 */
public class MongoCrudRepository implements CrudRepository {
	private final MongoClient client;

	public MongoCrudRepository(String uri) {
		client = MongoClients.create(uri);
	}

	private MongoCollection<Document> collection(String collection, String dbName) {
		return client.getDatabase(dbName == null ? "config_db" : dbName).getCollection(collection);
	}

	private static JSONObject result(boolean status, String msg) {
		JSONObject result = new JSONObject();
		result.put("status", String.valueOf(status));
		result.put("msg", msg);
		return result;
	}

	private static JSONArray toJSONArray(MongoIterable<Document> documents) {
		JSONArray array = new JSONArray();
		for (Document document : documents)
			array.add(JSONValue.parse(document.toJson()));
		return array;
	}

	public JSONObject insert(String collection, String json, String dbName) {
		try {
			Document document = Document.parse(json);
			collection(collection, dbName).insertOne(document);
			JSONObject result = result(true, "Inserted successfully");
			result.put("id", document.get("_id").toString());
			return result;
		} catch (MongoException e) {
			return result(false, e.getMessage());
		}
	}

	public String insert(String collection, JSONObject document, String dbName) {
		return insert(collection, document.toJSONString(), dbName).toJSONString();
	}

	public JSONArray find(String collection, String dbName) {
		return toJSONArray(collection(collection, dbName).find());
	}

	public JSONArray findByFilter(String collection, String filter, String dbName) {
		return toJSONArray(collection(collection, dbName).find(Document.parse(filter)));
	}

	public JSONObject update(String collection, String dbName, JSONObject filter, JSONObject fields) {
		try {
			UpdateResult update = collection(collection, dbName).updateMany(Document.parse(filter.toJSONString()),
					new Document("$set", Document.parse(fields.toJSONString())));
			JSONObject result = update.getMatchedCount() > 0 ? result(true, "Updated successfully") : result(false, "No document matched the filter");
			result.put("updatedCount", update.getModifiedCount());
			return result;
		} catch (MongoException e) {
			return result(false, e.getMessage());
		}
	}

	public JSONObject deleteByFilter(String collection, String filter, String dbName) {
		try {
			DeleteResult delete = collection(collection, dbName).deleteMany(Document.parse(filter));
			JSONObject result = result(true, delete.getDeletedCount() > 0 ? "Deleted successfully" : "No documents matched for deletion.");
			result.put("deletedDocCount", delete.getDeletedCount());
			return result;
		} catch (MongoException e) {
			return result(false, e.getMessage());
		}
	}

	public JSONArray aggregate(String collection, List<Document> pipeline, String dbName) {
		return toJSONArray(collection(collection, dbName).aggregate(pipeline));
	}
}
