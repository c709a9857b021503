/*
 * Exposes scenario, script, test-run, replay, YAML and device operations as REST endpoints under
 * the data path, and each handler is a thin adapter over one ScenarioService instance. A typical
 * handler first gives the injected request headers to the service with setHttpHeaders. It then
 * passes the injected UriInfo (so the service reads its own query parameters), a bound query
 * parameter, or the deserialized body, and wraps the service's return value in a 200 JSON response
 * with a respTime header. The header push has to come before the service call, because the service
 * keeps the headers in its own state rather than taking them as an argument. Each handler catches
 * its own exceptions and turns them into a 200 whose body is the string Error, so a client can
 * detect failure only by reading the body.
 */
package com.dorrerio.scenarioV2.controller;

import com.dorrerio.interceptors.Compress;
import com.dorrerio.scenarioV2.dto.CrossPlatformRequestDTO;
import com.dorrerio.scenarioV2.dto.HarConvertPayload;
import com.dorrerio.scenarioV2.dto.RDTDeviceDataDTO;
import com.dorrerio.scenarioV2.dto.RenameTestSuiteDTO;
import com.dorrerio.scenarioV2.dto.SaveSuiteDTO;
import com.dorrerio.scenarioV2.dto.ScenReplayAllDto;
import com.dorrerio.scenarioV2.dto.ScenRequestParam;
import com.dorrerio.scenarioV2.dto.ScenarioListRequestDTO;
import com.dorrerio.scenarioV2.dto.ScenarioNoteReqDTO;
import com.dorrerio.scenarioV2.dto.VUserActionDto;
import com.dorrerio.scenarioV2.main.PerfTagManager;
import com.dorrerio.scenarioV2.service.ScenarioService;
import com.dorrerio.scenarioV2.service.impl.ScenarioServiceImpl;
import com.dorrerio.schedule.task.ScenarioTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import pac1.Bean.versionControl.VersionControlDTO;

/**
 * Root resource bound to the data path; each handler path below is relative to it, so
 * getTransGroupList answers at data/getTransGroupList under the application's base path.
 */
@Path("data")
public class ScenarioController
{
  /**
   * Injected by the JAX-RS runtime; most handlers pass it whole to the service, which then pulls
   * its inputs, such as scenario or script names, from the query string instead of receiving them
   * as method arguments.
   */
  @Context
  UriInfo info;

  /**
   * Injected request headers; handlers that call setHttpHeaders copy this object into the service
   * before delegating, and crossPlatform also reads the x-job-id header from it directly.
   */
  @Context
  HttpHeaders httpHeaders;

  /**
   * One service per controller instance, shared by every handler of that instance; setHttpHeaders
   * changes its state, so a handler that skips that call leaves in place whatever headers, if any,
   * an earlier call on the same instance stored.
   */
  ScenarioService scenService = new ScenarioServiceImpl();

  /**
   * POST that maps the body to a ScenRequestParam and returns the keyword data list built from it;
   * getKeywordData takes the same parameter type but calls getKeywords and does not push headers.
   */
  @POST
  @Path("/getDefaultKeywordData")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getDefaultKeywordData(ScenRequestParam param)
  {
    try
    {
      // Must run before the service call so that the service works with this request's headers and
      // not with stale ones.
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getKeywordDataList(param), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      // Any exception from the service or from building the response ends here and yields a 200
      // with the literal body Error instead of an error status, so the cause is lost to the
      // client.
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * GET with no bound parameters; the service reads the selection it needs from the query string
   * through info, after the header push, and builds the list from it.
   */
  @GET
  @Path("/getScriptProfileGenList")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getScriptProfileGenList()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getScriptProfileGenList(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Saves a scenario from the JSON ScenRequestParam body; the service receives both the body and
   * info, so it can read values from the body and from the query string of the same request.
   */
  @POST
  @Path("/saveHandler")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response saveScenarioHandler(ScenRequestParam param)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.saveScenarioHandler(param, info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Updates a scenario profile from the ScenRequestParam body without pushing headers, so the
   * service works only with the body and with any headers already stored on this instance.
   */
  @POST
  @Path("/updateScenarioProfile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response updateScenarioProfile(ScenRequestParam param)
  {
    try
    {
      return Response.ok(scenService.updateScenarioProfile(param), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * GET that binds no body; the service reads the script name from info and returns the page list
   * it finds unchanged.
   */
  @GET
  @Path("/getPageListByScriptName")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getPageListByScriptName()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getPageListByScriptName(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }     
  }
  
  /**
   * Returns the PdfTemplateEventdf list the service builds from the query parameters in info; the
   * headers are pushed first in the same way as for the other info-based lookups.
   */
  @GET
  @Path("/getPdfTemplateEventdfList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getPdfTemplateEventdfList()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getPdfTemplateEventdfList(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Takes no input and sends no headers to the service, so the group list it returns depends only
   * on state on the server side.
   */
  @GET
  @Path("/getTransGroupList")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getTransGroupList()
  {
    try
    {
      return Response.ok(scenService.getTransGroupList(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Like getTransGroupList, it passes neither info nor headers; the location list comes entirely
   * from the service.
   */
  @GET
  @Path("/getLocationList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getLocationList()
  {
    try
    {
      return Response.ok(scenService.getLocationList(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * POST whose raw body string goes to the service unparsed; parsing and checking of the city data
   * happen in updateCustomCity, and a parse failure shows up here only as the Error body.
   */
  @POST
  @Path("/updateCustomCity")
  @Produces(MediaType.APPLICATION_JSON)
  public Response updateCustomCity(String data)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.updateCustomCity(data), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Binds fileName and isFrom from the query string and serves the path getEventFilterData under a
   * different Java name; a missing parameter arrives as null, and what that means is left to the
   * service.
   */
  @GET
  @Path("/getEventFilterData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getFilteredData(@QueryParam ("fileName") String fileName,@QueryParam ("isFrom") String isFrom)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getEventFilterData(fileName, isFrom), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Sends the raw POST body to addEventDefinition after the header push; the body format is
   * defined by the service, not by this handler.
   */
  @POST
  @Path("/addEventDefinition")
  @Produces(MediaType.APPLICATION_JSON)
  public Response addEventDefinition(String postData)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.addEventDefinition(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Sends the raw body, declared as JSON, to saveEDFFile without pushing headers; the result of
   * the save is returned as the entity.
   */
  @POST
  @Path("/saveEDFFile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response saveEDFFile(String postData)
  {
    try
    {
      return Response.ok(scenService.saveEDFFile(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Lists every EDF the service can find for the selection in info; headers are pushed first.
   */
  @GET
  @Path("/getAllEDFs")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getAllEDFs()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getAllEDFs(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Returns the keyword record field data the service derives from the query parameters in info.
   */
  @GET
  @Path("/getKeywordRecordField")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getKeywordRecordField()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getKeywordRecordField(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Looks up hosts for a script URL that the service reads from info rather than from a bound
   * parameter.
   */
  @GET
  @Path("/getHostListByScriptUrl")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getHostListByScriptUrl()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getHostListByScriptUrl(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Chooses between two delete paths by the scenMode of the request: a null mode counts as "0" and
   * goes to deleteScenarioWithValidation, and any other value goes to deleteScenOrProfile.
   */
  @POST 
  @Path("/deleteScenOrProfile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response deleteScenOrProfile(ScenRequestParam param)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      // Defaulting null to "0" keeps the equals call below from throwing and sends requests
      // without a mode to the validating delete. A null body makes getScenMode itself throw, which
      // the catch turns into Error.
      String scenMode = param.getScenMode() == null ? "0" : param.getScenMode();

      // The test is an exact, case-sensitive string match, so a mode of "0" takes the validating
      // branch while "1", "00" or " 0" all take the plain deleteScenOrProfile branch.
      if(scenMode.equals("0"))
        return Response.ok(scenService.deleteScenarioWithValidation(param, info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
      else 
        return Response.ok(scenService.deleteScenOrProfile(param, info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }     
  }
  
  /**
   * POST whose body is a two-level map named permMap, with an outer string key mapping to an inner
   * name-to-integer map; it goes with info to the service, which builds the scenario and profile
   * list.
   */
  @POST 
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getScenProfileList")
  @Compress
  public Response getScenProfileList(HashMap<String, HashMap<String, Integer>> permMap)
  {
    try
    {   
      scenService.setHttpHeaders(httpHeaders); 
      return Response.ok(scenService.getScenProfileList(permMap, info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Combines the strArgs query parameter with the permMap body and info; strArgs is null when
   * absent, and the service decides what that means.
   */
  @POST 
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getScenarioList")
  @Compress
  public Response getScenarioList(@QueryParam ("strArgs") String strArgs, HashMap<String, HashMap<String, Integer>> permMap)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders); 
      return Response.ok(scenService.getScenarioList(strArgs, permMap, info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Takes only the ScenarioListRequestDTO body; unlike getScenarioList, neither info nor a query
   * parameter reaches the service, so the DTO has to carry every filter.
   */
  @POST 
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getV2ScenarioList")
  @Compress
  public Response getV2ScenarioList(ScenarioListRequestDTO request)
  {    
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getV2ScenarioList(request), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * GET that deletes: the scenario name comes from the strArgs query parameter and the user from
   * username, and both go to the service without a header push.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/deleteNoteFile")
  @Compress
  public Response deleteNoteFile(@QueryParam ("strArgs") String scenName, @QueryParam ("username")String username)
  {
    try
    {
      return Response.ok(scenService.deleteNoteFile(scenName, username), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns the scenario profile list for the selection in info, after pushing headers.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getScenarioProfileList")
  @Compress
  public Response getScenarioProfileList()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getScenarioProfileList(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Returns the ND profile list the service builds from info; the bound body type is irrelevant
   * because the method takes no body.
   */
  @GET
  @Path("/getNDProfileList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getNDProfileList()
   {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getNDProfileList(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * GET that launches a test run; the test selection comes from the query string through info. A
   * failure to start is reported only as the Error body, not as an HTTP error status.
   */
  @GET
  @Path("/startTest")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response startTest()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.startTest(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }

  /**
   * Same shape as startTest but routed to startTestApi on the service; both read their arguments
   * from info after the header push.
   */
  @GET
  @Path("/startTestApi")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response startTestApi()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.startTestApi(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Accepts a ScenarioTask body and sends only the result of its getTaskReq to the service, null
   * included; a missing body makes getTaskReq throw, which yields Error. No headers are pushed
   * here.
   */
  @POST
  @Path("/startTestForSch")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response startTestForSchedule(ScenarioTask task)
  {
    try
    {
      return Response.ok(scenService.startTestForSchedule(task.getTaskReq()), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Starts a cross-platform request from the DTO body together with a job id taken from the
   * request headers.
   */
  @POST
  @Path("/crossPlatform")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response crossPlatform(CrossPlatformRequestDTO requestDTO)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      // getHeaderString returns null when x-job-id is absent and joins repeated values with
      // commas, so two headers a and b arrive as "a,b"; the value is passed on unchecked.
      String jobId = httpHeaders.getHeaderString("x-job-id");
      return Response.ok(scenService.crossPlatform(requestDTO, jobId), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
     catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Returns health monitor data for the selection in info; headers are pushed first.
   */
  @GET
  @Path("/getHealthMonitorData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getHealthMonitorData()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getHealthMonitorData(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Serves the path getTransPageSyncData under the Java name getPageTransSyncData; the service
   * reads its inputs from info.
   */
  @GET
  @Path("/getTransPageSyncData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getPageTransSyncData()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getPageTransSyncData(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();  
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Returns the cipher list that the service builds from info, after the header push.
   */
  @GET
  @Path("/getCipherList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getCipherList()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getCipherList(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * No input and no header push; the topology list depends only on server-side state.
   */
  @GET
  @Path("/getTopologyList")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getTopologyList()
  {
    try
    {
      return Response.ok(scenService.getTopologyList(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Passes info without pushing headers, so getMprofList works from the query string alone.
   */
  @GET
  @Path("/getMprofList")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getMprofList()
  {
    try
    {
      return Response.ok(scenService.getMprofList(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Passes info without pushing headers; the server list is whatever getServerList builds from the
   * query parameters.
   */
  @GET
  @Path("/getServerList")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getServerList()
  {
    try
    {
      return Response.ok(scenService.getServerList(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Passes info to getBactchJobList, keeping that spelling in both the path and the service method
   * name.
   */
  @GET
  @Path("/getBactchJobList")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getBactchJobList()
  {
    try
    {
      return Response.ok(scenService.getBactchJobList(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Serves data/getSLAData; the Java and service methods are named getMeetSLAData, and no input is
   * passed.
   */
  @GET
  @Path("/getSLAData")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getMeetSLAData()
  {
    try
    {
      return Response.ok(scenService.getMeetSLAData(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Returns the address list with no input from the request.
   */
  @GET
  @Path("/getAddressList")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getAddressList()
  {
    try
    {
      return Response.ok(scenService.getAddressList(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Serves data/validateIp; the addresses to check are read by the service from the query string
   * in info.
   */
  @GET
  @Path("/validateIp")
  @Produces(MediaType.APPLICATION_JSON)
  public Response validateIPList()
  {
    try
    {
      return Response.ok(scenService.validateIPList(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();   
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Declares a plain-text product type but builds the response with an explicit JSON type; the
   * service reads the candidate scenario name from info.
   */
  @GET
  @Path("/isScenNameExist")
  @Produces(MediaType.TEXT_PLAIN)
  public Response isScenNameExist() 
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.isScenNameExist(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();   
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Sends the raw JSON body string to createScript; script creation and its validation happen in
   * the service.
   */
  @POST
  @Path("/createScript")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response createScript(String postData)
  {
    try
    {
      return Response.ok(scenService.createScript(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Sends the raw JSON body string to saveProfile without a header push.
   */
  @POST
  @Path("/saveProfile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response saveProfile(String postData)
  {
    try
    {
      return Response.ok(scenService.saveProfile(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Sends the raw JSON body to playRemainingUrls; the service's return value is sent back
   * unchanged.
   */
  @POST
  @Path("/playRemainingUrls")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response playRemainingUrls(String postData)
  {
    try
    {
      return Response.ok(scenService.playRemainingUrls(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Sends the raw JSON body to filterRemainingUrls, with the same wrapping and error handling as
   * playRemainingUrls.
   */
  @POST
  @Path("/filterRemainingUrls")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response filterRemainingUrls(String postData)
  {
    try
    {
      return Response.ok(scenService.filterRemainingUrls(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Sends the raw JSON body to getFilteredPageData; the filter criteria are defined by the
   * service's parsing of that string.
   */
  @POST
  @Path("/getFilteredPageData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getFilteredPageData(String postData)
  {
    try
    {
      return Response.ok(scenService.getFilteredPageData(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }
  
  /**
   * Sends the raw JSON body to getProcessedData and returns its result unchanged.
   */
  @POST
  @Path("/getProcessedData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getProcessedData(String postData)
  {
    try
    {
      return Response.ok(scenService.getProcessedData(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Serves data/saveReplayAccessPostBody and hands the raw body to saveScenRequestPostBody.
   */
  @POST
  @Path("/saveReplayAccessPostBody")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response saveScenRequestPostBody(String postData)
  {
    try
    {
      return Response.ok(scenService.saveScenRequestPostBody(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Returns POST request data for the replay access log selected by the query parameters in info.
   */
  @GET
  @Path("/getPostRequestDataForReplayAccessLog")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getPostRequestDataForReplayAccessLog()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
        return Response.ok(scenService.getPostRequestDataForReplayAccessLog(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * POST on the same path as the GET saveReplayAccessData below; JAX-RS dispatches on the HTTP
   * method, so a POST with a ScenReplayAllDto body lands here and a GET lands on the other
   * handler.
   */
  @POST 
  @Path("/saveReplayAccessData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response saveReplayAccess(ScenReplayAllDto scenReplayAllDto) 
  {
    try
    {
      return Response.ok(scenService.saveReplayAccess(scenReplayAllDto), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
   } 

  /**
   * GET twin of saveReplayAccess; it takes no input at all and calls a different service method,
   * saveReplayAccessData.
   */
  @GET
  @Path("/saveReplayAccessData")
  @Produces(MediaType.APPLICATION_JSON)
  public Response saveReplayAccessData()
  {
    try
    {
      return Response.ok(scenService.saveReplayAccessData(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns replay access data for the selection in info, after pushing headers.
   */
  @GET
  @Path("/getReplayAccessData")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getReplayAccessData()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getReplayAccessData(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns the replay profile list the service builds from info.
   */
  @GET
  @Path("/getReplayProfileList")
  @Produces(MediaType.APPLICATION_JSON)
    public Response getReplayProfileList()
    {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getReplayProfileList(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Sends the raw body to getMatchingURLByPattern; no Consumes type is declared, so the body is
   * read as a string whatever its declared type.
   */
  @POST
  @Path("/getMatchingURLByPattern")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getMatchingURLByPattern(String postData)
  {
    try
    {
      return Response.ok(scenService.getMatchingURLByPattern(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }
  
  /**
   * Sends the raw body to getAppliedURLByPattern, with the same handling as
   * getMatchingURLByPattern.
   */
  @POST
  @Path("/getAppliedURLByPattern")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getAppliedURLByPattern(String postData)
  {
    try
    {
      return Response.ok(scenService.getAppliedURLByPattern(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Sends the raw body to getFilteredAction and returns the filtered actions the service produces.
   */
  @POST
  @Path("/getFilteredAction")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getFilteredAction(String postData)
  {
    try
    {
      return Response.ok(scenService.getFilteredAction(postData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * The body is deserialized into a String array, for example a JSON array of two file names gives
   * an array of length two; the service computes sizes and counts from it.
   */
  @POST
  @Path("/getFileSizeAndCount")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getFileSizeAndCount(String[] fileList)
  {
    try
    {
      return Response.ok(scenService.getFileSizeAndCount(fileList), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }
  
  /**
   * Returns DB access log query data for the selection in info, after the header push.
   */
  @GET
  @Path("/getDBAcessLogQueryData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getDBAcessLogQueryData()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getDBAcessLogQueryData(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * The JSON body becomes a string-to-object map that goes straight to saveDBFileData; with no
   * Produces annotation, the JSON type comes only from the explicit media type in Response.ok.
   */
  @POST
  @Path("/saveDBFileData")
  @Consumes(MediaType.APPLICATION_JSON)
  public Response saveDBFileData(HashMap<String, Object> tableDataMap)
  {
    try
    {
      return Response.ok(scenService.saveDBFileData(tableDataMap), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Same handling as saveDBFileData, but the map goes to saveRegSpecData.
   */
  @POST
  @Path("/saveRegSpecData")
  @Consumes(MediaType.APPLICATION_JSON)
  public Response saveRegSpecData(HashMap<String, Object> tableDataMap)
  {
    try
    {
      return Response.ok(scenService.saveRegSpecData(tableDataMap), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Returns the JDBC driver list with no request input.
   */
  @GET
  @Path("/getJDBCDriver")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getJDBCDriver()
  {
    try
    {
      return Response.ok(scenService.getJDBCDriver(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }

  /**
   * Copies a scenario file named in the query string; the service reads source and target from
   * info after the header push.
   */
  @GET
  @Path("/copyScenFile")
  @Produces(MediaType.APPLICATION_JSON)
  public Response copyScenFile()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.copyScenFile(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Exports a test, selected through info, as a Java project; headers are pushed first.
   */
  @GET
  @Path("/exportTestAsJavaProject")
  @Produces(MediaType.APPLICATION_JSON)
  public Response exportTestAsJavaProject()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.exportTestAsJavaProject(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Serves data/copyScenario with a ScenRequestParam body; unlike most scenario operations it
   * neither pushes headers nor passes info.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/copyScenario")
  @Compress
  public Response copyScenProfile(ScenRequestParam param)
  {
    try
    { 
      return Response.ok(scenService.copyScenProfile(param), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Returns the version of the scenario named in info.
   */
  @GET
  @Path("/getScenarioVersion")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getScenarioVersion()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getScenarioVersion(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }
  
  /**
   * Path matching is case sensitive, so this answers only at data/getScenarioVersionlogs with a
   * lower-case logs; the service reads the scenario from info.
   */
  @GET
  @Path("/getScenarioVersionlogs")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getScenarioVersionLogs()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getScenarioVersionLogs(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * GET that writes: it saves the scenario named in info as a profile, after the header push.
   */
  @GET
  @Path("/saveScenAsProfile")
  @Produces(MediaType.APPLICATION_JSON)
  public Response saveScenAsProfile()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.saveScenAsProfile(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }

  /**
   * Opens the scenario file named in the query string; the service reads it through info.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/openScenFile")
  @Compress
  public Response openScenFile()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders); 
      return Response.ok(scenService.openScenFile(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * GET that changes logging settings; the new values come from the query string through info.
   */
  @GET
  @Path("/setLoggingInfo")
  @Produces(MediaType.APPLICATION_JSON)
  public Response setLoggingInfo()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.setLoggingInfo(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }
  
  /**
   * Returns the logging settings with no input and no header push.
   */
  @GET
  @Path("/printLoggingInfo")
  @Produces(MediaType.APPLICATION_JSON)
  public Response printLoggingInfo()
  {
    try
    {
      return Response.ok(scenService.printLoggingInfo(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Releases a lock identified by the query parameters in info, after the header push.
   */
  @GET
  @Path("/releaseLock")
  @Produces(MediaType.APPLICATION_JSON)
  public Response releaseLock()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.releaseLock(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Returns parameters for the script that the service reads from info.
   */
  @GET
  @Path("/getParameterBasedOnScript")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getParameterBasedOnScript()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getParameterBasedOnScript(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Opens a note from the ScenarioNoteReqDTO body; the service also receives info, so it can
   * combine the body with query parameters.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/openNoteFile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Compress
  public Response openNoteFile(ScenarioNoteReqDTO payload)
  {
    try
    { 
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.openNoteFile(payload, info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * GET that copies a note file named in the query string; headers are pushed first.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/copyNoteFile")
  @Compress
  public Response copyNoteFile()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.copyNoteFile(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Returns notes for the selection in info.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/readNotes")
  @Compress 
  public Response readNotes()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.readNotes(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }     
  }
  
  /**
   * The body map is passed after info, the reverse of the argument order used by
   * getScenProfileList and getScriptList, and it is declared as a Map interface rather than a
   * HashMap.
   */
  @POST 
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getProjSubprojList")
  @Compress
  public Response getProjSubprojList(Map<String, Map<String,Integer>> accessPrivilages)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getProjSubprojList(info, accessPrivilages), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }
  
  /**
   * Returns the file list with no input and no header push.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getFileList")
  @Compress
  public Response getFileList()
  {
    try
    {
      return Response.ok(scenService.getFileList(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }
  
  /**
   * Returns the content of the file the service reads from info, without a header push.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getFileData")
  @Compress
  public Response getFileData()
  {
    try
    {
      return Response.ok(scenService.getFileData(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * GET that deletes the file named in the query string; no headers are pushed.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/deleteFile")
  @Compress
  public Response deleteFile()
  {
    try
    { 
      return Response.ok(scenService.deleteFile(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Builds the script list from the permMap body and info, the same pattern as getScenProfileList.
   */
  @POST 
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getScriptList")
  @Compress
  public Response getScriptList(HashMap<String, HashMap<String, Integer>> permMap)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getScriptList(permMap, info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Opens the scenario profile named in info, after the header push.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/openScenProfile")
  @Compress
  public Response openScenProfile()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.openScenProfile(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * No Produces annotation; the JSON type comes only from Response.ok. The log selection is read
   * from info.
   */
  @GET
  @Path("/getRtcLogs")
  @Consumes(MediaType.APPLICATION_JSON)
  public Response getRtcLogs() 
  {
    try
    {
      return Response.ok(scenService.getRtcLogs(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Applies a user-session RTC from the ScenRequestParam body together with info; headers are
   * pushed first.
   */
  @POST
  @Path("/applyUserSessionRTC")
  @Consumes(MediaType.APPLICATION_JSON)
  public Response applyUserSessionRTC(ScenRequestParam param) 
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.applyUserSessionRTC(param, info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Returns functional test data with no input.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getFunctionalTest")
  @Compress
  public Response getFunctionalTest()
  {
    try
    {
      return Response.ok(scenService.getFunctionalTest(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Checks the compatibility of the scenario named in info.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/isScenCompatible")
  @Compress
  public Response isScenCompatible()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.isScenCompatible(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Sends the raw JSON body to generateRDTScript; no Produces annotation is declared, so the type
   * comes from Response.ok.
   */
  @POST
  @Path("/generateRDTScript")
  @Consumes(MediaType.APPLICATION_JSON)
  public Response generateRDTScript(String data)
  {
    try
    {
      return Response.ok(scenService.generateRDTScript(data), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Only the device type from the RDTDeviceDataDTO body reaches the service; a missing body makes
   * getDeviceType throw, which yields Error.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getRdtDeviceData")
  @Compress
  public Response getRdtDeviceData(RDTDeviceDataDTO reqDto)
  {
    try 
    {
      return Response.ok(scenService.getRdtDeviceData(reqDto.getDeviceType()), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Takes no input and declares no Produces annotation; the service's answer is sent with an
   * explicit JSON type.
   */
  @GET
  @Path("/isJMeterEnabled")
  public Response isJMeterEnabled() {
    try {
      return Response.ok(scenService.isJMeterEnabled(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * The topology name comes from the topoName query parameter and is null when absent.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getMprofJsonData")
  @Compress
  public Response getMprofJsonData(@QueryParam ("topoName") String topoName)
  {
    try
    {
      return Response.ok(scenService.getMprofJsonData(topoName), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Binds four query parameters, where jmxName becomes jmxFilePath and sessLoginName becomes
   * userName; each is null when absent and is passed to the converter in that order.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/convertJmeterToNSScript")
  @Compress
  public Response convertJmeterToNSScript(@QueryParam ("jmxName") String jmxFilePath,
                                          @QueryParam ("scriptType") String scriptType,
                                          @QueryParam ("sessLoginName") String userName,
                                          @QueryParam ("workprofile") String workprofile) {
    try
    {
      return Response.ok(scenService.convertJmeterToNSScript(jmxFilePath, scriptType, userName,  workprofile), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }

  /**
   * overWriteScript is a primitive boolean, so an absent parameter becomes false and only a value
   * spelled true, in any case, becomes true; the other three parameters are passed as strings.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/convertLR2CavissonScript")
  @Compress
  public Response convertLR2DorrerioScript(@QueryParam ("pathForCavScript") String cavFilePath,
                                           @QueryParam ("uploadedDirName") String uploadedDirName,
                                           @QueryParam ("sessLoginName") String userName,
                                           @QueryParam ("overWriteScript") boolean overWriteScript) {

    try
    {
      return Response.ok(scenService.convertLR2DorrerioScript(cavFilePath, uploadedDirName, userName, overWriteScript), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * The only handler here that reports a measured elapsed time in respTime; the others send 0 or
   * no such header.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/har2CavissonScript")
  @Compress
  public Response har2DorrerioScriptPOST(HarConvertPayload payload) {
    // Taken before the service call, so the elapsed time covers the conversion; for example start
    // 1000 and end 1250 give a respTime of 250 milliseconds.
    long start = System.currentTimeMillis();
    try {
      Map<String, Object> responseMap = scenService.har2DorrerioScript(payload);
      long end = System.currentTimeMillis();
      return Response.ok(responseMap, MediaType.APPLICATION_JSON)
        .header("respTime", end - start)
        .build();
    } catch (Exception e) {
      // The failure path also measures, so respTime shows how long the call ran before it threw.
      long end = System.currentTimeMillis();
      return Response.ok("Error", MediaType.APPLICATION_JSON)
        .header("respTime", end - start)
        .build();
    }
  }

  /**
   * Binds eight query parameters, all as strings, including overwrite and skip, so any
   * interpretation of true or false is left to the service, unlike the boolean flag of
   * convertLR2DorrerioScript.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/convertPostman2CavissonScript")
  @Compress
  public Response convertPostman2DorrerioScript(@QueryParam ("pathForPostScript") String jsonFilePath,
                                          @QueryParam ("uploadedDirName") String uploadedDirName,
                                          @QueryParam ("sessLoginName") String userName,
                                          @QueryParam ("scriptType") String scriptType,
                                          @QueryParam ("overwrite") String overwrite,
                                          @QueryParam ("skip") String skip,
                                          @QueryParam ("workspaceName") String workspaceName,
                                          @QueryParam ("profile") String profile) {
    
    try
    {
      return Response.ok(scenService.convertPostman2DorrerioScript(jsonFilePath, uploadedDirName, userName, scriptType, overwrite, skip, workspaceName, profile), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Returns the SSL certificate list with no request input.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getSslCertList")
  @Compress
  public Response getSslCertList()
  {
    try
    {
      return Response.ok(scenService.getSslCertList(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }
  
  /**
   * Sends the raw body string, the file to copy, to copyBlobFile.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/copyBlobFile")
  public Response copyBlobFile(String file)
  {
    try
    {
      return Response.ok(scenService.copyBlobFile(file), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }    
  }
  
  /**
   * The VUserActionDto body goes unchanged to getVuserRefresh; no headers or query parameters are
   * used.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getVuserRefresh")
  @Compress
  public Response getVuserRefresh(VUserActionDto actionDto)
  {
    try
    {
      return Response.ok(scenService.getVuserRefresh(actionDto), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Same body type as getVuserRefresh, routed to getVuserSummary.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getVuserSummary")
  @Compress
  public Response getVuserSummary(VUserActionDto actionDto)
  {
    try
    {
      return Response.ok(scenService.getVuserSummary(actionDto), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Applies the action described by the VUserActionDto body; the result of the action is returned
   * as the entity.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/applyVuserAction")
  @Compress
  public Response applyVuserAction(VUserActionDto actionDto)
  {
    try
    {
      return Response.ok(scenService.applyVuserAction(actionDto), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Lists vusers by group from the same DTO type; the grouping fields are read by the service.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getVUserListByGroup")
  @Compress
  public Response getVUserListByGroup(VUserActionDto actionDto)
  {
    try
    {
      return Response.ok(scenService.getVUserListByGroup(actionDto), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * The last path segment becomes reqType, so a POST to data/versionControl/abc calls
   * getVersionControlData with the VersionControlDTO body and the string abc.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/versionControl/{var}")
  public Response getVersionControlData(VersionControlDTO versionDto, @PathParam("var") String reqType)
  {
    try
    {
      return Response.ok(scenService.getVersionControlData(versionDto, reqType), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Checks the directory named in info without pushing headers.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/isDownloadDirectory")
  public Response isDownloadDirectory()
  {
    try
    {
      return Response.ok(scenService.isDownloadDirectory(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }
  
  /**
   * Returns response load data for the selection in info, after the header push.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getResponseLoad")
  public Response getResponseLoad() 
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getResponseLoad(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Returns system response load data with no request input.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getSystemResponseLoad")
  public Response getSystemResponseLoad() 
  {
    try
    {
      return Response.ok(scenService.getSystemResponseLoad(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }    
  }
  
  /**
   * Passes info first and the raw body second; the service reads both the target from the query
   * string and the values from the body.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/setUserDefinedResponseLoadData")
  public Response setUserDefinedResponseLoadData(String data) 
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.setUserDefinedResponseLoadData(info, data), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }    
  }
  
  /**
   * GET that resets response load data for the selection in info; headers are pushed first.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/resetResponseLoadData")
  public Response resetResponseLoadData()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.resetResponseLoadData(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }    
  }
  
  /**
   * Same argument order as setUserDefinedResponseLoadData, info then the raw body, for deletion.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/deleteUserDefinedResponseLoadData")
  public Response deleteUserDefinedResponseLoadData(String data)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.deleteUserDefinedResponseLoadData(info, data), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }    
  }
  
  /**
   * Returns controller names for the selection in info without a header push.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getControllerNameList")
  public Response getControllerNameList()
  {
    try
    {
      return Response.ok(scenService.getControllerNameList(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Asks whether SecLvlAuth applies to the request described by info and headers.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/isSecLvlAuth")
  public Response isSecLvlAuth()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.isSecLvlAuth(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Sends the raw body string to secLvlAuth; no headers are pushed, so any header-based context is
   * whatever this service instance already holds.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/secLvlAuth")
  public Response secLvlAuth(String param)
  {
    try
    {
      return Response.ok(scenService.secLvlAuth(param), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }

  /**
   * Sends the raw body string to saveSecLvlAuthData.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/saveSecLvlAuthData")
  public Response saveSecLvlAuthData(String param)
  {
    try
    {
      return Response.ok(scenService.saveSecLvlAuthData(param), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Returns device info with no request input.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getAndroidDeviceInfo")
  public Response getAndroidDeviceInfo()
  {
    try
    {
      return Response.ok(scenService.getAndroidDeviceInfo(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Sends the raw body string to addDeviceAdb; the device details it describes are parsed by the
   * service.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/addDeviceAdb")
  public Response addDeviceAdb(String param)
  {
    try
    {
      return Response.ok(scenService.addDeviceAdb(param), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Sends the raw body string to addDeviceDetailFile.
   */
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/addDeviceDetailFile")
  public Response addDeviceDetailFile(String param)
  {
    try
    {
      return Response.ok(scenService.addDeviceDetailFile(param), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }    
  }
  
  /**
   * Sends the raw JSON body string to saveYMLConfiguration.
   */
  @POST
  @Path("/saveYmlConfiguration")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response saveYMLConfiguration(String data)
  {
    try
    {
      return Response.ok(scenService.saveYMLConfiguration(data), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }    
  }

  /**
   * Serves data/newFolder under the Java name createYMLFolder; the folder description is the raw
   * body.
   */
  @POST
  @Path("/newFolder")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response createYMLFolder(String data)
  {
    try
    {
      return Response.ok(scenService.createYMLFolder(data), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }    
  }
  
  /**
   * Validates the YML text carried in the raw body; the validation result is returned as the
   * entity.
   */
  @POST
  @Path("/validateYML")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response validateYML(String data)
  {
    try
    {
      return Response.ok(scenService.validateYML(data), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }    
  }
  
  /**
   * Serves data/getYAMLConf; the template selection is read from info after the header push.
   */
  @GET
  @Path("/getYAMLConf")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getYAMLConfTemplate()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders); 
      return Response.ok(scenService.getYAMLConfTemplate(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Checks whether the YAML named in info exists; no Produces annotation, so the type comes from
   * Response.ok.
   */
  @GET
  @Path("/isYAMLExist")
  public Response isYAMLExist()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.isYAMLExist(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }

  /**
   * Sends the raw body to getYamlForExport and returns the YAML the service produces.
   */
  @POST
  @Path("/getYamlForExport")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getYamlForExport(String data)
  {
    try
    {
      return Response.ok(scenService.getYamlForExport(data), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }    
  }
  
  /**
   * Starts a test from a YAML selection read from info, after the header push.
   */
  @GET
  @Path("/startTestForYaml")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response startTestForYaml()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.startTestForYaml(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * GET that deletes the tar file named in the query string.
   */
  @GET
  @Path("/deleteTarFile")
  public Response deleteTarFile()
  {
    try
    {
      return Response.ok(scenService.deleteTarFile(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns device details for the selection in info.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/readDeviceDetails")
  @Compress
  public Response readDeviceDetails() {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.readDeviceDetails(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Converts the YAML in the raw body into the form the scenario wizard uses.
   */
  @POST
  @Path("/convertYAMLForScenarioWizard")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response convertYAMLForScenarioWizard(String data)
  {
    try
    {
      return Response.ok(scenService.convertYAMLForScenarioWizard(data), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
  }
  
  /**
   * Returns the developer mode setting with no request input.
   */
  @GET
  @Path("/getDeveloperMode")
  public Response getDeveloperMode()
  {
    try
    {
      return Response.ok(scenService.getDeveloperMode(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }
  
  /**
   * Starts a debug test selected through info, after the header push.
   */
  @GET
  @Path("/startDebugTest")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response startDebugTest()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.startDebugTest(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }

  /**
   * Returns the data file named in info; headers are pushed first.
   */
  @GET
  @Path("/getDataFile")
  public Response getDataFile()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getDataFile(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }

  /**
   * Multipart upload that hands the servlet request and response, the destination and isOverwrite
   * query parameters, and info to the service.
   */
  @POST
  @Path("/upload")
  @Consumes(MediaType.MULTIPART_FORM_DATA)
  @Produces(MediaType.APPLICATION_JSON)
  public Response uploadFile(@Context HttpServletRequest httpServletRequest, @Context HttpServletResponse httpServletResponse, @QueryParam("destination") String destiPath, @QueryParam("isOverwrite") String isOverwrite)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      // The service builds the Response itself, so on success its status, headers and body pass
      // through unchanged; only the failure path uses this class's Error wrapper.
      return scenService.uploadFile(httpServletRequest, httpServletResponse, destiPath, isOverwrite, info);
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns the latest test run for the scenario named in info.
   */
  @GET
  @Path("/getLatestTestRunForScenario")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getLatestTestRunForScenario()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getLatestTestRunForScenario(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }

  /**
   * POST handler whose service call receives only info after the header push.
   */
  @POST
  @Compress
  @Path("/getFilterTestRunDetailsData")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getFilterTestRunDetailsData(HashMap<String, HashMap<String, Integer>> testRunPrivilages)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getFilterTestRunDetailsData(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * POST with no bound input: neither a body, nor info, nor a query parameter reaches
   * getFunctionalFilterTestRunData.
   */
  @POST
  @Compress
  @Path("/getFunctionalFilterTestRunData")
   @Produces(MediaType.APPLICATION_JSON)
  public Response getFunctionalFilterTestRunData()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getFunctionalFilterTestRunData(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns test run details JSON with no request input apart from the pushed headers.
   */
  @GET
  @Path("/getTestRunDetailsJsonData")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public Response getTestRunDetailsJsonData()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getTestRunDetailsJsonData(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Declares a plain-text product type while the response is built with an explicit JSON type; the
   * repository check reads its target from info.
   */
  @GET
  @Path("/isGitCloned")
  @Produces(MediaType.TEXT_PLAIN)
  public Response isGitCloned() 
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.isGitCloned(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();   
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Same media type pattern as isGitCloned; the running test run info comes from info, without a
   * header push.
   */
  @GET
  @Path("/getRunningTestRunInfo")
  @Compress
  @Produces(MediaType.TEXT_PLAIN)
  public Response getRunningTestRunInfo() 
  {
    try
    {
      return Response.ok(scenService.getRunningTestRunInfo(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();   
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns test run data after a delete, for the selection in info.
   */
  @GET
  @Compress
  @Path("/getTestRunDataAfterDelete")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getTestRunDataAfterDelete()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getTestRunDataAfterDelete(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }

  /**
   * Downloads the remote test run named in info.
   */
  @GET
  @Compress
  @Path("/downloadRemoteTR")
  @Produces(MediaType.APPLICATION_JSON)
  public Response downloadRemoteTR()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.downloadRemoteTR(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns the exported test run selected through info.
   */
  @GET
  @Path("/getExportTestRun")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getExportTestRun()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getExportTestRun(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }

  /**
   * Passes the body map first and info second to the service, the order used by
   * getScenProfileList.
   */
  @POST
  @Path("/getProjectSubProjectScenarioList")
  @Compress
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response getProjectSubProjectScenarioList(HashMap<String, HashMap<String, Integer>> testRunPrivilages)
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getProjectSubProjectScenarioList(testRunPrivilages,info), MediaType.APPLICATION_JSON).header("respTime", 0).build(); 
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Serves data/importFromRemoteRepo but calls getImportListFromRemoteRepo, which returns the
   * import list for the repository described in info.
   */
  @GET
  @Compress
  @Path("/importFromRemoteRepo")
  @Produces(MediaType.APPLICATION_JSON)
  public Response importFromRemoteRepo()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getImportListFromRemoteRepo(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }   
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }     
  }

  /**
   * POST with the raw body string as the download request; the declared plain-text type is
   * overridden by the explicit JSON type.
   */
  @POST
  @Path("/downloadFile")
  @Compress
  @Produces(MediaType.TEXT_PLAIN)
  public Response downloadFile(String data) 
  {
    try
    {
      return Response.ok(scenService.downloadFile(data), MediaType.APPLICATION_JSON).header("respTime", 0).build();   
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }

  /**
   * Returns the last running test with no request input.
   */
  @GET
  @Compress
  @Path("/getLastRunningTest")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getLastRunningTest()
  {
    try
    {
      return Response.ok(scenService.getLastRunningTest(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * GET that edits a user note described by the query parameters in info.
   */
  @GET
  @Compress
  @Path("/editUserNote")
  @Produces(MediaType.APPLICATION_JSON)
  public Response editUserNote()
  {
    try
    {
      return Response.ok(scenService.editUserNote(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * GET with no input that calls deleteAllTestRuns; which test runs are deleted is decided
   * entirely by the service.
   */
  @GET
  @Compress
  @Path("/deleteAllTestRuns")
  @Produces(MediaType.APPLICATION_JSON)
  public Response deleteAllTestRuns()
  {
    try
    {
      return Response.ok(scenService.deleteAllTestRuns(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns license info with no request input.
   */
  @GET
  @Compress
  @Path("/getLicenseInfo")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getLicenseInfo()
  {
    try
    {
      return Response.ok(scenService.getLicenseInfo(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Archives or unarchives test run data selected through info.
   */
  @GET
  @Compress
  @Path("/getTestRunDataArchiveUnArchive")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getTestRunDataArchiveUnArchive()
  {
    try
    {
      return Response.ok(scenService.getTestRunDataArchiveUnArchive(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Locks or unlocks test run data selected through info.
   */
  @GET
  @Compress
  @Path("/getTestRunDataLockUnLock")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getTestRunDataLockUnLock()
  {
    try
    {
      return Response.ok(scenService.getTestRunDataLockUnLock(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * The body is deserialized into a String array and given to getIPStringConst.
   */
  @POST
  @Path("/getIPStringConst")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getIPStringConst(String[] data)
  {
    try
    {
      return Response.ok(scenService.getIPStringConst(data), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }

  /**
   * Returns the test status report check for the selection in info.
   */
  @GET
  @Path("/isTestStatusReport")
  @Produces(MediaType.TEXT_PLAIN)
  public Response isTestStatusReport() 
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.isTestStatusReport(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();   
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns the product name with no request input.
   */
  @GET
  @Compress
  @Path("/getProductName")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getProductName()
  {
    try
    {
      return Response.ok(scenService.getProductName(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * On success no respTime header is added; only the Error path carries it. The scenario to move
   * and its target are read from info.
   */
  @GET
  @Path("/moveScenario")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public Response moveScenario()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.moveScenario(info), MediaType.APPLICATION_JSON).build();
    }  
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Same header pattern as moveScenario: respTime only on failure. The run logic list is for the
   * script named in info.
   */
  @GET
  @Compress
  @Path("/getScriptRunlogicList")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public Response getScriptRunlogicList()
  {
    try
    {
      return Response.ok(scenService.getScriptRunlogicList(info), MediaType.APPLICATION_JSON).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }  
  }
  
  /**
   * Saves and converts the scenario in the raw body; the success response carries no respTime
   * header.
   */
  @POST
  @Path("/saveAndConvertScenario")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public Response saveAndConvertScenario(String data) 
  {
    try 
    {
      return Response.ok(scenService.saveAndConvertScenario(data), MediaType.APPLICATION_JSON).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Bypasses ScenarioService and asks the shared PerfTagManager instance for tags grouped by key,
   * filtered by the three query parameters, each null when absent.
   */
  @GET
  @Path("/getTagMetaData")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getTagMetaData(@QueryParam("project") String project,
                                                            @QueryParam("subproject") String subproject,
                                                            @QueryParam("workspace") String workspace) {
    try {
      // Get the singleton instance
      PerfTagManager perfTagManager = PerfTagManager.getInstance();

      // Fetch structured tags
      Map<String, List<String>> structuredTags = perfTagManager.getTagMetaData(project, subproject, workspace);

      // Return the structured tags as JSON response
      return Response.ok(structuredTags).build();
    } catch (Exception e) {
      // The error text includes the exception message, so an exception without a message gives
      // "Error getting tag metadata: null".
      return Response.ok("Error getting tag metadata: " + e.getMessage(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Saves a test from the raw body; the success response has no respTime header.
   */
  @POST
  @Path("/saveTest")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public Response saveTest(String data)
  {
    try
    {
      return Response.ok(scenService.saveTest(data), MediaType.APPLICATION_JSON).build();  
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Creates a test from the raw body through createTestWithNVSid, with the same wrapping as
   * saveTest.
   */
  @POST
  @Path("/createTestWithNVSid")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public Response createTestWithNVSid(String data)
  {
    try
    {
      return Response.ok(scenService.createTestWithNVSid(data), MediaType.APPLICATION_JSON).build();  
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }     
  }
  
  /**
   * Returns scenario JSON for the request in the raw body.
   */
  @POST
  @Path("/getScenarioJsonData")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public Response getScenarioJsonData(String data)
  {
    try
    {
      return Response.ok(scenService.getScenarioJsonData(data), MediaType.APPLICATION_JSON).build();  
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }     
  }
  
  /**
   * Sends the ScenRequestParam body to getKeywords without pushing headers.
   */
  @POST
  @Path("/getKeywordData")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getKeywordData(ScenRequestParam param)
  {
    try
    {
      return Response.ok(scenService.getKeywords(param), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns the location-based Gen list with no input; the success response has no respTime
   * header.
   */
  @GET
  @Path("/getLocationBasedGenList")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getLocationBasedGenList()
  {
    try
    {
      return Response.ok(scenService.getLocationBasedGenList(), MediaType.APPLICATION_JSON).build();  
    }
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
  }
  
  /**
   * Opens the scenario named in info, after the header push.
   */
  @GET
  @Path("/openScen")
  @Produces(MediaType.APPLICATION_JSON)
  public Response openScen()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.openScen(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Sends the raw body, holding both what to write and where, to writeDataInFile.
   */
  @POST
  @Path("/writeDataInFile")
  @Produces(MediaType.APPLICATION_JSON)
  public Response writeDataInFile(String data) 
  {
    try
    {
      return Response.ok(scenService.writeDataInFile(data), MediaType.APPLICATION_JSON).header("respTime", 0).build(); 
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Returns event logging data with no request input.
   */
  @GET
  @Path("/getEventLoggingData")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getEventLoggingData()
  {
    try
    {
      return Response.ok(scenService.getEventLoggingData(), MediaType.APPLICATION_JSON).header("respTime", 0).build(); 
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Sends the raw body to deleteBodyFilesInScen, which works out which body files in the scenario
   * to delete.
   */
  @POST
  @Path("/deleteBodyFilesInScen")
  @Produces(MediaType.APPLICATION_JSON)
  public Response deleteBodyFilesInScen(String data) 
  {
    try
    {
      return Response.ok(scenService.deleteBodyFilesInScen(data), MediaType.APPLICATION_JSON).header("respTime", 0).build(); 
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Returns the script belonging to the scenario named in info.
   */
  @GET
  @Path("/getScriptFromScenario")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getScriptFromScenario()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getScriptFromScenario(info), MediaType.APPLICATION_JSON).header("respTime", 0).build(); 
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Serves data/getTrendGraphData under the Java name getGraphJsonTrendGraph; the graph selection
   * is read from info.
   */
  @GET
  @Path("/getTrendGraphData")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getGraphJsonTrendGraph()
  {
    try
    {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getTrendGraphData(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    } 
    catch(Exception e)
    {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Same as getGraphJsonTrendGraph but the data is taken from the usage report through
   * getTrendGraphDataFromUsageReport.
   */
  @GET
  @Path("/getTrendGraphDataFromUsageReport")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getGraphJsonTrendGraphFromUsageReport() {
    try {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getTrendGraphDataFromUsageReport(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch (Exception e) {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }

  }

  /**
   * Returns tooltip data for a network log selected through info.
   */
  @GET
  @Path("/getNetworkLogTooltip")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getNetworkLogTooltip() {
    try {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getNetworkLogTooltip(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch (Exception e) {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * GET that migrates test run data selected through info, after the header push.
   */
  @GET
  @Path("/migrateTestRunData")
  @Produces(MediaType.APPLICATION_JSON)
  public Response migrateTestRunData() {
    try {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.migrateTestRunData(info), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch (Exception e) {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Pushes headers but passes no other input, so getDbsvData can only depend on headers and server
   * state.
   */
  @GET
  @Path("/getDbsvData")
  @Produces(MediaType.APPLICATION_JSON)
  public Response getDbsvData() {
    try {
      scenService.setHttpHeaders(httpHeaders);
      return Response.ok(scenService.getDbsvData(), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch (Exception e) {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Saves a suite from the SaveSuiteDTO body; project and subproject are null when absent, and
   * automated defaults to false through DefaultValue.
   */
  @POST
  @Path("/saveFile")
  @Produces(MediaType.APPLICATION_JSON)
  public Response saveFile(SaveSuiteDTO reqData, @QueryParam("project") String project, @QueryParam("subproject") String subproject, @DefaultValue("false") @QueryParam("automated") boolean automated) {
    try {
      return Response.ok(scenService.saveFile(reqData, project, subproject, automated), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch (Exception e) {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
  
  /**
   * Returns a typed RenameTestSuiteDTO.Response on both paths, so clients get a structured status
   * instead of the bare Error string; neither path adds respTime.
   */
  @POST
  @Path("/renameTestSuite")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response renameTestSuite(RenameTestSuiteDTO reqData) 
  {
    try 
    {
      RenameTestSuiteDTO.Response result = scenService.renameTestSuite(reqData);
      return Response.ok(result, MediaType.APPLICATION_JSON).build();
    } 
    catch (Exception e) 
    {
      // The error object carries status ERROR and the text "Error: " followed by the exception
      // message, for example "Error: null" when the exception has no message.
      RenameTestSuiteDTO.Response errorResponse = 
          new RenameTestSuiteDTO.Response("ERROR", "Error: " + e.getMessage());
      return Response.ok(errorResponse, MediaType.APPLICATION_JSON).build();
    }
  }

  /**
   * Deletes the functional test described by the SaveSuiteDTO body.
   */
  @POST
  @Path("/deleteFunctionalTest")
  @Produces(MediaType.APPLICATION_JSON)
  public Response deleteFunctionalTest(SaveSuiteDTO reqData) {
    try {
      return Response.ok(scenService.deleteFunctionalTest(reqData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch (Exception e) {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }

  /**
   * Archives, unarchives, locks or unlocks a functional test according to the SaveSuiteDTO body;
   * the service decides which from the DTO.
   */
  @POST
  @Path("/manageArchiveLockFuncTest")
  @Produces(MediaType.APPLICATION_JSON)
  public Response manageArchiveLockFuncTest(SaveSuiteDTO reqData) {
    try {
      return Response.ok(scenService.manageArchiveLockFuncTest(reqData), MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
    catch (Exception e) {
      return Response.ok("Error", MediaType.APPLICATION_JSON).header("respTime", 0).build();
    }
  }
}
