/*
 * Queues dialogs in a shared deque and shows the oldest one on each showNext call. The red-packet
 * popup does not use the queue and shows at once.
 */
package com.android.zhuishushenqi.base.popup.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.sollalix.zhuishushenqi.model.virtualcoin.RedPacketRewardsBean;

import java.util.ArrayDeque;
import java.util.ArrayList;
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
        // poll takes the head of the queue, or null when it is empty, so an empty queue shows
        // nothing.
        Dialog next = pending.poll();
        if (next != null) {
            next.show();
        }
    }

    /** Shows the red-packet rewards just won, one line each. */
    public void showRedPacketRewards(Activity activity, ArrayList<RedPacketRewardsBean> rewards) {
        // Each reward becomes "title amount" on its own line, and trim drops the last newline. An
        // empty list gives an empty message; a null list throws in the loop.
        StringBuilder text = new StringBuilder();
        for (RedPacketRewardsBean reward : rewards) {
            text.append(reward.getTitle()).append(' ').append(reward.getAmount()).append('\n');
        }
        new AlertDialog.Builder(activity).setTitle("恭喜获得红包").setMessage(text.toString().trim())
                .setPositiveButton("知道了", null).show();
    }
}
