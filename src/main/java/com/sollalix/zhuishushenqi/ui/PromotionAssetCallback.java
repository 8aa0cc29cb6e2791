/*
 * Receives an untyped result from PromotionContract and casts it to PromotionAsset to set the
 * invite entry's visibility.
 */
package com.sollalix.zhuishushenqi.ui;

import android.view.View;

import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.PromotionAsset;
import com.sollalix.zhuishushenqi.ui.promotion.data.PromotionContract;
import com.zhuishushenqi.R;

/**
 * The promotion assets of the signed-in user: the invite entry shows only while the user may still
 * bind an invite code. On a failure the entry stays as it is.
 */
class PromotionAssetCallback implements PromotionContract.PromotionCallback {
    private final SettingsActivity activity;

    PromotionAssetCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // A null result passes the cast and hides the entry below.
        PromotionAsset asset = (PromotionAsset) data;
        // All three must hold; null, a reply that is not ok, or isCanBind false each hide the
        // entry.
        boolean canBind = asset != null && asset.isOk() && asset.isCanBind();
        activity.findViewById(R.id.settings_enter_invite_code).setVisibility(canBind ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(HttpError error) {
    }
}
