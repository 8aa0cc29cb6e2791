/*
 * Clicks the no_need_book view in code, so any change to that button's handler also changes what
 * skip does.
 */
package com.sollalix.zhuishushenqi.ui;

import android.view.View;

import com.zhuishushenqi.R;

/**
 * The error state's skip button: does what the no-need button does.
 */
class SkipClickListener implements View.OnClickListener {
    private final UserPreferenceBookActivity activity;

    SkipClickListener(UserPreferenceBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.no_need_book).performClick();
    }
}
