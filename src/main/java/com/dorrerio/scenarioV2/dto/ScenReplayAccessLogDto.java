package com.dorrerio.scenarioV2.dto;

public class ScenReplayAccessLogDto
{
  private boolean scriptExists = false;
  private String userSession = "cookie";
  private String cookieName = "JSESSIONID";
  private String redirectDepth = "20";
  private String ignoreUrlParam = "1";
  private String inlineObjectMode = "asperlog";
  private String access_log_type = "APACHE";
  private String ignore_urls = "0";
  private String num_NVMs = "0";
  private String secondaryCookie = "1 akaau";
  private String ConsiderResponseTime = "0";
  private String ResponseTime = "";
  private String Unit = "";
  private String RandomizeTime = "0";
  private String newUserTime = "00:30:00"; 

  private String getDateAndTime = "4";
  private String requestLine = "6";
  private String userAjent = "10";
  private String requestCookie = "12";
  private String setCookie = "13";
  private String referer = "9";
  private String contentType = "11";
  private String location = "15";
  private String client_ip = "1";
  private String host_header = "14"; 
  private String status_code = "7";

  private String date = "4";
  private String time = "5";
  private String method = "7";
  private String url = "5";
  private String query_string = "6";
  private String http_version = "0";
  private String urlQuery = "";
  
  private String fieldValues[] = {"4", "6", "10", "12", "13", "9", "11", "15", "1", "14", "7"};
  private String arrRecordFlds[] = {"Date And Time", "Request Line", "User Agent", "Request Cookie", "Set Cookie", "Referer", "Content Type", "Location", "Client IP", "Host Header", "Status Code"};
  
  private String poolName = "0";
  private String frequency = "0";
  
  private String query = "0";
  private String logType = "2";
  
  private String replayLogFiles = "";
  
  

  public String getUserSession()
  {
    return userSession;
  }

  public void setUserSession(String userSession)
  {
    this.userSession = userSession;
  }

  public String getCookieName()
  {
    return cookieName;
  }

  public void setCookieName(String cookieName)
  {
    this.cookieName = cookieName;
  }

  public String getRedirectDepth()
  {
    return redirectDepth;
  }

  public void setRedirectDepth(String redirectDepth)
  {
    this.redirectDepth = redirectDepth;
  }

  public String getIgnoreUrlParam()
  {
    return ignoreUrlParam;
  }

  public void setIgnoreUrlParam(String ignoreUrlParam)
  {
    this.ignoreUrlParam = ignoreUrlParam;
  }

  public String getInlineObjectMode()
  {
    return inlineObjectMode;
  }

  public void setInlineObjectMode(String inlineObjectMode)
  {
    this.inlineObjectMode = inlineObjectMode;
  }

  public String getAccess_log_type()
  {
    return access_log_type;
  }

  public void setAccess_log_type(String access_log_type)
  {
    this.access_log_type = access_log_type;
  }

  public String getIgnore_urls()
  {
    return ignore_urls;
  }

  public void setIgnore_urls(String ignore_urls)
  {
    this.ignore_urls = ignore_urls;
  }

  public String getNum_NVMs()
  {
    return num_NVMs;
  }

  public void setNum_NVMs(String num_NVMs)
  {
    this.num_NVMs = num_NVMs;
  }

  public String getSecondaryCookie()
  {
    return secondaryCookie;
  }

  public void setSecondaryCookie(String secondaryCookie)
  {
    this.secondaryCookie = secondaryCookie;
  }

  public String getConsiderResponseTime()
  {
    return ConsiderResponseTime;
  }

  public void setConsiderResponseTime(String considerResponseTime)
  {
    ConsiderResponseTime = considerResponseTime;
  }

  public String getResponseTime()
  {
    return ResponseTime;
  }

  public void setResponseTime(String responseTime)
  {
    ResponseTime = responseTime;
  }

  public String getUnit()
  {
    return Unit;
  }

  public void setUnit(String unit)
  {
    Unit = unit;
  }

  public String getRandomizeTime()
  {
    return RandomizeTime;
  }

  public void setRandomizeTime(String randomizeTime)
  {
    RandomizeTime = randomizeTime;
  }

  public String getNewUserTime()
  {
    return newUserTime;
  }

  public void setNewUserTime(String newUserTime)
  {
    this.newUserTime = newUserTime;
  }

  public String getGetDateAndTime()
  {
    return getDateAndTime;
  }

  public void setGetDateAndTime(String getDateAndTime)
  {
    this.getDateAndTime = getDateAndTime;
  }

  public String getRequestLine()
  {
    return requestLine;
  }

  public void setRequestLine(String requestLine)
  {
    this.requestLine = requestLine;
  }

  public String getUserAjent()
  {
    return userAjent;
  }

  public void setUserAjent(String userAjent)
  {
    this.userAjent = userAjent;
  }

  public String getRequestCookie()
  {
    return requestCookie;
  }

  public void setRequestCookie(String requestCookie)
  {
    this.requestCookie = requestCookie;
  }

  public String getSetCookie()
  {
    return setCookie;
  }

  public void setSetCookie(String setCookie)
  {
    this.setCookie = setCookie;
  }

  public String getReferer()
  {
    return referer;
  }

  public void setReferer(String referer)
  {
    this.referer = referer;
  }

  public String getContentType()
  {
    return contentType;
  }

  public void setContentType(String contentType)
  {
    this.contentType = contentType;
  }

  public String getLocation()
  {
    return location;
  }

  public void setLocation(String location)
  {
    this.location = location;
  }

  public String getClient_ip()
  {
    return client_ip;
  }

  public void setClient_ip(String client_ip)
  {
    this.client_ip = client_ip;
  }

  public String getHost_header()
  {
    return host_header;
  }

  public void setHost_header(String host_header)
  {
    this.host_header = host_header;
  }

  public String getStatus_code()
  {
    return status_code;
  }

  public void setStatus_code(String status_code)
  {
    this.status_code = status_code;
  }

  public String getDate()
  {
    return date;
  }

  public void setDate(String date)
  {
    this.date = date;
  }

  public String getTime()
  {
    return time;
  }

  public void setTime(String time)
  {
    this.time = time;
  }

  public String getMethod()
  {
    return method;
  }

  public void setMethod(String method)
  {
    this.method = method;
  }

  public String getUrl()
  {
    return url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public String getQuery_string()
  {
    return query_string;
  }

  public void setQuery_string(String query_string)
  {
    this.query_string = query_string;
  }

  public String getHttp_version()
  {
    return http_version;
  }

  public void setHttp_version(String http_version)
  {
    this.http_version = http_version;
  }

  public String getUrlQuery()
  {
    return urlQuery;
  }

  public void setUrlQuery(String urlQuery)
  {
    this.urlQuery = urlQuery;
  }

  public String[] getFieldValues()
  {
    return fieldValues;
  }

  public void setFieldValues(String[] fieldValues)
  {
    this.fieldValues = fieldValues;
  }

  public String[] getArrRecordFlds()
  {
    return arrRecordFlds;
  }

  public void setArrRecordFlds(String[] arrRecordFlds)
  {
    this.arrRecordFlds = arrRecordFlds;
  }

  public boolean getScriptExists()
  {
    return scriptExists;
  }

  public void setScriptExists(boolean scriptExists)
  {
    this.scriptExists = scriptExists;
  }

  public String getPoolName()
  {
    return poolName;
  }

  public void setPoolName(String poolName)
  {
    this.poolName = poolName;
  }

  public String getFrequency()
  {
    return frequency;
  }

  public void setFrequency(String frequency)
  {
    this.frequency = frequency;
  }
  
  public void setQuery(String query)
  {
    this.query = query; 
  }
  
  public String getQuery()
  {
    return query;
  }

  public void setLogType(String logType)
  {
    this.logType = logType;
}

  public String getLogType()
  {
    return logType;
  }

  public void setReplayLogFiles(String replayLogFiles)
  {
    this.replayLogFiles = replayLogFiles;
  }

  public String getReplayLogFiles()
  {
    return replayLogFiles;
  }
}
