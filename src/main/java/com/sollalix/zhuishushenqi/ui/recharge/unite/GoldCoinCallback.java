/*
 * Fills the recharge page's coin present row from a gold-coin settings reply, writing straight
 * into UnitePayActivity's coinPresentTag and coinPresentLayout fields.
 */
package com.sollalix.zhuishushenqi.ui.recharge.unite;

import android.text.TextUtils;
import android.view.View;

import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.sollalix.zhuishushenqi.model.GoldCoinConfig;

/** Shows the gold coins a recharge gives, as the gold-coin settings tell; no tag, no note. */
class GoldCoinCallback extends NormalSubscriber<GoldCoinConfig> {
    private final UnitePayActivity activity;

    GoldCoinCallback(UnitePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GoldCoinConfig config) {
        // A reply that is not ok counts as having no tag, so the row hides.
        String tag = config.isOk() ? config.getPresentTag() : null;
        activity.coinPresentTag.setText(tag);
        activity.coinPresentLayout.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
    }
}
