// Temporary bridge, not outside code: what LoginHelper calls on RedPacketTaskHelper after a login,
// while the first-commit RedPacketTaskHelper.kt (src/main/java) stays in the exclusion list until the
// red-packet issue joins it. That issue deletes this file (the compilers report the duplicate class).
package com.android.zhuishushenqi.module.task.redpacket.logic;

import com.sollalix.zhuishushenqi.util.Logger;

public class RedPacketTaskHelper {
    public static final RedPacketTaskHelper INSTANCE = new RedPacketTaskHelper();

    /** No red-packet tasks until the red-packet issue joins them. */
    public void requestTaskInfo() {
        Logger.info("RedPacketTaskHelper", "task info after login");
    }

    public void requestRedPacketInfo() {
        Logger.info("RedPacketTaskHelper", "red packet info after login");
    }
}
