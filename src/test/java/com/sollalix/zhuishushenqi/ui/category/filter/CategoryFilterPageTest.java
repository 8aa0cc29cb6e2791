/*
 * Drives the tag-filtered book list activity against a test server, with CategoryTestSupport
 * queueing replies in order and returning the recorded request paths one by one. Opening the page
 * loads the tags first and then page one of the books; each filter tap, refresh or retry sends a
 * fresh request starting at 0, while load more asks from the current count. chips renders a filter
 * row as comma-joined labels, with * marking the selected chip and - a disabled one, so one string
 * captures the whole row.
 */
package com.sollalix.zhuishushenqi.ui.category.filter;

import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.answer;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.await;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.books;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.chips;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.request;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.tap;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.android.zhuishushenqi.net.TestServer;
import com.zhuishushenqi.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The tag-filtered book list: its filter panel, tags then the first page, paging, refresh and
 * reload, and what each filter column sends.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryFilterPageTest {
    /**
     * The default chip comes first and is marked isAll; the rest are the tags the tag row offers.
     */
    private static final String TAGS = "{'ok':true,'tags':[{'name':'全部','isAll':true},{'name':'都市'},{'name':'玄幻'},{'name':'历史'}]}";
    /**
     * Every book request starts with this prefix, the limit of 30 per page, followed by the tag
     * name the page was opened with.
     */
    private static final String BOOKS = "/category/tag-books?source=com.android.sys.ctsttxs&type=1&limit=30&group=标签&tagName=";

    @BeforeClass
    public static void setHost() {
        // Points the app at the test server once for the whole class.
        TestServer.init();
    }

    @Before
    public void forgetEarlierRequests() {
        // Clears queued replies and recorded requests so that each request() call reads this
        // test's requests.
        CategoryTestSupport.reset();
    }

    private static CategoryFilterActivity open(String tagName) {
        return Robolectric.buildActivity(CategoryFilterActivity.class,
                CategoryFilterActivity.createIntent(RuntimeEnvironment.getApplication(), tagName)).setup().get();
    }

    @Test
    public void tagsThenFirstPageThenPagingRefreshAndReload() throws Exception {
        answer(TAGS);
        answer(books(30));
        CategoryFilterActivity page = open("都市");
        // Row 3 is the payment column, with its first chip selected before any reply arrives.
        assertEquals("全部*,VIP,付费,免费", chips(page, 3));
        assertEquals("/category/tags?source=com.android.sys.ctsttxs", request());
        // The tags request goes first and the books request follows; the opened tag also becomes
        // the selected tag filter.
        assertEquals(BOOKS + "都市&tags=都市&start=0", request());
        await(() -> text(page, R.id.load_more).equals("加载更多"));
        assertEquals("全部,都市*,玄幻,历史", chips(page, 2));
        ListView list = page.findViewById(R.id.book_list);
        assertEquals(30, list.getCount());
        // The load state text stays empty while the list has books.
        assertEquals("", text(page, R.id.load_state));

        // A reply shorter than the limit of 30 ends paging, so load more then reports that nothing
        // more is left.
        answer(books(12));
        page.findViewById(R.id.load_more).performClick();
        // Load more asks from the current count, here 30.
        assertEquals(BOOKS + "都市&tags=都市&start=30", request());
        await(() -> text(page, R.id.load_more).equals("没有更多了"));
        assertEquals(42, list.getCount());

        answer(books(30));
        // Refresh asks again from 0 and replaces the list, so 42 rows drop back to 30.
        page.findViewById(R.id.refresh).performClick();
        assertEquals("刷新中…", text(page, R.id.refresh));
        assertEquals(BOOKS + "都市&tags=都市&start=0", request());
        await(() -> text(page, R.id.refresh).equals("刷新"));
        assertEquals(30, list.getCount());

        // No reply is queued, so the payment filter's request fails, which shows the retry text
        // and a network toast.
        assertTrue(tap(page, 3, 1, null).endsWith("&payType=2&start=0"));
        await(() -> text(page, R.id.load_state).equals("加载失败，点击重试"));
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        answer(books(0));
        // Tapping the load state retries the same request; an empty reply then shows the empty
        // text.
        page.findViewById(R.id.load_state).performClick();
        request();
        await(() -> text(page, R.id.load_state).equals("暂无内容"));
        assertEquals(0, list.getCount());
    }

    @Test
    public void loadingTheTagsAgainStartsFromTheFirstPage() throws Exception {
        answer(TAGS);
        answer(books(30));
        CategoryFilterActivity page = open("都市");
        request();
        request();
        await(() -> text(page, R.id.load_more).equals("加载更多"));
        CategoryFilterPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        answer(TAGS);
        answer(books(30));
        // The category is set and the tags are reloaded; the first request() read below is the
        // tags request, and the books request after it starts at 0 with the category added.
        presenter.applyCategoryFilter("都市", "男生");
        presenter.loadTags();
        request();
        assertEquals(BOOKS + "都市&tags=都市&category=男生&start=0", request());
    }

    @Test
    public void failedTagsStillLoadBooksWithNoTag() throws Exception {
        // A null answer leaves the tags request to fail, yet the books request still goes out,
        // only without a tags parameter, and the tag row stays empty.
        answer(null);
        answer(books(1));
        CategoryFilterActivity page = open("都市");
        request();
        assertEquals(BOOKS + "都市&start=0", request());
        await(() -> text(page, R.id.load_more).equals("没有更多了"));
        assertEquals("", chips(page, 2));
    }

    @Test
    public void filterColumnsSetTheRequest() throws Exception {
        answer(TAGS);
        answer(books(1));
        CategoryFilterActivity page = open("科幻");
        request();
        request();
        await(() -> chips(page, 2).equals("全部*,都市,玄幻,历史"));
        String books = BOOKS + "科幻&";

        // Multi-choice tags by name; the last selected one stays.
        assertEquals(books + "tags=都市&start=0", tap(page, 2, 1, books(1)));
        assertEquals(books + "tags=都市,历史&start=0", tap(page, 2, 3, books(1)));
        assertEquals(books + "tags=历史&start=0", tap(page, 2, 1, books(1)));
        // Clicking the only remaining tag leaves it selected and sends no request.
        CategoryTestSupport.row(page, 2).getChildAt(3).performClick();
        assertEquals("全部,都市,玄幻,历史*", chips(page, 2));
        // Choosing the default chip clears every tag and drops the tags parameter.
        assertEquals(books + "start=0", tap(page, 2, 0, books(1)));

        // Single-choice columns send codes for their labels; the selected one does nothing.
        tap(page, 3, 1, books(1));
        CategoryTestSupport.row(page, 3).getChildAt(1).performClick();
        tap(page, 4, 2, books(1));
        tap(page, 5, 2, books(1));
        // Codes from the different columns add up in a single request, each tied to its column's
        // selected label.
        assertEquals(books + "payType=2&bookStatus=2&updatedDays=7&sort=4&start=0", tap(page, 7, 2, books(1)));

        // Word-count ranges by index, at most three: a fourth is disabled and tells why.
        tap(page, 6, 1, books(1));
        tap(page, 6, 2, books(1));
        assertTrue(tap(page, 6, 4, books(1)).endsWith("&selectedIndexes=1,2,4&start=0"));
        // With three ranges chosen, the two left are marked disabled.
        assertEquals("全部,30万字以下*,30-50万字*,50-100万字-,100-200万字*,200万字以上-", chips(page, 6));
        // Tapping a disabled range sends the same indexes and explains the limit in a toast.
        assertTrue(tap(page, 6, 3, books(1)).endsWith("&selectedIndexes=1,2,4&start=0"));
        assertEquals("最多选择3项", ShadowToast.getTextOfLatestToast());
        // Deselecting range 1 drops it and enables the others again.
        assertTrue(tap(page, 6, 1, books(1)).endsWith("&selectedIndexes=2,4&start=0"));
        assertEquals("全部,30万字以下,30-50万字*,50-100万字,100-200万字*,200万字以上", chips(page, 6));
        await(() -> text(page, R.id.load_more).equals("没有更多了"));
    }
}
