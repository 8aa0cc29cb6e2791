/*
 * Response callback for the balance request: a valid PayBalance is written into four preference
 * values, and then its ChapterManager reloads the chapter keys, so the reload always sees the
 * newly stored monthly state.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import android.content.Context;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.PayBalance;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

import lib.base.app.AppContext;

/**
 * Stores the account's balances and monthly state when a book opens, then reloads the chapter
 * keys: which key store applies depends on the monthly state.
 */
class AccountInfoCallback implements ResponseCallback<PayBalance> {
    private final ChapterManager manager;

    AccountInfoCallback(ChapterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(PayBalance balance) {
        // A null or not-ok balance leaves both the stored values and the loaded keys untouched.
        if (balance == null || !balance.isOk()) {
            return;
        }
        Context context = AppContext.getInstance().getContext();
        PreferenceUtils.putBoolean(context, "user_account_monthly", balance.isMonthly());
        PreferenceUtils.putLong(context, "user_account_monthly_time", balance.getMonthly());
        PreferenceUtils.putInt(context, "user_corn_balance", balance.getBalance());
        PreferenceUtils.putInt(context, "user_voucher_balance", balance.getVoucherBalance());
        manager.reloadChapterKeys();
    }

    /**
     * Failures are ignored: the balances stored earlier stay in place and no key reload happens.
     */
    @Override
    public void onFailure(HttpError error) {
    }
}
