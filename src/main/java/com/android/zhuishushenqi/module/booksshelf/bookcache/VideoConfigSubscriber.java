/*
 * Subscriber for the reward-video config request. On success it shows the shelf top view's video
 * button when the config reports ok, and hides it otherwise.
 */
package com.android.zhuishushenqi.module.booksshelf.bookcache;

import android.view.View;

import com.android.zhuishushenqi.httpcore.api.coin.GoldCoinApis;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.module.booksshelf.sign.BookShelfTabView;
import com.sollalix.zhuishushenqi.model.community.BaseModel;

/** Shows the shelf's reward-video button when the server offers a video there. */
class VideoConfigSubscriber extends NormalSubscriber<BaseModel> {
    private final BookShelfTabView view;

    VideoConfigSubscriber(RecommendManager manager, BookShelfTabView view, GoldCoinApis api) {
        this.view = view;
    }

    @Override
    public void onSuccess(BaseModel config) {
        // A null or not-ok config hides the button, so it is visible only after a positive answer.
        view.videoButton.setVisibility(config != null && config.isOk() ? View.VISIBLE : View.GONE);
    }
}
