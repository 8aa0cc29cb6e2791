/*
 * Static buy-flow state: a flag that the recharge page sets, and one shared PayResultHandler that
 * hands an order to PaySdk and posts its outcome on the event bus.
 */
package com.android.zhuishushenqi.module.buy.readerbuy;

import android.app.Activity;

import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.event.PayFinishEvent;
import com.sollalix.zhuishushenqi.model.ChargeOrder;
import com.sollalix.zhuishushenqi.pay.PaySdk;

/** The buy flow's shared parts: whether the recharge page is open, and the handler of made orders. */
public class ReaderBuyHelper {
    /**
     * One instance shared by all callers; it keeps no state of its own.
     */
    public static final PayResultHandler resultHandler = new PayResultHandler();
    private static boolean inChargePage;

    public static void setInChargePage(boolean inChargePage) {
        ReaderBuyHelper.inChargePage = inChargePage;
    }

    public static class PayResultHandler {
        /** Has the order's pay channel pay it; the channel's answer ends the payment (PayFinishEvent). */
        public void handlePayResult(Activity activity, ChargeOrder orderInfo) {
            // The status maps to two flags: PAID gives paid true and cancelled false, CANCELLED
            // gives the reverse, and any other status gives both false.
            PaySdk.pay(activity, orderInfo.getPayType(), orderInfo.getOrderId(), status -> BusProvider.getInstance()
                    .post(new PayFinishEvent(status == PaySdk.PAID, status == PaySdk.CANCELLED)));
        }
    }
}
