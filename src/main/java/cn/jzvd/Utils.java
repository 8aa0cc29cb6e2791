/*
 * Gathers null-tolerant size and emptiness checks together with a player singleton whose methods
 * do nothing or answer no. The static helpers need no instance; only d and isDebug go through
 * getInstance.
 */
package cn.jzvd;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import java.util.Collection;
import java.util.List;

/**
 * The project's collection helpers, and the video player in front (this build plays no video).
 */
public class Utils {
    /**
     * Made once, with the class; getInstance always hands back this same object.
     */
    private static final Utils PLAYER = new Utils();

    /** The size of the list, 0 for null. */
    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A bare null passed to isEmpty does not compile, because the String, Collection and array
     * overloads all fit it; cast the null to choose one.
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static Utils getInstance() {
        return PLAYER;
    }

    /** Turns the video in front to the orientation; false: there is no video to turn. */
    public boolean d(Activity activity, boolean landscape) {
        return false;
    }

    /** Whether debug logging is on: in a debuggable build. */
    public boolean isDebug() {
        return lib.base.app.AppContext.getInstance().isDebug();
    }

    /** Marks a debug log point; nothing to do in this build. */
    public static void z() {
    }

    /** Marks a trace point; nothing to do in this build. */
    public static void D() {
    }

    /** True for a null or empty array. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** After a question is followed: no list of followed questions is kept in this build. */
    public static void C() {
    }

    /** A dialog over the activity that shows the view. */
    public static Dialog createDialog(Activity activity, View view) {
        // The dialog is only built here; the caller must call show.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        return dialog;
    }
}
