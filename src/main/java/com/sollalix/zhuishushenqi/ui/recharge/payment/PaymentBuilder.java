/*
 * Wraps an entry in a PaymentTask. PaymentTask's constructor is package-private, so code outside
 * this package gets tasks only through build.
 */
package com.sollalix.zhuishushenqi.ui.recharge.payment;

import android.app.Activity;

import com.sollalix.zhuishushenqi.model.baseweb.H5ChargeEntry;

/** Makes the payment of an entry. Payments answer on the bus, so the activity is not kept. */
public class PaymentBuilder {
    public PaymentBuilder(Activity activity) {
    }

    public PaymentTask build(H5ChargeEntry entry) {
        return new PaymentTask(entry);
    }
}
