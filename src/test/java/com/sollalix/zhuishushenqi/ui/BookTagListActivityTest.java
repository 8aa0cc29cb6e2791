/*
 * Opens BookTagListActivity for the tag 玄幻 against SearchServer, which is started before each test
 * and stopped after it. BODIES sets the reply for a path, while last and count report what was
 * asked for. The screen loads books from /book/fuzzy-search in pages of 50 into its books list. It
 * asks for another page when a scroll reaches the end of the list, and it opens a book's page when
 * an item is clicked. Loads finish asynchronously, so the tests poll with await.
 */
package com.sollalix.zhuishushenqi.ui;

import static com.sollalix.zhuishushenqi.ui.search.SearchServer.BODIES;
import static com.sollalix.zhuishushenqi.ui.search.SearchServer.await;
import static com.sollalix.zhuishushenqi.ui.search.SearchServer.books;
import static com.sollalix.zhuishushenqi.ui.search.SearchServer.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.ui.search.SearchServer;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.zhuishushenqi.R;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The books of a tag: the first page, more pages on scrolling, a book's page, and a failed load. */
@RunWith(RobolectricTestRunner.class)
public class BookTagListActivityTest {
    @Before
    public void setUp() {
        SearchServer.start();
    }

    @After
    public void tearDown() throws Exception {
        SearchServer.stop();
    }

    private static BookTagListActivity open() {
        return Robolectric.buildActivity(BookTagListActivity.class,
                BookTagListActivity.createIntent(RuntimeEnvironment.getApplication(), "玄幻")).setup().get();
    }

    @Test
    public void listsTheTagsBooksLoadsMoreAndOpensABook() {
        BODIES.put("/book/fuzzy-search", books("t", 50));
        BookTagListActivity activity = open();
        // Fifty books named t1 to t50; row 0 below shows that numbering starts at 1.
        await(() -> activity.books.size() == 50);
        HttpUrl first = last("/book/fuzzy-search");
        // The first request carries the tag as the query, start 0, limit 50 and the package name.
        assertEquals("玄幻 0 50 com.example.reader", first.queryParameter("query") + " " + first.queryParameter("start") + " "
                + first.queryParameter("limit") + " " + first.queryParameter("packageName"));
        assertEquals("玄幻", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_loading_content).getVisibility());

        // Row 0 is built by hand and laid out 480 px wide with unbounded height, so that its tag
        // views get real bounds to compare.
        View row = activity.adapter.getView(0, null, activity.listView);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        ViewGroup tags = row.findViewById(R.id.label_tags_layout);
        assertEquals("t1 热血 爽文", ((TextView) row.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) tags.getChildAt(0)).getText() + " " + ((TextView) tags.getChildAt(1)).getText());
        int gap = CacheUtils.dp2px(6);
        assertTrue(tags.getChildAt(0).getWidth() > gap);
        // Tags are laid out 6 dp apart: the second tag's left edge equals the first tag's right
        // edge plus that gap.
        assertEquals(tags.getChildAt(0).getRight() + gap, tags.getChildAt(1).getLeft());

        BODIES.put("/book/fuzzy-search", books("u", 10));
        // The scroll is first 45 plus 6 visible, which equals the total of 51. The end is in view,
        // so the next page is requested and the footer loading view shows.
        activity.listView.onScroll(activity.listView, 45, 6, 51);
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        await(() -> activity.books.size() == 60);
        // The second page starts after the 50 books already held.
        assertEquals("50", last("/book/fuzzy-search").queryParameter("start"));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        // A scroll at the top (0 + 6 < 61) sends no request. Neither does a scroll reaching the
        // end (55 + 6 = 61) after the 10-book page, so only two requests are counted.
        activity.listView.onScroll(activity.listView, 0, 6, 61);
        activity.listView.onScroll(activity.listView, 55, 6, 61);
        assertEquals(2, SearchServer.count("/book/fuzzy-search"));

        // Positions 50 to 59 hold u1 to u10, so position 52 is u3.
        activity.listView.performItemClick(null, 52, 52);
        assertTrue(SearchServer.assertOpensBook(activity, "u3").getBooleanExtra("isFromBookTag", false));
    }

    @Test
    public void aFailedFirstPageOffersARetry() {
        // No body is set for the path, so the first load fails and the message offers a retry.
        BookTagListActivity activity = open();
        TextView message = activity.findViewById(R.id.base_loading_message);
        await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", message.getText().toString());

        BODIES.put("/book/fuzzy-search", books("t", 1));
        // Tapping the message retries the load; once it succeeds the message hides.
        message.performClick();
        await(() -> activity.books.size() == 1);
        assertEquals(View.GONE, message.getVisibility());
    }
}
