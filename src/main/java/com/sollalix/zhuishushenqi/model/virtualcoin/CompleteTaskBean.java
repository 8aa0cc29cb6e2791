/*
 * The reward reuses RedPacketRewardsBean and is null when the reply carries no data.
 */
package com.sollalix.zhuishushenqi.model.virtualcoin;

/** The server's answer to a completed task: ok and the reward it gave. */
public class CompleteTaskBean {
    private boolean ok;
    private RedPacketRewardsBean data;

    public boolean isOk() {
        return ok;
    }

    public RedPacketRewardsBean getData() {
        return data;
    }
}
