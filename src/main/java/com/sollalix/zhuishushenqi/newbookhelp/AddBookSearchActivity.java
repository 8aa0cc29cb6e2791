/*
 * Lets the user find a book by keyword and sends the chosen book's id out on the event bus. Typing
 * in the action-bar field requests auto-suggest prompts for a prompt list. Submitting, picking a
 * prompt or picking a history entry all lead into doSearch, which either opens a keyword-specific
 * screen or runs a fuzzy search whose callback fills the result list. The shared field keyword
 * carries the last submitted text, with "%" stripped, to the result adapter, the saved state and
 * the add-book screen. setViewState and showInputState decide which of the loading, result, empty,
 * history and prompt views are visible, and recent keywords are cached in a file and shown in the
 * history view.
 */
package com.sollalix.zhuishushenqi.newbookhelp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zhuishushenqi.base.UserSession;
import com.githang.statusbar.StatusBarCompat;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.adapter.BookSearchAdapter;
import com.sollalix.zhuishushenqi.api.ApiService;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.event.BookSelectEvent;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.BookSummary;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.model.SuggestCompleteRoot;
import com.sollalix.zhuishushenqi.reader.plugin.link.book.KeywordIntentFactory;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.sollalix.zhuishushenqi.ui.CustomSearchActivity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.event.SearchHistoryClearEvent;
import com.sollalix.zhuishushenqi.ui.search.newsearch.event.SearchHistoryItemClickEvent;
import com.sollalix.zhuishushenqi.ui.search.newsearch.widget.SearchMainSearchHistoryViewV2;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.sollalix.zhuishushenqi.widget.SearchEditText;
import com.sollalix.zhuishushenqi.widget.SearchFixListView;
import com.zhuishushenqi.R;

import common.base.net.http.HttpRequestFactory;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class AddBookSearchActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Values passed to setViewState; each one selects a single case of its switch.
     */
    private static final int STATE_LOADING = 0; // 加载中.....
    private static final int STATE_SEARCH_RESULT = 1; // 搜索的结果

    private final int STATE_NETWORK_ERROR = 2;    // 网络错误
    private final int STATE_EMPTY_LIST = 3; // 列表为空

    private static final int STATE_HISTORY_LIST = 5; // 收索历史列表

    /**
     * Last submitted search text, trimmed and with every "%" removed by doSearch; it is also set
     * from the mode-2 intent extra or from restored state, and is read by addBook,
     * onSaveInstanceState and the result adapter's keyword tag.
     */
    private String keyword;
    // ~ search info
    private boolean monthSearch;
    /**
     * Recent keywords, newest first; loaded from the cache file in onCreate and written back to
     * that file after each change.
     */
    private List<String> historyItems;
    /**
     * Created on first use by hideKeyboard and reused afterwards.
     */
    private InputMethodManager inputMethodManager;

    SearchFixListView promptList;
    SearchEditText searchInput;
    /**
     * From the "search_mode" extra, default 1: mode 1 opens with the keyboard up, any other mode
     * searches the keyword at once, and mode 2 is the mode that reads the "keyword" extra.
     */
    private int searchMode;
    /**
     * Optional "searchKeyword" extra; when present, onCreate hides the history and searches it
     * straight away.
     */
    private String searchKeyword;
    /**
     * Set together with monthSearch in onCreate and cleared in onDestroy; either flag makes an
     * empty result show the monthly no-result layout instead of the general one.
     */
    private boolean monthlyMode = false;

    // ~ search result
    private boolean searchStarted = false;
    // ~ view group
    private View cancelButton;
    private View cleanButton;
    private View loadingView;

    /**
     * Holds both no-result layouts; every state except STATE_EMPTY_LIST hides it, and so does
     * drawing a prompt row.
     */
    private View emptyLayout;

    private LinearLayout monthlyNoResultLayout;

    private LinearLayout allNoResultLayout;

    ListView searchList;
    private BookSearchAdapter bookAdapter;
    private View focusView;
    private SearchMainSearchHistoryViewV2 historyView;

    /**
     * One callback shared by every fuzzy search; doSearch asks for MAINTHREAD delivery, so it can
     * touch views directly.
     */
    private ResponseCallback<SearchResultRoot> searchCallback = new ResponseCallback<SearchResultRoot>() {

        @Override
        public void onSuccess(SearchResultRoot result) {
            // Passing true hides the history view and enables the clean button, whatever the
            // outcome.
            showInputState(AddBookSearchActivity.this, true);
            // An ok result without books shows the empty layout; a missing or not-ok one lands in
            // the network error state with a toast.
            if (result != null && result.isOk() && !cn.jzvd.Utils.isEmpty(result.getBooks())) {
                setViewState(STATE_SEARCH_RESULT);
                if (bookAdapter != null) {
                    try {
                        emptyLayout.setVisibility(View.GONE);
                        bookAdapter.setData(result.getBooks());
                        // The tag joins a fixed prefix, the separator "$__$" and the searched
                        // keyword; e.g. keyword "abc" gives the prefix followed by "$__$abc".
                        bookAdapter.setKeywordTag("\u4e66\u8352$__$" + keyword);
                        bookAdapter.setPageSize("25");
                        // Jumps to the first row 100 ms after the new data is set, so a list
                        // scrolled during an earlier search starts at the top.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                searchList.setSelection(0);
                            }
                        }, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (result != null && result.isOk()) {
                setViewState(STATE_EMPTY_LIST);
            } else {
                setViewState(STATE_NETWORK_ERROR);
                PreferenceUtils.showToast(AddBookSearchActivity.this, R.string.search_failed);
            }
        }

        @Override
        public void onFailure(HttpError error) {
            // A failed request also restores the input controls, then shows the error state with
            // the error's text as a message.
            showInputState(AddBookSearchActivity.this, true);
            setViewState(STATE_NETWORK_ERROR);
            PreferenceUtils.showMessage(error.toString());
        }
    };

    /**
     * The first back press only closes an open prompt list; the activity finishes on the next one.
     */
    @Override
    public void onBackPressed() {
        if (promptList.getVisibility() == View.VISIBLE) {
            promptList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit calls bracket the handler for the instrumentation agent; the exit
        // runs after every branch, including finish().
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
            case (R.id.search_cancel):
                finish();
                break;
            case (R.id.search_input_clean):
                searchInput.setText("");
                break;
            // Both the advance-search container and the empty-result button open the manual add
            // screen with the current keyword.
            case (R.id.advance_search_container):
                addBook();
                break;
            case (R.id.search_empty_add):
                addBook();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_book_search);
        // Registers for bus events before any view exists; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_white_FF), true);
        Intent intent = getIntent();
        if (intent != null) {
            // Absent extras give mode 1 (interactive) and a non-monthly search.
            searchMode = intent.getIntExtra("search_mode", 1);
            monthSearch = intent.getBooleanExtra("monthSearch", false);
            if (monthSearch) {
                monthlyMode = true;

            }
            searchKeyword = intent.getStringExtra("searchKeyword");
        }
        if (searchMode == 2) {
            // Mode 2 takes its keyword from the intent with "%" removed; it is searched further
            // down, once the views exist.
            keyword = intent.getStringExtra("keyword").replace("%", "");
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The search field and the cancel and clean buttons live in this custom action bar, so
        // they are looked up in it rather than in the content view.
        View actionBar = layoutInflater.inflate(R.layout.new_ab_search, null, false);
        setCustomActionBar(actionBar);

        // Declared final so the input listener below can pass this same adapter to
        // fetchSuggestions on each user input.
        final SearchPromptAdapter promptAdapter = new SearchPromptAdapter();
        promptList = findViewById(R.id.search_prompt_list);
        promptList.setAdapter(promptAdapter);
        promptList.setOnItemClickListener(promptAdapter);
        // Any change of scroll state in the prompt list hides the soft keyboard.
        promptList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        searchInput = actionBar.findViewById(R.id.search_input_edit);
        // Each user input asks the server for prompts; an empty string instead switches to the
        // history state inside fetchSuggestions.
        searchInput.setAfterUserInputListener(new SearchEditText.AfterUserInputListener() {
            @Override
            public void onAfterUserInput(String s) {
                fetchSuggestions(AddBookSearchActivity.this, s, promptAdapter);
            }
        });
        cancelButton = actionBar.findViewById(R.id.search_cancel);
        cleanButton = actionBar.findViewById(R.id.search_input_clean);
        loadingView = findViewById(R.id.pb_loading);
        emptyLayout = findViewById(R.id.search_empty_layout);
        monthlyNoResultLayout = findViewById(R.id.ll_monthly_no_result);
        allNoResultLayout = findViewById(R.id.ll_all_no_result);
        View searchEmptyAdd = findViewById(R.id.search_empty_add);
        focusView = findViewById(R.id.focusable);
        searchEmptyAdd.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchList = findViewById(R.id.search_list);
        this.bookAdapter = new BookSearchAdapter(layoutInflater);
        searchList.setAdapter(this.bookAdapter);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, pos, this);
                try {
                    // List positions include header views, so they are shifted to adapter indexes;
                    // e.g. with one header, position 3 is item 2.
                    int index = pos - searchList.getHeaderViewsCount();
                    if ((index >= 0) && (index < bookAdapter.getCount())) {
                        BookSummary book = (BookSummary) bookAdapter.getItem(index);
                        if (null != book) {
                            // The chosen book's id goes out on the bus and this screen closes.
                            BusProvider.getInstance().post(new BookSelectEvent(book.getId()));
                            finish();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, pos);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // After recreation, the saved keyword refills the field and replaces keyword.
        if (savedInstanceState != null) {
            keyword = savedInstanceState.getString("saved_keyword");
            if (keyword != null) {
                searchInput.setTextByCode(keyword);
            }
        }
        // Any editor action, whatever its id or key event, submits the search and reports it as
        // handled.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                doSearch();
                return true;
            }
        });
        // Only afterTextChanged does work: it toggles the clean button and the history and prompt
        // visibility depending on whether the field is empty.
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                showInputState(AddBookSearchActivity.this, !TextUtils.isEmpty(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });
        // Refreshes on every focus change because the clean button's visibility also depends on
        // focus.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showInputState(AddBookSearchActivity.this, !TextUtils.isEmpty(searchInput.getText()));
            }

        });
        historyView = (SearchMainSearchHistoryViewV2) findViewById(R.id.select_word_layout);
        // Touching the history area hides the keyboard; returning false lets the view still handle
        // the touch.
        historyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        // A null result from the cache is replaced by an empty list, so the later add and clear
        // calls always have a list.
        historyItems = (List<String>) CacheUtils.loadList(StoragePaths.CACHE_DIR, "search_history.txt");
        if (historyItems == null) {
            historyItems = new ArrayList<String>();
        }
        historyView.setHistoryItem(historyItems);

        // Non-interactive modes fill the field with the intent keyword and search right away, with
        // the keyboard hidden.
        if (searchMode != 1) {
            searchInput.setTextByCode(keyword.replace("%", ""));
            doSearch();
            hideKeyboard();
        } else {
            // 先取回 focus 再弹出输入法
            focusView.setVisibility(View.VISIBLE);
            // Keeps the keyboard shown and resizes the layout around it while the field waits for
            // input; hideKeyboard later switches the mode to hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            searchInput.requestFocus();
        }
        // Runs after the mode branch, so a searchKeyword extra is searched even in mode 1.
        if (searchKeyword != null) {
            historyView.setVisibility(View.GONE);
            searchInput.setTextByCode(searchKeyword);
            doSearch();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        monthlyMode = false;
        super.onDestroy();
        try {
            // Wrapped in try so a failed unregister cannot interrupt teardown.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a keyword set by a search, a restore or mode 2 is saved; "%" is stripped again
        // before it is stored under "saved_keyword".
        if (this.keyword != null) {
            String keyword = this.keyword.replace("%", "");
            if (keyword != null) {
                outState.putString("saved_keyword", keyword);
            }
        }
    }

    @Subscribe
    public void onSearchHistoryClearEvent(SearchHistoryClearEvent event) {
        // Clears the list in memory, overwrites the cache file with the empty list, then redraws
        // the history view.
        historyItems.clear();
        CacheUtils.saveList(historyItems, StoragePaths.CACHE_DIR, "search_history.txt");
        historyView.setHistoryItem(historyItems);
    }

    @Subscribe
    public void onSearchHistoryItemClickEvent(SearchHistoryItemClickEvent event) {
        // A tapped history entry is searched like typed text, through searchFromHistory.
        searchFromHistory(event.getKeyword());
    }

    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    /**
     * This override and the lifecycle overrides below only wrap the super call with the
     * instrumentation agent's hooks; their behaviour is the base class's.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Reads the field, strips blanks and "%", then either hands the keyword to a screen from
     * KeywordIntentFactory or runs the fuzzy search; it is package-private so the static helpers
     * can call it.
     */
    final void doSearch() {
        // Prompts are closed first, so they are gone even when the input turns out to be empty.
        promptList.setVisibility(View.GONE);
        keyword = searchInput.getText().toString().trim().replace("%", "");
        // An empty input searches nothing and is not kept in the history.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // A non-null intent means the keyword has its own screen: that screen opens, and the
        // history and searchStarted are left untouched.
        Intent intent = KeywordIntentFactory.createIntent(keyword, this);
        if (keyword != null && intent != null) {
            startActivity(intent);
        } else {
            // Once this is set, showInputState no longer brings the history view back when the
            // field is cleared.
            searchStarted = true;
            // Moves a repeated keyword to the front and drops the oldest entry when six are held;
            // e.g. [a,b,c,d,e,f] plus "g" gives [g,a,b,c,d,e], while plus "c" removes c first and
            // gives [c,a,b,d,e,f].
            if (historyItems.contains(keyword)) {
                historyItems.remove(keyword);
            }
            if (historyItems.size() >= 6) {
                historyItems.remove(historyItems.size() - 1);
            }
            historyItems.add(0, keyword);
            historyView.setHistoryItem(historyItems);
            CacheUtils.saveList(historyItems, StoragePaths.CACHE_DIR, "search_history.txt");
            hideKeyboard();
            // The history is saved even without a network; only the request is skipped, with a
            // toast instead.
            boolean isNetworkAvailable = PreferenceUtils.isNetworkAvailable(this);
            if (isNetworkAvailable) {
                setViewState(STATE_LOADING);
                String key = keyword;
                ResponseCallback<SearchResultRoot> callback = searchCallback;
                // A GET to the current host's fuzzy-search path carrying the query,
                // "model.contentType2" set to "1", a fixed package name, the token and, when it is
                // non-empty, the user id.
                String url = ApiService.getCurrentHost() + "/books/fuzzy-search";
                HashMap params = HttpRequestFactory.mapOf("model.query", key, "model.contentType2", "1");
                params.put("model.packageName", "com.android.sys.ctsttxs");
                params.put("token", AppUtils.getToken());
                String userId = AppUtils.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    params.put("userid", userId);
                }

                HttpRequestBody.RequestBuilder builder = HttpRequestFactory.newRequest(url);
                builder.setMethod(HttpRequestMethod.GET);
                builder.setParams(params);
                // MAINTHREAD delivery is what lets searchCallback update views directly.
                builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
                builder.setResponseClass(SearchResultRoot.class);
                builder.setCallback(callback);
                HttpRequestBody request = builder.build();
                HttpClient.getInstance().execute(request);
            } else {
                PreferenceUtils.showToast(this, R.string.network_unconnected);
            }
        }
    }

    private void searchFromHistory(String key) {
        // Hides the history before filling the field, then searches just like a submit.
        historyView.setVisibility(View.GONE);
        searchInput.setTextByCode(key);
        doSearch();
    }

    /**
     * Sets the visibility of the loading, empty and result views, plus history and prompts for
     * some states; a value not in the switch changes nothing.
     */
    private void setViewState(int state) {
        switch (state) {
            case STATE_LOADING:

                loadingView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                break;

            case STATE_SEARCH_RESULT:
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                searchList.setVisibility(View.VISIBLE);
                promptList.setVisibility(View.GONE);
                break;

            case STATE_EMPTY_LIST:
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                if (monthSearch || monthlyMode) {
                    monthlyNoResultLayout.setVisibility(View.VISIBLE);
                    allNoResultLayout.setVisibility(View.GONE);
                } else {
                    monthlyNoResultLayout.setVisibility(View.GONE);
                    allNoResultLayout.setVisibility(View.VISIBLE);
                }
                searchList.setVisibility(View.GONE);
                break;
            // The error state hides all three main views and shows nothing of its own; callers
            // pair it with a toast or a message.
            case STATE_NETWORK_ERROR:
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                break;
            // Reached when fetchSuggestions gets empty input.
            case STATE_HISTORY_LIST:
                //搜索历史列表
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                historyView.setVisibility(View.VISIBLE);
                promptList.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Opens the manual search screen with the current keyword passed under "AddBookKey".
     */
    private void addBook() {
        Intent intent = new Intent(this, CustomSearchActivity.class);
        String addBookKey = keyword.replace("%", "");
        if (addBookKey != null) {
            intent.putExtra("AddBookKey", addBookKey);
        }
        startActivity(intent);
    }

    /**
     * A static helper that receives the activity explicitly; it builds the auto-suggest URL and
     * sends it, giving the activity and adapter to SuggestCallback wrapped for the request.
     */
    static void fetchSuggestions(AddBookSearchActivity activity, String keyWord, SearchPromptAdapter adapter) {
        if (!TextUtils.isEmpty(keyWord) && adapter != null) {
            SuggestCallbackWrapper callback = new SuggestCallbackWrapper(new SuggestCallback(activity, adapter));
            // The keyword is URL-encoded before it goes into the query string; the token is
            // appended only for a logged-in account, and userid only when it is non-empty.
            String e = AppUtils.encodeUrl(keyWord);
            StringBuilder urlBuilder = new StringBuilder().append(ApiService.getCurrentHost());
            String mUrl = HttpRequestFactory.formatUrl("/books/auto-suggest?query=%s&packageName=com.android.sys.ctsttxs", new Object[]{e}, urlBuilder);
            if (AppUtils.isLoggedIn()) {
                mUrl = HttpRequestFactory.concatBuilder(mUrl, "&token=").append(AppUtils.getAccount().getToken()).toString();
            }
            String userId = AppUtils.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                mUrl = HttpRequestFactory.joinUrlWithParam(new StringBuilder(), mUrl, "&userid=", userId);
            }

            HttpRequestBody.RequestBuilder builder = HttpRequestFactory.newRequest(mUrl, SuggestCompleteRoot.class);
            builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
            builder.setMethod(HttpRequestMethod.GET);
            builder.setCallback(callback);
            HttpRequestBody request = builder.build();
            HttpClient.getInstance().execute(request);
        } else {
            // Empty input or a missing adapter shows the history list and hides the prompts and
            // results.
            activity.setViewState(STATE_HISTORY_LIST);
        }
    }

    /**
     * Used by prompt clicks; it takes the same steps as searchFromHistory but is reachable from
     * the inner adapter.
     */
    static void searchFromPrompt(AddBookSearchActivity activity, String key) {
        activity.historyView.setVisibility(View.GONE);
        activity.searchInput.setTextByCode(key);
        activity.doSearch();
    }

    /**
     * Static so the callback and listeners can call it with the activity.
     */
    static void showInputState(AddBookSearchActivity activity, boolean hasInput) {
        activity.cleanButton.setEnabled(hasInput);
        // INVISIBLE rather than GONE keeps the button's space in the bar; the button shows only
        // when there is text and the field has focus.
        activity.cleanButton.setVisibility(hasInput && activity.searchInput.isFocused() ? View.VISIBLE : View.INVISIBLE);
        if (activity.historyView != null) {
            if (hasInput) {
                activity.historyView.setVisibility(View.GONE);
            } else {
                // An empty field shows the history only until the first real search, and the
                // prompts are closed either way.
                if (!activity.searchStarted) {
                    activity.historyView.setVisibility(View.VISIBLE);
                }
                activity.promptList.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Undoes the interactive setup: hides the focus holder, drops the field's focus, hides the
     * keyboard and sets the window's soft input mode to hidden.
     */
    private void hideKeyboard() {
        focusView.setVisibility(View.GONE);
        searchInput.clearFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Adapter for suggestion strings that also acts as the prompt list's click listener; it is an
     * inner class so it can reach the activity's views.
     */
    @NBSInstrumented
    public class SearchPromptAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<String> items = new ArrayList<String>();

        /**
         * Replaces the list reference and redraws; the passed list itself is kept, not copied.
         */
        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null instead of throwing.
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call; convertView is never reused.
            convertView = getLayoutInflater().inflate(R.layout.list_item_search_prompt,
                    parent, false);

            ImageView rightImageView = convertView.findViewById(R.id.iv_search_result_tag);

            TextView view = convertView.findViewById(R.id.search_prompt_list_item);
            ImageView author_tag = (ImageView) convertView.findViewById(R.id.iv_search_tag);
            ImageView gender_tag = (ImageView) convertView.findViewById(R.id.iv_search_gender_tag);

            if (position >= 0) {
                try {
                    if (position < items.size()) {
                        // Drawing any prompt hides the empty-result layout, and both tag icons are
                        // hidden for every prompt.
                        emptyLayout.setVisibility(View.GONE);
                        view.setText(items.get(position));
                        author_tag.setVisibility(View.GONE);
                        gender_tag.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }

        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            try {
                // The prompt list closes on every tap, even an out-of-range one, before the chosen
                // text is searched.
                promptList.setVisibility(View.GONE);
                if (position >= 0 && position < items.size()) {
                    String key = items.get(position);
                    searchFromPrompt(AddBookSearchActivity.this, key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            NBSActionInstrumentation.onItemClickExit();
        }
    }
}
