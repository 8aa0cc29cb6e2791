/*
 * Posts to the UI thread, so worker threads such as the one running BackgroundLoadRunnable can
 * call onLoaded directly.
 */
package com.sollalix.zhuishushenqi.ui;

import android.text.format.Formatter;
import android.view.View;

/**
 * Shows a measured cache size on the settings screen, from any thread: the progress bar gives way
 * to the size.
 */
class LoadResultCallback {
    private final SettingsActivity activity;

    LoadResultCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    void onLoaded(long cacheSize) {
        activity.runOnUiThread(() -> {
            activity.progressBar.setVisibility(View.GONE);
            activity.cacheSizeView.setVisibility(View.VISIBLE);
            // Formatter turns the byte count into a short readable size in a unit such as kB or
            // MB.
            activity.cacheSizeView.setText(Formatter.formatFileSize(activity, cacheSize));
        });
    }
}
