package com.dorrerio.scenarioV2.controller;

import com.dorrerio.jenkins.services.JenkinsService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONObject;

import pac1.Bean.jenkins.JenkinsUtilities;

@Path("cicd")
public class CiCdController
{
  @Context
  UriInfo info;

  @Context
  HttpHeaders httpHeaders;

  @POST
  @Path("/startTest")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public Response startTest(
      @HeaderParam("cavToken") String cavTokenFromHeader,
      @QueryParam("cavToken") String cavTokenFromQuery,
      Map<String, Object> testPayload) {
    try {
      JSONObject json = new JSONObject();
      if (testPayload != null) {
        json.putAll(testPayload);
      }
      // Header token takes precedence over the query parameter
      String cavToken = null;
      if (cavTokenFromHeader != null && !cavTokenFromHeader.isEmpty()) {
        cavToken = cavTokenFromHeader;
      } else if (cavTokenFromQuery != null && !cavTokenFromQuery.isEmpty()) {
        cavToken = cavTokenFromQuery;
      }
      if (cavToken != null) {
        json.put("cavToken", cavToken);
      }
      JenkinsUtilities utilsObjStart = new JenkinsUtilities();
      json = utilsObjStart.startTestForJenkinsAzure(json, "AZURE");
      return Response.ok(json.toString()).build();
    } catch (Exception e) {
      return Response.status(Response.Status.BAD_REQUEST)
          .entity("{\"error\":\"Error in Execution: " + e.getMessage() + "\"}")
          .type(MediaType.APPLICATION_JSON).build();
    }
  }

  @GET
  @Path("/checkConnectionStatus")
  @Produces(MediaType.APPLICATION_JSON)
  public Response checkConnectionStatus(@QueryParam("cavToken") String cavToken,
      @QueryParam("scenarioName") String scenarioName,
      @QueryParam("testRun") int testRun,
      @QueryParam("testmode") String testMode) {
    Map<String, Object> map = new HashMap<>();
    map.put("scenarioName", scenarioName);
    map.put("testRun", testRun);
    map.put("testMode", testMode);
    map.put("cavToken", cavToken);
    JenkinsService service = new JenkinsService();
    return Response.ok(service.checkConnectionStatusForAzureJenkins(map))
        .build();
  }

  @POST
  @Path("/getHtmlReport")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_OCTET_STREAM)
  public Response getHtmlReport(String data) {
    try {
      JsonObject jsonData =
          new JsonParser().parse(data).getAsJsonObject();
      String testRunNum =
          jsonData.has("testRun") && !jsonData.get("testRun").isJsonNull()
              ? jsonData.get("testRun").getAsString()
              : "-1";
      JenkinsService service = new JenkinsService();
      File reportFile = service.getHtmlReportFile(testRunNum);
      if (reportFile == null || !reportFile.exists()) {
        return Response.status(Response.Status.NOT_FOUND)
            .entity("{\"error\":\"Report file not found\"}")
            .type(MediaType.APPLICATION_JSON).build();
      }
      StreamingOutput stream = output -> {
        Files.copy(reportFile.toPath(), output);
        output.flush();
      };
      return Response.ok(stream).header("Content-Disposition",
          "attachment; filename=\"TestSuiteReport_TR" + testRunNum + ".html\"")
          .header(HttpHeaders.CONTENT_TYPE, MediaType.TEXT_HTML)
          .build();
    } catch (Exception e) {
      return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
          .entity("{\"error\":\"" + e.getMessage() + "\"}")
          .type(MediaType.APPLICATION_JSON).build();
    }
  }
}
