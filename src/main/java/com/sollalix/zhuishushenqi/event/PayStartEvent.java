/*
 * Carries one order id, fixed at construction; subscribers must handle a null id.
 */
package com.sollalix.zhuishushenqi.event;

/** Posted when the app's server has made the order of a payment: its id (null when it made none). */
public class PayStartEvent {
    private final String orderId;

    public PayStartEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
