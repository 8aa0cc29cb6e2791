/*
 * Checks each Retrofit API interface end to end against TestServer. An anonymous ApiRequester
 * subclass returns the interface's HOST, so its mApi is built for that host. Every endpoint is
 * then called through line or send, which queue an empty JSON answer, run the call, assert that a
 * model was parsed and return the recorded request. The assertions pin the HTTP method, the path
 * and the query order, and for POST requests also the form body and the x-app-name header.
 */
package com.android.zhuishushenqi.net;

import static com.android.zhuishushenqi.net.TestServer.line;
import static com.android.zhuishushenqi.net.TestServer.send;
import static org.junit.Assert.assertEquals;

import com.android.zhuishushenqi.httpcore.api.book.BookApis;
import com.android.zhuishushenqi.httpcore.api.book.BookLibaryApis;
import com.android.zhuishushenqi.httpcore.api.search.SearchApis;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The Retrofit interfaces, each built by ApiRequester on its HOST: every endpoint sends its request
 * and parses its model.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitApisTest {
    /**
     * The package-name query fragment that many endpoints add; the whole request line is compared
     * as a string, so the parameter order matters.
     */
    private static final String PKG = "packageName=com.android.sys.ctsttxs";

    @BeforeClass
    public static void setHost() {
        // Must run before any interface class reads its HOST: init does nothing itself, but
        // loading TestServer sets the host property.
        TestServer.init();
    }

    @Test
    public void bookApis() throws Exception {
        BookApis api = new ApiRequester<BookApis>() {
            @Override
            protected String getRequestHost() {
                return BookApis.HOST;
            }
        }.mApi;
        assertEquals("GET /book/b1/recommend?" + PKG, line(api.getRelateBooks("b1")));
        assertEquals("GET /book/b1/price-info", line(api.getBookPriceInfo("b1")));
        assertEquals("GET /post/post-count-by-book?bookId=b1", line(api.getPostCountByBook("b1")));
        assertEquals("GET /ranking/r1", line(api.getBookRankDetailList("r1")));
        // After the package name, the query parameters follow the order of the method's arguments.
        assertEquals("GET /book/by-categories?" + PKG + "&gender=male&type=hot&major=a&minor=b&start=0&limit=20", line(api.getBookListByLevel("male", "hot", "a", "b", 0, 20)));
        assertEquals("GET /book/by-tags?" + PKG + "&tags=t&start=20&limit=20", line(api.getBookListByTags("t", 20, 20)));
        assertEquals("GET /book/mystery-box", line(api.getMysteryBook()));
        assertEquals("GET /cats/lv2", line(api.getCategoryLevelMap()));
        assertEquals("GET /cats/lv2/statistics", line(api.getCategoryList()));
        assertEquals("GET /book/b1?" + PKG + "&t=5", line(api.getBookInfo("b1", 5L)));
        // POST bodies are form-encoded, so the comma between the book ids arrives as %2C.
        RecordedRequest diff = send(api.getBookShelfDiff("tk", "b1,b2"));
        // Method, path, header and body are joined into one string so that a single assertion
        // covers all four.
        assertEquals("POST /v3/user/bookshelf/diff shiyuan token=tk&books=b1%2Cb2", diff.getMethod() + " " + diff.getPath() + " " + diff.getHeader("x-app-name") + " " + diff.getBody().readUtf8());
        RecordedRequest shelf = send(api.getV3BookShelf("tk"));
        assertEquals("GET /v3/user/bookshelf?token=tk shiyuan", shelf.getMethod() + " " + shelf.getPath() + " " + shelf.getHeader("x-app-name"));
    }

    @Test
    public void bookLibaryApis() throws Exception {
        BookLibaryApis api = new ApiRequester<BookLibaryApis>() {
            @Override
            protected String getRequestHost() {
                return BookLibaryApis.HOST;
            }
        }.mApi;
        // The null last argument leaves its parameter out of the query entirely.
        assertEquals("GET /book-opt/recommend?" + PKG + "&page=1&size=1&group=zhuishu", line(api.getOptRecommendBook("com.android.sys.ctsttxs", 1, 1, "zhuishu", null)));
        assertEquals("GET /book/bookshelf-top-recommend?" + PKG + "&cats=c&gender=female&group=g&token=tk&userid=u1&shieldAdIds=s", line(api.getBookShelfTopRecommend("com.android.sys.ctsttxs", "c", "female", "g", "tk", "u1", "s")));
        assertEquals("GET /book/b1/reader-recommend?" + PKG + "&group=shiyuan&token=tk", line(api.getReaderRecommendBook("b1", "tk")));
        // This endpoint sends no package-name parameter.
        assertEquals("GET /book-opt/info/b1?group=zhuishu&token=tk&pl=android", line(api.getOptBookInfo("b1", "zhuishu", "tk", "android")));
        assertEquals("GET /book-opt/search?title=x&group=zhuishu&token=tk&pl=android&" + PKG, line(api.searchOptBook("x", "zhuishu", "tk", "android", "com.android.sys.ctsttxs")));
        assertEquals("GET /book/bookshelf-recommend?" + PKG + "&cats=c&gender=male&group=g&token=tk", line(api.getBookShelfRecommend("com.android.sys.ctsttxs", "c", "male", "g", "tk")));
    }

    @Test
    public void searchApis() throws Exception {
        SearchApis api = new ApiRequester<SearchApis>() {
            @Override
            protected String getRequestHost() {
                return SearchApis.HOST;
            }
        }.mApi;
        assertEquals("GET /book/auto-suggest?" + PKG + "&query=q", line(api.getSuggestComplete("q")));
        // Path segments are percent-encoded: the space in "a b" becomes %20.
        assertEquals("GET /book/search/a%20b/chinese-all-promo", line(api.getSearchBookProm("a b")));
        assertEquals("GET /book/search-hotwords", line(api.getHotSearch()));
        // These two fuzzy searches send a fixed version, a package name different from PKG and
        // their own filter flag; the keyword search below uses PKG instead.
        assertEquals("GET /book/fuzzy-search?version=2&packageName=com.sollalix.zhuishushenqi&onlyTitle=true&query=q", line(api.fuzzySearchBooks("q")));
        assertEquals("GET /book/fuzzy-search?version=2&packageName=com.sollalix.zhuishushenqi&allowMonthly=1&query=q", line(api.monthlySearchBooks("q")));
        assertEquals("GET /book/fuzzy-search?version=2&" + PKG + "&query=q", line(api.getBookSummaryForKeyword("q")));
        RecordedRequest add = send(api.postBookAdd("t", "a", "d"));
        assertEquals("POST /book/add title=t&author=a&device=d", add.getMethod() + " " + add.getPath() + " " + add.getBody().readUtf8());
    }
}
