/*
 * Runs external test-log and test-run management commands through CmdExec and turns their output
 * into TestRunDetailsDTO lists, JSON objects or status strings. The listing methods split each
 * output line into positional fields and copy them into DTOs by fixed index. The full-list
 * builders place rows whose mode is "RU" ahead of the rest. Results are kept in the instance
 * fields testRunList, vecCmdOut and testRunDetailsDTO, which the next call on the same instance
 * overwrites. The action methods (lock, archive, import, export, delete) send comma-separated test
 * run ids one at a time to a command and report "true"/"false" or "0"/"1". Every method that runs
 * a command catches its own exceptions and returns a null, partial or failure value instead of
 * throwing.
 */
package com.dorrerio.scenarioV2.main;

import com.dorrerio.scenarioV2.dto.TestRunDetailsDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * An instance keeps its most recent command output, list and DTO in fields, so each call replaces
 * what an earlier call on the same instance left there.
 */
public class TestRunDetails { 
  
  /**
   * Used only as the class tag in the Log calls made by getAllRunningTestRunNo.
   */
  private static final String className = "TestRunDetails";
  /**
   * Any value above zero turns on the info or debug "method called" logging in most methods.
   */
  Byte debuglevel = 0;
  /**
   * Holds the last DTO built by any method; getLatestTestRunForScenario resets it to null and uses
   * that as its "no match" marker.
   */
  TestRunDetailsDTO testRunDetailsDTO = null;
  /**
   * Receives the output of most command calls and is overwritten each time, so it only reflects
   * the latest command.
   */
  Vector vecCmdOut = new Vector();
  /**
   * Shared executor used by getLatestTestRunForScenario and getAllRunningTestRunNo; the other
   * methods create their own local CmdExec.
   */
  CmdExec cmdExec = new CmdExec();
  private static final Logger log = LogManager.getLogger(TestRunDetails.class);
  /**
   * The listing methods return this field itself, so the caller holds the same list object the
   * instance keeps until the next listing call.
   */
  ArrayList <TestRunDetailsDTO> testRunList = null;

  public TestRunDetails(Byte debuglevel) {
    this.debuglevel = debuglevel;
  }
  
  /**
   * Runs the log command with fixed arguments, copies each table row into a DTO by column
   * position, and returns running rows first. A failing row is printed and skipped. Any failure
   * outside the row loop returns null.
   */
  public ArrayList <TestRunDetailsDTO> getTestRunDetails(){
   if (debuglevel > 0) {
     log.info("getTestRunDetails method called.");
    }
    try {
      String strCmdName = "nsu_show_test_logs";
      String strCmdArgs = "-l -r -O";
      CmdExec cmdExec = new CmdExec();
      vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 1, "netstorm", "netstorm");
      // The loop below reads columns by position, so the column order of this command's output is
      // a contract for this method.
      String[][] arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "", "-");
      // A new list is created on every call, so an earlier result held by a caller is not
      // modified.
      testRunList = new ArrayList <TestRunDetailsDTO>();
      int testRunListIndex = 0;
      ArrayList <TestRunDetailsDTO> runningTestRunList = new ArrayList <TestRunDetailsDTO>();
      int runningTestListIndex = 0;
      // Starts at 1, so row 0 of the table never becomes a DTO.
      for (int row = 1; row < arrDataValues.length; row++) {
        try { 
          testRunDetailsDTO = new TestRunDetailsDTO();
          testRunDetailsDTO.setProject(arrDataValues[row][0]);
          testRunDetailsDTO.setSubProject(arrDataValues[row][1]);
          testRunDetailsDTO.setTestRun(arrDataValues[row][2]);
          testRunDetailsDTO.setTestName(arrDataValues[row][3]);
          testRunDetailsDTO.setScenarioName(arrDataValues[row][4]);
          testRunDetailsDTO.setStartTime(arrDataValues[row][5]);
          testRunDetailsDTO.setRunTime(arrDataValues[row][6]);
          // Column 5 is parsed with the MM/dd/yy HH:mm:ss pattern and column 6 is split on colons.
          // If either conversion throws, the per-row catch drops the whole row.
          testRunDetailsDTO.setStartTimeInMS(ExecutionDateTime.convertFormattedDateToMilliscond(arrDataValues[row][5], "MM/dd/yy HH:mm:ss", null));
          testRunDetailsDTO.setRunTimeInMS(ExecutionDateTime.convertFormattedTimeToMillisecond(arrDataValues[row][6], ":"));
          testRunDetailsDTO.setUsers(arrDataValues[row][7]);  
          testRunDetailsDTO.setReportSummary(arrDataValues[row][8]);
          testRunDetailsDTO.setReportProg(arrDataValues[row][9]);
          testRunDetailsDTO.setReportDetail(arrDataValues[row][10]);
          testRunDetailsDTO.setReportUsers(arrDataValues[row][11]);
          testRunDetailsDTO.setReportFail(arrDataValues[row][12]);
          testRunDetailsDTO.setReportPageDown(arrDataValues[row][13]);
          testRunDetailsDTO.setWanEnv(arrDataValues[row][14]);
          testRunDetailsDTO.setReporting(arrDataValues[row][15]);
          testRunDetailsDTO.setTestMode(arrDataValues[row][16]);
          testRunDetailsDTO.setPageDump(arrDataValues[row][17]);
          testRunDetailsDTO.setNotes(arrDataValues[row][18]);
          testRunDetailsDTO.setStartedBy(arrDataValues[row][19]);
          // Columns 20 onward are optional. A row that ends early throws inside this block, the
          // error is printed, and the DTO keeps every field set so far and is still added below.
          try {
            testRunDetailsDTO.setTestRunType(arrDataValues[row][20]);
            testRunDetailsDTO.setTestRunSize(arrDataValues[row][21]);
            testRunDetailsDTO.setTestRunRemoveDate(arrDataValues[row][22]);
            testRunDetailsDTO.setGraphDataName(arrDataValues[row][23]);
            testRunDetailsDTO.setGraphDataSize(arrDataValues[row][24]);
            testRunDetailsDTO.setGraphDataRemoveDate(arrDataValues[row][25]);
            testRunDetailsDTO.setCsvName(arrDataValues[row][26]);
            testRunDetailsDTO.setCsvSize(arrDataValues[row][27]);
            testRunDetailsDTO.setCsvRemoveDate(arrDataValues[row][28]);
            testRunDetailsDTO.setRawFileName(arrDataValues[row][29]);
            testRunDetailsDTO.setRawFileSize(arrDataValues[row][30]);
            testRunDetailsDTO.setRawFileRemoveDate(arrDataValues[row][31]);
            testRunDetailsDTO.setDbName(arrDataValues[row][32]);
            testRunDetailsDTO.setDbSize(arrDataValues[row][33]);
            testRunDetailsDTO.setDbRemoveDate(arrDataValues[row][34]);
            testRunDetailsDTO.setKeyFileName(arrDataValues[row][35]);
            testRunDetailsDTO.setKeyFileSize(arrDataValues[row][36]);
            testRunDetailsDTO.setKeyFileRemoveDate(arrDataValues[row][37]);
            testRunDetailsDTO.setHarFileName(arrDataValues[row][38]);
            testRunDetailsDTO.setHarFileSize(arrDataValues[row][39]);
            testRunDetailsDTO.setHarFileRemoveDate(arrDataValues[row][40]);
            testRunDetailsDTO.setPageDumpName(arrDataValues[row][41]);
            testRunDetailsDTO.setPageDumpSize(arrDataValues[row][42]);
            testRunDetailsDTO.setPageDumpRemoveDate(arrDataValues[row][43]);
            testRunDetailsDTO.setLogsName(arrDataValues[row][44]);
            testRunDetailsDTO.setLogsSize(arrDataValues[row][45]);
            testRunDetailsDTO.setLogsRemoveDate(arrDataValues[row][46]);
            testRunDetailsDTO.setTestDataName(arrDataValues[row][47]);
            testRunDetailsDTO.setTestDataSize(arrDataValues[row][48]);
            testRunDetailsDTO.setTestDataRemoveDate(arrDataValues[row][49]);
            //test run status decides the pass fail criteria
            testRunDetailsDTO.setTestRunStatus(arrDataValues[row][54]);
            // Only the exact strings "1" and "0" map to PASS and FAIL; any other value, such as ""
            // or "2", gives NA. Columns 50 to 53 are never read.
            if(testRunDetailsDTO.getTestRunStatus().equals("1"))
              testRunDetailsDTO.setPassFailCrit("PASS");
            else if(testRunDetailsDTO.getTestRunStatus().equals("0"))
              testRunDetailsDTO.setPassFailCrit("FAIL");
            else 
              testRunDetailsDTO.setPassFailCrit("NA");
            
            String [] genDataArr = arrDataValues[row][55].split(":");//requested:allocated[:filtered]
            // Example: "4:3" sets requested 4, allocated 3 and filtered "0", and "4:3:1" sets
            // filtered to "1". A value without a colon throws at index 1 and ends the optional
            // block.
            testRunDetailsDTO.setRequestedGen(genDataArr[0]);
            testRunDetailsDTO.setAllocatedGen(genDataArr[1]);
            if(genDataArr.length > 2)
              testRunDetailsDTO.setFilteredGen(genDataArr[2]);
            else
              testRunDetailsDTO.setFilteredGen("0");
            
            //setting groupbase flag
            testRunDetailsDTO.setIsGroupBased(!arrDataValues[row][56].equals("0"));
            testRunDetailsDTO.setDdrPct(arrDataValues[row][57]);
            testRunDetailsDTO.setTags(arrDataValues[row][58]);
            // Column 59 exists only when the row has at least 60 fields; shorter rows leave the
            // JSON string unset.
            if(arrDataValues[row].length>=60){
              testRunDetailsDTO.setJsonStr(arrDataValues[row][59]);
            }
          }catch(Exception e) {
            e.printStackTrace();
          }

          // Rows whose test mode column is "RU" go to the running list. Each index counter always
          // equals its list's size, so every add appends and keeps output order.
          if (arrDataValues[row][16].equals("RU")) {
            runningTestRunList.add(runningTestListIndex, testRunDetailsDTO);
            runningTestListIndex++;
          }
          else{
            testRunList.add(testRunListIndex, testRunDetailsDTO);
            testRunListIndex++;
          }
        }catch (Exception e) {
          e.printStackTrace();
        }
          
      }
      // Prepending puts every running test run first while keeping each group's order. For
      // example, output order A, B(RU), C becomes B, A, C.
      testRunList.addAll(0, runningTestRunList);
    } catch (Exception e) {
      e.printStackTrace();
      // The command call and table parsing sit outside the per-row try, so a failure there returns
      // null rather than a partial list.
      return null;
    }
    return testRunList;
  }

  /**
   * Returns true for null and for any product type other than the two names compared below
   * (ignoring case); only those two give false.
   */
  public boolean isCMTEnv(String prodType) {
    if(prodType == null)
      return true; // by default kept cmt true
    if(prodType.equalsIgnoreCase("netstorm") || prodType.equalsIgnoreCase("netcloud")) 
      return false;
    else
      return true; 
  } 
  
  /**
   * Tells whether a row should be left out of the filtered list. With isCMT true the type "ttr"
   * matches, otherwise "str", both ignoring case. A null prodType always gives false, and
   * testRunType must be non-null whenever prodType is set.
   */
  public boolean isFilterReqForTestRun(String prodType, String testRunType, boolean isCMT) {
    if(prodType == null)
      return false;
    
    if(isCMT && testRunType.equalsIgnoreCase("ttr"))
      return true;
    if(!isCMT && testRunType.equalsIgnoreCase("str"))
      return true;
    
    return false;
  }
  
    /**
     * Graph overload. It applies no state, keyword, start or user filter, uses duration
     * "00:00:00-NA" and turns every flag off. Its empty product type is not null and is neither of
     * isCMTEnv's two names, so isCMT comes out true.
     */
    public ArrayList <TestRunDetailsDTO> getFilterTestRunData(String projName, String subProjName, String scenarioNameFilter, boolean isForGraph){
    return getFilterTestRunData( projName,  subProjName,  scenarioNameFilter,  "",  "", "00:00:00-NA", "", "", false, false, false, false, "", isForGraph);
  }

  /**
   * Delegates with isForGraph false, so running test runs are prepended and no size cap applies.
   */
  public ArrayList <TestRunDetailsDTO> getFilterTestRunData(String projName, String subProjName, String scenarioNameFilter, String state, String keyword, String duration, String started, String sUser, boolean perUserFlag, boolean isPassFailCrit, boolean isPerformancereport, boolean isTimeOffset, String prodType){
    return getFilterTestRunData( projName,  subProjName,  scenarioNameFilter,  state,  keyword, duration, started, sUser, perUserFlag, isPassFailCrit, isPerformancereport, isTimeOffset, prodType, false);
  }

  /**
   * Builds command arguments from the non-empty filters, runs the log command, and maps each
   * "|"-separated line to a DTO. It then adds file-existence flags, an optional time offset and an
   * optional per-user filter. projName, started, scenarioNameFilter, state and keyword must be
   * non-null, because each is compared with equals.
   */
  public ArrayList <TestRunDetailsDTO> getFilterTestRunData(String projName, String subProjName, String scenarioNameFilter, String state, String keyword, String duration, String started, String sUser, boolean perUserFlag, boolean isPassFailCrit, boolean isPerformancereport, boolean isTimeOffset, String prodType, boolean isForGraph) {
    try {
      if (debuglevel > 0) {
        log.info("getTestRunDetails method called."); }
      ArrayList<String> strCmdArgs = new ArrayList<String>();
      // Example: projName "P", subProjName "S", the default duration and no other filters give -p
      // P/S -d 00:00:00-NA -r -l -g -O. An empty projName drops -p entirely, while -d is always
      // sent.
      if(!projName.equals(""))
        Collections.addAll(strCmdArgs, "-p", projName +"/" + subProjName);
      Collections.addAll(strCmdArgs, "-d", duration);
      if(!started.equals(""))
        Collections.addAll(strCmdArgs, "-s", started);
      if(!scenarioNameFilter.equals(""))
        Collections.addAll(strCmdArgs, "-c", scenarioNameFilter);
      if(!state.equals(""))
        Collections.addAll(strCmdArgs, "-m", state);
      if(!keyword.equals(""))
        Collections.addAll(strCmdArgs, "-k", keyword);
      
      String strCmdName = "nsu_show_test_logs";
      Collections.addAll(strCmdArgs, "-r", "-l", "-g", "-O");
     
      System.out.println("strcmdargs value =========>" + strCmdArgs);
      CmdExec cmdExec = new CmdExec();
      vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs.toArray(new String[0]), 0, "netstorm", null);
      int testRunListIndex = 0; 
      testRunList = new ArrayList <TestRunDetailsDTO>();

      ArrayList <TestRunDetailsDTO> runningTestRunList = new ArrayList <TestRunDetailsDTO>();
      int runningTestListIndex = 0;
      
      // Computed once per call, because prodType does not change from row to row.
      boolean isCMT = isCMTEnv(prodType);
      
      // Starts at 1, skipping the first output line; each later line is split on "|" into
      // positional fields.
      for (int i = 1; i < vecCmdOut.size(); i++) {
                 
        String[] arrDataValues = rptUtilsBean.split(vecCmdOut.get(i) + "", "|");
        try {
          // In graph mode the loop stops once testRunList holds 11 entries (size 11 makes size - 1
          // equal 10). Rows collected into the running list do not count toward this.
          if(isForGraph && testRunList.size() - 1 == 10)
            break;
          
          // Lines with fewer than 16 fields are ignored. A line is kept if it has fewer than 20
          // fields, if isFilterReqForTestRun returns false, or in graph mode whatever the filter
          // says.
          if(arrDataValues.length >= 16) {
            if(arrDataValues.length < 20 || !isFilterReqForTestRun(prodType, arrDataValues[20], isCMT) || isForGraph) {
              
              
              testRunDetailsDTO = new TestRunDetailsDTO();
              testRunDetailsDTO.setProject(arrDataValues[0]);
              testRunDetailsDTO.setSubProject(arrDataValues[1]);
              testRunDetailsDTO.setTestRun(arrDataValues[2]);
              testRunDetailsDTO.setTestName(arrDataValues[3]);
              testRunDetailsDTO.setScenarioName(arrDataValues[4]);
              testRunDetailsDTO.setRunTime(arrDataValues[6]);
              testRunDetailsDTO.setRunTimeInMS(ExecutionDateTime.convertFormattedTimeToMillisecond(arrDataValues[6], ":"));
              // Field 51 picks where the start time comes from. "0" uses the formatted field 5;
              // any other value is taken as seconds, so 1700000000 becomes 1700000000000 ms and is
              // formatted back as MM/dd/yy HH:mm:ss. This read is outside the inner try, so lines
              // with fewer than 52 fields are dropped by the per-row catch.
              if(arrDataValues[51].equals("0")) {
                testRunDetailsDTO.setStartTime(arrDataValues[5]);
                testRunDetailsDTO.setStartTimeInMS(ExecutionDateTime.convertFormattedDateToMilliscond(arrDataValues[5], "MM/dd/yy HH:mm:ss", null));
              }  
              else {
                long convertTimestampToMillisecond = Long.parseLong(arrDataValues[51]) * 1000;
                testRunDetailsDTO.setStartTime(ExecutionDateTime.convertDateTimeStampToFormattedString(convertTimestampToMillisecond, "MM/dd/yy HH:mm:ss", null));
                testRunDetailsDTO.setStartTimeInMS(convertTimestampToMillisecond); 
              }  
              testRunDetailsDTO.setUsers(arrDataValues[7]);
              testRunDetailsDTO.setReportSummary(arrDataValues[8]);
              testRunDetailsDTO.setReportProg(arrDataValues[9]);
              testRunDetailsDTO.setReportDetail(arrDataValues[10]);
              testRunDetailsDTO.setReportUsers(arrDataValues[11]);
              testRunDetailsDTO.setReportFail(arrDataValues[12]);
              testRunDetailsDTO.setReportPageDown(arrDataValues[13]);
              testRunDetailsDTO.setWanEnv(arrDataValues[14]);
              testRunDetailsDTO.setReporting(arrDataValues[15]);
              testRunDetailsDTO.setTestMode(arrDataValues[16]);
              testRunDetailsDTO.setPageDump(arrDataValues[17]);
              testRunDetailsDTO.setNotes(arrDataValues[18]);
              testRunDetailsDTO.setStartedBy(arrDataValues[19]);
              // Same optional-tail handling as in getTestRunDetails: a short or malformed tail is
              // printed, and the DTO keeps what was already set.
              try {
                testRunDetailsDTO.setTestRunType(arrDataValues[20]);
                testRunDetailsDTO.setTestRunSize(arrDataValues[21]);
                testRunDetailsDTO.setTestRunRemoveDate(arrDataValues[22]);
                testRunDetailsDTO.setGraphDataName(arrDataValues[23]);
                testRunDetailsDTO.setGraphDataSize(arrDataValues[24]);
                testRunDetailsDTO.setGraphDataRemoveDate(arrDataValues[25]);
                testRunDetailsDTO.setCsvName(arrDataValues[26]);
                testRunDetailsDTO.setCsvSize(arrDataValues[27]);
                testRunDetailsDTO.setCsvRemoveDate(arrDataValues[28]);
                testRunDetailsDTO.setRawFileName(arrDataValues[29]);
                testRunDetailsDTO.setRawFileSize(arrDataValues[30]);
                testRunDetailsDTO.setRawFileRemoveDate(arrDataValues[31]);
                testRunDetailsDTO.setDbName(arrDataValues[32]);
                testRunDetailsDTO.setDbSize(arrDataValues[33]);
                testRunDetailsDTO.setDbRemoveDate(arrDataValues[34]);
                testRunDetailsDTO.setKeyFileName(arrDataValues[35]);
                testRunDetailsDTO.setKeyFileSize(arrDataValues[36]);
                testRunDetailsDTO.setKeyFileRemoveDate(arrDataValues[37]);
                testRunDetailsDTO.setHarFileName(arrDataValues[38]);
                testRunDetailsDTO.setHarFileSize(arrDataValues[39]);
                testRunDetailsDTO.setHarFileRemoveDate(arrDataValues[40]);
                testRunDetailsDTO.setPageDumpName(arrDataValues[41]);
                testRunDetailsDTO.setPageDumpSize(arrDataValues[42]);
                testRunDetailsDTO.setPageDumpRemoveDate(arrDataValues[43]);
                testRunDetailsDTO.setLogsName(arrDataValues[44]);
                testRunDetailsDTO.setLogsSize(arrDataValues[45]);
                testRunDetailsDTO.setLogsRemoveDate(arrDataValues[46]);
                testRunDetailsDTO.setTestDataName(arrDataValues[47]);
                testRunDetailsDTO.setTestDataSize(arrDataValues[48]);
                testRunDetailsDTO.setTestDataRemoveDate(arrDataValues[49]);

                //test run status decides the pass fail criteria
                testRunDetailsDTO.setTestRunStatus(arrDataValues[54]);
                // Same mapping as in getTestRunDetails: "1" gives PASS, "0" gives FAIL, and
                // anything else NA.
                if(testRunDetailsDTO.getTestRunStatus().equals("1"))
                  testRunDetailsDTO.setPassFailCrit("PASS");
                else if(testRunDetailsDTO.getTestRunStatus().equals("0"))
                  testRunDetailsDTO.setPassFailCrit("FAIL");
                else 
                  testRunDetailsDTO.setPassFailCrit("NA");

                // Same rule as before: two parts leave filtered at "0", and a third part is used
                // as the filtered count.
                String [] genDataArr = arrDataValues[55].split(":");//requested:allocated[:filtered]
                testRunDetailsDTO.setRequestedGen(genDataArr[0]);
                testRunDetailsDTO.setAllocatedGen(genDataArr[1]);
                if(genDataArr.length > 2)
                  testRunDetailsDTO.setFilteredGen(genDataArr[2]);
                else
                  testRunDetailsDTO.setFilteredGen("0");

                //setting groupbase flag
                testRunDetailsDTO.setIsGroupBased(!arrDataValues[56].equals("0"));
                testRunDetailsDTO.setDdrPct(arrDataValues[57]);

                testRunDetailsDTO.setTags(arrDataValues[58]);
                if(arrDataValues.length>=60){
                  testRunDetailsDTO.setJsonStr(arrDataValues[59]);
                }  
              } catch(Exception e) {
                e.printStackTrace();
              }

              // The yaml flag only records whether scenario.yaml existed under logs/TR<number> in
              // the work path at the moment of this call.
              File f = new File(Config.getWorkPath() + "/logs/TR" + testRunDetailsDTO.getTestRun() + "/scenario.yaml");
              if (f.exists()) {  
                testRunDetailsDTO.setYaml(true);
              } else {
                testRunDetailsDTO.setYaml(false);
              }
              
              //check whether performance report is available or not
              if (isPerformancereport) { 
                // The performance report status is set only when requested; otherwise the DTO
                // field keeps its default.
                File performanceReportFile = new File(Config.getWorkPath() + "/logs/TR" + testRunDetailsDTO.getTestRun() +"/reports/htmlReports/PerformanceReport/index.html");
                if(performanceReportFile.exists())
                  testRunDetailsDTO.setPerformanceReport("Available");
                else
                  testRunDetailsDTO.setPerformanceReport("Unavailable");
              }
              
              // The offset is recomputed for every kept row by running date with +'%z', and the
              // sign is flipped before conversion. Example: "+0530" becomes -530, i.e. hour -5 and
              // minutes -30, giving -330. "-0800" becomes "+0800", parsed as 800, giving 480 and
              // stored as "+480"; zero is stored as "0".
              if(isTimeOffset){   
                Vector vecCmdOut2 = cmdExec.getResultByCommand("date", "+'%z'", 1, null, "dorrerio");
                String offsetString = vecCmdOut2.get(0).toString(); 
                String invertedOffset;
                if (offsetString.charAt(0) == '+')
                 invertedOffset = offsetString.replace ('+', '-');
                else
                  invertedOffset = offsetString.replace ('-', '+');
               int offset = Integer.parseInt(invertedOffset);
                int hour = offset / 100; // since both are ints, you get an int
                int minutes = offset % 100;
                int minOffset = hour * 60 + minutes;
               String finalOffsetInMinutes = minOffset>0?"+"+minOffset:String.valueOf(minOffset);               
               testRunDetailsDTO.setTimeOffset(finalOffsetInMinutes);
             }
             
              // With perUserFlag set, only rows whose startedBy equals sUser are kept; otherwise
              // every row is kept. In both cases "RU" rows go to the running list.
              if (perUserFlag) {
                if(testRunDetailsDTO.getStartedBy().equals(sUser)){
                   if (arrDataValues[16].equals("RU")) {
                     runningTestRunList.add(runningTestListIndex, testRunDetailsDTO);
                     runningTestListIndex++;
                   } else {
                     testRunList.add(testRunListIndex, testRunDetailsDTO);
                     testRunListIndex++;
                   }
                }
              }else{
                if (arrDataValues[16].equals("RU")) {
                  runningTestRunList.add(runningTestListIndex, testRunDetailsDTO);
                  runningTestListIndex++;
                } else {
                  testRunList.add(testRunListIndex, testRunDetailsDTO);
                  testRunListIndex++;
                }
              }
            }
          }
        }catch(Exception ex) {
          ex.printStackTrace();
        }
      }
      // In graph mode the running rows are collected but never added to the returned list.
      if(!isForGraph)
      testRunList.addAll(0, runningTestRunList); 
    } catch (Exception e) {
      // On failure the method still returns the current testRunList field, which may hold only the
      // rows built before the error.
      log.error("Error in Running Command -", e);
    }
    return testRunList;
  }

  //called for functional TR 
  public ArrayList <TestRunDetailsDTO> getFunctionalTestRunData(){
    // Lists test runs from a separate command whose nine-field layout is noted below. Only run
    // number, project, subproject, suite (as scenario), start time, mode, starter and archive
    // status are filled; the other DTO fields stay unset.
    try {
      if (debuglevel > 0) {
        log.info("getTestRunDetails method called."); }
      String strProjSubP = "";
      String strStarted = "";
      String strScenario = "";
      String strState = "";
      String strKeyword = "";
      
      String strCmdName = "ft_ts_show_logs";
      String strCmdArgs = "-A";
     
      System.out.println("strcmdargs value =========>" + strCmdArgs);
      CmdExec cmdExec = new CmdExec();
      vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 0, "netstorm", null);
      int testRunListIndex = 0; 
      testRunList = new ArrayList <TestRunDetailsDTO>();

      ArrayList <TestRunDetailsDTO> runningTestRunList = new ArrayList <TestRunDetailsDTO>();
      int runningTestListIndex = 0;
      
      boolean isCMT = false;
      for (int i = 1; i < vecCmdOut.size(); i++) {
                 
        String[] arrDataValues = rptUtilsBean.split(vecCmdOut.get(i) + "", "|");
        //TR|project|subproject|suite|start time|status|started by|archived|locked
        if(arrDataValues.length < 9)
          continue;
        // Lines with fewer than nine fields are skipped by the check above, so indexes 0 to 8 are
        // always present here.
        strScenario = arrDataValues[3];
        strStarted = arrDataValues[4];
        // Mode is derived from the status and locked fields. Status "running" gives "RU";
        // otherwise locked "1" gives "W" and anything else "R". For example, status "done" with
        // locked "0" gives "R".
        strState = arrDataValues[5].equals("running") ? "RU" : (arrDataValues[8].equals("1") ? "W" : "R");
        testRunDetailsDTO = new TestRunDetailsDTO();
        testRunDetailsDTO.setTestRun(arrDataValues[0]);
        testRunDetailsDTO.setProject(arrDataValues[1]);
        testRunDetailsDTO.setSubProject(arrDataValues[2]);
        testRunDetailsDTO.setScenarioName(strScenario);
        testRunDetailsDTO.setStartTime(strStarted);
        // If this conversion throws, the outer catch ends the loop, and the rows built so far are
        // returned without the running rows being prepended.
        testRunDetailsDTO.setStartTimeInMS(ExecutionDateTime.convertFormattedDateToMilliscond(strStarted, "MM/dd/yy HH:mm:ss", null));
        testRunDetailsDTO.setTestMode(strState);
        testRunDetailsDTO.setStartedBy(arrDataValues[6]);
        // Only archived "1" sets the remove date to "Archived"; any other value leaves it unset.
        if(arrDataValues[7].equals("1"))
          testRunDetailsDTO.setTestRunRemoveDate("Archived");
        if (strState.equals("RU")) {
          runningTestRunList.add(runningTestListIndex, testRunDetailsDTO);
          runningTestListIndex++;
        } else {
          testRunList.add(testRunListIndex, testRunDetailsDTO);
          testRunListIndex++;
        }
      }
      // Running rows are moved to the front, as in the other listing methods.
      testRunList.addAll(0, runningTestRunList);
    } catch (Exception e) {
      log.error("Error in Running Command -", e);
    }
    return testRunList;
  }
  
   /**
    * Sets each comma-separated id in strLock to mode "W" and each id in strUnLock to mode "R", one
    * command per id, locks first. Command output is only logged, so the result is "false" only
    * when an exception is thrown.
    */
   public String lockUnlockTestRun(String strLock, String strUnLock){
    String strCmdName = "";
    String strCmdArgs = "";
    try {
      if (debuglevel > 0) {
        log.info("lockUnlockTestRun method called."); }
      CmdExec cmdExec = new CmdExec();
      String[] arrSplitLock = rptUtilsBean.split(strLock, ",");
      String[] arrSplitUnLock = rptUtilsBean.split(strUnLock, ",");
      // The null and length checks allow either list to be empty, so only the other list is
      // processed.
      if(arrSplitLock != null && arrSplitLock.length != 0){
        for(int i = 0 ; i < arrSplitLock.length; i++) {
          strCmdName = "nsi_set_test_mode";
          vecCmdOut = cmdExec.getResultByCommand(strCmdName, new String[] {arrSplitLock[i], "W"}, 0, "", "root");
          if (debuglevel > 0) {
            log.info("Lock = {}", vecCmdOut);}
        }
      }
      if(arrSplitUnLock != null && arrSplitUnLock.length != 0){
        for(int i = 0 ; i < arrSplitUnLock.length; i++) {
          strCmdName = "nsi_set_test_mode";
          vecCmdOut = cmdExec.getResultByCommand(strCmdName, new String[] {arrSplitUnLock[i], "R"}, 0, "", "root");
          if (debuglevel > 0) {
            log.info("UnLock = {}", vecCmdOut);}
        }
      }
    }catch (Exception e) {
      log.error("Error in Running Command nsi_set_test_mode - {}", e);
      return "false";
    }
    return "true";
  }
   
   /**
    * Runs one command per id in each comma-separated list: ids from the first list go to the
    * command set in the first loop, and ids from the second list to the command set in the second
    * loop. The trimmed output lines collect in vecUnArchive for debug logging only. The result is
    * "true" unless an exception occurs.
    */
   public String archiveUnArchiveTestRun(String strArchive, String strUnArchive){
    String strCmdName = "";
    String strCmdArgs = "";
    try {
      if (debuglevel > 0) {
        log.info("lockUnlockTestRun method called."); }
      CmdExec cmdExec = new CmdExec();
      Vector vecUnArchive = new Vector();
      String[] arrSplitArchive = rptUtilsBean.split(strArchive, ",");
      String[] arrSplitUnArchive = rptUtilsBean.split(strUnArchive, ",");
      if(arrSplitArchive != null && arrSplitArchive.length != 0) {
        for(int i = 0 ; i < arrSplitArchive.length; i++) {
          strCmdName = "nsu_unarchive_trun";
          vecCmdOut = cmdExec.getResultByCommand(strCmdName, new String[] {"-n", arrSplitArchive[i]}, 0, "", "root");
          for (int a = 0; a < vecCmdOut.size(); a++) {
            vecUnArchive.add(vecCmdOut.elementAt(a).toString().trim());
          }
          // The Java literal "\\n\\r" is four characters (backslash, n, backslash, r), not a line
          // break; it separates one id's output from the next.
          vecUnArchive.add("\\n\\r");
          if (debuglevel > 0) {
            log.info("Un Archive {}", vecUnArchive);}
        }
      }
      if(arrSplitUnArchive != null && arrSplitUnArchive.length != 0){
        for(int i = 0 ; i < arrSplitUnArchive.length; i++) {
          strCmdName = "nsu_archive_trun";
          vecCmdOut = cmdExec.getResultByCommand(strCmdName, new String[] {"-n", arrSplitUnArchive[i]}, 0, "", "root");
          for (int a = 0; a < vecCmdOut.size(); a++) {
            vecUnArchive.add(vecCmdOut.elementAt(a).toString().trim());
          }
          vecUnArchive.add("\\n\\r");
          if (debuglevel > 0) {
            log.info("Archive {}", vecUnArchive);}
        }
      }
    }catch (Exception e) {
      log.error("Error in Running Command nsu_archive_trun - {}", e);
      return "false";
    }
    return "true";
  }
   
   /**
    * Downloads a test run for userName through the drive command. Returns "false" when an output
    * line, after trimming, starts with ERROR or Warning, or when an exception occurs.
    */
   public String importTestRunFromRemote(String testRun, String userName){
    String strCmdName = "";
    String strCmdArgs = "";
    try {
      log.info("importTestRunFromRemote method called.");
      log.info("in import -");
      strCmdName = "nsu_cav_drive";
      // This string is built only for the log line below; the command receives the separate
      // argument array.
      strCmdArgs = " -o download -u " + userName + " -t testresult -f " + testRun;
      log.info("argument- {}", strCmdArgs);
      CmdExec cmdExec = new CmdExec();
      vecCmdOut = cmdExec.getResultByCommand(strCmdName, new String[] {"-o", "download", "-u", userName, "-t", "testresult", "-f", testRun}, 0, null, "root");
      StringBuffer importTRMsg = new StringBuffer();
      for (int i = 0; i < vecCmdOut.size(); i++) {
        if(vecCmdOut.elementAt(i).toString().trim().startsWith("ERROR") || vecCmdOut.elementAt(i).toString().trim().startsWith("Warning")) {
          importTRMsg.append(vecCmdOut.elementAt(i).toString());
          importTRMsg.append("\\n\\r");
        }
        // The check sits inside the loop, so the method returns at the first matching line and
        // later lines are never examined.
        if(importTRMsg.length() > 0)
          return "false";
      }
    }catch (Exception e) {
      log.error("Error in importing test run from remote repo -{}", e);
      return "false";
    }
    return "true";
  }
   
   /**
    * Builds the space-separated -e value from the flags, each flag counting only when it trims to
    * "1", then runs the export command writing TR<testRun> into a webapps subfolder of the work
    * path. Example: script "1" and eventLog "1" with the others "0" give -e "scripts event.log",
    * and all "0" omits -e. A null flag throws and yields "false".
    */
   public String exportTestRun(String testRun, String script, String drilldown, String serverLog ,String eventLog, String reqResponse, String productName, String userName){
    String strCmdName = "";
    String strCmdArgs = "";
    try {
      if (debuglevel > 0) {
        log.info("exportTestRun method called."); }
      String removeComponents = "";
      String downloadScript = script;
      String downloadServerLogs = serverLog;
      String downloadDrillData = drilldown;
      String downloadReqRes = reqResponse;
      String downloadEventlog = eventLog;
      if (downloadScript.trim().equals("1")) {
         removeComponents = "scripts";
      }
      if (downloadDrillData.trim().equals("1")) {
         if (removeComponents.equals("")) {
           removeComponents = "*.csv slog dlog";
         } else {
           removeComponents = removeComponents + " *.csv slog dlog";
         }
      }
      if (downloadReqRes.trim().equals("1")) {
         if (removeComponents.equals("")) {
           removeComponents = "url*";
         } else {
           removeComponents = removeComponents + " url*";
         }
      }
      if (downloadServerLogs.trim().equals("1")) {
         if (removeComponents.equals("")) {
           removeComponents = "server_logs";
         } else {
           removeComponents = removeComponents + " server_logs";
         }
      }
      if (downloadEventlog.trim().equals("1")) {
         if (removeComponents.equals("")) {
           removeComponents = "event.log";
         } else {
           removeComponents = removeComponents + " event.log";
         }
      }
      String tarName = "TR" + testRun ;
      strCmdName = "";
      strCmdArgs = "";
      log.info("in export -");
      strCmdName = "nsu_export_objects";
      ArrayList<String> cmdArgs = new ArrayList<String>();
      // The tar name is "TR" followed by the raw testRun string, e.g. "42" gives TR42.
      Collections.addAll(cmdArgs, "-t", "-l", testRun, "-f", Config.getWorkPath() + "/webapps/netstorm/" + tarName);
      if (!removeComponents.equals(""))
          Collections.addAll(cmdArgs, "-e", removeComponents);
      CmdExec cmdExec = new CmdExec();
      vecCmdOut = cmdExec.getResultByCommand(strCmdName, cmdArgs.toArray(new String[0]), 0, null, "root");
      StringBuffer exportTRMsg = new StringBuffer();
      for (int i = 0; i < vecCmdOut.size(); i++) {
        if(vecCmdOut.elementAt(i).toString().trim().startsWith("ERROR") || vecCmdOut.elementAt(i).toString().trim().startsWith("Warning")) {
          exportTRMsg.append(vecCmdOut.elementAt(i).toString());
          exportTRMsg.append("\\n\\r");
        }
        // As in importTestRunFromRemote, the method returns at the first ERROR or Warning line.
        if(exportTRMsg.length() > 0)
          return "false";
      }
    }catch (Exception e) {
      log.error("Error in Running Command nsu_archive_trun - {}", e);
      return "false";
    }
    return "true";
  }
   
  /**
   * Deletes each comma-separated test run with its own command call, passing userName after -R. A
   * non-zero exit code from any call makes the result "1"; "0" means every call exited with 0 and
   * nothing threw.
   */
  public String deleteTestRun(String testRun, String showUser) {
    String strCmdName = "";
    String strCmdArgs = "";
    try {
      Vector<String> output = new Vector <String>();
      if (debuglevel > 0) {
        log.info("deleteTestRun method called."); }
      CmdExec cmdExec = new CmdExec();
      String[] arrTestRun = rptUtilsBean.split(testRun , ",");
      String userName = showUser;
      showUser = " -u " + showUser;
      boolean failed = false;
      for(int i = 0 ; i < arrTestRun.length; i++){
        strCmdName = "nsu_rm_trun";
        output = cmdExec.getResultByCommand(strCmdName, new String[] {"-f", "-n", arrTestRun[i], "-R", userName, "-k", "0"}, 0, "", null);
        // failed only ever turns on: once a call exits non-zero, later successes do not clear it.
        failed = failed || cmdExec.getExitValue() != 0;
      }
      if(failed || cmdExec.getExitValue() != 0){
        return "1";
      }
    }catch (Exception e) {
      log.error("Error in Running Command nsu_rm_trun -{}", e);
      return "1";
    }
    return "0";
  }

  /**
   * Returns the DTOs the permission map grants and sets each one's permission on the input objects
   * themselves. A top-level "All" entry grants every DTO the value under its inner "All" key, even
   * when that value is null. Otherwise a DTO is kept only if the map has its project and, inside
   * that, its subproject. Example: {"P1": {"S1": 2}} keeps P1/S1 with 2 and drops P1/S2 and P2/S1.
   */
  public ArrayList<TestRunDetailsDTO> getAccesibleTestRun(Map<String, Map<String, Integer>> testRunPrivilages, ArrayList <TestRunDetailsDTO> arrayListOfTestRundeails) {

    ArrayList<TestRunDetailsDTO> detailsDTOs = new ArrayList<TestRunDetailsDTO>();
    try {
      if (debuglevel > 0) {
        log.info("getAccesibleTestRun method called."); }
      if (testRunPrivilages.get("All") != null) {
        // user having permission to all projects
        Map<String, Integer> privilage = testRunPrivilages.get("All");
        if (privilage != null) {
          log.info("privilage is not null so going to check further All");
          Integer permisson = privilage.get("All");
          for (int i = 0; i < arrayListOfTestRundeails.size(); i++) {
            arrayListOfTestRundeails.get(i).setTestRunPermission(permisson);
            TestRunDetailsDTO testRunDetailsDTo = arrayListOfTestRundeails.get(i);
            testRunDetailsDTo.setTestRunPermission(permisson);
            detailsDTOs.add(testRunDetailsDTo);
          }
        }
      } else {
        for (int i = 0; i < arrayListOfTestRundeails.size(); i++) {
          TestRunDetailsDTO dto = arrayListOfTestRundeails.get(i);
            // The cast requires each project's inner map to be a HashMap; any other Map type
            // throws, and the catch then returns only the DTOs collected so far.
            HashMap<String, Integer> privilage = (HashMap<String, Integer>) testRunPrivilages.get(dto.getProject());
            if (privilage == null) {
              log.info("privilage is null for project Name = {}", dto.getProject());
              continue;
            }
            Integer permisson = privilage.get(dto.getSubProject());
            if (permisson == null) {
              log.info("permisson is null for project Name = {}", dto.getSubProject());
              continue;
            }
            dto.setTestRunPermission(permisson);
            detailsDTOs.add(dto);
          }
        }
      } catch (Exception e) {
      log.error("Error while getting accesibleTestRun list {}", e);

    }
    return detailsDTOs;
  }

   /**
    * Runs the remove command with only -f and ignores both its output and exit code, so "true"
    * means only that no exception occurred.
    */
   public String deleteAllTestRuns(){
    String strCmdName = "";
    String strCmdArgs = "";
    try {
      if (debuglevel > 0) {
        log.info("deleteAllTestRuns method called."); }
      CmdExec cmdExec = new CmdExec();
      strCmdName = "nsu_rm_trun";
      strCmdArgs = "-f";
      cmdExec.getResultByCommand(strCmdName, strCmdArgs, 0, "", null);
    }catch (Exception e) {
      log.error("Error in Running Command nsu_rm_trun for all TR's -{}", e);
      return "false";
    }
    return "true";
  }

  /**
   * Returns a JSON string. When the config value allowMultipleRunningTR is "1", it holds
   * MultipleRunningTR "true", the configured maximum (defaulting to "1" when missing or empty) and
   * a TestRunCount. Otherwise it holds only MultipleRunningTR "false". A missing
   * allowMultipleRunningTR throws on equals and yields "false".
   */
  public String getLicenseInfo(){
    try {
      if (debuglevel > 0) {
        log.info("getLicenseInfo method called."); }
      JSONObject jsonObj = new JSONObject();
      int TestRunCount = 0;
      String allowMultipleRunningTR = Config.getValue("netstorm.execution.allowMultipleRunningTR");
      if(allowMultipleRunningTR.equals("1")){
        allowMultipleRunningTR = "true";
        String maxRunningTestRun = Config.getValue("netstorm.execution.maxRunningTestRun");
        if(maxRunningTestRun == null || maxRunningTestRun.equals(""))
        {
          log.info("Keyword not found");
          maxRunningTestRun="1";
        }
        String strCmdName = "nsu_show_test_logs";
        String strCmdArgs = "-lRr";
        CmdExec cmdExec = new CmdExec();
        vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 1, "netstorm", "netstorm");
        // The count leaves out the first output line: 4 lines give 3, and empty or null output
        // gives 0.
        if(vecCmdOut == null || vecCmdOut.size() == 0)
          TestRunCount = 0;
        else
          TestRunCount = vecCmdOut.size() - 1;
        jsonObj.put("MultipleRunningTR", allowMultipleRunningTR);
        jsonObj.put("MaxRunningkeyword", maxRunningTestRun);
        jsonObj.put("TestRunCount", TestRunCount);
      }else{
        allowMultipleRunningTR = "false";
        jsonObj.put("MultipleRunningTR", allowMultipleRunningTR);
      }
      return jsonObj.toString();
    }catch (Exception e) {
      log.error("Error in Running Command nsu_rm_trun for all TR's - {}", e);
      return "false";
    }
  }
  
  /**
   * Mode "L" runs the list form for username; any other mode runs the delete form for testrun. For
   * mode "D" each output line becomes a Message object. Every other mode, including "L", is parsed
   * into a table, and each row's first column becomes a testrun entry. Returns null on exception.
   */
  public ArrayList<JSONObject> getImportListFromRemoteRepo(String mode, String username,String testrun){
    try {
      log.info("getImportListFromRemoteRepo method called.");
      log.info("Mode = {},username= {},testrun = {}",mode,username,testrun);
      ArrayList<JSONObject> list=new ArrayList<JSONObject>();
      String strCmdName = "nsu_cav_drive";
      String[] strCmdArgs;
      if(mode.equals("L"))
        strCmdArgs = new String[] {"-u", username, "-t", "testresult", "-o", "list"};
      else
        strCmdArgs = new String[] {"-u", username, "-t", "testresult", "-o", "delete", "-f", testrun};
       CmdExec cmdExec = new CmdExec();
      vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 0, null, "root");
      
      log.info("vecCmdOut size= {}",vecCmdOut.size());
      if(mode.equals("D")){
         for (int i = 0; i < vecCmdOut.size(); i++) {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Message", vecCmdOut.elementAt(i).toString());
            list.add(jsonObj);
         }
      }else{
         // getRecFlds runs before the size check, and every row of the table is read, including
         // row 0, unlike the listing methods above.
         String[][] arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "", "-");
        if(vecCmdOut.size() > 0){
          for(int i=0 ; i < arrDataValues.length ; i++){
            log.info("arrDataValues item= {}",arrDataValues[i][0]);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("testrun", arrDataValues[i][0]);
            log.info("Object - {}", jsonObj.get("testrun"));
            list.add(jsonObj);
          }
        }
      }
      return list;
    }catch (Exception e) {
      log.error("Error in getImportListFromRemoteRepo ={}",e);
      return null;
    }
  }
  /**
   * Runs the given command with the seven-argument CmdExec call and joins every output line, each
   * followed by a newline; lines "a" and "b" give "a\nb\n". A null cmdArgs is sent as an empty
   * string. Null output or any exception yields null.
   */
  public String executeGivenCommand(String cmdName, String cmdArgs, int cmdType, String userName,String runAsUser){
    try {
      log.info("executeGivenCommand method called.");
      CmdExec cmdExec = new CmdExec();
      if(cmdArgs == null)
        cmdArgs="";
      Vector vecCmdOut = cmdExec.getResultByCommand(cmdName, cmdArgs, cmdType, userName, runAsUser, "tomcat", true);
      log.info("vecCmdOut - {}",vecCmdOut);
      log.info("vecCmdOut - {}",vecCmdOut.toString());
      StringBuffer strBuff=new StringBuffer();
      if(vecCmdOut == null) {
        return null;
      }
      for(int i=0;i<vecCmdOut.size();i++){
        strBuff.append(vecCmdOut.get(i).toString()+"\n");
      }
      log.info("strBuff -{}",strBuff.toString());
      return strBuff.toString();
    }catch (Exception e) {
      log.error("Error in executing given command ={}",e);
      return null;
    }
  }
  
  /**
   * Gets the latest test run for the given scenario name.
   * @param scenarioName
   * @return JSONObject with the test run details under "success", or an "error" message
   */ 
  public JSONObject getLatestTestRunForScenario(String scenarioName) {
    // Collects either an "error" message or the matching DTO under "success"; the method never
    // returns null.
    JSONObject jobj = new JSONObject();
    try {
      String cmd = "nsu_show_test_logs";
      String[] cmdArgs = {"-rlO", "-c", scenarioName};
      // Uses the shared cmdExec field. The -c argument narrows the output, and the loop below
      // still checks field 4 for an exact match.
      Vector vecCmdOutput = cmdExec.getResultByCommand(cmd, cmdArgs, 0, "dorrerio", null);
      // Reset so the null check after the loop can tell whether a match was found; this overwrites
      // the instance field.
      testRunDetailsDTO = null;
      for (int i = vecCmdOutput.size() - 1; i > 0; i--) {
        String[] arrDataValues = rptUtilsBean.split(vecCmdOutput.get(i) + "", "|");
        if (!arrDataValues[4].equals(scenarioName)) {
          if(i==1)
            break;
          continue;
        } else {
          testRunDetailsDTO = new TestRunDetailsDTO();
          testRunDetailsDTO.setProject(arrDataValues[0]);
          testRunDetailsDTO.setSubProject(arrDataValues[1]);
          testRunDetailsDTO.setScenarioName(arrDataValues[4]);
          testRunDetailsDTO.setTestRun(arrDataValues[2]);
          testRunDetailsDTO.setRunTime(arrDataValues[6]);
          testRunDetailsDTO.setRunTimeInMS(ExecutionDateTime.convertFormattedTimeToMillisecond(arrDataValues[6], ":"));
          // Same start-time rule as in getFilterTestRunData: "0" uses the formatted field 5, and
          // any other value is seconds multiplied by 1000.
          if(arrDataValues[51].equals("0")) {
            testRunDetailsDTO.setStartTime(arrDataValues[5]);
            testRunDetailsDTO.setStartTimeInMS(ExecutionDateTime.convertFormattedDateToMilliscond(arrDataValues[5] , "MM/dd/yy HH:mm:ss", null));
          }
          else {
           long convertTimestampToMillisecond = Long.parseLong(arrDataValues[51]) * 1000;
           testRunDetailsDTO.setStartTime(ExecutionDateTime.convertDateTimeStampToFormattedString(convertTimestampToMillisecond, "MM/dd/yy HH:mm:ss", null));
           testRunDetailsDTO.setStartTimeInMS(convertTimestampToMillisecond); 
          }
          testRunDetailsDTO.setTestMode(arrDataValues[16]);
          if(arrDataValues.length>=60){
            testRunDetailsDTO.setJsonStr(arrDataValues[59]);
          }
          // As in getFilterTestRunData, except a positive result is stored without a plus sign:
          // "-0800" gives "480" and "+0530" gives "-330".
          Vector vecCmdOut = cmdExec.getResultByCommand("date", "+'%z'", 1, null, "dorrerio");
          String offsetString = vecCmdOut.get(0).toString();
          String invertedOffset;
          if (offsetString.charAt(0) == '+') {
            invertedOffset = offsetString.replace('+', '-');
          } else {
            invertedOffset = offsetString.replace('-', '+');
          }
          final int offset = Integer.parseInt(invertedOffset);
          int hour = offset / 100; // since both are ints, you get an int
          int minutes = offset % 100;
          int minOffset = hour * 60 + minutes;
          String finalOffsetInMinutes = String.valueOf(minOffset);
          testRunDetailsDTO.setTimeOffset(finalOffsetInMinutes);
          break;
        }

      }
      if(testRunDetailsDTO == null){
        jobj.put("error", "No test run found for the scenario.");
        return jobj;
      }
      // A matching run whose duration is exactly "00:00:00" is reported as an error instead of
      // being returned.
      if(testRunDetailsDTO.getRunTime().equals("00:00:00")){
        jobj.put("error", "Test run duration is 00:00:00.");
        return jobj;
      }
      // The DTO object itself is stored as the value, not converted field by field into JSON.
      jobj.put("success", testRunDetailsDTO);
      return jobj;
    } catch (Exception e) {
      log.error("Error in Running Command nsu_show_test_logs -{}", e);
      jobj.put("error", "Error in getting test logs");
      return jobj;
   }
            
 }
  /**
   * Returns the integer in field 2 of each output line after the first. Lines carrying 12 and 15
   * there give [12, 15]. Returns null when there is at most one line, or when a field is missing
   * or not an integer.
   */
  public ArrayList<Integer> getAllRunningTestRunNo(){
    try{
      if (debuglevel > 0)
        Log.debugLogAlways(className, "getAllRunningTestRunNo", "", "", "Method Called.");
      ArrayList<Integer> runningTestRunNo = null;
      
      String strCmdName = "nsu_show_test_logs";
      String strCmdArgs = "-R -r";
      Vector vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 0, " ", null);
      if(vecCmdOut.size() > 1){
        runningTestRunNo = new ArrayList<Integer>();
        for(int i = 1; i < vecCmdOut.size(); i++){
          String arrRunningStatus[] = rptUtilsBean.split(vecCmdOut.get(i).toString(), "|");
          runningTestRunNo.add(Integer.parseInt(arrRunningStatus[2]));
        }
      }
      return runningTestRunNo;
    }catch(Exception ex){
      Log.stackTraceLog(className, "getAllRunningTestRunNo", "", "", "Exception - ", ex);
      return null;
    }
  }

  /**
   * Uses the same per-id loop and sticky failure flag as deleteTestRun, calling the functional
   * remove command with -n id -u user -k.
   */
  public String deleteFunctionalTestRun(String testRun, String showUser) {
    String strCmdName = "";
    String strCmdArgs = "";
    try {
      Vector<String> output = new Vector <String>();
      if (debuglevel > 0) {
        log.info("deleteTestRun method called."); }
      CmdExec cmdExec = new CmdExec();
      String[] arrTestRun = rptUtilsBean.split(testRun , ",");
      String userName = showUser;
      showUser = " -u " + showUser;
      boolean failed = false;
      for(int i = 0 ; i < arrTestRun.length; i++){
        strCmdName = "ft_ts_rm";
        output = cmdExec.getResultByCommand(strCmdName, new String[] {"-n", arrTestRun[i], "-u", userName, "-k"}, 0, "", null);
        failed = failed || cmdExec.getExitValue() != 0;
      }
      if(failed || cmdExec.getExitValue() != 0){
        return "1";
      }
    }catch (Exception e) {
      log.error("Error in Running Command nsu_rm_trun -{}", e);
      return "1";
    }
    return "0";
  }

  /**
   * Pairs the i-th test run id with the i-th comma-separated operation and runs one tool call per
   * pair; "12,15" with two operations runs 12 with the first and 15 with the second. Extra
   * operations are ignored. Fewer operations than ids throws at opType[i] and returns "1", after
   * the earlier pairs have already run.
   */
  public String manageArchiveLockFuncTest(String testRun, String showUser,String optype) {
    String strCmdName = "";
    String strCmdArgs = "";
    try {
      Vector<String> output = new Vector <String>();
      if (debuglevel > 0) {
        log.info("deleteTestRun method called."); }
      CmdExec cmdExec = new CmdExec();
      String[] arrTestRun = rptUtilsBean.split(testRun , ",");
      String[] opType=rptUtilsBean.split(optype,",");
      String userName = showUser;
      showUser = " -u " + showUser;
      boolean failed = false;
      for(int i = 0 ; i < arrTestRun.length; i++){
        strCmdName = "ft_ts_tool";
        String operation=opType[i];
        output = cmdExec.getResultByCommand(strCmdName, new String[] {"-o", operation, "-n", arrTestRun[i]}, 0, "", null);
        failed = failed || cmdExec.getExitValue() != 0;
      }
      if(failed || cmdExec.getExitValue() != 0){
        return "1";
      }
    }catch (Exception e) {
      log.error("Error in Running Command nsu_rm_trun -{}", e);
      return "1";
    }
    return "0";
  }

}
