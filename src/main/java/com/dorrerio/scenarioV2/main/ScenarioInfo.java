/*
 * Lists scripts, scenarios, scenario profiles and project/subproject pairs for a user by running
 * one external command per method, splitting its output into fields with rptUtilsBean.getRecFlds
 * and keeping only rows whose project and subproject the caller's permission map allows. Each kept
 * row becomes a map keyed by column name, and its Permission entry is set to the level found in
 * the permission map. A project missing from the map falls back to the level stored under All/All,
 * while a listed project admits only the subprojects it names. The methods share no state; each
 * builds its own CmdExec and result list.
 */
package com.dorrerio.scenarioV2.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import pac1.Bean.CmdExec;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

public class ScenarioInfo {

  /**
   * Delegates with the fixed user name dorrerio, which the other overload sends to the command as
   * admin in the -w argument.
   */
  public ArrayList<HashMap<String, String>> getScriptList(HashMap<String, HashMap<String, Integer>> permMap, boolean isJMeterTypeScript) 
  {
    return getScriptList(permMap, isJMeterTypeScript, "dorrerio");
  }
  public ArrayList<HashMap<String, String>> getScriptList(HashMap<String, HashMap<String, Integer>> permMap, boolean isJMeterTypeScript, String userName) {
    
    ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    try {
  
      // An empty permission map can admit no row, so the command is not run at all and an empty
      // list is returned.
      if (permMap.size() == 0)
        return dataList;
  
      /* Step 1 : Construct the input parameter for nsu_show_scripts */
      String strCmdName = "nsu_show_scripts";
      // Builds " -w user/workprofile" from the active work profile of the given user; for example,
      // user qa with active profile p1 gives " -w qa/p1", and dorrerio is sent as admin without
      // any trimming.
      String strCmdArgs = " -w " + (userName.equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName);
      
      // The -j flag is added only when JMeter scripts are wanted.
      if(isJMeterTypeScript)
        strCmdArgs += " -j";
  
      /* Step 2 : Invoke nsu_show_scripts */
      CmdExec cmdExec = new CmdExec();
      Vector vecCmdOut  = new Vector();
      // Command output lines are collected into vecCmdOut; if the command reports failure, the
      // empty list is returned instead of parsing partial output.
      boolean success   = cmdExec.getResultByCommand(vecCmdOut, strCmdName, strCmdArgs, 0, "dorrerio", null);
      
      if(!success)
        return dataList;
  
      /* Step 3 : get the records from the output */
      String[][] arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3|4|5|6|7", "-");  
      
      /* Step 4 : now do the data tokenize */
      String[] keys = {"workprofile", "project", "subproject", "script", "owner", "groupName", "Permission", "modificationTime"};
      HashMap<String, String> hm = new HashMap<String,String>();
      
      /* default permission is 4 */
      int mode = 4;

      // Parsed row 0 is skipped, so data rows start at index 1.
      for(int i = 1; i < arrDataValues.length; i++) 
      {
        String proj     = arrDataValues[i][1];
        String subProj  = arrDataValues[i][2];
        
        // With permMap {ProjA:{Sub1:6}}, row ProjA/Sub1 is kept with level 6, ProjA/Sub2 is
        // dropped, and ProjB is dropped unless an All entry exists, in which case it takes the
        // All/All level.
        if(permMap.get(proj) == null) 
        {
          if(permMap.get("All") == null) 
            continue;
          
          mode = permMap.get("All").get("All");
        }
        else 
        {
          HashMap<String, Integer> subMap = permMap.get(proj);
          
          if(subMap.get(subProj) == null)
            continue;
          
          mode = subMap.get(subProj);
        }
        
        // A fresh map per row keeps earlier list entries from being overwritten.
        hm = new HashMap<String,String>();
        
        for (int j = 0; j < arrDataValues[i].length; j++) 
          hm.put(keys[j], arrDataValues[i][j]);
        
        // Replaces the Permission value read from the command output with the level from the
        // permission map.
        hm.put("Permission", String.valueOf(mode));
        dataList.add(hm);
      }
    } catch(Exception e) {
      // Exceptions are rethrown unchanged, so parse or lookup failures reach the caller.
      throw e;
    }
    return dataList;
  }

  /**
   * Unlike the other methods, strArgs is passed to the command verbatim, so the caller must build
   * the -w argument and any filters itself.
   */
  public ArrayList<HashMap<String, String>> getScenarioList(String strArgs, HashMap<String, HashMap<String, Integer>> permMap, String userName) 
  {
    ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    try {
  
      if (permMap.size() == 0)
        return dataList;
  
      /* Step 1 : Construct the input parameter for nsu_show_scenarios */
      String strCmdName = "nsu_show_scenarios";
  
      /* Step 2 : Invoke nsu_show_scenarios */
      CmdExec cmdExec = new CmdExec();
      Vector vecCmdOut  = new Vector();
      boolean success   = cmdExec.getResultByCommand(vecCmdOut, strCmdName, strArgs, 0, "dorrerio", null);
      
      if(!success)
        return dataList;
  
      /* Step 3 : get the records from the output */
      String filteredRecords = "";
      
      // When the output is exactly one line, that line is taken as the total-records value and
      // removed before parsing; otherwise totRecords stays an empty string.
      if(vecCmdOut.size() == 1)
      {
        int lastIndex = vecCmdOut.size() - 1;
        filteredRecords = vecCmdOut.get(lastIndex).toString();
        vecCmdOut.removeElementAt(lastIndex);
      }
      
      String[][] arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3|4|5|6|7|8", "-");  
      
      /* Step 4 : now do the data tokenize */
      String[] keys = {"workprofile", "project", "subproject", "scenario", "owner", "groupName", "Permission", "modificationTime", "scenType"};
      HashMap<String, String> hm = new HashMap<String,String>();
      
      /* default permission is 4 */
      int mode = 4;

      // Rows are filtered by the same project, then All/All, lookup as in getScriptList, with the
      // extra scenType column stored from index 8.
      for(int i = 1; i < arrDataValues.length; i++) 
      {
        String proj     = arrDataValues[i][1];
        String subProj  = arrDataValues[i][2];
        
        if(permMap.get(proj) == null) 
        {
          if(permMap.get("All") == null) 
            continue;
          
          mode = permMap.get("All").get("All");
        }
        else 
        {
          HashMap<String, Integer> subMap = permMap.get(proj);
          
          if(subMap.get(subProj) == null)
            continue;
          
          mode = subMap.get(subProj);
        }
        
        hm = new HashMap<String,String>();
        
        for (int j = 0; j < arrDataValues[i].length; j++) 
          hm.put(keys[j], arrDataValues[i][j]);
        
        hm.put("Permission", String.valueOf(mode));
        
        /* Step 5 : sort data according to latest scenario modification time */
        
        long timestamp = Long.parseLong(hm.get("modificationTime"));
        
        // Insertion keeps the list ordered newest first: timestamps read as 100, 300, 200 give
        // [100], then 300 goes to index 0 for [300,100], then 200 goes to index 1 for
        // [300,200,100]. modificationTime must parse as a long or NumberFormatException
        // propagates.
        boolean isScenAdded = false;
        
        /* Start iteration from first index of list */
        for(int j = 0; j < dataList.size(); j++)
        {       
          // Only a strictly greater timestamp moves ahead, so rows with equal times keep their
          // reading order.
          HashMap<String, String> scenInfo = dataList.get(j);
          long scenInfoTimestamp = Long.parseLong(scenInfo.get("modificationTime"));
          
          /* Compare timestamp of both scenarios. */          
          if(timestamp > scenInfoTimestamp)
          {
            /* add current scenario to this index and break this loop */
            dataList.add(j,hm);
            isScenAdded = true;
            break;
          }
        }
               
        /* After complete iteration of for loop if scenario is not added then add this scenario at the end of list */
        if(!isScenAdded)
        {
          dataList.add(hm);
        }      
      }
      
      /* Step 6 : Add total records entry to the list */
      HashMap<String, String> totRecordsMap = new HashMap<String,String>();
      // The totals map is appended after sorting, so it is always the last element, and callers
      // must not treat it as a scenario row.
      totRecordsMap.put("totRecords", filteredRecords);
      dataList.add(totRecordsMap);            
    
    } catch(Exception e) {
      throw e;
    }
    return dataList;
  }

  /**
   * Same filtering as the other methods, but it returns only project, subproject and Permission
   * for each allowed pair from nsu_show_projects.
   */
  public ArrayList<HashMap<String, String>> getFilteredProjSubjList(Map<String, Map<String,Integer>> accessPrivilages, String userName)
  {
    /* Step 1 : Construct the input parameter for nsu_show_projects */    
    ArrayList<HashMap<String, String>> filteredData = new ArrayList<HashMap<String, String>>();
    
    if(accessPrivilages.size() == 0)
      return filteredData;
    
    String  strCmdName = "nsu_show_projects";
    String strArgs = null;
    
    // The user name is trimmed before comparing with dorrerio, which is sent as admin.
    if (userName.trim().equals("dorrerio"))
      strArgs = " -w " + "admin/" + TestAssetUtility.getActiveWorkProfile(userName);
    else
      strArgs = " -w " + userName + "/" + TestAssetUtility.getActiveWorkProfile(userName);
    
    /* Step 2 : Invoke nsu_show_projects */
    CmdExec cmdExec = new CmdExec();
 
    HashMap<String, String> hm = new HashMap<String,String>();
    Vector vecCmdOut  = new Vector();
    boolean success   = cmdExec.getResultByCommand(vecCmdOut, strCmdName, strArgs, 0, "dorrerio", null);

    // A failed command yields the empty list.
    if(!success)
      return filteredData;
    /* Step 3 : get the records from the output */
    String[][] arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3", "-");  
    
    /* Step 4 : now do the filtering */
    String[] keys      = {"project", "subproject"};
    int perm           = 4;
    
    for(int i = 1; i < arrDataValues.length; i++) 
    {
      hm = new HashMap<String,String>();
      
      // Here project and subproject come from columns 2 and 3 of the output, not 1 and 2 as in the
      // other listings.
      String project    = arrDataValues[i][2];
      String subProject = arrDataValues[i][3];
      
      if(accessPrivilages.get(project) == null)
      {
        if(accessPrivilages.get("All") == null)
          continue;
        
        // perm is assigned on every kept row before use, so the initial 4 is never stored.
        perm = accessPrivilages.get("All").get("All");
      }
      else
      {
        Map<String, Integer> subProjPerms = accessPrivilages.get(project);
        
        if(subProjPerms.get(subProject) == null)
          continue;
        
        perm = subProjPerms.get(subProject);
      }
      
      hm.put("project", project);
      hm.put("subproject", subProject);
      // Each result map holds just these three keys.
      hm.put("Permission", String.valueOf(perm));
      
      filteredData.add(hm);
    }
    
    return filteredData;
  }
  
  /**
   * Works like getScriptList but runs nsu_show_scenarios_profile with a -w argument built from the
   * trimmed user name; rows keep command order, with no sorting and no totals entry.
   */
  public  ArrayList<HashMap<String, String>> getScenarioProfileList(HashMap<String, HashMap<String, Integer>> permMap, String userName) {

    ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    try {
       if (permMap.size() == 0)
        return dataList;

      /* Step 1 : Construct the input parameter for nsu_show_scenarios_profile */
      String strCmdName = "nsu_show_scenarios_profile";
      String strArgs = null;
      if (userName.trim().equals("dorrerio"))
        strArgs = " -w " + "admin/" + TestAssetUtility.getActiveWorkProfile(userName);
      else
        strArgs = " -w " + userName + "/" + TestAssetUtility.getActiveWorkProfile(userName);

      /* Step 2 : Invoke nsu_show_scenarios_profile */
      CmdExec cmdExec = new CmdExec();
      Vector vecCmdOut  = new Vector();
      boolean success   = cmdExec.getResultByCommand(vecCmdOut, strCmdName, strArgs, 0, "dorrerio", null);

      if(!success)
        return dataList;

      /* Step 3 : get the records from the output */
      String[][] arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3|4|5|6|7", "-");

      /* Step 4 : now do the data tokenize */
      String[] keys = {"workprofile", "project", "subproject", "scenario", "owner", "groupName", "Permission", "modificationTime"};
      HashMap<String, String> hm = new HashMap<String,String>();

      /* default permission is 4 */
      int mode = 4;

      // Row 0 is skipped and each remaining row is kept only if the permission map admits its
      // project and subproject.
      for(int i = 1; i < arrDataValues.length; i++) 
      {
        String proj     = arrDataValues[i][1];
        String subProj  = arrDataValues[i][2];

        if(permMap.get(proj) == null) 
        {
          if(permMap.get("All") == null) 
            continue;

          mode = permMap.get("All").get("All");
        }
        else 
        {
          HashMap<String, Integer> subMap = permMap.get(proj);

          if(subMap.get(subProj) == null)
            continue;

          mode = subMap.get(subProj);
        }

        hm = new HashMap<String,String>();

        for (int j = 0; j < arrDataValues[i].length; j++) 
          hm.put(keys[j], arrDataValues[i][j]);

        // The command's own Permission column is replaced by the mapped level.
        hm.put("Permission", String.valueOf(mode));
        dataList.add(hm);
      }
    } catch(Exception e) {
      throw e;
    }
    return dataList;
  }

  public static void main(String[] args) {

  }
}
