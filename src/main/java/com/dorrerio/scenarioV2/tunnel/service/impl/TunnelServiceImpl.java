package com.dorrerio.scenarioV2.tunnel.service.impl;

import com.dorrerio.scenarioV2.tunnel.constants.VpnConstants;
import com.dorrerio.scenarioV2.tunnel.service.TunnelService;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import pac1.Bean.CmdExec;
import pac1.Bean.Log;

/**
 * Tunnels of the VPN manager, run through its CLI (sudo cav_vpnmgr … --json) like TemplateServiceImpl does.
 */
public class TunnelServiceImpl implements TunnelService {
    private static final String CLASS_NAME = "TunnelServiceImpl";
    private static final Gson GSON = new Gson();

    @Override
    public Map<String, Object> createTunnel(String name, String mode, String params) {
        if (isBlank(name)) {
            return error("tunnelName is required");
        }
        return executeCommand("create", name.trim(), modeArg(mode), paramsArg(name, params), "--json");
    }

    @Override
    public Map<String, Object> updateTunnel(String name, String mode, String params, boolean isTemplate) {
        if (isBlank(name)) {
            return error("tunnelName is required");
        }
        return executeCommand("update", name.trim(), modeArg(mode), paramsArg(name, params),
                isTemplate ? "--template" : null, "--json");
    }

    @Override
    public Map<String, Object> fetchTunnel(String name, boolean isTemplate) {
        if (isBlank(name)) {
            return error("tunnelName is required");
        }
        HashMap<String, Object> response = executeCommand("export-json", name.trim(), isTemplate ? "--template" : null, "--json");
        response.put("json", response.get("output"));
        return response;
    }

    @Override
    public Map<String, Object> deleteTunnel(String target) {
        if (isBlank(target)) {
            return error("tunnelName is required");
        }
        return executeCommand("delete", target.trim(), "--json");
    }

    @Override
    public Map<String, Object> tunnelAction(String action, String tunnelName, Integer rate, Integer jobs) {
        if (isBlank(action) || isBlank(tunnelName)) {
            return error("action and target are required");
        }
        if (!VpnConstants.ACTION_CONNECT.equals(action) && !VpnConstants.ACTION_DISCONNECT.equals(action)) {
            return error("Unsupported action: " + action);
        }
        return executeCommand(action, tunnelName.trim(), rate == null ? null : Arrays.asList("--rate", String.valueOf(rate)),
                jobs == null ? null : Arrays.asList("--jobs", String.valueOf(jobs)), "--json");
    }

    @Override
    public Map<String, Object> listTunnels(String mode, String status, boolean csv) {
        return executeCommand("list", modeArg(mode), isBlank(status) ? null : Arrays.asList("--status", status.trim()),
                csv ? "--csv" : "--json");
    }

    @Override
    public Map<String, Object> tunnelLogs(String targetName, Integer lines) {
        if (isBlank(targetName)) {
            return error("target is required");
        }
        return executeCommand("logs", targetName.trim(), lines == null ? null : Arrays.asList("--lines", String.valueOf(lines)), "--json");
    }

    @Override
    public Map<String, Object> getSchema(String mode, boolean isTemplate) {
        HashMap<String, Object> response = executeCommand("schema", modeArg(mode), isTemplate ? "--template" : null, "--json");
        response.put("schema", response.get("output"));
        return response;
    }

    private List<String> modeArg(String mode) {
        return isBlank(mode) ? null : Arrays.asList("--mode", mode.trim());
    }

    // The JSON parameters go to the CLI as a file under $NS_WDIR/webapps/netstorm/temp
    private List<String> paramsArg(String name, String params) {
        if (isBlank(params)) {
            return null;
        }
        try {
            String workDir = System.getenv(VpnConstants.NS_WDIR_ENV);
            File file = new File(workDir + "/" + VpnConstants.TEMP_DIR, "vpn_" + new File(name.trim()).getName() + "_" + System.nanoTime() + ".json");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), params.getBytes(StandardCharsets.UTF_8));
            return Arrays.asList("--file", file.getAbsolutePath());
        } catch (Exception e) {
            Log.stackTraceLog(CLASS_NAME, "paramsArg", "", "", "Cannot write tunnel parameters", e);
            return null;
        }
    }

    // Each part is one argument, a list of arguments, or null for none; they reach the CLI as they are, with no shell between
    @SuppressWarnings("unchecked")
    private HashMap<String, Object> executeCommand(Object... parts) {
        HashMap<String, Object> response = new HashMap<>();
        Vector<String> vecCmdOut = new Vector<>();
        List<String> args = new ArrayList<>(Arrays.asList(VpnConstants.CLI_CMD));
        for (Object part : parts) {
            if (part instanceof List) {
                args.addAll((List<String>) part);
            } else if (part != null) {
                args.add((String) part);
            }
        }
        String command = VpnConstants.SUDO_CMD + " " + String.join(" ", args);
        boolean succeeded = new CmdExec().getResultByCommand(vecCmdOut, VpnConstants.SUDO_CMD, args.toArray(new String[0]), 1, "dorrerio", "root");
        String outputText = String.join(System.lineSeparator(), vecCmdOut);
        response.put("command", command);
        int start = outputText.indexOf('{');
        int end = outputText.lastIndexOf('}');
        Map<String, Object> toolJson = null;
        if (start >= 0 && end > start) {
            try {
                toolJson = GSON.fromJson(outputText.substring(start, end + 1), Map.class);
            } catch (Exception e) {
                toolJson = null;
            }
        }
        if (toolJson != null) {
            String toolStatus = String.valueOf(toolJson.get("status"));
            response.put("status", "ok".equalsIgnoreCase(toolStatus) || "success".equalsIgnoreCase(toolStatus) ? "success" : "error");
            response.put("message", toolJson.get("message") == null ? "" : String.valueOf(toolJson.get("message")));
            response.put("output", toolJson);
        } else {
            response.put("status", succeeded ? "success" : "error");
            response.put("message", succeeded ? "" : (outputText.isEmpty() ? "Command execution failed" : vecCmdOut.firstElement()));
            response.put("output", outputText);
        }
        Log.debugLogAlways(CLASS_NAME, "executeCommand", "", "", "command=" + command + ", status=" + response.get("status"));
        return response;
    }

    private HashMap<String, Object> error(String message) {
        HashMap<String, Object> response = new HashMap<>();
        response.put("status", "error");
        response.put("message", message);
        return response;
    }

    private boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
