/*
 * Returns one fixed channel string for the promoter, the channel name, the APK channel and the
 * channel id; only the manufacturer comes from the device's Build data.
 */
package com.sollalix.zhuishushenqi.channel;

import android.os.Build;

/** The distribution channel this build reports to the server. */
public class ChannelInfo {
    private static final String CHANNEL = "official";

    public static String getPromoterId() {
        return CHANNEL;
    }

    public static String getChannelName() {
        return CHANNEL;
    }

    public static String getApkChannel() {
        return CHANNEL;
    }

    public static String getChannelId() {
        return CHANNEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
