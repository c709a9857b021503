package com.dorrerio.scenarioV2.controller;

import com.dorrerio.interceptors.Compress;
import com.dorrerio.scenarioV2.dto.ShareTestPayload;
import com.dorrerio.scenarioV2.dto.ShareTestResponse;
import com.dorrerio.scenarioV2.service.ShareTestService;
import com.dorrerio.scenarioV2.service.impl.ShareTestServiceImpl;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

@Path("share")
public class ShareTestController
{
  @Context
  UriInfo info;
  @Context
  HttpHeaders httpHeaders;

  ShareTestService shareTestService = new ShareTestServiceImpl();

  @POST
  @Compress
  @Path("/importTestAsset")
  @Produces(MediaType.APPLICATION_JSON)
  public List<ShareTestResponse> importTestAsset(List<ShareTestPayload> payloads)
  {
    return shareTestService.importTestAsset(payloads);
  }
}
