/*
 * ClearCacheConfirmListener calls run() on its own worker thread, and LoadResultCallback carries
 * the size back to the UI thread.
 */
package com.sollalix.zhuishushenqi.ui;

import com.lianyou.comicsreader.config.app.ComicsReaderConfig;

/**
 * Measures the cache on the thread that runs it and hands the size in bytes to the callback.
 */
class BackgroundLoadRunnable implements Runnable {
    private final LoadResultCallback callback;

    BackgroundLoadRunnable(SettingsActivity activity, LoadResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onLoaded(ComicsReaderConfig.getDiskCacheSize());
    }
}
