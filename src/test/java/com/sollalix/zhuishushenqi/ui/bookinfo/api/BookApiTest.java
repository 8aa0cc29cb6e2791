/*
 * Calls each BookApi request against the ReaderServer stub and checks the URL, query and headers
 * it sends and the model it hands to its callback. call wraps a request in a BookCallback whose
 * success and failure both complete one future, then waits and returns whatever arrived. Teen mode
 * and the logged-in state change which requests are sent at all, so tearDown clears teen mode
 * before it resets the stub.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.api;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.URLS;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.request;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.model.ChapterRoot;
import com.sollalix.zhuishushenqi.model.Root;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.zhuishu.encrypt.sdk.EncryptSdk;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The book detail requests: each goes to its endpoint and hands its model on to the page. */
@RunWith(RobolectricTestRunner.class)
public class BookApiTest {
    @After
    public void tearDown() throws Exception {
        PreferenceHelper.getInstance().putBoolean("teen_mode_enabled", false);
        ReaderServer.reset();
    }

    /** What the request handed to its callback. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object call(Consumer<BookCallback> request) throws Exception {
        // Completing on failure as well lets the await end either way; the caller's cast shows
        // which outcome came back.
        CompletableFuture<Object> result = new CompletableFuture<>();
        request.accept(new BookCallback() {
            @Override
            public void onGetDataSuccess(Object data) {
                result.complete(data);
            }

            @Override
            public void onGetDataFail(HttpError error) {
                result.complete(error);
            }
        });
        await(result::isDone);
        return result.get();
    }

    @Test
    public void theFirstChapterPreviewComesUnlessInTeenMode() throws Exception {
        ReaderServer.login();
        serve("/book/bk1/first-chapter", ReaderServer.chapter("首章"));
        // The preview reply is parsed into a ChapterRoot whose chapter content is the served text.
        ChapterRoot root = (ChapterRoot) call(callback -> BookApi.loadFirstChapter("bk1", callback));
        assertEquals("首章", root.getChapter().getContent());
        RecordedRequest request = request("/first-chapter");
        // The login token is sent as a query parameter, and the third-party token from EncryptSdk
        // goes in a header.
        assertTrue(request.getPath().endsWith("?token=T1&useNewCat=true&packageName=com.android.sys.ctsttxs"));
        assertEquals(EncryptSdk.getThirdToken(), request.getHeader("third-token"));

        PreferenceHelper.getInstance().putBoolean("teen_mode_enabled", true);
        // The callbacks are null because teen mode must stop both requests before anything is
        // sent.
        BookApi.loadFirstChapter("bk2", null);
        BookApi.loadRankBooks("bk2", null);
        // Nothing calls back, so a fixed pause gives any stray request time to reach the stub
        // before the check.
        Thread.sleep(200);
        assertFalse(ReaderServer.REQUESTS.stream().anyMatch(r -> r.getPath().contains("bk2")));
    }

    @Test
    public void theDetailRequestsGoToTheirEndpoints() throws Exception {
        ReaderServer.login();
        // Each path is paired with the body served for it; the minimal ok reply is enough for a
        // Root.
        serve("/statistic", "{\"ok\":true}", "/category/rankbook", "{\"ok\":true}", "/fuzzy-search", "{\"ok\":true}",
                "/editor-comments", "{\"ok\":true}", "/purchase/book/price", "{\"ok\":true}",
                "/book/crypto/bk1", "{\"ok\":true,\"title\":\"书名\"}");
        assertTrue(((Root) call(callback -> BookApi.loadPostCount("bk1", "7", callback))).isOk());
        // The post count goes to the forum host with the range given as the second argument.
        assertTrue(URLS.contains("http://forum.reader.example/forum/book/bk1/statistic?range=7"));
        assertTrue(((Root) call(callback -> BookApi.loadRankBooks("bk1", callback))).isOk());
        String rank = request("/category/rankbook").getPath();
        assertTrue(rank, rank.contains("book=bk1") && rank.contains("type=main_free") && rank.contains("userid=U1"));
        assertTrue(((Root) call(callback -> BookApi.searchBooks("作者", callback))).isOk());
        // The author name is sent percent-encoded in the query.
        assertTrue(request("/fuzzy-search").getPath().contains("author=%E4%BD%9C%E8%80%85"));
        assertTrue(((Root) call(callback -> BookApi.loadEditorComments("bk1", callback))).isOk());
        assertTrue(request("/critic/book/bk1/editor-comments").getPath().endsWith("?page=1"));
        assertTrue(((Root) call(callback -> BookApi.loadPurchasePrice("bk1", callback))).isOk());
        // The price request goes to the account host over HTTPS and carries the third-party token,
        // like the detail request.
        assertTrue(URLS.stream().anyMatch(url -> url.startsWith("https://account.reader.example/purchase/book/price?")));
        RecordedRequest price = request("/purchase/book/price");
        assertTrue(price.getPath().contains("book=bk1") && price.getPath().contains("platform=android"));
        assertEquals(EncryptSdk.getThirdToken(), price.getHeader("third-token"));
        assertEquals("书名", ((BookInfo) call(callback -> BookApi.loadBookInfo("bk1", callback))).getTitle());
    }

    @Test
    public void theTocSummaryIsReadFromThePlainOrTheCryptoEndpoint() throws Exception {
        // Each endpoint serves a list of a different length (2, 1 and 3), so the size of the
        // result shows which endpoint was used.
        serve("/ctoc", "[{},{}]", "/atoc", "[{}]", "/btoc/crypto", "[{},{},{}]");
        // With the first flag set, the plain table of contents endpoint answers, giving 2 entries.
        assertEquals(2, ((List<?>) call(callback -> BookApi.loadTocSummary("bk1", true, false, callback))).size());
        PreferenceHelper.getInstance().putBoolean("support_city", true);
        // With support_city on and the second flag set, the other plain endpoint answers, giving 1
        // entry.
        assertEquals(1, ((List<?>) call(callback -> BookApi.loadTocSummary("bk1", false, true, callback))).size());

        ReaderServer.login();
        // Logged in and with both flags off, the request goes to the crypto endpoint with the
        // summary view and the token.
        assertEquals(3, ((List<?>) call(callback -> BookApi.loadTocSummary("bk1", false, false, callback))).size());
        RecordedRequest crypto = request("/btoc/crypto");
        assertTrue(crypto.getPath().endsWith("/btoc/crypto?view=summary&platform=android&book=bk1&token=T1"));
        assertEquals(EncryptSdk.getThirdToken(), crypto.getHeader("third-token"));
    }

    @Test
    public void aMissingOrBannedBookIsBannedAndRequestsAreThrottled() {
        // A missing book counts as banned, while a default BookInfo, with no banned flag, does
        // not.
        assertTrue(BookApi.isBookBanned(null));
        assertTrue(BookApi.isBookBanned(new Gson().fromJson("{\"banned\":true}", BookInfo.class)));
        assertFalse(BookApi.isBookBanned(new BookInfo()));

        // lastRequestTime is moved two seconds back, so the first check is allowed and the second,
        // made straight after, is refused.
        ReflectionHelpers.setStaticField(BookApi.class, "lastRequestTime", System.currentTimeMillis() - 2000);
        assertTrue(BookApi.isRequestAllowed());
        assertFalse(BookApi.isRequestAllowed());
    }
}
