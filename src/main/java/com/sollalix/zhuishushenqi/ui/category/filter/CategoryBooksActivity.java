/*
 * Base of both category book lists. Subclasses call super.onCreate first so the views exist, then
 * hand their presenter a view. The presenter draws chips with showColumn, books with showBooks,
 * and states with showLoadState and showLoadMoreState. The last state values are kept in fields so
 * that taps on the state view and the footer decide whether to call the subclass's loadPage. Chip
 * taps go to the subclass's onChipClicked with the column and position.
 */
package com.sollalix.zhuishushenqi.ui.category.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.sollalix.zhuishushenqi.model.category.CategoryDetailModel;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.sollalix.zhuishushenqi.ui.category.FilterCondition;
import com.zhuishushenqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What the two category book lists share: rows of filter chips, the books, the load state and
 * a footer that loads the next page.
 */
abstract class CategoryBooksActivity extends BaseActivity {
    /**
     * The adapter's backing list. The adapter keeps this very list, so the methods clear or add
     * here and then notify it.
     */
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Holds one HorizontalScrollView per column, each wrapping a row tagged with the column
     * number.
     */
    LinearLayout filterPanel;
    /**
     * Package-visible so a subclass can show and wire it; the base leaves it alone.
     */
    TextView refresh;
    private TextView loadState;
    private TextView loadMore;
    /**
     * Last value given to showLoadState; 3 makes a tap on the state view retry.
     */
    private int loadStateValue;
    /**
     * Last value given to showLoadMoreState; 1 makes footer taps do nothing.
     */
    private int loadMoreStateValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_books);
        filterPanel = findViewById(R.id.filter_panel);
        refresh = findViewById(R.id.refresh);
        loadState = findViewById(R.id.load_state);
        loadMore = findViewById(R.id.load_more);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        ((ListView) findViewById(R.id.book_list)).setAdapter(adapter);
        loadState.setOnClickListener(v -> {
            if (loadStateValue == 3) {
                // Loads the first page again as a plain load, not a user refresh.
                loadPage(true, false);
            }
        });
        loadMore.setOnClickListener(v -> {
            // Taps while more pages remain (2) or after an error (3) load the next page.
            if (loadMoreStateValue != 1) {
                loadPage(false, false);
            }
        });
    }

    /** Loads the first page again (refresh: the user asked for it) or the next page. */
    abstract void loadPage(boolean first, boolean refresh);

    /** A tap on the chip at position in the filter column. */
    abstract void onChipClicked(int column, int position);

    /** Draws the filter column as a row of chips, the selected ones marked, the disabled faded. */
    void showColumn(int column, List<FilterCondition> conditions) {
        // The tag is a boxed Integer, and findViewWithTag compares tags with equals, so a later
        // call finds the same row and redraws it in place.
        LinearLayout row = filterPanel.findViewWithTag(column);
        if (row == null) {
            row = new LinearLayout(this);
            row.setTag(column);
            // A column wider than the screen scrolls.
            HorizontalScrollView scroll = new HorizontalScrollView(this);
            scroll.addView(row);
            filterPanel.addView(scroll);
        }
        // Clears the old chips so that a redraw replaces them instead of adding after them.
        row.removeAllViews();
        // A null list draws an empty row.
        for (int i = 0; conditions != null && i < conditions.size(); i++) {
            final int position = i;
            FilterCondition condition = conditions.get(i);
            TextView chip = new TextView(this);
            chip.setText(condition.getName());
            chip.setPadding(16, 8, 16, 8);
            // A color state list, so the text color follows the selected flag set on the next
            // line.
            chip.setTextColor(ContextCompat.getColorStateList(this, R.color.home_tab_text));
            chip.setSelected(condition.getState() == FilterCondition.State.SELECTED);
            // A faded chip still has its click listener; whether the tap changes anything is left
            // to onChipClicked.
            chip.setAlpha(condition.getState() == FilterCondition.State.CANNOTSELECTED ? 0.4f : 1f);
            chip.setOnClickListener(v -> onChipClicked(column, position));
            row.addView(chip);
        }
    }

    public void showBooks(List<?> books, boolean append) {
        if (!append) {
            titles.clear();
        }
        // books must not be null.
        for (Object book : books) {
            // Every element must be a CategoryDetailModel.BookBean, or the cast throws; only the
            // title is shown.
            titles.add(((CategoryDetailModel.BookBean) book).getTitle());
        }
        adapter.notifyDataSetChanged();
    }

    public void resetList() {
        titles.clear();
        adapter.notifyDataSetChanged();
    }

    /** 1 empty (no books shown), 2 loaded, 3 error (a tap tries again). */
    public void showLoadState(int state) {
        loadStateValue = state;
        // For example, 3 shows the state view with the error text and hides the footer; 2 hides
        // the state view and leaves the footer as it was.
        loadState.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        loadState.setText(state == 1 ? R.string.category_state_empty : R.string.category_state_error);
        if (state != 2) {
            loadMore.setVisibility(View.GONE);
        }
        // An empty result also clears any books still shown.
        if (state == 1) {
            resetList();
        }
    }

    /** 1 no more pages, 2 more pages, 3 error; a tap on 2 or 3 loads the next page. */
    public void showLoadMoreState(int state) {
        loadMoreStateValue = state;
        // Always shows the footer, so a call after showLoadState(1 or 3) brings it back.
        loadMore.setVisibility(View.VISIBLE);
        // For example, 2 shows the "more" text, 1 the "no more" text and 3 the error text.
        loadMore.setText(state == 1 ? R.string.category_no_more : state == 2 ? R.string.category_more : R.string.category_state_error);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
