// Stand-in for the bianxianmao ad SDK's entry, which no registry serves: init records the app id
// and counts the starts; no ad is shown.
package com.bianxianmao.sdk.manager;

import android.content.Context;

public class BDManager {
    private static final BDManager INSTANCE = new BDManager();
    private String appId;
    private int initCount;

    public static BDManager getStance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
        initCount++;
    }

    public int getInitCount() {
        return initCount;
    }
}
