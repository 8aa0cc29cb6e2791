/*
 * Shows the category home page as tabs over one list. The view and presenter are rebuilt with
 * every new view, and the presenter is detached in onDestroyView. The presenter fills the rows,
 * the tab titles and the section start positions. The adapter draws three kinds of rows: spacers,
 * categories with their book count, and titles with section titles in bold. A tap on a category
 * row walks back to its section title. That title picks a gender for CategoryListActivity, and a
 * title matching no section opens CategoryFilterActivity with the row's title as the tag. A tab
 * tap scrolls to its section's start position, and the state view retries only after an error.
 */
package com.sollalix.zhuishushenqi.ui.category.filter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.zhuishushenqi.model.http.CategoryRetrofitHelper;
import com.sollalix.zhuishushenqi.model.category.CategoryV2StaticsBaseItemBean;
import com.sollalix.zhuishushenqi.model.category.CategoryV2StaticsEmptyItemBean;
import com.sollalix.zhuishushenqi.model.category.CategoryV2StaticsModel.CategoryDataBean.CategoryItemBean;
import com.sollalix.zhuishushenqi.ui.category.contract.CategoryHomeView;
import com.zhuishushenqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's 书城 tab: the category home page. Its sections are tabs over one list; a
 * category opens its book list, a tag the tag-filtered book list.
 */
public class CategoryHomeFragment extends Fragment implements CategoryHomeView {
    /**
     * Parallel to GENDERS: a section title at index i opens books of GENDERS[i].
     */
    private static final String[] SECTIONS = {"男生", "女生", "漫画", "出版"};
    private static final String[] GENDERS = {"male", "female", "picture", "press"};
    private CategoryHomePagePresenter presenter;
    /**
     * Replaced as a whole by setCategoryItems; the adapter reads this field on every call, so a
     * new list takes effect after the notify.
     */
    private List<CategoryV2StaticsBaseItemBean> rows = new ArrayList<>();
    /**
     * Read when a tab is tapped, not when tabs are built, so the positions may arrive after the
     * titles.
     */
    private List<Integer> sectionPositions = new ArrayList<>();
    /**
     * 0 until the presenter sets 1, 2 or 3.
     */
    private int pageState;
    private LinearLayout tabs;
    private ListView list;
    private TextView state;
    /**
     * Made once per fragment and shared by every view it creates.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryV2StaticsBaseItemBean row = rows.get(position);
            // A new TextView for every row; convertView is not reused.
            TextView text = new TextView(parent.getContext());
            text.setPadding(24, 12, 24, 12);
            if (row instanceof CategoryV2StaticsEmptyItemBean) {
                // A spacer row: width -1 is MATCH_PARENT, and the height comes from the bean.
                text.setLayoutParams(new AbsListView.LayoutParams(-1, ((CategoryV2StaticsEmptyItemBean) row).getEmptyViewHeight()));
            } else if (row instanceof CategoryItemBean) {
                text.setText(row.getTitle() + "  " + ((CategoryItemBean) row).getBookCount() + "本");
            } else {
                text.setText(row.getTitle());
                // Item type 2 marks a section title, the same type open walks back to.
                text.setTypeface(row.getItemType() == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            return text;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_home, container, false);
        tabs = view.findViewById(R.id.category_tabs);
        list = view.findViewById(R.id.category_list);
        state = view.findViewById(R.id.category_state);
        // The tab keeps this fragment: a new view starts empty and loads again.
        rows = new ArrayList<>();
        // Clears any state left from the last view, so the state view does not retry before this
        // view has a state.
        pageState = 0;
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> open(position));
        state.setOnClickListener(v -> {
            // A tap retries only in the error state (3).
            if (pageState == 3) {
                presenter.loadHomePage();
            }
        });
        // A new presenter per view, paired with detachView in onDestroyView.
        presenter = new CategoryHomePagePresenter();
        presenter.retrofitHelper = new CategoryRetrofitHelper();
        presenter.attachView(this);
        // Two independent loads: the page content and the category data.
        presenter.loadHomePage();
        presenter.loadCategoryCats();
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    /** A category row opens the books of its section's gender and that major; a tag row its tag. */
    private void open(int position) {
        // Only category rows open anything; spacers and titles do nothing.
        if (!(rows.get(position) instanceof CategoryItemBean)) {
            return;
        }
        int title = position;
        // Walks back to the nearest section title. For example, with a title at 0 and categories
        // at 1 and 2, a tap on 2 takes the title at 0.
        while (rows.get(title).getItemType() != 2) {
            title--;
        }
        String section = rows.get(title).getTitle();
        String name = rows.get(position).getTitle();
        // For example, a section equal to SECTIONS[1] opens the list with GENDERS[1], "female".
        for (int i = 0; i < SECTIONS.length; i++) {
            if (SECTIONS[i].equals(section)) {
                startActivity(CategoryListActivity.createIntent(getContext(), GENDERS[i], name));
                return;
            }
        }
        // A title that matches no section opens the tag-filtered list with the row's title.
        startActivity(CategoryFilterActivity.createIntent(getContext(), name));
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPageState(int pageState) {
        this.pageState = pageState;
        // Shown for empty (1) and error (3), hidden for content (2) and for the initial 0.
        state.setVisibility(pageState == 1 || pageState == 3 ? View.VISIBLE : View.GONE);
        state.setText(pageState == 1 ? R.string.category_state_empty : R.string.category_state_error);
    }

    @Override
    public int getPageState() {
        return pageState;
    }

    @Override
    public void setTabTitles(List<String> titles, boolean fromCache) {
        tabs.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setPadding(24, 16, 24, 16);
            // Scrolls the list to the section's start; sectionPositions must hold an entry for
            // this index by the time the tab is tapped.
            tab.setOnClickListener(v -> list.setSelection(sectionPositions.get(index)));
            tabs.addView(tab);
        }
    }

    @Override
    public void setCategoryItems(List<CategoryV2StaticsBaseItemBean> items) {
        // Keeps the presenter's own list rather than a copy.
        rows = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSectionTitlePositions(List<Integer> positions) {
        sectionPositions = positions;
    }
}
