/*
 * An eagerly built singleton whose refresh only writes one info log line, so callers may call it
 * any number of times.
 */
package com.sollalix.zhuishushenqi.reader.core;

import com.sollalix.zhuishushenqi.util.Logger;

/** Refreshes the reader's user state (rewards, balance) after a login; not in this build, so logged. */
public class ReaderRefreshManager {
    private static final ReaderRefreshManager INSTANCE = new ReaderRefreshManager();

    public static ReaderRefreshManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        Logger.info("ReaderRefreshManager", "refresh");
    }
}
