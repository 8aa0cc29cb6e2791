/*
 * Returns the bought chapter's order and key, the currency and vouchers spent, and msg and code
 * for the outcome, all beside Root's ok flag.
 */
package com.sollalix.zhuishushenqi.model;

/** The answer to the purchase of one chapter: its key and what was spent. */
public class PurchaseChapterResult extends Root {
    private int order;
    private String key;
    /**
     * Both spent amounts are ints, each 0 when the answer omits it.
     */
    private int useCurrency;
    private int useVoucher;
    private String msg;
    private String code;

    public int getOrder() {
        return order;
    }

    public String getKey() {
        return key;
    }

    public int getUseCurrency() {
        return useCurrency;
    }

    public int getUseVoucher() {
        return useVoucher;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }
}
