package com.android.zhuishushenqi.module.booksshelf.recommend;

import com.android.zhuishushenqi.api.ApiManager;
import com.android.zhuishushenqi.httpcore.api.book.BookLibaryApis;
import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendResponse;
import com.sollalix.zhuishushenqi.util.AppUtils;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.IOException;

import com.sollalix.zhuishushenqi.util.Logger;

class EmptyRecommendOnSubscribe implements FlowableOnSubscribe<BookShelfEmptyRecommendResponse> {
    EmptyRecommendOnSubscribe(RecommendPresenter presenter) {
    }

    public void subscribe(FlowableEmitter<BookShelfEmptyRecommendResponse> flowableEmitter) throws Exception {
        String str;
        String str2;
        Logger.debug("getEmptyRecommendBook", "subscribe ok");
        // Without an account or user, both categories and gender go out as empty strings instead
        // of skipping the request.
        if (AppUtils.getAccount() == null || AppUtils.getAccount().getUser() == null) {
            str = "";
            str2 = str;
        } else {
            String gender = AppUtils.getAccount().getUser().getUserSex();
            str = AppUtils.getAccount().getUser().getLikeCate() != null ? AppUtils.getAccount().getUser().getLikeCate().getUserCats() : "";
            str2 = gender;
        }
        BookShelfEmptyRecommendResponse bookShelfEmptyRecommendResponse = null;
        // An IOException goes to the subscriber as it is, in place of a response.
        try {
            bookShelfEmptyRecommendResponse = ((BookLibaryApis) ApiManager.getInstance().getApi()).getBookShelfRecommend("com.android.sys.ctsttxs", str, str2, "zssq", AppUtils.getToken()).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            flowableEmitter.onError(e);
            return;
        }
        flowableEmitter.onNext(bookShelfEmptyRecommendResponse);
    }
}
