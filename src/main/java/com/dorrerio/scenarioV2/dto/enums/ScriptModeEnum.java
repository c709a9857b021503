/*
 * Names the two script modes; each carries a string equal to its constant name.
 */
package com.dorrerio.scenarioV2.dto.enums;

public enum ScriptModeEnum {


	CODE("CODE"),NO_CODE("NO_CODE");

	private String mode;

	private  ScriptModeEnum(String mode) {
		this.mode=mode;
	}

	public String getMode() {
		return mode;
	}




}
