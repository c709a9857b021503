package com.dorrerio.scenarioV2.dto;

import com.dorrerio.scenarioV2.dto.enums.ScriptModeEnum;
import com.dorrerio.scenarioV2.dto.enums.TestTypeEnum;

import java.util.Map;

public class HarConvertPayload
{
  private Map<String,String> comment = null;
  private boolean autoRenameTest = false;
  private String testPath = null;
  private TestTypeEnum type = TestTypeEnum.performance;
  private String harDirFilePath = null;
  private String workspace;
  private int autoSplit = 1;
  private int addTransaction = 0;
  private boolean overWriteScript = false;
  private String scriptType = null;
  private ScriptModeEnum scriptMode = ScriptModeEnum.NO_CODE;
  private int eachURLAsPage = 0;
  private String userName = null;
  
  public Map<String, String> getComment()
  {
    return comment;
  }
  public void setComment(Map<String, String> comment)
  {
    this.comment = comment;
  }
  public boolean isAutoRenameTest()
  {
    return autoRenameTest;
  }
  public void setAutoRenameTest(boolean autoRenameTest)
  {
    this.autoRenameTest = autoRenameTest;
  }
  public String getTestPath()
  {
    return testPath;
  }
  public void setTestPath(String testPath)
  {
    this.testPath = testPath;
  }
  public String getHarDirFilePath()
  {
    return harDirFilePath;
  }
  public void setHarDirFilePath(String harDirFilePath)
  {
    this.harDirFilePath = harDirFilePath;
  }
  public String getWorkspace()
  {
    return workspace;
  }
  public void setWorkspace(String workspace)
  {
    this.workspace = workspace;
  }
  public int getAutoSplit()
  {
    return autoSplit;
  }
  public void setAutoSplit(int autoSplit)
  {
    this.autoSplit = autoSplit;
  }
  public int getAddTransaction()
  {
    return addTransaction;
  }
  public void setAddTransaction(int addTransaction)
  {
    this.addTransaction = addTransaction;
  }
  public boolean isOverWriteScript()
  {
    return overWriteScript;
  }
  public void setOverWriteScript(boolean overWriteScript)
  {
    this.overWriteScript = overWriteScript;
  }
  public String getScriptType()
  {
    return scriptType;
  }
  public void setScriptType(String scriptType)
  {
    this.scriptType = scriptType;
  }
  
  public void setType(TestTypeEnum type){
    this.type = type;
  }
  
  public ScriptModeEnum getScriptMode()
  {
    return scriptMode;
  }
  public void setScriptMode(ScriptModeEnum scriptMode)
  {
    this.scriptMode = scriptMode;
  }
  @Override
  public String toString()
  {
    return "HarConvertPayload [comment=" + comment + ", autoRenameTest=" + autoRenameTest + ", testPath=" + testPath + ", type=" + type
        + ", harDirFilePath=" + harDirFilePath + ", workspace=" + workspace + ", autoSplit=" + autoSplit + ", addTransaction=" + addTransaction
        + ", overWriteScript=" + overWriteScript + ", scriptType=" + scriptType + ", scriptMode=" + scriptMode + ", getComment()=" + getComment()
        + ", isAutoRenameTest()=" + isAutoRenameTest() + ", getTestPath()=" + getTestPath() + ", getHarDirFilePath()=" + getHarDirFilePath()
        + ", getWorkspace()=" + getWorkspace() + ", getAutoSplit()=" + getAutoSplit() + ", getAddTransaction()=" + getAddTransaction()
        + ", isOverWriteScript()=" + isOverWriteScript() + ", getScriptType()=" + getScriptType() + ", getScriptMode()=" + getScriptMode()+", getEachURLAsPage()=" + getEachURLAsPage() + "]";
  }
  public TestTypeEnum getType()
  {
    return type;
  }
  
  public String getUserName()
  {
    return userName;
  }
  public void setUserName(String userName)
  {
    this.userName = userName;
  }
  public int getEachURLAsPage()
  {
    return eachURLAsPage;
  }
  public void setEachURLAsPage(int eachURLAsPage)
  {
    this.eachURLAsPage = eachURLAsPage;
  }
}
