/*
 * A singleton that keeps subscribed book ids in insertion order and logs each new subscription;
 * handleIntent only logs the intent it is given.
 */
package com.sollalix.zhuishushenqi.push;

import android.content.Intent;

import com.sollalix.zhuishushenqi.util.Logger;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's push messages and the books whose updates the user is told of. No push service is part
 * of this build, so the subscriptions are kept here and logged, and no intent carries a message.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    /**
     * The LinkedHashSet drops duplicate ids and keeps the order in which books were first
     * subscribed.
     */
    private final Set<String> books = new LinkedHashSet<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribe(String bookId) {
        // add returns false for an id already held, so a repeated subscription is not logged
        // again.
        if (books.add(bookId)) {
            Logger.info("PushManager", "subscribed to updates of " + bookId);
        }
    }

    /** A screen opened from a push notification reports it; none is ever opened that way here. */
    public static void handleIntent(Intent intent) {
        Logger.debug("PushManager", "intent " + intent);
    }
}
