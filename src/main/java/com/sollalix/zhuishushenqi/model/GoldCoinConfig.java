/*
 * Exposes one string, presentTag, read as is; it is null when the answer lacks it.
 */
package com.sollalix.zhuishushenqi.model;

/** The gold-coin settings of the app: the tag the recharge page shows for what a recharge gives. */
public class GoldCoinConfig extends Root {
    private String presentTag;

    public String getPresentTag() {
        return presentTag;
    }
}
