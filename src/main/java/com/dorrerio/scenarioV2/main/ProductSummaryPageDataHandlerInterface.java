/*
 * Declares methods an implementer provides to initialize, refresh and expose an untyped DTO.
 */
package com.dorrerio.scenarioV2.main;

public interface ProductSummaryPageDataHandlerInterface {
	
	public void init();
	
	public void updateDTO();
	
	public String getClassName();
	
	public Object getDTO();
	
	public boolean isUpdate();
	
}
