/*
 * Holds the details of one test run as a mutable bean. Every field starts at a non-null default,
 * and each private field has one getter and one setter that pass the value straight through, with
 * no validation, parsing or links between fields. Most values, including counts, status codes and
 * sizes, are kept as text, so callers must convert them. Each stored artifact (the run itself,
 * graph data, CSV, raw file, database, key file, HAR file, page dump, logs and test data) has a
 * name, size and remove-date triple. toString renders most fields as one bracketed name=value
 * line.
 */
package com.dorrerio.scenarioV2.dto;

public class TestRunDetailsDTO {
  /**
   * String fields default to "" rather than null, so a freshly built object can be printed or
   * concatenated without null checks. A setter given null will still store it.
   */
  private String testMode = "";
  private String testRun = "";
  private String testName = "";
  private String scenarioName = "";
  private String startTime = "";
  private String runTime = "";
  private String users = "";
  /**
   * Numeric and flag-like values in this class are strings with textual defaults such as "0" and
   * "-1"; nothing here parses them, so a caller comparing numerically must convert first.
   */
  private String reporting = "0";
  private String reportSummary = "";
  /**
   * Kept separately from pageDumpName, pageDumpSize and pageDumpRemoveDate further down; setting
   * one does not touch the others.
   */
  private String pageDump= "";
  /**
   * These five report fields are exposed under longer accessor names (getReportProg,
   * getReportDetail, getReportUsers, getReportFail, getReportPageDown). Any tool that derives
   * property names from get/set pairs sees those names, not the field names.
   */
  private String rptProg = "";
  private String rptDet = "";
  private String rptUser = "";
  private String rptFail = "";
  private String rptPgBrDown = "";
  /**
   * Read and written through getWanEnv/setWanEnv, so the property name seen through the accessors
   * is wanEnv, while toString prints the field name WAN_ENV.
   */
  private String WAN_ENV = "";
  private String startedBy = "";
  private String notes = "";
  /**
   * project and subProject default to the literal text "default" instead of "", so code testing
   * for an unset value must check for that string.
   */
  private String project = "default";
  private String subProject = "default";
  /**
   * The only int field; it defaults to 0 and is appended to toString as a number.
   */
  private int testRunPermission = 0;
	/**
	 * Start of the name/size/remove-date triples. Sizes and dates are plain strings with no unit
	 * or format enforced here, so arithmetic or date comparison on them must happen in the caller
	 * after parsing.
	 */
	private String TestRunType="";
	private String TestRunSize="";
	private String TestRunRemoveDate="";
	private String graphDataName="";
	private String graphDataSize="";
	private String graphDataRemoveDate="";
	private String csvName="";
	private String csvSize="";
	private String csvRemoveDate="";
	private String rawFileName="";
	private String rawFileSize="";
	private String rawFileRemoveDate="";
	private String DbName="";
	private String DbSize="";
	private String DbRemoveDate="";
	private String keyFileName="";
	private String keyFileSize="";
	private String keyFileRemoveDate="";
	private String harFileName="";
	private String harFileSize="";
	private String harFileRemoveDate="";
	private String pageDumpName="";
	private String pageDumpSize="";
	private String pageDumpRemoveDate="";
	private String logsName="";
	private String logsSize="";
	private String logsRemoveDate="";
  /**
   * Exposed as isYaml()/setYaml(), so getter-based tools see a boolean property named yaml.
   * isGroupBased below instead uses getIsGroupBased/setIsGroupBased and appears as isGroupBased.
   */
  private boolean isYaml = false;
  private String passFailCrit = "";  
  private String timeOffset = "";  
  /**
   * These millisecond values live beside the textual startTime and runTime fields but are not
   * derived from them. Setting one form leaves the other unchanged, so callers must keep both in
   * step.
   */
  private long runTimeInMS = 0;
  private long startTimeInMS = 0;
  /**
   * Defaults to the text "-1". It is not part of the toString output.
   */
  private String testRunStatus = "-1";
  /**
   * The three gen counts default to "0" as text. Like testRunStatus, isGroupBased, ddrPct, tags
   * and jsonStr, they are left out of toString.
   */
  private String requestedGen = "0";
  private String allocatedGen = "0";
  private String filteredGen = "0";
  private boolean isGroupBased = false;
  private String ddrPct = "";
  private String tags = "";
  /**
   * Holds arbitrary text set by the caller; nothing in this class builds or reads it from the
   * other fields.
   */
  private String jsonStr = "";	

  public String getJsonStr() {
  	return jsonStr;
  }

  public void setJsonStr(String jsonStr) {
  	this.jsonStr = jsonStr;
  }
  
  public String getFilteredGen() {
    return filteredGen;
  }

  public void setFilteredGen(String filteredGen) {
    this.filteredGen = filteredGen;
  }
  
  public String getRequestedGen() {
    return requestedGen;
  }

  public void setRequestedGen(String requestedGen) {
    this.requestedGen = requestedGen;
  }
    
  public String getAllocatedGen() {
    return allocatedGen;
  }

  public void setAllocatedGen(String allocatedGen) {
    this.allocatedGen = allocatedGen;
  }

  /**
   * Uses the get prefix for a boolean, unlike isYaml(), so the two booleans follow different
   * accessor patterns.
   */
  public boolean getIsGroupBased() {
    return isGroupBased;
  }

  public void setIsGroupBased(boolean isGroupBased) {
    this.isGroupBased = isGroupBased;
  }

  public String getDdrPct() {
      return ddrPct;
  }

  public void setDdrPct(String ddrPct) {
      this.ddrPct = ddrPct;
  }
	  
  public String getTestRunStatus() {
    return testRunStatus;
  }

  public void setTestRunStatus(String testRunStatus) {
    this.testRunStatus = testRunStatus;
  }

  public String getTimeOffset() {
    return timeOffset;
  }

  public void setTimeOffset(String timeOffset) {
    this.timeOffset = timeOffset;
  }

	public String getPassFailCrit() {
    return passFailCrit;
  }

  public void setPassFailCrit(String passFailCrit) {
    this.passFailCrit = passFailCrit;
  }	

	/**
	 * Declared between methods rather than with the other fields. Declaration position has no
	 * effect on method access, and toString still appends it after startTimeInMS.
	 */
	private String performanceReport = "";

  public String getPerformanceReport() {
    return performanceReport;
  }

  public void setPerformanceReport(String performanceReport) {
    this.performanceReport = performanceReport;
  }

  public boolean isYaml() {
    return isYaml;
  }

  public void setYaml(boolean isYaml) {
    this.isYaml = isYaml;
  }

	public String getGraphDataName() {
		return graphDataName;
	}
	public void setGraphDataName(String graphDataName) {
		this.graphDataName = graphDataName;
	}
	public String getGraphDataSize() {
		return graphDataSize;
	}
	public void setGraphDataSize(String graphDataSize) {
		this.graphDataSize = graphDataSize;
	}
	public String getGraphDataRemoveDate() {
		return graphDataRemoveDate;
	}
	public void setGraphDataRemoveDate(String graphDataRemoveDate) {
		this.graphDataRemoveDate = graphDataRemoveDate;
	}
	public String getCsvName() {
		return csvName;
	}
	public void setCsvName(String csvName) {
		this.csvName = csvName;
	}
	public String getCsvSize() {
		return csvSize;
	}
	public void setCsvSize(String csvSize) {
		this.csvSize = csvSize;
	}
	public String getCsvRemoveDate() {
		return csvRemoveDate;
	}
	public void setCsvRemoveDate(String csvRemoveDate) {
		this.csvRemoveDate = csvRemoveDate;
	}
	public String getRawFileName() {
		return rawFileName;
	}
	public void setRawFileName(String rawFileName) {
		this.rawFileName = rawFileName;
	}
	public String getRawFileSize() {
		return rawFileSize;
	}
	public void setRawFileSize(String rawFileSize) {
		this.rawFileSize = rawFileSize;
	}
	public String getRawFileRemoveDate() {
		return rawFileRemoveDate;
	}
	public void setRawFileRemoveDate(String rawFileRemoveDate) {
		this.rawFileRemoveDate = rawFileRemoveDate;
	}
	/**
	 * The Db triple and the TestRun triple use capitalised field names. Their setters assign
	 * without this. because the lower-case parameter names do not shadow the fields.
	 */
	public String getDbName() {
		return DbName;
	}
	public void setDbName(String dbName) {
		DbName = dbName;
	}
	public String getDbSize() {
		return DbSize;
	}
	public void setDbSize(String dbSize) {
		DbSize = dbSize;
	}
	public String getDbRemoveDate() {
		return DbRemoveDate;
	}
	public void setDbRemoveDate(String dbRemoveDate) {
		DbRemoveDate = dbRemoveDate;
	}
	public String getKeyFileName() {
		return keyFileName;
	}
	public void setKeyFileName(String keyFileName) {
		this.keyFileName = keyFileName;
	}
	public String getKeyFileSize() {
		return keyFileSize;
	}
	public void setKeyFileSize(String keyFileSize) {
		this.keyFileSize = keyFileSize;
	}
	public String getKeyFileRemoveDate() {
		return keyFileRemoveDate;
	}
	public void setKeyFileRemoveDate(String keyFileRemoveDate) {
		this.keyFileRemoveDate = keyFileRemoveDate;
	}
	public String getHarFileName() {
		return harFileName;
	}
	public void setHarFileName(String harFileName) {
		this.harFileName = harFileName;
	}
	public String getHarFileSize() {
		return harFileSize;
	}
	public void setHarFileSize(String harFileSize) {
		this.harFileSize = harFileSize;
	}
	public String getHarFileRemoveDate() {
		return harFileRemoveDate;
	}
	public void setHarFileRemoveDate(String harFileRemoveDate) {
		this.harFileRemoveDate = harFileRemoveDate;
	}
	public String getPageDumpName() {
		return pageDumpName;
	}
	public void setPageDumpName(String pageDumpName) {
		this.pageDumpName = pageDumpName;
	}
	public String getPageDumpSize() {
		return pageDumpSize;
	}
	public void setPageDumpSize(String pageDumpSize) {
		this.pageDumpSize = pageDumpSize;
	}
	public String getPageDumpRemoveDate() {
		return pageDumpRemoveDate;
	}
	public void setPageDumpRemoveDate(String pageDumpRemoveDate) {
		this.pageDumpRemoveDate = pageDumpRemoveDate;
	}
	public String getLogsName() {
		return logsName;
	}
	public void setLogsName(String logsName) {
		this.logsName = logsName;
	}
	public String getLogsSize() {
		return logsSize;
	}
	public void setLogsSize(String logsSize) {
		this.logsSize = logsSize;
	}
	public String getLogsRemoveDate() {
		return logsRemoveDate;
	}
	public void setLogsRemoveDate(String logsRemoveDate) {
		this.logsRemoveDate = logsRemoveDate;
	}

  /**
   * The testData triple is split: the name field is declared here and the size and remove-date
   * fields after their accessors. Java allows this because field declaration order does not limit
   * use inside methods.
   */
  private String testDataName = "";
  public String getTestDataName() {
		return testDataName;
	}
	public void setTestDataName(String testDataName) {
		this.testDataName = testDataName;
	}
	public String getTestDataSize() {
		return testDataSize;
	}
	public void setTestDataSize(String testDataSize) {
		this.testDataSize = testDataSize;
	}
	public String getTestDataRemoveDate() {
		return testDataRemoveDate;
	}
	public void setTestDataRemoveDate(String testDataRemoveDate) {
		this.testDataRemoveDate = testDataRemoveDate;
	}
	private String testDataSize="";
	private String testDataRemoveDate="";
  
  /**
   * The TestRun triple's accessors are not in get/set pairs by field, but each of the three fields
   * still has exactly one getter and one setter.
   */
  public String getTestRunType() {
		return TestRunType;
	}
	public String getTestRunRemoveDate() {
		return TestRunRemoveDate;
	}
	public void setTestRunRemoveDate(String testRunRemoveDate) {
		TestRunRemoveDate = testRunRemoveDate;
	}
	public void setTestRunType(String testRunType) {
		TestRunType = testRunType;
	}
	public String getTestRunSize() {
		return TestRunSize;
	}
	public void setTestRunSize(String testRunSize) {
		TestRunSize = testRunSize;
	}
	public String getReportSummary() {
    return reportSummary;
  }

  public void setReportSummary(String reportSummary) {
    this.reportSummary = reportSummary;
  }

  public String getPageDump() {
    return pageDump;
  }

  public void setPageDump(String pageDump) {
    this.pageDump = pageDump;
  }

  /**
   * The accessor name (ReportProg) differs from the field (rptProg). A rename must keep callers of
   * the accessor working, since no field is reachable from outside.
   */
  public String getReportProg() {
    return rptProg;
  }

  public void setReportProg(String rptProg) {
    this.rptProg = rptProg;
  }

  public String getReportDetail() {
    return rptDet;
  }

  public void setReportDetail(String rptDet) {
    this.rptDet = rptDet;
  }
  
  public String getReportUsers() {
    return rptUser;
  }

  public void setReportUsers(String rptUser) {
    this.rptUser = rptUser;
  }

  public String getReportFail() {
    return rptFail;
  }

  public void setReportFail(String rptFail) {
    this.rptFail = rptFail;
  }

  public String getReportPageDown() {
    return rptPgBrDown;
  }

  public void setReportPageDown(String rptPgBrDown) {
    this.rptPgBrDown = rptPgBrDown;
  }

  /**
   * WAN_ENV keeps its upper-case field name while its accessors use wanEnv casing.
   */
  public String getWanEnv() {
    return WAN_ENV;
  }

  public void setWanEnv(String WAN_ENV) {
    this.WAN_ENV = WAN_ENV;
  }

  public String getTestMode() {
    return testMode;
  }

  public void setTestMode(String testMode) {
    this.testMode = testMode;
  }

  public String getReporting() {
    return reporting;
  }

  public void setReporting(String reporting) {
    this.reporting = reporting;
  }

  public String getTestRun() {
    return testRun;
  }

  public void setTestRun(String testRun) {
    this.testRun = testRun;
  }

  public String getScenarioName() {
    return scenarioName;
  }

  public void setScenarioName(String scenarioName) {
    this.scenarioName = scenarioName;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getRunTime() {
    return runTime;
  }

  public void setRunTime(String runTime) {
    this.runTime = runTime;
  }

  public String getUsers() {
    return users;
  }

  public void setUsers(String users) {
    this.users = users;
  }

  public String getStartedBy() {
    return startedBy;
  }

  public void setStartedBy(String startedBy) {
    this.startedBy = startedBy;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public String getTestName() {
    return testName;
  }

  public void setTestName(String testName) {
    this.testName = testName;
  }

  public String getProject() {
    return project;
  }

  public void setProject(String project) {
    this.project = project;
  }

  public String getSubProject() {
    return subProject;
  }

  public void setSubProject(String subProject) {
    this.subProject = subProject;
  }

  /**
   * The setter comes before the getter here; order is irrelevant, and no range check limits the
   * int.
   */
  public void setTestRunPermission(int testRunPermission) {
    this.testRunPermission = testRunPermission;
  }

  public int getTestRunPermission() {
    return testRunPermission;
  }

  public long getRunTimeInMS() {
    return runTimeInMS;
  }

  public void setRunTimeInMS(long runTimeInMS) {
    this.runTimeInMS = runTimeInMS;
  }

  public long getStartTimeInMS() {
    return startTimeInMS;
  }

  public void setStartTimeInMS(long startTimeInMS) {
    this.startTimeInMS = startTimeInMS;
  }

  public String getTags() {
    return tags;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }
  
  /**
   * Builds a single line by appending each field in a fixed order. Fields added to the class
   * appear only if appended here, and a null String field prints as the text null because
   * StringBuilder.append writes null that way.
   */
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The prefix uses the class name as a literal, so renaming the class does not change the
    // output.
    builder.append("TestRunDetailsDTO [testMode=");
    builder.append(testMode);
    builder.append(", testRun=");
    builder.append(testRun);
    builder.append(", testName=");
    builder.append(testName);
    builder.append(", scenarioName=");
    builder.append(scenarioName);
    builder.append(", startTime=");
    builder.append(startTime);
    builder.append(", runTime=");
    builder.append(runTime);
    builder.append(", users=");
    builder.append(users);
    builder.append(", reporting=");
    builder.append(reporting);
    builder.append(", reportSummary=");
    builder.append(reportSummary);
    builder.append(", pageDump=");
    builder.append(pageDump);
    builder.append(", rptProg=");
    builder.append(rptProg);
    builder.append(", rptDet=");
    builder.append(rptDet);
    builder.append(", rptUser=");
    builder.append(rptUser);
    builder.append(", rptFail=");
    builder.append(rptFail);
    builder.append(", rptPgBrDown=");
    builder.append(rptPgBrDown);
    builder.append(", WAN_ENV=");
    builder.append(WAN_ENV);
    builder.append(", startedBy=");
    builder.append(startedBy);
    builder.append(", notes=");
    builder.append(notes);
    builder.append(", project=");
    builder.append(project);
    builder.append(", subProject=");
    builder.append(subProject);
    builder.append(", testRunPermission=");
    // An int appends as its decimal digits, so the default prints as testRunPermission=0.
    builder.append(testRunPermission);
    builder.append(", TestRunType=");
    builder.append(TestRunType);
    builder.append(", TestRunSize=");
    builder.append(TestRunSize);
    builder.append(", TestRunRemoveDate=");
    builder.append(TestRunRemoveDate);
    builder.append(", graphDataName=");
    builder.append(graphDataName);
    builder.append(", graphDataSize=");
    builder.append(graphDataSize);
    builder.append(", graphDataRemoveDate=");
    builder.append(graphDataRemoveDate);
    builder.append(", csvName=");
    builder.append(csvName);
    builder.append(", csvSize=");
    builder.append(csvSize);
    builder.append(", csvRemoveDate=");
    builder.append(csvRemoveDate);
    builder.append(", rawFileName=");
    builder.append(rawFileName);
    builder.append(", rawFileSize=");
    builder.append(rawFileSize);
    builder.append(", rawFileRemoveDate=");
    builder.append(rawFileRemoveDate);
    builder.append(", DbName=");
    builder.append(DbName);
    builder.append(", DbSize=");
    builder.append(DbSize);
    builder.append(", DbRemoveDate=");
    builder.append(DbRemoveDate);
    builder.append(", keyFileName=");
    builder.append(keyFileName);
    builder.append(", keyFileSize=");
    builder.append(keyFileSize);
    builder.append(", keyFileRemoveDate=");
    builder.append(keyFileRemoveDate);
    builder.append(", harFileName=");
    builder.append(harFileName);
    builder.append(", harFileSize=");
    builder.append(harFileSize);
    builder.append(", harFileRemoveDate=");
    builder.append(harFileRemoveDate);
    builder.append(", pageDumpName=");
    builder.append(pageDumpName);
    builder.append(", pageDumpSize=");
    builder.append(pageDumpSize);
    builder.append(", pageDumpRemoveDate=");
    builder.append(pageDumpRemoveDate);
    builder.append(", logsName=");
    builder.append(logsName);
    builder.append(", logsSize=");
    builder.append(logsSize);
    builder.append(", logsRemoveDate=");
    builder.append(logsRemoveDate);
    // Booleans and longs append as true/false and decimal digits; for example, an unset object
    // yields isYaml=false and runTimeInMS=0.
    builder.append(", isYaml=");
    builder.append(isYaml);
    builder.append(", passFailCrit=");
    builder.append(passFailCrit);
    builder.append(", timeOffset=");
    builder.append(timeOffset);
    builder.append(", runTimeInMS=");
    builder.append(runTimeInMS);
    builder.append(", startTimeInMS=");
    builder.append(startTimeInMS);
    builder.append(", performanceReport=");
    builder.append(performanceReport);
    builder.append(", testDataName=");
    builder.append(testDataName);
    builder.append(", testDataSize=");
    builder.append(testDataSize);
    builder.append(", testDataRemoveDate=");
    builder.append(testDataRemoveDate);
    // The closing bracket follows the testData triple, the last field included. The result looks
    // like TestRunDetailsDTO [testMode=, testRun=, ...] for an unset object.
    builder.append("]");
    return builder.toString();
  }
}
