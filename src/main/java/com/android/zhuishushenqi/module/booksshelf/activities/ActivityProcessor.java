package com.android.zhuishushenqi.module.booksshelf.activities;

/** Holds the web pages' user agent, sent along with API requests once a page has set it. */
public class ActivityProcessor {
    private static final ActivityProcessor INSTANCE = new ActivityProcessor();
    public String webUserAgent;

    public static ActivityProcessor getInstance() {
        return INSTANCE;
    }
}
