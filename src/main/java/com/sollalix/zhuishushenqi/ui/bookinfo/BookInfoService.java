/*
 * Holds one shared book-detail view configuration and sends the HTTP requests behind the book
 * detail page. loadDetailConfig fetches the page configuration asynchronously and, on success,
 * writes style, field config and module visibility flags into that shared object, which callers
 * read through getViewConfig. loadBookInfo builds an encrypted book URL from the local read
 * record's update time, adds a third-token header and an optional login token, and hands the
 * response to the caller's callback. loadRelateBooks is static, uses none of the instance state,
 * and sends its query fields as request params instead of in the path.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo;

import android.text.TextUtils;

import cn.jzvd.Utils;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.sollalix.zhuishushenqi.api.ApiService;
import com.sollalix.zhuishushenqi.api.DistributeBookRelativeHostManager;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.BookDetailConfigViewBean;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.model.BookInfoViewConfig;
import com.sollalix.zhuishushenqi.model.RelateBookRoot;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.Logger;
import com.zhuishu.encrypt.sdk.EncryptSdk;
import lib.base.app.AppContext;
import common.base.net.http.HttpRequestFactory;

import java.util.HashMap;
import java.util.List;

public class BookInfoService {

    /**
     * Created lazily by getInstance and then reused, so every caller shares one viewConfig.
     */
    private static BookInfoService instance;

    /**
     * One mutable object for the life of the singleton; loadDetailConfig changes it in place when
     * its response arrives.
     */
    private final BookInfoViewConfig viewConfig;

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized BookInfoService getInstance() {
        if (instance == null) {
            instance = new BookInfoService();
        }
        return instance;
    }

    private BookInfoService() {
        this.viewConfig = new BookInfoViewConfig();
    }


    /**
     * Returns the live object, not a snapshot, so flags read before loadDetailConfig's response
     * arrives may change afterwards.
     */
    public BookInfoViewConfig getViewConfig() {
        return this.viewConfig;
    }

    /*
    书籍详情页配置信息
     */
    public void loadDetailConfig() {
        // The package name is fixed here and does not come from the running context, unlike
        // loadRelateBooks.
        String url = "http://api.reader.example" + "/bookdetail/config?packageName=" + "com.android.sys.ctsttxs";
        // The userid query field is added only for a logged-in user; otherwise the request carries
        // no user identity.
        if (AppUtils.isLoggedIn()) {
            url = url + "&userid=" + AppUtils.getUserId();
        }
        // The request is asynchronous, so viewConfig keeps its earlier values until onSuccess
        // runs.
        HttpClient.getInstance().request(HttpRequestMethod.GET, url, null, BookDetailConfigViewBean.class, new ResponseCallback() {
            @Override
            public void onFailure(HttpError paramHttpError) {
                // A failure is only logged and viewConfig is left as it was.
                Logger.debug("NewBookInfoApiService",
                        "onFailure obj:" + paramHttpError.getMessage());
            }

            @Override
            public void onSuccess(Object paramObj) {
                // This cast sits outside the try below, so only errors from the isOk check onward
                // lead to the showAll fallback.
                BookDetailConfigViewBean configViewBean = (BookDetailConfigViewBean) paramObj;
                if (configViewBean != null) {
                    try {
                        // When isOk is false or data is null, nothing in viewConfig is changed.
                        if (configViewBean.isOk()) {
                            BookDetailConfigViewBean.DetailConfigs data = configViewBean.getData();
                            if (data != null) {
                                BookInfoService.this.viewConfig.setBasicStyle(data.getBasicStyle());
                                BookInfoService.this.viewConfig.setFieldConfig(data.getFieldConfig());
                                List<BookDetailConfigViewBean.ModulesViewConfig> modules = data.getModules();
                                // Both branches call initAll first; with modules present, only the
                                // recognised aliases are then switched on. For example, modules
                                // "catalog" and "hotreview" give initAll, then
                                // setShowCatalog(true) and setShowHotReview(true), and an unknown
                                // alias changes nothing.
                                if (Utils.isEmpty(modules)) {
                                    BookInfoService.this.viewConfig.initAll();
                                } else {
                                    BookInfoService.this.viewConfig.initAll();
                                    for (BookDetailConfigViewBean.ModulesViewConfig module : modules) {
                                        // Null entries in the module list are skipped instead of
                                        // failing the whole loop.
                                        if (module == null) {
                                            continue;
                                        }
                                        String alias = module.getAlias();
                                        // TextUtils.equals tolerates a null alias, which matches
                                        // no branch and so is ignored.
                                        if (TextUtils.equals("openvip", alias)) {
                                            viewConfig.setShowOpenVip(true);
                                            continue;
                                        } else if (TextUtils.equals("bookdata", alias)) {//书籍基本信息
                                            viewConfig.setShowBookData(true);
                                            continue;
                                        } else if (TextUtils.equals("editorrecommend", alias)) {//编辑推荐
                                            viewConfig.setShowEditorRecommend(true);
                                            continue;
                                        } else if (TextUtils.equals("contentbasic", alias)) {//试读 & 目录 区域
                                            viewConfig.setShowContentbasic(true);
                                            continue;
                                        } else if (TextUtils.equals("catalog", alias)) {//目录
                                            viewConfig.setShowCatalog(true);
                                            continue;
                                        } else if (TextUtils.equals("firstchapter", alias)) {//首章
                                            viewConfig.setShowFirstChapter(true);
                                            continue;
                                        } else if (TextUtils.equals("hotreview", alias)) {//  评论区[热门讨论]
                                            viewConfig.setShowHotReview(true);
                                            continue;
                                        } else if (TextUtils.equals("authorbook", alias)) {//其他作品
                                            viewConfig.setShowAuthorBook(true);
                                            continue;
                                        } else if (TextUtils.equals("otherreaderbook", alias)) {
                                            // No continue is needed here, because nothing follows
                                            // the if-else chain inside the loop body.
                                            viewConfig.setShowOtherReaderBook(true);

                                        } else if (TextUtils.equals("booklist", alias)) {//书单推荐信息
                                            viewConfig.setShowBookList(true);
                                        }

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception after the cast makes every module visible as a fallback,
                        // even if some flags were already set.
                        viewConfig.showAll();
                    }

                }
            }
        });


    }



    /**
     * The t query field is the local read record's update time in milliseconds, or 0 when there is
     * no usable record.
     */
    public void loadBookInfo(String bookId, HttpRequestBody.HttpUiThread thread, ResponseCallback<BookInfo> callback) {
        String appPackageName = "com.android.sys.ctsttxs";
        long updateTime = 0;
        try {
            // A missing record leaves updateTime at 0; a record with no updated date throws inside
            // the try and also leaves it at 0.
            BookReadRecord bookReadRecord = BookReadRecordHelper.getInstance().get(bookId);
            if (bookReadRecord != null) {
                updateTime = bookReadRecord.getUpdated().getTime();
            }
            // A negative time is sent as 0; for example, an update time of -5 is sent as t=0.
            if (updateTime < 0) {
                updateTime = 0;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        StringBuilder stringBuilder = new StringBuilder().append(DistributeBookRelativeHostManager.getHost());
        // The template takes three values in order: bookId for the path, then t, then the fixed
        // package name. For example, bookId "abc" with no record gives
        // "/book/crypto/abc?t=0&useNewCat=true&packageName=com.android.sys.ctsttxs" after the
        // host.
        String url = HttpRequestFactory.formatUrl(
                "/book/crypto/%s?t=%s&useNewCat=true&packageName=%s",
                new Object[]{bookId, String.valueOf(updateTime), appPackageName}, stringBuilder);
        String listapi = url;
        // The token is appended with "&" because the URL already has a query string; anonymous
        // users send none.
        if (AppUtils.isLoggedIn()) {
            listapi = HttpRequestFactory.concatBuilder(url, "&token=").append(AppUtils.getAccount().getToken())
                    .toString();
        }
        HashMap<String, String> headMap = new HashMap<>();
        // A fresh third-token is taken from EncryptSdk for each call; the crypto endpoint is
        // requested with this header.
        headMap.put("third-token", EncryptSdk.getThirdToken());
        HttpRequestBody.RequestBuilder builder = new HttpRequestBody.RequestBuilder();
        builder.setUrl(listapi);
        builder.setHeaders(headMap);
        builder.setResponseClass(BookInfo.class);
        // The caller chooses which thread the callback runs on.
        builder.setUiThread(thread);
        builder.setMethod(HttpRequestMethod.GET);
        builder.setCallback(callback);
        HttpClient.getInstance().execute(builder.build());
    }

    /**
     * Static, and does not touch viewConfig; each call sends one recommend request for bookId and
     * position.
     */
    public static void loadRelateBooks(String bookId, String position,
                                       ResponseCallback<RelateBookRoot> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Uses the running app's package name, not the fixed string used by the other requests.
        params.put("packageName", AppContext.getInstance().getContext().getPackageName());
        // The token is added only when both the account and its token exist.
        if (AppUtils.getAccount() != null && AppUtils.getAccount().getToken() != null) {
            params.put("token", AppUtils.getAccount().getToken());
        }
        String userId = AppUtils.getUserId();
        // Only null is filtered, so an empty userId is still sent.
        if (userId != null) {
            params.put("userid", userId);
        }
        params.put("position", position);
        StringBuilder builder = new StringBuilder();
        String url = HttpRequestFactory.formatUrl("/book/%s/recommend",
                new Object[]{bookId}, builder.append(ApiService.getCurrentHost()));
        HttpRequestBody.RequestBuilder request = HttpRequestFactory.newRequest(url, RelateBookRoot.class);
        // The result is always delivered on the main thread.
        request.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        request.setMethod(HttpRequestMethod.GET);
        request.setCallback(callback);
        request.setParams(params);
        HttpClient.getInstance().execute(request.build());
    }

}
