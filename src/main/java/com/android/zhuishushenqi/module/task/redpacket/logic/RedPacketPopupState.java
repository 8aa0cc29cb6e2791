/*
 * Holds one static flag that the shared instance reads and the static reset clears, so every
 * caller sees the same value.
 */
package com.android.zhuishushenqi.module.task.redpacket.logic;

/** Whether a red-packet popup is showing; a login starts afresh. */
public class RedPacketPopupState {
    public static final RedPacketPopupState instance = new RedPacketPopupState();
    /**
     * Static, so it starts false and stays false after reset no matter which instance is used.
     */
    private static boolean popupShowing;

    public boolean isPopupShowing() {
        return popupShowing;
    }

    public static void reset() {
        popupShowing = false;
    }
}
