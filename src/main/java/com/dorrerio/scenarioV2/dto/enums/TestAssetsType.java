/*
 * Tells test assets apart as scripts or flows using two lowercase constants.
 */
package com.dorrerio.scenarioV2.dto.enums;

public enum TestAssetsType {

	script,flow
}
