/*
 * Drives the book detail activity and the reader it opens against the ReaderServer stub, at a
 * fixed 480×800 screen so page and touch positions stay stable. open serves the detail and config
 * replies and returns the page's root layout, whose children are read by index: 0 is the title, 1
 * the author and 3 the read button. read goes further: it logs in, serves a table of contents,
 * chapter 1 and a purchasable chapter 2, taps the read button and builds the reader from the
 * started intent. buyNextChapter then swipes into chapter 2, accepts the purchase dialog and
 * returns the purchase request body. tearDown destroys any reader and deletes its read record so
 * later tests start off the shelf.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.activity;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.TOC;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.URLS;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.chapter;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.request;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.yuanju.txtreader.lib.view.TxtReaderView;
import com.zhuishu.encrypt.sdk.EncryptSdk;
import com.zhuishushenqi.R;

import java.util.Arrays;
import java.util.stream.Stream;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The book detail page: the book from the server, and the reader it opens, on a 480×800 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class NewBookInfoActivityTest {
    /**
     * The closing brace is left off so each test can append more fields, such as allowMonthly,
     * before closing the object.
     */
    private static final String BOOK = "{\"ok\":true,\"_id\":\"bk1\",\"title\":\"书名\",\"chaptersCount\":3";
    /**
     * Kept in a field so tearDown can pause, stop and destroy the reader and clear its read record
     * even when the test fails.
     */
    private ActivityController<ReaderNewActivity> reader;

    @After
    public void tearDown() throws Exception {
        if (reader != null) {
            reader.pause().stop().destroy();
            BookReadRecordHelper.getInstance().delete("bk1");
        }
        ReaderServer.reset();
    }

    private static LinearLayout open(String book, String... more) {
        // serve takes path and body pairs; the detail and config replies come first, then any
        // extra pairs the caller adds.
        serve(Stream.concat(Stream.of("/book/crypto/bk1", book, "/bookdetail/config",
                "{\"ok\":true,\"data\":{\"modules\":[{\"alias\":\"catalog\"}]}}"), Arrays.stream(more)).toArray(String[]::new));
        NewBookInfoActivity page = Robolectric.buildActivity(NewBookInfoActivity.class,
                NewBookInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "bk1")).setup().get();
        // The page's own layout is the first child of the content frame.
        return (LinearLayout) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(LinearLayout page, int index) {
        return ((TextView) page.getChildAt(index)).getText().toString();
    }

    @Test
    public void theBookIsShownAndOpensInTheReader() throws Exception {
        LinearLayout page = open("{\"ok\":true,\"_id\":\"bk1\",\"title\":\"书名\",\"author\":\"作者\",\"longIntro\":\"简介\",\"chaptersCount\":9}");
        await(() -> "书名".equals(text(page, 0)));
        assertEquals("作者", text(page, 1));
        RecordedRequest book = request("/book/crypto/bk1");
        // The detail request goes to the crypto endpoint with these query parameters and carries
        // the third-party token from EncryptSdk in a header.
        assertTrue(book.getPath(), book.getPath().endsWith("/book/crypto/bk1?t=0&useNewCat=true&packageName=com.android.sys.ctsttxs"));
        assertEquals(EncryptSdk.getThirdToken(), book.getHeader("third-token"));
        request("/bookdetail/config");
        assertTrue(URLS.contains("http://api.reader.example/bookdetail/config?packageName=com.android.sys.ctsttxs"));

        // Child 3 is the read button; clicking it starts ReaderNewActivity with the book's id and
        // chapter count (9 here, from chaptersCount).
        page.getChildAt(3).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReaderNewActivity.class.getName(), next.getComponent().getClassName());
        ReaderIntentBookInfo opened = (ReaderIntentBookInfo) next.getSerializableExtra(ReaderNewActivity.EXTRA_BOOK);
        assertEquals("bk1", opened.bookId);
        assertEquals(9, opened.bookChapterCount);
    }

    @Test
    public void aBannedBookIsNotOpened() throws Exception {
        LinearLayout page = open("{\"ok\":true,\"_id\":\"bk1\",\"title\":\"书名\",\"banned\":true}");
        // A banned book puts a notice where the title goes and hides the read button.
        await(() -> "本书暂不提供阅读".equals(text(page, 0)));
        assertEquals(View.GONE, page.getChildAt(3).getVisibility());
    }

    /** The reader as 开始阅读 opens it, a logged-in user's, with chapter 1 served and chapter 2 to be bought. */
    private ReaderNewActivity read(String book, String firstChapter) throws Exception {
        ReaderServer.login();
        // The balance of 100 is stored before the purchase reply, which charges 10.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "user_corn_balance", 100);
        // Chapter 1 is served both under its encoded path and as the first-chapter preview; the
        // empty free-chapter list and empty bought-keys list leave chapter 2 to be bought.
        LinearLayout page = open(book, "/btoc/bk1", TOC, "/buy/free", "{\"ok\":true,\"chapters\":[]}", "c%2F1", firstChapter,
                "/first-chapter", firstChapter, "c%2F2", chapter("正文二"), "/chapters/bought", "{\"ok\":true,\"keys\":[]}",
                "/purchase/crypto/buy", "{\"ok\":true,\"order\":1,\"key\":\"k1\",\"useCurrency\":10}");
        // The read button only becomes visible once the detail reply has been applied.
        await(() -> page.getChildAt(3).getVisibility() == View.VISIBLE);
        page.getChildAt(3).performClick();
        // Stored in the field so tearDown can clean it up.
        reader = Robolectric.buildActivity(ReaderNewActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The reader's title becomes the first chapter's title once that chapter has loaded.
        await(() -> "第一章".equals(String.valueOf(reader.get().getTitle())));
        return reader.get();
    }

    /**
     * Swipes into chapter 2 on the blank lower half of the screen, twice at once (the second turns
     * nothing while chapter 2 is not shown): its purchase dialog bought, its text shown.
     */
    private static String buyNextChapter(ReaderNewActivity reader) throws Exception {
        return buyNextChapter(reader, 600, 100, 600);
    }

    private static String buyNextChapter(ReaderNewActivity reader, float fromY, float x, float y) throws Exception {
        touch(reader, fromY, x, y);
        // The second touch comes before chapter 2 is on screen, so it must not turn a further
        // page.
        touch(reader, fromY, x, y);
        question().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "正文二".equals(reader.txtReader.getText().toString()));
        // Only the first purchase request is read; its body carries the priceType the tests check.
        return ReaderServer.REQUESTS.stream().filter(r -> r.getPath().endsWith("/crypto/buy")).findFirst().get().getBody().readUtf8();
    }

    @Test
    public void swipingReadsChapterOnesPagesIntoChapterTwoBoughtFirstAndBack() throws Exception {
        // The ad switch is turned on so the ad layout's visibility can be followed from page to
        // page.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "ad_switch", true);
        // The escaped newline becomes a line break inside the JSON. One line more than
        // LINES_PER_PAGE gives a full first page and a second page holding a single line, so
        // pageCount is 2.
        ReaderNewActivity reader = read(BOOK + "}", chapter("行\\n".repeat(TxtReaderView.LINES_PER_PAGE + 1)));
        assertEquals(2, reader.currentPageInfo.pageCount);
        // Waits until chapter 2 has been requested ahead of time, before any swipe reaches it.
        request("c%2F2");
        View ad = reader.findViewById(R.id.adlayout);
        assertEquals(View.GONE, ad.getVisibility());

        // This swipe turns forward to page 1, the single remaining line; the ad is shown on that
        // page and hidden again once chapter 2 is on screen.
        touch(reader, 600, 100, 600);
        assertEquals("行\n", reader.txtReader.getText().toString());
        assertEquals(1, reader.currentPage);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // A regular purchase sends priceType 3.
        assertTrue(buyNextChapter(reader).contains("priceType=3"));
        assertEquals("第二章", reader.getTitle());
        assertEquals(1, reader.currentChapter);
        assertEquals(View.GONE, ad.getVisibility());

        // The 500 in place of 100 reverses the swipe, going back from chapter 2 to the last page
        // of chapter 1.
        touch(reader, 600, 500, 600);
        await(() -> reader.currentChapter == 0 && reader.currentPage == 1);
        assertEquals("行\n", reader.txtReader.getText().toString());
    }

    /**
     * 取消 on chapter 2's purchase question, then swipes back (right, or down in vertical scrolling)
     * through chapter 1's pages and on again: the question comes again and 购买 shows chapter 2.
     */
    private void cancelThenSwipeBackAndOn(int pageMode, float[] back, float[] on) throws Exception {
        // The page mode is stored before the reader opens; mode 2 is the vertical scrolling that
        // the second caller uses.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "reader_page_mode", pageMode);
        ReaderNewActivity reader = read(BOOK + "}", chapter("行\\n".repeat(TxtReaderView.LINES_PER_PAGE + 1)));
        touch(reader, on[0], on[1], on[2]);
        touch(reader, on[0], on[1], on[2]);
        AlertDialog question = question();
        // The negative button cancels the purchase, leaving chapter 1 on screen.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> !question.isShowing());

        touch(reader, back[0], back[1], back[2]);
        await(() -> reader.currentChapter == 0 && reader.currentPage == 1);
        assertEquals("第一章", reader.getTitle());
        assertEquals("行\n", reader.txtReader.getText().toString());
        // A second back swipe reaches page 0, so the forward swipes that follow must cross page 1
        // before they reach chapter 2 again.
        touch(reader, back[0], back[1], back[2]);
        await(() -> reader.currentPage == 0);

        touch(reader, on[0], on[1], on[2]);
        // The first forward swipe only turns to page 1; buyNextChapter's two swipes then bring the
        // purchase dialog back.
        assertEquals(1, reader.currentPage);
        buyNextChapter(reader, on[0], on[1], on[2]);
        assertEquals(1, reader.currentChapter);
    }

    /** The purchase question once it shows. */
    private static AlertDialog question() throws Exception {
        // The dialog appears asynchronously, so this waits until the latest one is showing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void afterCancellingAPurchaseASwipeBackShowsTheChapterOnScreenAndOnAsksAgain() throws Exception {
        cancelThenSwipeBackAndOn(0, new float[] {600, 500, 600}, new float[] {600, 100, 600});
    }

    @Test
    public void inVerticalScrollingTooAfterCancellingAPurchaseASwipeDownShowsTheChapterOnScreen() throws Exception {
        // In vertical scrolling the first and third numbers of each triple swap, so going forward
        // and going back swap direction.
        cancelThenSwipeBackAndOn(2, new float[] {200, 300, 600}, new float[] {600, 300, 200});
    }

    @Test
    public void aMonthlySubscriberReadsAMonthlyBookAtPriceTypeFive() throws Exception {
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "user_account_monthly", true);
        // The expiry is stored in seconds, one hour ahead, so the monthly subscription is still
        // current.
        PreferenceUtils.putLong(RuntimeEnvironment.getApplication(), "user_account_monthly_time", System.currentTimeMillis() / 1000 + 3600);
        ReaderNewActivity reader = read(BOOK + ",\"allowMonthly\":true}", chapter("正文一"));
        assertTrue(buyNextChapter(reader).contains("priceType=5"));
    }

    @Test
    public void leavingABookOffTheShelfAsksAgainUntilItIsAdded() throws Exception {
        ReaderNewActivity first = read(BOOK + "}", chapter("正文一"));
        // Leaving the reader asks whether to add the book to the shelf; the negative button
        // declines.
        first.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(first::isFinishing);
        // The next read call replaces the reader field, so this reader is torn down here before
        // that.
        reader.pause().stop().destroy();
        assertNull(BookReadRecordHelper.getInstance().getOnShelf("bk1"));

        // Opening the book again after declining must ask the same question again.
        ReaderNewActivity again = read(BOOK + "}", chapter("正文一"));
        buyNextChapter(again);
        again.onBackPressed();
        question = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("喜欢本书就加入书架吧", shadowOf(question).getMessage());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(again::isFinishing);
        // Accepting puts the book on the shelf at chapter index 1, the chapter 2 that was just
        // bought.
        assertEquals(1, BookReadRecordHelper.getInstance().getOnShelf("bk1").getChapter());
    }
}
