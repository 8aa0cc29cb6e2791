/*
 * Brings balances, the monthly state and a server code together in one answer. All fields except
 * vipStatus are private with getters; vipStatus is public and read directly.
 */
package com.sollalix.zhuishushenqi.model;

/** The account's balances and monthly (VIP) state. */
public class PayBalance extends Root {
    private String code;
    /**
     * The three balances are separate ints, each 0 when the answer omits it.
     */
    private int balance;
    private int voucherBalance;
    private int beanVoucherBalance;
    private boolean isMonthly;
    /** When the monthly time ends, in seconds. */
    private long monthly;
    private boolean isNewUser;
    /**
     * A long whose unit is not stated here, unlike monthly's seconds.
     */
    private long time;

    public String getCode() {
        return code;
    }

    public int getBalance() {
        return balance;
    }

    public int getVoucherBalance() {
        return voucherBalance;
    }

    public int getBeanVoucherBalance() {
        return beanVoucherBalance;
    }
    /** The VIP state, as the server words it. */
    public String vipStatus;

    /**
     * Only a flag; the end of the monthly time is read separately through getMonthly.
     */
    public boolean isMonthly() {
        return isMonthly;
    }

    public long getMonthly() {
        return monthly;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public long getTime() {
        return time;
    }
}
