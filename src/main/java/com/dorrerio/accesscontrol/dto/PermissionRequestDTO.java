package com.dorrerio.accesscontrol.dto;

/**
 * The options of a permission request; the callers ask for everything, so it carries none.
 */
public class PermissionRequestDTO {
}
