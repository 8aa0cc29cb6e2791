package com.android.zhuishushenqi.common.launch;

/**
 * State of a deep link that opened the app.
 */
public class DeepLinkTracker {
    /** Set while a deep link waits to be handled; the reader opened under it is closed. */
    public static boolean pending;

    /**
     * After a login: a deep link that waited for it would be opened now. No link's target is kept in
     * this build (only the flag above), so none is opened.
     */
    public static void handlePendingLink() {
    }
}
