/*
 * A mutable parameter holder for one scenario request, filled through its setters and read back
 * through its getters. It holds no logic of its own beyond defaults and a text dump. Getters hand
 * back the stored collection references, so a caller that changes a returned list or map also
 * changes this object. Only keyValueData starts non-null. keyword and accessPrivilages stay null
 * until their setters run.
 */
package com.dorrerio.scenarioV2.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ScenRequestParam {
  private ArrayList<String> keyword;
  private String scenName;
  private String scenMode;
  private String userName;
  private String grpName;
  private String userRole;
  /**
   * -1 is the only value this class assigns itself. setRequestType stores any int without checking
   * it.
   */
  private int requestType = -1; //it can be scenario or group(supports both) by default it will supports both
  private String productType = "NS";   //by default it should be netstorm
  /**
   * scriptName and testRunNum start as empty strings rather than null, so their getters return a
   * non-null value unless a caller sets null.
   */
  private String scriptName = "";
  private String testRunNum = "";
  private boolean updateScenario = false;   //for update scenario name
  public boolean isUpdateScenario() {
    return updateScenario;
  }

  public void setUpdateScenario(boolean updateScenario) {
    this.updateScenario = updateScenario;
  }

  private String profileName = "default"; //opt profile
  
  private boolean fromScript = false;
  /**
   * This field has no default, so getScriptPath returns null until setScriptPath is called.
   */
  private String scriptPath;

  public boolean isFromScript() {
    return fromScript;
  }

  public void setFromScript(boolean fromScript) {
    this.fromScript = fromScript;
  }

  public String getProfileName() {
    return profileName;
  }

  public void setProfileName(String profileName) {
    this.profileName = profileName;
  }

  /**
   * The nesting is outer key, then an ordered map of inner key to a list of rows, where each row
   * is a list of strings. The initial LinkedHashMap keeps outer keys in insertion order.
   * setKeyValueData may swap in any HashMap, which drops that ordering guarantee.
   */
  private HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> keyValueData = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>>();
  /**
   * The nesting is a map of string keys to maps of string to Integer. It is null by default, so
   * callers must set it before reading it.
   */
  private HashMap<String, HashMap<String, Integer>> accessPrivilages;

  public ArrayList<String> getKeyword() {
    return keyword;
  }
  public void setKeyword(ArrayList<String> keyword) {
    this.keyword = keyword;
  }
  public String getScenName() {
    return scenName;
  }
  public void setScenName(String scenName) {
    this.scenName = scenName;
  }
  public String getScenMode() {
    return scenMode;
  }
  public void setScenMode(String scenMode) {
    this.scenMode = scenMode;
  }
  public String getUserName() {
    return userName;
  }
  public void setUserName(String userName) {
    this.userName = userName;
  }
  public String getGrpName() {
    return grpName;
  }
  public void setGrpName(String grpName) {
    this.grpName = grpName;
  }
  public String getUserRole() {
    return userRole;
  }
  public void setUserRole(String userRole) {
    this.userRole = userRole;
  }
  /**
   * Returns the live map, not a copy. Additions made through it show up in later reads and in
   * toString.
   */
  public HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> getKeyValueData() {
    return keyValueData;
  }
  public void setKeyValueData(HashMap<String, LinkedHashMap<String, ArrayList<ArrayList<String>>>> keyValueData) {
    this.keyValueData = keyValueData;
  }
  public int getRequestType() {
    return requestType;
  }
  public void setRequestType(int requestType) {
    this.requestType = requestType;
  }
  public String getProductType() {
    return productType;
  }
  public void setProductType(String productType) {
    this.productType = productType;
  }
  public String getScriptName() {
    return scriptName;
  }
  public void setScriptName(String scriptName) {
    this.scriptName = scriptName;
  }
  public String getTestRunNum() {
    return testRunNum;
  }
  public void setTestRunNum(String testRunNum) {
    this.testRunNum = testRunNum;
  }
  public HashMap<String, HashMap<String, Integer>> getAccessPrivilages() {
    return accessPrivilages;
  }
  public void setAccessPrivilages(HashMap<String, HashMap<String, Integer>> accessPrivilages) {
    this.accessPrivilages = accessPrivilages;
  }

  public String getScriptPath() {
    return scriptPath;
  }

  public void setScriptPath(String scriptPath) {
    this.scriptPath = scriptPath;
  }

  @Override
  public String toString() {
    // The string is built by concatenation, so null fields print as "null" and nested collections
    // print through their own toString.
    return "ScenRequestParam [keyword=" + keyword + ", scenName=" + scenName + ", scenMode=" + scenMode
        + ", userName=" + userName + ", grpName=" + grpName + 
        ", requestType=" + requestType + ", productType=" + productType + ", scriptName=" + scriptName + ", testRunNum=" + testRunNum
        + ", keyValueData=" + keyValueData + ", accessPrivilages=" + accessPrivilages + ", profileName="
        + profileName + ", fromScript=" + fromScript + "]";
  }
}
