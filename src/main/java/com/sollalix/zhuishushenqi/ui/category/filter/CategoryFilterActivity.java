/*
 * Shows the books of one tag and wires the shared list screen to a CategoryFilterPresenter.
 * onCreate gives the presenter its helper, attaches this view, applies the tag with no category
 * and loads the tags. Chip taps go to one of three presenter methods by column. A change redraws
 * that column and loads the first page again. The refresh button disables itself while a user
 * refresh runs, and finishRefresh enables it again.
 */
package com.sollalix.zhuishushenqi.ui.category.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.zhuishushenqi.model.http.CategoryRetrofitHelper;
import com.sollalix.zhuishushenqi.ui.category.FilterCondition;
import com.sollalix.zhuishushenqi.ui.category.view.CategoryFilterView;
import com.zhuishushenqi.R;

import java.util.List;

/**
 * The books of a tag, filtered by tags (2), pay type (3), status (4), update time (5), word-count
 * range (6, up to three) and sorted (7).
 */
public class CategoryFilterActivity extends CategoryBooksActivity implements CategoryFilterView {
    /**
     * Created in onCreate and detached in onDestroy.
     */
    private CategoryFilterPresenter presenter;

    public static Intent createIntent(Context context, String tagName) {
        return new Intent(context, CategoryFilterActivity.class).putExtra("tag_name", tagName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tagName = getIntent().getStringExtra("tag_name");
        initTitle(tagName);
        // The refresh button is visible and wired only on this screen.
        refresh.setVisibility(View.VISIBLE);
        refresh.setOnClickListener(v -> loadPage(true, true));
        presenter = new CategoryFilterPresenter();
        // The helper is set before attachView and before any load is started.
        presenter.categoryHelper = new CategoryRetrofitHelper();
        presenter.attachView(this);
        // The home page's tags belong to no category.
        presenter.applyCategoryFilter(tagName, null);
        presenter.loadTags();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so the presenter lets go of this view first.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    void loadPage(boolean first, boolean refresh) {
        // Only a user refresh disables the button and shows the refreshing text; finishRefresh
        // undoes both.
        if (refresh) {
            this.refresh.setEnabled(false);
            this.refresh.setText(R.string.category_refreshing);
        }
        presenter.loadBooks(first, refresh);
    }

    @Override
    void onChipClicked(int column, int position) {
        // Column 2 toggles entries, column 6 goes through onFilterClicked with the limit message,
        // and every other column selects a single entry.
        boolean changed = column == 2 ? presenter.toggleFilter(position, column)
                : column == 6 ? presenter.onFilterClicked(position, column, getString(R.string.category_filter_max_tips))
                : presenter.selectSingleFilter(position, column);
        // A tap that changes nothing neither redraws nor loads.
        if (changed) {
            showColumn(column, presenter.getFilterConditions(column));
            // Reloads from the first page as a plain load, so the refresh button keeps its state.
            presenter.loadBooks(true, false);
        }
    }

    @Override
    public void showFilterConditions(int column, List<FilterCondition> conditions) {
        showColumn(column, conditions);
    }

    @Override
    public void finishRefresh() {
        refresh.setEnabled(true);
        refresh.setText(R.string.category_refresh);
    }
}
