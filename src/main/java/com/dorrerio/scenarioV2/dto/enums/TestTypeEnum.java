/*
 * Marks a test as functional or performance; getType returns the matching lowercase string.
 */
package com.dorrerio.scenarioV2.dto.enums;

public enum TestTypeEnum {

	functional("functional"),performance("performance");
	
	private String mode;

	private TestTypeEnum(String mode)
	{
		this.mode=mode;
	}
    
	public String getType() {
		return mode;
	}
}
