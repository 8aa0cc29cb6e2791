package com.sollalix.zhuishushenqi.push;

import com.sollalix.zhuishushenqi.util.Logger;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The books whose updates the user is told of. No push service is part of this build, so the
 * subscriptions are kept here and logged.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final Set<String> books = new LinkedHashSet<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribe(String bookId) {
        if (books.add(bookId)) {
            Logger.info("PushManager", "subscribed to updates of " + bookId);
        }
    }
}
