/*
 * Static entry points for the book detail page: each method starts one asynchronous request and
 * wraps the caller's BookCallback in an adapter callback for that response type. Most requests go
 * through HttpClient with a RequestBuilder; the first chapter uses an Rx API client, the editor
 * comments a Retrofit-style enqueue, author search goes to SearchManager, and book info goes to
 * BookInfoService. The first-chapter and ranking loaders return early in teen mode, so in that
 * case their callbacks are never called. A shared static timestamp backs a simple rate check, and
 * a null-safe ban check treats missing info as banned.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.api;

import android.text.TextUtils;

import com.android.zhuishushenqi.httpcore.api.book.NodeBookApis;
import com.android.zhuishushenqi.httpcore.api.community.CriticUserApis;
import com.sollalix.zhuishushenqi.api.ApiService;
import com.sollalix.zhuishushenqi.api.DistributeBookRelativeHostManager;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.model.BookPostCountResponseBean;
import com.sollalix.zhuishushenqi.model.BookRankResponseBean;
import com.sollalix.zhuishushenqi.model.ChapterRoot;
import com.sollalix.zhuishushenqi.model.PurchaseBookPriceInfo;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.model.TocSummary;
import com.sollalix.zhuishushenqi.model.starcircle.BookEditorCommentsResult;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookInfoService;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.ui.search.newsearch.manager.SearchManager;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.android.zhuishushenqi.client.NodeBookApiClient;
import com.android.zhuishushenqi.client.CriticUserApiClient;
import com.sollalix.zhuishushenqi.teenmode.TeenModeHelper;
import com.zhuishu.encrypt.sdk.EncryptSdk;
import lib.base.app.AppContext;
import common.base.net.http.HttpRequestFactory;

import java.util.HashMap;
import java.util.List;

/**
 * 书籍详情接口
 */
public class BookApi {

    /**
     * Shared by every caller without synchronisation; it starts at 0, so the first check always
     * passes.
     */
    private static long lastRequestTime = 0;
    /**
     * 防止频繁请求，每次调用都会刷新时间
     */
    public static boolean isRequestAllowed() {
        // The timestamp is refreshed even when the call is refused, so repeated calls keep pushing
        // the window back. For example, calls at 10000, 11000, 12000 and 13600 ms give allowed,
        // refused, refused, allowed.
        final long now = System.currentTimeMillis();
        final long off = now - lastRequestTime;
        // The limit is 1500 ms and is inclusive: a gap of exactly 1500 ms is allowed.
        boolean allowed = off >= 1500;
        lastRequestTime = now;
        return allowed;
    }



    /**
     * 首章
     */
    public static void loadFirstChapter(final String bookId, final BookCallback<ChapterRoot> callback) {
        // In teen mode the method returns before any request, and the callback gets neither
        // success nor failure.
        if (TeenModeHelper.isEnabled()) {
            return;
        }
        ((NodeBookApis) NodeBookApiClient.getInstance().getApi())
                .getBookFirstChapterContent(EncryptSdk.getThirdToken(), bookId,
                        AppUtils.getToken(), true,
                        "com.android.sys.ctsttxs")
                .compose(RxTransformers.applySchedulers())
                .safeSubscribe(new FirstChapterCallback(callback));

    }


    /**
     * 书籍基本信息
     */
    public static void loadBookInfo(final String bookId, final BookCallback<BookInfo> callback) {
        // Always asks for the result on the main thread, and BookInfoCallback adapts the
        // ResponseCallback to the caller's BookCallback.
        BookInfoService.getInstance()
                .loadBookInfo(bookId, HttpRequestBody.HttpUiThread.MAINTHREAD, new BookInfoCallback(callback));
    }

    /**
     * 书评统计
     */
    public static void loadPostCount(String bookId, String days, final BookCallback<BookPostCountResponseBean> mCallback) {
        PostCountCallback postCountCallback = new PostCountCallback(mCallback);
        HashMap<String, String> params = new HashMap<>();
        // days is passed as the range param without any checks.
        params.put("range", days);
        // Uses a fixed forum host, not ApiService's current host, with bookId placed in the
        // statistic path.
        StringBuilder builder = new StringBuilder().append("http://forum.reader.example");
        HttpRequestBody.RequestBuilder request = HttpRequestFactory.newRequest(
                HttpRequestFactory.formatUrl("/forum/book/%s/statistic", new Object[]{bookId}, builder),
                BookPostCountResponseBean.class);
        request.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        request.setMethod(HttpRequestMethod.GET);
        request.setCallback(postCountCallback);
        request.setParams(params);
        HttpClient.getInstance().execute(request.build());
    }




    /**
     * 书籍排行
     */
    public static void loadRankBooks(String bookId, final BookCallback<BookRankResponseBean> mCallback) {
        // Skipped in teen mode; the callback is never called.
        if (TeenModeHelper.isEnabled()) {
            return ;
        }
        RankCallback rankCallback = new RankCallback(mCallback);
        HashMap<String, String> params = new HashMap<>();
        // A fixed package name is used here, not the context's package name as in loadRelateBooks.
        params.put("packageName", "com.android.sys.ctsttxs");
        if (AppUtils.getAccount() != null && AppUtils.getAccount().getToken() != null) {
            params.put("token", AppUtils.getAccount().getToken());
        }
        params.put("book", bookId);
        // The ranking type is always main_free.
        params.put("type", "main_free");
        String userId = AppUtils.getUserId();
        // Unlike loadRelateBooks, an empty userid is left out as well as a null one.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        HttpRequestBody.RequestBuilder request = HttpRequestFactory.newRequest(
                ApiService.getCurrentHost() + "/category/rankbook", BookRankResponseBean.class);
        request.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        request.setMethod(HttpRequestMethod.GET);
        request.setCallback(rankCallback);
        request.setParams(params);
        HttpClient.getInstance().execute(request.build());
    }


    /**
     * 其他作品
     */
    public static void searchBooks(String author, final BookCallback<SearchResultRoot> callback) {
        // The search is by author from offset 0, so only the first page of results is asked for.
        HashMap<String, String> paramMap = HttpRequestFactory.mapOf("author", author, "start", "0");
        paramMap.put("packageName", "com.android.sys.ctsttxs");
        SearchManager.getInstance()
                .searchBooks(paramMap, new SearchCallback(callback));
    }


    /**
     * 目录 & 试读
     */
    public static void loadTocSummary(String bookId, boolean firstChapterId, boolean tocApi, final BookCallback<List<TocSummary>> callback) {
        TocCallback tocCallback = new TocCallback(callback);
        // support_city defaults to false when it was never stored.
        boolean supportCity = PreferenceUtils.getBoolean(
                AppContext.getInstance().getContext().getApplicationContext(), "support_city", false);
        // Either flag selects the plain summary endpoint; only when both are false is the
        // encrypted btoc endpoint used. For example, tocApi=true with support_city=true requests
        // /atoc, and with support_city=false it requests /ctoc.
        boolean useSummaryApi = firstChapterId || tocApi;
        HttpRequestBody.RequestBuilder request = new HttpRequestBody.RequestBuilder();
        // The body is requested as a String, not a model class, for both endpoint choices.
        request.setResponseClass(String.class);
        request.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        request.setMethod(HttpRequestMethod.GET);
        request.setCallback(tocCallback);
        if (useSummaryApi) {
            String url;
            if (supportCity) {
                url = HttpRequestFactory.formatUrl("/atoc?view=summary&platform=android&book=%s",
                        new Object[]{bookId}, new StringBuilder().append(ApiService.getCurrentHost()));
            } else {
                url = HttpRequestFactory.formatUrl("/ctoc?view=summary&platform=android&book=%s",
                        new Object[]{bookId}, new StringBuilder().append(ApiService.getCurrentHost()));
            }
            request.setUrl(url);
        } else {
            // 加密目录接口，需要 third-token 请求头
            String url = HttpRequestFactory.formatUrl("/btoc/crypto?view=summary&platform=android&book=%s",
                    new Object[]{bookId}, new StringBuilder().append(DistributeBookRelativeHostManager.getHost()));
            // The token is appended only for a logged-in user, after the existing query, with "&".
            String tokenUrl = AppUtils.isLoggedIn()
                    ? HttpRequestFactory.concatBuilder(url, "&token=").append(AppUtils.getToken()).toString() : url;
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("third-token", EncryptSdk.getThirdToken());
            request.setUrl(tokenUrl);
            request.setHeaders(headMap);
        }
        // Both branches share the thread, method and callback set above; only the URL and, for
        // btoc, the header differ.
        HttpClient.getInstance().execute(request.build());
    }


    /**
     * 编辑评论
     */
    public static void loadEditorComments(String bookId, final BookCallback<BookEditorCommentsResult> callback) {
        ((CriticUserApis) CriticUserApiClient.getInstance().getApi())
                .getBookEditorComments(bookId, 1)
                .enqueue(new EditorCommentsCallback(callback));
    }

    /**
     * 查询购买价格
     */
    public static void loadPurchasePrice(String bookId, final BookCallback<PurchaseBookPriceInfo> callback) {
        // PurchasePriceCallback adapts the HTTP response to the caller's BookCallback.
        PurchasePriceCallback priceCallback = new PurchasePriceCallback(callback);
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("book", bookId);
        HashMap<String, String> headMap = new HashMap<>();
        // The price endpoint is sent the same third-token header as the crypto book and btoc
        // requests.
        headMap.put("third-token", EncryptSdk.getThirdToken());
        // Uses a fixed https account host, separate from the book and forum hosts.
        String url = "https://account.reader.example" + "/purchase/book/price";
        HttpRequestBody.RequestBuilder request = new HttpRequestBody.RequestBuilder();
        request.setUrl(url);
        request.setResponseClass(PurchaseBookPriceInfo.class);
        request.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        request.setHeaders(headMap);
        request.setMethod(HttpRequestMethod.GET);
        request.setCallback(priceCallback);
        // book and platform are sent as params, not placed in the URL path.
        request.setParams(params);
        HttpClient.getInstance().execute(request.build());
    }


    /**
     * 这本书是否被封禁，info 为空时也视为封禁
     */
    public static boolean isBookBanned(BookInfo info) {
        // A null info counts as banned, so callers without data hide the book instead of showing
        // it.
        if (info == null) {
            return true;
        }
        // Otherwise the answer is the flag held in the BookInfo response.
        return info.isBanned();
    }



}
