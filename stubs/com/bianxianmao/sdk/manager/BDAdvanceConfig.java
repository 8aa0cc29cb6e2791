// Stand-in for the bianxianmao ad SDK's settings, which no registry serves: it keeps the settings
// it is given; no ad is shown.
package com.bianxianmao.sdk.manager;

public class BDAdvanceConfig {
    private static final BDAdvanceConfig INSTANCE = new BDAdvanceConfig();
    private String appName;
    private boolean debug;
    private boolean audit;

    public static BDAdvanceConfig getInstance() {
        return INSTANCE;
    }

    public BDAdvanceConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public BDAdvanceConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void enableAudit(boolean audit) {
        this.audit = audit;
    }
}
