/*
 * Shows the books of one major category and wires the shared list screen to a
 * CategoryListPresenter. onCreate attaches the view, restores any filters from the extras and then
 * loads the category. Chip taps in menus 1 and 6 toggle entries with a limit message, and the
 * other menus select a single entry. A change redraws the menu and loads the first page as a
 * refresh. selectSort marks the sort row's chip directly without redrawing the row.
 */
package com.sollalix.zhuishushenqi.ui.category.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.android.zhuishushenqi.model.http.CategoryRetrofitHelper;
import com.sollalix.zhuishushenqi.ui.category.FilterCondition;
import com.sollalix.zhuishushenqi.ui.category.contract.CategoryView;
import com.zhuishushenqi.R;

import java.util.List;

/**
 * The books of a major category, filtered by minors (1, up to three), pay type (3), book state
 * (4), update time (5), tags (6, up to three) and sorted (7). The caller may hand on filters
 * (extras minors, tags, book_state, cut) to restore.
 */
public class CategoryListActivity extends CategoryBooksActivity implements CategoryView {
    /**
     * Created in onCreate and detached in onDestroy.
     */
    private CategoryListPresenter presenter;

    public static Intent createIntent(Context context, String gender, String major) {
        return new Intent(context, CategoryListActivity.class).putExtra("gender", gender).putExtra("major", major);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String major = intent.getStringExtra("major");
        initTitle(major);
        presenter = new CategoryListPresenter();
        presenter.retrofitHelper = new CategoryRetrofitHelper();
        presenter.attachView(this);
        // Extras the caller did not put arrive as null and go to the presenter as they are;
        // restoring runs before loadCategory is started.
        presenter.restoreState(major, false, intent.getStringExtra("minors"), intent.getStringExtra("tags"),
                intent.getStringExtra("book_state"), intent.getStringExtra("cut"));
        presenter.loadCategory(intent.getStringExtra("gender"), major);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    void loadPage(boolean first, boolean refresh) {
        // Forwards both flags unchanged; this screen does nothing with its refresh button.
        presenter.loadBooks(first, refresh);
    }

    @Override
    void onChipClicked(int menu, int position) {
        // Menus 1 and 6 allow several entries up to a limit, and the others one entry.
        boolean changed = menu == 1 || menu == 6
                ? presenter.toggleFilter(position, menu, getString(R.string.category_filter_max_tips))
                : presenter.selectFilter(position, menu);
        if (changed) {
            showColumn(menu, presenter.getFilterList(menu));
            // Unlike the tag screen, a filter change reloads as a refresh.
            presenter.loadBooks(true, true);
        }
    }

    @Override
    public void setLoadState(int state) {
        showLoadState(state);
    }

    @Override
    public void setLoadMoreState(int state) {
        showLoadMoreState(state);
    }

    @Override
    public void showFilterList(int menu, List<FilterCondition> conditions) {
        showColumn(menu, conditions);
    }

    /** Marks the chip of the sort code (1 人气, 2 留存, 3 评分, 4 字数) in the sort row. */
    @Override
    public void selectSort(int sort) {
        // Row 7 is the sort row; the boxed 7 equals the tag that showColumn(7, ...) set. A sort
        // row not yet drawn leaves this loop with nothing to do.
        LinearLayout row = filterPanel.findViewWithTag(7);
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            // Sort codes start at 1 and children at 0, so sort 3 selects child 2. A code outside
            // the row selects none.
            row.getChildAt(i).setSelected(i == sort - 1);
        }
    }
}
