/*
 * Shows an AlertDialog listing three share targets. When one is tapped, the listener gets the
 * matching ShareHelper type, not the list position.
 */
package com.sollalix.zhuishushenqi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** The share targets to choose from; the chosen one is handed on as its ShareHelper type. */
public class ShareDialog {
    private static final String[] NAMES = {"微博", "微信", "QQ空间"};
    /**
     * Parallel to NAMES: tapping position 1 hands on 2, ShareHelper.WECHAT.
     */
    private static final int[] TYPES = {0, 2, 4};
    private final Activity activity;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public ShareDialog(Activity activity, OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only creates the dialog; the caller shows it. onItemClick's argument is TYPES[which] despite
     * its name.
     */
    public Dialog build() {
        return new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(NAMES, (dialog, which) -> listener.onItemClick(TYPES[which])).create();
    }
}
