// Stand-in for the pay channels' SDKs (Alipay and huabei, WeChat pay, QQ pay, Huawei pay, youyifu),
// which are not rebuilt: no money moves. Every payment answers "cancelled" (not paid), unless a
// test's own call to answerNext set the answer of the next one.
package com.sollalix.zhuishushenqi.pay;

import android.app.Activity;

public class PaySdk {
    public static final int PAID = 0;
    public static final int CANCELLED = 1;
    public static final int FAILED = 2;
    private static int nextAnswer = CANCELLED;

    public interface Callback {
        void onPayResult(int status);
    }

    /** For tests only: the answer the next payment gets. */
    public static void answerNext(int status) {
        nextAnswer = status;
    }

    /** Pays the order through the pay type's channel; the callback hears the answer. */
    public static void pay(Activity activity, String payType, String orderId, Callback callback) {
        int status = nextAnswer;
        nextAnswer = CANCELLED;
        callback.onPayResult(status);
    }
}
