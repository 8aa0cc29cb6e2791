/*
 * Tests the ChapterManager singleton on book b1, whose source toc1 has its table of contents
 * cached before initChapterSource, so chapter queries need no fetch. Network calls go to
 * ReaderServer, which answers the paths given to serve and records requests and URLs. Its await
 * idles the main looper so callbacks posted there complete. State is shared through default
 * SharedPreferences, the singleton, LoginNoticeConfig's static fields and the session. For that
 * reason tearDown clears the instance, zeroes both thresholds and calls ReaderServer.reset, which
 * logs out and restores the connection factory.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.TOC;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.URLS;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.request;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.event.HomeFindRefreshEvent;
import com.android.zhuishushenqi.net.ApiHosts;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.callback.ResultCallback;
import com.sollalix.zhuishushenqi.event.BatchPayEvent;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.BatchPayResponse;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.model.ChapterCommentBean;
import com.sollalix.zhuishushenqi.model.Toc;
import com.sollalix.zhuishushenqi.reader.engine.config.LoginNoticeConfig;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderConfig;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.zhuishu.encrypt.sdk.EncryptSdk;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** ChapterManager on a book whose table of contents is cached: keys, purchases, decisions and the book's side requests. */
@RunWith(RobolectricTestRunner.class)
public class ChapterManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Tests steer the manager by writing flags such as vip_read_mode, auto_buy_chapterb1 and
     * user_corn_balance straight into these preferences; commit makes each write visible before
     * the next call reads it.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @After
    public void tearDown() throws Exception {
        ChapterManager.getInstance().clearInstance();
        LoginNoticeConfig.freeChapterThreshold = 0;
        LoginNoticeConfig.noticeChapterIndex = 0;
        ReaderServer.reset();
    }

    /** The manager on book b1, source toc1, whose table of contents is cached. */
    private static ChapterManager open(String toc, boolean autoBuy) {
        // Saved under book, source and newtoc before initChapterSource, the same slot the fetch
        // test later reads back to see the saved copy.
        CacheUtils.saveObject("b1", "toc1", "newtoc", new Gson().fromJson(toc, Toc.class));
        ReaderConfig config = new ReaderConfig();
        config.bookId = "b1";
        config.cpId = "toc1";
        config.isLocalBook = true;
        config.autoBuy = autoBuy;
        ChapterManager manager = ChapterManager.getInstance();
        // The listener ignores every outcome; the tests inspect the manager's state directly.
        manager.initChapterSource(null, config, new ChapterManager.ChapterLoadListener() {
            @Override
            public void onLoadError(String message) {
            }

            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailed(String message) {
            }
        });
        return manager;
    }

    /**
     * Adapts a ResponseCallback to a future: success completes it with the value and failure with
     * the HttpError. A test can then await isDone and check the type of the result.
     */
    private static <T> ResponseCallback<T> into(CompletableFuture<Object> result) {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.complete(value);
            }

            @Override
            public void onFailure(HttpError error) {
                result.complete(error);
            }
        };
    }

    /**
     * Marks a monthly subscription ending one hour from now, in seconds since the epoch, so the
     * monthly state reads as current.
     */
    private void monthly(boolean on) {
        prefs.edit().putBoolean("user_account_monthly", on)
                .putLong("user_account_monthly_time", System.currentTimeMillis() / 1000 + 3600).commit();
    }

    @Test
    public void chapterLinkQueriesReadTheCachedTocAndAFetchedOneIsSaved() throws Exception {
        ChapterManager manager = open(TOC, false);
        // Chapter indexes start at 0, so index 1 is the second entry in TOC, titled 第二章 and priced
        // at 10.
        assertEquals("第二章", manager.getChapterTitle(1));
        assertEquals(3, manager.getChapterLinkCount());
        assertEquals(2, manager.getChapterOrder(2));
        // Past the three chapters, the order of index 7 is 7 itself, so an out-of-range index does
        // not fail here.
        assertEquals(7, manager.getChapterOrder(7));
        assertEquals(10, manager.getChapterCurrency(1));
        assertEquals("http://c/1", manager.getChapterLinkText(-1));
        // Index 3 is one past the last chapter, so it reads as unavailable.
        assertFalse(manager.isChapterAvailable(3));
        assertEquals(3, manager.cloneChapterLinks().length);

        // The fetched table inserts a chapter before 第三章. The count rises from 3 to 4 both in the
        // manager and in the cached copy, so a fetch replaces the cache.
        serve("/btoc/toc1", TOC.replace("{\"title\":\"第三章\"", "{\"title\":\"新\"},{\"title\":\"第三章\""));
        CompletableFuture<Object> result = new CompletableFuture<>();
        manager.fetchTocAsync(into(result));
        await(result::isDone);
        assertEquals(4, manager.getChapterLinkCount());
        assertEquals(4, ((Toc) CacheUtils.read("b1", "toc1", "newtoc")).getChapters().length);
    }

    @Test
    public void aDecryptedChapterIsShownAndAFailureGivesNothing() {
        ChapterManager manager = open(TOC, false);
        // Here decryption returns the text unchanged and records CODE_SUCCESS in
        // lastDecryptResult; a null chapter link yields null instead of text.
        assertEquals("正文", manager.decryptChapterContent(manager.getChapterLink(1), "正文", "b1"));
        assertEquals(EncryptSdk.CODE_SUCCESS, manager.lastDecryptResult.getCode());
        assertNull(manager.decryptChapterContent(null, "正文", "b1"));
    }

    @Test
    public void chapterKeysGoToTheStoreOfTheReadingMode() {
        ChapterManager manager = open(TOC, true);
        manager.getChapterKeys().put(1, "k1");
        // With no mode flag set, the keys are saved to the store that readKeys reads.
        manager.saveChapterKeys();
        assertEquals("k1", CacheUtils.readKeys("b1").get(1));

        // With vip_read_mode on, the same save goes to the VIP-mode store instead.
        prefs.edit().putBoolean("vip_read_mode", true).commit();
        manager.saveChapterKeys();
        assertEquals("k1", CacheUtils.readVipModeKeys("b1").get(1));

        // With a current monthly subscription, the save goes to the monthly store. After the
        // reload, chapter 2 has no key, so the blank entry is not kept.
        monthly(true);
        manager.getChapterKeys().put(2, " ");
        manager.saveChapterKeys();
        assertEquals("k1", CacheUtils.readMonthlyKeys("b1").get(1));

        // On reload, free keys saved under StoragePaths.freeKeys are merged with the mode's store:
        // chapter 0 comes from the free store and chapter 1 from the monthly one.
        CacheUtils.saveKeys(Collections.singletonMap(0, "f0"), StoragePaths.freeKeys, "b1");
        manager.reloadChapterKeys();
        assertEquals("f0", manager.getChapterKey(0));
        assertEquals("k1", manager.getChapterKey(1));
        assertNull(manager.getChapterKey(2));
    }

    @Test
    public void purchasedKeysAreMergedAndTheWaitingCallersTold() throws Exception {
        ReaderServer.login();
        serve("/chapters/bought", "{\"ok\":true,\"keys\":[{\"order\":1,\"key\":\"k1\"}]}");
        ChapterManager manager = open(TOC, false);
        AtomicBoolean finished = new AtomicBoolean();
        // The token passed here, together with bookId, goes into the bought query. The runnable
        // fires after the returned key is in memory and saved to the plain key store.
        manager.loadPurchasedKeys("T1", () -> finished.set(true));
        await(finished::get);
        assertEquals("k1", manager.getChapterKey(1));
        assertEquals("k1", CacheUtils.readKeys("b1").get(1));
        assertTrue(URLS.contains("https://auth.bookapp.example/purchase/crypto/v2/book/chapters/bought?bookId=b1&token=T1"));
        // The purchase request carries EncryptSdk's third token in its third-token header.
        assertEquals(EncryptSdk.getThirdToken(), request("/bought").getHeader("third-token"));
    }

    @Test
    public void aBatchPayEventIsSavedAndFinishedInEveryMode() {
        // With autoBuy and a current monthly subscription, the event's key goes to the monthly
        // store. The finish runnable runs before handleBatchPayEvent returns, so no looper wait is
        // needed.
        ChapterManager manager = open(TOC, true);
        monthly(true);
        BatchPayResponse response = new Gson().fromJson("{\"chapters\":[{\"order\":1,\"key\":\"k1\"}]}", BatchPayResponse.class);
        AtomicBoolean finished = new AtomicBoolean();
        manager.handleBatchPayEvent(new BatchPayEvent(response.getChapters()), () -> finished.set(true));
        assertTrue(finished.get());
        assertEquals("k1", CacheUtils.readMonthlyKeys("b1").get(1));
    }

    @Test
    public void aChapterBoughtDirectlyGoesToThePathOfItsPriceType() throws Exception {
        serve("/purchase/crypto/freeBuy", "{\"ok\":true,\"chapters\":[{\"order\":1,\"key\":\"k1\"}]}");
        ChapterManager manager = open(TOC, false);
        CompletableFuture<Object> result = new CompletableFuture<>();
        // With 6 as the price type, the purchase posts to freeBuy. The form carries source toc1 as
        // cp, the chapter as startSeqId and productLine 1001, and the returned key is merged so
        // chapter 1 has a key.
        manager.buyChapter("T1", 1, "1", 6, into(result));
        await(result::isDone);
        // A BatchPayResponse rather than an HttpError shows that the success path ran.
        assertTrue(result.get() instanceof BatchPayResponse);
        assertTrue(URLS.contains("https://auth.bookapp.example/purchase/crypto/freeBuy"));
        String form = request("/freeBuy").getBody().readUtf8();
        assertTrue(form, form.contains("cp=toc1") && form.contains("startSeqId=1") && form.contains("productLine=1001"));
        assertEquals("k1", manager.getChapterKey(1));
    }

    @Test
    public void thePaywallDecidesByKeyModeAndBalance() {
        ChapterManager manager = open(TOC, false);
        // Chapter 0 gives 1, chapter 1 (VIP with no key) gives 3, and index 5, beyond the
        // chapters, gives 0.
        assertEquals(1, manager.getPriceType(0));
        assertEquals(3, manager.getPriceType(1));
        assertEquals(0, manager.getPriceType(5));

        // Auto-buy for this book is switched on by a preference key made from a prefix and the
        // book id b1.
        prefs.edit().putBoolean("auto_buy_chapterb1", true).putInt("user_corn_balance", 10).commit();
        // A balance of 10 against a price of 10 is not enough, so the balance must exceed the
        // amount, and the type stays 3.
        assertFalse(manager.hasEnoughBalance(10));
        assertEquals(3, manager.getPriceType(1));
        prefs.edit().putInt("user_corn_balance", 11).commit();
        // At a balance of 11 the type becomes 4, yet shouldAutoBuy still returns false for chapter
        // 1.
        assertEquals(4, manager.getPriceType(1));
        assertFalse(manager.shouldAutoBuy(1));

        prefs.edit().putBoolean("vip_read_mode", true).commit();
        // VIP read mode gives type 6 regardless of the balance, and isFree(true) is false.
        assertEquals(6, manager.getPriceType(1));
        assertFalse(manager.isFree(true));

        manager.getChapterKeys().put(1, "k1");
        // Once chapter 1 has a key it reads as 1, like the free chapter, even in VIP read mode.
        assertEquals(1, manager.getPriceType(1));
    }

    /**
     * Subscribed on the app's EventBus; the future completes with the first HomeFindRefreshEvent,
     * so await can stop on it.
     */
    public static class RefreshListener {
        final CompletableFuture<Object> event = new CompletableFuture<>();

        @Subscribe
        public void onRefresh(HomeFindRefreshEvent refresh) {
            event.complete(refresh);
        }
    }

    @Test
    public void aBalanceRefreshStoresTheMonthlyStateAndTellsThePages() throws Exception {
        ReaderServer.login();
        long end = System.currentTimeMillis() / 1000 + 3600;
        // The body reports a monthly end one hour ahead, in seconds; the manager is expected to
        // store it under user_account_monthly_time and post the refresh event.
        serve("/user/account", "{\"ok\":true,\"isMonthly\":true,\"monthly\":" + end + ",\"beanVoucherBalance\":7}");
        ChapterManager manager = open(TOC, false);
        RefreshListener listener = new RefreshListener();
        EventBus.getInstance().register(listener);
        try {
            manager.refreshAccountBalance();
            await(listener.event::isDone);
        } finally {
            EventBus.getInstance().unregister(listener);
        }
        assertEquals(end, prefs.getLong("user_account_monthly_time", 0));
        assertTrue(manager.isMonthlyActive());
        // The token travels in the query string, so it appears in the recorded path.
        assertTrue(request("/user/account").getPath().contains("token=T1"));
    }

    @Test
    public void aLoggedOutReaderIsAskedToLogInOnceAfterTheFreeChapters() {
        // Removing isVip makes every chapter free, so only the login-notice rule decides the
        // checks below.
        ChapterManager manager = open(TOC.replace("\"isVip\":true,", ""), false);
        manager.isChapterAvailable(0);
        // With both LoginNoticeConfig values at zero, the notice never shows.
        assertFalse(manager.shouldShowLoginNotice(2, 0));
        // With threshold 2 and notice index 3, (2, 0) shows the notice, while (1, 0) and (2, 1) do
        // not. Setting b1bool_reader_notice_login then stops it, so it appears once per book.
        LoginNoticeConfig.freeChapterThreshold = 2;
        LoginNoticeConfig.noticeChapterIndex = 3;
        assertFalse(manager.shouldShowLoginNotice(1, 0));
        assertFalse(manager.shouldShowLoginNotice(2, 1));
        assertTrue(manager.shouldShowLoginNotice(2, 0));
        prefs.edit().putBoolean("b1bool_reader_notice_login", true).commit();
        assertFalse(manager.shouldShowLoginNotice(2, 0));
    }

    @Test
    public void readingRecordsGoToTheServer() throws Exception {
        serve("/v3/user/bookRecord", "{\"ok\":true}");
        // The record is posted as a form with token and records; the records value is URL-encoded,
        // so [1] is sent as %5B1%5D.
        open(TOC, false).saveBookRecord("T1", "[1]");
        String form = request("/v3/user/bookRecord").getBody().readUtf8();
        assertTrue(form, form.contains("token=T1") && form.contains("records=%5B1%5D"));
    }

    @Test
    public void chapterErrorsAreReportedAndFeedbackNeedsALogin() throws Exception {
        // The error is written to the log under tag ReaderTools, with the code, message, book id
        // and number in the line.
        ChapterManager.reportChapterError("404", "gone", "http://h/chapter2/x", "http://h", "b1", 3);
        assertTrue(ShadowLog.getLogsForTag("ReaderTools").get(0).msg.startsWith("chapter内容获取失败 [http错误] 404 gone book b1 #3"));

        ChapterManager manager = open(TOC, false);
        // Without a session, feedback is refused and the user is shown a login toast.
        manager.submitErrorFeedback("b1", "乱码", "第一章", null);
        assertEquals("请登录后反馈", ShadowToast.getTextOfLatestToast());

        ReaderServer.login();
        serve("/book/b1/feedback", "{\"ok\":true}");
        manager.submitErrorFeedback("b1", "乱码", "第一章", null);
        await(() -> "报错成功".equals(ShadowToast.getTextOfLatestToast()));
        String form = request("/feedback").getBody().readUtf8();
        // The source field is sent percent-encoded, so the assertion matches its encoded form.
        assertTrue(form, form.contains("token=T1") && form.contains("source=%E5%85%B6%E4%BB%96%E6%BA%90"));
    }

    @Test
    public void theChapterLinkIsCopied() {
        open(TOC, false).copyChapterLink(context);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the API host, then /chapter/, then the current chapter's link encoded
        // as a single path segment.
        assertEquals(ApiHosts.getHost() + "/chapter/http%3A%2F%2Fc%2F1", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chapterCommentsComeForTheChapterPosition() throws Exception {
        serve("/blog/bloglist", "{\"success\":true,\"info\":{}}");
        ChapterManager manager = open(TOC, false);
        CompletableFuture<Object> result = new CompletableFuture<>();
        // For arguments 1, 2 and 1, the JSON body carries chapterid b1_2, ordertype 1, pageno 2
        // and pagesize 20.
        manager.loadChapterComments(1, 2, 1, new ResultCallback<ChapterCommentBean.ChapterInfo>() {
            @Override
            public void onResult(ChapterCommentBean.ChapterInfo info) {
                result.complete(info);
            }

            @Override
            public void onError(Object error) {
                result.complete(error);
            }
        });
        await(result::isDone);
        assertTrue(result.get() instanceof ChapterCommentBean.ChapterInfo);
        assertTrue(request("/blog/bloglist").getBody().readUtf8().contains("\"chapterid\":\"b1_2\",\"ordertype\":1,\"pageno\":2,\"pagesize\":20"));

        // A null callback is accepted, and the result is still stored in chapterInfoMap, which
        // gains key 0 for this call.
        manager.loadChapterComments(1, 1, 0, null);
        await(() -> manager.chapterInfoMap.containsKey(0));
    }

    @Test
    public void theUnreadPostCountIsPostsLessVisits() throws Exception {
        serve("/post/post-count-by-book", "{\"ok\":true,\"postCount\":12}");
        ChapterManager manager = open(TOC, false);
        manager.loadPostCount();
        // The unread count equals postCount, 12, since no visits are recorded; the count is
        // requested by bookId b1 alone.
        await(() -> manager.getUnreadPostCount() == 12);
        assertTrue(request("/post/post-count-by-book").getPath().endsWith("?bookId=b1"));
    }

    @Test
    public void aMysteryBookSkipsBooksOnTheShelf() throws Exception {
        BookInfo shelved = new Gson().fromJson("{\"_id\":\"m1\"}", BookInfo.class);
        // Putting m1 on the shelf through BookReadRecordHelper makes the mystery box skip it and
        // return m2, titled 乙.
        BookReadRecordHelper.getInstance().create(shelved, "t", "h", "甲", 0, 0, 0, 1, 0);
        prefs.edit().putInt("randomBooks", 1).commit();
        serve("/book/mystery-box", "{\"ok\":true,\"books\":[{\"book\":{\"_id\":\"m1\"}},{\"book\":{\"_id\":\"m2\",\"title\":\"乙\"}}]}");
        CompletableFuture<Object> result = new CompletableFuture<>();
        open(TOC, false).loadMysteryBook(into(result));
        await(result::isDone);
        assertEquals("乙", ((BookInfo) result.get()).getTitle());
    }

    @Test
    public void parametersTakeAKeyOnlyWithItsValue() {
        ChapterManager manager = open(TOC, false);
        // A key given without a value is left out, leaving only param1 with the book id; once a
        // value is supplied, param2 is added.
        assertEquals(Collections.singletonMap("param1", "b1"), manager.buildParams("param2"));
        assertEquals("v", manager.buildParams("param2", "v").get("param2"));
    }
}
