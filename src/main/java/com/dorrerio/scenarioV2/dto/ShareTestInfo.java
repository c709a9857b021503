/*
 * Holds the data for sharing one test asset. That data is a reference id, two checksum strings
 * (one local and one from the server), the operation, the asset type, and group and flow names. No
 * comparison or validation happens here, only storage. Fields are package-private.
 */
package com.dorrerio.scenarioV2.dto;

import com.dorrerio.scenarioV2.dto.enums.ShareTestInfoOperation;
import com.dorrerio.scenarioV2.dto.enums.TestAssetsType;

public class ShareTestInfo {

  String refID;
  String md5sum;
  String md5FromServer;
  ShareTestInfoOperation operation;
  /**
   * type defaults to script, so getType is never null unless set so. operation has no default and
   * starts null.
   */
  TestAssetsType type = TestAssetsType.script;
  String groupName ;
  String flowName;
  
  
  public String getRefID() {
    return refID;
  }
  public void setRefID(String refID) {
    this.refID = refID;
  }
  public String getMd5sum() {
    return md5sum;
  }
  public void setMd5sum(String md5sum) {
    this.md5sum = md5sum;
  }
  public String getMd5FromServer() {
    return md5FromServer;
  }
  public void setMd5FromServer(String md5FromServer) {
    this.md5FromServer = md5FromServer;
  }
  public String getGroupName() {
    return groupName;
  }
  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }
  public ShareTestInfoOperation getOperation() {
    return operation;
  }
  public void setOperation(ShareTestInfoOperation operation) {
    this.operation = operation;
  }
  public TestAssetsType getType() {
    return type;
  }
  public void setType(TestAssetsType type) {
    this.type = type;
  }
  public String getFlowName() {
    return flowName;
  }
  public void setFlowName(String flowName) {
    this.flowName = flowName;
  }
  
  
}
