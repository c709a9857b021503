package com.dorrerio.scenarioV2.service.impl;
import com.dorrerio.scenarioV2.dto.GraphDTO;
import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.dto.TestRunDetailsDTO;
import com.dorrerio.scenarioV2.dto.TrendGraphConfigDTO;
import com.dorrerio.scenarioV2.main.TestRunDetails;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.tsdb.dto.common.Duration;
import com.dorrerio.tsdb.dto.data.Cctx;
import com.dorrerio.web.transaction.dto.ResponseStatusCountDTO;
import com.dorrerio.web.transaction.service.impl.TransactionsDataReqHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.UriInfo;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Scenario;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.scenario.ScenarioFileUtility;

public class ScenarioServiceImpl implements ScenarioService
{
  private final static Logger log = LogManager.getLogger(ScenarioServiceImpl.class);
  private ScenarioFileUtility scenFileUtil = new ScenarioFileUtility();
  private HttpHeaders httpHeaders = null;

  @Override
  public ArrayList<String> getScriptFromScenario(UriInfo info) {
    String userName = getUserNameFrmCctx(info.getQueryParameters().getFirst("userName"));
    return getScriptFromScenario(info.getQueryParameters().getFirst("scenNameWthPrjSubPrj"), userName, Integer.parseInt(info.getQueryParameters().getFirst("scriptType")));
  }

  public ArrayList<String> getScriptFromScenario(String scenNameWthPrjSubPrj, String userName, int scriptType) {
    try {
      log.debug("Inside getScriptFromScenario method with parameters = {}, {}, {}", scenNameWthPrjSubPrj, userName, scriptType);
      ArrayList<String> scriptList = new ArrayList<String>();
      ScenRequestParam param = new ScenRequestParam();
      param.setScenMode("0");
      param.setScenName(scenNameWthPrjSubPrj);
      param.setUserName(userName);

      ArrayList<String> keywordList = new ArrayList<String>();
      keywordList.add("SGRP");
      param.setKeyword(keywordList);
      String[] scenNameSplitTmp = scenNameWthPrjSubPrj.split("/");
      String scenarioName = scenNameSplitTmp[2];

      String keywordDataList = getKeywordDataList(param);
      log.debug("keywordDataList = {}", keywordDataList);
      JSONParser parser = new JSONParser();
      JSONObject keywordDataObj = (JSONObject) parser.parse(keywordDataList);
      JSONObject sgrpObj = (JSONObject) keywordDataObj.get("SGRP");
      JSONArray sgrpDataArr = (JSONArray) ((JSONObject) sgrpObj.get("data")).get("_G");
      log.debug("sgrpObj = {}", sgrpObj.toJSONString());
      log.debug("sgrp list = {}", sgrpDataArr.toJSONString());
      for (int i = 0; i < sgrpDataArr.size(); i++) {
        String scrptNameWthPrjSubPrj = (String) ((JSONArray) sgrpDataArr.get(i)).get(5);
        String scriptName;
        String[] scriptNameArr = scrptNameWthPrjSubPrj.split("/");
        if (scriptNameArr.length > 1)
          scriptName = scriptNameArr[2];
        else
          scriptName = scriptNameArr[0];

        if (scriptName.startsWith(".")) {
          scriptName = scriptName.substring(1);
        }
        if (scriptType == 2) {//All Scripts
          scriptList.add((scrptNameWthPrjSubPrj.indexOf("/") > -1) ? scrptNameWthPrjSubPrj : "default/default/" + scrptNameWthPrjSubPrj);
        } else if (scriptType == 1) {//Main Scripts
          if (scriptName.equals(scenarioName + "_" + (String) ((JSONArray) sgrpDataArr.get(i)).get(0))) {
            scriptList.add((scrptNameWthPrjSubPrj.indexOf("/") > -1) ? scrptNameWthPrjSubPrj : "default/default/" + scrptNameWthPrjSubPrj);
          }
        } else if (scriptType == 0) {//Child Scripts
          if (!scriptName.equals(scenarioName + "_" + (String) ((JSONArray) sgrpDataArr.get(i)).get(0))) {
            scriptList.add((scrptNameWthPrjSubPrj.indexOf("/") > -1) ? scrptNameWthPrjSubPrj : "default/default/" + scrptNameWthPrjSubPrj);
          }
        }
      }
      log.debug("script list = {}", scriptList.toString());
      return scriptList;
    } catch (Exception e) {
      log.error("Exception = {}", e);
    }
    return new ArrayList<String>();
  }

  @Override
  public JSONArray getTrendGraphData(UriInfo info) {
    TrendGraphConfigDTO[] trendGraphArr = null;
    Gson gson = new Gson();
    String scenName = info.getQueryParameters().getFirst("scenName");
    String proj = scenName.split("/")[0];
    String subProj = scenName.split("/")[1];
    String scenNameFilter = scenName.split("/")[2];
    JSONArray finalGraphJson = new JSONArray();
    Map appendGraphObj = new LinkedHashMap();
    try {
      String jsonStr = scenFileUtil.readScenarioJSON(Config.getWorkPath() + "/webapps/UnifiedDashboard/config/trend_graph_config.json");
      trendGraphArr = gson.fromJson(jsonStr, TrendGraphConfigDTO[].class);

      for (int i = 0; i < trendGraphArr.length; i++) { //group object

        TrendGraphConfigDTO grpObj = trendGraphArr[i];
        int grpId = grpObj.getMgId();

        short[] graphIdArr = new short[grpObj.getGraphs().size()];
        ArrayList<TestRunDetailsDTO> testRunList = new ArrayList<TestRunDetailsDTO>();
        JSONObject dataPoints;
        for (int j = 0; j < grpObj.getGraphs().size(); j++) { //graph object
          GraphDTO graphObj = grpObj.getGraphs().get(j);
          graphIdArr[j] = graphObj.getMetricId();
        }

        TestRunDetails testRunDetails = new TestRunDetails((byte) 2);
        testRunList = testRunDetails.getFilterTestRunData(proj, subProj, scenNameFilter, true);

        int itrLength = testRunList.size();
        if (itrLength > 10) {
          itrLength = 10;
        }

        for (int k = 0; k < itrLength; k++) {
          TestRunDetailsDTO testRunObj = testRunList.get(k);
          ResponseStatusCountDTO resStatusCountDto = new ResponseStatusCountDTO();
          setReqDataDTO(resStatusCountDto, testRunObj, grpId, graphIdArr);

          TransactionsDataReqHandler handler = new TransactionsDataReqHandler();
          JSONArray graphDataJson = new JSONArray();
          graphDataJson = handler.getGraphDataBasedOnGroupAndGraphId(resStatusCountDto);
          log.debug("graphDataJson = {}", graphDataJson);
          if (graphDataJson == null) {

            for (int j = 0; j < grpObj.getGraphs().size(); j++) { //graph object
              GraphDTO graphObjNullData = grpObj.getGraphs().get(j);
              String metric = graphObjNullData.getMetric();
              Double datapoint = 0.0;
              if (appendGraphObj.get(metric) != null) {
                dataPoints = (JSONObject) appendGraphObj.get(metric);
                dataPoints.put(testRunObj.getTestRun(), datapoint);
                appendGraphObj.put(metric, dataPoints);
              } else {
                dataPoints = new JSONObject();
                dataPoints.put(testRunObj.getTestRun(), datapoint);
                appendGraphObj.put(metric, dataPoints);
              }

            }
          } else {
            for (int l = 0; l < graphDataJson.size(); l++) {
              JSONObject graphDataObj = (JSONObject) graphDataJson.get(l);
              DecimalFormat dec = new DecimalFormat("#.##");
              if (appendGraphObj.get(graphDataObj.get("metric")) != null) {
                dataPoints = (JSONObject) appendGraphObj.get(graphDataObj.get("metric"));
                dataPoints.put(testRunObj.getTestRun(), Double.parseDouble(dec.format(graphDataObj.get("avg"))));
                appendGraphObj.put(graphDataObj.get("metric"), dataPoints);
              } else {
                dataPoints = new JSONObject();
                dataPoints.put(testRunObj.getTestRun(), Double.parseDouble(dec.format(graphDataObj.get("avg"))));
                appendGraphObj.put(graphDataObj.get("metric"), dataPoints);
              }
            }
          }
        }
      }
      log.debug("appendGraph = {}", appendGraphObj);
      Iterator itr = appendGraphObj.keySet().iterator();
      while (itr.hasNext()) {
        String key = (String) itr.next();
        JSONObject graphObj = new JSONObject();
        graphObj.put(key, (JSONObject) appendGraphObj.get(key));
        finalGraphJson.add(graphObj);
      }
      log.debug("finalGraphJson = {}", finalGraphJson);
    } catch (Exception e) {
      log.error("Exception = {}", e);
    }
    return finalGraphJson;
  }

  public void setReqDataDTO(ResponseStatusCountDTO dto, TestRunDetailsDTO selectedTestObj, int grpId, short[] graphIdArr) throws ParseException {
    try {

      int[] datFilter = new int[1];
      String[] summaryData = new String[1];
      JSONParser parser = new JSONParser();
      Duration durationObj = new Duration();
      Cctx cctxObj = new Cctx();
      datFilter[0] = 6;
      summaryData[0] = "avg";
      cctxObj.setPk(rptUtilsBean.getProductKeyFrmCctx(httpHeaders.getHeaderString("cctx")));
      cctxObj.setU(rptUtilsBean.getUserNameFrmCctx(httpHeaders.getHeaderString("cctx")));
      cctxObj.setCck(parseAndGetCctxInfo(httpHeaders.getHeaderString("cctx")).get("cck").toString());
      cctxObj.setProdType(parseAndGetCctxInfo(httpHeaders.getHeaderString("cctx")).get("prodType").toString());
      durationObj.setSt(selectedTestObj.getStartTimeInMS());
      durationObj.setEt(selectedTestObj.getStartTimeInMS() + selectedTestObj.getRunTimeInMS());
      durationObj.setPreset("WS");
      durationObj.setViewBy(0);

      dto.setTestRun(selectedTestObj.getTestRun());
      dto.setCctx(cctxObj);
      dto.setDuration(durationObj);
      dto.setGroupIdForGraph(grpId);
      dto.setGraphId(graphIdArr);
      dto.setDataFilter(datFilter);
      dto.setSummaryDataArr(summaryData);
      dto.setAppId(-1);
      dto.setClientId(-1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONArray getTrendGraphDataFromUsageReport(UriInfo info) {
    Gson gson = new Gson();
    HashMap<String, Object> obj = new HashMap<String, Object>();
    String scenName = info.getQueryParameters().getFirst("scenName");
    String startDate = info.getQueryParameters().getFirst("startDate");
    String endDate = info.getQueryParameters().getFirst("endDate");
    String duration = info.getQueryParameters().getFirst("duration");
    String profileName = info.getQueryParameters().getFirst("profileName");
    String proj = scenName.split("/")[0];
    String subProj = scenName.split("/")[1];
    String scenNameFilter = profileName + "/" + scenName;
    String tempArrResult[][] = null;
    JSONArray finalGraphJson = new JSONArray();
    int testRunCount = 10;
    try {
      String jsonStr = scenFileUtil.readScenarioJSON(Config.getWorkPath() + "/webapps/UnifiedDashboard/config/trend_graph_config.json");
      obj = gson.fromJson(jsonStr, HashMap.class);
      String strCmdName = "nsi_get_usages_report_data";
      String strCmdArgs = "-s " + startDate + " -e " + endDate + " -D " + duration + " -S " + scenNameFilter + " -h  -T " + testRunCount;
      CmdExec cmdExec = new CmdExec();
      Vector vecCmdOut = new Vector();
      vecCmdOut = cmdExec.getResultByCommand(strCmdName, strCmdArgs, 0, "appuser", null);

      String headers[] = vecCmdOut.get(0).toString().split(Pattern.quote("|"));
      for (String key : obj.keySet()) {
        Object value = obj.get(key);
        JSONObject appendGraphObj = new JSONObject();
        JSONObject dataPoints = new JSONObject();
        int validateGraphDataCounter = -1;
        HashMap<String, Integer> validateJsonGraphDataCountMap = new HashMap<String, Integer>();
        int itrLength = vecCmdOut.size();
        boolean isGraphInJson = false;
        if (itrLength >= 11) {
          itrLength = 11;
        }
        for (int i = 1; i < itrLength; i++) {
          int index = -1;
          String datapointVal = "0";
          String vecCmdOutArr[] = vecCmdOut.get(i).toString().split(Pattern.quote("|"));

          for (int k = 0; k < headers.length; k++) {
            if (key.equals(headers[k])) {
              index = k;
              break;
            }
          }

          if (value instanceof String) {
            isGraphInJson = false;
            if (index != -1) {
              datapointVal = vecCmdOutArr[index].trim();
            } else {
              datapointVal = "0";
            }

            if (datapointVal.equals("-")) {
              datapointVal = "0";
              validateGraphDataCounter++;
            }
            dataPoints.put(vecCmdOutArr[0].trim(), Double.parseDouble(datapointVal));

          } else {
            isGraphInJson = true;
            if (vecCmdOutArr.length > 36) {
              String graphJsonData = vecCmdOutArr[36].trim();
              JSONParser parser = new JSONParser();
              JSONObject protocolBasedGraphMap = (JSONObject) parser.parse(graphJsonData);
              JSONObject specificProtoGraphMap = (JSONObject) protocolBasedGraphMap.get(key);         
              
              if (specificProtoGraphMap != null) {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> protocolBasedGraphMapMetaData = gson.fromJson(gson.toJson(value), type);
                for (String protocolGraphkey : protocolBasedGraphMapMetaData.keySet()) {
                  datapointVal = (String) specificProtoGraphMap.get(protocolGraphkey);
                  if (datapointVal != null && !datapointVal.isEmpty()) {
                    JSONObject dataPointsInGraphObj = (JSONObject) appendGraphObj.get(protocolBasedGraphMapMetaData.get(protocolGraphkey));
                    if(dataPointsInGraphObj == null) {
                      dataPointsInGraphObj = new JSONObject();
                    }
                    if (datapointVal.equals("-")) {
                      datapointVal = "0";
                      if (validateJsonGraphDataCountMap.get(protocolBasedGraphMapMetaData.get(protocolGraphkey)) != null) {
                        int counter = validateJsonGraphDataCountMap.get(protocolBasedGraphMapMetaData.get(protocolGraphkey)).intValue();
                        counter++;
                        validateJsonGraphDataCountMap.put(protocolBasedGraphMapMetaData.get(protocolGraphkey), counter);
                      } else {
                        validateJsonGraphDataCountMap.put(protocolBasedGraphMapMetaData.get(protocolGraphkey), 1);
                      }                     
                      
                    }
                    dataPointsInGraphObj.put(vecCmdOutArr[0].trim(), Double.parseDouble(datapointVal));
                    appendGraphObj.put(protocolBasedGraphMapMetaData.get(protocolGraphkey),dataPointsInGraphObj);
                  }
                }
              }

            }
          }
        }
        if ((validateGraphDataCounter == itrLength || isGraphInJson)) {
          if (isGraphInJson) {
            for (Object keyObj : appendGraphObj.keySet()) {
              String objKey = (String) keyObj;
              Object keyValue = appendGraphObj.get(objKey);
              JSONObject tmpObj = new JSONObject();
              tmpObj.put(objKey, keyValue);
              int tmpCounter = -1;
              if(validateJsonGraphDataCountMap.get(objKey) != null){
                tmpCounter = validateJsonGraphDataCountMap.get(objKey);
              }
              if(tmpCounter != itrLength){
               finalGraphJson.add(tmpObj);
              }
            }
          }
        } else {
          appendGraphObj.put((String) value, dataPoints);
          finalGraphJson.add(appendGraphObj);
        }

      }
      log.debug("finalGraphJson = {}", finalGraphJson);
    } catch (Exception e) {
      log.error("Exception = {}", e);
    }
    return finalGraphJson;
  }

  public String getUserNameFrmCctx(String userName) {
    if (httpHeaders.getHeaderString("cctx") != null) {
      return rptUtilsBean.getUserNameFrmCctx(httpHeaders.getHeaderString("cctx"));
    } else {
      return userName;
    }
  }

  public String getProductKeyFrmCctx(String productKey) {
    if (httpHeaders.getHeaderString("cctx") != null) {
      return rptUtilsBean.getProductKeyFrmCctx(httpHeaders.getHeaderString("cctx"));
    } else {
      return productKey;
    }
  }

  public static JsonObject parseAndGetCctxInfo(String cctxString) {
    try {
      String cctxDecoded = new String(Base64.getDecoder().decode(cctxString));
      JsonParser jsonParser = new JsonParser();
      JsonObject cctxObject = jsonParser.parse(cctxDecoded).getAsJsonObject();
      return cctxObject;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public void setHttpHeaders(HttpHeaders httpHeaders) {
    this.httpHeaders = httpHeaders;
  }

  @Override
  public String getNetworkLogTooltip(UriInfo info) {
    int tr = info.getQueryParameters().getFirst("testRun") == null ? -1 : Integer.parseInt(info.getQueryParameters().getFirst("testRun"));
    if (tr == -1) {
      return "";
    }
    String completeString = "";
    try {
      ArrayList<String[]> arrKeyWordValuesSGRP = Scenario.getKeywordValuesMoreThanOneExist("SGRP", tr, true);
      ArrayList<String[]> arrKeyWordValuesGTRACING = Scenario.getKeywordValuesMoreThanOneExist("G_TRACING", tr, true);

      String summaryObjStr = Scenario.getValueFromSummaryTopByIdx(tr, 25);
      JSONParser parser = new JSONParser();
      JSONObject summaryObj = (JSONObject) parser.parse(summaryObjStr);
      String tracePctArr[] = ((String) summaryObj.get("trace")).split(",");
      completeString = "The network log data is configured with the following settings: ";
      completeString = completeString + generateMessage(tracePctArr, arrKeyWordValuesSGRP);
      try{
        String[] drillDownPctFromSummary = Scenario.getValueFromSummaryTopByIdx(tr, 23).split(",");
        completeString = completeString + "\nThese network log data is captured from the following drill down report data: ";
        completeString = completeString + generateMessage(drillDownPctFromSummary, arrKeyWordValuesSGRP);
        completeString = completeString + generateMessageForGTracing(arrKeyWordValuesGTRACING);
        completeString = completeString + "\nNote: During the execution of the test, it is possible that the network log settings might have been changed."
                + "To check the latest value, you can access the scenario of the test run and navigate to the Logs and Reports setting section where you will find the latest information.";
      }catch(Exception e){
        log.error("Exception in parsing summary object = {}", e);
      }
    } catch (Exception e) {
      log.error("Exception = {}", e);
      completeString = "-1";
    }

    return completeString;
  }
}
