package com.sollalix.zhuishushenqi.util.cache;

import android.text.TextUtils;

/** Cache helpers. */
public class CacheUtils {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** A source key "gid_nid" as {gid, nid}, or null when it is not one. */
    public static String[] parseSourceIds(String sourceKey) {
        String[] ids = sourceKey == null ? null : sourceKey.split("_");
        return ids != null && ids.length == 2 ? ids : null;
    }
}
