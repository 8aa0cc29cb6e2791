/*
 * Posts one order request for the entry's product, pay type, channel and platform, with the
 * current token and the source, and reports the outcome only through BusProvider events. When the
 * server accepts the order, it posts a PayStartEvent with the order id, then a PayResultStartEvent
 * with the order. On any failure it posts a PayStartEvent with no id, then PayFinishEvent(false,
 * false).
 */
package com.sollalix.zhuishushenqi.ui.recharge.payment;

import com.sollalix.zhuishushenqi.api.ApiService;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.event.PayFinishEvent;
import com.sollalix.zhuishushenqi.event.PayResultStartEvent;
import com.sollalix.zhuishushenqi.event.PayStartEvent;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.ChargeOrder;
import com.sollalix.zhuishushenqi.model.baseweb.H5ChargeEntry;
import com.sollalix.zhuishushenqi.util.AppUtils;

import common.base.net.http.HttpRequestFactory;

/**
 * One payment: the app's server makes the order (PayStartEvent), then the order goes to its pay
 * channel (PayResultStartEvent). An order the server does not make ends as a failed payment of no
 * order (a PayStartEvent with no id first), so nothing of an earlier order is reported or deleted.
 */
public class PaymentTask {
    private final H5ChargeEntry entry;
    /**
     * Null unless setSource runs before execute, which reads it when building the parameters.
     */
    private String source;

    PaymentTask(H5ChargeEntry entry) {
        this.entry = entry;
    }

    /** Where the payment was asked for, sent with the order. */
    public void setSource(String source) {
        this.source = source;
    }

    public void execute() {
        String url = HttpRequestFactory.joinUrl(ApiService.getCurrentHost(), "/charge/order");
        HttpClient.getInstance().request(HttpRequestMethod.POST, url, HttpRequestFactory.mapOf("token", AppUtils.getToken(),
                "productId", entry.getProductId(), "payType", entry.getPayType(), "payChannel", entry.getPayChannel(),
                "payPlatform", entry.getPayPlatform(), "source", source), ChargeOrder.class, new ResponseCallback<ChargeOrder>() {
            @Override
            public void onSuccess(ChargeOrder order) {
                // A null order, or one that is not ok, goes down the failure path with a null
                // error, so listeners see the same two events as for a network failure.
                if (order == null || !order.isOk()) {
                    onFailure(null);
                    return;
                }
                // The order carries the entry's pay type into PayResultStartEvent.
                order.setPayType(entry.getPayType());
                // The two posts keep this order: PayStartEvent always comes before the event that
                // continues or ends the payment.
                BusProvider.getInstance().post(new PayStartEvent(order.getOrderId()));
                BusProvider.getInstance().post(new PayResultStartEvent(order));
            }

            @Override
            public void onFailure(HttpError error) {
                BusProvider.getInstance().post(new PayStartEvent(null));
                BusProvider.getInstance().post(new PayFinishEvent(false, false));
            }
        });
    }
}
