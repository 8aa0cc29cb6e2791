// Stand-in for the app's own ChapterManager (src/main/java/com/sollalix/zhuishushenqi/reader/chapter/
// ChapterManager.java), which is not joined yet: only what AppLifecycleHandler calls. Delete this
// file when that one is joined.
package com.sollalix.zhuishushenqi.reader.chapter;

public class ChapterManager {
    private static final ChapterManager INSTANCE = new ChapterManager();

    public static ChapterManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to refresh: no book is open in a reader until the reader core is joined. */
    public void refreshChapter() {
    }
}
