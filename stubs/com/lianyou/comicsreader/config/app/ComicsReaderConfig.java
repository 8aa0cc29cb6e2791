// Stand-in for the lianyou comics reader SDK's config: the reader keeps its disk cache in the app's
// cache directory; getDiskCacheSize() measures it.
package com.lianyou.comicsreader.config.app;

import java.io.File;

import lib.base.app.AppContext;

public class ComicsReaderConfig {
    /** The bytes of every file under the app's cache directory. */
    public static long getDiskCacheSize() {
        return size(AppContext.getInstance().getContext().getCacheDir());
    }

    private static long size(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long total = 0;
        for (File child : files) {
            total += size(child);
        }
        return total;
    }
}
