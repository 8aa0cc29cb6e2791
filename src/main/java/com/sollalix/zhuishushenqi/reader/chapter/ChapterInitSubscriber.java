/*
 * A Reactive Streams subscriber for the opening chapter: it asks for one item, clears the
 * manager's chapter-loading flag on any outcome, and reports the result to the manager's load
 * listener.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import com.sollalix.zhuishushenqi.model.ChapterRoot;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Takes the first chapter of a book opened at its start: it becomes the manager's current chapter
 * and ends the first-chapter loading that held back the load listener.
 */
class ChapterInitSubscriber implements Subscriber<ChapterRoot> {
    private final ChapterManager manager;

    ChapterInitSubscriber(ChapterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Requests a single item, matching the one chapter this subscriber expects; no more are
        // pulled.
        subscription.request(1);
    }

    @Override
    public void onNext(ChapterRoot root) {
        // Cleared before the listener is told, so the flag is already off when onLoadSuccess or
        // onLoadFailed runs.
        manager.setChapterLoading(false);
        if (root.isOk() && root.getChapter() != null) {
            // Set only on success; a failed result leaves the previous current chapter in place.
            manager.currentChapter = root.getChapter();
            if (manager.loadListener != null) {
                manager.loadListener.onLoadSuccess();
            }
        } else if (manager.loadListener != null) {
            manager.loadListener.onLoadFailed("获取章节内容：" + root.getMessage());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        manager.setChapterLoading(false);
        // The listener may be null, in which case the error is dropped once the flag is cleared.
        if (manager.loadListener != null) {
            manager.loadListener.onLoadFailed("获取章节内容：" + throwable.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
