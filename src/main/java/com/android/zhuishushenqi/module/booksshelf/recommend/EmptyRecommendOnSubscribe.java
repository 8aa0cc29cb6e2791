/*
 * Fetches the empty-bookshelf recommendation in a blocking call, using the user's gender and liked
 * categories, and emits the response body to the Flowable's subscriber.
 */
package com.android.zhuishushenqi.module.booksshelf.recommend;

import com.android.zhuishushenqi.api.ApiManager;
import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendResponse;
import com.sollalix.zhuishushenqi.util.AppUtils;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.IOException;

import com.sollalix.zhuishushenqi.util.Logger;

class EmptyRecommendOnSubscribe implements FlowableOnSubscribe<BookShelfEmptyRecommendResponse> {
    /**
     * The presenter argument is not kept.
     */
    EmptyRecommendOnSubscribe(RecommendPresenter presenter) {
    }

    public void subscribe(FlowableEmitter<BookShelfEmptyRecommendResponse> flowableEmitter) throws Exception {
        String cats;
        String gender;
        Logger.debug("getEmptyRecommendBook", "subscribe ok");
        // With no account or user, both query values are empty. A user without liked-category data
        // sends empty categories.
        if (AppUtils.getAccount() == null || AppUtils.getAccount().getUser() == null) {
            cats = "";
            gender = "";
        } else {
            gender = AppUtils.getAccount().getUser().getUserSex();
            cats = AppUtils.getAccount().getUser().getLikeCate() != null ? AppUtils.getAccount().getUser().getLikeCate().getUserCats() : "";
        }
        BookShelfEmptyRecommendResponse bookShelfEmptyRecommendResponse = null;
        // An IOException goes to the subscriber as it is, in place of a response.
        try {
            // execute() blocks whatever thread the Flowable is subscribed on.
            bookShelfEmptyRecommendResponse = ApiManager.getInstance().getApi().getBookShelfRecommend("com.android.sys.ctsttxs", cats, gender, "zssq", AppUtils.getToken()).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            flowableEmitter.onError(e);
            return;
        }
        // On success only onNext is called, never onComplete.
        flowableEmitter.onNext(bookShelfEmptyRecommendResponse);
    }
}
