/*
 * Declares the book-city endpoints for Retrofit, which turns each method into a Flowable request.
 * Each @Query argument becomes a URL parameter under its quoted key. Retrofit leaves out a @Query
 * whose value is null, but primitive int, long and boolean arguments are always sent, booleans as
 * true or false. Every endpoint here shares the one HOST.
 */
package com.android.zhuishushenqi.model.http.api;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.model.SearchBookRecommend;
import com.sollalix.zhuishushenqi.model.homebookcity.BookCityAllPagesBean;
import com.sollalix.zhuishushenqi.model.homebookcity.BookCityNativeInfoModel;
import com.sollalix.zhuishushenqi.model.homebookcity.BookCityTabBubbleBean;
import com.sollalix.zhuishushenqi.model.homebookcity.CurrentUserRecommendBook;
import com.sollalix.zhuishushenqi.model.homebookcity.ban.BanBookRequestBean;
import com.sollalix.zhuishushenqi.model.homebookcity.ban.BanBookResponseBean;
import com.sollalix.zhuishushenqi.model.homebookcity.nativepage.BookCityNativePageBean;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The book city: its pages, recommendations and the user's book choices.
 */
public interface BookCityApis {
    /**
     * Evaluated once, when the interface is first initialised, so a later change in ApiHosts does
     * not reach this constant.
     */
    String HOST = ApiHosts.getHost();

    @GET("/book-city/search-recommend")
    Flowable<SearchBookRecommend> getSearchBookRecommend(@Query("sessionId") String sessionId, @Query("token") String token, @Query("packageName") String packageName);

    @GET("/book-city/favorite-book-ids")
    Flowable<CurrentUserRecommendBook> getUserFavoritebookIds(@Query("userId") String userId, @Query("token") String token, @Query("type") String type, @Query("packageName") String packageName);

    @POST("/book-city/ban-book")
    Flowable<BanBookResponseBean> postBanBook(@Query("userId") String userId, @Body BanBookRequestBean body);

    @GET("/book-city/native-page")
    Flowable<BookCityNativePageBean> getNativePageData(@Query("path") String path, @Query("platform") String platform, @Query("version") String version, @Query("region") String region, @Query("channelId") String channelId, @Query("tagType") String tagType, @Query("packageName") String packageName, @Query("token") String token, @Query("needOptRecommend") boolean needOptRecommend, @Query("gender") int gender, @Query("sessionId") String sessionId, @Query("openAppFrom") String openAppFrom, @Query("firstLaunchTime") long firstLaunchTime, @Query("channel") String channel, @Query("privacyAccepted") boolean privacyAccepted);

    @GET("/book-city/tab-bubbles")
    Flowable<BookCityTabBubbleBean> getBookCityTabBubbles(@Query("channelId") String channelId, @Query("platform") String platform, @Query("version") String version, @Query("packageName") String packageName, @Query("optfrom") String optfrom, @Query("firstLaunchTime") long firstLaunchTime, @Query("sessionId") String sessionId, @Query("channel") String channel);

    @GET("/book-city/pages")
    Flowable<BookCityAllPagesBean> getBookCityAllPages(@Query("channelId") String channelId, @Query("platform") String platform, @Query("version") String version, @Query("packageName") String packageName, @Query("optfrom") String optfrom, @Query("firstLaunchTime") long firstLaunchTime, @Query("sessionId") String sessionId, @Query("channel") String channel, @Query("privacyAccepted") boolean privacyAccepted);

    @GET("/book-city/note-more-books")
    Flowable<BookCityNativeInfoModel> getBookCityNoteMoreBook(@Query("noteId") String noteId, @Query("continueChoice") String continueChoice, @Query("newTag") String newTag, @Query("region") String region, @Query("channelId") String channelId, @Query("tagType") String tagType, @Query("type") String type, @Query("packageName") String packageName, @Query("token") String token, @Query("from") String from, @Query("sessionId") String sessionId, @Query("channel") String channel, @Query("privacyAccepted") boolean privacyAccepted);
}
