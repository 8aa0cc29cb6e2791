/*
 * The amount is kept as a string, so any arithmetic on it needs parsing first; both fields are
 * read-only.
 */
package com.sollalix.zhuishushenqi.model.virtualcoin;

/** A red-packet reward: what it is for and its amount. */
public class RedPacketRewardsBean {
    private String title;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }
}
