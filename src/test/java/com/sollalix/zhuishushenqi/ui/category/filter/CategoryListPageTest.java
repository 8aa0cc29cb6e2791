/*
 * Checks CategoryListActivity for male/玄幻 against CategoryTestSupport's queued server. Each test
 * queues answers in the order the page asks for them: the minors list first, then pages of books.
 * It then reads each request back as its path plus decoded query and compares it. Chip rows are
 * addressed by column tag and chip position, and each tap queues the answer for the reload it
 * causes.
 */
package com.sollalix.zhuishushenqi.ui.category.filter;

import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.PKG;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.answer;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.await;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.books;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.chips;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.request;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.tap;
import static com.sollalix.zhuishushenqi.ui.category.filter.CategoryTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

/**
 * The major/minor category book list: the caller's state, minors then the first page, paging
 * and what each menu sends.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryListPageTest {
    /**
     * Ends in "sort=" so each expected query appends the sort code next, as the page sends it.
     */
    private static final String BOOKS = "/category/books?" + PKG + "&sort=";

    @BeforeClass
    public static void setHost() {
        TestServer.init();
    }

    @Before
    public void forgetEarlierRequests() {
        // Clears both queues, so answers left over from an earlier test are never served here.
        CategoryTestSupport.reset();
    }

    private static CategoryListActivity open(Intent intent) {
        return Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
    }

    private static Intent intent() {
        return CategoryListActivity.createIntent(RuntimeEnvironment.getApplication(), "male", "玄幻");
    }

    @Test
    public void restoredStateThenMinorsThenPages() throws Exception {
        answer("{'ok':true,'data':{'mins':['东方玄幻','异世大陆']}}");
        answer(books(30));
        // The extras restore the selections: 评分 is the third sort chip, and sort is its index plus
        // one (2 + 1 = 3); tags and cut pass through as given.
        CategoryListActivity page = open(intent().putExtra("minors", "东方玄幻").putExtra("tags", "2")
                .putExtra("book_state", "评分").putExtra("cut", "1"));
        assertEquals("人气,留存,评分*,字数", chips(page, 7));
        // The minors request comes before the first page.
        assertEquals("/category/minors?gender=male&type=玄幻&" + PKG, request());
        assertEquals(BOOKS + "3&limit=30&major=玄幻&minors=东方玄幻&tags=2&cut=1&start=0", request());
        // A full 30-book page leaves more to load, hence this footer text.
        await(() -> text(page, R.id.load_more).equals("加载更多"));
        assertEquals("全部*,东方玄幻,异世大陆", chips(page, 1));
        ListView list = page.findViewById(R.id.book_list);
        assertEquals(30, list.getCount());

        // The next page gets a 500.
        answer(null);
        page.findViewById(R.id.load_more).performClick();
        // start advances by the page size, from 0 to 30.
        assertEquals(BOOKS + "3&limit=30&major=玄幻&minors=东方玄幻&tags=2&cut=1&start=30", request());
        await(() -> text(page, R.id.load_more).equals("加载失败，点击重试"));
        answer(books(0));
        page.findViewById(R.id.load_more).performClick();
        // The retry repeats start=30; only its result is checked.
        request();
        // An empty page ends paging and leaves the 30 rows as they were.
        await(() -> text(page, R.id.load_more).equals("没有更多了"));
        assertEquals(30, list.getCount());

        // A menu tap starts again from the first page, the list cleared.
        assertEquals(BOOKS + "3&limit=30&major=玄幻&minors=异世大陆&tags=2&cut=1&start=0", tap(page, 1, 2, books(2)));
        await(() -> list.getCount() == 2);
    }

    @Test
    public void menusSetTheQuery() throws Exception {
        // The minors request fails, yet the books request still follows it.
        answer(null);
        answer(books(1));
        CategoryListActivity page = open(intent());
        // The minors request is dropped here unchecked.
        request();
        String books = BOOKS + "1&limit=30&major=玄幻&";
        assertEquals(books + "start=0", request());
        // One book is fewer than 30, so paging ends at once.
        await(() -> text(page, R.id.load_more).equals("没有更多了"));
        // With no minors loaded, the row has no chips.
        assertEquals("", chips(page, 1));

        // Single-choice menus send codes for their labels.
        tap(page, 3, 2, books(1));
        assertEquals(books + "payType=3&newBook=true&start=0", tap(page, 4, 3, books(1)));
        // Single-choice: position 1 in column 4 replaces newBook=true with serial=false, as the
        // query below shows.
        tap(page, 4, 1, books(1));
        tap(page, 5, 4, books(1));
        // Column 7 position 3 gives sort=4, the index-plus-one rule again.
        assertEquals(BOOKS + "4&limit=30&major=玄幻&payType=3&serial=false&updateDays=30&start=0", tap(page, 7, 3, books(1)));

        // Tags by index, at most three: a fourth is disabled and tells why; 全部 clears them.
        tap(page, 6, 1, books(1));
        tap(page, 6, 3, books(1));
        assertEquals("全部,热血*,爽文,系统*,重生,穿越", chips(page, 6));
        tap(page, 6, 5, books(1));
        assertEquals("全部,热血*,爽文-,系统*,重生-,穿越*", chips(page, 6));
        // Tags go by chip index. The tap on the disabled 爽文 still sends a reload, with the tags
        // unchanged.
        assertEquals(BOOKS + "4&limit=30&major=玄幻&payType=3&serial=false&updateDays=30&tags=1,3,5&start=0", tap(page, 6, 2, books(1)));
        assertEquals("最多选择3项", ShadowToast.getTextOfLatestToast());
        // 全部 at position 0 clears every tag, so the next query has no tags field.
        tap(page, 6, 0, books(1));
        assertEquals("全部*,热血,爽文,系统,重生,穿越", chips(page, 6));

        // A word-count range goes by its position.
        answer(books(1));
        // Called directly rather than through a chip tap; cut carries position 1.
        page.onChipClicked(2, 1);
        assertEquals(BOOKS + "4&limit=30&major=玄幻&payType=3&serial=false&updateDays=30&cut=1&start=0", request());
        await(() -> text(page, R.id.load_more).equals("没有更多了"));
    }
}
