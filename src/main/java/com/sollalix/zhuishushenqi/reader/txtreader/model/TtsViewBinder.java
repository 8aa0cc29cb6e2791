/*
 * Stores the speaking panel's views once, then recolours them on each bind call: one text colour
 * for every label, the countdown and the exit button, a background for the root, and an alpha for
 * the speed bar.
 */
package com.sollalix.zhuishushenqi.reader.txtreader.model;

import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.reader.txtreader.widget.CountDownLayoutView;

/** Gives the speaking panel the reader's day or night colours. */
public class TtsViewBinder {
    private final LinearLayout root;
    private final TextView[] texts;
    private final SeekBar speed;
    private final Button exit;

    public TtsViewBinder(LinearLayout root, TextView voicerTitle, TextView speedTitle, TextView slowText, TextView fastText,
                         SeekBar speed, Button exit, CountDownLayoutView countDown, TextView authTitle, TextView authDate) {
        this.root = root;
        // The countdown is a TextView, so it joins the labels that share one colour.
        this.texts = new TextView[]{voicerTitle, speedTitle, slowText, fastText, countDown, authTitle, authDate};
        this.speed = speed;
        this.exit = exit;
    }

    /** night: the reader's night mode. */
    public void bind(boolean night) {
        // Night picks light grey text on a dark background; day picks dark text on white.
        int text = night ? Color.parseColor("#AAAAAA") : Color.parseColor("#333333");
        root.setBackgroundColor(night ? Color.parseColor("#222222") : Color.WHITE);
        for (TextView view : texts) {
            view.setTextColor(text);
        }
        exit.setTextColor(text);
        // The speed bar is dimmed through alpha at night rather than recoloured.
        speed.setAlpha(night ? 0.6f : 1f);
    }
}
