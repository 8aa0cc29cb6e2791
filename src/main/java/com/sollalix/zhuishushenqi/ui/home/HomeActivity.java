/*
 * The home screen. onCreate lays out the tab row, hands it to a HomeTabManager that swaps the tab
 * pages, and selects the tab named by the intent; the options menu opens the search screens. The
 * activity keeps the manager and exposes it, and the current tab index, to other code.
 */
package com.sollalix.zhuishushenqi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.zhuishushenqi.scenepopup.ScenePopupManager;
import com.sollalix.zhuishushenqi.newbookhelp.AddBookSearchActivity;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.activity.SearchMainActivity;
import com.zhuishushenqi.R;

/**
 * The main screen: a row of tabs over the tab pages. The extra home_tab_index picks the first tab.
 */
public class HomeActivity extends BaseActivity {
    private HomeTabManager tabManager;

    public static Intent createIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The manager must exist before select runs. A home_tab_index outside the four pages is
        // ignored by select, which then leaves no page shown and the index at -1.
        tabManager = new HomeTabManager(this, findViewById(R.id.home_tabs));
        tabManager.select(getIntent().getIntExtra("home_tab_index", 0));
        ScenePopupManager.getInstance().requestConfig();
    }

    /** The search entry and the add-book search; each item opens its screen when chosen. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // setIntent makes the framework start that screen when the item is chosen, as long as
        // onOptionsItemSelected does not handle it first.
        menu.add(Menu.NONE, R.id.home_search, Menu.NONE, R.string.search_title)
                .setIntent(SearchMainActivity.createIntent(this)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, R.id.home_add_book_search, Menu.NONE, R.string.add_book_search_title)
                .setIntent(new Intent(this, AddBookSearchActivity.class));
        return true;
    }

    public HomeTabManager getTabManager() {
        return tabManager;
    }

    /**
     * Returns -1 until a tab has been selected.
     */
    public int getCurrentTabIndex() {
        return tabManager.getCurrentIndex();
    }
}
