/*
 * Callbacks a presenter calls to show a tag-filtered list: load and load-more states by code,
 * pages of books, a toast by string resource or a text message, the end of a refresh, and one
 * filter column's conditions.
 */
package com.sollalix.zhuishushenqi.ui.category.view;

import com.android.base.BaseView;
import com.sollalix.zhuishushenqi.ui.category.FilterCondition;

import java.util.List;

/**
 * The tag-filtered book list as its presenter drives it.
 */
public interface CategoryFilterView extends BaseView {
    /** 1 empty, 2 loaded, 3 error. */
    void showLoadState(int state);

    /** 1 no more pages, 2 more pages, 3 error. */
    void showLoadMoreState(int state);

    void showBooks(List<?> books, boolean append);

    void showToast(int resId);

    void showMessage(String message);

    void finishRefresh();

    void showFilterConditions(int column, List<FilterCondition> conditions);
}
