/*
 * Static names and URLs used across the app. CACHE_DIR and the URLs are computed when the class
 * first loads, so AppContext must be initialised and ApiHosts ready by then, and later host
 * changes do not reach them. The key-store names are plain strings, one per reading mode.
 */
package com.sollalix.zhuishushenqi;

import com.android.zhuishushenqi.net.ApiHosts;

import lib.base.app.AppContext;

/**
 * Names of the app's stores on disk: the chapter key stores of a book, one per reading mode; the
 * cache directory; and the app's folder on external storage, relative to its root (CacheUtils
 * resolves it).
 */
public class StoragePaths {
    public static final String keys = "keys";
    public static final String monthlyKeys = "monthly_keys";
    public static final String vipModeKeys = "vip_mode_keys";
    public static final String trafficKeys = "traffic_keys";
    public static final String freeKeys = "free_keys";
    public static final String extraKeys = "extra_keys";
    /** The app's cache directory. */
    public static final String CACHE_DIR = AppContext.getInstance().getContext().getCacheDir().getPath();
    /**
     * Relative to the external storage root, with a slash at both ends so names can be appended
     * directly.
     */
    public static final String rootPath = "/ZhuiShuShenQiShiYuan/";
    /** The web page where the user manages the speaking voices. */
    public static final String VOICE_MANAGE_URL = ApiHosts.getHost() + "/charge/voice/manage";
    /** The welfare tasks' web page, on the API host. */
    public static String welfareUrl = ApiHosts.getHost() + "/welfare/task.html";
    /**
     * Built on rootPath, so it is relative too: /ZhuiShuShenQiShiYuan/BookHelpSearchHistory/.
     */
    public static final String BOOK_HELP_SEARCH_HISTORY_DIR = rootPath + "BookHelpSearchHistory/";
    /** The reader's red-packet task page, on the app's server. */
    public static final String READER_TASK_URL = ApiHosts.getHost() + "/h5/reader-task";
}
