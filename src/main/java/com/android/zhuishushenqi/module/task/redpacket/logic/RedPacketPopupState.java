package com.android.zhuishushenqi.module.task.redpacket.logic;

/** Whether a red-packet popup is showing; a login starts afresh. */
public class RedPacketPopupState {
    private static boolean popupShowing;

    public static void reset() {
        popupShowing = false;
    }
}
