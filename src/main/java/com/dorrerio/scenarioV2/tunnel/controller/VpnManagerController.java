/*
 * Exposes tunnel and template operations as JAX-RS endpoints under api/vpn; each endpoint logs its
 * inputs to standard output, calls a tunnel or template service, and reshapes the returned map
 * through normalize. normalize builds an ordered envelope of status, command, message and one
 * payload key. That key is output, json or schema, chosen per endpoint. normalizePayload,
 * toPlainMap and toPlainList then recurse through the payload so it ends up as strings, numbers,
 * booleans, string-keyed maps and lists. Each endpoint catches any exception and returns
 * errorResponse's envelope instead. Most endpoints answer HTTP 200 even on failure; only
 * deleteTunnel and tunnelAction choose 400 or 500, by scanning the message text.
 */
package com.dorrerio.scenarioV2.tunnel.controller;

import com.dorrerio.scenarioV2.tunnel.service.TemplateService;
import com.dorrerio.scenarioV2.tunnel.service.TunnelService;
import com.dorrerio.scenarioV2.tunnel.service.impl.TemplateServiceImpl;
import com.dorrerio.scenarioV2.tunnel.service.impl.TunnelServiceImpl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("api/vpn")
public class VpnManagerController {
        /**
         * Used only inside catch blocks to record stack traces; routine request tracing goes
         * through sop instead.
         */
        private static final Logger log = LogManager.getLogger(VpnManagerController.class);
        /**
         * One Gson instance is shared by every request; normalizePayload uses it both to parse
         * JSON-looking text and to round-trip arbitrary objects into generic maps and lists.
         */
        private static final Gson GSON = new Gson();

        /**
         * Every tunnel endpoint delegates to this service, and every template endpoint delegates
         * to templateService below; both are created along with the controller.
         */
        private final TunnelService tunnelService = new TunnelServiceImpl();
        private final TemplateService templateService = new TemplateServiceImpl();

        /**
         * Writes straight to standard output with a fixed prefix, so these traces bypass log4j and
         * ignore its configured levels.
         */
        private void sop(String message) {
                System.out.println("[VPN-API] " + message);
        }

        @POST
        @Path("/tunnels/create")
        @Consumes(MediaType.APPLICATION_JSON)
        @Produces(MediaType.APPLICATION_JSON)
        public Response createTunnel(@QueryParam("tunnelName") String tunnelName,
                        @QueryParam("mode") String mode,
                        String jsonPayload) {
                try {
                        // Only the payload length is traced, not the body; a missing body is
                        // reported as length 0.
                        sop("createTunnel request tunnelName=" + tunnelName + ", mode=" + mode
                                        + ", payloadLen=" + (jsonPayload == null ? 0 : jsonPayload.length()));
                        // The service result must be a non-null map, because normalize reads from
                        // it at once; a null result throws inside the try and ends in the error
                        // envelope.
                        Map<String, Object> response = tunnelService.createTunnel(tunnelName, mode, jsonPayload);
                        return Response.ok(normalize(response, "output"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        // The failure envelope is still sent with HTTP 200, so callers must
                        // inspect the status field rather than the HTTP code.
                        log.error("Error in createTunnel API", e);
                        return Response
                                        .ok(errorResponse("Failed to create tunnel", null, "output"),
                                                        MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        @POST
        @Path("/tunnels/update")
        @Consumes(MediaType.APPLICATION_JSON)
        @Produces(MediaType.APPLICATION_JSON)
        public Response updateTunnel(@QueryParam("tunnelName") String tunnelName,
                        @QueryParam("mode") String mode,
                        @QueryParam("isTemplate") Boolean isTemplate,
                        String jsonPayload) {
                try {
                        sop("updateTunnel request tunnelName=" + tunnelName + ", mode=" + mode
                                        + ", payloadLen=" + (jsonPayload == null ? 0 : jsonPayload.length())
                                        + ", isTemplate=" + isTemplate);
                        // Boolean.TRUE.equals folds an absent parameter (null) and an explicit
                        // false into false; only isTemplate=true reaches the service as true.
                        Map<String, Object> response = tunnelService.updateTunnel(tunnelName, mode, jsonPayload,
                                        Boolean.TRUE.equals(isTemplate));
                        return Response.ok(normalize(response, "output"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in updateTunnel API", e);
                        return Response
                                        .ok(errorResponse("Failed to update tunnel", null, "output"),
                                                        MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        @GET
        @Path("/tunnels/fetch")
        @Produces(MediaType.APPLICATION_JSON)
        public Response fetchTunnel(@QueryParam("tunnelName") String tunnelName,
                        @QueryParam("isTemplate") Boolean isTemplate) {
                try {
                        sop("fetchTunnel request tunnelName=" + tunnelName + ", isTemplate=" + isTemplate);
                        Map<String, Object> response = tunnelService.fetchTunnel(tunnelName, Boolean.TRUE.equals(isTemplate));
                        // Fetch results are placed under the json key rather than output, so
                        // clients of this endpoint read a different field.
                        return Response.ok(normalize(response, "json"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in fetchTunnel API", e);
                        return Response
                                        .ok(errorResponse("Failed to fetch tunnel", null, "json"), MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        @GET
        @Path("/tunnels/delete")
        @Produces(MediaType.APPLICATION_JSON)
        public Response deleteTunnel(@QueryParam("tunnelName") String tunnelName) {
                try {
                        sop("deleteTunnel request tunnelName=" + tunnelName);
                        Map<String, Object> response = tunnelService.deleteTunnel(tunnelName);
                        // The success check runs on the normalized map, so a service result with
                        // no status has already become "error" and falls through to the failure
                        // mapping.
                        Map<String, Object> normalized = normalize(response, "output");
                        String status = String.valueOf(normalized.get("status"));
                        // The comparison ignores case, so "SUCCESS" or "Success" from the service
                        // also yields HTTP 200.
                        if ("success".equalsIgnoreCase(status)) {
                                return Response.ok(normalized, MediaType.APPLICATION_JSON).build();
                        }
                        // String.valueOf turns a missing message into the text "null", which
                        // matches none of the phrases below and therefore leads to a 500.
                        String message = String.valueOf(normalized.get("message"));
                        // The phrase matching is case-sensitive. For example, "Tunnel name is
                        // required" gives 400, "Tunnel Not Found" gives 500 because of its
                        // capitals, and "Command failed" gives 500.
                        boolean badRequest = message != null && (message.contains("required") || message.contains("not found")
                                        || message.contains("does not exist"));
                        return Response.status(badRequest ? Response.Status.BAD_REQUEST : Response.Status.INTERNAL_SERVER_ERROR)
                                        .entity(normalized).type(MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in deleteTunnel API", e);
                        // Unlike most endpoints here, an exception in this endpoint produces a
                        // real HTTP 500 rather than a 200 carrying an error envelope.
                        return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                                        .entity(errorResponse("Failed to delete tunnel", null, "output"))
                                        .type(MediaType.APPLICATION_JSON).build();
                }
        }

        @GET
        @Path("/tunnels/action")
        @Produces(MediaType.APPLICATION_JSON)
        public Response tunnelAction(@QueryParam("action") String action,
                        @QueryParam("target") String target,
                        @QueryParam("rate") @DefaultValue("0") int rate,
                        @QueryParam("jobs") @DefaultValue("0") int jobs) {
                try {
                        sop("tunnelAction request action=" + action + ", target=" + target + ", rate=" + rate + ", jobs=" + jobs);
                        // Zero and negative values, including the default 0, become null, so the
                        // service sees the value as not given. For example, rate=10 passes 10,
                        // while rate=-3 passes null, and so does an omitted rate.
                        Integer rateVal = rate > 0 ? Integer.valueOf(rate) : null;
                        Integer jobsVal = jobs > 0 ? Integer.valueOf(jobs) : null;
                        Map<String, Object> response = tunnelService.tunnelAction(action, target, rateVal, jobsVal);
                        Map<String, Object> normalized = normalize(response, "output");
                        String status = String.valueOf(normalized.get("status"));
                        if ("success".equalsIgnoreCase(status)) {
                                return Response.ok(normalized, MediaType.APPLICATION_JSON).build();
                        }
                        String message = String.valueOf(normalized.get("message"));
                        // Only these two phrases count as client errors; any other non-success
                        // message, including the "null" text produced for a missing message, maps
                        // to HTTP 500.
                        boolean badRequest = message != null && (message.contains("required") || message.contains("Unsupported action"));
                        return Response.status(badRequest ? Response.Status.BAD_REQUEST : Response.Status.INTERNAL_SERVER_ERROR)
                                        .entity(normalized).type(MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in tunnelAction API", e);
                        return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                                        .entity(errorResponse("Failed to execute tunnel action", null, "output"))
                                        .type(MediaType.APPLICATION_JSON).build();
                }
        }

        @GET
        @Path("/tunnels")
        @Produces(MediaType.APPLICATION_JSON)
        public Response listTunnels(@QueryParam("mode") String mode,
                        @QueryParam("status") String status,
                        @QueryParam("csv") @DefaultValue("false") boolean csv) {
                try {
                        sop("listTunnels request mode=" + mode + ", status=" + status + ", csv=" + csv);
                        Map<String, Object> response = tunnelService.listTunnels(mode, status, csv);
                        // The raw output is looked at only to trace its runtime class; normalize
                        // still receives the untouched service map.
                        Object output = response.get("output");
                        sop("listTunnels service output class=" + (output == null ? "null" : output.getClass().getName()));
                        return Response.ok(normalize(response, "output"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in listTunnels API", e);
                        return Response
                                        .ok(errorResponse("Failed to list tunnels", null, "output"), MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        @GET
        @Path("/tunnels/logs")
        @Produces(MediaType.APPLICATION_JSON)
        public Response tunnelLogs(@QueryParam("target") String target,
                        @QueryParam("lines") @DefaultValue("0") int lines) {
                try {
                        sop("tunnelLogs request target=" + target + ", lines=" + lines);
                        // Follows the same rule as rate and jobs: lines=0 or any negative value
                        // becomes null, so the service applies its own choice.
                        Integer linesVal = lines > 0 ? Integer.valueOf(lines) : null;
                        Map<String, Object> response = tunnelService.tunnelLogs(target, linesVal);
                        return Response.ok(normalize(response, "output"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in tunnelLogs API", e);
                        return Response.ok(errorResponse("Failed to fetch tunnel logs", null, "output"), MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        @GET
        @Path("/tunnels/schema")
        @Produces(MediaType.APPLICATION_JSON)
        public Response getSchema(@QueryParam("mode") String mode,
                        @QueryParam("isTemplate") Boolean isTemplate) {
                try {
                        sop("getSchema request mode=" + mode + ", isTemplate=" + isTemplate);
                        Map<String, Object> response = tunnelService.getSchema(mode, Boolean.TRUE.equals(isTemplate));
                        // The schema result goes under the schema key; normalize will substitute
                        // an empty string if the service supplied none.
                        return Response.ok(normalize(response, "schema"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in getSchema API", e);
                        return Response.ok(errorResponse("Failed to fetch schema", null, "schema"), MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        @POST
        @Path("/templates/create")
        @Produces(MediaType.APPLICATION_JSON)
        public Response createTemplate(@QueryParam("n") String name,
                        @QueryParam("templateName") String templateName) {
                try {
                        // The name parameter is bound from the query key n, while templateName
                        // comes from its own key.
                        sop("createTemplate request n=" + name + ", templateName=" + "=====" + templateName);
                        Map<String, Object> response = templateService.createTemplate(name, templateName);
                        return Response.ok(normalize(response, "output"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in createTemplate API", e);
                        return Response
                                        .ok(errorResponse("Failed to create template", null, "output"),
                                                        MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        @GET
        @Path("/templates/fetch")
        @Produces(MediaType.APPLICATION_JSON)
        public Response fetchTemplate(@QueryParam("templateName") String templateName) {
                try {
                        sop("fetchTemplate request templateName=" + templateName);
                        Map<String, Object> response = templateService.fetchTemplate(templateName);
                        // Like fetchTunnel, this endpoint puts its result under json, keeping the
                        // same response shape for fetched tunnels and templates.
                        return Response.ok(normalize(response, "json"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in fetchTemplate API", e);
                        return Response.ok(errorResponse("Failed to fetch template", null, "json"), MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        @GET
        @Path("/templates/delete")
        @Produces(MediaType.APPLICATION_JSON)
        public Response deleteTemplate(@QueryParam("target") String target) {
                try {
                        sop("deleteTemplate request target=" + target);
                        Map<String, Object> response = templateService.deleteTemplate(target);
                        // Template deletion failures return HTTP 200 with status error, unlike
                        // deleteTunnel, which picks a 400 or 500 status.
                        return Response.ok(normalize(response, "output"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in deleteTemplate API", e);
                        return Response
                                        .ok(errorResponse("Failed to delete template", null, "output"),
                                                        MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        @GET
        @Path("/templates")
        @Produces(MediaType.APPLICATION_JSON)
        public Response listTemplates(@QueryParam("csv") @DefaultValue("false") boolean csv) {
                try {
                        sop("listTemplates request csv=" + csv);
                        // With csv omitted, the JAX-RS default of false is passed to the service.
                        Map<String, Object> response = templateService.listTemplates(csv);
                        return Response.ok(normalize(response, "output"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in listTemplates API", e);
                        return Response
                                        .ok(errorResponse("Failed to list templates", null, "output"), MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        @GET
        @Path("/templates/algs")
        @Produces(MediaType.APPLICATION_JSON)
        public Response listTemplateAlgorithms() {
                try {
                        sop("listTemplateAlgorithms request");
                        Map<String, Object> response = templateService.listAlgorithms();
                        return Response.ok(normalize(response, "output"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in listTemplateAlgorithms API", e);
                        return Response
                                        .ok(errorResponse("Failed to list vpn algorithms", null, "output"),
                                                        MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        @GET
        @Path("/templates/createFromTemplate")
        @Produces(MediaType.APPLICATION_JSON)
        public Response createFromTemplate(@QueryParam("template") String template,
                        @QueryParam("csvPath") String csvPath) {

                // The public endpoint only traces and delegates; together with the helper, one
                // request prints two unprefixed lines and one sop line.
                System.out.println("Received createFromTemplate request with template in API=" + template + " and csvPath=" + csvPath);
                return handleCreateFromTemplate(template, csvPath);
        }

        /**
         * Holds the try/catch for createFromTemplate so that any service exception becomes the
         * standard error envelope under output.
         */
        private Response handleCreateFromTemplate(String template, String csvPath) {
                try {
                        System.out.println("Received createFromTemplate request with template=" + template + " and csvPath=" + csvPath);
                        sop("createFromTemplate request template=" + template + ", csvPath=" + csvPath);
                        Map<String, Object> response = templateService.createFromTemplate(template, csvPath);
                        // Status and message are traced from the raw service map before
                        // normalization, so absent values show up here as null rather than the
                        // defaults.
                        sop("createFromTemplate response status=" + response.get("status") + ", message=" + response.get("message"));
                        return Response.ok(normalize(response, "output"), MediaType.APPLICATION_JSON).build();
                } catch (Exception e) {
                        log.error("Error in createFromTemplate API", e);
                        return Response
                                        .ok(errorResponse("Failed to create tunnel from template", null, "output"),
                                                        MediaType.APPLICATION_JSON)
                                        .build();
                }
        }

        /**
         * Copies status, command and message from the raw map, defaulting them to "error", "" and
         * "", then adds the single payload entry named by payloadKey after converting it with
         * normalizePayload. Any other keys in raw are dropped.
         */
        private Map<String, Object> normalize(Map<String, Object> raw, String payloadKey) {
                // A null raw map throws here on its first get, and the exception propagates to the
                // calling endpoint's catch block.
                sop("normalize start payloadKey=" + payloadKey + ", rawStatus=" + raw.get("status")
                                + ", rawCommand=" + raw.get("command"));
                // A LinkedHashMap keeps the insertion order, so the serialized JSON always lists
                // status, command and message before the payload.
                LinkedHashMap<String, Object> normalized = new LinkedHashMap<String, Object>();
                // A missing status becomes "error", so a service reply without one is treated as a
                // failure by the status checks in deleteTunnel and tunnelAction.
                normalized.put("status", valueOrDefault(raw.get("status"), "error"));
                normalized.put("command", valueOrDefault(raw.get("command"), ""));
                normalized.put("message", valueOrDefault(raw.get("message"), ""));
                Object payload = raw.get(payloadKey);
                sop("normalize payload before class=" + (payload == null ? "null" : payload.getClass().getName())
                                + ", value=" + String.valueOf(payload));
                // Each of the three payload keys used by the endpoints turns a missing payload
                // into an empty string; any other key would leave null in place, which
                // normalizePayload returns unchanged.
                if (payload == null && "output".equals(payloadKey)) {
                        payload = "";
                }
                if (payload == null && "json".equals(payloadKey)) {
                        payload = "";
                }
                if (payload == null && "schema".equals(payloadKey)) {
                        payload = "";
                }
                Object normalizedPayload = normalizePayload(payload);
                sop("normalize payload after class=" + (normalizedPayload == null ? "null" : normalizedPayload.getClass().getName())
                                + ", value=" + String.valueOf(normalizedPayload));
                normalized.put(payloadKey, normalizedPayload);
                return normalized;
        }

        @SuppressWarnings("unchecked")
        private Object normalizePayload(Object payload) {
                if (payload == null) {
                        return null;
                }

                // Strings are returned untouched even when they contain JSON text, so a service
                // output of "{\"a\":1}" stays a string rather than becoming an object.
                if (payload instanceof String || payload instanceof Number || payload instanceof Boolean) {
                        return payload;
                }

                // The unchecked cast accepts keys of any type, because toPlainMap converts every
                // key to a string.
                if (payload instanceof Map) {
                        Map<Object, Object> mapPayload = (Map<Object, Object>) payload;
                        return toPlainMap(mapPayload);
                }

                if (payload instanceof List) {
                        List<Object> listPayload = (List<Object>) payload;
                        return toPlainList(listPayload);
                }

                // This step is reached only for types that are not scalars, maps or lists, for
                // example a StringBuilder holding "[1,2]". Its toString text is tested to see
                // whether it looks like JSON.
                String asText = String.valueOf(payload);
                if (asText != null) {
                        String t = asText.trim();
                        // Both the first and last characters must match after trimming. "{...}"
                        // and "[...]" qualify, while "{a" or "x[1]" do not and fall through to the
                        // Gson round trip.
                        if ((t.startsWith("{") && t.endsWith("}")) || (t.startsWith("[") && t.endsWith("]"))) {
                                try {
                                        // The parsed tree is fed back through normalizePayload, so
                                        // Gson's maps and lists are rebuilt as LinkedHashMap and
                                        // ArrayList; if parsing fails, the catch lets control
                                        // reach the round trip below.
                                        return normalizePayload(GSON.fromJson(t, Object.class));
                                } catch (Exception ignore) {
                                        // keep fallback
                                }
                        }
                }

                try {
                        // As a last resort, the object is serialized with Gson and parsed back as
                        // a generic Object, which turns its fields into a map. Numbers come back
                        // as Double under Gson's default mapping, so an int field 5 appears as
                        // 5.0.
                        return GSON.fromJson(GSON.toJson(payload), Object.class);
                } catch (Exception e) {
                        // If Gson cannot serialize the object, it is returned as is, leaving its
                        // rendering to whatever JSON provider writes the response.
                        return payload;
                }
        }

        /**
         * Keys are stringified, and a null key becomes "". Keys whose text is equal collide, and
         * the later entry in iteration order wins. For example, Integer 1 followed by "1" leaves
         * one key "1" holding the second value.
         */
        private Map<String, Object> toPlainMap(Map<Object, Object> input) {
                // A LinkedHashMap keeps the input map's iteration order in the output.
                LinkedHashMap<String, Object> out = new LinkedHashMap<String, Object>();
                for (Map.Entry<Object, Object> e : input.entrySet()) {
                        String key = e.getKey() == null ? "" : String.valueOf(e.getKey());
                        out.put(key, normalizePayload(e.getValue()));
                }
                return out;
        }

        /**
         * Preserves the order and size of the list; null elements stay null, because
         * normalizePayload returns null for them.
         */
        private List<Object> toPlainList(List<Object> input) {
                ArrayList<Object> out = new ArrayList<Object>();
                for (Object v : input) {
                        out.add(normalizePayload(v));
                }
                return out;
        }

        /**
         * Converts a value to text for the envelope fields; the second check also covers a
         * toString that returns null, which then yields the default.
         */
        private String valueOrDefault(Object value, String defaultValue) {
                if (value == null)
                        return defaultValue;
                String str = String.valueOf(value);
                return str == null ? defaultValue : str;
        }

        /**
         * Builds the failure envelope used by the catch blocks. Its payload is always an empty
         * string, and a null command becomes "".
         */
        private Map<String, Object> errorResponse(String message, String command, String payloadKey) {
                // Unlike normalize, this uses a plain HashMap, so the key order in an error
                // response is not fixed.
                HashMap<String, Object> response = new HashMap<String, Object>();
                response.put("status", "error");
                response.put("command", command == null ? "" : command);
                response.put("message", message);
                response.put(payloadKey, "");
                return response;
        }
}
