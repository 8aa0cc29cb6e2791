package com.android.zhuishushenqi.httpcore.api.community;

import com.sollalix.zhuishushenqi.model.starcircle.BookEditorCommentsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The critics' community service. */
public interface CriticUserApis {
    @GET("/critic/book/{bookId}/editor-comments")
    Call<BookEditorCommentsResult> getBookEditorComments(@Path("bookId") String bookId, @Query("page") int page);
}
