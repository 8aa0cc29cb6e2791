/*
 * Reads and writes typed values in the app's default SharedPreferences, and also holds unrelated
 * helpers: toasts, saving a picture, a network check, and AES text encryption. Every getter and
 * setter goes through prefs, so all keys share one file and one namespace across the app. Each put
 * applies its own edit. Toasts are always created on the main thread through onMainThread,
 * whatever thread calls in. encrypt and decrypt use the same key derivation in cipher, so text
 * only decrypts with the key string it was encrypted under, for example one made by buildKey from
 * the same seed.
 */
package com.sollalix.zhuishushenqi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lib.base.app.AppContext;

/**
 * The app's default preferences, reached with a Context, and its short messages.
 */
public class PreferenceUtils {
    /**
     * Every read and write goes through this one default preferences file, so a key written by one
     * helper is seen by all the others.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after the put already sees the new value.
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** Whether the reader's traffic mode is on (preference "traffic_mode"). */
    public static boolean isTrafficModeOn(Context context) {
        return getBoolean(context, "traffic_mode", false);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The value stored under key, whatever its type, or defaultValue. */
    public static Object get(Context context, String key, Object defaultValue) {
        // getAll holds each value as the type it was stored with, for example a Long for a key
        // written by putLong; a missing key gives defaultValue.
        Object value = prefs(context).getAll().get(key);
        return value == null ? defaultValue : value;
    }

    /** A null or empty message shows no toast (a text toast with no text throws when shown). */
    public static void showToast(Context context, String message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The lambda captures context and message, and the toast is made when it runs, which may
        // be later on the main thread.
        onMainThread(() -> Toast.makeText(context, message, duration).show());
    }

    /** Toasts are made on the main thread; a web page's script calls in on a thread of its own. */
    private static void onMainThread(Runnable toast) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            // When called off the main thread, the toast is posted and shows after this method has
            // returned.
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    /** Saves the picture as name.png in the device's pictures folder. */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) throws IOException {
        // The result of mkdirs is not checked; if the folder is still missing, opening the stream
        // throws IOException to the caller.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void showMessage(String message) {
        showToast(AppContext.getInstance().getContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        onMainThread(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }

    /** Whether the device is connected to a network. */
    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo gives null when there is no default network, which counts as not
        // connected.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void remove(Context context, String... keys) {
        // One editor and one apply remove all the keys together; an empty keys array applies an
        // edit with no changes.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static void showToast(String message) {
        showMessage(message);
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** A key for encrypt/decrypt: the seed, tied to this app. */
    public static String buildKey(String seed) {
        // For example, seed "k" gives "k" followed by this app's package name, so the same seed
        // yields a different key in another app.
        return seed + AppContext.getInstance().getContext().getPackageName();
    }

    /** data encrypted with AES under the key, as Base64 text. */
    public static String encrypt(String data, String key) {
        // The text is encoded as UTF-8 bytes before encryption, and NO_WRAP gives Base64 on a
        // single line with no line breaks.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) {
        // Expects Base64 made by encrypt with the same key string; bad Base64 throws
        // IllegalArgumentException, and a wrong key fails the padding check in most cases, which
        // cipher reports as IllegalStateException.
        return new String(cipher(Cipher.DECRYPT_MODE, key, Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] cipher(int mode, String key, byte[] input) {
        try {
            // SHA-256 gives 32 bytes whatever the key's length, and only the first 16 are kept, so
            // the AES key is always 128 bits.
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            // Each 16-byte block is processed on its own, and PKCS5 padding rounds the input up to
            // the next multiple of 16: a 5-byte input gives 16 bytes, and a 16-byte input gives
            // 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // Checked crypto exceptions are wrapped so that encrypt and decrypt declare none.
            throw new IllegalStateException(e);
        }
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /** Whether book update notices are on (the key's value, on until set). */
    public static boolean hasUpdateNotice(Context context, String key) {
        // The default is true, so a key that has never been written counts as on.
        return getBoolean(context, key, true);
    }

    /** Notes when the book was put on the shelf (preference "book_added_" + its id). */
    public static void recordBookAdded(Context context, String bookId) {
        // Stores the current epoch milliseconds; adding the same book again overwrites the earlier
        // time.
        putLong(context, "book_added_" + bookId, System.currentTimeMillis());
    }
}
