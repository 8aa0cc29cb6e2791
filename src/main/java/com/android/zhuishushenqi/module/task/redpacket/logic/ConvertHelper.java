package com.android.zhuishushenqi.module.task.redpacket.logic;

/** The red-packet convert (withdraw) state. */
public class ConvertHelper {
    private static final ConvertHelper INSTANCE = new ConvertHelper();

    public static ConvertHelper getInstance() {
        return INSTANCE;
    }

    /** Runs the action once the convert state is ready; nothing loads it in this build, so at once. */
    public void runWhenReady(Runnable action) {
        action.run();
    }
}
