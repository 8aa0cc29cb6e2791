package com.android.zhuishushenqi.core.readtime;

import com.sollalix.zhuishushenqi.util.Logger;

/** The user's reading time. The cloud sync request is not in this build, so syncs are logged. */
public class ReadTimeManager {
    private static final ReadTimeManager INSTANCE = new ReadTimeManager();

    public static ReadTimeManager getInstance() {
        return INSTANCE;
    }

    public void syncFromCloud(boolean force, boolean afterLogin) {
        Logger.info("ReadTimeManager", "sync from cloud");
    }

    public void refresh() {
        Logger.info("ReadTimeManager", "refresh");
    }
}
