/*
 * Holds integer status codes for scenario responses as static constants.
 */
package com.dorrerio.scenarioV2.dto.rep;

public final class ScenarioErrorCodes {

	/**
	 * SUCCESS and FAILURE have the same values as HTTP_CODE_200 and HTTP_CODE_500, so comparisons
	 * cannot tell the paired names apart.
	 */
	public static final int SUCCESS             = 200;
	public static final int FAILURE 	        = 500;
	public static final int HTTP_CODE_200    	= 200;
	public static final int HTTP_CODE_500    	= 500;
	public static final int HTTP_CODE_504	 	= 504;
	public static final int HTTP_CODE_400		= 400;
	public static final int HTTP_CODE_206    	= 206;
	public static final int HTTP_CODE_404    	= 404;
	public static final int HTTP_CODE_204		= 204;


}
