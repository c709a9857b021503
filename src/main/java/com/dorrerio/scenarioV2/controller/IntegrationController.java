package com.dorrerio.scenarioV2.controller;

import com.dorrerio.scenarioV2.dto.JiraCreateRequestDTO;
import com.dorrerio.scenarioV2.dto.JiraCreateResponseDTO;
import com.dorrerio.scenarioV2.service.JiraService;
import com.dorrerio.scenarioV2.service.impl.JiraServiceImpl;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("integration")
public class IntegrationController
{
  JiraService impl = new JiraServiceImpl();

  @POST
  @Path("/jira/create")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  public Response createJiraTicket(JiraCreateRequestDTO request)
  {
    JiraCreateResponseDTO response = impl.createTicket(request);
    return Response.ok(response, MediaType.APPLICATION_JSON).build();
  }
}
