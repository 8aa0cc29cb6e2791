/*
 * A TextView that cycles its choice on each tap and keeps at most one delayed finish runnable
 * posted on itself. reset, called by the runnable or from outside, cancels any pending runnable
 * and returns to the off choice. collapse and expand only toggle visibility and leave the timer
 * running.
 */
package com.sollalix.zhuishushenqi.reader.txtreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.reader.speech.event.CountDownEvent;

/**
 * The speaking countdown: each tap picks the next time (off, 15, 30, 60 minutes); when the time
 * has run out it posts CountDownEvent.
 */
public class CountDownLayoutView extends TextView {
    private static final int[] MINUTES = {0, 15, 30, 60};
    /**
     * Resets before posting, so subscribers to CountDownEvent see the countdown already back at
     * off.
     */
    private final Runnable finish = () -> {
        reset();
        EventBus.getInstance().post(new CountDownEvent());
    };
    /**
     * Index into MINUTES; 0 means off.
     */
    private int choice;

    public CountDownLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // Any pending timer is cancelled first, so a new choice replaces it instead of adding
            // a second one.
            removeCallbacks(finish);
            // Wraps around: from choice 3 (60 minutes), (3 + 1) % 4 is 0, which is off.
            choice = (choice + 1) % MINUTES.length;
            show();
            if (MINUTES[choice] > 0) {
                // 15 minutes is posted as 15 × 60000 = 900000 ms; off posts nothing.
                postDelayed(finish, MINUTES[choice] * 60_000L);
            }
        });
        show();
    }

    private void show() {
        setText(MINUTES[choice] == 0 ? "定时关闭" : MINUTES[choice] + "分钟后关闭");
    }

    public void collapse() {
        setVisibility(GONE);
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    public void reset() {
        removeCallbacks(finish);
        choice = 0;
        show();
    }
}
