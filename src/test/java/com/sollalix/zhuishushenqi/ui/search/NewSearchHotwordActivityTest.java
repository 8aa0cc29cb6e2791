/*
 * Checks the hot-word screen against SearchServer. A served word list fills the ListView and hides
 * the spinner, and the load sends fixed type and packageName query values. A tap on a row starts
 * SearchMainActivity with that word as the keyword extra. A 404 also ends with the spinner hidden.
 * setUp and tearDown start and stop the server around each test, so bodies and recorded requests
 * never carry over.
 */
package com.sollalix.zhuishushenqi.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sollalix.zhuishushenqi.ui.search.newsearch.activity.SearchMainActivity;
import com.zhuishushenqi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hot words screen: its list, a tap that searches, and a failed load. */
@RunWith(RobolectricTestRunner.class)
public class NewSearchHotwordActivityTest {
    @Before
    public void setUp() {
        SearchServer.start();
    }

    @After
    public void tearDown() throws Exception {
        SearchServer.stop();
    }

    @Test
    public void listsHotWordsAndATapSearchesForOne() {
        SearchServer.BODIES.put("/hotword/list", "{\"ok\":true,\"searchHotWords\":[{\"word\":\"斗罗\"},{\"word\":\"凡人\"}]}");
        NewSearchHotwordActivity activity = Robolectric.buildActivity(NewSearchHotwordActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.read_history_list);

        // The load finishes off the main thread, so await keeps running the main looper until both
        // served words are in the adapter.
        SearchServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("main_free", SearchServer.last("/hotword/list").queryParameter("type"));
        assertEquals("com.android.sys.ctsttxs", SearchServer.last("/hotword/list").queryParameter("packageName"));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());

        // Position 1 is the second served word, so the keyword must be that word and not the
        // first.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("凡人", intent.getStringExtra("keyword"));
    }

    @Test
    public void aFailedLoadStopsTheSpinner() {
        // No body is set for the path, so SearchServer answers 404.
        NewSearchHotwordActivity activity = Robolectric.buildActivity(NewSearchHotwordActivity.class).setup().get();
        SearchServer.await(() -> activity.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
    }
}
