/*
 * Declares Retrofit endpoints on the alternate host for bookshelf and in-reader recommendations
 * and for the book-opt recommend, info and title-search paths. The caller supplies group and token
 * in every method except getReaderRecommendBook, whose path fixes packageName and group and takes
 * only the book id and token. The three Flowable-returning methods need an RxJava call adapter on
 * the Retrofit instance; the rest return a Call the caller must run.
 */
package com.android.zhuishushenqi.httpcore.api.book;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.model.BookShelfTopRecommendBookResponse;
import com.sollalix.zhuishushenqi.model.ReaderRecommendBookResponse;
import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendResponse;
import com.sollalix.zhuishushenqi.model.unreachbook.OptRecommendBook;
import com.sollalix.zhuishushenqi.model.unreachbook.UnReachableBookEnty;
import com.sollalix.zhuishushenqi.model.unreachbook.UnreachableBookInfo;

import io.reactivex.Flowable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BookLibaryApis {
    /**
     * Uses ApiHosts.getAltHost() rather than the host BookApis uses, and is fixed once when the
     * interface is initialized.
     */
    public static final String HOST = ApiHosts.getAltHost();

    @GET("/book-opt/recommend")
    Flowable<OptRecommendBook> getOptRecommendBook(@Query("packageName") String packageName, @Query("page") int page, @Query("size") int size, @Query("group") String group, @Query("token") String token);

    /**
     * userid and shieldAdIds are plain query strings; a null one is dropped from the URL by
     * Retrofit instead of being sent empty.
     */
    @GET("/book/bookshelf-top-recommend")
    Call<BookShelfTopRecommendBookResponse> getBookShelfTopRecommend(@Query("packageName") String packageName, @Query("cats") String cats, @Query("gender") String gender, @Query("group") String group, @Query("token") String token, @Query("userid") String userid, @Query("shieldAdIds") String shieldAdIds);

    @GET("/book/{bookId}/reader-recommend?packageName=com.android.sys.ctsttxs&group=shiyuan")
    Call<ReaderRecommendBookResponse> getReaderRecommendBook(@Path("bookId") String bookId, @Query("token") String token);

    @GET("/book-opt/info/{bookId}")
    Flowable<UnReachableBookEnty> getOptBookInfo(@Path("bookId") String bookId, @Query("group") String group, @Query("token") String token, @Query("pl") String pl);

    @GET("/book-opt/search")
    Flowable<UnreachableBookInfo> searchOptBook(@Query("title") String title, @Query("group") String group, @Query("token") String token, @Query("pl") String pl, @Query("packageName") String packageName);

    @GET("/book/bookshelf-recommend")
    Call<BookShelfEmptyRecommendResponse> getBookShelfRecommend(@Query("packageName") String packageName, @Query("cats") String cats, @Query("gender") String gender, @Query("group") String group, @Query("token") String token);
}
