/*
 * Reports an outcome through one of two callbacks: a typed result, or an error of any type.
 */
package com.sollalix.zhuishushenqi.callback;

/** The result of a request, or its error. */
public interface ResultCallback<T> {
    void onResult(T result);

    void onError(Object error);
}
