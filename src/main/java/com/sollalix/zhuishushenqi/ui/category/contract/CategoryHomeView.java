/*
 * Lets the category home presenter drive its page: the page state, the tab titles, the rows of the
 * list and where each section starts in it. getPageState reads back the last state set.
 */
package com.sollalix.zhuishushenqi.ui.category.contract;

import com.android.base.BaseView;
import com.sollalix.zhuishushenqi.model.category.CategoryV2StaticsBaseItemBean;

import java.util.List;

/**
 * The category home page as its presenter drives it.
 */
public interface CategoryHomeView extends BaseView {
    void showToast(int resId);

    /** 1 empty, 2 content, 3 error. */
    void setPageState(int state);

    /** The state last set. */
    int getPageState();

    /**
     * fromCache says whether the titles come from cache; the fragment draws them the same either
     * way.
     */
    void setTabTitles(List<String> titles, boolean fromCache);

    void setCategoryItems(List<CategoryV2StaticsBaseItemBean> items);

    /**
     * One list position per tab title, in the same order, used to scroll to a section.
     */
    void setSectionTitlePositions(List<Integer> positions);
}
