/*
 * Implements all three SeekBar callbacks as empty methods, so a subclass overrides only the one it
 * needs, such as onStopTrackingTouch to act once a drag ends.
 */
package com.sollalix.zhuishushenqi.reader.txtreader.base;

import android.widget.SeekBar;

/** A SeekBar listener whose callbacks do nothing until overridden. */
public abstract class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
