/*
 * Keeps a static in-memory list of recommended books and hands out one at random, preferring books
 * whose ids are not in the cached list of shown ids. The list is filled by a request that starts
 * when a gender event reaches a registered instance. A city event instead sends a user-limit
 * request. Until a fetch has been parsed, getRandomBook returns null. removeExpiredBooks is
 * independent of the list and deletes cached shelf books flagged _ss whose last read is older than
 * a configured number of days.
 */
package com.android.zhuishushenqi.module.scenepopup.scene.specialarea;

import cn.jzvd.Utils;

import com.android.zhuishushenqi.module.booksshelf.bookcache.BookCacheItem;
import com.android.zhuishushenqi.module.booksshelf.bookcache.BookCacheManager;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.sollalix.zhuishushenqi.api.ApiService;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.NewUserAttribute;
import com.sollalix.zhuishushenqi.model.RecommendBook;
import com.sollalix.zhuishushenqi.model.SpecialAreaBookModel;
import com.sollalix.zhuishushenqi.model.community.BaseModel;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import lib.base.app.AppContext;
import org.greenrobot.eventbus.Subscribe;

/**
 * 专区场景：推荐书籍的获取与过期书籍的清理
 */
public class SpecialAreaBookManager {


    /**
     * Null until the first parsed response, then replaced as a whole on each later successful
     * parse. Nothing here clears it.
     */
    private static List<RecommendBook> recommendBooks;//推荐书籍
    /**
     * Returns null for a null or empty list or when any step throws, including a cached object
     * that is not an ArrayList.
     */
    public static RecommendBook getRandomBook() {
        if (recommendBooks == null || recommendBooks.size() == 0){
            return null;
        }
        try {
            // If nothing is cached under this key, the filtering is skipped and the pick is made
            // from the full list.
            ArrayList showedBooksIds = (ArrayList) CacheUtils.readObject("SpecialAreaSceneShowedBooksCacheKey");
            if (showedBooksIds != null){
                ArrayList<RecommendBook> recommendBooksTemp = new ArrayList<>();
                Iterator<RecommendBook> iterator = recommendBooks.iterator();
                while (iterator.hasNext()) {
                    RecommendBook next = iterator.next();
                    if (!showedBooksIds.contains(next.get_id())){
                        recommendBooksTemp.add(next);
                    }
                }
                // If every book has already been shown, the filtered list is empty and selection
                // falls through to the full list, so a repeat can come back.
                if (recommendBooksTemp.size() > 0) {
                    // Math.random() * 100 gives 0 to 99, reduced modulo the candidate count. For
                    // example, 3 candidates and a draw of 0.57 give 57 % 3 = 0, the first book.
                    int nextInt = (int) (Math.random() * 100) % recommendBooksTemp.size();
                    return recommendBooksTemp.get(nextInt);
                }
            }
            int nextInt = (int) (Math.random() * 100) % recommendBooks.size();
            return recommendBooks.get(nextInt);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Package-private; here it is reached only from getUserGenderSucceedEvent. The request asks
     * for its callback on the main thread, and the callback writes the static list.
     */
    static void fetchRecommendBooks() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                SpecialAreaBookModel result = (SpecialAreaBookModel) object;
                // The books field comes encoded. It is decoded to JSON text and then parsed with a
                // type token into a list of RecommendBook.
                if (result != null && result.books != null) {
                    String books;
                    try {
                        books = SpecialAreaEvents.BookDataDecoder.decode(result.books);
                        Gson gson = new Gson();
                        Type bookListType = new BookListTypeToken(this).getType();
                        recommendBooks = (List<RecommendBook>) NBSGsonInstrumentation.fromJson(gson,books, bookListType);
                    } catch (Exception e) {
                        //解析失败时保留原有数据
                    }
                }
            }

            // Network errors are ignored, so the previous list, or null, stays in place.
            @Override
            public void onFailure(HttpError httpError) {
            }
        };
        String requestUrl = ApiService.getCurrentHost() + "/book/recommendv2";
        HashMap<String, Object> params = new HashMap<>();
        NewUserAttribute newUserAttribute = (NewUserAttribute) CacheUtils.readObject("new_user_attribute");
        // Only a sex value of exactly "female" selects the female category. A missing attribute, a
        // null sex or any other value falls back to the male category.
        if (newUserAttribute != null && newUserAttribute.getSex() != null && newUserAttribute.getSex().equals("female")) {
            params.put("cats", "女自用");
        } else {
            params.put("cats", "男自用");
        }
        params.put("token", AppUtils.getToken());
        params.put("packageName", "com.android.sys.ctsttxs");
        params.put("group", "zssq");
        // City is an empty string when none has been stored under open_app_city.
        String city = PreferenceUtils.getString(AppContext.getInstance().getContext(), "open_app_city", "");
        params.put("city", city);
        HttpRequestBody.RequestBuilder builder = new HttpRequestBody.RequestBuilder();
        builder.setUrl(requestUrl);
        builder.setParams(params);
        builder.setMethod(HttpRequestMethod.GET);
        builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        builder.setCallback(callback);
        builder.setResponseClass(SpecialAreaBookModel.class);
        HttpRequestBody httpRequestBody = builder.build();
        HttpClient.getInstance().execute(httpRequestBody);
    }

    /**
     * 超过指定天数以后删除书籍
     */
    public static void removeExpiredBooks(List<BookCacheItem> bookCacheItems) {
        Utils.D();
        try {
            // The value 10 applies only if reading or parsing the preference throws. When the key
            // is simply absent, the preference default "3" gives 3 days.
            int maxDeleteDays = 10;
            try {
                maxDeleteDays = Integer.parseInt((String) (PreferenceUtils.get(AppContext.getInstance().getContext(), "sence_max_delete_days", "3")));
            } catch (Exception e) {
            }

            // The long factors keep the multiplication in long arithmetic; 3 days gives
            // 259,200,000 ms.
            long delProtectDuration = maxDeleteDays * 24L * 3600L * 1000L;

            long now = System.currentTimeMillis();

            // Expired items go into a separate list and are deleted in one call after the loop, so
            // the input list is never changed while it is being iterated.
            Iterator<BookCacheItem> iterator = bookCacheItems.iterator();
            List<BookCacheItem> expiredItems = new ArrayList<>();
            while (iterator.hasNext()) {
                BookCacheItem next = iterator.next();
                if (next.getReadRecord() == null){
                    continue;//不能删除没有阅读过的
                }
                // Only records with _ss set can be deleted; all others are kept whatever their
                // age.
                if (next.getReadRecord()._ss) {
                    //本地修改时间早于 2020-08-28 23:59:59 (UTC+8) 的不删除
                    Date localModifiedDate = next.getReadRecord().getLocalModifiedDate();
                    if (localModifiedDate.before(new Date(1598630399000L))){
                        continue;
                    }
                    Date readTime = next.getReadRecord().getReadTime();
                    // A null read time keeps the book. Otherwise the gap must be strictly longer
                    // than the window: a book read 4 days ago with a 3-day window is removed.
                    boolean needRemove = readTime != null && now - readTime.getTime() > delProtectDuration;
                    if (needRemove) {
                        expiredItems.add(next);
                    }
                }
            }
            BookCacheManager.deleteItems(expiredItems, true);
        }catch (Exception ex){
        }
    }

    /**
     * Runs only while an instance is registered with EventBus. The event payload is not read, and
     * the response goes to UserLimitCallback.
     */
    @Subscribe
    public void getCityInfoSucceedEvent(SpecialAreaEvents.CityInfoEvent event) {
        UserLimitCallback userLimitCallback = new UserLimitCallback();
        String requestUrl = ApiService.getCurrentHost() + "/user/userlimit";
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", AppUtils.getToken());
        params.put("packageName", "com.android.sys.ctsttxs");
        params.put("group", "zssq");
        String city = PreferenceUtils.getString(AppContext.getInstance().getContext(), "open_app_city", "");
        params.put("city", city);
        HttpRequestBody.RequestBuilder builder = new HttpRequestBody.RequestBuilder();
        builder.setUrl(requestUrl);
        builder.setParams(params);
        builder.setMethod(HttpRequestMethod.GET);
        builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        builder.setCallback(userLimitCallback);
        builder.setResponseClass(BaseModel.class);
        HttpRequestBody httpRequestBody = builder.build();
        HttpClient.getInstance().execute(httpRequestBody);
    }

    @Subscribe
    public void getUserGenderSucceedEvent(SpecialAreaEvents.UserGenderEvent event) {
        fetchRecommendBooks();
    }
}
