/*
 * The calls the category list presenter makes on its screen: the load and footer states, the
 * books, the filter chip rows, the sort and messages.
 */
package com.sollalix.zhuishushenqi.ui.category.contract;

import com.android.base.BaseCallback;
import com.sollalix.zhuishushenqi.ui.category.FilterCondition;

import java.util.List;

/**
 * The major/minor category book list as its presenter drives it. It is a BaseCallback and not a
 * BaseView, so that attachView(view) reaches CategoryListPresenter's own attachView.
 */
public interface CategoryView extends BaseCallback {
    /** 1 empty, 2 loaded, 3 error. */
    void setLoadState(int state);

    /** 1 no more pages, 2 more pages, 3 error. */
    void setLoadMoreState(int state);

    /**
     * With append false the implementation replaces the shown books; with true it adds after them.
     */
    void showBooks(List<?> books, boolean append);

    void resetList();

    void showToast(int resId);

    void showMessage(String message);

    /**
     * menu is the column number the chip row is tagged with.
     */
    void showFilterList(int menu, List<FilterCondition> conditions);

    /** The sort code the list is sorted by. */
    void selectSort(int sort);
}
