/*
 * A presenter that loads data for a book that cannot be reached and pushes the results to its
 * UnreachedBookView. Both requests are bound to the view's lifecycle and pass through the shared
 * scheduler transformer. Book info is decoded with BookDataDecoder, parsed with Gson and handed to
 * showBookInfo, and any failure ends in showError. Recommendation results go to
 * RecommendSubscriber.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import android.text.TextUtils;

import com.android.base.BaseCallback;
import com.android.zhuishushenqi.base.BasePresenter;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.module.scenepopup.scene.specialarea.SpecialAreaEvents.BookDataDecoder;
import com.android.zhuishushenqi.api.ApiManager;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.sollalix.zhuishushenqi.model.unreachbook.UnReachableBookEnty;
import com.sollalix.zhuishushenqi.model.unreachbook.UnreachableBookDetail;
import com.sollalix.zhuishushenqi.util.AppUtils;

public class UnreachedBookPresenter extends BasePresenter<UnreachedBookView> implements BaseCallback {

    public void loadBookInfo(String bookId) {
        // A null or empty id sends no request and calls neither view method.
        if (!TextUtils.isEmpty(bookId)) {
            ApiManager.getInstance().getApi().getOptBookInfo(bookId, "zhuishu", AppUtils.getDeviceId(), "android").compose(RxTransformers.bindLifecycle(this.view)).compose(RxTransformers.applySchedulers()).safeSubscribe(new NormalSubscriber() {
                @Override
                public void onError(NormalSubscriber.ErrorType errorType, String message) {
                    // Network errors pass the subscriber's message straight to the view.
                    UnreachedBookPresenter.this.view.showError(message);
                }

                @Override
                public void onSuccess(Object result) {
                    UnReachableBookEnty unReachableBookEnty = (UnReachableBookEnty) result;
                    // A null entity, a response that is not ok or a null parsed bean all fall
                    // through to showError("failed"); only a parsed bean returns early through
                    // showBookInfo.
                    if (unReachableBookEnty != null && unReachableBookEnty.isOk()) {
                        String decode = BookDataDecoder.decode(unReachableBookEnty.getData());
                        UnreachableBookDetail.UnreachableBookInfoBean bean = NBSGsonInstrumentation.fromJson(new Gson(), decode, UnreachableBookDetail.UnreachableBookInfoBean.class);
                        if (bean != null) {
                            UnreachedBookPresenter.this.view.showBookInfo(bean);
                            return;
                        }
                    }
                    UnreachedBookPresenter.this.view.showError("failed");
                }
            });
        }
    }

    public void loadRecommendBook() {
      // Sends fixed arguments along with the device id; the response is handled by
      // RecommendSubscriber, which gets this presenter.
      ApiManager.getInstance().getApi().getOptRecommendBook("com.android.sys.ctsttxs", 1, 1, "zhuishu", AppUtils.getDeviceId()).compose(RxTransformers.applySchedulers()).compose(RxTransformers.bindLifecycle(this.view)).safeSubscribe(new RecommendSubscriber(this));
    }


}
