/*
 * Holds counts of test runs, archived and locked tests, scripts and scenarios, plus the running
 * test's name, status and duration, and turns them into a JSON object string through toString.
 * Fields start at placeholder values ("NA", "Inactive", zero), so toString yields a complete
 * object even before any setter runs.
 */
package com.dorrerio.scenarioV2.dto;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;

public class TestRuninfoDataDTO {
  private String runningTestRunNo = "NA";
  private int totalTestRunList = 0;
  private int totalArchiveTests = 0;
  private int totalLockedTests = 0;
  private int totalScripts = 0;
  private int totalScenarios = 0;
  private String testName = "NA";
  private String status = "Inactive";
  private String duration = "Inactive";
  /**
   * Package-private, so code in the same package can reach it without the accessors; it starts
   * empty rather than null so toString can call toJSONString on it.
   */
  JSONArray runningTestRunJson = new JSONArray();

  public JSONArray getrunningTestRunJson() {
  	return runningTestRunJson;
  }

  public void setrunningTestRunJson(JSONArray jsonArray) {
  	this.runningTestRunJson = jsonArray;
  }

  /**
   * Has no accessor; only toString reads it, writing it under the key "r".
   */
  private int refreshInterval = 300000;

  public String getRunningTestRunNo() {
    return runningTestRunNo;
  }

  public void setRunningTestRunNo(String runningTestRunNo) {
    this.runningTestRunNo = runningTestRunNo;
  }

  public int getTotalTestRunList() {
    return totalTestRunList;
  }

  public void setTotalTestRunList(int totalTestRunList) {
    this.totalTestRunList = totalTestRunList;
  }

  public int getTotalArchiveTests() {
    return totalArchiveTests;
  }

  public void setTotalArchiveTests(int totalArchiveTests) {
    this.totalArchiveTests = totalArchiveTests;
  }

  public int getTotalLockedTests() {
    return totalLockedTests;
  }

  public void setTotalLockedTests(int totalLockedTests) {
    this.totalLockedTests = totalLockedTests;
  }

  public int getTotalScripts() {
    return totalScripts;
  }

  public void setTotalScripts(int totalScripts) {
    this.totalScripts = totalScripts;
  }

  public int getTotalScenarios() {
    return totalScenarios;
  }

  public void setTotalScenarios(int totalScenarios) {
    this.totalScenarios = totalScenarios;
  }

  public String getTestName() {
    return testName;
  }

  public void setTestName(String testName) {
    this.testName = testName;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  /**
   * Every value, numbers included, is written as a quoted JSON string, e.g. totalScripts 5 gives
   * "totalScripts":"5". The array is serialized, escaped and quoted, so an array holding "a"
   * becomes "runningTestRunJson":"[\"a\"]", and readers must parse that string again.
   */
  public String toString() {
    return "{\"runningTestRunNo\":" + "\"" + runningTestRunNo + "\"" + ",\"totalTestRunList\":" 
        +"\"" + totalTestRunList + "\"" + ",\"totalArchiveTests\":" + "\"" + totalArchiveTests + "\"" + ",\"totalLockedTests\":"
        + "\"" + totalLockedTests + "\"" + ",\"totalScripts\":" + "\"" + totalScripts + "\"" + ",\"totalScenarios\":" 
        + "\"" + totalScenarios + "\"" + ",\"testName\":" + "\"" + testName + "\"" 
        + ",\"status\":" + "\"" + status + "\"" + ",\"duration\":" + "\"" + duration + "\"" + ",\"r\":" 
        + "\"" + refreshInterval + "\"" + ",\"runningTestRunJson\":" + "\"" + JSONValue.escape(runningTestRunJson.toJSONString()) + "\"}";
  }
}
