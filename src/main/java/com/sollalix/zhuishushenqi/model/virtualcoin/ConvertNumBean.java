/*
 * Built through one eight-argument constructor, with getters for cash and status only.
 */
package com.sollalix.zhuishushenqi.model.virtualcoin;

/** The user's withdraw state: the cash (yuan) that can be withdrawn now; status -1: unknown. */
public class ConvertNumBean {
    private int cash;
    private int status;
    private int coin;
    private int withdrawCount;
    private int readMinutes;
    private int level;
    private int strategy;
    private String tips;

    /**
     * Several arguments share the int type, so their order must match the parameter list exactly:
     * cash first, then status, coin, withdrawCount, readMinutes, level and strategy.
     */
    public ConvertNumBean(int cash, int status, int coin, int withdrawCount, int readMinutes, int level, int strategy, String tips) {
        this.cash = cash;
        this.status = status;
        this.coin = coin;
        this.withdrawCount = withdrawCount;
        this.readMinutes = readMinutes;
        this.level = level;
        this.strategy = strategy;
        this.tips = tips;
    }

    public int getCash() {
        return cash;
    }

    public int getStatus() {
        return status;
    }
}
