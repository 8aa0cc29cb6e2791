/*
 * Adds title helpers and a full-width custom action-bar view to AppCompatActivity for the app's
 * screens.
 */
package com.sollalix.zhuishushenqi.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. The title shows in the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    public void initTitle(String title) {
        setTitle(title);
    }

    public void initTitle(int titleRes) {
        setTitle(titleRes);
    }

    /** Shows view across the action bar in place of the title. */
    public void setCustomActionBar(View view) {
        // Needs an action bar: with a theme that has none, getSupportActionBar returns null.
        ActionBar bar = getSupportActionBar();
        // The title is hidden so it does not share the bar with the custom view.
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        // MATCH_PARENT both ways makes the view span the whole bar.
        bar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
