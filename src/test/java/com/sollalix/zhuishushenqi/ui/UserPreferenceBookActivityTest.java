/*
 * Tests the step that lists recommended books for the chosen categories. setUp starts a
 * MockWebServer, installs an HttpRequest connection factory that sends every request's path and
 * query to that server, and registers a BookSyncEvent counter on the bus; tearDown undoes all
 * three. open queues the server's answer before building the activity, then waits for the loading
 * bar to hide. Tests inspect the recorded request, the content and error views, the stored shelf
 * records, the sync count and the HomeActivity intent the step ends with.
 */
package com.sollalix.zhuishushenqi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.event.BookSyncEvent;
import com.android.zhuishushenqi.module.booksshelf.bookcache.BookCacheManager;
import com.github.kevinsawicki.http.HttpRequest;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.zhuishushenqi.R;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The new-user step: recommended books for the chosen categories from the server (a MockWebServer
 * reached through HttpRequest's connection factory), skipping to the home screen, adding the chosen
 * books to the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPreferenceBookActivityTest {
    /**
     * There are two books, and only the first is chosen later, which lets a test check that an
     * unchosen book is left off the shelf.
     */
    private static final String BOOKS = "{\"ok\":true,\"books\":[{\"_id\":\"upb1\",\"title\":\"书一\"},{\"_id\":\"upb2\",\"title\":\"书二\"}]}";
    private final MockWebServer server = new MockWebServer();
    private final SyncEvents syncEvents = new SyncEvents();

    /**
     * Counts BookSyncEvents posted to the bus. Its class and subscriber method are public, as
     * EventBus requires.
     */
    public static class SyncEvents {
        int count;

        @Subscribe
        public void onSync(BookSyncEvent event) {
            count++;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            @Override
            public HttpURLConnection create(URL url) throws java.io.IOException {
                // url.getFile() is the path plus the query. The real host is dropped and the
                // server receives the same path and query, so tests can read parameters such as
                // cats.
                return (HttpURLConnection) server.url(url.getFile()).url().openConnection();
            }

            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws java.io.IOException {
                // The proxy is ignored, so both overloads reach the same server.
                return create(url);
            }
        });
        // The subscriber is registered per test and unregistered in tearDown, so counts start at
        // zero and no stale subscriber stays on the shared bus.
        BusProvider.getInstance().register(syncEvents);
    }

    @After
    public void tearDown() throws Exception {
        BusProvider.getInstance().unregister(syncEvents);
        // The redirect is removed before the server shuts down.
        HttpRequest.setConnectionFactory(null);
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 seconds, idling the main looper each round so callbacks posted from
        // worker threads run. The final assert fails on timeout instead of hanging the test.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the step for the categories; with an answer, waits until it has come. */
    private UserPreferenceBookActivity open(String preferences, String answer) throws Exception {
        // The activity starts its request during setup, so the answer must already be queued. With
        // a null answer nothing is queued and nothing is awaited.
        if (answer != null) {
            server.enqueue(new MockResponse().setBody(answer));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPreferenceBookActivity.class)
                .putExtra("preference_str", preferences);
        UserPreferenceBookActivity activity = Robolectric.buildActivity(UserPreferenceBookActivity.class, intent).setup().get();
        if (answer != null) {
            // The bar hides both after a success and after an error, so this wait serves every
            // test that passes an answer.
            waitFor(() -> activity.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        }
        return activity;
    }

    private static void assertOpensShelfTab(UserPreferenceBookActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home must open on tab 0, the shelf, and the step must finish itself.
        assertEquals(0, next.getIntExtra("home_tab_index", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recommendedBooksForTheCategoriesAreListed() throws Exception {
        UserPreferenceBookActivity activity = open("玄幻,都市", BOOKS);

        RecordedRequest request = server.takeRequest();
        // The test asserts the endpoint path, then the cats, packageName and group query
        // parameters the request carries.
        assertTrue(request.getPath(), request.getRequestUrl().encodedPath().endsWith("/book/recommend"));
        assertEquals("玄幻,都市", request.getRequestUrl().queryParameter("cats"));
        assertEquals("com.android.sys.ctsttxs", request.getRequestUrl().queryParameter("packageName"));
        assertEquals("zssq", request.getRequestUrl().queryParameter("group"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.error_content).getVisibility());
        // Two rows match the two books in BOOKS.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recommend_book_list)).getAdapter().getItemCount());
    }

    @Test
    public void noCategoriesSendNoRequest() throws Exception {
        UserPreferenceBookActivity activity = open("", null);
        // Waits 300 ms for a request and expects none. With an empty category string the bar still
        // ends hidden.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void anErrorOffersRetryAndSkip() throws Exception {
        // A body with ok false shows the error view.
        UserPreferenceBookActivity activity = open("玄幻", "{\"ok\":false}");
        View error = activity.findViewById(R.id.error_content);
        assertEquals(View.VISIBLE, error.getVisibility());

        server.enqueue(new MockResponse().setResponseCode(500));
        activity.findViewById(R.id.repeat).performClick();
        // The retry gets a 500. Waiting for the second request, then idling, lets the failure
        // reach the main thread before the error view is checked.
        waitFor(() -> server.getRequestCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, error.getVisibility());

        // Skip from the error state still ends on the shelf tab.
        activity.findViewById(R.id.skip).performClick();
        assertOpensShelfTab(activity);
    }

    @Test
    public void skipSyncsTheShelfAndOpensHome() throws Exception {
        UserPreferenceBookActivity activity = open("玄幻", BOOKS);
        // Not taking any book still posts one shelf sync and marks the preference below as used.
        activity.findViewById(R.id.no_need_book).performClick();

        assertEquals(1, syncEvents.count);
        assertOpensShelfTab(activity);
        // Reading with a default of true means only a written false passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("first_trust_new_user_walfare", true));
    }

    @Test
    public void theChosenBooksGoOnTheShelf() throws Exception {
        UserPreferenceBookActivity activity = open("玄幻", BOOKS);
        RecyclerView list = activity.findViewById(R.id.recommend_book_list);
        // Measuring and laying out the list creates its child views, so child 0, the first book,
        // can be clicked. Selecting a book marks need_book as selected.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertTrue(activity.findViewById(R.id.need_book).isSelected());

        activity.findViewById(R.id.need_book).performClick();
        // Adding books finishes asynchronously, so the test waits until the step is finishing.
        waitFor(activity::isFinishing);
        assertNotNull(BookReadRecordHelper.getInstance().get("upb1"));
        assertNull(BookReadRecordHelper.getInstance().get("upb2"));
        // Clearing the helper's in-memory records means the next get can only find the book if it
        // was actually stored.
        ReflectionHelpers.<Map<?, ?>>getField(BookReadRecordHelper.getInstance(), "records").clear();
        assertEquals("书一", BookReadRecordHelper.getInstance().get("upb1").getTitle());
        // The cache manager's id string holds only the chosen book, upb1.
        assertEquals("upb1", BookCacheManager.getBookIds());
        assertEquals(1, syncEvents.count);
        assertOpensShelfTab(activity);
        // Any dialog shown while books were being added has been dismissed by the end.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void noChosenBookJustCloses() throws Exception {
        UserPreferenceBookActivity activity = open("玄幻", BOOKS);
        // need_book with nothing selected finishes at once, starts no screen and still marks the
        // preference.
        activity.findViewById(R.id.need_book).performClick();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("first_trust_new_user_walfare", true));
    }
}
