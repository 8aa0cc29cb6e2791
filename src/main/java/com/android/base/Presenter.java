/*
 * The attach and detach calls a screen makes on its presenter.
 */
package com.android.base;

/**
 * A presenter reached through this type: a view attaches itself, and detaches when it goes.
 */
public interface Presenter {
    void attachView(BaseCallback view);

    void detachView();
}
