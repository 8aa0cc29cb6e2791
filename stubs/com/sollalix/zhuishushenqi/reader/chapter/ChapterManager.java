// Temporary bridge, not outside code: ApiService calls ChapterManager.reportChapterError, and the
// first-commit ChapterManager (src/main/java) stays in the exclusion list until the reader issue
// joins it. That issue deletes this file (javac reports the duplicate class until it does).
package com.sollalix.zhuishushenqi.reader.chapter;

import com.sollalix.zhuishushenqi.util.Logger;

public class ChapterManager {
    public static void reportChapterError(String code, String message, String url, String baseUrl, String reportBookId, int chapterIndex) {
        Logger.warn("ChapterManager", "chapter error " + code + " " + message + " " + url + " book " + reportBookId + " #" + chapterIndex);
    }
}
