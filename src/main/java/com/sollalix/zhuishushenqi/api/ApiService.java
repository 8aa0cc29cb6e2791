/*
 * Blocking HTTP client for the reading app's backend and for several external chapter sources.
 * Each public method builds a URL on one of the static hosts, sends a GET, POST, PUT or DELETE,
 * and maps the JSON reply onto a model class through parseResponse and the shared Gson instance.
 * GET calls mostly go through prepareRequest, which reroutes the URL, adds the common headers,
 * sends the request and asks HostSelector to fail over after bad statuses or exceptions. POST
 * calls instead set headers with applyCommonHeaders before writing the form, so they get no
 * routing or failover. Decode problems, failed results and non-2xx statuses are reported to
 * ErrorReporter at level 1 (transport), 2 (HTTP status) or 3 (content). Host strings are static
 * and shared by every instance, so a host change must go through resetApiHost for the derived URL
 * fields to follow.
 */
package com.sollalix.zhuishushenqi.api;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.android.zhuishushenqi.base.ApiClientHolder;
import com.android.zhuishushenqi.core.http.ApiCallback;
import com.android.zhuishushenqi.httpcore.api.user.AccountApis;
import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.android.zhuishushenqi.module.booksshelf.activities.ActivityProcessor;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sollalix.zhuishushenqi.api.host.ChapterHostRouter;
import com.sollalix.zhuishushenqi.api.host.HttpDnsManager;
import com.sollalix.zhuishushenqi.callback.ApiListener;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.channel.ChannelInfo;
import com.sollalix.zhuishushenqi.errorlog.ErrorLogParam;
import com.sollalix.zhuishushenqi.exception.ChapterException;
import com.sollalix.zhuishushenqi.geo.LlHelper;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.httputils.routing.UrlRouter;
import com.sollalix.zhuishushenqi.httputils.routing.impl.UrlRouterImpl;
import com.sollalix.zhuishushenqi.model.AdvertBuyBean;
import com.sollalix.zhuishushenqi.model.AliPayOrder;
import com.sollalix.zhuishushenqi.model.AutoCompleteRoot;
import com.sollalix.zhuishushenqi.model.BatchPayResponse;
import com.sollalix.zhuishushenqi.model.BatchResponse;
import com.sollalix.zhuishushenqi.model.BindLoginEntry;
import com.sollalix.zhuishushenqi.model.BindPhoneResultEntrty;
import com.sollalix.zhuishushenqi.model.BookAdd;
import com.sollalix.zhuishushenqi.model.BookHelpList;
import com.sollalix.zhuishushenqi.model.BookHelpResult;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.model.BookListRoot;
import com.sollalix.zhuishushenqi.model.BookReviewRoot;
import com.sollalix.zhuishushenqi.model.Chapter;
import com.sollalix.zhuishushenqi.model.ChapterRoot;
import com.sollalix.zhuishushenqi.model.ChargeTypes;
import com.sollalix.zhuishushenqi.model.ClearResult;
import com.sollalix.zhuishushenqi.model.CommentDetail;
import com.sollalix.zhuishushenqi.model.ComplianceResult;
import com.sollalix.zhuishushenqi.model.ConvertTicketDate;
import com.sollalix.zhuishushenqi.model.DeleteChapterCommentModel;
import com.sollalix.zhuishushenqi.model.DeleteChapterCommentParams;
import com.sollalix.zhuishushenqi.model.DeleteResult;
import com.sollalix.zhuishushenqi.model.FollowResult;
import com.sollalix.zhuishushenqi.model.FollowersResult;
import com.sollalix.zhuishushenqi.model.FollowingsResult;
import com.sollalix.zhuishushenqi.model.GirlTopicResult;
import com.sollalix.zhuishushenqi.model.HotCommentRoot;
import com.sollalix.zhuishushenqi.model.HotKeywordResult;
import com.sollalix.zhuishushenqi.model.IntroGameResult;
import com.sollalix.zhuishushenqi.model.MemeDataRoot;
import com.sollalix.zhuishushenqi.model.MenuAd;
import com.sollalix.zhuishushenqi.model.MhdListRoot;
import com.sollalix.zhuishushenqi.model.MixTocRoot;
import com.sollalix.zhuishushenqi.model.MysteryBookList;
import com.sollalix.zhuishushenqi.model.NewBookHelpFirstBean;
import com.sollalix.zhuishushenqi.model.NewUserRewardStatus;
import com.sollalix.zhuishushenqi.model.NewUserSendVourBean;
import com.sollalix.zhuishushenqi.model.NotificationRoot;
import com.sollalix.zhuishushenqi.model.PayBalance;
import com.sollalix.zhuishushenqi.model.PayChargeRecord;
import com.sollalix.zhuishushenqi.model.PayConsumeRecord;
import com.sollalix.zhuishushenqi.model.PayResult;
import com.sollalix.zhuishushenqi.model.PayVoucherRecord;
import com.sollalix.zhuishushenqi.model.PostCommentResult;
import com.sollalix.zhuishushenqi.model.PostCountRoot;
import com.sollalix.zhuishushenqi.model.PostDetail;
import com.sollalix.zhuishushenqi.model.PostDetailComment;
import com.sollalix.zhuishushenqi.model.PostPublish;
import com.sollalix.zhuishushenqi.model.PostShort;
import com.sollalix.zhuishushenqi.model.PurchaseChapterResult;
import com.sollalix.zhuishushenqi.model.PurchaseVipResult;
import com.sollalix.zhuishushenqi.model.QQPayOrder;
import com.sollalix.zhuishushenqi.model.RdoPayOrder;
import com.sollalix.zhuishushenqi.model.RdoUrlResult;
import com.sollalix.zhuishushenqi.model.ReEditBookReview;
import com.sollalix.zhuishushenqi.model.ReEditShortComment;
import com.sollalix.zhuishushenqi.model.RelateBookRoot;
import com.sollalix.zhuishushenqi.model.ResultServer;
import com.sollalix.zhuishushenqi.model.ResultStatus;
import com.sollalix.zhuishushenqi.model.ReviewHistory;
import com.sollalix.zhuishushenqi.model.RewardProductRoot;
import com.sollalix.zhuishushenqi.model.RewardRecordRoot;
import com.sollalix.zhuishushenqi.model.Root;
import com.sollalix.zhuishushenqi.model.SearchPromRoot;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.model.SentVoucherRoot;
import com.sollalix.zhuishushenqi.model.ShortComment;
import com.sollalix.zhuishushenqi.model.ShortCommentLike;
import com.sollalix.zhuishushenqi.model.SplashRoot;
import com.sollalix.zhuishushenqi.model.SyncUploadResult;
import com.sollalix.zhuishushenqi.model.Toc;
import com.sollalix.zhuishushenqi.model.TocSourceRoot;
import com.sollalix.zhuishushenqi.model.Topic;
import com.sollalix.zhuishushenqi.model.TopicCount;
import com.sollalix.zhuishushenqi.model.TopicEntrty;
import com.sollalix.zhuishushenqi.model.TopicSummary;
import com.sollalix.zhuishushenqi.model.TweetResult;
import com.sollalix.zhuishushenqi.model.TweetsResult;
import com.sollalix.zhuishushenqi.model.UpReadRecord;
import com.sollalix.zhuishushenqi.model.UpdateMessage;
import com.sollalix.zhuishushenqi.model.UserAdminRoot;
import com.sollalix.zhuishushenqi.model.UserAttribute;
import com.sollalix.zhuishushenqi.model.UserInfo;
import com.sollalix.zhuishushenqi.model.UserInfoResult;
import com.sollalix.zhuishushenqi.model.UserTask;
import com.sollalix.zhuishushenqi.model.UserVipBean;
import com.sollalix.zhuishushenqi.model.UserVipInfo;
import com.sollalix.zhuishushenqi.model.VipPlan;
import com.sollalix.zhuishushenqi.model.VoteResult;
import com.sollalix.zhuishushenqi.model.WXPayOrder;
import com.sollalix.zhuishushenqi.model.YyfPayOrder;
import com.sollalix.zhuishushenqi.model.bookhelp.ActiveRanking;
import com.sollalix.zhuishushenqi.model.bookhelp.AnswerCommentList;
import com.sollalix.zhuishushenqi.model.bookhelp.AttentionResult;
import com.sollalix.zhuishushenqi.model.bookhelp.HotCommentAnswer;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpAnswers;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpQuestionBean;
import com.sollalix.zhuishushenqi.model.bookhelp.NewbookHelpAnswerDetail;
import com.sollalix.zhuishushenqi.model.bookhelp.PostQuestionResult;
import com.sollalix.zhuishushenqi.model.bookhelp.PriseAnswerResult;
import com.sollalix.zhuishushenqi.model.bookhelp.QuestionDetailBean;
import com.sollalix.zhuishushenqi.model.bookhelp.QuestionTag;
import com.sollalix.zhuishushenqi.model.bookhelp.SuggestAddQuestion;
import com.sollalix.zhuishushenqi.model.feed.FeedListResult;
import com.sollalix.zhuishushenqi.model.mixtoc.EsChapterRoot;
import com.sollalix.zhuishushenqi.model.mixtoc.EsTocRoot;
import com.sollalix.zhuishushenqi.model.mixtoc.LdChapterRoot;
import com.sollalix.zhuishushenqi.model.mixtoc.LdTocRoot;
import com.sollalix.zhuishushenqi.model.mixtoc.SgChapterRoot;
import com.sollalix.zhuishushenqi.model.mixtoc.SgTocRoot;
import com.sollalix.zhuishushenqi.model.mixtoc.SsChapterJson;
import com.sollalix.zhuishushenqi.model.mixtoc.SsTocRoot;
import com.sollalix.zhuishushenqi.reader.chapter.ChapterManager;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.sollalix.zhuishushenqi.track.error.log.model.ErrorExtra;
import com.sollalix.zhuishushenqi.track.error.log.model.ErrorInfo;
import com.sollalix.zhuishushenqi.track.error.log.report.ErrorReporter;
import com.sollalix.zhuishushenqi.url.UrlParamUtils;
import com.sollalix.zhuishushenqi.util.AppConstants;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.JsonUtil;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.TextDecoder;
import com.zhuishu.encrypt.sdk.EncryptSdk;
import lib.base.app.AppContext;
import common.base.net.http.HttpRequestFactory;
import common.device.info.util.DeviceInfoHelper;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Per instance it holds only the in-flight purchase list and the AppConfig that supplies user
 * agents. Every host and prebuilt URL is static, so a host change made while one instance is in
 * use is seen by all instances on their next call.
 */
@NBSInstrumented
public class ApiService
{
    /**
     * Filled lazily by getCachedHost and refreshed by resetCachedHost, both from ApiHostProvider.
     * In this class only getHotKeywords builds its URL on it; every other method uses apiHost,
     * currentHost or a fixed host.
     */
    private static String cachedHost;
    /**
     * Raw config value for the image base; an empty value makes the static block fall back to the
     * statics host built from domain.
     */
    public static String defaultImgPath;
    /**
     * Raw config value for the rdo base; an empty value selects the rdo host built from domain
     * instead.
     */
    public static String rdoRootPath;
    /**
     * Base domain used to build the statics., rdo. and vip. host names. Static initialisers run in
     * source order, so this is already set when the static block below reads it.
     */
    private static String domain = "books.example";
    /**
     * Host picked by HostSelector. Several charge-order, voucher and order-delete calls build
     * their URLs on it directly rather than on apiHost, and getCurrentHost exposes it.
     */
    private static String currentHost;
    /**
     * Base URL for most endpoints. Methods read it at call time while building their URL, so a
     * resetApiHost takes effect on the next call; wherever this class assigns it, it is set equal
     * to currentHost.
     */
    private static String apiHost;
    /** The purchase server's host (the host setting). */
    public static String authHost = HostSelector.fetchHost();
    /**
     * This URL and the two below are concatenated once from apiHost, so unlike URLs built inside
     * methods they only follow a host change when resetApiHost rebuilds them.
     */
    public static String umengOnlineParamUrl;
    public static String cityUrl;
    public static String postsListUrl;
    /**
     * Image base URL: the config path when one is set, otherwise the statics host on domain.
     */
    public static String defaultImgBaseUrl;
    /**
     * Always the statics host on domain; the image path config never affects it.
     */
    public static String staticsBaseUrl;
    /**
     * Base for getRdoUrl: the rdo_root_path config value when non-empty, otherwise the rdo host on
     * domain.
     */
    public static String rdoBaseUrl;
    /**
     * Single Gson instance shared by parseResponse and parseList. Its only custom adapter is for
     * java.util.Date, so every other field uses Gson's default mapping.
     */
    private static final Gson gson;
    /**
     * Keys of monthly free-buy requests in flight, each formed as bookId + startSeqId.
     * freeBuyMonthly adds a key before sending and removes it on both the success and exception
     * paths, so a key left here means a request is still running on this instance.
     */
    private LinkedList<String> pendingBuys;
    /**
     * Supplies the agent string for User-Agent and X-User-Agent in applyCommonHeaders; it is
     * dereferenced on every request, so it must not be null.
     */
    private final AppConfig appConfig;

    static {
        // Both config reads happen on class load, so the application context behind AppContext
        // must already exist the first time this class is touched.
        ApiService.defaultImgPath = AppConstants.getConfigString(AppContext.getInstance().getContext(), "default_img_path");
        ApiService.rdoRootPath = AppConstants.getConfigString(AppContext.getInstance().getContext(), "rdo_root_path");
        // Hosts are picked once here at class load; inside this class, later changes come only
        // through resetApiHost.
        ApiService.currentHost = HostSelector.fetchHost();
        ApiService.apiHost = ApiService.currentHost;
        // getConfigMap appends the platform query to this URL.
        umengOnlineParamUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/config/umeng/onlineParam");
        // getDefaultConfigMap requests this URL as-is.
        cityUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/getCity");
        // getTopicEntry requests this URL as-is.
        postsListUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/v2/posts/list");
        ApiService.defaultImgBaseUrl = ApiService.defaultImgPath.equals("") ? HttpRequestFactory.startBuilder("http://statics.").append(ApiService.domain).toString() : ApiService.defaultImgPath;
        ApiService.staticsBaseUrl = HttpRequestFactory.startBuilder("http://statics.").append(ApiService.domain).toString();
        ApiService.rdoBaseUrl = ("".equals(ApiService.rdoRootPath) ? HttpRequestFactory.startBuilder("http://rdo.").append(ApiService.domain).toString() : ApiService.rdoRootPath);

        // The deserializer is registered for Date only; models with Date fields get the parsing
        // below, while everything else is decoded by the default reflection rules.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDeserializer() {
            public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) throws JsonParseException {
                // Turns the zone letter into a numeric offset so the Z (RFC 822) pattern letter
                // can read it, e.g. "…T10:20:30.123Z" becomes "…T10:20:30.123+0000". replace
                // rewrites every "Z" in the text, which is fine because the expected format has
                // only one.
                String text = json.getAsString().replace("Z", "+0000");
                // A new formatter on every call, because SimpleDateFormat keeps mutable parse
                // state and this adapter can run from any thread using the shared Gson.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                // The ParsePosition overload returns null on a mismatch instead of throwing, which
                // is what lets the fallback below try a second form.
                Date date = simpleDateFormat.parse(text, new ParsePosition(0));
                if (date == null) {
                    // Fall back to timestamps without milliseconds
                    String asString = json.getAsString();
                    // Removes the last character of the raw text and appends ".0+0000", so
                    // "…T10:20:30Z" becomes "…T10:20:30.0+0000" and matches the millisecond
                    // pattern. The raw text must be non-empty, otherwise substring throws.
                    date = simpleDateFormat.parse(asString.substring(0, asString.length() - 1) + ".0+0000", new ParsePosition(0));
                }
                // Still null when neither form matched, which leaves the model's Date field null
                // instead of failing the whole decode.
                return date;
            }
        }).create();
    }

    /**
     * Each instance gets its own pendingBuys, so the duplicate-purchase check in freeBuyMonthly
     * only spans calls made on the same instance.
     */
    public ApiService(final AppConfig appConfig) {
        new LinkedList<String>();
        new LinkedList<String>();
        this.pendingBuys = new LinkedList<String>();
        this.appConfig = appConfig;
    }

    /**
     * Sends a request through URL routing, common headers, optional DNS handling and host
     * failover, then returns it already sent so the caller reads status or body from it. tokens is
     * optional; only a non-empty first element is used, as the third-token header. A non-2xx
     * status does not throw. Any exception switches the host, is reported at level 1 and is
     * rethrown.
     */
    private HttpRequest prepareRequest(HttpRequest request, final String... tokens) throws IOException {
        try {
            final UrlRouter router = UrlRouterImpl.getInstance();
            final String originalUrl = request.url().toString();
            // [0] is the routed URL, [1] tells whether URL switching is active
            final String[] routed = ((UrlRouterImpl) router).resolveUrls(originalUrl);
            // Only GET requests are rebuilt on the routed URL; POST, PUT and DELETE keep their
            // original URL. Rebuilding discards the original object, which is why this happens
            // before any header is set.
            if ("GET".equals(request.method())) {
                request = HttpRequest.get(routed[0]);
            }
            request.trustAllCerts();
            request.trustAllHosts();
            // A missing or empty token leaves the header unset; in this class getBookInfo is the
            // caller that passes one.
            if (tokens.length > 0 && !TextUtils.isEmpty(tokens[0])) {
                final String token = tokens[0];
                request.getConnection().setRequestProperty("third-token", token);
            }
            // Captured before DNS handling runs, so HostSelector.shouldSwitch is given the host
            // name the URL started with, whatever that step does to the request.
            final String host = request.url().getHost();
            if (AppConstants.getConfigBoolean(AppContext.getInstance().getContext(), "ali_http_dns_switch")) {
                HttpDnsManager.getInstance().applyDns(request, 2);
            }
            new Date().getTime();
            // Headers must be in place before ok(), because ok() reads the status code and that is
            // what sends the request.
            this.applyCommonHeaders(request);
            // This is the point where the request goes out; for HttpRequest, reading the code
            // connects, sends and waits for the response headers.
            final boolean ok = request.ok();
            request.url().toString();
            request.code();
            // While URL switching is active the router's failure count is reset after every
            // response, before a failing response records a new failure just below.
            if ("true".equals(routed[1])) {
                ((UrlRouterImpl) UrlRouterImpl.getInstance()).resetFailures();
            }
            // Bad statuses are handled here without throwing: the failure is logged and the host
            // may switch, but the request is still returned so parseResponse can decode the error
            // body.
            if (!ok) {
                if ("true".equals(routed[1])) {
                    final UrlRouter failedRouter = UrlRouterImpl.getInstance();
                    final String failedUrl = request.url().toString();
                    final int failedCode = request.code();
                    ((UrlRouterImpl) failedRouter).recordFailure(failedUrl, failedCode);
                }
                // The status travels as a string, e.g. "503", together with the pre-DNS host;
                // HostSelector decides whether this warrants switching.
                if (HostSelector.shouldSwitch("" + request.code(), host)) {
                    HostSelector.switchHost();
                }
                // Wrapped so that an error while reporting to the distribute-host manager cannot
                // stop the request from being returned.
                try {
                    if (DistributeUrlChecker.isDistributeUrl(request.url().toString())) {
                        DistributeBookRelativeHostManager.reportFailure(DistributeBookRelativeHostManager.DistributeReason.HttpError);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Records the failing URL so error logs made afterwards carry it.
                ErrorLogParam.setUrl(request.url().toString());
                request.url().toString();
                request.code();
            }
            return request;
        }
        catch (Exception ex) {
            // Any exception in sending or header setup switches host unconditionally, with no
            // status check as in the non-2xx path.
            HostSelector.switchHost();
            request.url().toString();
            ex.getClass().getName();
            final ErrorReporter reporter = ErrorReporter.getInstance();
            final ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setRequest(request);
            errorInfo.setMessage(ex.getLocalizedMessage());
            // Level "1" marks a transport failure, against "2" for HTTP statuses and "3" for bad
            // content elsewhere in this class.
            errorInfo.setLevel("1");
            reporter.report(errorInfo);
            // Rethrown unchanged, so callers still see HttpRequestException and usually unwrap its
            // IOException cause.
            throw ex;
        }
    }

    /**
     * Used for the external chapter sources: applies the browser user agent for agentType, sends
     * the request via ok(), and returns it when the status is 2xx. Otherwise it throws IOException
     * carrying the status, e.g. "Unexpected response code: 404", so callers decode only successful
     * replies. No common headers, routing or failover are applied.
     */
    private HttpRequest requireOk(final HttpRequest httpRequest, final int agentType) throws IOException {
        try {
            applyUserAgent(httpRequest, agentType);
            if (httpRequest.ok()) {
                return httpRequest;
            }
        }
        catch (HttpRequest.HttpRequestException ex) {
            // Rethrown untouched so callers can unwrap HttpRequestException to its IOException
            // cause as usual.
            throw ex;
        }
        catch (SecurityException ex) {
            throw ex;
        }
        throw new IOException(new StringBuilder().append("Unexpected response code: ").append(httpRequest.code()).toString());
    }

    /**
     * Adds the channel attribution fields the charge endpoints receive; existing entries under the
     * same keys are overwritten.
     */
    private void putChannelParams(Map<String, String> map) {
        map.put("promoterId", ChannelInfo.getPromoterId());
        map.put("channelName", ChannelInfo.getChannelName());
    }

    /**
     * Form POST to apiHost plus path, decoded as Root. It bypasses prepareRequest, so there is no
     * routing or failover. Wrapped HTTP failures and any IOException, including JsonException from
     * a bad body, are printed and turned into null.
     */
    private Root postRoot(String path, HashMap<String, String> hashMap) {
        try {
            HttpRequest request = HttpRequest.post(apiHost + path);
            applyCommonHeaders(request);
            request.form(hashMap);
            return parseResponse(request, Root.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forces the next host read to come from ApiHostProvider again.
     */
    public static void resetCachedHost() {
        cachedHost = ApiHostProvider.getHost();
    }

    /**
     * Queried from ApiHostProvider on first use and reused until resetCachedHost replaces it.
     */
    public static String getCachedHost() {
        if (cachedHost == null) {
            cachedHost = ApiHostProvider.getHost();
        }
        return cachedHost;
    }

    /**
     * Picks the host again and rebuilds the three URLs derived from apiHost. The image, statics
     * and rdo bases depend only on domain and config, so they are left as computed at class load.
     */
    public static void resetApiHost() {
        ApiService.currentHost = HostSelector.fetchHost();
        ApiService.apiHost = ApiService.currentHost;
        umengOnlineParamUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/config/umeng/onlineParam");
        cityUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/getCity");
        postsListUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/v2/posts/list");
    }

    /**
     * Validates a decoded body. A null result means the reply held no JSON value (Gson returns
     * null for an empty body) and raises JsonParseException, which parseResponse reports and
     * wraps. For the five chapter and purchase result types a false isOk() builds a message that
     * is reported at level 3 and returned; every other type passes with an empty message.
     */
    private <V> String checkResult(final V result, final HttpRequest httpRequest, final ErrorExtra... extras) {
        if (result == null) {
            // Thrown inside parseResponse's try block, so it is reported there and resurfaces as
            // JsonException.
            throw new JsonParseException("json\u89e3\u6790\u9519\u8bef");
        }
        String errorMessage = "";
        // ChapterRoot reports the server's own message, while the purchase result types below use
        // toString(), so their whole state goes into the report.
        if (result instanceof ChapterRoot) {
            final ChapterRoot chapterRoot = (ChapterRoot)result;
            if (!chapterRoot.isOk()) {
                errorMessage = chapterRoot.getMessage();
            }
        }
        else if (result instanceof BatchPayResponse) {
            final BatchPayResponse batchPayResponse = (BatchPayResponse)result;
            if (!batchPayResponse.isOk()) {
                errorMessage = batchPayResponse.toString();
            }
        }
        else if (result instanceof PurchaseChapterResult) {
            final PurchaseChapterResult purchaseChapterResult = (PurchaseChapterResult)result;
            if (!purchaseChapterResult.isOk()) {
                errorMessage = purchaseChapterResult.toString();
            }
        }
        else if (result instanceof PurchaseVipResult) {
            final PurchaseVipResult purchaseVipResult = (PurchaseVipResult)result;
            if (!purchaseVipResult.isOk()) {
                errorMessage = purchaseVipResult.toString();
            }
        }
        else if (result instanceof AdvertBuyBean) {
            final AdvertBuyBean advertBuyBean = (AdvertBuyBean)result;
            if (!advertBuyBean.isOk()) {
                errorMessage = advertBuyBean.toString();
            }
        }
        // An empty or null message, such as a failed ChapterRoot without text, produces no report.
        if (!TextUtils.isEmpty(errorMessage)) {
            this.reportError(httpRequest, errorMessage, "3", extras);
        }
        // parseResponse discards this value; the null check and the report are what matter there.
        return errorMessage;
    }

    /**
     * Maps a chapter request's HTTP status to a fixed error name, e.g. 503 to
     * kChapterErrorServiceUnavailable, and any unlisted status such as 401 to
     * kChapterErrorUnknown, then reports it at level 2 with code 2.
     */
    private void reportHttpError(final int code, final String url, final boolean vipHost, final HttpRequest httpRequest, final ErrorExtra... extras) {
        String errorName = null;
        switch (code) {
            case 404:
                errorName = "kChapterErrorNotFound";
                break;
            case 403:
                errorName = "kChapterErrorForbidden";
                break;
            case 500:
                errorName = "kChapterErrorInternalServerError";
                break;
            case 502:
                errorName = "kChapterErrorBadGateway";
                break;
            case 503:
                errorName = "kChapterErrorServiceUnavailable";
                break;
            case 504:
                errorName = "kChapterErrorGatewayTimeOut";
                break;
            default:
                errorName = "kChapterErrorUnknown";
                break;
        }
        // Set before reporting so the log parameter holds this URL when the report is built.
        ErrorLogParam.setUrl(url);
        // With caller extras only the first one is used: it is the caller's own object, filled in
        // place and reported.
        if (extras != null && extras.length > 0) {
            ErrorReporter.getInstance().report(extras[0].setLevel("2").setMessage(errorName).setCode("2").setRequest(httpRequest));
        }
        else {
            final ErrorReporter reporter = ErrorReporter.getInstance();
            final ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setLevel("2");
            errorInfo.setMessage(errorName);
            errorInfo.setCode("2");
            errorInfo.setRequest(httpRequest);
            reporter.report(errorInfo);
        }
    }

    /**
     * Returns the host chosen at class load or by the last resetApiHost.
     */
    public static String getCurrentHost() {
        return ApiService.currentHost;
    }

    /**
     * Shared reporting path; level is "1", "2" or "3" in this class. When extras are given, the
     * caller's first ErrorExtra is filled and reported, otherwise a new ErrorInfo carries the same
     * message, request and level.
     */
    private void reportError(final HttpRequest httpRequest, final String message, final String level, final ErrorExtra... extras) {
        if (extras != null && extras.length > 0) {
            ErrorReporter.getInstance().report(extras[0].setMessage(message).setRequest(httpRequest).setLevel(level));
            return;
        }
        final ErrorReporter reporter = ErrorReporter.getInstance();
        final ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setMessage(message);
        errorInfo.setRequest(httpRequest);
        errorInfo.setLevel(level);
        reporter.report(errorInfo);
    }

    /**
     * Same pattern as reportError with an error code added; the chapter methods pass code "2".
     */
    private void reportErrorDetail(final HttpRequest httpRequest, final String code, final String level, final String message, final ErrorExtra... extras) {
        if (extras != null && extras.length > 0) {
            ErrorReporter.getInstance().report(extras[0].setRequest(httpRequest).setCode(code).setMessage(message).setLevel(level));
            return;
        }
        final ErrorReporter reporter = ErrorReporter.getInstance();
        final ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setRequest(httpRequest);
        errorInfo.setCode(code);
        errorInfo.setMessage(message);
        errorInfo.setLevel(level);
        reporter.report(errorInfo);
    }

    /**
     * Sets timeouts and identity headers on a request not yet sent, then returns the same object.
     * It must run before form(), ok(), body() or reader(), because each of those connects and
     * HttpURLConnection rejects header changes after connecting; this is why callers set headers
     * before writing the form.
     */
    private HttpRequest applyCommonHeaders(final HttpRequest httpRequest) {
        httpRequest.trustAllCerts();
        httpRequest.trustAllHosts();
        // Connect and read timeouts here are in milliseconds, 15 seconds each.
        httpRequest.getConnection().setConnectTimeout(15000);
        httpRequest.getConnection().setReadTimeout(15000);
        final AppConfig appConfig = this.appConfig;
        String userAgent = "";
        appConfig.getClass();
        // User-Agent carries the app's agent only when the ua-toggle config value is exactly "1";
        // otherwise an empty string is sent, while X-User-Agent below always carries the agent.
        if ("1".equals(AppConstants.getConfigString(AppContext.getInstance().getContext(), "ua-toggle"))) {
            userAgent = appConfig.getUserAgent();
        }
        httpRequest.getConnection().setRequestProperty("User-Agent", userAgent);
        String userAgent1 = this.appConfig.getUserAgent();
        httpRequest.getConnection().setRequestProperty("X-User-Agent", userAgent1);

        // Sent only once a web user agent has been recorded on ActivityProcessor.
        if (!TextUtils.isEmpty(ActivityProcessor.getInstance().webUserAgent)) {
            final String webUserAgent = ActivityProcessor.getInstance().webUserAgent;
            httpRequest.getConnection().setRequestProperty("Web-User-Agent", webUserAgent);
        }
        // X-Device-Id and x-android-id both come from AppUtils.getDeviceId, so they always carry
        // the same value.
        String deviceId = AppUtils.getDeviceId();
        httpRequest.getConnection().setRequestProperty("X-Device-Id", deviceId);

        // trim() requires AppUtils.getZssqToken to return a non-null value.
        String zssqToken = AppUtils.getZssqToken().trim();
        httpRequest.getConnection().setRequestProperty("B-Zssq", zssqToken);

        String androidId = AppUtils.getDeviceId();
        httpRequest.getConnection().setRequestProperty("x-android-id", androidId);

        // Example: ".../v3/user/bookshelf" contains "user/bookshelf" and so gets the alternative
        // app name, which also covers syncBookshelf and getBookshelf; every other URL gets the
        // default one.
        if (httpRequest.url().toString().contains("user/bookshelf")) {
            httpRequest.getConnection().setRequestProperty("x-app-name", "zhuishuFree");
        }
        else {
            httpRequest.getConnection().setRequestProperty("x-app-name", "shiyuan");
        }

        // Only URLs containing "btoc" get x-ll, for example the /mix-btoc/ request built by
        // getMixToc.
        if (httpRequest.url() != null && httpRequest.url().toString().contains("btoc")) {
            final String llValue = LlHelper.getLlValue();
            httpRequest.getConnection().setRequestProperty("x-ll", llValue);
        }
        return httpRequest;
    }

    /**
     * Header setup for the external chapter sources: 15-second timeouts and a fixed browser
     * User-Agent picked by agentType 3, 6, 7 or 8. Any other value leaves userAgent null and sets
     * the header with that null. None of the common identity headers from applyCommonHeaders are
     * added.
     */
    private HttpRequest applyUserAgent(final HttpRequest httpRequest, final int agentType) {
        httpRequest.getConnection().setConnectTimeout(15000);
        httpRequest.getConnection().setReadTimeout(15000);
        final AppConfig appConfig = this.appConfig;
        appConfig.getClass();
        String userAgent = null;
        switch (agentType) {
            case 8: {
                userAgent = "Mozilla/5.0 (iPad; CPU OS 7_1_2 like Mac OS X) AppleWebKit/537.51.2 (KHTML, like Gecko) Version/7.0 Mobile/11D257 Safari/9537.53";
                break;
            }
            case 7: {
                userAgent = "Mozilla/5.0 (Linux; U; Android 4.4.4; zh-cn; MI 3 Build/KTU84P) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30 SogouMSE,SogouMobileBrowser/3.6.2";
                break;
            }
            case 6: {
                userAgent = "Mozilla/5.0 (iPad; CPU OS 7_1_2 like Mac OS X) AppleWebKit/537.51.2 (KHTML, like Gecko) Version/6.0 MQQBrowser/4.3 Mobile/11D257 Safari/7534.48.3";
                break;
            }
            case 3: {
                userAgent = "Mozilla/5.0 (Linux; U; Android 4.4.4; zh-CN; MI 3 Build/KTU84P) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 UCBrowser/9.9.7.500 U3/0.8.0 Mobile Safari/534.30";
                break;
            }
        }
        httpRequest.getConnection().setRequestProperty("User-Agent", userAgent);
        // Type 6 also sends a fixed Referer page on that source's host, paired with its agent
        // string.
        if (agentType == 6) {
            httpRequest.getConnection().setRequestProperty("Referer", "http://bookshelf.html5.qq.com/page?t=pad");
        }
        return httpRequest;
    }

    /**
     * Reads the whole body as an object with a boolean "ok" and returns its "data" object
     * converted to a map. A false "ok" is reported at level 2 and yields null. A missing "ok", a
     * missing "data" or a non-object body throws unchecked from Gson, which both callers catch and
     * turn into null.
     */
    private HashMap parseMap(final HttpRequest httpRequest, final ErrorInfo... extras) throws JsonException {
        final String body = httpRequest.body();
        final int flags = JsonUtil.DEFAULT_FLAGS;
        final JsonObject asJsonObject = new JsonParser().parse(body).getAsJsonObject();
        if (asJsonObject.get("ok").getAsBoolean()) {
            return (HashMap)JsonUtil.toMap(asJsonObject.get("data").getAsJsonObject());
        }
        this.reportError(httpRequest, "", "2", extras);
        return null;
    }

    /**
     * Placeholder result with status -3 and an empty Chapter, returned by the external chapter
     * methods on 5xx replies or a failed source status, so callers get an object they can inspect
     * instead of null.
     */
    private ChapterRoot emptyChapterRoot() {
        final ChapterRoot chapterRoot = new ChapterRoot();
        chapterRoot.setStatus(-3);
        chapterRoot.setChapter(new Chapter());
        return chapterRoot;
    }

    /**
     * Decodes a top-level JSON array element by element into type. Parse errors are reported at
     * level 3 when the HTTP status was OK and at 2 otherwise, then wrapped as JsonException. A
     * body that is valid JSON but not an array throws IllegalStateException from Gson without a
     * report. The reader is always closed and a close failure is reported at level 1.
     */
    private <V> List<V> parseList(final HttpRequest httpRequest, final Class<V> type, final ErrorInfo... extras) throws JsonException {
        final Reader reader = httpRequest.reader();
        try {
            final JsonArray asJsonArray = new JsonParser().parse(reader).getAsJsonArray();
            final ArrayList list = new ArrayList();
            for (final JsonElement elem : asJsonArray) {
                final Gson gson = ApiService.gson;
                // gson is always a Gson here, so each element is decoded through the
                // instrumentation wrapper's fromJson.
                list.add(!(gson instanceof Gson) ? gson.fromJson(elem, type) : NBSGsonInstrumentation.fromJson(gson, elem, type));
            }
            return list;
        }
        catch (JsonParseException ex) {
            ex.printStackTrace();
            this.reportError(httpRequest, ex.getLocalizedMessage(), httpRequest.ok() ? "3" : "2", extras);
            throw new JsonException(ex);
        }
        finally {
            try {
                reader.close();
            }
            catch (IOException ex) {
                this.reportError(httpRequest, ex.getLocalizedMessage(), "1", extras);
            }
        }
    }

    /**
     * Posts a welfare action for the user. token and ac travel both in the query string and in the
     * form, version only in the form and only when non-empty. Any failure, including bad JSON and
     * an unexpected runtime error, returns null.
     */
    public UserTask getWelfareTask(final String token, final String action, final String version) {
        try {
            final String format = String.format(ApiService.apiHost + "/v2/user/welfare?token=%s&ac=%s", token, action);
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("token", token);
            if (!TextUtils.isEmpty(version)) {
                hashMap.put("version", version);
            }
            hashMap.put("ac", action);
            try {
                final HttpRequest request = HttpRequest.post(format);
                this.applyCommonHeaders(request);
                request.form(hashMap);
                return this.parseResponse(request, UserTask.class, new ErrorExtra[0]);
            }
            catch (HttpRequest.HttpRequestException ex) {}
            catch (IOException ex) {}
            // Both wrapped HTTP failures and IOException, including JsonException from a bad body,
            // fall through to this null.
            return null;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Pages through the user's collected posts on the community host. It goes through
     * prepareRequest, so the fixed community URL can still be rerouted by UrlRouterImpl.
     */
    public FeedListResult getCollectedPosts(final String token, final int start, final int limit) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("https://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/forum/user/collect/posts?token=%s&start=%s&limit=%s", new Object[] { token, start, limit }, startBuilder);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), FeedListResult.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            // HttpRequest wraps IO failures in the unchecked HttpRequestException; getCause
            // returns the original IOException, which is what the caller sees here and in the
            // methods below that repeat this pattern.
            throw ex.getCause();
        }
    }

    /**
     * Fetches one tweet, adding ?token= only when a user is logged in, so anonymous calls get the
     * public view. Every exception returns null, but a non-2xx reply whose body still decodes is
     * returned as an object.
     */
    public TweetResult getTweet(final String tweetId) {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/user/twitter/%s", new Object[] { tweetId }, sb);
        try {
            String url = formatUrl;
            if (AppUtils.isLoggedIn()) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(formatUrl);
                sb2.append("?token=");
                sb2.append(AppUtils.getToken());
                url = sb2.toString();
            }
            return this.parseResponse(this.prepareRequest(HttpRequest.get(url)), TweetResult.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Form POST of a short review with from=book. It bypasses prepareRequest, so a failed post
     * never triggers a host switch; a JsonException from a bad reply still propagates as
     * IOException.
     */
    public PostShort postShortReview(final String token, final String book, final String rating, final String content) throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post/short-review");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "book", book);
        mapOf.put("rating", rating);
        mapOf.put("content", content);
        mapOf.put("from", "book");
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, PostShort.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            throw ex.getCause();
        }
    }

    /**
     * Pages the user's own forum posts from the community host; start and limit are formatted into
     * the query with %s.
     */
    public FeedListResult getUserPosts(final String token, final int start, final int limit) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("https://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/forum/user/posts?token=%s&start=%s&limit=%s", new Object[] { token, start, limit }, startBuilder);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), FeedListResult.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Fetches the unimportant-notification list, adding startTime only when CacheUtils.isEmpty
     * says it is set, so the first page omits it. getImportantNotifications builds the same shape
     * for the important list.
     */
    public NotificationRoot getUnimportantNotifications(final String token, final String startTime) throws IOException {
        String path;
        if (CacheUtils.isEmpty(startTime)) {
            path = String.format("/user/notification/unimportant?token=%s", token);
        }
        else {
            path = String.format("/user/notification/unimportant?token=%s&startTime=%s", token, startTime);
        }
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, path);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(joinUrl)), NotificationRoot.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Reports a read event for a book, posting date, uuid and book as form fields.
     */
    public ResultStatus postReadStatistics(final String date, final String uuid, final String book) throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/statistics/read");
        final HashMap mapOf = HttpRequestFactory.mapOf("date", date, "uuid", uuid);
        mapOf.put("book", book);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            throw ex.getCause();
        }
    }

    /**
     * Pages the current user's tweets 30 at a time. The user id comes from
     * HttpRequestFactory.currentUserId, and last, when non-null, is sent as the paging cursor. The
     * map is appended to the URL as query parameters, and any exception returns null.
     */
    public TweetsResult getUserTweets(final String last) {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/user/%s/twitter", new Object[] { HttpRequestFactory.currentUserId() }, sb);
        final HashMap mapOf = HttpRequestFactory.mapOf("pageSize", "30");
        if (last != null) {
            mapOf.put("last", last);
        }
        final HttpRequest request = HttpRequest.get(formatUrl, mapOf, false);
        try {
            return this.parseResponse(this.prepareRequest(request), TweetsResult.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Checks for an app update with freeType and free fixed in the query; version and channel are
     * substituted by String.format after joining. Exceptions are printed and yield null.
     */
    public UpdateMessage checkUpdate(final String version, final String channel) {
        final String url = String.format(HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/app/check/update?version=%s&channel=%s&freeType=shiyuan&free=true"), version, channel);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(url)), UpdateMessage.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Publishes a forum post to the given block, with title, content and votes as form fields.
     */
    public PostPublish publishPost(final String token, final String title, final String content, final String votes, final String block) throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "block", block);
        mapOf.put("title", title);
        mapOf.put("content", content);
        mapOf.put("votes", votes);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, PostPublish.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            throw ex.getCause();
        }
    }

    /**
     * Searches by title only: the query is URL-encoded first and onlyTitle=true is appended, which
     * is the difference from searchBooksFuzzy.
     */
    public SearchResultRoot searchBooks(final String query) throws IOException {
        final String encodeUrl = AppUtils.encodeUrl(query);
        final String url = ApiService.apiHost + String.format("/book/fuzzy-search?query=%s&version=2&packageName=com.android.sys.ctsttxs", encodeUrl) + "&onlyTitle=true";
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(url)), SearchResultRoot.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Fetches the mystery-box book list; wrapped IO failures surface as their cause.
     */
    public MysteryBookList getMysteryBooks() throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/book/mystery-box");
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(joinUrl)), MysteryBookList.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Only a wrapped HttpRequestException becomes null here; a JsonException from a bad body still
     * propagates as IOException.
     */
    public UserAdminRoot getUserAdmin(final String token) throws IOException {
        final String url = String.format(HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/admin?token=%s"), token);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(url)), UserAdminRoot.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Posts a plain tweet; every exception becomes null.
     */
    public PostPublish postTweet(final String token, final String content) {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/twitter");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "content", content);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, PostPublish.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Asynchronous: HttpClient performs the GET and answers through the callback, forwarding to
     * listener only when it is non-null. An exception while scheduling is only printed, and the
     * listener is then never called.
     */
    public void getActiveRanking(final ApiListener listener) {
        try {
            String url = new StringBuilder().append("http://community.books.example").append("/bookAid/activeRanking").toString();
            HttpClient.getInstance().request(HttpRequestMethod.GET, url, null, ActiveRanking.class, new ResponseCallback() {
                @Override
                public void onFailure(HttpError error) {
                    if (listener != null) {
                        listener.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Direct request with applyCommonHeaders instead of prepareRequest, so no routing or failover
     * applies; parseResponse opening the reader is what sends it.
     */
    public NewBookHelpFirstBean getBookHelpInfo() throws IOException {
        String url = HttpRequestFactory.joinUrl("http://community.books.example", "/bookAid/info");
        try {
            HttpRequest request = HttpRequest.get(url);
            applyCommonHeaders(request);
            return parseResponse(request, NewBookHelpFirstBean.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Fetches the user's attribute data for a book with version=v2 fixed; any exception is printed
     * and returns null.
     */
    public UserAttribute getUserAttribute(String token, String bookId) {
        String url = String.format(HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/attribute?token=%s&bookId=%s&version=v2"), new Object[]{token, bookId});
        try {
            return parseResponse(prepareRequest(HttpRequest.get(url)), UserAttribute.class, new ErrorExtra[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Comments on a tweet; every exception becomes null.
     */
    public PostPublish postTweetComment(final String token, final String tweetId, final String content) {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/user/twitter/%s/comment", new Object[] { tweetId }, sb);
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "content", content);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, PostPublish.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Creates a payment order on currentHost. productId goes through String.valueOf, so a null id
     * is sent as "null". parseResponse never returns null (checkResult turns a null body into
     * JsonException), which is why toString() on the order is safe to log.
     */
    public AliPayOrder getAliPayOrder(String token, String productId) throws IOException {
        String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.currentHost, "/charge/alipay");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token);
        mapOf.put("productId", String.valueOf(productId));
        putChannelParams(mapOf);
        try {
            HttpRequest request = HttpRequest.post(joinUrl);
            applyCommonHeaders(request);
            request.form(mapOf);
            AliPayOrder aliPayOrder = parseResponse(request, AliPayOrder.class);
            Log.d("tag", "req.contentLength :" + request.contentLength());
            Log.d("tag", "aliPayOrder :" + aliPayOrder.toString());
            return aliPayOrder;
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Pages a book's short reviews from the community host. sortType and start are ints and limit
     * a String; all four are substituted into the forum query, which also asks for the total
     * count.
     */
    public ShortComment getShortComments(final String book, final int start, final String limit, final int sortType) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("http://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/forum/posts?&block=short_review&book=%s&sortType=%s&total=true&start=%s&limit=%s", new Object[] { book, sortType, start, limit }, startBuilder);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), ShortComment.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Fetches the detailed profile for token; wrapped IO failures surface as their cause.
     */
    public UserInfo getUserInfo(final String token) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/user/detail-info?token=%s", new Object[] { token }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), UserInfo.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Replies to a comment on a tweet; the tweet id and comment id both go into the path, and
     * every exception becomes null.
     */
    public PostPublish postTweetReplyComment(final String token, final String tweetId, final String commentId, final String content) {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/user/twitter/%s/reply/comment/%s", new Object[] { tweetId, commentId }, sb);
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "content", content);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, PostPublish.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Pages the comments under an answer with next as the cursor. It sends directly with
     * applyCommonHeaders, not through prepareRequest.
     */
    public AnswerCommentList getAnswerComments(final String answerId, final String token, final String next) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("https://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/bookAid/answer/%s/comments?token=%s&next=%s", new Object[] { answerId, token, next }, startBuilder);
        try {
            final HttpRequest request = HttpRequest.get(formatUrl);
            this.applyCommonHeaders(request);
            return this.parseResponse(request, AnswerCommentList.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Reads the new-user gift status; a wrapped HTTP failure becomes null, while a JsonException
     * still propagates.
     */
    public NewUserRewardStatus getNewUserRewardStatus(final String token) throws IOException {
        final String format = String.format(HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/newUserSecondGift/status?token=%s"), token);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(format)), NewUserRewardStatus.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches the account VIP state for token through prepareRequest.
     */
    public UserVipInfo getUserVipInfo(final String token) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/user/account/vip?token=%s", new Object[] { token }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), UserVipInfo.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Votes on a tweet, sending vote as the form field n; every exception becomes null.
     */
    public VoteResult voteTweet(final String token, final String tweetId, final String vote) {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/user/twitter/%s/vote", new Object[] { tweetId }, sb);
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "n", vote);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, VoteResult.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Fetches one answer with the caller's token, sent directly without routing or failover.
     */
    public NewbookHelpAnswerDetail getAnswerDetail(final String answerId, final String token) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("https://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/bookAid/answer/%s?token=%s", new Object[] { answerId, token }, startBuilder);
        try {
            final HttpRequest request = HttpRequest.get(formatUrl);
            this.applyCommonHeaders(request);
            return this.parseResponse(request, NewbookHelpAnswerDetail.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Claims a new-user gift identified by propKey; a wrapped HTTP failure becomes null, while a
     * JsonException still propagates.
     */
    public NewUserSendVourBean getNewUserSendVoucher(final String token, final String propKey) throws IOException {
        final String format = String.format(HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/newUserSecondGift?token=%s&propKey=%s"), token, propKey);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(format)), NewUserSendVourBean.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches VIP details for token; every exception is printed and returns null.
     */
    public UserVipBean getUserVipBean(String token) {
        String url = String.format(HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/vipInfo?token=%s"), new Object[]{token});
        try {
            return parseResponse(prepareRequest(HttpRequest.get(url)), UserVipBean.class, new ErrorExtra[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unfollows followeeId; every exception becomes null.
     */
    public ResultStatus unfollowUser(final String token, final String followeeId) {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/unfollow");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "followeeId", followeeId);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Fetches the best comments under an answer, sent directly with applyCommonHeaders.
     */
    public HotCommentAnswer getBestCommentAnswer(String answerId, String token) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/bookAid/answer/%s/bestComments?token=%s", new Object[]{answerId, token}, HttpRequestFactory.startBuilder("https://community.books.example"));
        try {
            HttpRequest request = HttpRequest.get(formatUrl);
            applyCommonHeaders(request);
            return parseResponse(request, HotCommentAnswer.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Decodes the reply into type with the shared Gson. Opening the reader sends a request that
     * has not gone out yet, so the status check follows decoding. A non-2xx reply whose body
     * parses is still returned, after a level 2 report with an empty message. checkResult then
     * rejects null and reports failed chapter or purchase results. JSON errors are reported at
     * level 3 (status OK) or 2 and rethrown as JsonException, an IOException; the reader is closed
     * on every path.
     */
    public <V> V parseResponse(final HttpRequest httpRequest, final Class<V> type, final ErrorExtra... extras) throws IOException {
        final String level = "2";
        final Reader reader = httpRequest.reader();
        try {
            final Gson gson = ApiService.gson;
            // gson is always a Gson here, so decoding always runs through the instrumentation
            // wrapper.
            final Object json = !(gson instanceof Gson) ? gson.fromJson(reader, type) : NBSGsonInstrumentation.fromJson(gson, reader, type);
            if (!httpRequest.ok()) {
                this.reportError(httpRequest, "", "2", extras);
            }
            // Called for its null check and reporting; the returned message is not used.
            this.checkResult(json, httpRequest, extras);
            return (V)json;
        }
        catch (JsonParseException ex) {
            // The status decides the level: a 200 with malformed JSON is a content error ("3"),
            // malformed JSON on an error status is an HTTP error ("2").
            this.reportError(httpRequest, ex.getLocalizedMessage(), httpRequest.ok() ? "3" : level, extras);
            throw new JsonException(ex);
        }
        finally {
            try {
                reader.close();
            }
            catch (IOException ex) {}
        }
    }

    /**
     * Fetches the VIP plan list through prepareRequest.
     */
    public VipPlan getVipPlan() throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/purchase/vip/plan");
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(joinUrl)), VipPlan.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Uploads a serialised batch of reading records. Every exception, including JsonException,
     * returns null, so the declared IOException is never thrown.
     */
    public UpReadRecord uploadReadRecord(final String token, final String records) throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/v3/user/bookRecord");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "records", records);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, UpReadRecord.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Fetches search suggestions; the query is URL-encoded before it is formatted into the path.
     */
    public AutoCompleteRoot autoComplete(final String query) throws IOException {
        final String encodeUrl = AppUtils.encodeUrl(query);
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/book/auto-complete?query=%s", new Object[] { encodeUrl }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), AutoCompleteRoot.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Fetches the online parameter map for the default platform from umengOnlineParamUrl via
     * parseMap. Any failure, including ok=false and a malformed body, yields null.
     */
    public HashMap<String, Object> getConfigMap() {
        String url = HttpRequestFactory.joinUrlWithParam(new StringBuilder(), umengOnlineParamUrl, "?platform=", "shiyuan");
        try {
            return parseMap(prepareRequest(HttpRequest.get(url)), new ErrorInfo[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates a payment order on currentHost with a fixed spbillCreateIp and tradeType APP, plus
     * the channel fields from putChannelParams.
     */
    public WXPayOrder getWeixinPayOrder(final String token, final String productId) throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.currentHost, "/charge/weixinpay");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token);
        mapOf.put("productId", String.valueOf(productId));
        mapOf.put("spbillCreateIp", "192.168.10.1");
        mapOf.put("tradeType", "APP");
        putChannelParams(mapOf);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, WXPayOrder.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Donates to a book under planId, with advice and a fixed platform of android in the form.
     */
    public Root donate(final String bookId, final String planId, final String token, final String advice) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/book/%s/donate", new Object[] { bookId }, sb);
        final HashMap<String, String> mapOf = HttpRequestFactory.mapOf("token", token, "planId", planId);
        mapOf.put("advice", advice);
        mapOf.put("platform", "android");
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, Root.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Reads the batch purchase config from the auth host rather than apiHost. The third-token
     * header from EncryptSdk is set before applyCommonHeaders, and nothing is sent until
     * parseResponse opens the reader.
     */
    public BatchResponse getBatchConfig() throws IOException {
        final String format = String.format(HttpRequestFactory.joinUrl("https://auth.books.example", "/purchase/batchConfig"), new Object[0]);
        try {
            final HttpRequest request = HttpRequest.get(format);
            final String thirdToken = EncryptSdk.getThirdToken();
            request.getConnection().setRequestProperty("third-token", thirdToken);
            this.applyCommonHeaders(request);
            return this.parseResponse(request, BatchResponse.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Reads the account balance. With withTimestamp the current time in milliseconds is added as
     * t, so every such call has a distinct URL; both variants carry the apk channel.
     */
    public PayBalance getPayBalance(final String token, final boolean withTimestamp) throws IOException {
        String formatUrl;
        if (withTimestamp) {
            final long currentTimeMillis = System.currentTimeMillis();
            final StringBuilder sb = new StringBuilder();
            sb.append(ApiService.apiHost);
            formatUrl = HttpRequestFactory.formatUrl("/user/account?token=%s&t=%s&apkChannel=%s", new Object[] { token, currentTimeMillis, ChannelInfo.getApkChannel() }, sb);
        }
        else {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append(ApiService.apiHost);
            formatUrl = HttpRequestFactory.formatUrl("/user/account?token=%s&apkChannel=%s", new Object[] { token, ChannelInfo.getApkChannel() }, sb2);
        }
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), PayBalance.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Creates a payment order for a float price; String.valueOf(6.0f) sends "6.0" and 9.9f sends
     * "9.9". The ptype field and the channel fields come along in the form.
     */
    public YyfPayOrder getYyfPayOrder(final String token, final float price) throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.currentHost, "/charge/youyifupaynew");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token);
        mapOf.put("price", String.valueOf(price));
        mapOf.put("ptype", "youyifupay");
        this.putChannelParams(mapOf);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, YyfPayOrder.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Logs out the session for token.
     */
    public ResultStatus logout(final String token) throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/logout");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Asynchronous query of the account's bind state through AccountApis. The success value is
     * cast to BindLoginEntry before the listener check, so a reply of another type throws
     * ClassCastException inside the callback. Scheduling errors are only printed.
     */
    public void getBindState(String token, final ApiListener listener) {
        try {
            ((AccountApis) ApiClientHolder.getInstance().getApi()).getBindState(token).enqueue(new ApiCallback() {
                @Override
                public void onFailed(HttpError error) {
                    if (listener != null) {
                        listener.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    BindLoginEntry entry = (BindLoginEntry) data;
                    if (listener != null) {
                        listener.onSuccess(entry);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages charge orders with start and limit formatted by %d; platform=android is fixed.
     */
    public PayChargeRecord getChargeRecord(final String token, final int start, final int limit) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/charge/order?token=%s&start=%d&limit=%d&platform=android", new Object[] { token, start, limit }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), PayChargeRecord.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Asynchronous phone binding; loginBind receives token, zone, mobile, code, an order different
     * from this method's parameters. The success value is cast to BindPhoneResultEntrty before
     * reaching the listener.
     */
    public void loginBind(String token, String mobile, String code, String zone, final ApiListener listener) {
        try {
            ((AccountApis) ApiClientHolder.getInstance().getApi()).loginBind(token, zone, mobile, code).enqueue(new ApiCallback() {
                @Override
                public void onFailed(HttpError error) {
                    if (listener != null) {
                        listener.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    BindPhoneResultEntrty entrty = (BindPhoneResultEntrty) data;
                    if (listener != null) {
                        listener.onSuccess(entrty);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upvotes an answer on the community host, sent directly without routing or failover.
     */
    public PriseAnswerResult upvoteAnswer(final String answerId, final String token) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("https://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/bookAid/answer/%s/upvote", new Object[] { answerId }, startBuilder);
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, PriseAnswerResult.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Fetches one book-help post by id through prepareRequest.
     */
    public BookHelpResult getBookHelp(final String helpId) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/post/help/%s", new Object[] { helpId }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), BookHelpResult.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Pages purchase records from the auth host, with the third-token header set before the common
     * headers.
     */
    public PayConsumeRecord getConsumeRecord(final String token, final int start, final int limit) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("https://auth.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/purchase/record?token=%s&start=%d&limit=%d", new Object[] { token, start, limit }, startBuilder);
        try {
            final HttpRequest request = HttpRequest.get(formatUrl);
            final String thirdToken = EncryptSdk.getThirdToken();
            request.getConnection().setRequestProperty("third-token", thirdToken);
            this.applyCommonHeaders(request);
            return this.parseResponse(request, PayConsumeRecord.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Requests a monthly-plan free purchase of chapterNum chapters from startSeqId on the auth
     * host. The in-flight key is bookId + startSeqId, so book "b1" with start "5" gives "b15". The
     * key is removed on both the normal path and the exception path, so a failure never blocks a
     * retry. extras flow into parseResponse's reports, and every failure returns null.
     */
    public BatchPayResponse freeBuyMonthly(final String token, final String bookId, final String cp, final String startSeqId, final String chapterNum, final ErrorExtra... extras) {
        // Skip a purchase that is already in flight for the same book and start chapter
        if (this.pendingBuys.contains(bookId + startSeqId)) {
            return null;
        }
        final String format = String.format(HttpRequestFactory.joinUrl("https://auth.books.example", "/purchase/crypto/monthly/freeBuy"), new Object[0]);
        try {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("token", token);
            hashMap.put("bookId", bookId);
            hashMap.put("cp", cp);
            hashMap.put("startSeqId", startSeqId);
            hashMap.put("chapterNum", chapterNum);
            hashMap.put("productLine", "1001");
            hashMap.put("deliveryChannel", ChannelInfo.getChannelName());
            // Added before the network call, so another call on this instance with the same key is
            // turned away while this one runs.
            this.pendingBuys.add(bookId + startSeqId);
            final HttpRequest request = HttpRequest.post(format);
            this.applyCommonHeaders(request);
            final String thirdToken = EncryptSdk.getThirdToken();
            // Set after the common headers and before form(), since writing the form connects and
            // no header can be added after that.
            request.getConnection().setRequestProperty("third-token", thirdToken);
            request.form(hashMap);
            final BatchPayResponse batchPayResponse = this.parseResponse(request, BatchPayResponse.class, extras);
            // Removed before returning; the catch below removes it for exceptions, including a
            // JsonException from a malformed reply.
            this.pendingBuys.remove(bookId + startSeqId);
            return batchPayResponse;
        }
        catch (Exception ex) {
            this.pendingBuys.remove(bookId + startSeqId);
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches one comment from the community host through prepareRequest.
     */
    public CommentDetail getCommentDetail(String commentId, String token) throws IOException {
        String url = HttpRequestFactory.formatUrl("/bookAid/comment/%s?token=%s", new Object[]{commentId, token}, HttpRequestFactory.startBuilder("https://community.books.example"));
        try {
            return parseResponse(prepareRequest(HttpRequest.get(url)), CommentDetail.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Fetches the result of one charge order by id.
     */
    public PayResult getChargeResult(final String orderId, final String token) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/charge/order/%s?token=%s", new Object[] { orderId, token }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), PayResult.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Posts an answer on the community host. extData carries the device extension JSON as a string
     * when DeviceInfoHelper has it, and is omitted otherwise.
     */
    public PostQuestionResult postAnswer(final String question, final String content, final String token, final String id) throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl("https://community.books.example", "/bookAid/answer");
        final HashMap mapOf = HttpRequestFactory.mapOf("question", question, "content", content);
        mapOf.put("token", token);
        mapOf.put("id", id);
        final JSONObject extInfo = DeviceInfoHelper.getExtInfo();
        if (extInfo != null) {
            mapOf.put("extData", NBSJSONObjectInstrumentation.toString(extInfo));
        }
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, PostQuestionResult.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Pages questions by tab; term is URL-encoded and limit formatted with %d. It is sent
     * directly, so no routing or failover applies.
     */
    public NewBookHelpQuestionBean getQuestions(String tab, String term, String token, String next, int limit) throws IOException {
        String encodeUrl = AppUtils.encodeUrl(term);
        String formatUrl = HttpRequestFactory.formatUrl("/bookAid/questions?tab=%s&term=%s&token=%s&next=%s&limit=%d", new Object[]{tab, encodeUrl, token, next, Integer.valueOf(limit)}, HttpRequestFactory.startBuilder("https://community.books.example"));
        try {
            HttpRequest request = HttpRequest.get(formatUrl);
            applyCommonHeaders(request);
            return parseResponse(request, NewBookHelpQuestionBean.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Pages book-help posts; start and limit are formatted with %d, and &distillate=true is
     * appended when distillate is set.
     */
    public BookHelpList getBookHelpList(final String duration, final String sort, final int start, final int limit, boolean distillate) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        String formatUrl = HttpRequestFactory.formatUrl("/post/help?duration=%s&sort=%s&start=%d&limit=%d", new Object[]{duration, sort, Integer.valueOf(start), Integer.valueOf(limit)}, sb);
        if (distillate) {
            formatUrl = HttpRequestFactory.joinUrl(formatUrl, "&distillate=true");
        }
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), BookHelpList.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Fetches every charge product for android with the flag and rule values fixed in the query.
     */
    public ChargeTypes getChargeTypes(final String token) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/charge/v2/product?platform=android&flag=all&rule=1&token=%s", new Object[] { token }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), ChargeTypes.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Posts an article tweet. Only IOException, including JsonException, becomes null; an
     * unchecked HttpRequestException from form() propagates to the caller.
     */
    public PostPublish postArticle(final String token, final String title, final String content) {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/twitter/article");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "title", title);
        mapOf.put("content", content);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, PostPublish.class, new ErrorExtra[0]);
        }
        catch (IOException ex) {
            return null;
        }
    }

    /**
     * Pins a post: postId and book go into the URL via String.format, isStick and token into the
     * form. A wrapped HTTP failure becomes null, while a JsonException propagates.
     */
    public Root setStick(final String token, final String postId, final String book) throws IOException {
        final String url = String.format(HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/posts/%s/set-stick?book=%s"), new Object[] { postId, book });
        final HashMap mapOf = HttpRequestFactory.mapOf("isStick", "true", "token", token);
        try {
            final HttpRequest request = HttpRequest.post(url);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, Root.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Pages questions for a tab with the caller's token, sent directly without prepareRequest.
     */
    public NewBookHelpQuestionBean getQuestionsByTab(String token, String tab, String next, int limit) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/bookAid/questions?token=%s&tab=%s&next=%s&limit=%d", new Object[]{token, tab, next, Integer.valueOf(limit)}, HttpRequestFactory.startBuilder("https://community.books.example"));
        try {
            HttpRequest request = HttpRequest.get(formatUrl);
            applyCommonHeaders(request);
            return parseResponse(request, NewBookHelpQuestionBean.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Pages voucher records on currentHost, filtered by type, with start and limit formatted by
     * %d.
     */
    public PayVoucherRecord getVoucherRecords(String token, String type, int start, int limit) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/voucher?token=%s&type=%s&start=%d&limit=%d", new Object[]{token, type, Integer.valueOf(start), Integer.valueOf(limit)}, new StringBuilder().append(currentHost));
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), PayVoucherRecord.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Buys chapterNum chapters from startSeqId on the auth host. extData is sent only when
     * non-empty; rm is "1" when ReaderUtils reports the free mode enabled and "0" otherwise.
     * Unlike freeBuyMonthly there is no in-flight check, and every exception is printed and
     * returns null.
     */
    public BatchPayResponse batchBuy(final String token, final String bookId, final String cp, final String startSeqId, final String chapterNum, final String extData) {
        final String format = String.format(HttpRequestFactory.joinUrl("https://auth.books.example", "/purchase/crypto/v2/batchBuy"), new Object[0]);
        try {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("token", token);
            hashMap.put("bookId", bookId);
            hashMap.put("cp", cp);
            hashMap.put("startSeqId", startSeqId);
            hashMap.put("chapterNum", chapterNum);
            hashMap.put("isiOS", "false");
            hashMap.put("platform", "android");
            if (!TextUtils.isEmpty(extData)) {
                hashMap.put("extData", extData);
            }
            hashMap.put("rm", ReaderUtils.isFreeRmEnabled() ? "1" : "0");
            hashMap.put("deliveryChannel", ChannelInfo.getChannelName());
            final HttpRequest request = HttpRequest.post(format);
            this.applyCommonHeaders(request);
            final String thirdToken = EncryptSdk.getThirdToken();
            request.getConnection().setRequestProperty("third-token", thirdToken);
            request.form(hashMap);
            return this.parseResponse(request, BatchPayResponse.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches book metadata from the distribute host. When the local read record has an update
     * time, ?t= with its milliseconds is appended, e.g. ?t=12345. The EncryptSdk token is handed
     * to prepareRequest as the third-token header, and extras flow into the decode reports.
     */
    public BookInfo getBookInfo(final String bookId, final ErrorExtra... extras) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(DistributeBookRelativeHostManager.getHost());
        final String formatUrl = HttpRequestFactory.formatUrl("/book/crypto/%s", new Object[] { bookId }, sb);
        try {
            final BookReadRecord value = BookReadRecordHelper.getInstance().get(bookId);
            long time;
            // A missing record or update time leaves time at 0, which leaves the t parameter off.
            if (value != null && value.getUpdated() != null) {
                time = value.getUpdated().getTime();
            }
            else {
                time = 0L;
            }
            String url = formatUrl;
            if (time > 0L) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(formatUrl);
                sb2.append("?t=");
                sb2.append(time);
                url = sb2.toString();
            }
            final HttpRequest prepareRequest = this.prepareRequest(HttpRequest.get(url), EncryptSdk.getThirdToken());
            // Checked after prepareRequest has already sent the request; the reply is still
            // decoded below even when this reports a failure.
            if (!prepareRequest.ok()) {
                DistributeBookRelativeHostManager.reportFailure(DistributeBookRelativeHostManager.DistributeReason.HttpError);
            }
            return this.parseResponse(prepareRequest, BookInfo.class, extras);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Pages the comments of a forum post from the community host over plain http.
     */
    public PostDetailComment getPostComments(final String postId, final int start, final int limit) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("http://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/forum/post/%s/comments?start=%d&limit=%d", new Object[] { postId, start, limit }, startBuilder);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), PostDetailComment.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Submits a book request by title, author and device.
     */
    public BookAdd addBook(String title, String author, String device) throws IOException {
        String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/book/add");
        HashMap mapOf = HttpRequestFactory.mapOf("title", title, "author", author);
        mapOf.put("device", device);
        try {
            HttpRequest request = HttpRequest.post(joinUrl);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, BookAdd.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Counts posts for one book through prepareRequest.
     */
    public PostCountRoot getPostCount(final String bookId) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/post/post-count-by-book?bookId=%s", new Object[] { bookId }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), PostCountRoot.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Likes a comment on the community host, sent directly with applyCommonHeaders.
     */
    public ResultStatus likeComment(String commentId, String token) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/bookAid/comment/%s/like", new Object[]{commentId}, HttpRequestFactory.startBuilder("https://community.books.example"));
        HashMap mapOf = HttpRequestFactory.mapOf("token", token);
        try {
            HttpRequest request = HttpRequest.post(formatUrl);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Lists books by category. major and minor are URL-encoded before formatting, gender and type
     * are inserted as given, and start and limit use %d.
     */
    public BookListRoot getBooksByCategory(final String gender, final String type, final String major, final String minor, final int start, final int limit) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/book/by-categories?gender=%s&type=%s&major=%s&minor=%s&start=%d&limit=%d&packageName=com.android.sys.ctsttxs", new Object[] { gender, type, AppUtils.encodeUrl(major), AppUtils.encodeUrl(minor), start, limit }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), BookListRoot.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Fetches one forum post over plain http with keepImage=1.
     */
    public PostDetail getPostDetail(final String postId) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("http://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/forum/post/%s?keepImage=1", new Object[] { postId }, startBuilder);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), PostDetail.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Posts a book tweet with a score. Only IOException becomes null, so an unchecked
     * HttpRequestException still reaches the caller.
     */
    public PostPublish postBookTweet(final String token, final String bookId, final String title, final String content, final String score) {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/twitter/book");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "bookId", bookId);
        mapOf.put("title", title);
        mapOf.put("content", content);
        mapOf.put("score", score);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, PostPublish.class, new ErrorExtra[0]);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches a forum post over https. keepImage=1 is already in the query, so each later addition
     * starts with &: &token= only when logged in, then the fixed packageName.
     */
    public PostDetail getPostDetailWithToken(final String postId) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("https://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/forum/post/%s?keepImage=1", new Object[] { postId }, startBuilder);
        try {
            String url = formatUrl;
            if (AppUtils.isLoggedIn()) {
                final StringBuilder sb = new StringBuilder();
                sb.append(formatUrl);
                sb.append("&token=");
                sb.append(AppUtils.getToken());
                url = sb.toString();
            }
            final StringBuilder sb2 = new StringBuilder();
            sb2.append(url);
            sb2.append("&packageName=");
            sb2.append("com.android.sys.ctsttxs");
            return this.parseResponse(this.prepareRequest(HttpRequest.get(sb2.toString())), PostDetail.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Fetches one comment of a post from apiHost.
     */
    public CommentDetail getComment(final String postId, final String commentId) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/post/%s/comment/%s", new Object[] { postId, commentId }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), CommentDetail.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Adds a post to the user's collection, sending token and post as form fields.
     */
    public ResultStatus collectPost(final String token, final String postId) throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/collected-post");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "post", postId);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            throw ex.getCause();
        }
    }

    /**
     * Pages a book's reviews from the community host, sorted by sort.
     */
    public BookReviewRoot getBookReviews(final String book, final String sort, final int start, final int limit) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("http://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/forum/posts?&block=review&book=%s&sort=%s&start=%d&limit=%d", new Object[] { book, sort, start, limit }, startBuilder);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), BookReviewRoot.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Creates a payment order on apiHost, unlike the orders built on currentHost, with tradeType
     * APP and the channel fields.
     */
    public QQPayOrder getQQPayOrder(String token, String productId) throws IOException {
        String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/charge/qqpay");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token);
        mapOf.put("productId", String.valueOf(productId));
        mapOf.put("tradeType", "APP");
        putChannelParams(mapOf);
        try {
            HttpRequest request = HttpRequest.post(joinUrl);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, QQPayOrder.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Reports a tweet comment with reason; IOException becomes null, while an unchecked
     * HttpRequestException propagates.
     */
    public PostPublish reportComment(String token, String tweetId, String commentId, String reason) {
        StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        String formatUrl = HttpRequestFactory.formatUrl("/user/twitter/%s/comment/%s/report", new Object[]{tweetId, commentId}, sb);
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "reason", reason);
        try {
            HttpRequest request = HttpRequest.post(formatUrl);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, PostPublish.class, new ErrorExtra[0]);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Fuzzy search without the title-only flag that searchBooks adds; the query is URL-encoded
     * first.
     */
    public SearchResultRoot searchBooksFuzzy(String query) throws IOException {
        String encodeUrl = AppUtils.encodeUrl(query);
        StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        String formatUrl = HttpRequestFactory.formatUrl("/book/fuzzy-search?query=%s&version=2&packageName=com.android.sys.ctsttxs", new Object[]{encodeUrl}, sb);
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), SearchResultRoot.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Pages answers under a question by tab, sent directly without routing or failover.
     */
    public NewBookHelpAnswers getAnswers(String questionId, String token, String tab, String next, int limit) throws IOException {
        String url = HttpRequestFactory.formatUrl("/bookAid/question/%s/answers?token=%s&tab=%s&next=%s&limit=%d", new Object[]{questionId, token, tab, next, Integer.valueOf(limit)}, HttpRequestFactory.startBuilder("https://community.books.example"));
        try {
            HttpRequest request = HttpRequest.get(url);
            applyCommonHeaders(request);
            return parseResponse(request, NewBookHelpAnswers.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Deletes a tweet with a POST to the delete path; every exception becomes null.
     */
    public DeleteResult deleteTweet(final String token, final String tweetId) {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/user/twitter/delete/%s", new Object[] { tweetId }, sb);
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, DeleteResult.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Pages a book's discussion posts, asking for both normal and vote types.
     */
    public Topic getBookTopics(final String book, final String sort, final int start, final int limit) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("http://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/forum/posts?&block=book&book=%s&sort=%s&type=normal,vote&start=%d&limit=%d", new Object[] { book, sort, start, limit }, startBuilder);
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), Topic.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Fetches the question tag list from the community host over plain http.
     */
    public QuestionTag getQuestionTags() throws IOException {
        String joinUrl = HttpRequestFactory.joinUrl("http://community.books.example", "/bookAid/tags");
        try {
            HttpRequest request = HttpRequest.get(joinUrl);
            applyCommonHeaders(request);
            return parseResponse(request, QuestionTag.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Removes a post from the user's collection.
     */
    public ResultStatus removeCollectedPost(final String token, final String postId) throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/collected-post/remove");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "post", postId);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            throw ex.getCause();
        }
    }

    /**
     * Fetches one question with the caller's token, sent directly.
     */
    public QuestionDetailBean getQuestionDetail(final String questionId, final String token) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("https://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/bookAid/question/%s?token=%s", new Object[] { questionId, token }, startBuilder);
        try {
            final HttpRequest request = HttpRequest.get(formatUrl);
            this.applyCommonHeaders(request);
            return this.parseResponse(request, QuestionDetailBean.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Builds the payment URL on rdoBaseUrl and stores it under refresh_rdo_code_url before
     * sending, so it is saved even if the request then fails.
     */
    public RdoUrlResult getRdoUrl(final String price, final String mobile, final String orderNo, final String sign) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.rdoBaseUrl);
        final String url = HttpRequestFactory.formatUrl("/rdo/getPayUrl?price=%s&mobile=%s&orderNo=%s&sign=%s", new Object[] { price, mobile, orderNo, sign }, sb);
        PreferenceUtils.putString(AppContext.getInstance().getContext(), "refresh_rdo_code_url", url);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(url)), RdoUrlResult.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Praises a donation record by id.
     */
    public Root praiseDonate(final String donateId, final String token) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/donate/%s/praise", new Object[] { donateId }, sb);
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, Root.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Fetches one chapter through the chapter host for hostKey. The source link is rewritten,
     * URL-encoded and placed in the /chapter2/ path. The method sends the request itself instead
     * of through prepareRequest, recording host errors with ChapterHostRouter. It returns a
     * ChapterRoot with an error message for HTTP or decode failures, and null when sending throws.
     */
    public ChapterRoot getChapter(final String bookId, final int chapterIndex, final String source, final String hostKey, final String link, final ErrorExtra... extras) throws IOException, ChapterException {
        // Links on the vip. host of domain gain fieldVersion=v1; other links, and a null link,
        // pass through unchanged.
        final String vipLink = link != null && link.contains(HttpRequestFactory.startBuilder("vip.").append(ApiService.domain).toString()) ? UrlParamUtils.appendParam(link, "fieldVersion", "v1") : link;
        final String platformLink = UrlParamUtils.appendParam(vipLink, "platform", "android");
        final String userId = AppUtils.getUserId();
        // For the one source value compared here with a known user, userId is appended as well;
        // the whole rewritten link is then encoded so it fits into one path segment.
        final String path = String.format("/chapter2/%s?platform=android", AppUtils.encodeUrl(!TextUtils.isEmpty(userId) && "yuewen".equals(source) ? UrlParamUtils.appendParam(platformLink, "userId", userId) : platformLink));
        final String host = ChapterHostRouter.getInstance().processUrl(hostKey);
        final String url = HttpRequestFactory.joinUrl(host, path);
        ChapterRoot chapterRoot;
        try {
            final HttpRequest request = HttpRequest.get(url);
            // Read before DNS handling, so host errors are recorded against the original host
            // name.
            final String requestHost = request.url().getHost();
            if (AppConstants.getConfigBoolean(AppContext.getInstance().getContext(), "ali_http_dns_switch")) {
                HttpDnsManager.getInstance().applyDns(request, 2);
            }
            new Date().getTime();
            this.applyCommonHeaders(request);
            // ok() sends the request; the headers were set just above.
            final boolean ok = request.ok();
            final int code = request.code();
            if (!ok) {
                // Every non-2xx status is recorded against the host as a string code, e.g. "502".
                ChapterHostRouter.getInstance().recordHostError("" + code, requestHost);
            }
            // Statuses of 400 and above also get a named report, e.g. 404 becomes
            // kChapterErrorNotFound.
            if (code >= 400) {
                this.reportHttpError(code, url, url.contains("vip." + ApiService.domain), request, extras);
            }
            ErrorLogParam.setUrl(url);
            // Non-2xx replies are never decoded: the caller gets an error message ending in the
            // code, the failing URL and an empty Chapter.
            if (!ok) {
                this.reportErrorDetail(request, "2", "2", request.message(), extras);
                ChapterManager.reportChapterError("" + code, null, url, host, bookId, chapterIndex);
                chapterRoot = new ChapterRoot();
                chapterRoot.setErrorMessage("\u7f51\u7edc\u9519\u8bef: code = " + code);
                chapterRoot.setErrorUrl(url);
                chapterRoot.setChapter(new Chapter());
            }
            else {
                try {
                    // parseResponse reports its own decode problems before throwing; the catch
                    // below adds a chapter-specific report on top.
                    chapterRoot = this.parseResponse(request, ChapterRoot.class, extras);
                    if (chapterRoot.getChapter() != null) {
                        // The chapter keeps the caller's original link, not the rewritten one that
                        // was sent.
                        chapterRoot.getChapter().setLink(link);
                        chapterRoot.setErrorUrl(url);
                    }
                    // A decoded reply with ok false is reported to ChapterManager but still
                    // returned to the caller.
                    if (!chapterRoot.isOk()) {
                        ChapterManager.reportChapterError("" + code, chapterRoot.getMessage(), url, host, bookId, chapterIndex);
                    }
                }
                catch (Exception ex) {
                    this.reportErrorDetail(request, "2", "3", ex.getLocalizedMessage() + " json\u89e3\u6790\u5f02\u5e38", extras);
                    ChapterManager.reportChapterError("" + code, ex.getMessage(), url, host, bookId, chapterIndex);
                    // This result has no Chapter set, unlike the HTTP-error result above, so
                    // callers must check getChapter for null.
                    chapterRoot = new ChapterRoot();
                    chapterRoot.setErrorUrl(url);
                    chapterRoot.setErrorMessage("json\u89e3\u6790\u5f02\u5e38");
                }
            }
        }
        catch (Exception ex) {
            ex.getClass().getName();
            // Whatever the real cause, the host is recorded with "404"; the report below uses a
            // new, unsent request only to carry the URL.
            ChapterHostRouter.getInstance().recordHostError("404", host);
            this.reportErrorDetail(HttpRequest.get(url), "2", "1", ex.getLocalizedMessage(), extras);
            ChapterManager.reportChapterError("", ex.getMessage(), url, host, bookId, chapterIndex);
            // null, as opposed to an error ChapterRoot, tells the caller that sending itself
            // failed.
            chapterRoot = null;
        }
        return chapterRoot;
    }

    /**
     * Creates an rdo payment order: userId and token go in the query, while price (an int, so 10
     * is sent as "10"), phoneNum, ptype and the channel fields go in the form.
     */
    public RdoPayOrder getRdoPayOrder(final String token, final String userId, final int price, final String phoneNum) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/charge/rdopay?userId=%s&token=%s", new Object[] { userId, token }, sb);
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("price", String.valueOf(price));
        hashMap.put("phoneNum", phoneNum);
        hashMap.put("ptype", "rdopay");
        this.putChannelParams(hashMap);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            this.applyCommonHeaders(request);
            request.form(hashMap);
            return this.parseResponse(request, RdoPayOrder.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Collects a book list; both wrapped HTTP failures and IOException, including JsonException,
     * become null.
     */
    public ResultStatus addCollectedBookList(String token, String bookList) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/collected-book-list");
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            HashMap hashMap = new HashMap();
            hashMap.put("token", token);
            hashMap.put("bookList", bookList);
            request.form(hashMap);
            return parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the map behind cityUrl via parseMap; every failure returns null.
     */
    public HashMap<String, Object> getDefaultConfigMap() {
        String url = ApiService.cityUrl;
        try {
            return parseMap(prepareRequest(HttpRequest.get(url)), new ErrorInfo[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches the editable state of the user's review for a book.
     */
    public ReEditBookReview getReEditBookReview(String book, String token) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/post/review/re-edit-info?book=%s&token=%s", new Object[]{book, token}, new StringBuilder().append(ApiService.apiHost));
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), ReEditBookReview.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Posts a weekly experience claim with type fixed to rate.
     */
    public ResultStatus addExpWeek(String token) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/add-exp-week");
        try {
            HttpRequest request = HttpRequest.post(url);
            HashMap hashMap = new HashMap();
            hashMap.put("token", token);
            hashMap.put("type", "rate");
            applyCommonHeaders(request);
            request.form(hashMap);
            return parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Uploads the feeding-book list with a PUT. Only a wrapped HttpRequestException becomes null;
     * a JsonException still propagates.
     */
    public SyncUploadResult syncFeedingBooks(String token, String books) throws IOException {
        String url = ApiService.apiHost + "/v3/user/feedingBooks";
        try {
            HttpRequest httpRequest = new HttpRequest(url, "PUT");
            HashMap hashMap = new HashMap();
            hashMap.put("token", token);
            hashMap.put("books", books);
            applyCommonHeaders(httpRequest);
            httpRequest.form(hashMap);
            return parseResponse(httpRequest, SyncUploadResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asynchronous fetch of compliance info for the running app version. Only x-app-name is set as
     * a header, so none of applyCommonHeaders' headers are sent, and the callback runs on the main
     * thread.
     */
    public void getComplianceInfo(ResponseCallback<ComplianceResult> responseCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        Object[] versionArgs = new Object[1];
        versionArgs[0] = AppUtils.getVersionName();
        String url = HttpRequestFactory.formatUrl("/user/compliance?version=%s", versionArgs, sb);
        HashMap headers = HttpRequestFactory.mapOf("x-app-name", "shiyuan");
        HttpRequestBody.RequestBuilder builder = new HttpRequestBody.RequestBuilder();
        builder.setMethod(HttpRequestMethod.GET);
        builder.setUrl(url);
        builder.setCallback(responseCallback);
        builder.setResponseClass(ComplianceResult.class);
        builder.setHeaders(headers);
        builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        HttpRequestBody body = builder.build();
        HttpClient.getInstance().execute(body);
    }

    /**
     * Fetches the editable state of the user's short review for a book.
     */
    public ReEditShortComment getReEditShortComment(String book, String token) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/post/short-review/re-edit-info?book=%s&token=%s", new Object[]{book, token}, new StringBuilder().append(ApiService.apiHost));
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), ReEditShortComment.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Follows followeeId; every exception becomes null.
     */
    public ResultStatus followUser(final String token, final String followeeId) {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/follow");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "followeeId", followeeId);
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Uploads the bookshelf with a PUT; its URL contains "user/bookshelf", so applyCommonHeaders
     * sends the alternative app name.
     */
    public SyncUploadResult syncBookshelf(String token, String books) throws IOException {
        String url = ApiService.apiHost + "/v3/user/bookshelf";
        try {
            HttpRequest httpRequest = new HttpRequest(url, "PUT");
            HashMap hashMap = new HashMap();
            hashMap.put("token", token);
            hashMap.put("books", books);
            applyCommonHeaders(httpRequest);
            httpRequest.form(hashMap);
            return parseResponse(httpRequest, SyncUploadResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Redeems an activity code: token goes in the query, userId, code and platform in the form.
     * Every exception is printed and returns null.
     */
    public ConvertTicketDate postCharge(String token, String userId, String code, String platform) {
        String format = String.format(HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/charge/activitiespay?token=%s"), new Object[]{token});
        HashMap mapOf = HttpRequestFactory.mapOf("userId", userId, "code", code);
        mapOf.put("platform", platform);
        try {
            HttpRequest request = HttpRequest.post(format);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, ConvertTicketDate.class, new ErrorExtra[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches recommendations for a book through prepareRequest.
     */
    public RelateBookRoot getRelatedBooks(String bookId) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/book/%s/recommend?packageName=com.android.sys.ctsttxs", new Object[]{bookId}, new StringBuilder().append(ApiService.apiHost));
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), RelateBookRoot.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Likes a comment on a post; wrapped HTTP failures and IOException are printed and return
     * null.
     */
    public ResultStatus likeShortComment(final String postId, final String commentId, final String token) {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/post/%s/comment/%s/like", new Object[] { postId, commentId }, sb);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("token", token);
            this.applyCommonHeaders(request);
            request.form(hashMap);
            return this.parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException | IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes a question as admin. DELETE is not rebuilt by prepareRequest, so routing leaves the
     * community URL unchanged.
     */
    public DeleteResult deleteQuestionAdmin(String token, String questionId) throws IOException {
        try {
            return parseResponse(prepareRequest(HttpRequest.delete("https://community.books.example" + String.format("/bookAid/question/%s/admin?token=%s", new Object[]{questionId, token}))), DeleteResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches the donation plan list.
     */
    public RewardProductRoot getRewardPlans() throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/donate/plan");
        try {
            return parseResponse(prepareRequest(HttpRequest.get(url)), RewardProductRoot.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Reports an app download. The decoded ResultStatus is discarded, so only exceptions, such as
     * a JsonException from a bad body, reach the caller.
     */
    public void downloadRecommendApp(final String appId, final String token) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/recommend-app/android/%s/download", new Object[] { appId }, sb);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("token", token);
            this.applyCommonHeaders(request);
            request.form(hashMap);
            this.parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            throw ex.getCause();
        }
    }

    /**
     * Likes a post, sending only the token in the form.
     */
    public Root likePost(String postId, String token) throws IOException {
        String url = HttpRequestFactory.formatUrl("/post/%s/like", new Object[]{postId}, new StringBuilder().append(ApiService.apiHost));
        HashMap map = new HashMap();
        try {
            HttpRequest request = HttpRequest.post(url);
            map.put("token", token);
            applyCommonHeaders(request);
            request.form(map);
            return parseResponse(request, Root.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Pages a book's donation records with start and limit formatted by %d.
     */
    public RewardRecordRoot getRewardRecords(final String bookId, final String token, final int start, final int limit) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/book/%s/donate?token=%s&start=%d&limit=%d", new Object[] { bookId, token, start, limit }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), RewardRecordRoot.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Builds the same comment-page request as getPostComments.
     */
    public PostDetailComment getPostComments2(final String postId, final int start, final int limit) throws IOException {
        final StringBuilder startBuilder = HttpRequestFactory.startBuilder("http://community.books.example");
        final String formatUrl = HttpRequestFactory.formatUrl("/forum/post/%s/comments?start=%d&limit=%d", new Object[] { postId, start, limit }, startBuilder);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), PostDetailComment.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Publishes a post with the block fixed to original.
     */
    public PostPublish postBlockPost(String token, String title, String content, String votes) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "block", "original");
        mapOf.put("title", title);
        mapOf.put("content", content);
        mapOf.put("votes", votes);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, PostPublish.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Follows a question with a POST, adding the device extension JSON as extData when available.
     * followQuestion sends DELETE to the same path with the token in the query.
     */
    public AttentionResult followAnswer(String questionId, String token) throws IOException {
        StringBuilder startBuilder = HttpRequestFactory.startBuilder("https://community.books.example");
        String formatUrl = HttpRequestFactory.formatUrl("/bookAid/question/%s/follow", new Object[]{questionId}, startBuilder);
        HashMap mapOf = HttpRequestFactory.mapOf("token", token);

        JSONObject networkBenchExtInfo = DeviceInfoHelper.getExtInfo();
        if (networkBenchExtInfo != null) {
            mapOf.put("extData", NBSJSONObjectInstrumentation.toString(networkBenchExtInfo));
        }
        try {
            HttpRequest request = HttpRequest.post(formatUrl);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, AttentionResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Fetches the user's existing review of a book.
     */
    public ReviewHistory getReviewHistory(String book, String token) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/post/review/one-by-book-user?book=%s&token=%s", new Object[]{book, token}, new StringBuilder().append(ApiService.apiHost));
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), ReviewHistory.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Publishes a help post with title and content.
     */
    public PostPublish postHelp(String token, String title, String content) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post/help");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "title", title);
        mapOf.put("content", content);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, PostPublish.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Asynchronous phone binding with a PUT through HttpClient; zone is fixed to 86. A null
     * listener is skipped, and scheduling errors are only printed.
     */
    public void bindMobile(final String mobile, final String type, final String code, final String token, final String codeType, final ApiListener listener) {
        try {
            String url = ApiService.apiHost + "/sms/samton/bindMobile";
            HashMap map = new HashMap<>();
            map.put("token", token);
            map.put("mobile", mobile);
            map.put("type", type);
            map.put("code", code);
            map.put("zone", "86");
            map.put("codeType", codeType);
            HttpClient.getInstance().request(HttpRequestMethod.PUT, url, map, BindPhoneResultEntrty.class, new ResponseCallback() {
                @Override
                public void onFailure(HttpError error) {
                    if (listener != null) {
                        listener.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a chapter from the external source behind agent type 3. A non-2xx status is
     * reported; 5xx returns emptyChapterRoot, while a 4xx body is still decoded. With content, the
     * decoded text becomes the body of a new Chapter carrying the caller's link. Without content,
     * a failed source status gives emptyChapterRoot and a successful one gives null.
     */
    public ChapterRoot getEasouChapter(final String gid, final String nid, final int sort, final String chapterName, final String link, final ErrorExtra... extras) throws IOException {
        final String encodeUrl = AppUtils.encodeUrl(chapterName);
        final String format = String.format("http://api.easou.com/api/bookapp/chapter.m?gid=%s&nid=%s&sort=%d&chapter_name=%s&cid=eef_", new Object[] { gid, nid, sort, encodeUrl });
        ChapterRoot chapterRoot = null;
        try {
            final HttpRequest request = this.applyUserAgent(HttpRequest.get(format), 3);
            final boolean ok = request.ok();
            final int code = request.code();
            if (!ok) {
                this.reportErrorDetail(request, "2", "2", "\u7ae0\u8282\u83b7\u53d6\u9519\u8bef", extras);
                // Only server errors stop here; a 404 falls through so the source's own error body
                // can be decoded.
                if (code >= 500) {
                    return this.emptyChapterRoot();
                }
            }
            final EsChapterRoot esChapterRoot = this.parseResponse(request, EsChapterRoot.class, new ErrorExtra[0]);
            // Content present wins regardless of the success flag.
            if (esChapterRoot.getContent() != null) {
                chapterRoot = new ChapterRoot();
                final String decode = TextDecoder.decode(esChapterRoot.getContent());
                final Chapter chapter = new Chapter();
                chapter.setLink(link);
                chapter.setBody(decode);
                chapterRoot.setChapter(chapter);
            }
            else if (!esChapterRoot.isSuccess()) {
                // Reached when content is null and the source reports failure; content null with
                // success falls through to return null.
                return this.emptyChapterRoot();
            }
            return chapterRoot;
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
        catch (SecurityException ex) {
            throw ex;
        }
    }

    /**
     * Fetches a reward for channel and version through prepareRequest.
     */
    public SentVoucherRoot getReward(final String channel, final String version, final String token) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/reward?channel=%s&version=%s&token=%s", new Object[] { channel, version, token }, sb);
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(formatUrl)), SentVoucherRoot.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Publishes a long review. from is "book" when the flag is true and "community" otherwise; the
     * book parameter variable is reused to hold it after its value has already gone into the map.
     * extData is added when device info exists.
     */
    public PostPublish postReview(String token, String book, String title, String content, String rating, boolean from) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post/review");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "book", book);
        mapOf.put("title", title);
        mapOf.put("content", content);
        mapOf.put("rating", rating);
        if (from) {
            book = "book";
        } else {
            book = "community";
        }
        mapOf.put("from", book);

        JSONObject networkBenchExtInfo = DeviceInfoHelper.getExtInfo();
        if (networkBenchExtInfo != null) {
            mapOf.put("extData", NBSJSONObjectInstrumentation.toString(networkBenchExtInfo));
        }

        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);

            PostPublish postPublish = parseResponse(request, PostPublish.class, new ErrorExtra[0]);
            return postPublish;
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Sends DELETE on the question's follow path with the token in the query, through
     * prepareRequest.
     */
    public AttentionResult followQuestion(String questionId, String token) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/bookAid/question/%s/follow?token=%s", new Object[]{questionId, token}, HttpRequestFactory.startBuilder("https://community.books.example"));
        try {
            return parseResponse(prepareRequest(HttpRequest.delete(formatUrl)), AttentionResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Fetches a table of contents from the external source behind agent type 3. sourceKey is split
     * by CacheUtils.parseSourceIds, and a null result returns null without a request; the first
     * two ids fill gid and nid, so the array needs at least two entries. size=100000 asks for the
     * whole list at once, and requireOk throws for a non-2xx status before decoding.
     */
    public EsTocRoot getEasouToc(final String sourceKey, final ErrorExtra... extras) throws IOException {
        final String[] sourceIds = CacheUtils.parseSourceIds(sourceKey);
        if (sourceIds == null) {
            return null;
        }
        final String format = String.format("http://api.easou.com/api/bookapp/chapter_list.m?gid=%s&nid=%s&size=100000&cid=eef_", new Object[] { sourceIds[0], sourceIds[1] });
        try {
            final HttpRequest request = HttpRequest.get(format);
            this.requireOk(request, 3);
            return this.parseResponse(request, EsTocRoot.class, extras);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Searches promotions with the URL-encoded query placed in the path.
     */
    public SearchPromRoot searchPromo(String query) throws IOException {
        String encodeUrl = AppUtils.encodeUrl(query);
        StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        String formatUrl = HttpRequestFactory.formatUrl("/book/search/%s/chinese-all-promo", new Object[]{encodeUrl}, sb);
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), SearchPromRoot.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Publishes a post with block fixed to ramble.
     */
    public PostPublish postRamble(String token, String title, String content, String votes) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "title", title);
        mapOf.put("content", content);
        mapOf.put("votes", votes);
        mapOf.put("block", "ramble");
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            PostPublish postPublish = parseResponse(request, PostPublish.class, new ErrorExtra[0]);
            return postPublish;
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Asynchronous check of a mobile number with a POST through HttpClient; a null listener is
     * skipped.
     */
    public void checkMobile(final String token, final String mobile, final ApiListener listener) {
        try {
            String url = ApiService.apiHost + "/sms/samton/checkMobile";
            HashMap map = new HashMap<>();
            map.put("token", token);
            map.put("mobile", mobile);
            HttpClient.getInstance().request(HttpRequestMethod.POST, url, map, BindPhoneResultEntrty.class, new ResponseCallback() {
                @Override
                public void onFailure(HttpError error) {
                    if (listener != null) {
                        listener.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages the users userId follows; page and pageSize go in the query, and every exception
     * becomes null.
     */
    public FollowingsResult getFollowings(String userId, String page, String pageSize) {
        String formatUrl = HttpRequestFactory.formatUrl("/user/followings/%s", new Object[]{userId}, new StringBuilder().append(ApiService.apiHost));
        HashMap mapOf = HttpRequestFactory.mapOf("page", page, "pageSize", pageSize);
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl, mapOf, false)), FollowingsResult.class, new ErrorExtra[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Publishes a post about a game with block fixed to game.
     */
    public PostPublish postGame(String token, String game, String content) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "content", content);
        mapOf.put("game", game);
        mapOf.put("block", "game");
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            PostPublish postPublish = parseResponse(request, PostPublish.class, new ErrorExtra[0]);
            return postPublish;
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Pages the followers of userId; every exception becomes null.
     */
    public FollowersResult getFollowers(String userId, String page, String pageSize) {
        String formatUrl = HttpRequestFactory.formatUrl("/user/followers/%s", new Object[]{userId}, new StringBuilder().append(ApiService.apiHost));
        HashMap mapOf = HttpRequestFactory.mapOf("page", page, "pageSize", pageSize);
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl, mapOf, false)), FollowersResult.class, new ErrorExtra[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fetches a chapter from the external source behind agent type 7; only the first content block
     * is used. On a non-2xx status, 5xx returns emptyChapterRoot while other codes are decoded
     * anyway. Missing or empty content returns null.
     */
    public ChapterRoot getSogouChapter(final String link, final String md, final ErrorExtra... extras) throws IOException {
        final String format = String.format("http://novel.mse.sogou.com/http_interface/getContData.php?md=%s&url=%s", new Object[] { md, AppUtils.encodeUrl(link) });
        ChapterRoot chapterRoot = null;
        try {
            final HttpRequest request = this.applyUserAgent(HttpRequest.get(format), 7);
            final boolean ok = request.ok();
            final int code = request.code();
            if (!ok) {
                this.reportErrorDetail(request, "2", "2", "\u7ae0\u8282\u83b7\u53d6\u9519\u8bef", extras);
                if (code >= 500) {
                    return this.emptyChapterRoot();
                }
            }
            final SgChapterRoot sgChapterRoot = this.parseResponse(request, SgChapterRoot.class, extras);
            if (sgChapterRoot.getContent() != null && sgChapterRoot.getContent().length > 0) {
                chapterRoot = new ChapterRoot();
                String body = TextDecoder.decode(sgChapterRoot.getContent()[0].getBlock());
                final Chapter chapter = new Chapter();
                chapter.setLink(link);
                // Bodies containing "</" are treated as HTML: newlines become <br> so line breaks
                // survive, then Html.fromHtml drops the tags. Plain-text bodies are left as
                // decoded.
                if (body != null && body.contains("</")) {
                    body = Html.fromHtml(body.replace("\n", "<br>")).toString();
                }
                chapter.setBody(body);
                chapterRoot.setChapter(chapter);
            }
            return chapterRoot;
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
        catch (SecurityException ex) {
            throw ex;
        }
    }

    /**
     * Publishes a post with block fixed to girl.
     */
    public PostPublish postBlockGirl(String token, String title, String content, String votes) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "block", "girl");
        mapOf.put("title", title);
        mapOf.put("content", content);
        mapOf.put("votes", votes);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            PostPublish postPublish = parseResponse(request, PostPublish.class, new ErrorExtra[0]);
            return postPublish;
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Fetches a post by id with keepImage=1.
     */
    public GirlTopicResult getGirlTopic(String girlTopicId) throws IOException {
        String url = ApiService.apiHost + String.format("/post/%s", new Object[]{girlTopicId}) + "?keepImage=1";
        try {
            return parseResponse(prepareRequest(HttpRequest.get(url)), GirlTopicResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Fetches a table of contents from the external source behind agent type 7; requireOk rejects
     * non-2xx statuses before decoding.
     */
    public SgTocRoot getSogouToc(final String md, final ErrorExtra... extras) throws IOException {
        final String format = String.format("http://novel.mse.sogou.com/http_interface/getDirData.php?md=%s", new Object[] { md });
        try {
            final HttpRequest request = HttpRequest.get(format);
            this.requireOk(request, 7);
            return this.parseResponse(request, SgTocRoot.class, extras);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Publishes a post tied to a book; no block field is sent.
     */
    public PostPublish postBlockBook(String token, String bookId, String title, String content) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "book", bookId);
        mapOf.put("title", title);
        mapOf.put("content", content);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            PostPublish postPublish = parseResponse(request, PostPublish.class, new ErrorExtra[0]);
            return postPublish;
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Checks whether userId follows followeeId, sent directly; every exception becomes null.
     */
    public FollowResult hasFollowed(String userId, String followeeId) {
        String formatUrl = HttpRequestFactory.formatUrl("/user/%s/has/followed/%s", new Object[]{userId, followeeId}, new StringBuilder().append(ApiService.apiHost));
        try {
            HttpRequest request = HttpRequest.get(formatUrl);
            applyCommonHeaders(request);
            return parseResponse(request, FollowResult.class, new ErrorExtra[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Likes a short review by id.
     */
    public ShortCommentLike likeShortReview(String reviewId, String token) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/post/short-review/%s/like", new Object[]{reviewId}, new StringBuilder().append(ApiService.apiHost));
        HashMap mapOf = HttpRequestFactory.mapOf("token", token);
        try {
            HttpRequest request = HttpRequest.post(formatUrl);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, ShortCommentLike.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Publishes a post to the block given by the caller.
     */
    public PostPublish postBlock(String token, String title, String content, String block) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "title", title);
        mapOf.put("content", content);
        mapOf.put("block", block);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            PostPublish postPublish = parseResponse(request, PostPublish.class, new ErrorExtra[0]);
            return postPublish;
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Reads the post list behind postsListUrl; every exception is printed and returns null.
     */
    public TopicEntrty getTopicEntry() {
        String url = ApiService.postsListUrl;
        try {
            return parseResponse(prepareRequest(HttpRequest.get(url)), TopicEntrty.class, new ErrorExtra[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates a sign-in payment order for day and activityId on apiHost, with the channel fields.
     */
    public AliPayOrder signInAlipay(String day, String activityId, String token) throws IOException {
        String signInUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/charge/signIn/alipay");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "day", day);
        mapOf.put("activityId", activityId);
        putChannelParams(mapOf);
        try {
            HttpRequest request = HttpRequest.post(signInUrl);
            applyCommonHeaders(request);
            request.form(mapOf);

            AliPayOrder aliPayOrder = parseResponse(request, AliPayOrder.class, new ErrorExtra[0]);
            return aliPayOrder;
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Publishes a vote post tied to a book.
     */
    public PostPublish postVotes(String token, String book, String title, String content, String votes) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "book", book);
        mapOf.put("title", title);
        mapOf.put("content", content);
        mapOf.put("votes", votes);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            PostPublish postPublish = parseResponse(request, PostPublish.class, new ErrorExtra[0]);
            return postPublish;
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Deletes an answer with a DELETE carrying the token in the query. A wrapped HTTP failure
     * becomes null; a JsonException propagates.
     */
    public DeleteResult deleteAnswer(String token, String answerId) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/bookAid/answer/%s?token=%s", new Object[]{answerId, token}, HttpRequestFactory.startBuilder("https://community.books.example"));
        try {
            HttpRequest httpRequest = HttpRequest.delete(formatUrl);
            applyCommonHeaders(httpRequest);
            return parseResponse(httpRequest, DeleteResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches a post's best comments from the community host.
     */
    public HotCommentRoot getHotComments(String postId) throws IOException {
        String url = HttpRequestFactory.formatUrl("/forum/post/%s/comments?type=best", new Object[]{postId}, HttpRequestFactory.startBuilder("http://community.books.example"));
        try {
            return parseResponse(prepareRequest(HttpRequest.get(url)), HotCommentRoot.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Same sign-in order as signInAlipay but posted to the weixinpay path and decoded as
     * WXPayOrder.
     */
    public WXPayOrder signInWeixin(String day, String activityId, String token) throws IOException {
        String signInUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/charge/signIn/weixinpay");
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "day", day);
        mapOf.put("activityId", activityId);
        putChannelParams(mapOf);
        try {
            HttpRequest request = HttpRequest.post(signInUrl);
            applyCommonHeaders(request);
            request.form(mapOf);

            WXPayOrder wXPayOrder = parseResponse(request, WXPayOrder.class, new ErrorExtra[0]);
            return wXPayOrder;
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Posts a question on the community host; labels is sent as the tags field.
     */
    public PostQuestionResult postQuestion(String title, String desc, String labels, String token) throws IOException {
        String url = HttpRequestFactory.joinUrl("https://community.books.example", "/bookAid/question");
        HashMap mapOf = HttpRequestFactory.mapOf("title", title, "desc", desc);
        mapOf.put("tags", labels);
        mapOf.put("token", token);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            PostQuestionResult questionResult = parseResponse(request, PostQuestionResult.class, new ErrorExtra[0]);
            return questionResult;
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Asynchronous delete of a comment on an external partner host, sent as JSON. blogId must
     * parse as a long; otherwise NumberFormatException is caught and printed and the listener is
     * never called. type and typevalue are fixed to 1.
     */
    public void deleteBlogComment(final String userId, final String blogId, final ApiListener listener) {
        try {
            DeleteChapterCommentParams deleteChapterCommentParams = new DeleteChapterCommentParams();
            deleteChapterCommentParams.setUserid(userId);
            deleteChapterCommentParams.setBlogid(Long.parseLong(blogId));
            deleteChapterCommentParams.setType(1);
            deleteChapterCommentParams.setTypevalue(1);
            String commentChapterCommentParams = DeleteChapterCommentParams.initParams(deleteChapterCommentParams);
            HttpClient.getInstance().request(HttpRequestMethod.JSON, "https://lyapi.partner.example/blog/blogmanage?channel=appstore&apptype=1&appversion=3.8.0", commentChapterCommentParams, DeleteChapterCommentModel.class, new ResponseCallback() {
                @Override
                public void onFailure(HttpError error) {
                    if (listener != null) {
                        listener.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches hot keywords on the host from getCachedHost. Any exception is replaced by its cause
     * when one exists, which is why the method declares Throwable.
     */
    public HotKeywordResult getHotKeywords() throws Throwable {
        String formatUrl = HttpRequestFactory.formatUrl("/book/hot-word?appName=zhuishu&packageName=com.android.sys.ctsttxs", new Object[0], new StringBuilder().append(getCachedHost()));
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), HotKeywordResult.class, new ErrorExtra[0]);
        } catch (Exception e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

    /**
     * Pages a given user's tweets 30 at a time with last as the cursor when set; every exception
     * becomes null.
     */
    public TweetsResult getUserTweetsPaged(String userId, String last) {
        String formatUrl = HttpRequestFactory.formatUrl("/user/%s/twitter", new Object[]{userId}, new StringBuilder().append(ApiService.apiHost));
        HashMap mapOf = HttpRequestFactory.mapOf("pageSize", "30");
        if (last != null) {
            mapOf.put("last", last);
        }
        HttpRequest request = HttpRequest.get(formatUrl, mapOf, false);
        try {
            return parseResponse(prepareRequest(request), TweetsResult.class, new ErrorExtra[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Retweets by id; every exception becomes null.
     */
    public PostPublish retweet(String token, String tweetId) {
        String formatUrl = HttpRequestFactory.formatUrl("/user/twitter/retweet/%s", new Object[]{tweetId}, new StringBuilder().append(ApiService.apiHost));
        HashMap mapOf = HttpRequestFactory.mapOf("token", token);
        try {
            HttpRequest request = HttpRequest.post(formatUrl);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, PostPublish.class, new ErrorExtra[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes a comment on the community host through prepareRequest; a wrapped HTTP failure
     * becomes null.
     */
    public DeleteResult deleteComment(String token, String commentId) throws IOException {
        try {
            HttpRequest request = HttpRequest.delete("https://community.books.example" + String.format("/bookAid/comment/%s?token=%s", new Object[]{commentId, token}));
            return parseResponse(prepareRequest(request), DeleteResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches important notifications; startTime is added only when CacheUtils.isEmpty says it is
     * set.
     */
    public NotificationRoot getImportantNotifications(String token, String startTime) throws IOException {
        String path;
        if (CacheUtils.isEmpty(startTime)) {
            path = String.format("/user/notification/important?token=%s", new Object[]{token});
        } else {
            path = String.format("/user/notification/important?token=%s&startTime=%s", new Object[]{token, startTime});
        }
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, path);
        try {
            return parseResponse(prepareRequest(HttpRequest.get(url)), NotificationRoot.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Fetches public info for userId; every exception becomes null.
     */
    public UserInfoResult getUserInfoById(String userId) {
        String formatUrl = HttpRequestFactory.formatUrl("/user/info/%s", new Object[]{userId}, new StringBuilder().append(ApiService.apiHost));
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), UserInfoResult.class, new ErrorExtra[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Marks important notifications as read via postRoot, so failures return null.
     */
    public Root setNotificationReadImportant(String token) {
        return postRoot("/user/notification/read-important", HttpRequestFactory.mapOf("token", token));
    }

    /**
     * Sends DELETE to the register-info path with the token joined onto the query; every exception
     * becomes null.
     */
    public ClearResult getRegisterInfo(String token) throws IOException {
        String url = HttpRequestFactory.joinUrlWithParam(new StringBuilder(), ApiService.apiHost, "/user/registe-info?token=", token);
        try {
            return parseResponse(prepareRequest(HttpRequest.delete(url)), ClearResult.class, new ErrorExtra[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fetches game adverts for the fixed version list; every exception becomes null.
     */
    public IntroGameResult getGameAdverts() throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/gameAdverts?version=1,2,3,4");
        try {
            return parseResponse(prepareRequest(HttpRequest.get(url)), IntroGameResult.class, new ErrorExtra[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fetches the splash list for android, version 2.
     */
    public SplashRoot getSplashes() throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/splashes/android?version=2");
        try {
            return parseResponse(prepareRequest(HttpRequest.get(url)), SplashRoot.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Marks unimportant notifications as read via postRoot.
     */
    public Root setNotificationReadUnimportant(String token) {
        return postRoot("/user/notification/read-unimportant", HttpRequestFactory.mapOf("token", token));
    }

    /**
     * Sends DELETE with token and books in the query and decodes SyncUploadResult; a wrapped HTTP
     * failure becomes null.
     */
    public SyncUploadResult getFeedingBooks(String token, String books) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/v3/user/feedingBooks?token=%s&books=%s", new Object[]{token, books}, new StringBuilder().append(ApiService.apiHost));
        try {
            return parseResponse(prepareRequest(HttpRequest.delete(formatUrl)), SyncUploadResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches a chapter from the external source behind agent type 8. 5xx returns emptyChapterRoot
     * and other failing codes are decoded anyway. Paragraph tags become line breaks, e.g.
     * "<p>A</p><p>B</p>" becomes "A\nB\n", before TextDecoder runs. The link comes from the
     * reply's src field, and missing content returns null.
     */
    public ChapterRoot getLeidianChapter(final String bookId, final int index, final String tk, final ErrorExtra... extras) throws IOException {
        final String format = String.format("http://m.leidian.com/index.php?c=ebook&a=chapterData&fmt=json&bid=%s&idx=%d&tk=%s", new Object[] { bookId, index, tk });
        ChapterRoot chapterRoot = null;
        try {
            final HttpRequest request = this.applyUserAgent(HttpRequest.get(format), 8);
            final boolean ok = request.ok();
            final int code = request.code();
            if (!ok) {
                this.reportErrorDetail(request, "2", "2", "\u7ae0\u8282\u83b7\u53d6\u9519\u8bef", extras);
                if (code >= 500) {
                    return this.emptyChapterRoot();
                }
            }
            final LdChapterRoot ldChapterRoot = this.parseResponse(request, LdChapterRoot.class, new ErrorExtra[0]);
            if (ldChapterRoot.getContent() != null) {
                chapterRoot = new ChapterRoot();
                final String content = ldChapterRoot.getContent();
                String replaceAll = null;
                if (content != null) {
                    replaceAll = content.replaceAll("<p>", "").replaceAll("</p>", "\n");
                }
                final String decode = TextDecoder.decode(replaceAll);
                final Chapter chapter = new Chapter();
                chapter.setLink(ldChapterRoot.getSrc());
                chapter.setBody(decode);
                chapterRoot.setChapter(chapter);
            }
            return chapterRoot;
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
        catch (SecurityException ex) {
            throw ex;
        }
    }

    /**
     * Fetches a chapter from the external source behind agent type 6; 5xx returns
     * emptyChapterRoot. The raw body goes to SsChapterJson instead of Gson, so parseResponse's
     * checks and reports do not apply.
     */
    public ChapterRoot getQQChapter(final String resourceId, final int serialId, final ErrorExtra... extras) throws IOException {
        final String format = String.format("http://bookshelf.html5.qq.com/ajax?m=show_bookdetail&resourceid=%s&serialid=%d", new Object[] { resourceId, serialId });
        try {
            final HttpRequest request = this.applyUserAgent(HttpRequest.get(format), 6);
            final boolean ok = request.ok();
            final int code = request.code();
            if (!ok) {
                this.reportErrorDetail(request, "2", "2", "\u7ae0\u8282\u83b7\u53d6\u9519\u8bef", extras);
                if (code >= 500) {
                    return this.emptyChapterRoot();
                }
            }
            return SsChapterJson.getChapterRoot(request.body());
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
        catch (SecurityException ex) {
            throw ex;
        }
    }

    /**
     * Sends an install statistic with platform android and the device id; every exception becomes
     * null.
     */
    public ResultServer postInstallStat(String recommended, String op) {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/statistics/install");
        HashMap mapOf = HttpRequestFactory.mapOf("platform", "android");
        mapOf.put("device-id_cipher", AppUtils.getDeviceId());
        mapOf.put("recommended", recommended);
        mapOf.put("op", op);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, ResultServer.class, new ErrorExtra[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends DELETE with token and books in the query; the URL contains "user/bookshelf", so the
     * alternative app name is sent.
     */
    public SyncUploadResult getBookshelf(String token, String books) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/v3/user/bookshelf?token=%s&books=%s", new Object[]{token, books}, new StringBuilder().append(ApiService.apiHost));
        try {
            return parseResponse(prepareRequest(HttpRequest.delete(formatUrl)), SyncUploadResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the raw body for the first chapter of a book, after requireOk has rejected non-2xx
     * statuses.
     */
    public String getLeidianRaw(final String bookId) throws IOException {
        final String format = String.format("http://m.leidian.com/index.php?c=ebook&a=chapterData&bid=%s&idx=0", new Object[] { bookId });
        try {
            final HttpRequest request = HttpRequest.get(format);
            this.requireOk(request, 8);
            return request.body();
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Fetches up to 200 table-of-contents entries from start in ascending order, after requireOk
     * checks the status.
     */
    public SsTocRoot getQQTocList(final int start, final int serialNum, final String resourceId, final ErrorExtra... extras) throws IOException {
        final String format = String.format("http://bookshelf.html5.qq.com/ajax?start=%d&serialnum=%d&sort=asc&resourceid=%s&m=list_charpter&count=200", new Object[] { start, serialNum, resourceId });
        try {
            final HttpRequest request = HttpRequest.get(format);
            this.requireOk(request, 6);
            return this.parseResponse(request, SsTocRoot.class, extras);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Posts a comment with replyTo and type, for replies to another comment; the four-argument
     * overload omits replyTo.
     */
    public PostCommentResult postComment(String id, String token, String content, String replyId, String replyType) throws IOException {
        String url = HttpRequestFactory.formatUrl("/post/%s/comment", new Object[]{id}, new StringBuilder().append(ApiService.apiHost));
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "content", content);
        mapOf.put("replyTo", replyId);
        mapOf.put("type", replyType);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, PostCommentResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Deletes a charge order on currentHost; every exception becomes null.
     */
    public DeleteResult deleteChargeOrder(String orderId, String token) {
        String formatUrl = HttpRequestFactory.formatUrl("/charge/order/%s?token=%s", new Object[]{orderId, token}, new StringBuilder().append(currentHost));
        try {
            return parseResponse(prepareRequest(HttpRequest.delete(formatUrl)), DeleteResult.class, new ErrorExtra[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fetches the whole table of contents (total=100000) from the external source behind agent
     * type 8, after requireOk checks the status.
     */
    public LdTocRoot getLeidianToc(final String bookId, final ErrorExtra... extras) throws IOException {
        final String format = String.format("http://m.leidian.com/ebook/detail/index.php?c=ebook&a=chapterlist&bid=%s&total=100000", new Object[] { bookId });
        try {
            final HttpRequest request = HttpRequest.get(format);
            this.requireOk(request, 8);
            return this.parseResponse(request, LdTocRoot.class, extras);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Reads the chapter count from the raw catalogue body via SsChapterJson, after requireOk
     * checks the status.
     */
    public int getQQTocCount(final String resourceId) throws IOException {
        final String format = String.format("http://bookshelf.html5.qq.com/ajax?m=show_bookcatalog&resourceid=%s", new Object[] { resourceId });
        try {
            final HttpRequest request = HttpRequest.get(format);
            this.requireOk(request, 6);
            return SsChapterJson.getTocCount(request.body());
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Reports a tweet with reason; every exception falls through to null.
     */
    public PostPublish reportTweet(String token, String tweetId, String reason) {
        StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        String formatUrl = HttpRequestFactory.formatUrl("/user/twitter/%s/report", new Object[]{tweetId}, sb);
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "reason", reason);
        try {
            HttpRequest request = HttpRequest.post(formatUrl);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, PostPublish.class, new ErrorExtra[0]);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Deletes a post, with postId, token and book formatted into the query. A wrapped HTTP failure
     * becomes null; a JsonException propagates.
     */
    public Root deletePost(String token, String postId, String book) throws IOException {
        String format = String.format(HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/posts/%s?token=%s&book=%s"), new Object[]{postId, token, book});
        try {
            return parseResponse(prepareRequest(HttpRequest.delete(format)), Root.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports a post with only reason in the form; no token is sent.
     */
    public ResultStatus reportPost(String id, String reason) throws IOException {
        String url = HttpRequestFactory.formatUrl("/post/%s/report", new Object[]{id}, new StringBuilder().append(ApiService.apiHost));
        HashMap mapOf = HttpRequestFactory.mapOf("reason", reason);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Deletes the user's own post via a DELETE through prepareRequest.
     */
    public DeleteResult deletePostByUser(String token, String postId) throws IOException {
        try {
            return parseResponse(prepareRequest(HttpRequest.delete(ApiService.apiHost + String.format("/posts/%s/delete?token=%s", new Object[]{postId, token}))), DeleteResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches question suggestions for the URL-encoded term, sent directly.
     */
    public SuggestAddQuestion getSuggestQuestions(String term) throws IOException {
        String encodeUrl = AppUtils.encodeUrl(term);
        String formatUrl = HttpRequestFactory.formatUrl("/bookAid/question/suggest?term=%s", new Object[]{encodeUrl}, HttpRequestFactory.startBuilder("http://community.books.example"));
        try {
            HttpRequest request = HttpRequest.get(formatUrl);
            applyCommonHeaders(request);
            return parseResponse(request, SuggestAddQuestion.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Reports a comment on a post with only reason in the form.
     */
    public ResultStatus reportPostComment(String postId, String commentId, String reason) throws IOException {
        String url = HttpRequestFactory.formatUrl("/post/%s/comment/%s/report", new Object[]{postId, commentId}, new StringBuilder().append(ApiService.apiHost));
        HashMap mapOf = HttpRequestFactory.mapOf("reason", reason);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            throw e.getCause();
        }
    }

    /**
     * Deletes a post comment via a DELETE through prepareRequest; a wrapped HTTP failure becomes
     * null.
     */
    public DeleteResult deletePostComment(String token, String postId, String commentId) throws IOException {
        try {
            return parseResponse(prepareRequest(HttpRequest.delete(ApiService.apiHost + String.format("/posts/%s/comment/%s/delete?token=%s", new Object[]{postId, commentId, token}))), DeleteResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pages a list from an external host through prepareRequest, so the common headers also go to
     * that host.
     */
    public MemeDataRoot getMemeData(final int page, final int size) throws IOException {
        final String format = String.format("http://api.memeyule.com/union/star_json?from=moli&page=%d&size=%d&sort=1", new Object[] { page, size });
        try {
            return this.parseResponse(this.prepareRequest(HttpRequest.get(format)), MemeDataRoot.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Picks one of three TOC endpoints: aggregated or forced uses /atoc/ when the support_city
     * preference is set and /ctoc/ otherwise, both on apiHost; other requests use /dtoc/ on the
     * distribute host, with the token when logged in. updateTime above 0 appends
     * "&platform=android&t=" and the value, e.g. 42 gives "...&t=42". The decoded Toc goes to
     * ChapterHostRouter.cacheToc before it is returned.
     */
    public Toc getToc(final String bookId, final boolean aggregated, final boolean forceAggregated, final long updateTime, final ErrorExtra... extras) throws IOException {
        final boolean supportCity = PreferenceUtils.getBoolean(AppContext.getInstance().getContext().getApplicationContext(), "support_city", false);
        String url;
        if (aggregated || forceAggregated) {
            if (supportCity) {
                final StringBuilder sb = new StringBuilder();
                sb.append(ApiService.apiHost);
                url = HttpRequestFactory.formatUrl("/atoc/%s?view=chapters&platform=android", new Object[] { bookId }, sb);
            }
            else {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(ApiService.apiHost);
                url = HttpRequestFactory.formatUrl("/ctoc/%s?view=chapters&platform=android", new Object[] { bookId }, sb2);
            }
        }
        else if (AppUtils.isLoggedIn()) {
            url = DistributeBookRelativeHostManager.getHost() + String.format("/dtoc/%s?view=chapters&platform=android", bookId) + "&token=" + AppUtils.getToken();
        }
        else {
            final StringBuilder sb3 = new StringBuilder();
            sb3.append(DistributeBookRelativeHostManager.getHost());
            url = HttpRequestFactory.formatUrl("/dtoc/%s?view=chapters&platform=android", new Object[] { bookId }, sb3);
        }
        try {
            // Zero or a negative time leaves the URL without t; the appended platform is a second
            // copy of the one already in the query.
            if (updateTime > 0L) {
                url = url + "&platform=android&t=" + updateTime;
            }
            ErrorLogParam.setUrl(url);
            final Toc toc = this.parseResponse(this.prepareRequest(HttpRequest.get(url)), Toc.class, extras);
            // Runs only after a successful decode, since parseResponse throws on a null or
            // malformed reply.
            ChapterHostRouter.getInstance().cacheToc(toc);
            return toc;
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Reports a question with reason in the form and the token in the query.
     */
    public PostQuestionResult reportQuestion(String questionId, String reason, String token) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/bookAid/question/%s/report?token=%s", new Object[]{questionId, token}, HttpRequestFactory.startBuilder("https://community.books.example"));
        HashMap mapOf = HttpRequestFactory.mapOf("reason", reason);
        try {
            HttpRequest request = HttpRequest.post(formatUrl);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, PostQuestionResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Deletes the user's question with a DELETE sent directly; a wrapped HTTP failure becomes
     * null.
     */
    public DeleteResult deleteQuestion(String token, String questionId) throws IOException {
        try {
            HttpRequest request = HttpRequest.delete("https://community.books.example" + String.format("/bookAid/question/%s?token=%s", new Object[]{questionId, token}));
            applyCommonHeaders(request);
            return parseResponse(request, DeleteResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches menu adverts as a top-level JSON array through parseList instead of parseResponse.
     */
    public List<MenuAd> getMenuAds() throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/recommend-app/android/piority");
        try {
            return parseList(prepareRequest(HttpRequest.get(url)), MenuAd.class, new ErrorInfo[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Lists the aggregation sources for a book with v=5 fixed.
     */
    public TocSourceRoot getTocSources(String bookId) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/aggregation-source/by-book?book=%s&v=5", new Object[]{bookId}, new StringBuilder().append(ApiService.apiHost));
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), TocSourceRoot.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Marks a review as helpful or not, sending isHelpful as the is_helpful form field.
     */
    public ResultStatus markReviewHelpful(final String token, final String reviewId, final String isHelpful) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/post/review/%s/helpful", new Object[] { reviewId }, sb);
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "is_helpful", isHelpful);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            throw ex.getCause();
        }
    }

    /**
     * Sends the DELETE straight to parseResponse, so no common headers, routing or failover apply.
     * A wrapped HTTP failure is logged with its message and returns null.
     */
    public DeleteResult deleteShortReview(String token, String bookId) throws IOException {
        try {
            return parseResponse(HttpRequest.delete(ApiService.apiHost + String.format("/post/short-review?token=%s&book=%s", new Object[]{token, bookId, token})), DeleteResult.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            String tag = "ApiService";
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE_SHORT_REVIEW");
            sb.append(e.getMessage().toString());
            Log.e(tag, sb.toString());
            return null;
        }
    }

    /**
     * Fetches a fixed list from an external partner host through prepareRequest.
     */
    public MhdListRoot getMhdList() throws IOException {
        try {
            return parseResponse(prepareRequest(HttpRequest.get("http://mhjk.partner.example/comic/bigbooklist")), MhdListRoot.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Fetches overall post counts from apiHost.
     */
    public TopicSummary getTopicSummary() throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post/post-count");
        try {
            return parseResponse(prepareRequest(HttpRequest.get(url)), TopicSummary.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Rates a book without text: the same endpoint as postShortReview, with empty content and
     * from=score.
     */
    public PostShort postScoreShortReview(final String token, final String book, final String rating) throws IOException {
        final String joinUrl = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/post/short-review");
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "book", book);
        mapOf.put("rating", rating);
        mapOf.put("content", "");
        mapOf.put("from", "score");
        try {
            final HttpRequest request = HttpRequest.post(joinUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, PostShort.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            throw ex.getCause();
        }
    }

    /**
     * Removes a book list from the user's collection.
     */
    public ResultStatus removeCollectedBookList(String token, String bookList) throws IOException {
        String url = HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/user/collected-book-list/remove");
        try {
            HttpRequest request = HttpRequest.post(url);
            HashMap hashMap = new HashMap();
            hashMap.put("token", token);
            hashMap.put("bookList", bookList);
            applyCommonHeaders(request);
            request.form(hashMap);
            return parseResponse(request, ResultStatus.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Picks the mixed TOC endpoint: aggregated or forced uses /mix-atoc/ with support_city and
     * /mix-ctoc/ without, other requests use /mix-btoc/. Unlike getToc, every case stays on
     * apiHost and no token or time is added; the btoc path also makes applyCommonHeaders send
     * x-ll.
     */
    public MixTocRoot getMixToc(final String bookId, final boolean aggregated, final boolean forceAggregated, final ErrorExtra... extras) throws IOException {
        final boolean supportCity = PreferenceUtils.getBoolean(AppContext.getInstance().getContext().getApplicationContext(), "support_city", false);
        String format;
        if (aggregated || forceAggregated) {
            String.format("/mix-atoc/%s", bookId);
            if (supportCity) {
                final StringBuilder sb = new StringBuilder();
                sb.append(ApiService.apiHost);
                format = HttpRequestFactory.formatUrl("/mix-atoc/%s", new Object[] { bookId }, sb);
            }
            else {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(ApiService.apiHost);
                format = HttpRequestFactory.formatUrl("/mix-ctoc/%s", new Object[] { bookId }, sb2);
            }
        }
        else {
            final StringBuilder sb3 = new StringBuilder();
            sb3.append(ApiService.apiHost);
            format = HttpRequestFactory.formatUrl("/mix-btoc/%s", new Object[] { bookId }, sb3);
        }
        try {
            ErrorLogParam.setUrl(format);
            return this.parseResponse(this.prepareRequest(HttpRequest.get(format)), MixTocRoot.class, extras);
        }
        catch (HttpRequest.HttpRequestException ex) {
            throw ex.getCause();
        }
    }

    /**
     * Fetches post counts for several books given as one books string.
     */
    public TopicCount getTopicCount(String bookIds) throws IOException {
        String formatUrl = HttpRequestFactory.formatUrl("/post/total-count?books=%s", new Object[]{bookIds}, new StringBuilder().append(ApiService.apiHost));
        try {
            return parseResponse(prepareRequest(HttpRequest.get(formatUrl)), TopicCount.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Posts a comment of the given type without a replyTo field.
     */
    public PostCommentResult postComment(final String postId, final String token, final String content, final String type) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/post/%s/comment", new Object[] { postId }, sb);
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "content", content);
        mapOf.put("type", type);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, PostCommentResult.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            throw ex.getCause();
        }
    }

    /**
     * Marks a post distillate: postId and bookId go into the URL, state and token into the form. A
     * wrapped HTTP failure becomes null.
     */
    public Root setPostState(String token, String postId, String bookId) throws IOException {
        String format = String.format(HttpRequestFactory.joinUrl(new StringBuilder(), ApiService.apiHost, "/posts/%s/set-state?book=%s"), new Object[]{postId, bookId});
        HashMap mapOf = HttpRequestFactory.mapOf("state", "distillate", "token", token);
        try {
            HttpRequest request = HttpRequest.post(format);
            applyCommonHeaders(request);
            request.form(mapOf);
            return parseResponse(request, Root.class, new ErrorExtra[0]);
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates a monthly rdo payment order with token, userId, price, phoneNum, ptype and the
     * channel fields all in the form.
     */
    public RdoPayOrder getRdoMonthlyPayOrder(String token, String userId, int price, String phoneNum) throws IOException {
        String url = HttpRequestFactory.formatUrl("/charge/monthly/rdopay", new Object[]{userId, token}, new StringBuilder().append(ApiService.apiHost));
        HashMap mapOf = HttpRequestFactory.mapOf("token", token, "userId", userId);
        mapOf.put("price", String.valueOf(price));
        mapOf.put("phoneNum", phoneNum);
        mapOf.put("ptype", "rdoMonthlypay");
        putChannelParams(mapOf);
        try {
            HttpRequest request = HttpRequest.post(url);
            applyCommonHeaders(request);
            request.form(mapOf);
            RdoPayOrder rdoPayOrder = parseResponse(request, RdoPayOrder.class, new ErrorExtra[0]);
            return rdoPayOrder;
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Pages a tweet's comments; last is sent as a query cursor only when non-null. Every exception
     * becomes null.
     */
    public PostDetailComment getTweetComments(String tweetId, String last) {
        HttpRequest httpRequest;
        String formatUrl = HttpRequestFactory.formatUrl("/user/twitter/%s/comments", new Object[]{tweetId}, new StringBuilder().append(ApiService.apiHost));
        if (last != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("last", last);
            httpRequest = HttpRequest.get(formatUrl, hashMap, false);
        } else {
            httpRequest = HttpRequest.get(formatUrl);
        }
        try {
            return parseResponse(prepareRequest(httpRequest), PostDetailComment.class, new ErrorExtra[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Votes on a post, sending vote as the form field n.
     */
    public VoteResult votePost(final String postId, final String token, final String vote) throws IOException {
        final StringBuilder sb = new StringBuilder();
        sb.append(ApiService.apiHost);
        final String formatUrl = HttpRequestFactory.formatUrl("/post/%s/vote", new Object[] { postId }, sb);
        final HashMap mapOf = HttpRequestFactory.mapOf("token", token, "n", vote);
        try {
            final HttpRequest request = HttpRequest.post(formatUrl);
            this.applyCommonHeaders(request);
            request.form(mapOf);
            return this.parseResponse(request, VoteResult.class, new ErrorExtra[0]);
        }
        catch (HttpRequest.HttpRequestException ex) {
            ex.printStackTrace();
            throw ex.getCause();
        }
    }

    /**
     * IOException subtype, so JSON failures pass through the IOException throws clauses and catch
     * blocks of the methods above while the Gson exception stays reachable as the cause.
     */
    private static class JsonException extends IOException
    {
        private static final long serialVersionUID = -8247637549733902252L;

        public JsonException(final JsonParseException cause) {
            super(cause.getMessage());
            // IOException(String) alone would drop the Gson exception, so the cause is attached
            // here; initCause may only be called once, and this is that call.
            this.initCause(cause);
        }
    }
}
