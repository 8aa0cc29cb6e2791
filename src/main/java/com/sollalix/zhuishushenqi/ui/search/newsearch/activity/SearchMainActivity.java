/*
 * Runs the search screen by switching among three pages (start, suggestions, results) and passing
 * user actions to two presenters, which call back through NewSearchView and SearchView. Typing
 * feeds the suggestions and a direct book match; a confirmed keyword, hot word, history item or
 * suggestion goes through search(), which resets the filters and loads the first result page.
 * Filter tabs and the filter list edit the result presenter's filter state and search again from
 * offset 0. Each fresh result list restarts SearchItemClickNoTransformManager's tracking, and
 * onBackPressed may show its popup once before the screen finishes.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zhuishushenqi.module.localbook.shelf.CommonUtils;
import com.android.zhuishushenqi.module.scenepopup.scene.searchclick.SearchItemClickNoTransformManager;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.scene.SceneRecommendBook;

import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.model.BookSummary;
import com.sollalix.zhuishushenqi.model.SearchHotWords;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.sollalix.zhuishushenqi.ui.BookTagListActivity;
import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity;
import com.sollalix.zhuishushenqi.ui.search.NewSearchHotwordActivity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.SearchFilterCondition;
import com.sollalix.zhuishushenqi.ui.search.newsearch.contract.SearchView;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchBookEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchBookShelfBookEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchCategoryEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchSuggestEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.event.SearchHistoryClearEvent;
import com.sollalix.zhuishushenqi.ui.search.newsearch.event.SearchHistoryItemClickEvent;
import com.sollalix.zhuishushenqi.ui.search.newsearch.presenter.SearchPresenter;
import com.sollalix.zhuishushenqi.ui.search.newsearch.presenter.SearchStartPagePresenter;
import com.sollalix.zhuishushenqi.ui.search.newsearch.presenter.SearchPresenterFactory;
import com.sollalix.zhuishushenqi.ui.search.newsearch.view.NewSearchView;
import com.sollalix.zhuishushenqi.ui.search.newsearch.widget.SearchMainSearchHistoryViewV2;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.widget.ScrollLoadListView;
import com.sollalix.zhuishushenqi.widget.SearchEditText;
import com.zhuishushenqi.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * The search screen. Its start page (history, hot words, recommended books) is driven by
 * SearchStartPagePresenter, which also gives the type-ahead and the direct book match while typing;
 * the result page (filters, sort, paging) is driven by SearchPresenter. The extra "keyword"
 * searches at once. Leaving a result list where no book was opened may show the "no conversion"
 * scene popup with books like the first result (SearchItemClickNoTransformManager).
 */
public class SearchMainActivity extends BaseActivity implements NewSearchView, SearchView {
    /** The filter columns' codes in SearchPresenter, in the order of R.array.search_filter_names. */
    private static final int[] FILTER_TYPES = {1, 2, 3, 4, 6, 7};
    private SearchStartPagePresenter startPresenter;
    private SearchPresenter resultPresenter;
    private SearchEditText input;
    /**
     * Indexed by showPage: 0 start page, 1 suggestion page, 2 result page, in the order they are
     * found in onCreate.
     */
    private View[] pages;
    private SearchMainSearchHistoryViewV2 historyView;
    private LinearLayout hotWordsView;
    private LinearLayout recommendView;
    private TextView bookMatchView;
    private TextView stateView;
    private ListView filterList;
    private ArrayAdapter<SearchResultEntity> suggestAdapter;
    private ArrayAdapter<SearchResultEntity> resultAdapter;
    private ArrayAdapter<SearchFilterCondition> filterAdapter;
    /**
     * The last keyword given to search(); filter changes, the reset tab and category links reuse
     * it, so it stays null until a search runs.
     */
    private String keyword;
    /**
     * Code of the open filter column from FILTER_TYPES, or 0 when no column is open.
     */
    private int filterType;
    /**
     * Holds SearchView's load-more codes; 0 is set when a page is requested and when a new search
     * starts, and it blocks further load-more requests until the presenter sets a code.
     */
    private int loadMoreState;
    /** The first book of the result list shown, whose recommendations the scene popup offers. */
    private String sceneBookId;

    public static Intent createIntent(Context context) {
        return new Intent(context, SearchMainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        input = findViewById(R.id.search_input);
        pages = new View[] {findViewById(R.id.search_start_page), findViewById(R.id.search_suggest_page), findViewById(R.id.search_result_page)};
        historyView = findViewById(R.id.search_history);
        hotWordsView = findViewById(R.id.search_hot_words);
        recommendView = findViewById(R.id.search_recommend_books);
        bookMatchView = findViewById(R.id.search_book_match);
        stateView = findViewById(R.id.search_state);
        filterList = findViewById(R.id.search_filter_list);
        ListView suggestList = findViewById(R.id.search_suggest_list);
        ScrollLoadListView resultList = findViewById(R.id.search_result_list);
        suggestAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        resultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // Rows show a check for SELECTED entries and are disabled for CANNOTSELECTED ones, so
        // every redraw reflects each condition's current state.
        filterAdapter = new ArrayAdapter<SearchFilterCondition>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                SearchFilterCondition condition = getItem(position);
                row.setText((condition.getState() == SearchFilterCondition.State.SELECTED ? "✓ " : "") + condition.getName());
                row.setEnabled(condition.getState() != SearchFilterCondition.State.CANNOTSELECTED);
                return row;
            }
        };
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOnItemClickListener((parent, view, position, id) -> open(suggestAdapter.getItem(position)));
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener((parent, view, position, id) -> {
            // Records the click with the scene manager before the result is opened.
            SearchItemClickNoTransformManager.getInstance().setHasClickItem(true);
            open(resultAdapter.getItem(position));
        });
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwards both callbacks to the list itself so its own scroll handling still runs
                // alongside this listener.
                resultList.onScrollStateChanged(view, scrollState);
            }

            /** The list's own paging, and how far it has been scrolled for the scene popup. */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                resultList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Scroll distance is estimated from the first visible child: item 3 at the top
                // with rows 100 px high and a top of -40 gives 3*100+40 = 340 px; an empty list
                // reports 0.
                View first = view.getChildAt(0);
                SearchItemClickNoTransformManager.getInstance().updateMaxScrolledDistance(
                        first == null ? 0 : firstVisibleItem * first.getHeight() - first.getTop());
            }
        });
        // Resets the shared scene manager once per screen, before any result list reaches it
        // through getInstance in startScene.
        SearchItemClickNoTransformManager.resetInstance();
        resultList.setOnLoadMoreListener(() -> {
            // Only states 1 (more pages) and 2 (last page failed) request another page; setting 0
            // first keeps repeated scroll events from firing duplicate requests until the
            // presenter reports back.
            if (loadMoreState == 1 || loadMoreState == 2) {
                loadMoreState = 0;
                resultPresenter.loadResultCount();
            }
        });
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemClickListener((parent, view, position, id) -> toggleFilter(position));
        addFilterTabs();
        input.setAfterUserInputListener(this::onInput);
        // Any editor action, not only the search key, runs a search on the trimmed text and
        // consumes the event.
        input.setOnEditorActionListener((view, actionId, event) -> {
            search(input.getText().toString().trim());
            return true;
        });
        findViewById(R.id.search_hot_more).setOnClickListener(v -> startActivity(new Intent(this, NewSearchHotwordActivity.class)));
        BusProvider.getInstance().register(this);
        // The presenters are attached before the loads below, so their callbacks have a view to
        // reach.
        startPresenter = SearchPresenterFactory.createStartPagePresenter();
        startPresenter.attachView(this);
        resultPresenter = SearchPresenterFactory.createResultPresenter();
        resultPresenter.attach(this);
        startPresenter.loadHistory();
        startPresenter.loadHotWords();
        startPresenter.loadRecommendBooks();
        // An absent or empty keyword extra makes search() return at once, so no search runs.
        search(getIntent().getStringExtra("keyword"));
    }

    @Override
    public void onBackPressed() {
        // With a result book recorded, back asks the scene manager for that book's
        // recommendations; a successful reply shows the popup.
        if (sceneBookId != null) {
            SearchItemClickNoTransformManager.getInstance().triggerSceneRecommendBooks(sceneBookId,
                    new ResponseCallback<List<SceneRecommendBook>>() {
                        @Override
                        public void onSuccess(List<SceneRecommendBook> books) {
                            showScenePopup(books);
                        }

                        @Override
                        public void onFailure(HttpError error) {
                        }
                    });
            // showScenePopup clears sceneBookId, so this is null only when the reply arrived and
            // the popup opened before the trigger call returned; back then leaves closing the
            // screen to the popup's leave button. Otherwise the screen finishes at once.
            if (sceneBookId == null) {
                return;
            }
        }
        super.onBackPressed();
    }

    /** The "no conversion" popup: books like the first result, in the style's animation; once per list. */
    private void showScenePopup(List<SceneRecommendBook> books) {
        SearchItemClickNoTransformManager scene = SearchItemClickNoTransformManager.getInstance();
        // Counts this display on the shared manager and records it in the daily display
        // preferences under the two keys, before anything is built.
        scene.mSingleDisplayNumbers++;
        CommonUtils.recordDailyDisplay("scene_type_search_item_click_no_transform_last_show_time_stamp",
                "searchNoCoversion_totle_numbers");
        // Clearing the id makes the next back press leave directly, so the popup appears at most
        // once per result list.
        sceneBookId = null;
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setItemAnimator(scene.getItemAnimator());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_shelf_recommend, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                SceneRecommendBook book = books.get(position);
                ((TextView) holder.itemView).setText(book.getTitle());
                // Each book title opens that book's info page; openBook ignores a null id.
                holder.itemView.setOnClickListener(v -> openBook(book.get_id()));
            }

            @Override
            public int getItemCount() {
                return books.size();
            }
        });
        // The leave button finishes the screen; dismissing the dialog any other way keeps the user
        // on the results.
        new AlertDialog.Builder(this).setTitle("猜你喜欢").setView(list)
                .setNegativeButton("离开", (dialog, which) -> finish()).show();
    }

    @Override
    protected void onDestroy() {
        // Stops the scene timer and drops the bus and presenter links, so no callbacks reach a
        // destroyed screen.
        SearchItemClickNoTransformManager.getInstance().cancelTimer();
        BusProvider.getInstance().unregister(this);
        startPresenter.detachView();
        resultPresenter.detach();
        super.onDestroy();
    }

    private void addFilterTabs() {
        LinearLayout tabs = findViewById(R.id.search_filter_tabs);
        String[] names = getResources().getStringArray(R.array.search_filter_names);
        // Runs one step past FILTER_TYPES: the extra last tab is the reset tab. Names come from
        // R.array.search_filter_names by the same index, so that array needs an entry for each
        // filter type.
        for (int i = 0; i <= FILTER_TYPES.length; i++) {
            TextView tab = new TextView(this);
            tab.setPadding(0, 24, 0, 24);
            tab.setGravity(Gravity.CENTER);
            if (i < FILTER_TYPES.length) {
                int type = FILTER_TYPES[i];
                tab.setText(names[i]);
                tab.setOnClickListener(v -> {
                    // Tapping the open tab closes it (0), and tapping another switches to that
                    // column; for example, with 3 open, tapping 3 again hides the list.
                    filterType = filterType == type ? 0 : type;
                    showFilter();
                });
            } else {
                tab.setText(R.string.search_filter_reset);
                tab.setOnClickListener(v -> {
                    // Defaults are restored, the open column is redrawn with them, and the last
                    // keyword is searched again from offset 0.
                    resultPresenter.resetFilters();
                    showFilter();
                    resultPresenter.search(keyword, 0);
                });
            }
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Shows the open filter column's entries, or hides the column list when none is open. */
    private void showFilter() {
        // With no open column the adapter is emptied and the list hidden; a null list from the
        // presenter just leaves the column empty.
        List<SearchFilterCondition> conditions = filterType == 0 ? null : resultPresenter.getFilterList(filterType);
        filterAdapter.clear();
        if (conditions != null) {
            filterAdapter.addAll(conditions);
        }
        filterList.setVisibility(filterType == 0 ? View.GONE : View.VISIBLE);
    }

    /** Category and tag have an "all" entry, word count allows three, the others are single-choice. */
    private void toggleFilter(int position) {
        // The list read here is passed to the toggle call and then written back with
        // setFilterList.
        List<SearchFilterCondition> conditions = resultPresenter.getFilterList(filterType);
        String tip = getString(R.string.search_filter_limit_tip);
        if (filterType == 1 || filterType == 2) {
            resultPresenter.toggleWithAll(conditions, position, tip);
        } else if (filterType == 6) {
            resultPresenter.toggleLimited(conditions, position, tip);
        } else {
            resultPresenter.toggleExclusive(conditions, position);
        }
        // Order matters: the list is stored before showFilter reads it again, and the filter code
        // and sort key are rebuilt before the search from offset 0, so the first page uses the new
        // choices.
        resultPresenter.setFilterList(filterType, conditions);
        showFilter();
        resultPresenter.updateFilterCode();
        resultPresenter.updateSortKey();
        resultPresenter.search(keyword, 0);
    }

    private void onInput(String text) {
        // Empty text returns to the start page; otherwise the suggestion page shows while the
        // suggestions and the direct book match load for that text.
        if (TextUtils.isEmpty(text)) {
            showPage(0);
            return;
        }
        showPage(1);
        startPresenter.loadSuggestions(text);
        startPresenter.loadBookMatch(text);
    }

    /** A new search: kept in the history, filters back to their defaults, first page of results. */
    private void search(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        keyword = text;
        input.setTextByCode(text);
        startPresenter.addHistory(text);
        // Filters are reset before they are reloaded for the new keyword, and the search starts at
        // offset 0 before the result page is shown.
        resultPresenter.resetFilters();
        resultPresenter.reloadFilters(text);
        resultPresenter.search(text, 0);
        showPage(2);
    }

    private void showPage(int index) {
        // Shows exactly one page and hides the rest; an index outside 0–2 hides all three.
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    private void open(SearchResultEntity entity) {
        // Suggestions start a new search, book and shelf entities open the book, and categories
        // open the tag list; any other entity type does nothing.
        if (entity instanceof SearchSuggestEntity) {
            search(((SearchSuggestEntity) entity).getKeyword());
        } else if (entity instanceof SearchBookEntity) {
            openBook(((SearchBookEntity) entity).getBook().getId());
        } else if (entity instanceof SearchBookShelfBookEntity) {
            openBook(((SearchBookShelfBookEntity) entity).getItem().getBookId());
        } else if (entity instanceof SearchCategoryEntity) {
            Intent intent = BookTagListActivity.createIntent(this, ((SearchCategoryEntity) entity).getName());
            // Tells the tag list that it came from search, and with which keyword.
            intent.putExtra("fromSearch", true);
            intent.putExtra("searchWord", keyword);
            startActivity(intent);
        }
    }

    private void openBook(String bookId) {
        // Null ids are skipped, so rows without a book do nothing.
        if (bookId != null) {
            startActivity(NewBookInfoActivity.createIntent(this, bookId));
        }
    }

    private void addRow(LinearLayout parent, String text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setPadding(24, 16, 24, 16);
        row.setOnClickListener(listener);
        parent.addView(row);
    }

    @Subscribe
    public void onSearchHistoryItemClickEvent(SearchHistoryItemClickEvent event) {
        search(event.getKeyword());
    }

    @Subscribe
    public void onSearchHistoryClearEvent(SearchHistoryClearEvent event) {
        startPresenter.clearHistory();
    }

    @Override
    public void onBookMatchResult(String matchKeyword, String bookId) {
        // The match shows only if a book was found and the input still holds the same text, so
        // replies for text that has since changed stay hidden.
        boolean shown = bookId != null && matchKeyword.equals(input.getText().toString());
        bookMatchView.setVisibility(shown ? View.VISIBLE : View.GONE);
        bookMatchView.setText(getString(R.string.search_book_match, matchKeyword));
        bookMatchView.setOnClickListener(v -> openBook(bookId));
    }

    @Override
    public void showSuggestions(List<SearchResultEntity> entities) {
        // Each call replaces the whole suggestion list.
        suggestAdapter.clear();
        suggestAdapter.addAll(entities);
    }

    @Override
    public void showHotWords(List<SearchHotWords.SearchHotWordsBean> hotWords) {
        // The rows are rebuilt from scratch on each call; tapping a hot word searches it.
        hotWordsView.removeAllViews();
        for (SearchHotWords.SearchHotWordsBean word : hotWords) {
            addRow(hotWordsView, word.getWord(), v -> search(word.getWord()));
        }
    }

    @Override
    public void showSearchHistory(List<String> history) {
        historyView.setHistoryItem(history);
    }

    @Override
    public void showRecommendBooks(List<BookSummary> books) {
        // Rebuilt on each call; tapping a title opens that book.
        recommendView.removeAllViews();
        for (BookSummary book : books) {
            addRow(recommendView, book.getTitle(), v -> openBook(book.getId()));
        }
    }

    @Override
    public void setSearchState(int state) {
        // State 0 (a new search) drops the old results and the load-more state, which also blocks
        // paging until the presenter sets it again.
        if (state == 0) {
            resultAdapter.clear();
            loadMoreState = 0;
        }
        // The state indexes R.array.search_states, so that array needs entries 0 to 3; the label
        // hides only for 2, when results are on screen.
        stateView.setText(getResources().getStringArray(R.array.search_states)[state]);
        stateView.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadMoreState(int state) {
        loadMoreState = state;
    }

    @Override
    public void showResults(List<SearchResultEntity> entities, boolean append) {
        // A replacement list clears the old rows and restarts the scene tracking; an appended page
        // keeps both.
        if (!append) {
            resultAdapter.clear();
            startScene(entities);
        }
        resultAdapter.addAll(entities);
    }

    /** A new result list starts the scene anew: nothing opened, the stay timer, the first book's recommendations. */
    private void startScene(List<SearchResultEntity> entities) {
        SearchItemClickNoTransformManager scene = SearchItemClickNoTransformManager.getInstance();
        // Resets the click tracking, starts the stay timer and forgets the previous book before
        // looking for a new one.
        scene.reset();
        scene.startOverLimitTimer();
        sceneBookId = null;
        for (SearchResultEntity entity : entities) {
            // Only the first book entity counts, and its recommendations are preloaded; a list
            // with no book entity leaves sceneBookId null, so back simply leaves.
            if (entity instanceof SearchBookEntity) {
                sceneBookId = ((SearchBookEntity) entity).getBook().getId();
                scene.preLoadSceneRecommendBooks(sceneBookId);
                return;
            }
        }
    }

    @Override
    public void showToast(int resId) {
        // Resource-id messages go through PreferenceUtils, and ready-made text goes through a
        // short Toast.
        PreferenceUtils.showToast(this, resId);
    }

    @Override
    public void showTip(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
