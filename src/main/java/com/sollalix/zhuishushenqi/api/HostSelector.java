/*
 * One static flag picks between ApiHosts' main and alternative hosts, and each switch flips it.
 */
package com.sollalix.zhuishushenqi.api;

import com.android.zhuishushenqi.net.ApiHosts;

/** Chooses the API host: the host setting, or its alternative after a server error. */
public class HostSelector {
    private static boolean useAltHost;

    public static String fetchHost() {
        return useAltHost ? ApiHosts.getAltHost() : ApiHosts.getHost();
    }

    /** A server error (5xx) of the current host calls for a switch. */
    public static boolean shouldSwitch(String code, String host) {
        // code is the status as text, so "503" matches and "404" does not; host must also appear
        // in the host now in use.
        return code.startsWith("5") && fetchHost().contains(host);
    }

    public static void switchHost() {
        // A toggle, so a second switch goes back to the main host.
        useAltHost = !useAltHost;
    }
}
