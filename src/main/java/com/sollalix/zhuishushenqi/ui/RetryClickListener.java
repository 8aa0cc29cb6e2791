/*
 * Calls the activity's loadRecommendBooks on every tap, so repeated taps start repeated loads.
 */
package com.sollalix.zhuishushenqi.ui;

import android.view.View;

/**
 * The error state's retry button: asks for the recommended books again.
 */
class RetryClickListener implements View.OnClickListener {
    private final UserPreferenceBookActivity activity;

    RetryClickListener(UserPreferenceBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadRecommendBooks();
    }
}
