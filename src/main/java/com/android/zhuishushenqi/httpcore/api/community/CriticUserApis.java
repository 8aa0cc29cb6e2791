/*
 * Mixes call styles: editor comments return a plain Retrofit Call to enqueue or execute, while
 * subscribing returns a Flowable.
 */
package com.android.zhuishushenqi.httpcore.api.community;

import com.sollalix.zhuishushenqi.model.starcircle.BookEditorCommentsResult;
import com.sollalix.zhuishushenqi.model.starcircle.TopicResult;

import io.reactivex.Flowable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The critics' community service. */
public interface CriticUserApis {
    @GET("/critic/book/{bookId}/editor-comments")
    Call<BookEditorCommentsResult> getBookEditorComments(@Path("bookId") String bookId, @Query("page") int page);

    /**
     * The token travels as a form field, and the user to subscribe to is given in the path.
     */
    @FormUrlEncoded
    @POST("/critic/user/{userId}/subscribe")
    Flowable<TopicResult> postCriticUserSubscribe(@Field("token") String token, @Path("userId") String userId);
}
