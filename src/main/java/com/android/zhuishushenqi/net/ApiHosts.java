package com.android.zhuishushenqi.net;

/**
 * The app's server host: the one setting every host getter reads. It is the system property
 * {@code reader.host}, by default this machine.
 */
public class ApiHosts {
    public static final String HOST_PROPERTY = "reader.host";
    private static final String DEFAULT_HOST = "http://localhost:8080";

    public static String getHost() {
        // The property is read on every call, so a change affects only clients built afterwards.
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    /**
     * Always returns the same host as getHost.
     */
    public static String getAltHost() {
        return getHost();
    }
}
