/*
 * Declares the Retrofit endpoints for book details, related and price data, post counts, rankings,
 * category and tag listings and the user's remote bookshelf, all resolved against HOST. Most
 * methods return a Retrofit Call that the caller must execute or enqueue; getBookInfo instead
 * returns an RxJava Flowable, so the Retrofit instance that builds this interface needs an RxJava
 * call adapter. Several paths carry a fixed packageName query, so callers do not pass it.
 */
package com.android.zhuishushenqi.httpcore.api.book;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.model.BookListRoot;
import com.sollalix.zhuishushenqi.model.BookPriceInfo;
import com.sollalix.zhuishushenqi.model.BookRankDetailRoot;
import com.sollalix.zhuishushenqi.model.BookRecordNew;
import com.sollalix.zhuishushenqi.model.BookTagRoot;
import com.sollalix.zhuishushenqi.model.CategoryLevelRoot;
import com.sollalix.zhuishushenqi.model.CategoryRoot;
import com.sollalix.zhuishushenqi.model.MysteryBookList;
import com.sollalix.zhuishushenqi.model.PostCountRoot;
import com.sollalix.zhuishushenqi.model.RelateBookRoot;
import com.sollalix.zhuishushenqi.model.RemoteBookShelf;

import io.reactivex.Flowable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BookApis {
    /**
     * Read from ApiHosts once, when the interface is first initialized; a later change in what
     * ApiHosts returns does not reach this constant.
     */
    public static final String HOST = ApiHosts.getHost();

    @GET("/book/{bookId}/recommend?packageName=com.android.sys.ctsttxs")
    Call<RelateBookRoot> getRelateBooks(@Path("bookId") String bookId);

    @GET("/book/{bookId}/price-info")
    Call<BookPriceInfo> getBookPriceInfo(@Path("bookId") String bookId);

    @GET("/post/post-count-by-book")
    Call<PostCountRoot> getPostCountByBook(@Query("bookId") String bookId);

    @GET("/ranking/{bookListId}")
    Call<BookRankDetailRoot> getBookRankDetailList(@Path("bookListId") String bookListId);

    /**
     * start and limit page the listing and, being ints, are always sent; any null String filter
     * such as minor is left out of the query by Retrofit.
     */
    @GET("/book/by-categories?packageName=com.android.sys.ctsttxs")
    Call<BookListRoot> getBookListByLevel(@Query("gender") String gender, @Query("type") String type, @Query("major") String major, @Query("minor") String minor, @Query("start") int start, @Query("limit") int limit);

    @GET("/book/by-tags?packageName=com.android.sys.ctsttxs")
    Call<BookTagRoot> getBookListByTags(@Query("tags") String tags, @Query("start") int start, @Query("limit") int limit);

    @GET("/book/mystery-box")
    Call<MysteryBookList> getMysteryBook();

    /**
     * token and books travel in a form-encoded POST body, together with the fixed x-app-name
     * header, rather than in the URL.
     */
    @FormUrlEncoded
    @POST("/v3/user/bookshelf/diff")
    @Headers({"x-app-name: shiyuan"})
    Call<RemoteBookShelf> getBookShelfDiff(@Field("token") String token, @Field("books") String books);

    @GET("/cats/lv2")
    Call<CategoryLevelRoot> getCategoryLevelMap();

    @GET("/cats/lv2/statistics")
    Call<CategoryRoot> getCategoryList();

    @Headers({"x-app-name: shiyuan"})
    @GET("/v3/user/bookshelf")
    Call<BookRecordNew> getV3BookShelf(@Query("token") String token);

    /**
     * t is sent unchanged as a query value, so passing a different number each time gives each
     * request a distinct URL.
     */
    @GET("/book/{bookId}?packageName=com.android.sys.ctsttxs")
    Flowable<BookInfo> getBookInfo(@Path("bookId") String bookId, @Query("t") long t);
}
