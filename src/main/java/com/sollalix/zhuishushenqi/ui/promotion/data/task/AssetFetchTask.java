/*
 * Fetches promotion assets through PromotionManager.request, parsed as PromotionAsset. It uses the
 * token AppUtils.getToken gives at call time rather than an Account passed in.
 */
package com.sollalix.zhuishushenqi.ui.promotion.data.task;

import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.PromotionAsset;
import com.sollalix.zhuishushenqi.ui.promotion.data.PromotionContract;
import com.sollalix.zhuishushenqi.ui.promotion.data.PromotionManager;
import com.sollalix.zhuishushenqi.util.AppUtils;

/** Asks for the signed-in user's promotion assets (GET /promotion/asset); the answer comes on the main thread. */
public class AssetFetchTask {
    public void fetch(PromotionContract.PromotionCallback callback) {
        // Each call sends a new request; the task keeps no state, so one instance can be reused.
        PromotionManager.request(HttpRequestMethod.GET, "/promotion/asset", PromotionAsset.class, callback, "token", AppUtils.getToken());
    }
}
