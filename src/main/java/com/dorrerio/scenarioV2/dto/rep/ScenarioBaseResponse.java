/*
 * Gives scenario responses their own type while adding nothing to BaseResponse.
 */
package com.dorrerio.scenarioV2.dto.rep;

import com.dorrerio.tsdb.dto.common.BaseResponse;

public class ScenarioBaseResponse extends BaseResponse{

}
