/*
 * Owns the four home pages (shelf, category, tab page, mine), which are created once and kept for
 * the manager's life. It wires each child of the tab row to select the page at its position.
 * select swaps that page into home_content and marks only the matching tab child selected.
 */
package com.sollalix.zhuishushenqi.ui.home;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.zhuishushenqi.common.bxm.home.tab.HomeTabFragment;
import com.android.zhuishushenqi.module.booksshelf.BookShelfFragment;
import com.sollalix.zhuishushenqi.ui.category.filter.CategoryHomeFragment;
import com.zhuishushenqi.R;

/**
 * Keeps the home screen's tab pages and shows the one whose tab is tapped.
 */
public class HomeTabManager {
    private final FragmentActivity activity;
    private final ViewGroup tabs;
    private final Fragment[] fragments;
    /**
     * -1 means no page is shown yet.
     */
    private int currentIndex = -1;

    public HomeTabManager(FragmentActivity activity, ViewGroup tabs) {
        this.activity = activity;
        this.tabs = tabs;
        fragments = new Fragment[] {new BookShelfFragment(), new CategoryHomeFragment(),
                new HomeTabFragment(), new MineFragment()};
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int index = i;
            // A tab child past the fourth selects nothing, because select rejects its index.
            tabs.getChildAt(i).setOnClickListener(v -> select(index));
        }
    }

    /**
     * Expects each tab child to be a TextView.
     */
    private String tabTitle(int index) {
        return ((TextView) tabs.getChildAt(index)).getText().toString();
    }

    public void select(int index) {
        // Re-selecting the tab already shown returns early, so its page is not replaced and
        // rebuilt.
        if (index < 0 || index >= fragments.length || index == currentIndex) {
            return;
        }
        // commitNow applies the swap before select returns, so currentIndex always matches the
        // page on screen.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_content, fragments[index]).commitNow();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
        currentIndex = index;
    }

    public Fragment getFragmentAt(int index) {
        return fragments[index];
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
