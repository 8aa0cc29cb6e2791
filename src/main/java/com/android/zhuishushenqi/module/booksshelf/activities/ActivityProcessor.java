/*
 * One shared instance holds a public web user-agent string that other code sets and reads.
 * syncBook only writes an info log line with the book and user ids.
 */
package com.android.zhuishushenqi.module.booksshelf.activities;

import com.sollalix.zhuishushenqi.util.Logger;

/** Holds the web pages' user agent, sent along with API requests once a page has set it. */
public class ActivityProcessor {
    /**
     * Created with the class, so getInstance always returns the same object.
     */
    private static final ActivityProcessor INSTANCE = new ActivityProcessor();
    public String webUserAgent;

    public static ActivityProcessor getInstance() {
        return INSTANCE;
    }

    /** The book's shelf activities for the user; their request is not in this build, so it is logged. */
    public void syncBook(String userId, String bookId) {
        Logger.info("ActivityProcessor", "sync " + bookId + " for " + userId);
    }
}
