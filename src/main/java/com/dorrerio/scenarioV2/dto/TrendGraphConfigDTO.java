/*
 * Groups a list of GraphDTO objects with two header values, mg and mgId. mgId defaults to 0 and mg
 * to null.
 */
package com.dorrerio.scenarioV2.dto;

import java.util.ArrayList;

public class TrendGraphConfigDTO {
  String mg = null;
  Integer mgId = 0;
  /**
   * getGraphs returns this live list, so callers adding to it change this object. setGraphs(null)
   * makes getGraphs return null.
   */
  ArrayList<GraphDTO> graphs = new ArrayList<GraphDTO>();

  public TrendGraphConfigDTO() {
  }

  public String getMg() {
    return mg;
  }

  public void setMg(String mg) {
    this.mg = mg;
  }

  public Integer getMgId() {
    return mgId;
  }

  public void setMgId(Integer mgId) {
    this.mgId = mgId;
  }

  public ArrayList<GraphDTO> getGraphs() {
    return graphs;
  }

  public void setGraphs(ArrayList<GraphDTO> graphs) {
    this.graphs = graphs;
  }

  @Override
  public String toString() {
    // The list part prints through ArrayList's toString, so each GraphDTO appears as its own
    // toString output.
    return "TrendGraphConfigDTO [mg=" + mg + ", mgId=" + mgId + ", graphs=" + graphs + "]";
  }
  
}
