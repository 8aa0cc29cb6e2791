/*
 * Two mutable static ints that are zero until something assigns them, so the notice stays off
 * until then.
 */
package com.sollalix.zhuishushenqi.reader.engine.config;

/**
 * When the reader asks a logged-out user to log in: after more than freeChapterThreshold leading
 * free chapters, from chapter noticeChapterIndex (1-based) on. 0 turns the notice off.
 */
public class LoginNoticeConfig {
    public static int freeChapterThreshold;
    public static int noticeChapterIndex;
}
