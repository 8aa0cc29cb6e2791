package com.android.zhuishushenqi.base;

/** Whether the HTTP cache has been set up in this run. */
public class HttpCacheInitializer {
    private static final HttpCacheInitializer INSTANCE = new HttpCacheInitializer();
    private boolean initialized;

    public static HttpCacheInitializer getInstance() {
        return INSTANCE;
    }

    public void markInitialized() {
        initialized = true;
    }
}
