/*
 * Loads and shows the bookshelf's top recommendation, and resets the bookshelf's reward-video
 * button. loadRecommend either requests a recommendation from the API (when forced, or when this
 * singleton holds none) or reuses the held one. Both paths end in showRecommend, which picks image
 * or book display by the recommendation's style. The fetched recommendation lives in the shared
 * recommendActivity field, so a later call without forceRefresh redisplays it with no request.
 * resetVideoButton stops the view's countdown and requests the video config only when the stored
 * click key does not match today's date key.
 */
package com.android.zhuishushenqi.module.booksshelf.bookcache;

import android.text.TextUtils;
import android.view.View;

import com.android.base.api.BaseApi;
import com.android.zhuishushenqi.api.ApiManager;
import com.android.zhuishushenqi.api.CoinApiManager;
import com.android.zhuishushenqi.base.BaseManager;
import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.httpcore.api.coin.GoldCoinApis;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.module.booksshelf.sign.BookShelfTabView;
import com.android.zhuishushenqi.module.booksshelf.sign.RecommendBeanMapper;
import com.android.zhuishushenqi.core.http.ApiCallback;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.sollalix.zhuishushenqi.channel.ChannelInfo;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.BookShelfTopRecommendBookResponse;
import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendBean;
import com.sollalix.zhuishushenqi.util.AppUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import app.session.SessionPrefs;
import com.sollalix.zhuishushenqi.util.tools.ReaderTools;

public class RecommendManager extends BaseManager {
    /**
     * Double-checked lazy singleton; volatile lets threads that skip the lock see a fully built
     * instance.
     */
    private static volatile RecommendManager instance;
    /**
     * Last recommendation returned by the server. It is null until a successful fetch and is
     * shared by every caller of the singleton.
     */
    private BookShelfTopRecommendBookResponse.RecommendActivityBean recommendActivity = null;

    public static RecommendManager getInstance() {
        if (instance == null) {
            synchronized (RecommendManager.class) {
                if (instance == null) {
                    instance = new RecommendManager();
                }
            }
        }
        return instance;
    }

    @Override // com.android.zhuishushenqi.base.BaseManager
    protected void initApi() {
        ((BaseApi) getService()).getClass();
    }

    /**
     * With no recommendation, hides the recommend area. For the first style constant, saves the
     * recommendation through BookCacheManager and shows it as an image. For the second, maps its
     * book off the main thread and shows it as a book. Any other style leaves the view untouched.
     */
    public void showRecommend(WeakReference<BookShelfTabView> weakReference) {
        if (this.recommendActivity == null) {
            BookShelfTabView bookShelfTabView = weakReference.get();
            if (bookShelfTabView != null) {
                bookShelfTabView.hideRecommend();
                return;
            }
            return;
        }
        String style = this.recommendActivity.getStyle();
        if ("\u4e00\u5927\u56fe".equals(style)) {
            BookCacheManager.saveRecommendActivity(this.recommendActivity);
            BookShelfTabView bookShelfTabView2 = weakReference.get();
            if (bookShelfTabView2 != null) {
                bookShelfTabView2.showRecommendImage(this.recommendActivity);
            }
        } else if ("\u4e66\u7c4d\u6837\u5f0f".equals(style)) {
            // The mapping runs on the io scheduler and the result is delivered on the main thread,
            // where the view is touched. The emitter calls only onNext, never onComplete.
            Flowable.create(new FlowableOnSubscribe<BookShelfEmptyRecommendBean>() {

                @Override // io.reactivex.FlowableOnSubscribe
                public void subscribe(@NonNull FlowableEmitter<BookShelfEmptyRecommendBean> flowableEmitter) throws Exception {
                    flowableEmitter.onNext(RecommendBeanMapper.toEmptyRecommendBean(RecommendManager.this.recommendActivity.getBook()));
                }
            }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NormalSubscriber<BookShelfEmptyRecommendBean>() {

                @Override // com.android.zhuishushenqi.model.http.response.NormalSubscriber
                public void onSuccess(BookShelfEmptyRecommendBean bookShelfEmptyRecommendBean) {
                    // The view may have been collected during the thread hop; the result is then
                    // dropped.
                    BookShelfTabView bookShelfTabView = weakReference.get();
                    if (bookShelfTabView != null) {
                        bookShelfTabView.showRecommendBook(bookShelfEmptyRecommendBean);
                    }
                }
            });
        }
    }

    /**
     * When the feature is off, posts two separate runnables through ReaderTools, one to hide the
     * view and one to clear it, and returns without touching the held recommendation. Otherwise a
     * held recommendation with forceRefresh false is redisplayed at once, and anything else
     * triggers a request.
     */
    public void loadRecommend(boolean forceRefresh, final BookShelfTabView bookShelfTabView) {
        String gender;
        String cats;
        if (!AppUtils.isBookShelfRecommendEnabled()) {
            ReaderTools.post(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    bookShelfTabView.setVisibility(View.GONE);
                }
            });
            ReaderTools.post(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    bookShelfTabView.clearRecommend();
                }
            });
            return;
        }
        final WeakReference<BookShelfTabView> weakReference = new WeakReference<>(bookShelfTabView);
        if (forceRefresh || this.recommendActivity == null) {
            // With no account or user, gender and categories go out as empty strings. A user
            // without liked-category data sends empty categories.
            if (AppUtils.getAccount() == null || AppUtils.getAccount().getUser() == null) {
                gender = "";
                cats = "";
            } else {
                gender = AppUtils.getAccount().getUser().getUserSex();
                cats = AppUtils.getAccount().getUser().getLikeCate() != null ? AppUtils.getAccount().getUser().getLikeCate().getUserCats() : "";
            }
            // The request also carries the ids from BookCacheManager.getBookIds(), the token and
            // the user id. The callback runs later, so the new data is only available inside
            // onSuccess.
            ApiManager.getInstance().getApi().getBookShelfTopRecommend("com.android.sys.ctsttxs", cats, gender, "android_shiyuan", AppUtils.getToken(), AppUtils.getUserId(), BookCacheManager.getBookIds()).enqueue(new ApiCallback<BookShelfTopRecommendBookResponse>() {

                @Override // com.android.zhuishushenqi.core.http.ApiCallback
                public void onSuccess(BookShelfTopRecommendBookResponse bookShelfTopRecommendBookResponse) {
                    // A null body, a non-ok response or missing data hides the view but keeps any
                    // earlier recommendation.
                    if (bookShelfTopRecommendBookResponse == null || !bookShelfTopRecommendBookResponse.isOk() || bookShelfTopRecommendBookResponse.getRecommendData() == null) {
                        bookShelfTabView.setVisibility(View.GONE);
                        return;
                    }
                    bookShelfTabView.setVisibility(View.VISIBLE);
                    // Set before showRecommend so that it reads the new data.
                    RecommendManager.this.recommendActivity = bookShelfTopRecommendBookResponse.getRecommendData();
                    RecommendManager.this.showRecommend(weakReference);
                }

                @Override // com.android.zhuishushenqi.core.http.ApiCallback
                public void onFailed(HttpError httpError) {
                }
            });
            return;
        }
        showRecommend(weakReference);
    }

    /**
     * The countdown is zeroed and any pending countdown runnable is removed from the view's
     * handler before the date check decides whether to request the config.
     */
    public void resetVideoButton(BookShelfTabView bookShelfTabView) {
        GoldCoinApis api = CoinApiManager.getInstance().getApi();
        boolean clickedToday = false;
        try {
            Calendar calendar = Calendar.getInstance();
            // Calendar month is zero-based and fields are not padded, so month index 0 and day 5
            // append "05". Two days of one year can give the same value (month index 1 and day 11
            // against 11 and 1).
            String today = String.valueOf(calendar.get(Calendar.YEAR)).concat(String.valueOf(calendar.get(Calendar.MONTH))).concat(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            // A failure while reading the preference leaves clickedToday false, so the config is
            // requested.
            clickedToday = TextUtils.equals(SessionPrefs.getPreferences().getString("flag_bookshelf_click_video_btn"), today);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bookShelfTabView.videoCountdown = 0;
        if (bookShelfTabView.handler != null && bookShelfTabView.videoRunnable != null) {
            bookShelfTabView.handler.removeCallbacks(bookShelfTabView.videoRunnable);
        }
        if (!clickedToday) {
            // VideoConfigSubscriber gets this manager, the view and the API so it can act on the
            // result.
            api.getStimulateVideoConfig(AppUtils.getToken(), "bookshelf", ChannelInfo.getChannelName(), "pop").compose(RxTransformers.applySchedulers()).safeSubscribe(new VideoConfigSubscriber(this, bookShelfTabView, api));
        } else {
            cn.jzvd.Utils.D();
        }
    }
}
