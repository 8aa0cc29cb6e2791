package com.sollalix.zhuishushenqi.util.cache;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import lib.base.app.AppContext;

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

    /** The object kept in the app's cache under the key, or null when there is none. */
    public static Object readObject(String key) {
        File file = new File(AppContext.getInstance().getContext().getCacheDir(), key);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps a Serializable object in the app's cache under the key, where readObject finds it. */
    public static void saveObject(String key, Object object) {
        File file = new File(AppContext.getInstance().getContext().getCacheDir(), key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            file.delete();
        }
    }

    /** Density-independent pixels as pixels on this screen. */
    public static int dp2px(float dp) {
        return Math.round(dp * AppContext.getInstance().getContext().getResources().getDisplayMetrics().density);
    }
}
