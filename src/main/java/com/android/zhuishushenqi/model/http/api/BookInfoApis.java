/*
 * Declares one Retrofit GET with the book id in the path. The third-token value goes as a header,
 * separate from the token query parameter, and updated is sent under the query key t.
 */
package com.android.zhuishushenqi.model.http.api;

import com.sollalix.zhuishushenqi.model.BookInfo;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** A book's details (the same request as BookInfoService.loadBookInfo). */
public interface BookInfoApis {
    @GET("/book/crypto/{bookId}")
    Flowable<BookInfo> getBookInfo(@Header("third-token") String thirdToken, @Path("bookId") String bookId, @Query("t") String updated, @Query("token") String token, @Query("useNewCat") boolean useNewCat, @Query("packageName") String packageName);
}
