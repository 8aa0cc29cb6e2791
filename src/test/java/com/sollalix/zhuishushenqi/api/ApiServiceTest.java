/*
 * Calls ApiService against a MockWebServer and checks, area by area, the URL, method, headers and
 * body that go out and the model parsed from the canned reply. setUp installs an HttpRequest
 * connection factory that records each full URL and sends the request's path and query to the mock
 * server, so literal http and https hosts reach it too. setUp also logs in user U1 with token T1,
 * which requests that take the token from the session carry. Each call consumes one queued reply
 * in order, and takeRequest returns recorded requests in the same order, so a skipped takeRequest
 * shifts every later check. Asynchronous calls are awaited by pumping the main looper.
 */
package com.sollalix.zhuishushenqi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.android.zhuishushenqi.base.UserSession;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.model.Account;

import com.android.zhuishushenqi.net.ApiHosts;
import com.github.kevinsawicki.http.HttpRequest;
import com.sollalix.zhuishushenqi.callback.ApiListener;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.BindPhoneResultEntrty;
import com.sollalix.zhuishushenqi.model.ChapterRoot;
import com.sollalix.zhuishushenqi.model.ComplianceResult;
import com.sollalix.zhuishushenqi.model.MenuAd;
import com.sollalix.zhuishushenqi.model.Root;
import com.sollalix.zhuishushenqi.model.bookhelp.ActiveRanking;
import com.zhuishu.encrypt.sdk.EncryptSdk;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import lib.base.app.AppContext;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ApiService, one test per purpose group: the request that goes out and the model that comes back.
 * Every host, the setting's and the literal ones, is reached through HttpRequest's connection
 * factory, which sends the request to the MockWebServer and records the URL asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    /**
     * A minimal reply that the models accept and report through isOk.
     */
    private static final String OK = "{\"ok\":true}";
    private final MockWebServer server = new MockWebServer();
    /**
     * Every URL the connection factory was asked for, in order. assertAsked empties it.
     */
    private final List<String> urls = new ArrayList<>();
    private ApiService api;
    private String host;

    @Before
    public void setUp() throws Exception {
        server.start();
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            @Override
            public HttpURLConnection create(URL url) throws java.io.IOException {
                urls.add(url.toString());
                // getFile keeps the path and query, so only the scheme, host and port are replaced
                // by the mock server's.
                return (HttpURLConnection) server.url(url.getFile()).url().openConnection();
            }

            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws java.io.IOException {
                // Proxied requests take the same route, and the proxy is ignored.
                return create(url);
            }
        });
        UserSession.getInstance().markLogin(new Gson().fromJson("{\"token\":\"T1\",\"user\":{\"id\":\"U1\"}}", Account.class));
        api = ApiClient.getInstance().getApi();
        host = ApiHosts.getHost();
    }

    @After
    public void tearDown() throws Exception {
        // Null puts HttpRequest's default connection factory back, so later tests connect
        // normally.
        HttpRequest.setConnectionFactory(null);
        UserSession.getInstance().markLogin(null);
        server.shutdown();
    }

    private void answer(String body) {
        // One reply per call, taken first in, first out.
        server.enqueue(new MockResponse().setBody(body));
    }

    /** The URL was asked for (ApiService may ask again for the URL the connection went to). */
    private void assertAsked(String url) {
        assertTrue(urls.toString(), urls.contains(url));
        // Clearing the list means the next check sees only URLs asked for after this point.
        urls.clear();
    }

    private static Object await(CompletableFuture<Object> result) throws Exception {
        // Idling the main looper runs the callbacks posted to it. There is no timeout, so a call
        // that never answers hangs the test.
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private static ApiListener listener(CompletableFuture<Object> result) {
        // Completes the future with the parsed model on success or with the HttpError on failure,
        // so callers cast the result to the type they expect.
        return new ApiListener() {
            @Override
            public void onSuccess(Object o) {
                result.complete(o);
            }

            @Override
            public void onFailure(HttpError error) {
                result.complete(error);
            }
        };
    }

    @Test
    public void hostAndConfig() throws Exception {
        answer(OK);
        assertTrue(api.checkUpdate("1.0", "c1").isOk());
        // Besides version and channel, checkUpdate adds freeType and free on its own.
        assertAsked(host + "/app/check/update?version=1.0&channel=c1&freeType=shiyuan&free=true");
        RecordedRequest request = server.takeRequest();
        assertEquals("shiyuan", request.getHeader("x-app-name"));
        assertNotNull(request.getHeader("X-Device-Id"));

        answer(OK);
        CompletableFuture<Object> result = new CompletableFuture<>();
        api.getComplianceInfo(new ResponseCallback<ComplianceResult>() {
            @Override
            public void onSuccess(ComplianceResult o) {
                result.complete(o);
            }

            @Override
            public void onFailure(HttpError error) {
                result.complete(error);
            }
        });
        assertTrue(((ComplianceResult) await(result)).isOk());
        // The list was emptied by the last assertAsked, so index 0 is the compliance request. Only
        // its path and the version parameter's name are compared.
        assertTrue(urls.get(0).startsWith(host + "/user/compliance?version="));
        assertEquals("shiyuan", server.takeRequest().getHeader("x-app-name"));
    }

    @Test
    public void adsAndPartnerFeeds() throws Exception {
        // A JSON array reply becomes a list with one MenuAd per element, and each keeps its own ok
        // value.
        answer("[{\"ok\":true},{\"ok\":false}]");
        List<MenuAd> ads = api.getMenuAds();
        assertEquals(2, ads.size());
        assertTrue(ads.get(0).isOk());
        assertAsked(host + "/recommend-app/android/piority");

        answer(OK);
        assertTrue(api.getMhdList().isOk());
        assertAsked("http://mhjk.partner.example/comic/bigbooklist");
    }

    @Test
    public void bookDetailSendsTheThirdToken() throws Exception {
        answer(OK);
        assertTrue(api.getBookInfo("b1").isOk());
        assertAsked(host + "/book/crypto/b1");
        // The third-token header equals what EncryptSdk.getThirdToken returns.
        assertEquals(EncryptSdk.getThirdToken(), server.takeRequest().getHeader("third-token"));
    }

    @Test
    public void tableOfContentsOwnServerAndThirdParty() throws Exception {
        answer(OK);
        assertTrue(api.getToc("b1", false, false, 0).isOk());
        // No token is passed to getToc, so T1 comes from the logged-in session.
        assertAsked(host + "/dtoc/b1?view=chapters&platform=android&token=T1");
        // Taken only to drop this request, so the next takeRequest returns the second call's
        // request.
        server.takeRequest();

        answer(OK);
        // The id g1_n1 is split at its underscore into gid=g1 and nid=n1, with size and cid fixed
        // by the method.
        assertTrue(api.getEasouToc("g1_n1").isOk());
        assertAsked("http://api.easou.com/api/bookapp/chapter_list.m?gid=g1&nid=n1&size=100000&cid=eef_");
        assertTrue(server.takeRequest().getHeader("User-Agent").contains("UCBrowser"));
    }

    @Test
    public void chapterContentAndItsHttpError() throws Exception {
        answer("{\"ok\":true,\"chapter\":{\"body\":\"text\"}}");
        ChapterRoot root = api.getChapter("b1", 0, "src", "key", "http://x.example/c1");
        assertTrue(root.isOk());
        // The chapter link, with ?platform=android appended, is percent-encoded into one path
        // segment, and platform=android is sent again as the query.
        assertAsked(host + "/chapter2/http%3A%2F%2Fx.example%2Fc1%3Fplatform%3Dandroid?platform=android");

        // A 500 reply yields a ChapterRoot that reports not ok, not an exception.
        server.enqueue(new MockResponse().setResponseCode(500));
        ChapterRoot failed = api.getChapter("b1", 1, "src", "key", "http://x.example/c2");
        assertFalse(failed.isOk());
    }

    @Test
    public void search() throws Exception {
        answer(OK);
        assertTrue(api.searchBooks("三 体").isOk());
        // The space becomes + and each Chinese character its UTF-8 escape, so 三 体 turns into
        // %E4%B8%89+%E4%BD%93. version, packageName and onlyTitle are added by the method.
        assertAsked(host + "/book/fuzzy-search?query=%E4%B8%89+%E4%BD%93&version=2&packageName=com.android.sys.ctsttxs&onlyTitle=true");
    }

    @Test
    public void chapterPurchase() throws Exception {
        answer(OK);
        assertTrue(api.batchBuy("T1", "b1", "cp", "3", "10", null).isOk());
        assertAsked("https://auth.books.example/purchase/crypto/v2/batchBuy");
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals(EncryptSdk.getThirdToken(), request.getHeader("third-token"));
        String body = request.getBody().readUtf8();
        // The form body carries bookId from the second argument and startSeqId from the fourth,
        // plus rm=0, which no argument supplies.
        assertTrue(body, body.contains("bookId=b1") && body.contains("startSeqId=3") && body.contains("rm=0"));
    }

    @Test
    public void payBalance() throws Exception {
        answer(OK);
        assertTrue(api.getPayBalance("T1", false).isOk());
        // apkChannel=official is added by the method, and the boolean argument adds nothing to
        // this URL.
        assertAsked(host + "/user/account?token=T1&apkChannel=official");
    }

    @Test
    public void rewards() throws Exception {
        answer(OK);
        Root root = api.donate("b1", "p1", "T1", "good");
        assertTrue(root.isOk());
        assertAsked(host + "/book/b1/donate");
        String body = server.takeRequest().getBody().readUtf8();
        // planId and advice come from the second and fourth arguments.
        assertTrue(body, body.contains("planId=p1") && body.contains("advice=good"));
    }

    @Test
    public void accountPhoneCheck() throws Exception {
        answer(OK);
        CompletableFuture<Object> result = new CompletableFuture<>();
        // checkMobile returns nothing and answers through the listener with a
        // BindPhoneResultEntrty.
        api.checkMobile("T1", "13800000000", listener(result));
        assertTrue(((BindPhoneResultEntrty) await(result)).isOk());
        assertAsked(host + "/sms/samton/checkMobile");
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getBody().readUtf8().contains("mobile=13800000000"));
    }

    @Test
    public void bookshelfSync() throws Exception {
        answer(OK);
        assertTrue(api.syncBookshelf("T1", "b1,b2").isOk());
        assertAsked(host + "/v3/user/bookshelf");
        RecordedRequest request = server.takeRequest();
        // Bookshelf sync uses PUT and sends a different x-app-name from the one checkUpdate sends.
        assertEquals("PUT", request.getMethod());
        assertEquals("zhuishuFree", request.getHeader("x-app-name"));
    }

    @Test
    public void notifications() throws Exception {
        answer(OK);
        assertTrue(api.getImportantNotifications("T1", "").isOk());
        // The empty second argument adds no parameter, so only the token appears.
        assertAsked(host + "/user/notification/important?token=T1");
    }

    @Test
    public void socialGraph() throws Exception {
        answer(OK);
        assertTrue(api.followUser("T1", "u2").isOk());
        assertAsked(host + "/user/follow");
        assertTrue(server.takeRequest().getBody().readUtf8().contains("followeeId=u2"));
    }

    @Test
    public void tweetOfALoggedInUserCarriesTheTokenAsAQuery() throws Exception {
        answer(OK);
        assertTrue(api.getTweet("t9").isOk());
        // getTweet takes the token from the session and adds it as a query. reportTweet gets the
        // token as an argument and leaves the URL without a query.
        assertAsked(host + "/user/twitter/t9?token=T1");

        answer(OK);
        assertTrue(api.reportTweet("T1", "t9", "spam").isOk());
        assertAsked(host + "/user/twitter/t9/report");
    }

    @Test
    public void communityPost() throws Exception {
        answer(OK);
        assertTrue(api.getPostDetail("p1").isOk());
        // This community request goes over plain http, with keepImage=1 added.
        assertAsked("http://community.books.example/forum/post/p1?keepImage=1");
    }

    @Test
    public void communityRequestsCarryingTheTokenGoOverHttps() throws Exception {
        answer(OK);
        assertTrue(api.getCollectedPosts("T1", 0, 20).isOk());
        // The community request that carries the token uses https, unlike the post detail above.
        assertAsked("https://community.books.example/forum/user/collect/posts?token=T1&start=0&limit=20");
    }

    @Test
    public void shortReviewsSendTheSortType() throws Exception {
        answer(OK);
        assertTrue(api.getShortComments("b1", 0, "20", 1).isOk());
        // block and total=true are fixed by the method. book, start, limit and sortType come from
        // the arguments in that order.
        assertAsked("http://community.books.example/forum/posts?&block=short_review&book=b1&sortType=1&total=true&start=0&limit=20");
    }

    @Test
    public void bookHelp() throws Exception {
        answer(OK);
        assertTrue(api.getBookHelpList("all", "new", 0, 20, true).isOk());
        assertAsked(host + "/post/help?duration=all&sort=new&start=0&limit=20&distillate=true");
    }

    @Test
    public void bookAidQuestionsAndRanking() throws Exception {
        answer(OK);
        assertTrue(api.getQuestions("hot", "找书", "T1", "", 10).isOk());
        // The term is percent-encoded, and the empty next value is kept as an empty parameter.
        assertAsked("https://community.books.example/bookAid/questions?tab=hot&term=%E6%89%BE%E4%B9%A6&token=T1&next=&limit=10");

        answer(OK);
        CompletableFuture<Object> result = new CompletableFuture<>();
        // The ranking call answers through the listener with an ActiveRanking.
        api.getActiveRanking(listener(result));
        assertTrue(((ActiveRanking) await(result)).isOk());
        assertAsked("http://community.books.example/bookAid/activeRanking");
    }
}
