/*
 * Holds the reader's state for one open book in a single shared instance: the table of contents
 * (toc) and its chapterLinks array, a chapter-order-to-key map used for decryption, and an
 * in-memory chapter content map. initChapterSource copies a ReaderConfig into fields, then either
 * reports success at once for a local book or uses a cached toc or requests one.
 * loadTocAndChapters then fills chapterLinks, merges cached and purchased keys, and fetches the
 * current chapter, reporting back through ChapterLoadListener. Content comes from memory, then the
 * disk store chosen by source (CacheUtils or YuewenStore), then the network through
 * ApplicationStateHolder. Purchase and free-buy responses add keys to chapterKeys and save them to
 * a store chosen by the monthly, VIP-mode and traffic settings.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import lib.base.app.AppContext;
import common.base.net.http.HttpRequestFactory;

import com.android.base.TaskExecutor;
import com.android.zhuishushenqi.httpcore.api.book.NodeBookApis;
import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.db.dbhelper.BookTopicEnterRecordHelper;
import com.android.zhuishushenqi.model.db.dbmodel.BookFile;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.android.zhuishushenqi.model.event.HomeFindRefreshEvent;
import com.android.zhuishushenqi.client.NodeBookApiClient;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.ss.android.socialbase.appdownloader.ReaderHelper;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.api.ApiClient;
import com.sollalix.zhuishushenqi.api.ApiService;
import com.sollalix.zhuishushenqi.api.host.ChapterHostRouter;
import com.sollalix.zhuishushenqi.api.host.UrlResolver;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.callback.ResultCallback;
import com.sollalix.zhuishushenqi.channel.ChannelInfo;
import com.sollalix.zhuishushenqi.event.BatchPayEvent;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.model.BatchPayResponse;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.model.Chapter;
import com.sollalix.zhuishushenqi.model.ChapterCommentBean;
import com.sollalix.zhuishushenqi.model.ChapterCommentParams;
import com.sollalix.zhuishushenqi.model.ChapterKeysRoot;
import com.sollalix.zhuishushenqi.model.ChapterLink;
import com.sollalix.zhuishushenqi.model.ChapterRoot;
import com.sollalix.zhuishushenqi.model.MysteryBook;
import com.sollalix.zhuishushenqi.model.MysteryBookList;
import com.sollalix.zhuishushenqi.model.PayBalance;
import com.sollalix.zhuishushenqi.model.PostCountRoot;
import com.sollalix.zhuishushenqi.model.PurchaseChapterResult;
import com.sollalix.zhuishushenqi.model.Toc;
import com.sollalix.zhuishushenqi.model.TxtFileObject;
import com.sollalix.zhuishushenqi.model.tts.CurrentTtsStateModel;
import com.sollalix.zhuishushenqi.url.UrlParamUtils;
import com.sollalix.zhuishushenqi.net.comment.ChapterCommentApi;
import com.sollalix.zhuishushenqi.push.PushManager;
import com.sollalix.zhuishushenqi.reader.engine.callback.FinishCallback;
import com.sollalix.zhuishushenqi.reader.engine.config.LoginNoticeConfig;
import com.sollalix.zhuishushenqi.reader.engine.store.YuewenStore;
import com.sollalix.zhuishushenqi.reader.engine.utils.text.ReaderTextUtils;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ChapterContentMap;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ChapterKeyMap;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderConfig;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderOtherIntentParam;
import com.sollalix.zhuishushenqi.reader.voice.tts.TtsManager;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.DateFormats;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.sollalix.zhuishushenqi.util.tools.ReaderTools;
import com.yuanju.txtreader.lib.model.TxtChapter;
import com.yuanju.txtreader.lib.view.TxtReaderView;
import com.zhuishu.encrypt.sdk.EncryptSdk;
import com.zhuishu.encrypt.sdk.model.DecryptResult;
import com.zssq.analysis.sensors.model.SensorsPayExtDataBean;
import com.zssq.analysis.sensors.model.base.BookInfoDecorator;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Only one instance is live at a time: getInstance creates it and clearInstance drops it. Many
 * fields are package-private, and the callback classes built here (ChapterInitSubscriber,
 * ChapterLoadTocCallback, ChapterBuyCallback and others) are handed the manager itself.
 */
public class ChapterManager {

    /**
     * Created on first getInstance call and set back to null by clearInstance, so the next
     * getInstance builds a fresh manager with empty state.
     */
    private static ChapterManager instance;
    /**
     * Set from the config on each init; loadChapterComments refreshes its page when comment info
     * arrives with no callback, and clearInstance nulls it.
     */
    public TxtReaderView readerView;
    /**
     * Compared with "yuewen" by isYuewenSource and by the chapter failure handlers; when a usable
     * cached toc exists, init overwrites the config value with the toc's enSource.
     */
    String sourceTag;
    /**
     * Source of chapterLinks through updateChapterState. isChapterAvailable and getChapterLink may
     * overwrite it with the cached toc, which can be null, and fetchTocAsync replaces it with a
     * fresh one.
     */
    Toc toc;
    String bookId;
    private String cpId;
    /**
     * Cleared on every init and by clearChapter; nothing in this class assigns a non-null value.
     */
    Chapter currentChapter;
    public int totalChapterCount;
    private BookInfo bookInfo;
    /**
     * Taken from the cached toc during init and returned unchanged by getCornCommentId.
     */
    String cbid;
    public int chapterCount;
    /**
     * Indexed by chapter position, starting at 0. It is null until updateChapterState copies the
     * toc's array or setTxtChapters builds title-only links for a local text file.
     */
    private ChapterLink[] chapterLinks;
    /**
     * Keyed by chapter order (ChapterLink.getOrder), not by position; each value is the key string
     * passed with the chapter to decryption. The constructor casts it to ChapterKeyMap, but
     * reloadChapterKeys can replace it with a plain HashMap.
     */
    Map<Integer, String> chapterKeys = new ChapterKeyMap();
    private ReaderOtherIntentParam intentParam;
    ChapterLoadListener loadListener;
    /**
     * Position of the chapter to open, taken from the config; loadChapterContent and
     * copyChapterLink both act on this position.
     */
    private int chapterIndex;
    /**
     * Copied from toc.getHost() in updateChapterState; a value of "zhuishuvip" also switches
     * sourceType to 9.
     */
    private String host;
    /**
     * Config flag. isMonthlyAccount returns it when monthly time is active, so a false value turns
     * the monthly-account paths off.
     */
    private boolean autoBuy;
    public boolean hasVipPriority;
    /**
     * Numeric source kind from the config. 5 routes toc requests by bookId, 9 adds fieldVersion=v1
     * to chapter requests, and 15 changes isFree and the reported param3.
     */
    private int sourceType;
    private boolean monthlyEnabled;
    private boolean allowVoucher;
    public boolean hasNextPage;
    /**
     * Set true while init fetches the first chapter itself; while true, loadChapterContent's
     * callbacks call neither onLoadSuccess nor onLoadFailed.
     */
    private boolean chapterLoading;
    private boolean hasPromotion;
    private boolean hasDiscount;
    private ReaderNewActivity readerActivity;
    private boolean isLocalBook;
    /**
     * Posts not yet visited, computed by loadPostCount as post count minus recorded visits; it can
     * be negative.
     */
    private int unreadPostCount;
    private String hostUrl;
    private List<TxtChapter> txtChapters = new ArrayList<>();
    private String localName;
    private String localPath;

    public static boolean debugMode = false;

    /**
     * Comment info per chapter position, filled only by loadChapterComments calls made without a
     * result callback.
     */
    public Map<Integer, ChapterCommentBean.ChapterInfo> chapterInfoMap = new ConcurrentHashMap<>();
    /**
     * Keyed by the URL-encoded chapter link, the same key used for the disk stores, so a hit here
     * skips disk and network.
     */
    public Map<String, Chapter> chapterContents = new ChapterContentMap();

    // 最后一次解密结果
    public DecryptResult lastDecryptResult = null;
    /**
     * Starts at 1 and only ever increases, so the limit of 20 in pickMysteryBook applies across
     * all picks made by one manager, not per call.
     */
    private int randomRetryCount = 1;
    /**
     * When true, isMonthlyPriority returns false even if the app is in VIP read mode.
     */
    private boolean vipModeDisabled;


    /**
     * Both maps are opened before any other use. The casts hold here because both field
     * initialisers run before this body.
     */
    private ChapterManager() {
        ((ChapterKeyMap) chapterKeys).openSync();
        ((ChapterContentMap) chapterContents).openSync();
    }

    /**
     * Lets callers test for a live manager without creating one as a side effect.
     */
    public static boolean isInstanceNull() {
        return instance == null;
    }

    /**
     * onLoadError is used when the toc or storage fails, onLoadFailed when a chapter response is
     * not ok or the request fails, and onLoadSuccess once the start chapter is ready or for a
     * local book.
     */
    public interface ChapterLoadListener {
        void onLoadError(String message);

        void onLoadSuccess();

        void onLoadFailed(String message);
    }

    /**
     * Lazily creates the manager under the class lock; clearInstance does not take the same lock.
     */
    public static synchronized ChapterManager getInstance() {
        if (instance == null) {
            instance = new ChapterManager();
        }
        return instance;
    }

    /**
     * Must be called before the chapter methods, since they read bookId, cpId, sourceType and the
     * toc state set here. listener must not be null for a local book, because it is called
     * directly.
     */
    public void initChapterSource(ReaderNewActivity activity, ReaderConfig config, ChapterLoadListener listener) {
        readerActivity = activity;
        chapterLoading = false;
        currentChapter = null;

        this.bookId = config.bookId;
        this.hostUrl = config.hostUrl;
        this.localPath = config.localPath;
        this.localName = config.localName;
        this.cpId = config.cpId;
        this.autoBuy = config.autoBuy;
        this.hasVipPriority = config.hasVipPriority;
        this.sourceType = config.sourceType;
        this.chapterIndex = config.chapterIndex;
        this.chapterCount = config.chapterCount;
        this.hasPromotion = config.hasPromotion;
        this.hasDiscount = config.hasDiscount;
        this.loadListener = listener;
        this.vipModeDisabled = config.vipModeDisabled;
        this.isLocalBook = config.isLocalBook;
        this.readerView = config.readerView;
        this.monthlyEnabled = config.monthlyEnabled;
        this.totalChapterCount = config.totalChapterCount;
        this.hasNextPage = config.hasNextPage;
        this.intentParam = config.intentParam;
        this.allowVoucher = config.allowVoucher;
        this.sourceTag = config.sourceTag;

        // A local book reads no table of contents. Success is reported at once.
        if (isLocalBook) {
            listener.onLoadSuccess();
        } else {
            // Reading the cached toc also registers it with ChapterHostRouter, so later processUrl
            // calls can resolve hosts for this book.
            this.toc = loadTocFromCache();

            // 缓存目录可用：不需要追更，或章节数一致，或距离末章还有3章以上
            boolean useCachedToc = toc != null
                    && (!hasNextPage || totalChapterCount == toc.getChapters().length
                    || totalChapterCount - 1 - chapterIndex >= 3);

            // The cached toc is used only if it also has a non-empty chapter array and a chapter
            // host. Example: hasNextPage true, totalChapterCount 100, chapterIndex 95 and 98
            // cached chapters gives 100 - 1 - 95 = 4, which is at least 3, so the cache is used;
            // with chapterIndex 97 the result is 2, and the cache is used only if it holds all 100
            // chapters.
            if (useCachedToc && toc.getChapters() != null && toc.getChapters().length > 0
                    && toc.getChapterHost() != null) {
                // These are the free-chapter keys that batchFreeBuy saved earlier for this book.
                HashMap<Integer, String> cachedBatchKeys = CacheUtils.readFreeKeys(bookId);

                if (toc != null) {
                    // From here on the toc's source tag and cbid take the place of the config
                    // values.
                    sourceTag = toc.getEnSource();
                    cbid = toc.getCbid();

                    // With no saved free keys, batchFreeBuy(true) calls loadAll from its response
                    // callback, on success or failure. Returning here keeps loadTocAndChapters
                    // from also running immediately; the toc is refreshed in the background
                    // without loading chapters.
                    if (cachedBatchKeys == null) {
                        batchFreeBuy(true);
                        loadTocWithCallback(true, false);
                        return;
                    }
                    // Saved free keys go straight into chapterKeys, so loading can start now. The
                    // free-key request and the toc refresh still run, but neither triggers a
                    // second load.
                    chapterKeys.putAll(cachedBatchKeys);
                    batchFreeBuy(false);
                    loadTocWithCallback(true, false);

                    loadTocAndChapters();
                    return;
                }
                loadTocWithCallback(true, true);
                return;
            }

            // With no usable cached toc, a book that is not a "yuewen" source and is opened at
            // position 0 with chapterCount 0 has its first chapter requested at once.
            // chapterLoading is raised first so loadChapterContent's own callbacks stay silent
            // while ChapterInitSubscriber handles this response.
            if (!isYuewenSource() && chapterIndex == 0 && chapterCount == 0) {
                chapterLoading = true;
                ((NodeBookApis) NodeBookApiClient.getInstance().getApi())
                        .getBookFirstChapterContent(
                                EncryptSdk.getThirdToken(),
                                bookId,
                                AppUtils.getToken(),
                                true,
                                "com.android.sys.ctsttxs")
                        .compose(RxTransformers.<ChapterRoot>applySchedulers())
                        .safeSubscribe(new ChapterInitSubscriber(this));
            }
            // Requests the toc with both flags set; ChapterLoadTocCallback receives the manager
            // and these flags.
            loadTocWithCallback(true, true);
        }
    }

    /**
     * The order matters. updateChapterState must fill chapterLinks from the toc before keys are
     * merged and the start chapter is looked up, or loadChapterContent would find no chapter. Any
     * exception becomes onLoadError; the "Open6" preference records the time of a successful
     * start.
     */
    final void loadTocAndChapters() {
        try {
            updateChapterState();
            loadUserAccountInfo();
            loadChapterContent();
            PreferenceUtils.putLong(AppContext.getInstance().getContext(), "Open6", System.currentTimeMillis());
        } catch (Exception e) {
            if (loadListener != null) {
                loadListener.onLoadError("章节目录获取失败，存储异常 error : " + e.getMessage());
            }
        }
    }

    /**
     * Static entry used by batchFreeBuy's callbacks to run the full load once free keys are
     * settled.
     */
    static void loadAll(ChapterManager manager) {
        manager.loadTocAndChapters();
    }

    /**
     * Chooses the content path by source. A "yuewen" chapter already in YuewenStore succeeds at
     * once; otherwise a request goes through ApplicationStateHolder and this method returns
     * without calling the listener. Other sources check the disk cache and fetch on the main
     * thread when it misses.
     */
    private void loadChapterContent() {
        if (!isChapterAvailable(chapterIndex)) {
            if (loadListener != null) {
                loadListener.onLoadError("章节目录获取失败，存储异常");
            }
            return;
        }
        // The encoded link is the content key for the memory map and both disk stores.
        final String chapterLink = getChapterLinkText(chapterIndex);
        final String contentKey = AppUtils.encodeUrl(chapterLink);
        if (isYuewenSource()) { // 阅文
            if (YuewenStore.exists(bookId, cpId, contentKey)) {
                if (loadListener != null) {
                    loadListener.onLoadSuccess();
                }
                return;
            }
            ApplicationStateHolder.getInstance().requestYuewenChapter(
                    bookId,
                    chapterIndex);

            if (toc != null) {
                toc.getCbid();
            }
            getChapterCcid(chapterIndex);
            return;
        }
        // Only the disk cache is checked here, not chapterContents, so a chapter held only in
        // memory is fetched again.
        if (!CacheUtils.exists(bookId, cpId, contentKey)) {
            String sourceName = toc != null ? toc.getEnSource() : null;

            final String params = buildChapterParams(sourceName, chapterLink, sourceType);
            // The base URL comes from the toc id when a toc is loaded and from cpId otherwise.
            final String baseUrl = ChapterHostRouter.getInstance().processUrl(
                    toc != null ? toc.get_id() : cpId);

            ApplicationStateHolder.getInstance().requestChapter(baseUrl, params,
                    HttpRequestBody.HttpUiThread.MAINTHREAD, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object t) {
                            // The chapter is stored in memory and on disk before the listener is
                            // told, so a reader that asks for it in onLoadSuccess finds it.
                            if (((ChapterRoot) t).isOk()) {
                                Chapter chapter = ((ChapterRoot) t).getChapter();
                                chapterContents.put(contentKey, chapter);
                                CacheUtils.saveChapter(bookId, cpId, contentKey, chapter);
                                if (!chapterLoading && loadListener != null) {
                                    loadListener.onLoadSuccess();
                                }
                            } else if (loadListener != null) {
                                // Because this branch runs only when isOk() is false, the message
                                // always ends in "false".
                                loadListener.onLoadFailed("获取章节内容：" + ((ChapterRoot) t).isOk());
                            }
                        }

                        @Override
                        public void onFailure(HttpError httpError) {
                            // Listener calls are skipped while chapterLoading is set, but the
                            // failure is still reported below.
                            if (!chapterLoading) {
                                // For a "yuewen" source an error code containing "406" opens the
                                // purchase dialog instead: type 3 when monthly is enabled but not
                                // active, else 2. The return also skips the failure report below.
                                if ("yuewen".equals(sourceTag) && !TextUtils.isEmpty(httpError.getCode())
                                        && httpError.getCode().contains("406")) {
                                    int authorizationType = monthlyEnabled && !ChapterManager.getInstance().isMonthlyActive() ? 3 : 2;
                                    readerActivity.showPurchaseDialog(authorizationType);
                                    return;
                                }
                                if (loadListener != null) {
                                    loadListener.onLoadFailed(httpError.getCode() + ":" + httpError.getMessage());
                                }
                            }
                            // Chapter positions are reported one-based, so position 0 is sent as
                            // 1.
                            reportChapterFailure(ChapterManager.this, httpError, baseUrl, params, bookId, chapterIndex + 1);
                        }
                    });
        } else if (!chapterLoading && loadListener != null) {
            // Already on disk, so success is reported without a request, unless the init-time
            // fetch is still running.
            loadListener.onLoadSuccess();
        }
    }

    /**
     * Merges the keys saved for the current mode first. Then, for a usable account, it requests
     * purchased keys, hands the token to TtsManager and asks for the account balance in the
     * background; AccountInfoCallback receives the PayBalance response.
     */
    private void loadUserAccountInfo() {
        chapterKeys.putAll(loadChapterKeys());
        if (AppUtils.isUserAvailable()) {
            loadPurchasedKeys(AppUtils.getAccount().getToken());
            if (AppUtils.getAccount() != null) {
                TtsManager.setToken(AppUtils.getAccount().getToken());
                String token = AppUtils.getAccount().getToken();
                AccountInfoCallback callback = new AccountInfoCallback(this);
                StringBuilder builder = new StringBuilder().append(ApiService.getCurrentHost());
                // The URL is the current API host plus the account path, with the token and APK
                // channel filled into the two %s slots.
                HttpRequestBody.RequestBuilder request = HttpRequestFactory.newRequest(HttpRequestFactory.formatUrl(
                        "/user/account?token=%s&apkChannel=%s",
                        new Object[]{token, ChannelInfo.getApkChannel()}, builder));
                request.setUiThread(HttpRequestBody.HttpUiThread.ISBACKGROUND);
                request.setCallback(callback);
                request.setResponseClass(PayBalance.class);
                ReaderHelper.sendGet(request);
            }
        }
    }

    /**
     * Shallow copy: the array is new but the ChapterLink objects are shared. It throws
     * NullPointerException while chapterLinks is null.
     */
    public ChapterLink[] cloneChapterLinks() {
        return this.chapterLinks.clone();
    }

    /**
     * The base store depends on the mode: monthly account first, then VIP read mode, then the
     * plain key store. Extra keys and free keys are then merged on top, and for the same order the
     * later map wins. The result is never null, so callers can putAll it directly.
     */
    private HashMap<Integer, String> loadChapterKeys() {
        HashMap keys;
        if (isMonthlyAccount()) {
            keys = CacheUtils.readMonthlyKeys(bookId);
        } else if (isMonthlyPriority()) {
            keys = CacheUtils.readVipModeKeys(bookId);
        } else {
            keys = CacheUtils.readKeys(bookId);
        }

        // When VIP priority, traffic permission and traffic mode all hold, the traffic keys
        // replace the base map outright rather than merging, even if a monthly or VIP-mode map was
        // just read.
        if (hasVipPriority && isNetworkAllowed() && PreferenceUtils.isTrafficModeOn(AppContext.getInstance().getContext())) {
            keys = CacheUtils.readTrafficKeys(bookId);
        }

        HashMap<Integer, String> extraKeys = CacheUtils.readExtraKeys(bookId);
        if (extraKeys != null) {
            if (keys != null) {
                keys.putAll(extraKeys);
            } else {
                keys = extraKeys;
            }
        }
        HashMap<Integer, String> cachedBatchKeys = CacheUtils.readFreeKeys(bookId);
        if (cachedBatchKeys != null) {
            if (keys != null) {
                keys.putAll(cachedBatchKeys);
            } else {
                keys = cachedBatchKeys;
            }
        }
        return keys == null ? new HashMap<Integer, String>() : keys;
    }

    /**
     * Returns "" for a position with no link; isChapterAvailable may reload the cached toc first.
     */
    public String getChapterTitle(int chapterIndex) {
        if (!isChapterAvailable(chapterIndex))
            return "";
        return getChapterLink(chapterIndex).getTitle();
    }

    /**
     * Reads the object saved by saveToc under "newtoc"; the result is null when nothing is cached,
     * and it is passed to ChapterHostRouter either way.
     */
    private Toc loadTocFromCache() {
        Toc toc = (Toc) CacheUtils.read(bookId, cpId, "newtoc");
        ChapterHostRouter.getInstance().cacheToc(toc);
        return toc;
    }

    /**
     * Bounds are checked against the toc's own array rather than chapterLinks; an out-of-range
     * position or a null entry gives "".
     */
    private String getChapterCcid(int chapterIndex) {
        ChapterLink link = null;
        ChapterLink[] links = toc != null ? toc.getChapters() : null;
        if (chapterIndex >= 0 && links != null && chapterIndex < links.length) {
            link = links[chapterIndex];
        }
        return link != null ? link.getCcid() : "";
    }

    /**
     * Classifies the failure by code: an empty code is a network error, "200" a business error,
     * and anything else an HTTP error. A malformed url raises MalformedURLException, which is
     * caught and printed, so nothing is reported in that case.
     */
    public static void reportChapterError(String code, String message, String url, String baseUrl, String reportBookId, int chapterIndex) {
        try {
            URL chapterUrl = UrlResolver.resolve(new URL(url));
            String chapterUrlStr = null;
            if (chapterUrl != null) {
                chapterUrlStr = chapterUrl.toString();
            }
            String errorType = "";
            if (TextUtils.isEmpty(code)) {
                errorType = "网络错误";
            } else if ("200".equals(code)) {
                errorType = "业务错误";
            } else {
                errorType = "http错误";
            }
            ReaderTools.reportError("chapter内容获取失败", url, errorType, code, message, reportBookId, chapterIndex,
                    chapterUrlStr, baseUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报章节获取失败
     ***/
    static void reportChapterFailure(ChapterManager manager, HttpError httpError, String baseUrl, String chapterLink, String bookId, int index) {
        if (httpError != null) {
            try {
                // The reported path is baseUrl followed by "/chapter2/" and the encoded chapter
                // parameters; the same empty, "200" and other code classification as
                // reportChapterError follows.
                String chapterPath = baseUrl + String.format("/chapter2/%s", chapterLink);
                URL chapterUrl = UrlResolver.resolve(new URL(chapterPath));
                String chapterUrlStr = null;
                if (chapterUrl != null) {
                    chapterUrlStr = chapterUrl.toString();
                }
                String errorTitle = "chapter内容获取失败";
                String errorType = "";
                String code = httpError.getCode();
                if (TextUtils.isEmpty(code)) {
                    errorType = "网络错误";
                } else if ("200".equals(code)) {
                    errorType = "业务错误";
                } else {
                    errorType = "http错误";
                }
                ReaderTools.reportError(errorTitle, chapterPath, errorType, code, httpError.getMessage(), bookId, index,
                        chapterUrlStr, baseUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: with sourceType 9 the link gets fieldVersion=v1 appended; if the source is also
     * "yuewen" and a user id exists, userId is appended too. The result is URL-encoded, so callers
     * must not encode it again.
     */
    public static String buildChapterParams(String sourceName,
                                            String chapterLink,
                                            int sourceType) {
        if (sourceType == 9) {
            chapterLink = UrlParamUtils.appendParam(chapterLink, "fieldVersion", "v1");
        }
        String userId = AppUtils.getUserId();
        if (!TextUtils.isEmpty(userId) && "yuewen".equals(sourceName))
            chapterLink = UrlParamUtils.appendParam(chapterLink, "userId", userId);
        return AppUtils.encodeUrl(chapterLink);
    }

    /**
     * Posts a purchase for one chapter, identified by its order (startSeqId) and chapterNum, with
     * the third-token header set. ChapterBuyCallback is told whether any callbacks were passed so
     * it can skip them when the array is empty or null.
     */
    public void buyChapter(String token, final int chapterIndex, String chapterNum, int priceType, final ResponseCallback... callbacks) {
        final boolean hasCallback = callbacks != null && callbacks.length > 0;
        ApplicationStateHolder holder = ApplicationStateHolder.getInstance();
        String bookId = this.bookId;
        String cpId = this.cpId;
        String startSeqId = String.valueOf(getChapterOrder(chapterIndex));
        ChapterBuyCallback buyCallback = new ChapterBuyCallback(this, hasCallback, callbacks);
        HashMap params = new HashMap<>();
        String path;
        if (priceType != 5) {
            // priceType selects the path: 6 gives "/purchase/crypto/freeBuy", 7 gives
            // "/purchase/activityBuy", and any value other than 5, 6 or 7 leaves the path empty.
            // Only type 5 adds extData and deliveryChannel.
            path = priceType != 6 ? priceType != 7 ? "" : "/purchase/activityBuy" : "/purchase/crypto/freeBuy";
        } else {
            BookInfoDecorator decorator = holder.bookInfoDecorator;
            if (decorator != null) {
                params.put("extData", SensorsPayExtDataBean.getExtData(decorator));
            }
            params.put("deliveryChannel", ChannelInfo.getChannelName());
            path = "/purchase/crypto/monthly/freeBuy";
        }
        String authHost = ApiService.authHost;
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), "https://auth.bookapp.example", path);
        params.put("token", token);
        params.put("bookId", bookId);
        params.put("cp", cpId);
        params.put("startSeqId", startSeqId);
        params.put("chapterNum", chapterNum);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("third-token", EncryptSdk.getThirdToken());
        params.put("productLine", "1001");
        HttpRequestBody.RequestBuilder request = new HttpRequestBody.RequestBuilder();
        request.setUrl(url);
        request.setParams(params);
        request.setHeaders(headers);
        request.setCallback(buyCallback);
        request.setResponseClass(BatchPayResponse.class);
        ReaderHelper.sendPost(request);
    }

    public boolean isChapterLoading() {
        return chapterLoading;
    }

    /**
     * On an ok result the locally stored balances are reduced, the new key is stored under the
     * chapter order and saved, and then callback.onSuccess runs. Example: a stored coin balance of
     * 100 and useCurrency 30 leave 70. callback must not be null.
     */
    public void buyChapterWithActivity(final ReaderNewActivity activity, final String token, final int chapterIndex, final int priceType, final ResponseCallback callback) {
        ApplicationStateHolder.getInstance().purchaseChapter(token, bookId, getChapterOrder(chapterIndex), priceType, new ResponseCallback() {
            @Override
            public void onSuccess(Object t) {
                PurchaseChapterResult result = (PurchaseChapterResult) t;
                try {
                    if (result != null && result.isOk()) {
                        int beansBalance = PreferenceUtils.getInt(AppContext.getInstance().getContext(), "user_corn_balance", 0);
                        int beanVoucherBalance = PreferenceUtils.getInt(AppContext.getInstance().getContext(), "user_voucher_balance", 0);
                        PreferenceUtils.putInt(AppContext.getInstance().getContext(), "user_corn_balance", beansBalance - result.getUseCurrency());
                        PreferenceUtils.putInt(AppContext.getInstance().getContext(), "user_voucher_balance", beanVoucherBalance - result.getUseVoucher());
                        // The key is saved to the store chosen by saveChapterKeys before the
                        // caller is told, so a reload inside the callback finds it.
                        chapterKeys.put(result.getOrder(), result.getKey());
                        saveChapterKeys();
                        callback.onSuccess(result);
                    } else {
                        ReaderUtils.handlePurchaseResult(result);
                        callback.onFailure(new HttpError(String.valueOf(result.isOk()), "购买失败:  " + result.getMsg()));
                        if ("COPYRIGHT_EXPIRED".equals(result.getCode())) {
                            PreferenceUtils.showMessage(result.getMsg());

                            ReaderDialog dialog = activity.expiredDialog;
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                callback.onFailure(httpError);
                ReaderUtils.handlePurchaseResult(null);
            }
        });
    }

    /**
     * True only if the book is on the shelf, its record's getFeeding() is false, and bookInfo is
     * set and reports isSerial().
     */
    public boolean isSerialUnfinished() {
        return BookReadRecordHelper.getInstance().getOnShelf(bookId) != null
                && !BookReadRecordHelper.getInstance().getOnShelf(bookId).getFeeding()
                && getBookInfo() != null
                && getBookInfo().isSerial();
    }

    /**
     * Always puts bookId under "param1". Only the first two values are used as one key and value;
     * with fewer than two values no extra pair is added, and any values after the second are
     * ignored.
     */
    public HashMap<String, String> buildParams(String... values) {
        HashMap<String, String> params = new HashMap<>();
        params.put("param1", bookId);
        if (values.length > 1) {
            params.put(values[0], values[1]);
        }
        return params;
    }

    /**
     * Fetches quietly in the background without calling the listener; a failed request is only
     * reported. An unavailable position yields an empty link, so the lookup key is the encoded
     * empty string.
     */
    public void prefetchChapter(final int chapterIndex) {
        final String chapterLink = getChapterLinkText(chapterIndex);
        final String contentKey = AppUtils.encodeUrl(chapterLink);
        if (isYuewenSource()) { // 阅文
            Chapter chapter = (Chapter) YuewenStore.read(bookId, cpId, contentKey);
            // A stored "yuewen" chapter is fetched again when it is missing or its content is
            // blank.
            if (chapter == null || ReaderTextUtils.isBlank(chapter.getContent())) {
                ApplicationStateHolder.getInstance().requestYuewenChapter(
                        bookId,
                        chapterIndex);

                if (toc != null) {
                    toc.getCbid();
                }
                getChapterCcid(chapterIndex);
            }
            return;
        }
        // Memory is not consulted; a disk entry with blank content counts as missing and is
        // fetched again.
        Chapter chapter = (Chapter) CacheUtils.read(bookId, cpId, contentKey);
        if (chapter == null || ReaderTextUtils.isBlank(chapter.getContent())) {
            String sourceName = toc != null ? toc.getEnSource() : null;
            final String params = buildChapterParams(sourceName, chapterLink, sourceType);
            final String baseUrl = ChapterHostRouter.getInstance().processUrl(
                    toc != null ? toc.get_id() : cpId);

            ApplicationStateHolder.getInstance().requestChapter(baseUrl, params,
                    HttpRequestBody.HttpUiThread.ISBACKGROUND, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object t) {
                            ChapterRoot chapterRoot = (ChapterRoot) t;
                            if (chapterRoot != null && chapterRoot.isOk()) {
                                Chapter chapter = chapterRoot.getChapter();
                                chapterContents.put(contentKey, chapter);
                                CacheUtils.saveChapter(bookId, cpId, contentKey, chapter);
                            }
                        }

                        @Override
                        public void onFailure(HttpError httpError) {
                            reportChapterFailure(ChapterManager.this, httpError, baseUrl, params, bookId, chapterIndex + 1);
                        }
                    });
        }
    }

    /**
     * sourceType 15 returns true unless monthly time is active. Active monthly time or VIP mode
     * returns false. Otherwise true needs VIP priority, isLogin, network permission and traffic
     * mode on.
     */
    public boolean isFree(boolean isLogin) {
        // Example: with sourceType 15, a user whose monthly time is active gets false and any
        // other user gets true, whatever the VIP or traffic settings.
        if (15 == sourceType) return !isMonthlyActive();

        if (isMonthlyActive() || isMonthlyPriority()) return false;

        if (hasVipPriority && isLogin) {
            if (!isNetworkAllowed() || !PreferenceUtils.isTrafficModeOn(AppContext.getInstance().getContext())) return false;
            return true;
        }
        return false;
    }

    /**
     * Unlike loadChapterContent, this always requests non-"yuewen" chapters from the network
     * without a cache check. For "yuewen" it sends the request and returns without calling
     * callback. An unavailable position or any exception here gives the same "chapter不存在" failure.
     */
    public void loadChapterWithCallback(final int index, final ResponseCallback callback) {
        try {
            if (!isChapterAvailable(index)) {
                callback.onFailure(new HttpError("chapter不存在", "加载章节失败"));
                return;
            }
            final String chapterLink = getChapterLink(index).getLink();
            final String contentKey = AppUtils.encodeUrl(chapterLink);
            if (isYuewenSource()) { // 阅文
                ApplicationStateHolder.getInstance().requestYuewenChapter(
                        bookId,
                        index);

                if (toc != null) {
                    toc.getCbid();
                }
                getChapterCcid(index);
                return;
            }

            String sourceName = toc != null ? toc.getEnSource() : null;
            final String params = buildChapterParams(sourceName, chapterLink, sourceType);
            final String baseUrl = ChapterHostRouter.getInstance().processUrl(
                    toc != null ? toc.get_id() : cpId);

            ApplicationStateHolder.getInstance().requestChapter(baseUrl, params,
                    HttpRequestBody.HttpUiThread.MAINTHREAD, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object t) {
                            ChapterRoot chapterRoot = (ChapterRoot) t;
                            if (chapterRoot.isOk()) {
                                Chapter chapter = chapterRoot.getChapter();
                                chapterContents.put(contentKey, chapter);
                                CacheUtils.saveChapter(bookId, cpId, contentKey, chapter);
                                callback.onSuccess(chapterRoot);
                            } else {
                                // A response that is not ok becomes a failure with code "false"
                                // and the server's message.
                                callback.onFailure(new HttpError(String.valueOf(chapterRoot.isOk()), chapterRoot.getMessage()));
                            }
                        }

                        @Override
                        public void onFailure(HttpError httpError) {
                            // A "yuewen" 406 opens the purchase dialog and the callback is not
                            // called; unlike loadChapterContent, the failure is still reported
                            // afterwards.
                            if ("yuewen".equals(sourceTag)) {
                                if (!TextUtils.isEmpty(httpError.getCode()) && httpError.getCode().contains("406")) {
                                    int authorizationType = (monthlyEnabled && !ChapterManager.getInstance().isMonthlyActive()) ? 3 : 2;
                                    readerActivity.showPurchaseDialog(authorizationType);
                                } else {
                                    callback.onFailure(httpError);
                                }
                            } else {
                                callback.onFailure(httpError);
                            }
                            reportChapterFailure(ChapterManager.this, httpError, baseUrl, params, bookId, index + 1);
                        }
                    });
        } catch (Exception e) {
            callback.onFailure(new HttpError("chapter不存在", "加载章节失败"));
        }
    }

    /**
     * Position -1 is treated as 0. If the check fails because chapterLinks is null, the cached toc
     * is reloaded and the check repeated; toc is overwritten even when the cache holds nothing.
     * Example: with 10 links, 9 and -1 are available and 10 is not.
     */
    public boolean isChapterAvailable(int index) {
        boolean isAvailableChapter = false;
        if (index == -1) index = 0;
        isAvailableChapter = chapterLinks != null && index > -1 && index < chapterLinks.length;
        if (!isAvailableChapter) {
            if (chapterLinks == null) {
                toc = loadTocFromCache();
                updateChapterState();
            }
        }
        return chapterLinks != null && index > -1 && index < chapterLinks.length;
    }

    /**
     * Checks memory first, then the store matching the source; an unavailable position is never
     * reported as cached.
     */
    public boolean isChapterCached(int chapterIndex) {
        if (!isChapterAvailable(chapterIndex)) return false;
        final ChapterLink link = getChapterLink(chapterIndex);
        final String contentKey = AppUtils.encodeUrl(link.getLink());
        if (chapterContents.containsKey(contentKey)) return true;
        return isYuewenSource()
                ? YuewenStore.exists(bookId, cpId, contentKey)
                : CacheUtils.exists(bookId, cpId, contentKey);
    }

    /**
     * False while chapterLinks is null; -1 counts as 0. Example: with 10 links, position 10 is
     * beyond the end and 9 is not.
     */
    public boolean isBeyondLastChapter(int index) {
        int position = index == -1 ? 0 : index;
        ChapterLink[] links = this.chapterLinks;
        return links != null && position >= links.length;
    }

    /**
     * Only for a logged-out user, type 0, no per-book "noticed" flag, and non-zero config
     * thresholds. freeStartIndex counts the leading chapters up to the first null or VIP entry.
     * Example: threshold 5, notice index 8, 10 leading free chapters and position 7 gives 10 > 5
     * and 8 >= 8, so true. The flag is only read here.
     */
    public boolean shouldShowLoginNotice(int chapterIndex, int type) {
        if (!AppUtils.isLoggedIn()) {
            boolean noticed = PreferenceUtils.getBoolean(AppContext.getInstance().getContext(), bookId + "bool_reader_notice_login", false);
            if (!noticed && type == 0) {
                if (LoginNoticeConfig.freeChapterThreshold != 0 && LoginNoticeConfig.noticeChapterIndex != 0) {
                    int freeStartIndex = 0;
                    if (toc != null && toc.getChapters() != null) {
                        int count = toc.getChapters().length;
                        for (int i = 0; i < count; i++) {
                            if (toc.getChapters()[i] == null || toc.getChapters()[i].isVip()) {
                                break;
                            }
                            freeStartIndex++;
                        }
                    }
                    if (freeStartIndex > LoginNoticeConfig.freeChapterThreshold
                            && (chapterIndex + 1) >= LoginNoticeConfig.noticeChapterIndex) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns a numeric price type that buyChapter and other callers branch on; an unavailable
     * position gives 0. Checks run in a fixed order, so the first match wins. Example: a VIP
     * chapter from a source other than "yuewen" with a stored key, no traffic mode and no cached
     * content returns 1; the same chapter without a key in VIP read mode returns 6.
     */
    public int getPriceType(int chapterIndex) {
        if (!isChapterAvailable(chapterIndex)) {
            return 0;
        }
        ChapterLink link = getChapterLink(chapterIndex);
        if (link.isVip() && !isYuewenSource()) {
            // A stored key for the chapter's order means it is already owned; the traffic case
            // returns 8 only for accounts that are neither monthly nor in VIP read mode.
            if (chapterKeys.containsKey(link.getOrder())) {
                if (hasVipPriority && isNetworkAllowed() && !PreferenceUtils.isTrafficModeOn(AppContext.getInstance().getContext())
                        && !isMonthlyPriority() && !isMonthlyAccount()) {
                    return 8;
                }
                if (isChapterCached(chapterIndex)) {
                    return 2;
                }
                return 1;
            }
            if (isMonthlyPriority()) {
                return 6;
            }
            if (isMonthlyAccount()) {
                return 4;
            }

            // Reached only without a stored key, VIP read mode or a monthly account; type 5 needs
            // the auto-buy config flag off and active monthly time.
            if (!autoBuy && monthlyEnabled && isMonthlyActive()) {
                return 5;
            }

            if (isAutoBuyEnabled() && hasEnoughBalance(link.getCurrency())) {
                return 4;
            }
            if (hasVipPriority && isNetworkAllowed() && PreferenceUtils.isTrafficModeOn(AppContext.getInstance().getContext())) {
                return 8;
            }
            return 3;

        } else if (isYuewenSource() && link.isVip() && !AppUtils.isLoggedIn()) {
            return 9;
        }
        if (isChapterCached(chapterIndex)) {
            return 2;
        }
        return 1;
    }

    /**
     * Posts the records string in the background; BookRecordCallback receives the holder and this
     * book's id.
     */
    public void saveBookRecord(String token, String data) {
        ApplicationStateHolder holder = ApplicationStateHolder.getInstance();
        String bookId = this.bookId;
        String url = HttpRequestFactory.buildUrl(new StringBuilder(), "/v3/user/bookRecord");
        HashMap params = HttpRequestFactory.mapOf("token", token, "records", data);
        HttpRequestBody.RequestBuilder request = new HttpRequestBody.RequestBuilder();
        request.setUrl(url);
        request.setParams(params);
        request.setUiThread(HttpRequestBody.HttpUiThread.ISBACKGROUND);
        request.setCallback(new BookRecordCallback(holder, bookId));
        ReaderHelper.sendPost(request);
    }

    /**
     * The comparison is strict. Example: price 50 with 30 coins and 20 vouchers gives 50 < 50,
     * false; vouchers count only when allowVoucher is set.
     */
    public boolean hasEnoughBalance(int currency) {
        int beansBalance = PreferenceUtils.getInt(AppContext.getInstance().getContext(), "user_corn_balance", 0);
        int beanVoucherBalance = PreferenceUtils.getInt(AppContext.getInstance().getContext(), "user_voucher_balance", 0);
        beanVoucherBalance = allowVoucher ? beanVoucherBalance : 0;
        return currency < beansBalance + beanVoucherBalance;
    }

    /**
     * Copies the link of the position set at init. fieldVersion is appended as literal text for
     * type 9, and no userId is added, unlike buildChapterParams. Any failure is printed and no
     * message is shown.
     */
    public void copyChapterLink(Context context) {
        try {
            String link = getChapterLinkText(chapterIndex);
            String params = link + (sourceType == 9 ? "&fieldVersion=v1" : "");
            params = AppUtils.encodeUrl(params);
            String url = ChapterHostRouter.getInstance().processUrl(
                    toc != null ? toc.get_id() : cpId);
            url = url + String.format("/chapter/%s", params);
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("simple text", url);
            clipboard.setPrimaryClip(clipData);
            PreferenceUtils.showMessage("复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument leaves the current bookInfo unchanged; otherwise a new BookInfo replaces it,
     * with only the listed fields set.
     */
    public void setBookInfoFromIntent(ReaderIntentBookInfo intentInfo) {
        if (intentInfo == null) {
            return;
        }
        BookInfo bookInfo = new BookInfo();
        bookInfo.setId(intentInfo.bookId);
        bookInfo.setTitle(intentInfo.bookTitle);
        bookInfo.setCover(intentInfo.coverUrl);
        bookInfo.set_le(intentInfo.bookAllResource);
        bookInfo.set_ss(intentInfo.userAllResource);
        bookInfo.setAllowFree(intentInfo.allowFree);
        bookInfo.set_gg(intentInfo.canThreeDayFreeRead);
        bookInfo.setAllowVoucher(intentInfo.allowVoucher);
        bookInfo.setLastChapter(intentInfo.lastChapter);
        bookInfo.setUpdated(intentInfo.updated);
        bookInfo.setChaptersCount(intentInfo.bookChapterCount);
        bookInfo.setAuthor(intentInfo.author);
        bookInfo.setAllowMonthly(intentInfo.bookIsMonthly);
        bookInfo.setContentType(intentInfo.contentType);
        bookInfo.setMajorCate(intentInfo.majorCate);
        bookInfo.setSizetype(intentInfo.sizeType);
        bookInfo.setBuytype(intentInfo.buyType);
        bookInfo.setMinorCate(intentInfo.minorCate);
        bookInfo.setEnSource(intentInfo.enSource);
        this.bookInfo = bookInfo;
    }

    /**
     * param5 maps source 2 to "2", 1 to "1" and anything else to "-1". Event "33" is sent only
     * when a positive start time is stored and earlier than now. The start time is reset to 0
     * after each check, so a second call sends nothing until it is set again.
     */
    public void reportReaderTime(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("param1", bookId);
        params.put("param3", sourceType == 15 ? "1" : "0");
        String param5 = "-1";
        if (intentParam != null) {
            if (2 == intentParam.getReaderSourceFrom()) {
                param5 = "2";
            } else if (1 != intentParam.getReaderSourceFrom()) {
                param5 = "-1";
            } else {
                param5 = "1";
            }
        }
        params.put("param5", param5);
        String fromWhere = AppUtils.getTrackSource();
        try {
            final long startReadTime = PreferenceUtils.getLong(context, "start_reader_time_new", 0L);
            final long endReadTime = System.currentTimeMillis();
            if (startReadTime > 0 && endReadTime > startReadTime) {
                AppUtils.trackEvent("33", fromWhere, null, params);
            }
            PreferenceUtils.putLong(context, "start_reader_time_new", 0L);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing when bookInfo is missing, has no id, or belongs to another book. Otherwise it
     * stores the minor category, subscribes to pushes for a serial book, and writes the read
     * record with the current host and sourceType.
     */
    public void saveBookShelfInfo(int chapterOrderIndex, int scrollOffset, int pageIndex, int totalPages) {
        BookInfo bookInfo = this.bookInfo;
        if (bookInfo == null || bookInfo.getId() == null) {
            return;
        }

        if (bookInfo.getId() != null && !bookInfo.getId().equals(bookId)) return;
        if (bookInfo.getId() != null && bookInfo.getMinorCate() != null) {
            PreferenceUtils.putString(AppContext.getInstance().getContext(), "minorcat_" + bookInfo.getId(), bookInfo.getMinorCate());
        }
        if (bookInfo.isSerial()) {
            PushManager.getInstance().subscribe(bookId);
        }
        BookReadRecordHelper.getInstance().create(bookInfo, cpId, host, bookInfo.getTitle(),
                chapterOrderIndex, scrollOffset, pageIndex, totalPages, sourceType);
    }

    /**
     * Keys from the event are merged and the whole map is saved to the monthly, VIP-mode or plain
     * store; traffic mode is not checked here, unlike saveChapterKeys. done runs exactly once on
     * every path, including when the event has no chapters, and must not be null.
     */
    public void handleBatchPayEvent(BatchPayEvent event, final FinishCallback done) {
        List<BatchPayResponse.ChaptersBean> keyBeans = event.getChapters();
        if (keyBeans != null) {
            int length = keyBeans.size();
            for (int i = 0; i < length; i++) {
                chapterKeys.put(keyBeans.get(i).getOrder(), keyBeans.get(i).getKey());
            }

            if (isMonthlyAccount()) {
                CacheUtils.saveKeys(chapterKeys, StoragePaths.monthlyKeys, bookId);
                done.onFinish();
                return;
            }
            if (isMonthlyPriority()) {
                CacheUtils.saveKeys(chapterKeys, StoragePaths.vipModeKeys, bookId);
                done.onFinish();
                return;
            }
            CacheUtils.saveKeys(chapterKeys, StoragePaths.keys, bookId);
        }
        done.onFinish();
    }

    /**
     * Runs on the TaskExecutor because the balance call is synchronous. Only IOException is
     * caught; on an ok response the monthly, new-user and balance preferences are updated and
     * HomeFindRefreshEvent is posted.
     */
    public void refreshAccountBalance() {
        if (!AppUtils.isLoggedIn()) return;

        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PayBalance payBalance = ApiClient.getInstance().getApi().getPayBalance(AppUtils.getToken(), false);
                    if (payBalance.isOk()) {
                        PreferenceUtils.putBoolean(AppContext.getInstance().getContext(), "user_account_monthly", payBalance.isMonthly());
                        PreferenceUtils.putLong(AppContext.getInstance().getContext(), "user_account_monthly_time", payBalance.getMonthly());
                        PreferenceUtils.putBoolean(AppContext.getInstance().getContext(), "is_new_user", payBalance.isNewUser());
                        PreferenceUtils.putLong(AppContext.getInstance().getContext(), "new_user_overtime", payBalance.getTime());
                        PreferenceUtils.putInt(AppContext.getInstance().getContext(), "user_bean_balance", payBalance.getBeanVoucherBalance());
                        EventBus.getInstance().post(new HomeFindRefreshEvent());
                    } else {
                        "TOKEN_INVALID".equals(payBalance.getCode());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each TxtChapter becomes a ChapterLink with only its title, so link and order keep their
     * defaults; chapters must not be null.
     */
    public void setTxtChapters(List<TxtChapter> chapters) {
        this.txtChapters = chapters;

        List<ChapterLink> links = new ArrayList<>();
        for (TxtChapter chapter : chapters) {
            ChapterLink link = new ChapterLink();
            link.setTitle(chapter.name);
            links.add(link);
        }
        chapterLinks = new ChapterLink[links.size()];
        links.toArray(chapterLinks);
    }

    /**
     * The new map is a plain HashMap built from the stores, replacing the ChapterKeyMap; nothing
     * happens while the field is null.
     */
    public void reloadChapterKeys() {
        if (chapterKeys != null) {
            chapterKeys = loadChapterKeys();
        }
    }

    /**
     * With sourceType 5 the bookId is sent in place of cpId and the request is marked as using the
     * source API; the response goes to ChapterLoadTocCallback.
     */
    public void loadTocWithCallback(boolean registerHost, boolean loadChapters) {
        boolean isSourceApi = sourceType == 5;
        ApplicationStateHolder holder = ApplicationStateHolder.getInstance();
        String bookId = this.bookId;
        ChapterLoadTocCallback chapterLoadTocCallback = new ChapterLoadTocCallback(this, loadChapters, registerHost);
        holder.requestToc(bookId, isSourceApi ? bookId : cpId, hasPromotion, hasDiscount, isSourceApi,
                HttpRequestBody.HttpUiThread.ISBACKGROUND, chapterLoadTocCallback);
    }

    /**
     * A user who is not logged in only gets a toast. The channel is the source name when it is
     * "zhuishuvip" and the current host otherwise, and the source label follows from that channel.
     * An empty successMessage falls back to the default toast text.
     */
    public void submitErrorFeedback(String bookId, String reason, String chapterTitle, final String successMessage) {
        try {
            if (!AppUtils.isUserAvailable()) {
                PreferenceUtils.showToast(AppContext.getInstance().getContext(), "请登录后反馈", Toast.LENGTH_SHORT);
                return;
            }
            String postChannel = "zhuishuvip".equals(ReaderTextUtils.getSourceName(sourceType))
                    ? ReaderTextUtils.getSourceName(sourceType) : ChapterManager.getInstance().host;
            String src = "zhuishuvip".equals(postChannel) ? "正版源" : "其他源";


            HashMap<String, String> params = new HashMap<>();
            params.put("bookId", bookId);
            params.put("channel", postChannel);
            params.put("chapterTitle", chapterTitle);
            params.put("reason", reason);
            params.put("token", AppUtils.getAccount().getToken());
            params.put("source", src);
            ApplicationStateHolder.getInstance().submitFeedback(params, bookId, new ResponseCallback() {
                @Override
                public void onSuccess(Object t) {
                    if (!TextUtils.isEmpty(successMessage)) {
                        PreferenceUtils.showToast(AppContext.getInstance().getContext(), successMessage, Toast.LENGTH_SHORT);
                    } else {
                        PreferenceUtils.showToast(AppContext.getInstance().getContext(), "报错成功", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(HttpError httpError) {
                    PreferenceUtils.showToast(AppContext.getInstance().getContext(), httpError.getMessage(), Toast.LENGTH_SHORT);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text to render, or null when it must not be shown. lastDecryptResult keeps the
     * SDK result for later inspection and is cleared when a free chapter's decryption error is
     * ignored.
     */
    public String decryptChapterContent(ChapterLink link, String chapterContent, String bookId) {
        try {
            lastDecryptResult = EncryptSdk.decrypt(link.getOrder(), chapterContent, bookId);
            if (lastDecryptResult.getCode() == 10002) {
                chapterContent = lastDecryptResult.getContent();

            } else if (!link.isVip() && (!TextUtils.isEmpty(chapterContent) && Pattern.compile("[\u4e00-\u9fa5]").matcher(chapterContent).find())) {
                // 免费章节正常为中文，则针对免费章节，忽略解密错误。
                lastDecryptResult = null;
            } else {
                // 解密错误
                chapterContent = null;
            }
        } catch (Exception e) {
            chapterContent = null;
        }
        return chapterContent;
    }

    /**
     * Clears the static singleton whatever object it is called on. Other objects that still hold
     * the old manager keep using it, but with no reader view and no listener.
     */
    public void clearInstance() {
        if (instance != null) {
            instance.readerView = null;
            instance.loadListener = null;

            instance = null;
        }
    }

    public void clearChapter() {
        currentChapter = null;
    }

    /**
     * The store is chosen as in loadChapterKeys, except that traffic keys are written only when
     * the account is neither monthly nor in VIP read mode. Extra and free keys merged into the map
     * are written along with the rest. Failures are swallowed.
     */
    public void saveChapterKeys() {
        try {
            if (isMonthlyAccount()) {
                CacheUtils.saveKeys(chapterKeys, StoragePaths.monthlyKeys, bookId);
            } else if (isMonthlyPriority()) {
                CacheUtils.saveKeys(chapterKeys, StoragePaths.vipModeKeys, bookId);
            } else {
                if (hasVipPriority && isNetworkAllowed() && PreferenceUtils.isTrafficModeOn(AppContext.getInstance().getContext())) {
                    CacheUtils.saveKeys(chapterKeys, StoragePaths.trafficKeys, bookId);
                    return;
                }
                CacheUtils.saveKeys(chapterKeys, StoragePaths.keys, bookId);
            }
        } catch (Exception e) {
        }
    }

    public String getBookIdOrEmpty() {
        return bookId == null ? "" : bookId;
    }

    /**
     * A null toc leaves all state unchanged. chapterLinks shares the toc's array rather than
     * copying it, and a "zhuishuvip" host sets sourceType to 9 until the next init.
     */
    public void updateChapterState() {
        if (toc == null) return;
        chapterLinks = toc.getChapters();
        this.host = toc.getHost();
        if (9 != sourceType && "zhuishuvip".equals(this.host)) {
            sourceType = 9;
        }
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * Adds a history entry when none exists, otherwise updates it. The last argument is the
     * calling thread's CPU time in milliseconds plus 3,600,000 (one hour), narrowed to int.
     * getChapterTitle runs on the executor thread and may reload the toc there. Exceptions are
     * swallowed.
     */
    public void saveReadingHistoryAsync(final ReaderIntentBookInfo intentInfo, final int chapterIndex, final int totalChapters) {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!ReaderHelper.hasHistory(intentInfo.bookId)) {
                        String now = DateFormats.format(new Date(System.currentTimeMillis()));
                        BookReadRecord record = BookReadRecordHelper.getInstance().getOnShelf(intentInfo.bookId);

                        ReaderHelper.addHistory(intentInfo.bookId, intentInfo.bookTitle, record != null ? record.getFullCover() : "", intentInfo.tocId,
                                intentInfo.author, getChapterTitle(chapterIndex), chapterIndex, totalChapters, now,
                                (int) (SystemClock.currentThreadTimeMillis() + 3600000L));
                    } else {
                        ReaderHelper.updateHistory(intentInfo.bookId, intentInfo.tocId, chapterIndex, totalChapters,
                                DateFormats.format(new Date(System.currentTimeMillis())),
                                getChapterTitle(chapterIndex), (int) (SystemClock.currentThreadTimeMillis() + 3600000L));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public String getCornCommentId() {
        return cbid;
    }

    /**
     * Written under "newtoc", the key loadTocFromCache reads.
     */
    public void saveToc(Toc toc) {
        CacheUtils.saveObject(bookId, cpId, "newtoc", toc);
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setBookInfoDirect(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setChapterLoading(boolean chapterLoading) {
        this.chapterLoading = chapterLoading;
    }

    /**
     * Looks in memory, then the source's disk store; a disk hit is not copied into memory. The
     * result is null for an unavailable position or an uncached chapter, and for "yuewen" when the
     * stored object is not a Chapter.
     */
    public Chapter getChapterAt(int chapterIndex) {
        if (!isChapterAvailable(chapterIndex)) return null;
        ChapterLink link = getChapterLink(chapterIndex);
        Chapter chapter = null;
        if (link != null) {
            final String contentKey = AppUtils.encodeUrl(link.getLink());
            if (chapterContents.containsKey(contentKey)) {
                chapter = chapterContents.get(contentKey);
            } else {
                if (isYuewenSource()) {
                    Serializable chapterObj = YuewenStore.read(bookId, cpId, contentKey);
                    chapter = chapterObj != null && (chapterObj instanceof Chapter) ? (Chapter) chapterObj : null;
                } else {
                    chapter = (Chapter) CacheUtils.read(bookId, cpId, contentKey);
                }
            }
        }
        return chapter;
    }

    public boolean isMonthlyPriority() {
        return AppUtils.isVipReadMode() && !vipModeDisabled;
    }

    /**
     * Returns the live map, so callers' changes affect decryption lookups and later saves.
     */
    public Map<Integer, String> getChapterKeys() {
        return chapterKeys;
    }

    /**
     * A toc counts as valid only with a non-empty chapter array; it is then registered, adopted,
     * applied and saved before onSuccess(null). An empty or null toc calls onFailure(null), so
     * callbacks must accept null arguments.
     */
    public void fetchTocAsync(final ResponseCallback callback) {
        boolean isSourceApi = sourceType == 5;
        ApplicationStateHolder holder = ApplicationStateHolder.getInstance();
        String bookId = this.bookId;
        holder.requestToc(bookId, isSourceApi ? bookId : cpId, hasPromotion, hasDiscount, isSourceApi,
                HttpRequestBody.HttpUiThread.ISBACKGROUND, new ResponseCallback() {
            @Override
            public void onSuccess(Object t) {
                Toc newToc = (Toc) t;
                if (newToc != null && newToc.getChapters() != null && newToc.getChapters().length > 0) {
                    ChapterHostRouter.getInstance().cacheToc(newToc);
                    toc = newToc;
                    updateChapterState();
                    saveToc(toc);
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                callback.onFailure(httpError);
            }
        });
    }

    /**
     * Both the VIP priority flag and the "yuewen" tag are needed; either alone gives false.
     */
    public boolean isYuewenSource() {
        return hasVipPriority && "yuewen".equals(sourceTag);
    }

    /**
     * Position -1 is treated as 0. A miss, whether from a null array, an out-of-range position or
     * a null entry, reloads the cached toc once and tries again. Example: with 5 links, position 7
     * triggers a reload and still returns null.
     */
    public ChapterLink getChapterLink(int chapterIndex) {
        if (chapterIndex == -1) chapterIndex = 0;
        ChapterLink chapterLink = chapterLinks != null && chapterIndex > -1 && chapterIndex < chapterLinks.length ? chapterLinks[chapterIndex] : null;
        if (chapterLink == null) {
            toc = loadTocFromCache();
            updateChapterState();
        }
        chapterLink = chapterLinks != null && chapterIndex > -1 && chapterIndex < chapterLinks.length
                ? chapterLinks[chapterIndex] : null;
        return chapterLink;
    }

    public int getChapterCurrency(int chapterIndex) {
        if (!isChapterAvailable(chapterIndex)) return 0;
        return getChapterLink(chapterIndex).getCurrency();
    }

    /**
     * True only when the stored monthly flag is set, timeDiff of the stored time is negative, and
     * autoBuy is true; isMonthlyActive applies the same test without autoBuy.
     */
    public boolean isMonthlyAccount() {
        boolean monthly = PreferenceUtils.getBoolean(AppContext.getInstance().getContext(), "user_account_monthly", false);
        long leftTime = PreferenceUtils.getLong(AppContext.getInstance().getContext(), "user_account_monthly_time", 0L);
        boolean isOutDate = HttpRequestFactory.timeDiff(1000L, leftTime) < 0L;
        if (monthly && isOutDate) {
            return autoBuy;
        } else {
            return false;
        }
    }

    /**
     * Falls back to the position itself when no link exists. Example: with no toc, position 12 is
     * returned as order 12.
     */
    public int getChapterOrder(int chapterIndex) {
        return isChapterAvailable(chapterIndex) ? getChapterLink(chapterIndex).getOrder() : chapterIndex;
    }

    public boolean isMonthlyActive() {
        boolean monthly = PreferenceUtils.getBoolean(AppContext.getInstance().getContext(), "user_account_monthly", false);
        long leftTime = PreferenceUtils.getLong(AppContext.getInstance().getContext(), "user_account_monthly_time", 0L);
        boolean isOutDate = HttpRequestFactory.timeDiff(1000L, leftTime) < 0L;
        if (monthly && isOutDate) {
            return true;
        } else {
            return false;
        }
    }

    public String getChapterLinkText(int chapterIndex) {
        return isChapterAvailable(chapterIndex) ? getChapterLink(chapterIndex).getLink() : "";
    }

    /**
     * Always false for a monthly account or VIP read mode. A missing TTS state counts as
     * unavailable. For a VIP chapter it is true only when the per-book auto-buy preference plus
     * enough balance does not apply and the config autoBuy flag, traffic permission and traffic
     * mode all hold.
     */
    public boolean shouldAutoBuy(int chapterIndex) {
        boolean autoBuyOn = false;
        if (!isMonthlyAccount() && !isMonthlyPriority()) {
            CurrentTtsStateModel ttsStateModel = (CurrentTtsStateModel) CacheUtils.readObject("tts_state_key_" + TtsManager.getUserKey());
            boolean ttsUnavailable = ttsStateModel != null ? !ttsStateModel.getState().isAvailable() : true;
            if (ttsUnavailable && isChapterAvailable(chapterIndex)) {
                ChapterLink link = getChapterLink(chapterIndex);
                if (link.isVip()) {
                    if (isAutoBuyEnabled() && hasEnoughBalance(link.getCurrency())) {
                        return false;
                    }
                    if (autoBuy && isNetworkAllowed() && PreferenceUtils.isTrafficModeOn(AppContext.getInstance().getContext())) {
                        autoBuyOn = true;
                    }
                }
            }
        }
        return autoBuyOn;
    }

    public boolean isAutoBuyEnabled() {
        return PreferenceUtils.getBoolean(AppContext.getInstance().getContext(), "auto_buy_chapter" + bookId, false);
    }

    public boolean isNetworkAllowed() {
        return ReaderUtils.isTrafficReadable(bookId);
    }

    public boolean canAutoBuyWithoutMonthly() {
        return autoBuy && !isMonthlyActive();
    }

    /**
     * Posts a batch purchase with the third-token header; currentIndex and chapterCount go in as
     * given strings. extData is added only when a decorator is set, and "rm" is "1" or "0" from
     * ReaderUtils. getAccount() must not be null.
     */
    public void batchBuy(String currentIndex, String chapterCount) {
        ApplicationStateHolder holder = ApplicationStateHolder.getInstance();
        String token = AppUtils.getAccount().getToken();
        String bookId = this.bookId;
        String cpId = this.cpId;
        ChapterBatchBuyCallback callback = new ChapterBatchBuyCallback(this);
        String authHost = ApiService.authHost;
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), "https://auth.bookapp.example", "/purchase/crypto/v2/batchBuy");
        HashMap params = HttpRequestFactory.mapOf("token", token, "bookId", bookId);
        params.put("cp", cpId);
        params.put("startSeqId", currentIndex);
        params.put("chapterNum", chapterCount);
        params.put("isiOS", "false");
        params.put("productLine", "1001");
        params.put("platform", "android");
        params.put("channelId", ChannelInfo.getChannelId());
        params.put("deliveryChannel", ChannelInfo.getChannelName());
        params.put("appVersion", AppUtils.getVersionName());
        BookInfoDecorator decorator = holder.bookInfoDecorator;
        if (decorator != null) {
            params.put("extData", SensorsPayExtDataBean.getExtData(decorator));
        }
        params.put("rm", ReaderUtils.isFreeRmEnabled() ? "1" : "0");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("third-token", EncryptSdk.getThirdToken());
        HttpRequestBody.RequestBuilder request = new HttpRequestBody.RequestBuilder();
        request.setUrl(url);
        request.setHeaders(headers);
        request.setParams(params);
        request.setCallback(callback);
        request.setResponseClass(BatchPayResponse.class);
        ReaderHelper.sendPost(request);
    }

    /**
     * Monthly accounts use the monthly "bought" path. Returned keys are merged into chapterKeys
     * and saved, and saving runs even when the response is not ok. The dones are posted as a
     * KeysReadyTask only from onSuccess, so on failure they never run.
     */
    public void loadPurchasedKeys(String token, final FinishCallback... dones) {
        String bookId = this.bookId;
        boolean isMonthlyAccount = isMonthlyAccount();
        ResponseCallback keysCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object t) {
                ChapterKeysRoot root = (ChapterKeysRoot) t;
                if (root != null && root.isOk()) {
                    for (ChapterKeysRoot.ChapterKey key : root.getKeys()) {
                        chapterKeys.put(key.getOrder(), key.getKey());
                    }
                }
                saveChapterKeys();
                if (dones != null && dones.length > 0) {
                    ReaderTools.post(new KeysReadyTask(dones));
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
            }
        };
        String url;
        if (isMonthlyAccount) {
            String authHost = ApiService.authHost;
            StringBuilder builder = new StringBuilder().append("https://auth.bookapp.example");
            url = HttpRequestFactory.formatUrl("/purchase/crypto/v2/monthly/book/chapters/bought?bookId=%s&token=%s",
                    new Object[]{bookId, token}, builder);
        } else {
            String authHost = ApiService.authHost;
            StringBuilder builder = new StringBuilder().append("https://auth.bookapp.example");
            url = HttpRequestFactory.formatUrl("/purchase/crypto/v2/book/chapters/bought?bookId=%s&token=%s",
                    new Object[]{bookId, token}, builder);
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("third-token", EncryptSdk.getThirdToken());
        HttpRequestBody.RequestBuilder request = new HttpRequestBody.RequestBuilder();
        request.setUrl(url);
        request.setHeaders(headers);
        request.setUiThread(HttpRequestBody.HttpUiThread.ISBACKGROUND);
        request.setCallback(keysCallback);
        request.setResponseClass(ChapterKeysRoot.class);
        ReaderHelper.sendGet(request);
    }

    /**
     * Requests keys for the leading free chapters, starting at sequence 0. With no toc or chapter
     * array it returns before any request, so a reloadChapters of true then never triggers
     * loadAll. Keys received are also saved to the free-key store. loadAll runs after success or
     * failure when reloadChapters is set.
     */
    public void batchFreeBuy(final boolean reloadChapters) {
        int index = 0;
        if (toc == null || toc.getChapters() == null) return;
        int len = toc.getChapters().length;
        // Stops at the first null entry or the first VIP chapter. Example: free, free, free, VIP
        // gives index 3, sent as chapterNum "3".
        for (; index < len && toc.getChapters()[index] != null; index++) {
            if (toc.getChapters()[index].isVip()) {
                break;
            }
        }

        String bookId = this.bookId;
        ResponseCallback freeBuyCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object t) {
                BatchPayResponse response = (BatchPayResponse) t;
                if (response != null && response.isOk() && response.getChapters() != null) {
                    HashMap keys = new HashMap<>();
                    int count = response.getChapters().size();
                    for (int i = 0; i < count; i++) {
                        if (response.getChapters().get(i) != null) {
                            BatchPayResponse.ChaptersBean bean = response.getChapters().get(i);
                            keys.put(bean.getOrder(), bean.getKey());
                            chapterKeys.put(bean.getOrder(), bean.getKey());
                        }
                    }

                    CacheUtils.saveKeys(keys, StoragePaths.freeKeys, ChapterManager.this.bookId);
                }

                if (reloadChapters) {
                    loadAll(ChapterManager.this);
                }

                if (response != null && !response.isOk()) {
                    PreferenceUtils.showMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                if (reloadChapters) {
                    loadAll(ChapterManager.this);
                }
            }
        };
        String authHost = ApiService.authHost;
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), "https://auth.bookapp.example", "/purchase/crypto/buy/free");
        HashMap params = HttpRequestFactory.mapOf("bookId", bookId, "startSeqId", "0");
        params.put("chapterNum", "" + index);
        params.put("platform", "android");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("third-token", EncryptSdk.getThirdToken());
        HttpRequestBody.RequestBuilder request = new HttpRequestBody.RequestBuilder();
        request.setUrl(url);
        request.setHeaders(headers);
        request.setParams(params);
        request.setCallback(freeBuyCallback);
        request.setResponseClass(BatchPayResponse.class);
        ReaderHelper.sendPost(request);
    }

    /**
     * books must not be empty. The stored index starts at a random position when unset, then moves
     * one step forward, wrapping to 0 past the end or below 0. Example: 5 books with stored index
     * 4 gives 5, which wraps to 0; a stored -3 gives -2, also 0. A book already on the shelf
     * triggers another pick while randomRetryCount is under 20.
     */
    private MysteryBook pickMysteryBook(List<MysteryBookList.MysteryBookRoot> books) {
        int index = PreferenceUtils.getInt(AppContext.getInstance().getContext(), "randomBooks", -1);
        if (index == -1) {
            index = (int) (Math.random() * books.size());
        }
        if (++index < 0 || index >= books.size()) {
            index = 0;
        }
        PreferenceUtils.putInt(AppContext.getInstance().getContext(), "randomBooks", index);
        MysteryBookList.MysteryBookRoot root = books.get(index);
        // 已在书架上的书换一本，最多重试20次
        if (BookReadRecordHelper.getInstance().getOnShelf(root.getBook().get_id()) != null) {
            if (randomRetryCount < 20) {
                randomRetryCount++;
                return pickMysteryBook(books);
            }
        }
        return root.getBook();
    }

    /**
     * Returns the internal array itself, which may be null.
     */
    public ChapterLink[] getChapterLinks() {
        return chapterLinks;
    }

    public int getChapterLinkCount() {
        ChapterLink[] links = this.chapterLinks;
        return links != null ? links.length : 0;
    }

    /**
     * A null map is rebuilt from the stores first; a missing or blank key gives null.
     */
    public String getChapterKey(int order) {
        if (this.chapterKeys == null) {
            this.chapterKeys = loadChapterKeys();
        }
        Map<Integer, String> keys = this.chapterKeys;
        if (keys != null) {
            String key = keys.get(order);
            if (!ReaderTextUtils.isBlank(key)) {
                return key;
            }
        }
        return null;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public Chapter getCurrentChapter() {
        return currentChapter;
    }

    /**
     * Failures are ignored, leaving the previous count; a book with more recorded visits than
     * posts gives a negative count.
     */
    public void loadPostCount() {
        ApplicationStateHolder.getInstance().requestPostCount(bookId, new ResponseCallback() {
            @Override
            public void onSuccess(Object t) {
                PostCountRoot root = (PostCountRoot) t;
                if (root.isOk()) {
                    int visitCount = BookTopicEnterRecordHelper.getInstance().get(bookId).getVisitCount();
                    unreadPostCount = root.getPostCount() - visitCount;
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
            }
        });
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * An empty or missing list calls onFailure; after a book is picked its fields are copied into
     * a new BookInfo. An exception while building it is printed and the callback is never called.
     */
    public void loadMysteryBook(final ResponseCallback callback) {
        ResponseCallback listCallback = new ResponseCallback() {
            @Override
            public void onFailure(HttpError httpError) {
                callback.onFailure(httpError);
            }

            @Override
            public void onSuccess(Object t) {
                MysteryBookList list = (MysteryBookList) t;
                if (list != null && list.getBooks() != null && list.getBooks().length > 0) {
                    try {
                        List books = Arrays.asList(list.getBooks());
                        MysteryBook book = pickMysteryBook(books);
                        BookInfo info = new BookInfo();
                        info.setId(book.get_id());
                        info.setTitle(book.getTitle());
                        info.setLastChapter(book.getLastChapter());
                        info.setUpdated(book.getUpdated());
                        info.setCover(book.getCover());
                        info.setAuthor(book.getAuthor());
                        info.setAllowMonthly(book.isAllowMonthly());
                        info.setAllowFree(book.isAllowFree());
                        callback.onSuccess(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    callback.onFailure(new HttpError("返回值为空", "打开失败或暂时未开放"));
                }
            }
        };
        String url = HttpRequestFactory.buildUrl(new StringBuilder(), "/book/mystery-box");
        HttpRequestBody.RequestBuilder request = new HttpRequestBody.RequestBuilder();
        request.setUrl(url);
        request.setCallback(listCallback);
        request.setResponseClass(MysteryBookList.class);
        ReaderHelper.sendGet(request);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list set by setTxtChapters.
     */
    public TxtChapter getTxtChapter(int index) {
        return txtChapters.get(index);
    }

    public String getHost() {
        return host;
    }

    public String getCpIdOrEmpty() {
        String cpId = this.cpId;
        return cpId == null ? "" : cpId;
    }

    public int getUnreadPostCount() {
        return unreadPostCount;
    }

    /**
     * Example: sourceType 10 with a promotion gives true; sourceType 3 with a discount gives false
     * unless ReaderTextUtils.isSpecialSource(3) holds.
     */
    public boolean isDiscountAvailable() {
        int type = sourceType;
        boolean supported = type == 5 || type == 10 || ReaderTextUtils.isSpecialSource(type) || sourceType == 9;
        return supported && (hasPromotion || hasDiscount);
    }

    /**
     * The chapter id is one-based: bookId "b" and position 3 give "b_4". Pages hold 20 items. With
     * a callback the info is forwarded; without one it is stored under the position and the page
     * is redrawn. Any failure passes null to onError.
     */
    public void loadChapterComments(int orderType, int pageNo, final int chapterPosition,
                                    final ResultCallback<ChapterCommentBean.ChapterInfo> callback) {
        String userId;
        if (AppUtils.isLoggedIn()) {
            userId = AppUtils.getUserId();
        } else {
            userId = "";
        }
        String chapterId = bookId + "_" + (chapterPosition + 1);
        ChapterCommentParams params = new ChapterCommentParams();
        if (!TextUtils.isEmpty(userId)) {
            params.setUserid(userId);
        }
        params.setBlogtype(1);
        params.setBookid(bookId);
        params.setChapterid(chapterId);
        params.setOrdertype(orderType);
        params.setPageno(pageNo);
        params.setPagesize(20);
        ChapterCommentApi.fetch(params, new ResultCallback() {
            @Override
            public void onError(Object error) {
                if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onResult(Object result) {
                ChapterCommentBean bean = (ChapterCommentBean) result;
                if (bean.isSucess() && bean.getInfo() != null) {
                    if (callback != null) {
                        callback.onResult(bean.getInfo());
                    } else {
                        Map<Integer, ChapterCommentBean.ChapterInfo> infoMap = chapterInfoMap;
                        if (infoMap != null) {
                            infoMap.put(chapterPosition, bean.getInfo());
                        }
                        TxtReaderView view = readerView;
                        if (view != null) {
                            view.refreshPage();
                        }
                    }
                } else if (callback != null) {
                    callback.onError(null);
                }
            }
        });
    }

    /**
     * A local book is reported as a local file by name, falling back to the stored
     * progress name. param5 maps source 2 to "2", 1 to "1", and anything else to "-1".
     */
    public void reportReaderOpen() {
        HashMap params = new HashMap<>();
        if (isLocalBook) {
            String name = localName;
            // The progress name is used only when localName is empty and a path is known; a
            // missing progress record gives an empty name.
            if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(localPath)) {
                BookFile progress = TxtFileObject.getProgress(localPath);
                if (progress == null) {
                    name = "";
                } else {
                    name = progress.getName();
                }
            }
            params.put("param1", "本地书$_$" + name);
        } else {
            params.put("param1", getBookIdOrEmpty());
        }
        params.put("param3", sourceType == 15 ? "1" : "0");
        String param5 = "-1";
        if (intentParam != null) {
            if (2 == intentParam.getReaderSourceFrom()) {
                param5 = "2";
            } else if (1 != intentParam.getReaderSourceFrom()) {
                param5 = "-1";
            } else {
                param5 = "1";
            }
        }
        AppUtils.trackEvent("33", HttpRequestFactory.putParam(params, "param5", param5), null, params);
    }

    /**
     * Returns an empty list when storage is unavailable; otherwise it lists the entries of the
     * store matching the source.
     */
    public LinkedList<String> listCachedChapters() {
        LinkedList<String> list = new LinkedList<>();
        if (CacheUtils.isStorageAvailable()) {
            list.addAll(isYuewenSource() ? YuewenStore.list(bookId, cpId)
                    : CacheUtils.listCached(bookId, cpId));
        }
        return list;
    }

    /** Whether the open book is read free with ads (VIP or a purchase removes them). */
    public boolean adMode;
    /** Whether the next read-progress update waits a moment. */
    private boolean delayPending;

    public boolean isDelayPending() {
        return delayPending;
    }

    public void setDelayPending(boolean delayPending) {
        this.delayPending = delayPending;
    }
}
