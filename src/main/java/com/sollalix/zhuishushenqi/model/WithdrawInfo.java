/*
 * Has public fields only; level is an int that stays 0 unless set, and the others are strings.
 */
package com.sollalix.zhuishushenqi.model;

/** A withdrawal request: the level (amount) to withdraw and where to. */
public class WithdrawInfo {
    public String appName;
    public String packageName;
    public String extData;
    public String token;
    public int level;
    public String withdrawType;
}
