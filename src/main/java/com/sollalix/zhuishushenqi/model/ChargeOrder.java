/*
 * Keeps the orderId the server returned, beside a payType that the caller may overwrite.
 */
package com.sollalix.zhuishushenqi.model;

/** An order the app's server made for a payment (POST /charge/order), and the pay type it is paid with. */
public class ChargeOrder extends Root {
    private String orderId;
    private String payType;

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Lets the caller record a pay type on the order after the order arrives.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }
}
