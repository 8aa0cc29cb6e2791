package com.sollalix.zhuishushenqi.util;

/**
 * Which server set the app talks to: 0, the one the host setting (ApiHosts) names.
 */
public class UrlConfig {
    public static int hostMode;
}
