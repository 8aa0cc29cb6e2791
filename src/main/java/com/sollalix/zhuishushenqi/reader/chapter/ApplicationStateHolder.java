/*
 * A singleton that builds every reader request through one private send helper, which sets method,
 * URL, params, response class, callback thread and a third-token header read from EncryptSdk on
 * each call. Chapter and toc requests use hosts chosen by the caller or by host managers, while
 * purchase, feedback and post-count URLs come from HttpRequestFactory.buildUrl.
 * requestYuewenChapter reads ChapterManager's current state, chains it into requestChapter and
 * stores the result in YuewenStore instead of returning it.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import android.text.TextUtils;

import com.sollalix.zhuishushenqi.api.DistributeBookRelativeHostManager;
import com.sollalix.zhuishushenqi.api.host.ChapterHostRouter;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.ChapterRoot;
import com.sollalix.zhuishushenqi.model.PostCountRoot;
import com.sollalix.zhuishushenqi.model.PurchaseChapterResult;
import com.sollalix.zhuishushenqi.model.Root;
import com.sollalix.zhuishushenqi.model.Toc;
import com.sollalix.zhuishushenqi.reader.engine.store.YuewenStore;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishu.encrypt.sdk.EncryptSdk;
import com.zssq.analysis.sensors.model.base.BookInfoDecorator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import common.base.net.http.HttpRequestFactory;

/**
 * The reader's asynchronous requests: chapters, tables of contents, chapter purchases, error
 * feedback and community post counts.
 */
public class ApplicationStateHolder {
    private static final ApplicationStateHolder INSTANCE = new ApplicationStateHolder();
    /** The book data sent with pay events; null while no screen hands one over. */
    public BookInfoDecorator bookInfoDecorator;

    public static ApplicationStateHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Every request passes through here, so the header map is built anew each time and carries
     * EncryptSdk's current token; the raw callback type means the response class decides what the
     * callback receives.
     */
    private static void send(HttpRequestMethod method, String url, Map<String, ?> params, Class<?> type,
                             HttpRequestBody.HttpUiThread thread, ResponseCallback callback) {
        HttpClient.getInstance().execute(new HttpRequestBody.RequestBuilder().setMethod(method).setUrl(url)
                .setParams(params).setResponseClass(type).setUiThread(thread).setCallback(callback)
                .setHeaders(Collections.singletonMap("third-token", EncryptSdk.getThirdToken())).build());
    }

    /** A chapter's content: params is the encoded chapter link (ChapterManager.buildChapterParams). */
    public void requestChapter(String baseUrl, String params, HttpRequestBody.HttpUiThread thread, ResponseCallback callback) {
        // The URL is the base, the fixed /chapter2/ path and the already encoded params joined as
        // they are, e.g. base H and params P give H/chapter2/P, with no query parameters.
        send(HttpRequestMethod.GET, baseUrl + "/chapter2/" + params, null, ChapterRoot.class, thread, callback);
    }

    /** Fetches a chapter of a Yuewen book into the Yuewen store, where the reader looks for it. */
    public void requestYuewenChapter(final String bookId, final int index) {
        final ChapterManager manager = ChapterManager.getInstance();
        // All chapter state is read from ChapterManager before the request, so the callbacks use
        // these captured values even if the manager moves on to another chapter.
        String link = manager.getChapterLinkText(index);
        // The encoded link is the file key inside the store, so exists and read must be called
        // with the same encoding.
        final String key = AppUtils.encodeUrl(link);
        final String cpId = manager.getCpIdOrEmpty();
        // The host is chosen from the book's content provider id, as returned by getCpIdOrEmpty.
        final String host = ChapterHostRouter.getInstance().processUrl(cpId);
        final String params = ChapterManager.buildChapterParams(manager.getSourceTag(), link, manager.getSourceType());
        // The callback runs on a background thread, so the disk write in onSuccess does not block
        // the UI.
        requestChapter(host, params,
                HttpRequestBody.HttpUiThread.ISBACKGROUND, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        ChapterRoot root = (ChapterRoot) result;
                        // Only a non-null, ok result with chapter content is stored; anything else
                        // is dropped without a report.
                        if (root != null && root.isOk() && root.getChapter() != null) {
                            YuewenStore.save(bookId, cpId, key, root.getChapter());
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // The last argument is index + 1, e.g. index 4 is passed on as 5.
                        ChapterManager.reportChapterFailure(manager, error, host, params, bookId, index + 1);
                    }
                });
    }

    /** Buys the chapter of the given order; the result holds its key. */
    public void purchaseChapter(String token, String bookId, int order, int priceType, ResponseCallback callback) {
        // One chapter is bought, starting at order; all values are sent as strings, e.g. order 12
        // and price type 1 become "12" and "1".
        HashMap<String, String> params = HttpRequestFactory.mapOf("token", token, "bookId", bookId,
                "startSeqId", String.valueOf(order), "chapterNum", "1", "priceType", String.valueOf(priceType));
        // The callback runs on the main thread, so callers can update the UI directly from it.
        send(HttpRequestMethod.POST, HttpRequestFactory.buildUrl(new StringBuilder(), "/purchase/crypto/buy"), params,
                PurchaseChapterResult.class, HttpRequestBody.HttpUiThread.MAINTHREAD, callback);
    }

    /**
     * The table of contents of one source (tocId), or the book's own one (isSourceApi, or no source
     * given), with the promotion and discount state the reader knows.
     */
    public void requestToc(String bookId, String tocId, boolean hasPromotion, boolean hasDiscount, boolean isSourceApi,
                           HttpRequestBody.HttpUiThread thread, ResponseCallback callback) {
        // An empty or null tocId falls back to the book id, e.g. an empty tocId for book b1 with
        // isSourceApi false requests
        // /btoc/b1?view=chapters&platform=android&hasPromotion=false&hasDiscount=false when both
        // flags are false.
        String id = TextUtils.isEmpty(tocId) ? bookId : tocId;
        // isSourceApi picks the /dtoc/ path, otherwise /btoc/; both booleans go into the query as
        // the text true or false.
        String url = DistributeBookRelativeHostManager.getHost() + (isSourceApi ? "/dtoc/" : "/btoc/") + id
                + "?view=chapters&platform=android&hasPromotion=" + hasPromotion + "&hasDiscount=" + hasDiscount;
        // Logged-in users also send their token as a query parameter; logged-out requests carry
        // none.
        if (AppUtils.isLoggedIn()) {
            url = url + "&token=" + AppUtils.getToken();
        }
        send(HttpRequestMethod.GET, url, null, Toc.class, thread, callback);
    }

    public void submitFeedback(HashMap<String, String> params, String bookId, ResponseCallback callback) {
        // bookId is placed into the path as given, without encoding.
        send(HttpRequestMethod.POST, HttpRequestFactory.buildUrl(new StringBuilder(), "/book/" + bookId + "/feedback"),
                params, Root.class, HttpRequestBody.HttpUiThread.MAINTHREAD, callback);
    }

    public void requestPostCount(String bookId, ResponseCallback callback) {
        // bookId goes in the params map rather than in the path.
        send(HttpRequestMethod.GET, HttpRequestFactory.buildUrl(new StringBuilder(), "/post/post-count-by-book"),
                HttpRequestFactory.mapOf("bookId", bookId), PostCountRoot.class,
                HttpRequestBody.HttpUiThread.MAINTHREAD, callback);
    }
}
