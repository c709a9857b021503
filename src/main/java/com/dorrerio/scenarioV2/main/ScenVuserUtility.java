/*
 * Runs the external nsi_rtc_invoker command to read virtual users of a test run and to act on
 * them, and turns the command's pipe-separated output lines into JSON for a tree view.
 * getVuserSummaryData calls getGroupInfo, which runs the command and uses generateVUSummaryMap and
 * getVuserPerGroupInfo to build a map keyed by group name, then by generator name.
 * generateVUSummaryObject then sums the counts per group and over all groups into the "s" array,
 * and picks one "totInfo" count through getTotalInfo. applyAndGetVUserAction builds arguments from
 * the selected groups, generators and users, runs the command, then fetches the summary again and,
 * when a group or generator is selected, the user list from getVUserListByGroup. The only state
 * kept between calls is a lazily built map of state-code messages.
 */
package com.dorrerio.scenarioV2.main;

import com.dorrerio.scenarioV2.dto.ScenVUSummaryDto;
import com.dorrerio.scenarioV2.dto.VUserActionDto;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * Each public method creates its own CmdExec, output vector and JSON objects per call; only
 * mapMsgCode lasts across calls.
 */
public class ScenVuserUtility {
  private static final String className = "ScenVuserUtility";
  /**
   * Null until getVUserStateMsg first needs it; initMsgCodeMap then fills it with codes "0" to
   * "8", and it is kept for the life of this instance.
   */
  private HashMap<String, String> mapMsgCode = null;

  /*
   * Fetch rtc data and store into map
   * return map
   */

  public LinkedHashMap<String, LinkedHashMap<String, ScenVUSummaryDto>> getGroupInfo(VUserActionDto actionDto,
      JSONObject jsonObject) {
    // If the command succeeds with no lines, or an exception is caught, this map is returned empty
    // or partly filled rather than null.
    LinkedHashMap<String, LinkedHashMap<String, ScenVUSummaryDto>> vUserGroupMap =
        new LinkedHashMap<String, LinkedHashMap<String, ScenVUSummaryDto>>();
    try {
      String cmd = "nsi_rtc_invoker";
      // Example: test run 1234, user admin, role r1 and data timeout 60 give "-t 1234 -u admin -r
      // r1 -o 164 -w 60".
      String cmdArgs = "-t " + actionDto.getTestRun() + " -u " + actionDto.getUserName() + " -r " + actionDto.getRole()
          + " -o " + 164 + " -w " + actionDto.getDataTO();
      CmdExec cmdExec = new CmdExec();
      Vector<String> vecCmdOutput = new Vector<String>();
      boolean success = cmdExec.getResultByCommand(vecCmdOutput, cmd, cmdArgs, 0, "dorrerio", null);
      // ek is false only when the exit value is 2, and true otherwise. It is set before success is
      // checked, so the caller gets it on failure too.
      if (cmdExec.exitCommandValue == 2) {
        jsonObject.put("ek", false);
      } else {
        jsonObject.put("ek", true);
      }
      jsonObject.put("status", success);
      // On failure null is returned; jsonObject already holds ek and status, and msg carries the
      // cleaned command output when there is any.
      if (!success || vecCmdOutput == null) {
        if (vecCmdOutput == null) { // This is timeout case
          Log.debugLogAlways(className, "getGroupInfo", "", "",
              "Error in excuting nsi_rtc_invoker for " + "GET_VUSER_SUMMARY");
          return null;
        }
        Log.debugLogAlways(className, "getGroupInfo", "", "", vecCmdOutput.toString());
        jsonObject.put("msg", getCmdOutput(vecCmdOutput));
        return null;
      }
      // Clearing msg on success means the merged response always has a msg key.
      jsonObject.put("msg", "");
      generateVUSummaryMap(vUserGroupMap, vecCmdOutput);
    } catch (Exception e) {
      Log.stackTraceLog(className, "getGroupInfo", "", "", "Exception - ", e);
    }
    return vUserGroupMap;
  }

  /*
   * Store data into Map for Vuser tree data
   */

  public void generateVUSummaryMap(LinkedHashMap<String, LinkedHashMap<String, ScenVUSummaryDto>> vUserGroupMap,
      Vector<String> vecCmdOutput) {
    // Each output line describes one group and generator pair. A line with fewer than three fields
    // throws inside the try and is logged and skipped, so later lines still load.
    for (int i = 0; i < vecCmdOutput.size(); i++) {
      try {
        String strLine = vecCmdOutput.get(i).toString();
        String[] arrVuserData = rptUtilsBean.split(strLine, "|");
        LinkedHashMap<String, ScenVUSummaryDto> vUGroupByGenMap = null;
        String grpName = arrVuserData[0];
        // Field 0 is the outer key and field 2 the inner key of the nested map.
        String strGenName = arrVuserData[2];
        ScenVUSummaryDto vuSummaryDto = getVuserPerGroupInfo(arrVuserData);
        // Groups keep the order of their first line because the maps are LinkedHashMaps. A
        // repeated group and generator pair replaces the earlier DTO in place.
        if (vUserGroupMap.get(grpName) != null) {
          vUGroupByGenMap = vUserGroupMap.get(grpName);
          vUGroupByGenMap.put(strGenName, vuSummaryDto);
        } else {
          vUGroupByGenMap = new LinkedHashMap<String, ScenVUSummaryDto>();
          vUGroupByGenMap.put(strGenName, vuSummaryDto);
          vUserGroupMap.put(grpName, vUGroupByGenMap);
        }
      } catch (Exception e) {
        Log.stackTraceLog(className, "getGroupInfo", "", "", "Exception - ", e);
      }
    }
  }

  /*
   * Set value of VUSummaryDto for Vuser tree data
   * return ScenVUSummaryDto
   */

  public ScenVUSummaryDto getVuserPerGroupInfo(String[] arrVuserData) {
    // Fields by index: 0 group name, 1 group id, 2 generator name, 3 generator id or NA, 4 script,
    // 5 to 11 the counts from down to stopped, 13 the ramp-down flag; field 12 is not read.
    ScenVUSummaryDto vuSummaryDto = new ScenVUSummaryDto();
    // One try covers every setter, so the first bad number stops the filling. The half-filled DTO
    // is still returned and still stored by the caller.
    try {
      vuSummaryDto.setGrpName(arrVuserData[0]);
      vuSummaryDto.setGrpId(Integer.parseInt(arrVuserData[1]));
      vuSummaryDto.setGenName(arrVuserData[2]);
      // With NA the generator id is not set, so genId keeps whatever value a new DTO holds.
      if (!arrVuserData[3].equals("NA"))
        vuSummaryDto.setGenId(Integer.parseInt(arrVuserData[3]));
      vuSummaryDto.setScriptName(arrVuserData[4]);
      // Boolean.parseBoolean yields true only for "true" in any letter case; any other text gives
      // false.
      vuSummaryDto.setRampDown(Boolean.parseBoolean(arrVuserData[13]));
      vuSummaryDto.setDown(Integer.parseInt(arrVuserData[5]));
      vuSummaryDto.setRunning(Integer.parseInt(arrVuserData[6]));
      vuSummaryDto.setSyncPt(Integer.parseInt(arrVuserData[7]));
      vuSummaryDto.setPause(Integer.parseInt(arrVuserData[8]));
      vuSummaryDto.setExit(Integer.parseInt(arrVuserData[9]));
      vuSummaryDto.setgExit(Integer.parseInt(arrVuserData[10]));
      vuSummaryDto.setStopped(Integer.parseInt(arrVuserData[11]));
    } catch (Exception e) {
      Log.stackTraceLog(className, "getVuserPerGroupInfo", "", "", "Exception - ", e);
    }
    return vuSummaryDto;
  }

  /*
   * Get Vuser Summary data and return as Json
   */
  public JSONObject getVuserSummaryData(VUserActionDto actionDto) {
    JSONObject jsonObject = new JSONObject();
    // getGroupInfo also writes ek, status and msg into jsonObject. These are merged into the
    // result after the tree is built, in both branches.
    LinkedHashMap<String, LinkedHashMap<String, ScenVUSummaryDto>> vUMap = getGroupInfo(actionDto, jsonObject);
    JSONObject mainDataobj = new JSONObject();
    // If there are no data to show then return empty json object with msg
    if (vUMap == null) {
      mainDataobj.putAll(jsonObject);
      return mainDataobj;
    }
    generateVUSummaryObject(mainDataobj, vUMap, actionDto);
    mainDataobj.putAll(jsonObject);
    return mainDataobj;
  }

  /*
   * Build Json data for Vuser tree and put it into mainDataobj
   */

  public void generateVUSummaryObject(JSONObject mainDataobj,
      LinkedHashMap<String, LinkedHashMap<String, ScenVUSummaryDto>> vUMap, VUserActionDto actionDto) {
    JSONArray arrMainData = new JSONArray();

    // These sums run over every group and feed the final Total row.
    int totalInfo = 0;
    int totalDown = 0;
    int totalRunning = 0;
    int totalSyncPoint = 0;
    int totalPause = 0;
    int totalExiting = 0;
    int totalgExit = 0;
    int totalStopped = 0;
    for (Map.Entry<String, LinkedHashMap<String, ScenVUSummaryDto>> grpEntry : vUMap.entrySet()) {
      JSONObject perDataObj = new JSONObject();
      JSONArray arrGenChildren = new JSONArray();
      // The group node stays a leaf when every generator under it is named NA. Such rows still add
      // to the group sums but get no child node.
      boolean isLeafNode = true;
      LinkedHashMap<String, ScenVUSummaryDto> perGenDataMap = grpEntry.getValue();


      int genTotalDown = 0;
      int genTotalRunning = 0;
      int genTotalSyncPoint = 0;
      int genTotalPause = 0;
      int genTotalExiting = 0;
      int genTotalGExit = 0;
      int genTotalStopped = 0;
      ScenVUSummaryDto vuSummaryDto = null;

      // Counts the generators seen so far in this group. When it equals the map size, the current
      // entry is the last one and the group sums are complete.
      int localChildMapIndex = 0;
      for (Map.Entry<String, ScenVUSummaryDto> genEntry : perGenDataMap.entrySet()) {
        JSONObject genObj = new JSONObject();
        vuSummaryDto = genEntry.getValue();
        if (!vuSummaryDto.getGenName().equals("NA")) {
          genObj.put("data", setVuserSummaryObject(vuSummaryDto));
          arrGenChildren.add(genObj);
          isLeafNode = false;
        }


        genTotalDown += vuSummaryDto.getDown();
        genTotalRunning += vuSummaryDto.getRunning();
        genTotalSyncPoint += vuSummaryDto.getSyncPt();
        genTotalPause += vuSummaryDto.getPause();
        genTotalExiting += vuSummaryDto.getExit();
        genTotalGExit += vuSummaryDto.getgExit();
        genTotalStopped += vuSummaryDto.getStopped();
        localChildMapIndex++;

        // Get total info on the basis on group and generator
        if (Integer.parseInt(actionDto.getSelGrpId()) == vuSummaryDto.getGrpId()) {
          if (!(actionDto.getSelGenId().equals("NA") || actionDto.getSelGenId().equals("-1"))) {
            if (Integer.parseInt(actionDto.getSelGenId()) == vuSummaryDto.getGenId())
              totalInfo = getTotalInfo(actionDto, vuSummaryDto.getRunning(), vuSummaryDto.getSyncPt(),
                  vuSummaryDto.getPause(), vuSummaryDto.getExit(), vuSummaryDto.getgExit());
          } else if (localChildMapIndex == perGenDataMap.size()) {
            totalInfo = getTotalInfo(actionDto, genTotalRunning, genTotalSyncPoint, genTotalPause, genTotalExiting,
                genTotalGExit);
          }
        }
      }

      // Add one record for total data against each group
      ScenVUSummaryDto grpTotalDto = new ScenVUSummaryDto();
      // The group row takes its name, script, id and ramp-down flag from the last generator DTO
      // seen in the loop; its seven counts are the sums.
      grpTotalDto.setGrpName(vuSummaryDto.getGrpName());
      // genName "-" and genId -1 mark this row as the group total rather than a single generator.
      grpTotalDto.setGenName("-");
      grpTotalDto.setGenId(-1);
      grpTotalDto.setScriptName(vuSummaryDto.getScriptName());
      grpTotalDto.setDown(genTotalDown);
      grpTotalDto.setRunning(genTotalRunning);
      grpTotalDto.setSyncPt(genTotalSyncPoint);
      grpTotalDto.setPause(genTotalPause);
      grpTotalDto.setExit(genTotalExiting);
      grpTotalDto.setgExit(genTotalGExit);
      grpTotalDto.setStopped(genTotalStopped);
      grpTotalDto.setGrpId(vuSummaryDto.getGrpId());
      grpTotalDto.setRampDown(vuSummaryDto.isRampDown());

      // For total record of all groups
      totalDown += genTotalDown;
      totalRunning += genTotalRunning;
      totalSyncPoint += genTotalSyncPoint;
      totalPause += genTotalPause;
      totalExiting += genTotalExiting;
      totalgExit += genTotalGExit;
      totalStopped += genTotalStopped;


      // A group node shows its total row as data and lists its per-generator rows as children.
      perDataObj.put("data", setVuserSummaryObject(grpTotalDto));

      perDataObj.put("children", arrGenChildren);
      perDataObj.put("leaf", isLeafNode);
      arrMainData.add(perDataObj);
    }

    /*----------------- For Total Data---------------*/
    JSONObject totalObj = new JSONObject();
    JSONObject totalObjData = new JSONObject();
    JSONArray totalChildArr = new JSONArray();
    // The Total row has isTotal set and carries no group or generator ids.
    totalObjData.put("grpName", "Total");
    totalObjData.put("isTotal", true);
    totalObjData.put("down", totalDown);
    totalObjData.put("running", totalRunning);
    totalObjData.put("syncPt", totalSyncPoint);
    totalObjData.put("pause", totalPause);
    totalObjData.put("exit", totalExiting);
    totalObjData.put("gExit", totalgExit);
    totalObjData.put("stopped", totalStopped);
    // A negative down count is still sent as "down" but counts as 0 in "total". Example: down -2
    // and running 5 give down -2 and total 5.
    if (totalDown < 0) {
      totalDown = 0;
    }
    int total = totalDown + totalRunning + totalSyncPoint + totalPause + totalExiting + totalgExit + totalStopped;
    totalObjData.put("total", total);
    totalObj.put("data", totalObjData);
    totalObj.put("children", totalChildArr);
    totalObj.put("leaf", true);
    arrMainData.add(totalObj);

    // With no groups, the array holding only the Total row is discarded and an empty array is sent
    // instead.
    if (vUMap.size() > 0)
      mainDataobj.put("s", arrMainData);
    else
      mainDataobj.put("s", new JSONArray());

    // totInfo stays 0 when no row matched the selected group.
    mainDataobj.put("totInfo", totalInfo);
  }

  /**
   * Picks one count based on the status filter. "-1" or empty sums the five counts from running to
   * gExit, leaving out down and stopped. "1" gives running, "2" sync point, "3" pause and "4"
   * exiting; any other value gives gExit. Example: status "3" with pause 7 returns 7.
   */
  public int getTotalInfo(VUserActionDto actionDto, int genTotalRunning, int genTotalSyncPoint, int genTotalPause,
      int genTotalExiting, int genTotalGExit) {
    // Get total info on the basis of selected status
    if (actionDto.getStatus().toString().equals("-1") || actionDto.getStatus().toString().equals("")) {
      return genTotalRunning + genTotalSyncPoint + genTotalPause + genTotalExiting + genTotalGExit;
    } else if (actionDto.getStatus().toString().equals("1"))
      return genTotalRunning;
    else if (actionDto.getStatus().toString().equals("2"))
      return genTotalSyncPoint;
    else if (actionDto.getStatus().toString().equals("3"))
      return genTotalPause;
    else if (actionDto.getStatus().toString().equals("4"))
      return genTotalExiting;
    else
      return genTotalGExit;
  }

  /*
   * Set value of ScenVUSummaryDto Json object for Vuser tree data
   * return JSONObject
   */

  public JSONObject setVuserSummaryObject(ScenVUSummaryDto dto) {
    JSONObject jobj = new JSONObject();
    jobj.put("grpName", dto.getGrpName());
    jobj.put("genName", dto.getGenName());
    jobj.put("scriptName", dto.getScriptName());
    jobj.put("down", dto.getDown());
    jobj.put("running", dto.getRunning());
    jobj.put("syncPt", dto.getSyncPt());
    jobj.put("pause", dto.getPause());
    jobj.put("exit", dto.getExit());
    jobj.put("gExit", dto.getgExit());
    jobj.put("stopped", dto.getStopped());
    jobj.put("genId", dto.getGenId());
    jobj.put("grpId", dto.getGrpId());
    jobj.put("rampDown", dto.isRampDown());
    // Down below 0 is clamped only for total; the down key keeps the raw value. Example: down -1,
    // running 3 and stopped 2 give total 5.
    int down = dto.getDown();
    if (dto.getDown() < 0) {
      down = 0;
    }
    int total =
        down + dto.getRunning() + dto.getSyncPt() + dto.getPause() + dto.getExit() + dto.getgExit() + dto.getStopped();
    jobj.put("total", total);
    return jobj;
  }

  public static void main(String[] arr) {
    String ll = "69504";
  }

  /*
   * Get Json for Apply and Get Action(Run,Pause,Resume,Reconfigure)
   */

  public JSONObject applyAndGetVUserAction(VUserActionDto actionDto) {
    String cmd = "nsi_rtc_invoker";
    // Starts with test run, user and role; the group part is appended based on grpId and vUser.
    String cmdArgs = " -t " + actionDto.getTestRun() + " -u " + actionDto.getUserName() + " -r " + actionDto.getRole();
    String grpIds = "";
    String genIds = "";
    String userIds = "";
    String vptr = "";
    // grpId -1 targets all groups. When vUser is 0 or more, -q with that value is added.
    if (actionDto.getGrpId() == -1 && actionDto.getvUser() > -1) {
      cmdArgs += " -g " + "ALL" + " -q " + actionDto.getvUser();
    } else if (actionDto.getGrpId() == -1) {
      cmdArgs += " -g " + "ALL";
    } else if (actionDto.getGrpId() > -1) {
      // getData maps each group id to lists stored under "genId", "uId" and "v". Group ids are
      // joined in HashMap iteration order, so their order is not fixed.
      HashMap<String, HashMap<String, ArrayList<String>>> grpInfoMap = actionDto.getData();
      HashMap<String, Integer> genLocalMap = new HashMap<String, Integer>();
      for (Map.Entry<String, HashMap<String, ArrayList<String>>> grpMap : grpInfoMap.entrySet()) {
        if (grpIds.equals(""))
          grpIds = grpMap.getKey();
        else
          grpIds += "," + grpMap.getKey();
        HashMap<String, ArrayList<String>> info = grpMap.getValue();
        // Get distinct genIds from Map
        if (info.get("genId") != null) {
          ArrayList<String> genList = info.get("genId");
          for (int i = 0; i < genList.size(); i++) {
            // genLocalMap serves as a seen set, so each generator id appears once in -G. Example:
            // lists [1,2] then [2,3] give "1,2,3".
            if (genLocalMap.get(genList.get(i)) == null) {
              genLocalMap.put(genList.get(i), 0);
              if (genIds.equals(""))
                genIds = genList.get(i);
              else
                genIds += "," + genList.get(i);
            }
          }
        }
        if (info.get("uId") != null) {
          ArrayList<String> userList = info.get("uId");
          for (int i = 0; i < userList.size(); i++) {
            // User ids and v values are not deduplicated; each is joined across groups in the same
            // group order.
            if (userIds.equals(""))
              userIds = userList.get(i);
            else
              userIds += "," + userList.get(i);
          }
        }
        if (info.get("v") != null) {
          ArrayList<String> vList = info.get("v");
          for (int i = 0; i < vList.size(); i++) {
            if (vptr.equals(""))
              vptr = vList.get(i);
            else
              vptr += "," + vList.get(i);
          }
        }
      }

      // A vUser of 0 or more replaces any user lists, sending only groups, -q and any generators.
      // Otherwise user ids, then generators, narrow the target, and -v is sent only together with
      // -l.
      if (actionDto.getvUser() > -1 && !genIds.equals("")) {
        cmdArgs += " -g " + grpIds + " -q " + actionDto.getvUser() + " -G " + genIds;
      } else if (actionDto.getvUser() > -1) {
        cmdArgs += " -g " + grpIds + " -q " + actionDto.getvUser();
      } else if (userIds.length() > 0 && genIds.length() > 0) {
        cmdArgs += " -g " + grpIds + " -l " + userIds + " -v " + vptr + " -G " + genIds;
      } else if (userIds.length() > 0) {
        cmdArgs += " -g " + grpIds + " -l " + userIds + " -v " + vptr;
      } else if (genIds.length() > 0) {
        cmdArgs += " -g " + grpIds + " -G " + genIds;
      } else {
        cmdArgs += " -g " + grpIds;
      }
    }
    // Only action codes 166, 167 and 168 add -o; any other action sends no -o.
    if (actionDto.getAction() == 166) {
      cmdArgs += " -o " + 166;
    } else if (actionDto.getAction() == 167) {
      cmdArgs += " -o " + 167;
    } else if (actionDto.getAction() == 168) {
      cmdArgs += " -o " + 168;
    }
    cmdArgs += (" -w " + actionDto.getActionTO());
    CmdExec cmdExec = new CmdExec();
    Vector<String> vecCmdOutput = new Vector<String>();
    // The action's status and output come from this call. The summary is fetched afterwards by a
    // separate command run.
    boolean status = cmdExec.getResultByCommand(vecCmdOutput, cmd, cmdArgs, 0, "dorrerio", null);
    if (!status && vecCmdOutput == null) {
      Log.debugLogAlways(className, "getGroupInfo", "", "", "Error in excuting nsi_rtc_invoker for " + "GET_VUSER_SUMMARY");
      vecCmdOutput = new Vector<String>();
      vecCmdOutput.add("Error in executing command");
    }
    String msg = "";
    int size = vecCmdOutput.size();
    msg = getCmdOutput(vecCmdOutput);
    JSONObject summaryData = getVuserSummaryData(actionDto);
    JSONObject mainObject = new JSONObject();
    // ek here comes from the action command, not from the later summary call.
    if (cmdExec.exitCommandValue == 2) {
      mainObject.put("ek", false);
    } else {
      mainObject.put("ek", true);
    }

    // Only totInfo and s are taken from the summary; its own ek, status and msg are dropped in
    // favour of the action's.
    mainObject.put("totInfo", summaryData.get("totInfo"));
    mainObject.put("status", status);
    mainObject.put("msg", msg);
    mainObject.put("s", summaryData.get("s"));
    // The user list is fetched when either the selected group or the selected generator is not
    // "-1", and only its v array is kept.
    if (actionDto.getSelGrpId().equals("-1") == false || actionDto.getSelGenId().equals("-1") == false) {
      JSONObject vUserList = getVUserListByGroup(actionDto);
      mainObject.put("v", vUserList.get("v"));
    }
    return mainObject;
  }

  /*
   * Remove useless and format message
   */

  private String getCmdOutput(Vector<String> vecCmdOutput) {
    // For each line: trim it, turn its chars into ISO-8859-1 bytes and decode them as UTF-8, keep
    // field 1 if there is a pipe, drop the first and last char when it starts with a quote, and
    // replace apostrophes with dots. Each line ends with "\n\r". Example: 1|"can't run" becomes
    // can.t run.
    String msg = "";
    int size = vecCmdOutput.size();
    for (int i = 0; i < size; i++) {
      String cmdVecErrLine = vecCmdOutput.get(i).toString().trim();
      byte[] pText = cmdVecErrLine.getBytes(StandardCharsets.ISO_8859_1);
      String cmdErrLine = new String(pText, StandardCharsets.UTF_8);
      String[] arr = rptUtilsBean.split(cmdErrLine, "|");
      if (arr.length > 1)
        cmdErrLine = arr[1];
      if (cmdErrLine.length() > 0 && cmdErrLine.charAt(0) == '\"')
        cmdErrLine = cmdErrLine.substring(1, cmdErrLine.length() - 1);
      cmdErrLine = rptUtilsBean.replace(cmdErrLine, "'", ".");
      msg = msg + cmdErrLine + "\n\r";
    }
    return msg;
  }

  /*
   * Virtual user state messages to be display
   */

  private void initMsgCodeMap() {
    // Codes arrive as strings in field 14 of each user line; codes outside this map get "-" from
    // getVUserStateMsg.
    mapMsgCode = new HashMap<String, String>();
    mapMsgCode.put("0", "VUser is in idle state");
    mapMsgCode.put("1", "VUser is in active state");
    mapMsgCode.put("2", "VUser is in thinking state");
    mapMsgCode.put("3", "VUser is in cleanup state");
    mapMsgCode.put("4", "VUser is in session pacing state");
    mapMsgCode.put("5", "VUser is in sync point waiting state");
    mapMsgCode.put("6", "VUser is in blocked state");
    mapMsgCode.put("7", "VUser is in paused state");
    mapMsgCode.put("8", "VUser is in stopped state");
  }

  /*
   * Virtual user list returned by Command and store into Json
   */

  public JSONObject getVUserListByGroup(VUserActionDto actionDto) {
    JSONObject jsonObject = new JSONObject();
    JSONArray jsonArray = new JSONArray();
    boolean success = false;
    try {
      // Generator and status filters are added only for real selections: NA or -1 for generator,
      // and empty or -1 for status, mean no filter.
      String genArgs = "";
      if (!(actionDto.getSelGenId().equals("NA") || actionDto.getSelGenId().equals("-1")))
        genArgs = " -G " + actionDto.getSelGenId();

      String status = "";
      if (!(actionDto.getStatus().equals("") || actionDto.getStatus().equals("-1")))
        status = " -s " + actionDto.getStatus();


      String cmd = "nsi_rtc_invoker";
      // A negative offset is sent as 0
      String offset = "0";
      // A non-numeric offset throws here and is caught below, which gives status false and the
      // generic error message.
      if (Integer.parseInt(actionDto.getOffset()) < 0)
        offset = "0";
      else
        offset = actionDto.getOffset();

      // Example: test run 1234, user u, limit 50, offset 100, group 2, no filters, role r and
      // timeout 30 give "-t 1234 -u u -o 165 -L 50 -O 100 -g 2 -r r -w 30".
      String cmdArgs = "-t " + actionDto.getTestRun() + " -u " + actionDto.getUserName() + " " + "-o " + 165 + " -L "
          + actionDto.getLimit() + " -O " + offset + " -g " + actionDto.getSelGrpId() + genArgs + status + " -r "
          + actionDto.getRole() + " -w " + actionDto.getDataTO();

      CmdExec cmdExec = new CmdExec();
      Vector<String> vecCmdOutput = new Vector<String>();
      success = cmdExec.getResultByCommand(vecCmdOutput, cmd, cmdArgs, 0, "dorrerio", null);

      if (cmdExec.exitCommandValue == 2) {
        jsonObject.put("ek", false);
      } else {
        jsonObject.put("ek", true);
      }
      // When the command reports failure, its output lines are returned as msg with an empty v
      // array, and this return skips the final block.
      if (!success || vecCmdOutput == null) {
        if (vecCmdOutput == null) { // This is timeout case
          Log.debugLogAlways(className, "setVuserSummaryObject", "", "",
              "Error in excuting nsi_rtc_invoker for " + "GET_VUSER_LIST");
          return jsonObject;
        }
        Log.debugLogAlways(className, "setVuserSummaryObject", "", "", vecCmdOutput.toString());
        jsonObject.put("status", success);
        jsonObject.put("msg", getCmdOutput(vecCmdOutput));
        jsonObject.put("v", jsonArray);
        return jsonObject;
      }

      // Ids are 1-based and continue across pages, so offset 100 makes the first row Id 101.
      int index = Integer.parseInt(offset);
      index++;


      for (int i = 0; i < vecCmdOutput.size(); i++) {
        String strLine = vecCmdOutput.get(i).toString();
        // Fields read: 0 uId, 1 v, 2 s, 5 gn, 6 gnId, 7 message text, 8 l, 10 through
        // timeInMilliSecToString for et, 11 ss, 12 p, 13 t, 14 state code. A line with fewer than
        // 15 fields throws, so the whole call is marked failed while rows already added stay in v.
        String[] arrData = rptUtilsBean.split(strLine, "|");
        JSONObject vUserPerObj = new JSONObject();
        String eTime = rptUtilsBean.timeInMilliSecToString(arrData[10], 0.0);
        vUserPerObj.put("Id", index++);
        vUserPerObj.put("uId", arrData[0]);
        vUserPerObj.put("s", arrData[2]);
        vUserPerObj.put("l", arrData[8]);
        vUserPerObj.put("ss", arrData[11]);
        vUserPerObj.put("et", eTime);
        vUserPerObj.put("gn", arrData[5]);
        vUserPerObj.put("v", arrData[1]);
        vUserPerObj.put("t", arrData[13]);
        vUserPerObj.put("p", arrData[12]);
        vUserPerObj.put("gn", arrData[5]);
        vUserPerObj.put("gnId", arrData[6]);
        vUserPerObj.put("m", getVUserStateMsg(arrData[14], arrData[7]).toString());
        jsonArray.add(vUserPerObj);
      }
    } catch (Exception e) {
      Log.stackTraceLog(className, "setVuserSummaryObject", "", "", "Exception", e);
      success = false;
    }
    // Reached after the rows are built or after an exception; in the exception case msg is the
    // generic error text.
    jsonObject.put("status", success);
    jsonObject.put("msg", success ? "" : "Error in getting VUser list");
    jsonObject.put("v", jsonArray);
    return jsonObject;
  }

  /*
   * Get message of status
   */

  private StringBuilder getVUserStateMsg(String opcode, String msg) {
    // Puts the message text first, then the state text, and leaves out a message of "-". Example:
    // message Page1 with code "7" gives "Page1 VUser is in paused state"; message "-" with code
    // "9" gives "-".
    StringBuilder builder = new StringBuilder();
    if (mapMsgCode == null)
      initMsgCodeMap();
    if (!msg.equals("-"))
      builder.append(msg + " ");
    if (mapMsgCode.get(opcode) != null)
      builder.append(mapMsgCode.get(opcode));
    else
      builder.append("-");
    return builder;
  }


}
