/*
 * A per-group snapshot of virtual-user state counts, with group, script and generator labels. It
 * is filled by setters and read by getters or toString. The fields are package-private, so classes
 * in the same package can also read and write them directly without the accessors.
 */
package com.dorrerio.scenarioV2.dto;

public class ScenVUSummaryDto {

  String grpName, scriptName;
  /**
   * This field is capitalised while its setter parameter is lowercase. That lets setDown assign it
   * without "this."
   */
  int Down = 0;
  int running = 0;
  int syncPt = 0;
  int gExit = 0;
  int exit = 0;
  int pause =0;
  int stopped = 0;
  boolean rampDown = false;
  /**
   * A placeholder "-" is used rather than null, so toString and readers get a printable generator
   * name when none was set.
   */
  String genName = "-";
  /**
   * Both IDs stay at -1 until their setters run. Every count starts at zero, and rampDown starts
   * false.
   */
  int genId = -1;
  int grpId = -1;
 
  public String getGrpName() {
    return grpName;
  }
  public void setGrpName(String grpName) {
    this.grpName = grpName;
  }
  public String getScriptName() {
    return scriptName;
  }
  public void setScriptName(String scriptName) {
    this.scriptName = scriptName;
  }
  public int getDown() {
    return Down;
  }
  public void setDown(int down) {
    Down = down;
  }
  public int getRunning() {
    return running;
  }
  public void setRunning(int running) {
    this.running = running;
  }
  public int getSyncPt() {
    return syncPt;
  }
  public void setSyncPt(int syncPt) {
    this.syncPt = syncPt;
  }
  public int getgExit() {
    return gExit;
  }
  public void setgExit(int gExit) {
    this.gExit = gExit;
  }
  public int getExit() {
    return exit;
  }
  public void setExit(int exit) {
    this.exit = exit;
  }
  public int getPause() {
    return pause;
  }
  public void setPause(int pause) {
    this.pause = pause;
  }
  public int getStopped() {
    return stopped;
  }
  public void setStopped(int stopped) {
    this.stopped = stopped;
  }
  public boolean isRampDown() {
    return rampDown;
  }
  public void setRampDown(boolean rampDown) {
    this.rampDown = rampDown;
  }
  
  public String getGenName() {
    return genName;
  }
  public void setGenName(String genName) {
    this.genName = genName;
  }
  public int getGenId() {
    return genId;
  }
  public void setGenId(int genId) {
    this.genId = genId;
  }
  public int getGrpId() {
    return grpId;
  }
  public void setGrpId(int grpId) {
    this.grpId = grpId;
  }
  @Override
  public String toString() {
    // The counters are concatenated in declaration order, for example "Down=0, running=0, …" for a
    // freshly built instance.
    return "ScenVUSummaryDto [grpName=" + grpName + ", scriptName=" + scriptName + ", Down=" + Down + ", running="
        + running + ", syncPt=" + syncPt + ", gExit=" + gExit + ", exit=" + exit + ", pause=" + pause + ", stopped="
        + stopped + ", rampDown=" + rampDown + ", genName=" + genName + ", genId=" + genId + ", grpId=" + grpId + "]";
  }
  
}
