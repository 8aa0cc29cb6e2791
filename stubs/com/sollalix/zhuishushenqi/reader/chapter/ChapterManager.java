// Temporary bridge, not outside code: what ApiService and AppLifecycleHandler call on ChapterManager,
// while the first-commit ChapterManager (src/main/java) stays in the exclusion list until the reader
// issue joins it. That issue deletes this file (javac reports the duplicate class until it does).
package com.sollalix.zhuishushenqi.reader.chapter;

import com.sollalix.zhuishushenqi.util.Logger;

public class ChapterManager {
    private static final ChapterManager INSTANCE = new ChapterManager();

    public static ChapterManager getInstance() {
        return INSTANCE;
    }

    public static void reportChapterError(String code, String message, String url, String baseUrl, String reportBookId, int chapterIndex) {
        Logger.warn("ChapterManager", "chapter error " + code + " " + message + " " + url + " book " + reportBookId + " #" + chapterIndex);
    }

    /** Nothing to refresh: no book is open in a reader until the reader core is joined. */
    public void refreshChapter() {
    }
}
