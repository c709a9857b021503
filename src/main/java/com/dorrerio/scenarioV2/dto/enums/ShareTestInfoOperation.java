/*
 * Lists share, save, delete, add and none as lowercase operation constants.
 */
package com.dorrerio.scenarioV2.dto.enums;

public enum ShareTestInfoOperation {

	share,save,delete,add,none;
}
