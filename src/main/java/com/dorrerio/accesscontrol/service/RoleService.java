package com.dorrerio.accesscontrol.service;

import java.util.Map;

import com.dorrerio.accesscontrol.dto.PermissionRequestDTO;

/**
 * A user's permissions: project -> subproject -> access mode ("All"/"All" = every project).
 */
public interface RoleService {
	Map<String, Object> getAllPermissions(String userName, PermissionRequestDTO request);

	Map<String, Map<String, Integer>> fetchUserProjectPermissions(String userName);
}
