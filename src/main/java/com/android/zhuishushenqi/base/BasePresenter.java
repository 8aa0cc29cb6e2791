/*
 * Keeps the attached view in two fields that always hold the same value, since every attach and
 * detach goes through set.
 */
package com.android.zhuishushenqi.base;

import com.android.base.BaseCallback;
import com.android.base.BaseView;

/**
 * Holds the view a presenter drives, under both names presenters read it: {@code view} and
 * {@code mView}. The attach methods are not generic and none calls another, so a presenter that
 * overrides one of them and calls super does not come back into its own override.
 */
public class BasePresenter<V extends BaseCallback> {
    protected V view;
    protected V mView;

    public void attachView(BaseCallback callback) {
        set(callback);
    }

    public void attachView(BaseView baseView) {
        set(baseView);
    }

    public void attach(BaseView baseView) {
        set(baseView);
    }

    /**
     * Both detach forms set the view to null, so a presenter must check for null before it uses
     * the view after the screen is gone.
     */
    public void detachView() {
        set(null);
    }

    public void detach() {
        set(null);
    }

    /**
     * The cast is unchecked: a callback of the wrong type is still stored, and it fails only where
     * a field is used as V.
     */
    @SuppressWarnings("unchecked")
    private void set(BaseCallback callback) {
        view = (V) callback;
        // Copying the value keeps both names on the same view, and on null after a detach.
        mView = view;
    }

    public V getView() {
        return view;
    }
}
