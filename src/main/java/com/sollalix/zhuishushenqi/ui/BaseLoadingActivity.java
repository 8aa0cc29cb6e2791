/*
 * Sets the base_loading layout and keeps its three views in fields; a subclass adds its own layout
 * with setContentLayout after super.onCreate, implements loadData, and calls showLoading,
 * showContent, showEmpty or showError as the load goes. show() keeps exactly one of the three
 * visible.
 */
package com.sollalix.zhuishushenqi.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhuishushenqi.R;

/**
 * A screen that loads its content: it shows a spinner, then the content, or a message; tapping
 * the failure message loads again.
 */
public abstract class BaseLoadingActivity extends BaseActivity {
    private ViewGroup content;
    private View loading;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is fixed here, so subclasses must not call setContentView themselves; the
        // fields are ready once super.onCreate returns.
        setContentView(R.layout.base_loading);
        content = findViewById(R.id.base_loading_content);
        loading = findViewById(R.id.base_loading_progress);
        message = findViewById(R.id.base_loading_message);
    }

    /** Puts the layout into the content area. */
    public void setContentLayout(int layoutRes) {
        // attachToRoot is true, so the inflated views join content directly; this must run after
        // onCreate has set content.
        getLayoutInflater().inflate(layoutRes, content, true);
    }

    public void showLoading() {
        show(loading);
    }

    public void showContent() {
        show(content);
    }

    public void showEmpty() {
        message.setText(R.string.load_empty);
        // Clears a retry listener left by an earlier showError, so the empty message cannot be
        // tapped.
        message.setOnClickListener(null);
        show(message);
    }

    public void showError() {
        message.setText(R.string.load_failed_retry);
        // Each tap calls loadData again; whether the spinner shows is left to loadData.
        message.setOnClickListener(v -> loadData());
        show(message);
    }

    private void show(View view) {
        // Compares by identity, so e.g. show(loading) leaves only the spinner visible and the
        // other two gone.
        content.setVisibility(view == content ? View.VISIBLE : View.GONE);
        loading.setVisibility(view == loading ? View.VISIBLE : View.GONE);
        message.setVisibility(view == message ? View.VISIBLE : View.GONE);
    }

    protected abstract void loadData();
}
