package com.android.zhuishushenqi.base.popup.manager;

import android.app.Dialog;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Popups that wait for their turn: the next one shows when the screen in front is left.
 */
public class PendingPopupManager {
    private static final PendingPopupManager INSTANCE = new PendingPopupManager();
    private final Deque<Dialog> pending = new ArrayDeque<>();

    public static PendingPopupManager getInstance() {
        return INSTANCE;
    }

    public static boolean hasPending() {
        return !INSTANCE.pending.isEmpty();
    }

    public void showNext() {
        Dialog next = pending.poll();
        if (next != null) {
            next.show();
        }
    }
}
