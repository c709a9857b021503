/*
 * Holds a scenario path and its note text as a mutable request object, filled and read through
 * accessors.
 */
package com.dorrerio.scenarioV2.dto;

public class ScenarioNoteReqDTO {

  private String scenarioPath;
  private String notes;
  
  public String getScenarioPath() {
    return scenarioPath;
  }
  public void setScenarioPath(String scenarioPath) {
    this.scenarioPath = scenarioPath;
  }
  
  public String getNotes() {
    return notes;
  }
  /**
   * Stores the argument as given, including null.
   */
  public void setNotes(String noteData) {
    this.notes = noteData;
  }
}
