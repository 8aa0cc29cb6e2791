/*
 * Tied to one activity, it opens the recharge page and handles a paid recharge. After payment it
 * tracks the event with the recorded payMes and payPrice, shows a toast and sets the activity's
 * result. The expected order is prepare, setPayInfo, then onPaySuccess; without setPayInfo the
 * event carries null for both values.
 */
package com.sollalix.zhuishushenqi.ui.recharge;

import android.app.Activity;

import com.sollalix.zhuishushenqi.ui.recharge.unite.UnitePayActivity;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.UiUtils;

import common.base.net.http.HttpRequestFactory;

/** A recharge from the activity: opening the recharge page, and what follows a paid recharge. */
public class ChargeHelper {
    private final Activity activity;
    private String payMes;
    private String payPrice;

    public ChargeHelper(Activity activity) {
        this.activity = activity;
    }

    /** Opens the recharge page for a web page, which hears back whether a recharge was paid. */
    public void charge() {
        UnitePayActivity.start(activity, "web");
    }

    /** Forgets the product of an earlier payment. */
    public void prepare() {
        payMes = null;
        payPrice = null;
    }

    public void setPayInfo(String payMes, String payPrice) {
        this.payMes = payMes;
        this.payPrice = payPrice;
    }

    /** Reports the paid recharge, tells the user and gives the opener the result OK. */
    public void onPaySuccess(String payWay) {
        AppUtils.trackEvent("charge_success", payWay, null, HttpRequestFactory.mapOf("payMes", payMes, "payPrice", payPrice));
        UiUtils.showToast(activity, "充值成功");
        // Only the result is set here; the activity is not finished.
        activity.setResult(Activity.RESULT_OK);
    }
}
