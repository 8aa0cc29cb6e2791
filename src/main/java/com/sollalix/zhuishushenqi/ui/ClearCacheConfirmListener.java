/*
 * On confirm it swaps the size text for the progress bar, then on a new thread deletes everything
 * under getCacheDir and measures again through BackgroundLoadRunnable, whose LoadResultCallback
 * swaps them back on the UI thread.
 */
package com.sollalix.zhuishushenqi.ui;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

/**
 * Empties the app's cache directory on a worker thread while the progress bar shows, then measures
 * the cache again (BackgroundLoadRunnable) and shows its new size.
 */
class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    private final SettingsActivity activity;

    ClearCacheConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.cacheSizeView.setVisibility(View.GONE);
        new Thread(() -> {
            deleteContents(activity.getCacheDir());
            // run() is called directly, so measuring stays on this worker thread, after the
            // deletion.
            new BackgroundLoadRunnable(activity, new LoadResultCallback(activity)).run();
        }).start();
    }

    /**
     * Depth first: an entry's children go before the entry, since a directory must be empty to be
     * deleted. The top directory itself stays; for a file, listFiles gives null and the recursion
     * stops.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }
}
