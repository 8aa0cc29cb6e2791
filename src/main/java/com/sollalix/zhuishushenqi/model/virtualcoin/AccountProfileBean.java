/*
 * Four read-only values from the reply; the level and strategy are plain ints with no range
 * checked here, and each value stays 0 or false when missing.
 */
package com.sollalix.zhuishushenqi.model.virtualcoin;

/** The user's welfare profile: level, red-packet strategy and whether float layers are on. */
public class AccountProfileBean {
    private boolean ok;
    private int flsLevel;
    private int strategyNum;
    private boolean floatLayer;

    public boolean isOk() {
        return ok;
    }

    public int getFlsLevel() {
        return flsLevel;
    }

    public int getStrategyNum() {
        return strategyNum;
    }

    public boolean isFloatLayer() {
        return floatLayer;
    }
}
