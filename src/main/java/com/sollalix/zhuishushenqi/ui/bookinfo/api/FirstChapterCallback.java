/*
 * A Reactive Streams subscriber that takes one ChapterRoot and hands it, or the stream's error, to
 * the page's BookCallback.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.api;

import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.ChapterRoot;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/** Hands the first chapter's preview on to the detail page. */
class FirstChapterCallback implements Subscriber<ChapterRoot> {
    private final BookCallback<ChapterRoot> callback;

    FirstChapterCallback(BookCallback<ChapterRoot> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Asks for exactly one item, and nothing asks for more, so onNext runs at most once.
        subscription.request(1);
    }

    @Override
    public void onNext(ChapterRoot root) {
        callback.onGetDataSuccess(root);
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onGetDataFail(new HttpError("", throwable.getMessage()));
    }

    /**
     * A stream that completes without an item calls neither success nor failure.
     */
    @Override
    public void onComplete() {
    }
}
