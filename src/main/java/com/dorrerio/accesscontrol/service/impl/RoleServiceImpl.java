package com.dorrerio.accesscontrol.service.impl;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.dorrerio.accesscontrol.dto.PermissionRequestDTO;
import com.dorrerio.accesscontrol.service.RoleService;
import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;

/**
 * Permissions kept as documents {user, project, subproject, mode} in config_db.user_permissions; a user without any has full access (mode 4) to all.
 */
public class RoleServiceImpl implements RoleService {
	private static final String COLLECTION = "user_permissions";
	private static final String DB_NAME = "config_db";
	private static final int FULL_ACCESS = 4;

	public Map<String, Object> getAllPermissions(String userName, PermissionRequestDTO request) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("ProjectPermissions", fetchUserProjectPermissions(userName));
		Map<String, Object> permissions = new HashMap<String, Object>();
		permissions.put("data", data);
		return permissions;
	}

	/** productKey: "<user>[:<key>]" (the user is the part before ':', as ScenarioUtility reads it), or a plain user name. */
	public Map<String, Map<String, Integer>> fetchUserProjectPermissions(String productKey) {
		JSONObject filter = new JSONObject();
		filter.put("user", String.valueOf(productKey).split(":", 2)[0]);
		JSONArray documents = DBManagerFactory.getDBManagerInstance().getRepository().findByFilter(COLLECTION, filter.toJSONString(), DB_NAME);
		Map<String, Map<String, Integer>> permissions = new HashMap<String, Map<String, Integer>>();
		for (Object document : documents) {
			JSONObject permission = (JSONObject) document;
			permissions.computeIfAbsent((String) permission.get("project"), project -> new HashMap<String, Integer>())
					.put((String) permission.get("subproject"), ((Number) permission.get("mode")).intValue());
		}
		if (permissions.isEmpty()) {
			HashMap<String, Integer> all = new HashMap<String, Integer>();
			all.put("All", FULL_ACCESS);
			permissions.put("All", all);
		}
		return permissions;
	}
}
