/*
 * Each Level pairs an int amount with an enable flag; data is null when the reply omits it, and a
 * missing flag reads false.
 */
package com.sollalix.zhuishushenqi.model.virtualcoin;

import java.util.List;

/** The withdraw levels (amounts) and whether each can be withdrawn now. */
public class WithdrawListBean {
    private boolean ok;
    private List<Level> data;

    public boolean isOk() {
        return ok;
    }

    public List<Level> getData() {
        return data;
    }

    public static class Level {
        private int level;
        private boolean enable;

        public int getLevel() {
            return level;
        }

        public boolean isEnable() {
            return enable;
        }
    }
}
