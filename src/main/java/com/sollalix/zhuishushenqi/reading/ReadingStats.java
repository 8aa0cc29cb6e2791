package com.sollalix.zhuishushenqi.reading;

/** The reading statistics of this run. */
public class ReadingStats {
    private static final ReadingStats INSTANCE = new ReadingStats();

    public static ReadingStats getInstance() {
        return INSTANCE;
    }
}
