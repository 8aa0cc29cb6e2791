/*
 * A thin wrapper over CacheUtils that routes every call to a directory named after the content
 * provider id, so exists, read, save and list for one book and cpId all see the same files.
 */
package com.sollalix.zhuishushenqi.reader.engine.store;

import com.sollalix.zhuishushenqi.model.Chapter;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import java.io.Serializable;
import java.util.Collection;

/** The chapters of Yuewen books on disk, apart from the other sources' chapters. */
public class YuewenStore {
    private static String dir(String cpId) {
        // e.g. cpId "17" gives "yuewen_17", so save and read must be given the same cpId to find a
        // chapter.
        return "yuewen_" + cpId;
    }

    public static boolean exists(String bookId, String cpId, String key) {
        return CacheUtils.exists(bookId, dir(cpId), key);
    }

    public static Serializable read(String bookId, String cpId, String key) {
        return CacheUtils.read(bookId, dir(cpId), key);
    }

    public static void save(String bookId, String cpId, String key, Chapter chapter) {
        CacheUtils.saveChapter(bookId, dir(cpId), key, chapter);
    }

    public static Collection<String> list(String bookId, String cpId) {
        return CacheUtils.listCached(bookId, dir(cpId));
    }
}
