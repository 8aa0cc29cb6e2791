/*
 * Holds the order in a public final field, set once by the constructor and read directly by
 * subscribers.
 */
package com.sollalix.zhuishushenqi.event;

import com.sollalix.zhuishushenqi.model.ChargeOrder;

/** Posted after PayStartEvent: the order, for its pay channel to pay and answer. */
public class PayResultStartEvent {
    public final ChargeOrder orderInfo;

    public PayResultStartEvent(ChargeOrder orderInfo) {
        this.orderInfo = orderInfo;
    }
}
