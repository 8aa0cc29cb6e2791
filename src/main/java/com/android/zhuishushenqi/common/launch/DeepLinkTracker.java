package com.android.zhuishushenqi.common.launch;

/**
 * State of a deep link that opened the app.
 */
public class DeepLinkTracker {
    /** Set while a deep link waits to be handled; the reader opened under it is closed. */
    public static boolean pending;
}
