/*
 * Builds a screen in code: a text, a sideways-scrolling row of buttons and a list, and then makes
 * its presenter and attaches itself as the view. Subclasses add buttons through action and rows
 * through add, which keeps ids and the adapter's labels at the same positions, so idAt maps a
 * clicked position back to its id. The presenter is detached in onDestroy.
 */
package com.android.zhuishushenqi.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.BaseView;
import com.sollalix.zhuishushenqi.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain form of a screen that hosts a presenter and is its view: a text, a row of actions and
 * a list whose rows carry ids (null for a row that only tells something).
 */
public abstract class PlainPage<P extends BasePresenter<?>> extends BaseActivity implements BaseView {
    public P presenter;
    protected TextView text;
    protected LinearLayout actions;
    protected ListView list;
    protected ArrayAdapter<String> rows;
    /**
     * Runs parallel to rows: the id at index i belongs to the label at index i. add and clear
     * change both together to keep them in step.
     */
    protected final List<String> ids = new ArrayList<>();

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        text = new TextView(this);
        actions = new LinearLayout(this);
        HorizontalScrollView actionRow = new HorizontalScrollView(this);
        actionRow.addView(actions);
        // A weighted view in the row (an input) takes the width its buttons leave.
        actionRow.setFillViewport(true);
        list = new ListView(this);
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(rows);
        page.addView(text);
        page.addView(actionRow);
        page.addView(list);
        setContentView(page);
        // The presenter is made after setContentView, so the views already exist when attachView
        // runs and the presenter can use them at once.
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // detachView sets the presenter's view fields to null, so the presenter no longer refers
        // to this finished screen.
        presenter.detachView();
        super.onDestroy();
    }

    protected Button action(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        actions.addView(button);
        return button;
    }

    protected void add(String id, String label) {
        ids.add(id);
        rows.add(label);
    }

    protected void clear() {
        ids.clear();
        rows.clear();
    }

    /** The id of the row at the position, null for none. */
    protected String idAt(int position) {
        // Example: after add("a", "A") and add(null, "note"), idAt(0) is "a" and idAt(1) is null
        // for an info row. idAt(2) and idAt(-1) are null because they are out of range.
        return position >= 0 && position < ids.size() ? ids.get(position) : null;
    }
}
