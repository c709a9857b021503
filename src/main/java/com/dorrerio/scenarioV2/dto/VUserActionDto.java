/*
 * Carries the parameters of one request as a mutable bean. Integer and text fields default to -1
 * or "-1" where unset, paging defaults to a limit of "100" and an offset of "0", and a nested map
 * holds optional data. Getters and setters pass values through unchanged.
 */
package com.dorrerio.scenarioV2.dto;

import java.util.ArrayList;
import java.util.HashMap;

public class VUserActionDto {
  /**
   * action, vUser and grpId start at -1, so callers can tell an unset int from a real value of 0.
   */
  private int action = -1;
  private int vUser = -1;
  private String testRun = "";
  private String userName = "";
  private String role = "";
  private int grpId = -1;
  /**
   * Has no initializer, unlike every other field, so getData returns null until setData is called;
   * callers must check before iterating.
   */
  private HashMap<String, HashMap<String, ArrayList<String>>> data;
  private String selGrpId = "-1";
  private String selGenId = "-1";
  /**
   * limit and offset are strings; with the defaults, a caller parsing them gets 100 and 0.
   */
  private String limit = "100";
  private String offset = "0";
  private String status = "-1";
  /**
   * dataTO defaults to 10 and actionTO to 30. Both are plain ints with no range check in the
   * setters.
   */
  private int dataTO = 10;
  private int actionTO = 30;

  public int getDataTO() {
    return dataTO;
  }

  public void setDataTO(int dataTO) {
    this.dataTO = dataTO;
  }

  public int getActionTO() {
    return actionTO;
  }

  public void setActionTO(int actionTO) {
    this.actionTO = actionTO;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getLimit() {
    return limit;
  }

  public void setLimit(String limit) {
    this.limit = limit;
  }

  public String getOffset() {
    return offset;
  }

  public void setOffset(String offset) {
    this.offset = offset;
  }

  public String getRole() {
    return role;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public int getAction() {
    return action;
  }

  public void setAction(int action) {
    this.action = action;
  }

  /**
   * The lower-case v after get keeps the accessor name matching the vUser field.
   */
  public int getvUser() {
    return vUser;
  }

  public void setvUser(int vUser) {
    this.vUser = vUser;
  }

  public String getTestRun() {
    return testRun;
  }

  public void setTestRun(String testRun) {
    this.testRun = testRun;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public int getGrpId() {
    return grpId;
  }

  public void setGrpId(int grpId) {
    this.grpId = grpId;
  }

  public HashMap<String, HashMap<String, ArrayList<String>>> getData() {
    return data;
  }

  public void setData(HashMap<String, HashMap<String, ArrayList<String>>> data) {
    this.data = data;
  }

  public String getSelGrpId() {
    return selGrpId;
  }

  public void setSelGrpId(String selGrpId) {
    this.selGrpId = selGrpId;
  }

  public String getSelGenId() {
    return selGenId;
  }

  public void setSelGenId(String selGenId) {
    this.selGenId = selGenId;
  }
}
