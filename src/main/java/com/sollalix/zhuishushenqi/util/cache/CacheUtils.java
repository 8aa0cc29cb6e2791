/*
 * Keeps data with Java serialization in three places: the app's cache folder, keyed by a name;
 * external storage, by dir and name; and a per-book tree at
 * files/book_cache/<bookId>/<cpId>/<key>. Every object read and write ends in loadObject or
 * saveObject. Reads give null on any I/O or class failure, and writes log instead of throwing.
 * Chapter key maps share the book tree, using "keys" in the cpId slot and a store name from
 * StoragePaths as the key, so they sit beside the book's sources. save and load are the only
 * methods here that keep plain UTF-8 text rather than objects.
 */
package com.sollalix.zhuishushenqi.util.cache;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.model.Chapter;
import com.sollalix.zhuishushenqi.ui.recharge.unite.PayChannel;
import com.sollalix.zhuishushenqi.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lib.base.app.AppContext;

/**
 * Cache helpers, and the books' cache on disk: objects by book id, source (cp) id and key under
 * the app's files, with the chapter key stores of each book.
 */
public class CacheUtils {
    /**
     * The table-of-contents file sits in the same folder as the chapters, so listCached skips this
     * name.
     */
    private static final String TOC = "newtoc";

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** A source key "gid_nid" as {gid, nid}, or null when it is not one. */
    public static String[] parseSourceIds(String sourceKey) {
        // "12_34" gives {"12","34"}, while "12" and "1_2_3" give null. split drops trailing empty
        // parts, so "12_" gives null, but "_34" gives {"", "34"}.
        String[] ids = sourceKey == null ? null : sourceKey.split("_");
        return ids != null && ids.length == 2 ? ids : null;
    }

    /** The object kept in the app's cache under the key, or null when there is none. */
    public static Object readObject(String key) {
        return loadObject(cacheDir(), key);
    }

    /** A file on external storage; dir is relative to the storage's root (see StoragePaths). */
    public static File file(String dir, String name) {
        // file is built with a parent, so its getParentFile is never null in save.
        return new File(new File(Environment.getExternalStorageDirectory(), dir), name);
    }

    public static void save(String data, String dir, String name) throws IOException {
        File file = file(dir, name);
        file.getParentFile().mkdirs();
        // Files.write creates the file or truncates and overwrites an existing one.
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
    }

    /** The text of a file that save wrote, or null when there is none. */
    public static String load(String dir, String name) {
        try {
            // A missing file throws an IOException here, so it gives null like any other read
            // error.
            return new String(Files.readAllBytes(file(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Keeps a Serializable object in the app's cache under the key, where readObject finds it. */
    public static void saveObject(String key, Object object) {
        // The arguments are the other way round from the three-argument saveObject(object, dir,
        // file).
        saveObject(object, cacheDir(), key);
    }

    private static String cacheDir() {
        return AppContext.getInstance().getContext().getCacheDir().getPath();
    }

    /** The object saved in a file on external storage (see file), or null. */
    public static Object readObject(String dir, String name) {
        // getParent turns dir back into an absolute external path, and loadObject joins name onto
        // it again.
        return loadObject(file(dir, name).getParent(), name);
    }

    public static void writeObject(Object object, String dir, String name) {
        saveObject(object, file(dir, name).getParent(), name);
    }

    /** Density-independent pixels as pixels on this screen. */
    public static int dp2px(float dp) {
        // For example, 8 dp at density 2.0 gives 16 px, and 3 dp at 1.5 gives 4.5, which
        // Math.round makes 5.
        return Math.round(dp * AppContext.getInstance().getContext().getResources().getDisplayMetrics().density);
    }

    /** Shows the view when visible is true, else takes it out of the layout. */
    public static void toggleVisibility(View view, boolean visible) {
        if (view != null) {
            // GONE frees the view's space in the layout, unlike INVISIBLE.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The name of the pay channel with the key (e.g. alipay), or the key when it names none. */
    public static String getPayWayName(String channelKey) {
        PayChannel channel = PayChannel.fromKey(channelKey);
        // When fromKey gives null, the raw key is shown instead of a name.
        return channel == null ? channelKey : channel.getPayWayName();
    }

    /** Keeps why the user went to the VIP pages, in the app's cache under "vip_source". */
    public static void recordVipSource(String reason) {
        // readObject("vip_source") reads it back from the same cache folder.
        saveObject("vip_source", reason);
    }

    private static File root() {
        return new File(AppContext.getInstance().getContext().getFilesDir(), "book_cache");
    }

    /** A book without a source (cp) id keeps its objects under "null", whether the id is null or "". */
    private static File file(String bookId, String cpId, String key) {
        // The ternary has type String, so String.valueOf gives "null" for a missing id. For
        // example, ("42", "", "c1") and ("42", null, "c1") both map to book_cache/42/null/c1, and
        // a null bookId also becomes the folder "null".
        return new File(new File(new File(root(), String.valueOf(bookId)),
                String.valueOf(TextUtils.isEmpty(cpId) ? null : cpId)), key);
    }

    /** The ids of the books that have objects on disk. */
    public static String[] listBooks() {
        String[] bookIds = root().list();
        // list gives null when the folder is missing or not a directory, and callers get an empty
        // array instead.
        return bookIds == null ? new String[0] : bookIds;
    }

    public static boolean isStorageAvailable() {
        // mkdirs returns false if the folder could not be made, so false means no book can be
        // stored.
        return root().isDirectory() || root().mkdirs();
    }

    public static boolean exists(String bookId, String cpId, String key) {
        // isFile is false both for a missing entry and for a directory of that name.
        return file(bookId, cpId, key).isFile();
    }

    /** The object stored under the key, or null when there is none or it cannot be read. */
    public static Serializable read(String bookId, String cpId, String key) {
        File file = file(bookId, cpId, key);
        // Gives null for a missing or unreadable entry, through loadObject.
        return (Serializable) loadObject(file.getParent(), file.getName());
    }

    public static void saveObject(String bookId, String cpId, String key, Serializable value) {
        File file = file(bookId, cpId, key);
        saveObject(value, file.getParent(), file.getName());
    }

    public static void saveChapter(String bookId, String cpId, String key, Chapter chapter) {
        saveObject(bookId, cpId, key, chapter);
    }

    /** The keys of the chapters stored for the book and source. */
    public static Collection<String> listCached(String bookId, String cpId) {
        // This is the folder of the book and source; the TOC file itself does not have to exist
        // for the listing to work.
        String[] names = file(bookId, cpId, TOC).getParentFile().list();
        List<String> keys = new ArrayList<>();
        // A missing folder lists as no chapters.
        for (String name : names == null ? new String[0] : names) {
            if (!TOC.equals(name)) {
                keys.add(name);
            }
        }
        return keys;
    }

    public static void saveKeys(Map<Integer, String> keys, String store, String bookId) {
        // Stored under book_cache/<bookId>/keys/<store>. Copying into a HashMap makes the stored
        // object a HashMap whatever map type was passed, so the cast in readKeys holds.
        saveObject(bookId, "keys", store, new HashMap<>(keys));
    }

    @SuppressWarnings("unchecked")
    private static HashMap<Integer, String> readKeys(String bookId, String store) {
        // Gives null when the store has never been saved for the book.
        return (HashMap<Integer, String>) read(bookId, "keys", store);
    }

    public static HashMap<Integer, String> readKeys(String bookId) {
        // Each public reader here and below differs only in the StoragePaths store name it passes.
        return readKeys(bookId, StoragePaths.keys);
    }

    public static HashMap<Integer, String> readMonthlyKeys(String bookId) {
        return readKeys(bookId, StoragePaths.monthlyKeys);
    }

    public static HashMap<Integer, String> readVipModeKeys(String bookId) {
        return readKeys(bookId, StoragePaths.vipModeKeys);
    }

    public static HashMap<Integer, String> readTrafficKeys(String bookId) {
        return readKeys(bookId, StoragePaths.trafficKeys);
    }

    public static HashMap<Integer, String> readFreeKeys(String bookId) {
        return readKeys(bookId, StoragePaths.freeKeys);
    }

    public static HashMap<Integer, String> readExtraKeys(String bookId) {
        return readKeys(bookId, StoragePaths.extraKeys);
    }

    /** The object saved in dir/file, or null when there is none or it can't be read. */
    public static Object loadObject(String dir, String file) {
        // A changed class fails with InvalidClassException, which is an IOException, so it also
        // gives null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, file)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Saves a Serializable object to dir/file, making dir when it is missing. */
    public static void saveObject(Object object, String dir, String file) {
        // The mkdirs result is not checked; if the folder cannot be made, opening the file fails
        // and the catch logs it.
        new File(dir).mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, file)))) {
            // A non-Serializable object throws NotSerializableException, an IOException, so it is
            // logged and not saved.
            out.writeObject(object);
        } catch (IOException e) {
            Logger.warn("CacheUtils", "not saved: " + file + " " + e);
        }
    }

    /** A list saved by saveList or saveObject (one format), or null. */
    public static List loadList(String dir, String file) {
        Object list = loadObject(dir, file);
        // Any stored object that is not a List gives null.
        return list instanceof List ? (List) list : null;
    }

    public static void saveList(List list, String dir, String file) {
        saveObject(list, dir, file);
    }
}
