/*
 * RxJava2 transformers that requests compose with: io threads with main-thread results, a
 * view-bound variant, and a check that turns a not-ok Root answer into an error.
 */
package com.android.zhuishushenqi.rx;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.base.BaseCallback;
import com.sollalix.zhuishushenqi.model.Root;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The thread choices requests are composed with.
 */
public class RxTransformers {
    /** Work on the io threads, results on the main thread. */
    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * As applySchedulers, tied to the view: once the view's screen is destroyed (and its presenter
     * detached), neither results nor errors reach the subscriber.
     */
    public static <T> FlowableTransformer<T, T> bindView(BaseCallback view) {
        // After the screen is destroyed, items are filtered out and an error is replaced by an
        // empty completion. The subscriber then sees only onComplete.
        return upstream -> upstream.compose(RxTransformers.<T>applySchedulers()).filter(t -> isAlive(view))
                .onErrorResumeNext((Throwable e) -> isAlive(view) ? Flowable.error(e) : Flowable.empty());
    }

    private static boolean isAlive(BaseCallback view) {
        // A view that is not a LifecycleOwner always counts as alive.
        return !(view instanceof LifecycleOwner)
                || ((LifecycleOwner) view).getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /** The same as bindView, under the name other presenters use. */
    public static <T> FlowableTransformer<T, T> bindLifecycle(BaseCallback view) {
        return bindView(view);
    }

    /** An answer whose ok is false becomes an error. */
    public static <T> FlowableTransformer<T, T> handleResult() {
        // Values that are not Root pass through unchanged.
        return upstream -> upstream.map(result -> {
            if (result instanceof Root && !((Root) result).isOk()) {
                // The thrown exception reaches the subscriber's onError as an ordinary stream
                // error.
                throw new IllegalStateException("the server answered not ok");
            }
            return result;
        });
    }
}
