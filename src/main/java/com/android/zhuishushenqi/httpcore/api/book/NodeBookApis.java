package com.android.zhuishushenqi.httpcore.api.book;

import com.sollalix.zhuishushenqi.model.ChapterRoot;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The book node service. */
public interface NodeBookApis {
    /** The first chapter of a book, for its preview and for opening it at its start. */
    @GET("/book/{bookId}/first-chapter")
    Flowable<ChapterRoot> getBookFirstChapterContent(@Header("third-token") String thirdToken, @Path("bookId") String bookId,
                                                     @Query("token") String token, @Query("useNewCat") boolean useNewCat,
                                                     @Query("packageName") String packageName);
}
