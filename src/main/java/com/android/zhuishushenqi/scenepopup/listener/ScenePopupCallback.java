/*
 * Hands one typed result to the caller on success; it declares no failure callback.
 */
package com.android.zhuishushenqi.scenepopup.listener;

/** Gets the scene popup the server gave. */
public interface ScenePopupCallback<T> {
    void onSuccess(T result);
}
