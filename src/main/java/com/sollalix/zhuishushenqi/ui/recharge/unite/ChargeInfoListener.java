/*
 * Receives the products answer for one UnitePayActivity. On a good model it stores the channels,
 * products and youyifu products on the activity and rebuilds its channel, package and product
 * views; otherwise it only shows a load-failed toast.
 */
package com.sollalix.zhuishushenqi.ui.recharge.unite;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.UnitePayProductsModel;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

/** Puts the loaded pay channels and products on the recharge page. */
public class ChargeInfoListener implements ResponseCallback<UnitePayProductsModel> {
    private final UnitePayActivity activity;

    public ChargeInfoListener(UnitePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UnitePayProductsModel model) {
        if (model == null || !model.isOk()) {
            // A null or not-ok model is handled as a failure with a null error, which leaves
            // whatever the page already shows.
            onFailure(null);
            return;
        }
        // All three lists are set before the steps below run, since those steps are given only the
        // activity.
        activity.payChannels = model.getPayChannels();
        activity.products = model.getProducts();
        activity.youyifuProducts = model.getYouyifuProducts();
        UnitePayActivity.filterChannels(activity);
        UnitePayActivity.showPackages(activity);
        UnitePayActivity.initProductView(activity);
    }

    @Override
    public void onFailure(HttpError error) {
        PreferenceUtils.showToast(activity, R.string.remote_date_load_failed_toast);
    }
}
