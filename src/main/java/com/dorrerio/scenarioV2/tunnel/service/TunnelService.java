package com.dorrerio.scenarioV2.tunnel.service;

import java.util.Map;

/**
 * Tunnel operations addressed by name; every method reports its outcome as a result map instead of
 * a typed value.
 */
public interface TunnelService {
    Map<String, Object> createTunnel(String name, String mode, String params);
    Map<String, Object> updateTunnel(String name, String mode, String params, boolean isTemplate);
    Map<String, Object> fetchTunnel(String name, boolean isTemplate);
    Map<String, Object> deleteTunnel(String target);
    Map<String, Object> tunnelAction(String action, String tunnelName, Integer rate, Integer jobs);
    Map<String, Object> listTunnels(String mode, String status, boolean csv);
    Map<String, Object> tunnelLogs(String targetName, Integer lines);
    Map<String, Object> getSchema(String mode, boolean isTemplate);
}
