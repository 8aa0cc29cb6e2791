/*
 * Drives AddBookSearchActivity under Robolectric against SearchServer, which answers each path
 * with the body placed in BODIES and records requests for last. The test registers itself on the
 * BusProvider bus, so the id in a BookSelectEvent lands in picked. Every test opens the activity
 * through open, which keeps the controller for tearDown. Teardown then unregisters, destroys the
 * activity, stops the server, logs out and deletes the shared search_history.txt, so no test sees
 * another test's history or session.
 */
package com.sollalix.zhuishushenqi.newbookhelp;

import static com.sollalix.zhuishushenqi.ui.search.SearchServer.BODIES;
import static com.sollalix.zhuishushenqi.ui.search.SearchServer.await;
import static com.sollalix.zhuishushenqi.ui.search.SearchServer.books;
import static com.sollalix.zhuishushenqi.ui.search.SearchServer.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.android.zhuishushenqi.base.UserSession;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.event.BookSelectEvent;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.ui.CustomSearchActivity;
import com.sollalix.zhuishushenqi.ui.search.SearchServer;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.zhuishushenqi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The add-book search: type-ahead, search with history, picking a book, and the input's buttons. */
@RunWith(RobolectricTestRunner.class)
public class AddBookSearchActivityTest {
    /**
     * Set only by open, and tearDown dereferences it, so every test must call open or teardown
     * throws.
     */
    private ActivityController<AddBookSearchActivity> controller;
    /**
     * Book id from the latest BookSelectEvent; it stays null until one is posted.
     */
    private String picked;

    @Subscribe
    public void onBookSelect(BookSelectEvent event) {
        picked = event.getBookId();
    }

    @Before
    public void setUp() {
        SearchServer.start();
        // Registering before any activity starts means a selection posted during the test is not
        // missed.
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() throws Exception {
        BusProvider.getInstance().unregister(this);
        // Pause, stop and destroy run in lifecycle order, and they finish before the server the
        // activity talks to is stopped.
        controller.pause().stop().destroy();
        SearchServer.stop();
        UserSession.getInstance().markLogin(null);
        // The history file sits in the cache directory that the main search screen also reads, so
        // it is removed before the next test opens with these keywords.
        new File(StoragePaths.CACHE_DIR, "search_history.txt").delete();
    }

    private AddBookSearchActivity open() {
        controller = Robolectric.buildActivity(AddBookSearchActivity.class).setup();
        return controller.get();
    }

    @Test
    public void suggestionsThenASearchKeptInHistoryThenPickingABookPostsItsId() {
        // Logging in puts token tk and user u1 on both the suggestion request and the search
        // request, as the assertions below check.
        UserSession.getInstance().markLogin(new Gson().fromJson("{\"token\":\"tk\",\"user\":{\"id\":\"u1\"}}", Account.class));
        BODIES.put("/books/auto-suggest", "{\"ok\":true,\"keywords\":[\"斗破苍穹\",\"斗罗大陆\"]}");
        BODIES.put("/books/fuzzy-search", books("b", 2));
        AddBookSearchActivity activity = open();

        activity.searchInput.setText("斗");
        // Typing alone triggers the suggestion request; await idles until the prompt list is
        // visible with both keywords from the body.
        await(() -> activity.promptList.getVisibility() == View.VISIBLE && activity.promptList.getAdapter().getCount() == 2);
        HttpUrl suggest = last("/books/auto-suggest");
        assertEquals("斗 com.android.sys.ctsttxs tk u1", suggest.queryParameter("query") + " " + suggest.queryParameter("packageName") + " "
                + suggest.queryParameter("token") + " " + suggest.queryParameter("userid"));

        // Clicking the first suggestion searches for that keyword. The query becomes 斗破苍穹 rather
        // than the typed 斗, and it becomes the only history entry.
        activity.promptList.performItemClick(null, 0, 0);
        await(() -> activity.searchList.getVisibility() == View.VISIBLE && activity.searchList.getAdapter().getCount() == 2);
        HttpUrl search = last("/books/fuzzy-search");
        assertEquals("斗破苍穹 tk u1", search.queryParameter("model.query") + " " + search.queryParameter("token") + " " + search.queryParameter("userid"));
        assertEquals(Collections.singletonList("斗破苍穹"), CacheUtils.loadList(StoragePaths.CACHE_DIR, "search_history.txt"));

        // Position 1 is the second of the two results and is expected to carry id b2. Selecting it
        // posts that id and finishes the activity.
        activity.searchList.performItemClick(null, 1, 1);
        assertEquals("b2", picked);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historySharedWithTheSearchScreenSearchesAndClears() {
        // The history is seeded before open, so the activity reads it at start-up; the saved order
        // is k1, then k2.
        CacheUtils.saveObject(new ArrayList<>(Arrays.asList("k1", "k2")), StoragePaths.CACHE_DIR, "search_history.txt");
        BODIES.put("/books/fuzzy-search", books("b", 1));
        AddBookSearchActivity activity = open();
        ViewGroup history = activity.findViewById(R.id.select_word_layout);
        // Two keywords give three children: the layout holds one extra child, and the clicks below
        // use child 0 as the clear control.
        assertEquals(3, history.getChildCount());

        // Child 2 is k2. Searching it moves k2 to the front, so the saved list becomes k2, k1.
        history.getChildAt(2).performClick();
        await(() -> activity.searchList.getAdapter().getCount() == 1);
        assertEquals("k2", last("/books/fuzzy-search").queryParameter("model.query"));
        assertEquals(Arrays.asList("k2", "k1"), CacheUtils.loadList(StoragePaths.CACHE_DIR, "search_history.txt"));

        // Clearing empties the layout and saves an empty list instead of deleting the file, so
        // loadObject returns an empty ArrayList.
        history.getChildAt(0).performClick();
        assertEquals(0, history.getChildCount());
        assertEquals(new ArrayList<>(), CacheUtils.loadObject(StoragePaths.CACHE_DIR, "search_history.txt"));
    }

    @Test
    public void nothingFoundOffersToAddTheBook() {
        // A search with zero results should show the empty layout instead of the result list.
        BODIES.put("/books/fuzzy-search", books("b", 0));
        AddBookSearchActivity activity = open();
        // The text is set and then submitted through the IME search action, the same path a
        // keyboard's search key takes.
        activity.searchInput.setTextByCode("无此书");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.findViewById(R.id.search_empty_layout).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.search_empty_add).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The add button passes the unmatched keyword to CustomSearchActivity under the AddBookKey
        // extra.
        assertEquals(CustomSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("无此书", intent.getStringExtra("AddBookKey"));
    }

    @Test
    public void cleanEmptiesTheInputABookLinkOpensTheBookAndCancelCloses() {
        AddBookSearchActivity activity = open();
        activity.searchInput.setTextByCode("斗破");
        activity.findViewById(R.id.search_input_clean).performClick();
        assertEquals("", activity.searchInput.getText().toString());

        // A book link typed as the query is not searched as text; the activity opens the book
        // whose id, abc1, ends the link.
        activity.searchInput.setTextByCode("https://books.example/book/abc1");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchServer.assertOpensBook(activity, "abc1");

        activity.findViewById(R.id.search_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
