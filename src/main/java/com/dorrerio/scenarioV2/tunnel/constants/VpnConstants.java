/*
 * Holds fixed strings for invoking a VPN manager command-line tool under sudo, with its connect
 * and disconnect actions, plus an environment variable name and a temp directory path.
 */
package com.dorrerio.scenarioV2.tunnel.constants;

/**
 * Constants for VPN Manager CLI integration.
 */
public final class VpnConstants {

    public static final String NS_WDIR_ENV = "NS_WDIR";
    public static final String TEMP_DIR = "webapps/netstorm/temp";

    public static final String SUDO_CMD = "sudo";
    public static final String CLI_CMD = "/home/appuser/work/bin/cav_vpnmgr";
    public static final String CLI_PY_CMD = "/home/appuser/work/bin/cav_vpnmgr";
    public static final String ACTION_CONNECT = "connect";
    public static final String ACTION_DISCONNECT = "disconnect";

    /**
     * Private so the class cannot be instantiated.
     */
    private VpnConstants() {
    }
}
