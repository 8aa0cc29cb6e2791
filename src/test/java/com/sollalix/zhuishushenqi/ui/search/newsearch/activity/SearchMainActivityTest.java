/*
 * Drives SearchMainActivity against SearchServer, whose bodies each test sets before start builds
 * the activity, and reads rows back as pipe-joined text through the two texts helpers. A null
 * keyword opens the start page of history, hot words and recommended books. A keyword runs a
 * search at once, whose list holds category and suggestion sections before the book rows. tearDown
 * destroys the activity, then stops the server. It also clears the history file and the shelf map,
 * which otherwise outlive a test.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.activity;

import static com.sollalix.zhuishushenqi.ui.search.SearchServer.BODIES;
import static com.sollalix.zhuishushenqi.ui.search.SearchServer.assertOpensBook;
import static com.sollalix.zhuishushenqi.ui.search.SearchServer.await;
import static com.sollalix.zhuishushenqi.ui.search.SearchServer.books;
import static com.sollalix.zhuishushenqi.ui.search.SearchServer.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.android.zhuishushenqi.net.TestServer;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.ui.BookTagListActivity;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.ui.search.SearchServer;
import com.sollalix.zhuishushenqi.ui.search.newsearch.SearchFilterCondition;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.sollalix.zhuishushenqi.widget.ScrollLoadListView;
import com.zhuishushenqi.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The search screen: its start page, the type-ahead, and the result page with paging and filters. */
@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {
    private ActivityController<SearchMainActivity> controller;

    @Before
    public void setUp() {
        SearchServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Null when the test never called start, as in the home-menu test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        SearchServer.stop();
        // Drops the error handler that aFailedSearchWithTheCategoriesStillOutEndsQuietly installs.
        RxJavaPlugins.reset();
        // The history file and the shelf map live outside the activity, so both are emptied for
        // the next test.
        new File(StoragePaths.CACHE_DIR, "search_history.txt").delete();
        shelf().clear();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, BookReadRecord> shelf() throws Exception {
        // Reads the private records map of the BookReadRecordHelper singleton by reflection, so
        // tests can put shelf books straight into it and clear it.
        Field records = BookReadRecordHelper.class.getDeclaredField("records");
        records.setAccessible(true);
        return (Map<String, BookReadRecord>) records.get(BookReadRecordHelper.getInstance());
    }

    private SearchMainActivity start(String keyword) {
        // The intent is built from a throwaway Activity; a null keyword gives the start page, a
        // non-null one starts the search as the screen opens.
        controller = Robolectric.buildActivity(SearchMainActivity.class,
                SearchMainActivity.createIntent(Robolectric.setupActivity(Activity.class)).putExtra("keyword", keyword)).setup();
        return controller.get();
    }

    private static String texts(ViewGroup group) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.append(i > 0 ? "|" : "").append(((TextView) group.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    private static String texts(Adapter adapter) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            texts.append(i > 0 ? "|" : "").append(item instanceof SearchFilterCondition ? ((SearchFilterCondition) item).getName() : item);
        }
        return texts.toString();
    }

    /** Opens a filter column once it has loaded its entries (the tab closes an open column). */
    private static void openColumn(ViewGroup tabs, int tab, ListView filter, int entries) {
        // Each pass taps the tab. A column that opened before its entries arrived is tapped shut
        // again, so the next pass reopens it with the loaded list, and the loop ends with the
        // column open. For column 0 below, entries is 2: the all entry plus the one served
        // category.
        await(() -> {
            tabs.getChildAt(tab).performClick();
            boolean loaded = filter.getVisibility() == View.VISIBLE && filter.getAdapter().getCount() == entries;
            if (!loaded && filter.getVisibility() == View.VISIBLE) {
                tabs.getChildAt(tab).performClick();
            }
            return loaded;
        });
    }

    /** Taps an entry of a filter column and waits for the search it starts. */
    private static void tap(ListView filter, int position, ListView list) {
        filter.performItemClick(null, position, position);
        // Waits until the result list has rows after the tap.
        await(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void theHomeSearchActionOpensTheSearchScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(home);
        home.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.home_search, 0);
        assertEquals(SearchMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startPageKeepsSixNewestHistoryWordsAndShowsHotWordsAndBooks() throws Exception {
        CacheUtils.saveObject(new ArrayList<>(Arrays.asList("k1", "k2", "k3", "k4", "k5", "k6")), StoragePaths.CACHE_DIR, "search_history.txt");
        BODIES.put("/hotword/list", "{\"ok\":true,\"searchHotWords\":[{\"word\":\"斗罗\"},{\"word\":\"凡人\"}]}");
        BODIES.put("/book/search-recommend", "{\"ok\":true,\"newHotWords\":[{\"_id\":\"r1\",\"title\":\"推荐书\"}]}");
        SearchMainActivity activity = start(null);
        ViewGroup history = activity.findViewById(R.id.search_history);
        ViewGroup hotWords = activity.findViewById(R.id.search_hot_words);
        ViewGroup books = activity.findViewById(R.id.search_recommend_books);

        // Seven children: the clear entry first, then the six saved words in saved order.
        await(() -> hotWords.getChildCount() == 2 && books.getChildCount() == 1 && history.getChildCount() == 7);
        assertEquals("清空搜索历史|k1|k2|k3|k4|k5|k6", texts(history));
        assertEquals("shiyuan", last("/book/search-recommend").queryParameter("group"));
        books.getChildAt(0).performClick();
        assertOpensBook(activity, "r1");

        // A tapped hot word goes to the front and the oldest word, k6, drops off, so six words
        // remain.
        hotWords.getChildAt(1).performClick();
        assertEquals("清空搜索历史|凡人|k1|k2|k3|k4|k5", texts(history));
        // Child 4 is k3 (0 is the clear entry, 1 the hot word, 2 k1, 3 k2); it moves to the front
        // and the rest keep their order, which the saved file must match.
        history.getChildAt(4).performClick();
        assertEquals("清空搜索历史|k3|凡人|k1|k2|k4|k5", texts(history));
        assertEquals(Arrays.asList("k3", "凡人", "k1", "k2", "k4", "k5"), CacheUtils.loadList(StoragePaths.CACHE_DIR, "search_history.txt"));

        // Tapping the clear entry removes every child, itself included, and saves an empty list.
        history.getChildAt(0).performClick();
        assertEquals(0, history.getChildCount());
        assertEquals(new ArrayList<>(), CacheUtils.loadList(StoragePaths.CACHE_DIR, "search_history.txt"));
    }

    @Test
    public void typingMixesShelfHitsWithSuggestionsAndOffersTheMatchingBook() throws Exception {
        // A shelf book whose title contains the character typed below, so it shows among the local
        // hits.
        shelf().put("s1", new Gson().fromJson("{\"bookId\":\"s1\",\"title\":\"斗破前传\"}", BookReadRecord.class));
        BODIES.put("/book/auto-suggest", "{\"ok\":true,\"keywords\":[\"斗破苍穹\",\"斗罗大陆\"]}");
        BODIES.put("/book/search-match", "{\"ok\":true,\"data\":\"m1\"}");
        SearchMainActivity activity = start(null);
        ListView suggestions = activity.findViewById(R.id.search_suggest_list);
        TextView match = activity.findViewById(R.id.search_book_match);

        ((TextView) activity.findViewById(R.id.search_input)).setText("斗");
        // Five rows: the shelf header, the shelf book, the store header and the two served
        // suggestions.
        await(() -> suggestions.getAdapter().getCount() == 5 && match.getVisibility() == View.VISIBLE);
        assertEquals("我的书架|斗破前传|在书城中找到以下内容|斗破苍穹|斗罗大陆", texts(suggestions.getAdapter()));
        // The match line quotes the typed text, not a title; the book id m1 comes from the
        // search-match data field.
        assertEquals("直达：《斗》", match.getText().toString());
        assertEquals("android_shiyuan", last("/book/search-match").queryParameter("group"));

        match.performClick();
        assertOpensBook(activity, "m1");
        // Row 1 is the shelf book and opens it; row 4 is the second suggestion and runs a search
        // with it as the query.
        suggestions.performItemClick(null, 1, 1);
        assertOpensBook(activity, "s1");
        suggestions.performItemClick(null, 4, 4);
        assertEquals("斗罗大陆", last("/book/search").queryParameter("model.query"));
    }

    /**
     * Bodies for every request a result search sends: the main search gives 50 books, b1 to b50,
     * and the three recommendation paths give one book each.
     */
    private static void results() {
        BODIES.put("/book/search-filter/cats", "{\"ok\":true,\"list\":[\"玄幻\"]}");
        BODIES.put("/book/search-filter/tags", "{\"ok\":true,\"list\":[\"热血\",\"爽文\",\"系统\",\"重生\"]}");
        BODIES.put("/book/auto-suggest", "{\"ok\":true,\"keywords\":[\"斗破苍穹\"]}");
        BODIES.put("/book/search", books("b", 50));
        BODIES.put("/book/search-expired-recommend", books("e", 1));
        BODIES.put("/book/search-rank", books("r", 1));
        BODIES.put("/book-opt/search", books("o", 1));
    }

    @Test
    public void aSearchShowsItsSectionsAndPagesOn() {
        results();
        SearchMainActivity activity = start("斗破");
        ScrollLoadListView list = activity.findViewById(R.id.search_result_list);

        // 54 rows: the category header, its one category, the suggestion header, its one
        // suggestion and the 50 books.
        await(() -> list.getAdapter().getCount() == 54);
        assertTrue(texts(list.getAdapter()).startsWith("相关分类|玄幻|智能联想|斗破苍穹|b1|b2|"));
        HttpUrl search = last("/book/search");
        // The first page starts at 0 with a limit of 50, onlyTitle true and sort 0.
        assertEquals("斗破 0 50 true 0 com.android.sys.ctsttxs", search.queryParameter("model.query") + " " + search.queryParameter("model.start") + " "
                + search.queryParameter("model.limit") + " " + search.queryParameter("model.onlyTitle") + " " + search.queryParameter("model.sort") + " " + search.queryParameter("model.packageName"));
        assertEquals("斗破 zhuishu", last("/book-opt/search").queryParameter("title") + " " + last("/book-opt/search").queryParameter("group"));

        BODIES.put("/book/search", books("p", 1));
        // First visible 50 with 4 visible of 54 reaches the last row, which loads the next page.
        // Its start is 50, the books already shown, and the swapped body adds p1 as row 54.
        list.onScroll(list, 50, 4, 54);
        await(() -> list.getAdapter().getCount() == 55);
        assertEquals("50", last("/book/search").queryParameter("model.start"));
        list.performItemClick(null, 54, 54);
        assertOpensBook(activity, "p1");
        // Row 1 is the served category; it opens the tag list with that category, the fromSearch
        // flag and the search word.
        list.performItemClick(null, 1, 1);
        Intent tagList = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookTagListActivity.class.getName(), tagList.getComponent().getClassName());
        assertEquals("玄幻 true 斗破", tagList.getStringExtra("TAG_LIST_KEY") + " " + tagList.getBooleanExtra("fromSearch", false) + " " + tagList.getStringExtra("searchWord"));
    }

    @Test
    public void nothingFoundShowsTheRecommendations() {
        results();
        BODIES.put("/book/search", books("b", 0));
        ListView list = start("无此书").findViewById(R.id.search_result_list);
        // 11 rows: the same four category and suggestion rows, then the not-found notice and three
        // headed sections of one book each.
        await(() -> list.getAdapter().getCount() == 11);
        assertTrue(texts(list.getAdapter()).endsWith("没有找到“无此书”相关的书籍，为你推荐|相关推荐|e1|榜单推荐|r1|优质小说推荐|o1"));
    }

    @Test
    public void aFailedSearchWithTheCategoriesStillOutEndsQuietly() {
        // Collects errors RxJava could not deliver to a subscriber.
        List<Throwable> undelivered = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        TestServer.SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // The search fails at once with 500, while every other path answers only after 1.5
                // s, so the categories are still pending when the failure shows.
                return path.equals("/book/search") ? new MockResponse().setResponseCode(500) : new MockResponse().setBodyDelay(1500, TimeUnit.MILLISECONDS)
                        .setBody(path.equals("/book/search-filter/cats") ? "{\"ok\":true,\"list\":[\"玄幻\"]}" : "{}");
            }
        });
        start("斗破");
        await(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Keeps the looper running 2.5 s more, past the 1.5 s delay, so the late answers arrive
        // after the failure; none may surface as an undelivered error.
        long end = System.currentTimeMillis() + 2500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals("[]", undelivered.toString());
    }

    @Test
    public void filtersCapTagsAtThreeAndSortAndResetChangeTheSearch() {
        results();
        SearchMainActivity activity = start("斗破");
        ViewGroup tabs = activity.findViewById(R.id.search_filter_tabs);
        ListView filter = activity.findViewById(R.id.search_filter_list);
        ListView list = activity.findViewById(R.id.search_result_list);
        // Categories give 2 entries and tags 5, each column with its all entry first.
        openColumn(tabs, 0, filter, 2);
        assertEquals("全部分类|玄幻", texts(filter.getAdapter()));
        openColumn(tabs, 1, filter, 5);
        assertEquals("全部标签|热血|爽文|系统|重生", texts(filter.getAdapter()));

        await(() -> list.getAdapter().getCount() == 54);
        // Entries 1 to 4 are the four tags; the fourth is refused with a toast, so the query holds
        // only the first three, comma-joined.
        for (int i = 1; i <= 4; i++) {
            tap(filter, i, list);
        }
        assertEquals("最多选择3个", ShadowToast.getTextOfLatestToast());
        assertEquals("热血,爽文,系统", last("/book/search").queryParameter("model.tag"));

        // Tab 5 opens the sort column; its entry 1 sends sort 1, and the list then begins with the
        // suggestion section, not the categories.
        tabs.getChildAt(5).performClick();
        tap(filter, 1, list);
        assertEquals("1", last("/book/search").queryParameter("model.sort"));
        assertTrue(texts(list.getAdapter()).startsWith("智能联想|"));

        // Tab 6 resets the filters: the next search is back to sort 0 and sends no tag.
        tabs.getChildAt(6).performClick();
        await(() -> list.getAdapter().getCount() == 54);
        assertEquals("0", last("/book/search").queryParameter("model.sort"));
        assertNull(last("/book/search").queryParameter("model.tag"));
    }
}
