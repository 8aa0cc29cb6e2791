/*
 * A process-wide static slot that each record call overwrites; there is no history.
 */
package com.sollalix.zhuishushenqi.reading;

/** The chapter last recorded as started (its first page shown); -1 before any. */
public class ChapterRecorder {
    private static int recorded = -1;

    public static int getRecorded() {
        return recorded;
    }

    public static void record(int chapter) {
        recorded = chapter;
    }
}
