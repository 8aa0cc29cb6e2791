/*
 * Loads the empty-shelf recommendation for one view. loadEmptyRecommend builds a Flowable from
 * EmptyRecommendOnSubscribe, applies the shared schedulers, and hands each response to the view's
 * showEmptyRecommend.
 */
package com.android.zhuishushenqi.module.booksshelf.recommend;

import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendResponse;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/** Fetches the books recommended to an empty shelf for its view. */
public class RecommendPresenter {
    /** Shows the recommended books. */
    public interface View {
        void showEmptyRecommend(BookShelfEmptyRecommendResponse response);
    }

    private final View view;

    public RecommendPresenter(View view) {
        this.view = view;
    }

    public void loadEmptyRecommend() {
        // BUFFER keeps emitted items until the subscriber takes them. The schedulers are composed
        // before subscribe, so the callback runs on the threads they set.
        Flowable.create(new EmptyRecommendOnSubscribe(this), BackpressureStrategy.BUFFER)
                .compose(RxTransformers.<BookShelfEmptyRecommendResponse>applySchedulers())
                .subscribe(new NormalSubscriber<BookShelfEmptyRecommendResponse>() {
                    @Override
                    public void onSuccess(BookShelfEmptyRecommendResponse response) {
                        // Passed on unchecked; the view must filter not-ok responses itself, as
                        // BookShelfFragment.showEmptyRecommend does.
                        view.showEmptyRecommend(response);
                    }
                });
    }
}
