/*
 * Holds per-search-session state that decides whether to show a recommendation popup after the
 * user looks at search results without acting on them. getItemAnimator draws a random popup style
 * from the scene config and returns a matching RecyclerView animator. preLoadSceneRecommendBooks
 * fetches up to 20 recommended books for a book id into a small in-memory cache. The click flag,
 * the largest scroll distance and a five-second dwell timer record user behaviour.
 * triggerSceneRecommendBooks hands cached books to the callback only when the config limits allow
 * it and that behaviour qualifies.
 */
package com.android.zhuishushenqi.module.scenepopup.scene.searchclick;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.sollalix.zhuishushenqi.util.Logger;

import cn.jzvd.Utils;

import com.android.zhuishushenqi.scenepopup.ScenePopupManager;
import com.android.zhuishushenqi.module.localbook.shelf.CommonUtils;
import com.sollalix.zhuishushenqi.api.ApiService;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.scene.SceneRecommendBook;
import com.sollalix.zhuishushenqi.model.scene.SceneRecommendBookResult;
import com.sollalix.zhuishushenqi.model.scenepopup.ScenePopupConfig;
import com.sollalix.zhuishushenqi.ui.dialog.login.NotifyLoginDialog;
import com.sollalix.zhuishushenqi.ui.search.newsearch.animator.SceneItemAnimator;
import com.sollalix.zhuishushenqi.ui.search.newsearch.animator.StyleOneSceneItemAnimator;
import com.sollalix.zhuishushenqi.util.AppUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SearchItemClickNoTransformManager {

    /**
     * Created lazily by getInstance and cleared by resetInstance, after which a fresh instance
     * starts with an empty cache and zeroed fields.
     */
    private static SearchItemClickNoTransformManager sInstance;

    /**
     * Maps a book id to its fetched recommendations. Only successful non-empty results are stored,
     * and the whole map is cleared once it holds six keys.
     */
    private Map<String, List<SceneRecommendBook>> mRecommendBooksCache = new HashMap<>(8);
    // 检测 SEARCHLIST_CLICK_NO_CONVERSION 场景下触发的条件
    private boolean mHasClickItem;
    /**
     * Set by the timer five seconds after startOverLimitTimer; cleared when the timer restarts and
     * by reset.
     */
    private boolean mHasStayOverLimitTime;
    /**
     * Largest value passed to updateMaxScrolledDistance since the last reset; compared with the
     * login dialog's scroll threshold.
     */
    private int mMaxScrolledDistance;
    /**
     * At most one dwell timer is live: starting a new one or calling cancelTimer disposes the
     * previous one.
     */
    private DisposableSubscriber<Long> mTimerSubscriber;

    /**
     * Last style drawn by getItemAnimator; stays null until that method runs with a non-null
     * config.
     */
    private String mPopupStyle;

    // 单次打开搜索入口后，弹窗展示次数
    public int mSingleDisplayNumbers;

    private SearchItemClickNoTransformManager() {
    }

    public static void resetInstance() {
        if (sInstance != null) {
            sInstance = null;
        }
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static SearchItemClickNoTransformManager getInstance() {
        if (sInstance == null) {
            synchronized (SearchItemClickNoTransformManager.class) {
                if (sInstance == null) {
                    sInstance = new SearchItemClickNoTransformManager();
                }
            }
        }
        return sInstance;
    }

    public void cancelTimer() {
        if (mTimerSubscriber != null) {
            mTimerSubscriber.dispose();
        }
    }

    /**
     * Falls back in steps. No config gives the default animator, a null style gives
     * SceneItemAnimator, and "style1" gives StyleOneSceneItemAnimator, while "style2" and any
     * unknown string also get SceneItemAnimator. Each call draws a new random style and overwrites
     * mPopupStyle.
     */
    public RecyclerView.ItemAnimator getItemAnimator() {

        ScenePopupConfig scenePopupConfig = getScenePopupConfig();

        if (null == scenePopupConfig) {
            return new DefaultItemAnimator();
        }

        mPopupStyle = scenePopupConfig.getRandomPopupStyle();

        if (null == mPopupStyle) {
            return new SceneItemAnimator();
        }

        switch (mPopupStyle) {
            case "style1":
                return new StyleOneSceneItemAnimator();
            case "style2":
            default:
                return new SceneItemAnimator();
        }


    }

    public ScenePopupConfig getScenePopupConfig() {
        return ScenePopupManager.getInstance().getSceneConfig("searchListClickNoConversion");
    }

    public String getPopupStyle() {
        return mPopupStyle;
    }

    public boolean matchScenePopupCondition(ScenePopupConfig scenePopupConfig) {

        if (null == scenePopupConfig) {
            Logger.debug(SearchItemClickNoTransformManager.class.getSimpleName(), "matchServerScenePopupCondition scenePopupConfig null");
            return false;
        }

        // A single limit of -1 means there is no per-session cap. Otherwise, with a limit of 2,
        // the popup is refused once mSingleDisplayNumbers reaches 2.
        if (scenePopupConfig.getSingleNumbers() != -1 && mSingleDisplayNumbers >= scenePopupConfig.getSingleNumbers()) {
            Logger.debug(SearchItemClickNoTransformManager.class.getSimpleName(), "matchServerScenePopupCondition mSingleDisplayNumbers false, mSingleDisplayNumbers=" + mSingleDisplayNumbers + ", singleNum=" + scenePopupConfig.getSingleNumbers());

            return false;
        }

        // The daily limit is checked only before the first display in a session. Once
        // mSingleDisplayNumbers is above zero, only the per-session cap above applies.
        return mSingleDisplayNumbers == 0 ? CommonUtils.matchDailyDisplayLimit(scenePopupConfig.getNumbers(), "scene_type_search_item_click_no_transform_last_show_time_stamp", "searchNoCoversion_totle_numbers") : true;
    }

    /**
     * Returns early when the config rules out a popup or the book is already cached, so a cached
     * book is not fetched again.
     */
    public void preLoadSceneRecommendBooks(final String bookId) {

        if (!matchScenePopupCondition(getScenePopupConfig())) {
            Logger.debug(SearchItemClickNoTransformManager.class.getSimpleName(), "preLoadSceneRecommendBooks matchServerScenePopupCondition false");
            return;
        }

        // 从缓存中获取
        if (mRecommendBooksCache.get(bookId) != null) {
            Logger.debug(SearchItemClickNoTransformManager.class.getSimpleName(), "preLoadSceneRecommendBooks cache not null");
            return;
        }

        // The cache is dropped whole rather than evicting one entry. With six books cached, a
        // request for a seventh starts a fresh map.
        if (mRecommendBooksCache.keySet().size() >= 6) {
            mRecommendBooksCache.clear();
        }
        ResponseCallback<SceneRecommendBookResult> callback = new ResponseCallback<SceneRecommendBookResult>() {

            @Override
            public void onSuccess(SceneRecommendBookResult data) {
                // Failures and empty or not-ok results leave the cache untouched, so
                // triggerSceneRecommendBooks later finds nothing for that book and does not call
                // back.
                if (null != data && data.isOk() && !Utils.isEmpty(data.getBooks())) {
                    mRecommendBooksCache.put(bookId, data.getBooks());
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        };

        HttpRequestBody.HttpUiThread thread = HttpRequestBody.HttpUiThread.MAINTHREAD;
        // The book id goes into the path as given, so id abc gives the host followed by
        // /book/abc/recommend.
        String url = ApiService.getCurrentHost() + String.format("/book/%s/recommend", bookId);
        Map<String, String> params = new HashMap<>(8);
        params.put("packageName", "com.android.sys.ctsttxs");
        params.put("hasRank", String.valueOf(false));
        params.put("allowFree", String.valueOf(false));
        params.put("size", String.valueOf(20));
        // The token is added only for a logged-in user; otherwise the request is sent without it.
        if (AppUtils.isLoggedIn()) {
            params.put("token", AppUtils.getToken());
        }
        HttpRequestBody.RequestBuilder builder = new HttpRequestBody.RequestBuilder();
        builder.setMethod(HttpRequestMethod.GET);
        builder.setUrl(url);
        builder.setParams(params);
        builder.setCallback(callback);
        builder.setResponseClass(SceneRecommendBookResult.class);
        builder.setUiThread(thread);
        HttpRequestBody request = builder.build();
        HttpClient.getInstance().execute(request);
    }

    /**
     * 重置所有记录参数
     */
    public void reset() {
        // Only the behaviour fields are cleared. The cache, mSingleDisplayNumbers, mPopupStyle and
        // any running timer are left as they are.
        mHasClickItem = false;
        mMaxScrolledDistance = 0;
        mHasStayOverLimitTime = false;
    }

    public void setHasClickItem(boolean hasClickItem) {
        Logger.debug(SearchItemClickNoTransformManager.class.getSimpleName(), "SearchItemClickNoTransformManager");
        this.mHasClickItem = hasClickItem;
    }

    public void updateMaxScrolledDistance(int currentDistance) {
        mMaxScrolledDistance = Math.max(mMaxScrolledDistance, currentDistance);
    }

    public void startOverLimitTimer() {
        if (mTimerSubscriber != null) {
            mTimerSubscriber.dispose();
        }

        // Clearing the flag on every start means a restart requires another full five seconds
        // before the popup can qualify.
        mHasStayOverLimitTime = false;
        mTimerSubscriber = new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                mHasStayOverLimitTime = true;
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        };
        // Emits once after five seconds on the main thread. Disposing the subscriber earlier,
        // through cancelTimer or a new start, keeps the flag from being set.
        Flowable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mTimerSubscriber);
    }

    /**
     * 检测场景弹窗触发条件，满足时回调已缓存的推荐书籍
     */
    public void triggerSceneRecommendBooks(String bookId, ResponseCallback<List<SceneRecommendBook>> sceneCallback) {

        // The same config gate as in preloading is applied again here, because the display counts
        // may have changed since the books were fetched.
        if (!matchScenePopupCondition(getScenePopupConfig())) {
            Logger.debug(SearchItemClickNoTransformManager.class.getSimpleName(), "triggerSearchItemClickNoTransformScene matchServerScenePopupCondition false");
            return;
        }

        Logger.debug(SearchItemClickNoTransformManager.class.getSimpleName(),
                "matchScenePopupCondition mHasClickItem=" + mHasClickItem
                        + ", mHasStayOverLimitTime=" + mHasStayOverLimitTime
                        + ", mMaxScrolledDistance=" + mMaxScrolledDistance);

        // 条件限制规则
        boolean enable = !mHasClickItem
                && mHasStayOverLimitTime
                && mMaxScrolledDistance > NotifyLoginDialog.getScrollThreshold();

        // All three checks must hold: no result was clicked, the timer fired, and the scroll
        // strictly exceeded the threshold. A scroll exactly equal to the threshold fails.
        if (!enable) {
            Logger.debug(SearchItemClickNoTransformManager.class.getSimpleName(), "triggerSearchItemClickNoTransformScene matchScenePopupCondition false");
            return;
        }

        // Only books preloaded for the same id are used, and nothing is fetched here.
        List<SceneRecommendBook> sceneRecommendBooks = mRecommendBooksCache.get(bookId);

        if (Utils.isEmpty(sceneRecommendBooks)) {
            Logger.debug(SearchItemClickNoTransformManager.class.getSimpleName(), "triggerSearchItemClickNoTransformScene sceneRecommendBooks null");
            return;
        }

        // The callback runs synchronously on the caller's thread. This class does not increment
        // mSingleDisplayNumbers.
        sceneCallback.onSuccess(sceneRecommendBooks);
    }
}
