/*
 * Wraps one Activity for Huawei account sign-in: HuaweiPayManager hands out the instance, and the
 * screen passes the sign-in Intent here, where the HMS account library parses it into a task whose
 * success is only logged.
 */
package com.sollalix.zhuishushenqi.pay.huaweipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.sollalix.zhuishushenqi.util.Logger;

/** The Huawei account work of one screen. */
public class HuaweiAccountHelper {
    private final Activity activity;

    public HuaweiAccountHelper(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        // Returns the Activity itself, which HuaweiPayManager compares by identity to decide
        // whether the cached helper still belongs to the caller.
        return activity;
    }

    /** The answer to a Huawei sign-in (request 2001): logged whether it signed in. */
    public void handleSignInResult(int resultCode, Intent data, boolean silent) {
        Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(data);
        Logger.info(HuaweiPayManager.TAG, "sign in result " + resultCode + " signed in: " + task.isSuccessful());
    }
}
