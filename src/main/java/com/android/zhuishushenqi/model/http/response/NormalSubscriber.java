/*
 * Adapts a reactive-streams Subscriber to two callbacks. onNext hands each value to onSuccess, and
 * onError(Throwable) classifies the failure before calling the two-argument onError, whose default
 * only logs a warning.
 */
package com.android.zhuishushenqi.model.http.response;

import com.android.base.BaseCallback;
import com.sollalix.zhuishushenqi.util.Logger;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.io.IOException;

/**
 * Receives one request's result: the value goes to onSuccess, a failure to onError with its kind
 * and a message that is never null.
 */
public abstract class NormalSubscriber<T> implements Subscriber<T> {
    public enum ErrorType {
        /** The server could not be reached or the connection broke. */
        NETWORK,
        /** The server answered with an error or with a body that could not be read. */
        SERVER
    }

    public NormalSubscriber() {
    }

    /** The view the result is for; the presenter's transformers tie the request to it. */
    public NormalSubscriber(BaseCallback view) {
    }

    public abstract void onSuccess(T t);

    public void onError(ErrorType errorType, String message) {
        Logger.warn("NormalSubscriber", errorType + ": " + message);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Requests without bound, so the upstream never waits for demand and every item reaches
        // onSuccess.
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable throwable) {
        String message = throwable.getMessage();
        // Any IOException, such as a socket timeout, counts as NETWORK, and every other throwable
        // as SERVER. A throwable with no message is reported by its toString, so the message
        // passed on is never null.
        onError(throwable instanceof IOException ? ErrorType.NETWORK : ErrorType.SERVER,
                message != null ? message : throwable.toString());
    }

    @Override
    public void onComplete() {
    }
}
