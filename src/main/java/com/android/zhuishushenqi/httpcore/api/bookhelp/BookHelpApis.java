/*
 * Declares the book-help service's Retrofit endpoints as RxJava Flowables, and each one emits its
 * single parsed body once subscribed. Questions hold answers and answers hold comments; each id
 * names whichever level its path shows. Reads and DELETEs pass the token as a query parameter,
 * while form posts carry it as a field in the body.
 */
package com.android.zhuishushenqi.httpcore.api.bookhelp;

import com.sollalix.zhuishushenqi.model.CommentDetail;
import com.sollalix.zhuishushenqi.model.DeleteResult;
import com.sollalix.zhuishushenqi.model.PostCommentResult;
import com.sollalix.zhuishushenqi.model.ResultStatus;
import com.sollalix.zhuishushenqi.model.bookhelp.AnswerCommentList;
import com.sollalix.zhuishushenqi.model.bookhelp.AttentionResult;
import com.sollalix.zhuishushenqi.model.bookhelp.HotCommentAnswer;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpAnswers;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpQuestionBean;
import com.sollalix.zhuishushenqi.model.bookhelp.NewbookHelpAnswerDetail;
import com.sollalix.zhuishushenqi.model.bookhelp.PriseAnswerResult;
import com.sollalix.zhuishushenqi.model.bookhelp.QuestionDetailBean;
import com.sollalix.zhuishushenqi.model.bookhelp.SuggestAddQuestion;

import io.reactivex.Flowable;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The book-help (书荒互助) service: questions, their answers and the answers' comments. */
public interface BookHelpApis {
    /**
     * The answer's best comments, fetched apart from the paged list below.
     */
    @GET("/bookAid/answer/{id}/bestComments")
    Flowable<HotCommentAnswer> getBestComments(@Path("id") String answerId, @Query("token") String token);

    /**
     * next is the paging cursor, and Retrofit leaves a null query value out of the URL.
     */
    @GET("/bookAid/answer/{id}/comments")
    Flowable<AnswerCommentList> getCommentList(@Path("id") String answerId, @Query("token") String token, @Query("next") String next);

    @FormUrlEncoded
    @POST("/bookAid/answer/{id}/comment")
    Flowable<PostCommentResult> postBookHelpComment(@Path("id") String answerId, @Field("content") String content, @Field("token") String token);

    /**
     * Uses the same path as postBookHelpComment and adds only the replyTo field.
     */
    @FormUrlEncoded
    @POST("/bookAid/answer/{id}/comment")
    Flowable<PostCommentResult> replyBookHelpComment(@Path("id") String answerId, @Field("content") String content, @Field("replyTo") String replyTo, @Field("token") String token);

    @DELETE("/bookAid/comment/{id}")
    Flowable<DeleteResult> deleteBookHelpComment(@Path("id") String commentId, @Query("token") String token);

    /**
     * The /admin variant has the same method and parameters as deleteBookHelpComment and differs
     * only in its path.
     */
    @DELETE("/bookAid/comment/{id}/admin")
    Flowable<DeleteResult> adminDeleteBookHelpComment(@Path("id") String commentId, @Query("token") String token);

    @FormUrlEncoded
    @POST("/bookAid/comment/{id}/like")
    Flowable<ResultStatus> likeAnswerComment(@Path("id") String commentId, @Field("token") String token);

    @GET("/bookAid/comment/{id}")
    Flowable<CommentDetail> getCommentDetail(@Path("id") String commentId, @Query("token") String token);

    /**
     * The only answer read that also sends packageName.
     */
    @GET("/bookAid/answer/{id}")
    Flowable<NewbookHelpAnswerDetail> getAnswerDetail(@Path("id") String answerId, @Query("token") String token, @Query("packageName") String packageName);

    @FormUrlEncoded
    @POST("/bookAid/answer/{id}/upvote")
    Flowable<PriseAnswerResult> upVoteBookAnswer(@Path("id") String answerId, @Field("token") String token);

    @DELETE("/bookAid/answer/{id}")
    Flowable<DeleteResult> deleteAnswer(@Path("id") String answerId, @Query("token") String token);

    /**
     * Like the comment delete, the /admin path is the only difference from deleteAnswer.
     */
    @DELETE("/bookAid/answer/{id}/admin")
    Flowable<DeleteResult> adminDeleteAnswer(@Path("id") String answerId, @Query("token") String token);

    /**
     * Following posts a form, while unfollowing below is a DELETE with the token in the query,
     * because a form body needs a method that carries a body.
     */
    @FormUrlEncoded
    @POST("/bookAid/question/{id}/follow")
    Flowable<AttentionResult> attentionQuestion(@Path("id") String questionId, @Field("token") String token);

    @DELETE("/bookAid/question/{id}/follow")
    Flowable<AttentionResult> cancelAttentionQuestion(@Path("id") String questionId, @Query("token") String token);

    @GET("/bookAid/question/{id}")
    Flowable<QuestionDetailBean> getQuestionDetail(@Path("id") String questionId, @Query("token") String token);

    /**
     * tab, next and start all go in the query; start is an int and is always sent, while a null
     * String is left out.
     */
    @GET("/bookAid/question/{id}/answers")
    Flowable<NewBookHelpAnswers> getAnswerList(@Path("id") String questionId, @Query("token") String token, @Query("tab") String tab, @Query("next") String next, @Query("start") int start, @Query("packageName") String packageName);

    @DELETE("/bookAid/question/{id}")
    Flowable<DeleteResult> deleteQuestion(@Path("id") String questionId, @Query("token") String token);

    /**
     * Differs from deleteQuestion only by the /admin path.
     */
    @DELETE("/bookAid/question/{id}/admin")
    Flowable<DeleteResult> adminDeleteQuestion(@Path("id") String questionId, @Query("token") String token);

    /**
     * Questions on a book that are offered to the given user, sorted and paged by start.
     */
    @GET("/bookAid/questions/invite")
    Flowable<NewBookHelpQuestionBean> getInviteAnswerQuestions(@Query("book") String bookId, @Query("user") String user, @Query("sort") String sort, @Query("start") int start, @Query("token") String token);

    /**
     * Shares its path with searchBookquestion below; this call filters by book and pages by start,
     * while the search pages by page and filters by tab.
     */
    @GET("/bookAid/questions")
    Flowable<NewBookHelpQuestionBean> getQuestionList(@Query("book") String bookId, @Query("tag") String tag, @Query("term") String term, @Query("sort") String sort, @Query("start") int start, @Query("packageName") String packageName);

    /**
     * Sends only the typed term, with no token or package name.
     */
    @GET("/bookAid/question/suggest")
    Flowable<SuggestAddQuestion> getSuggestQuestion(@Query("term") String term);

    @GET("/bookAid/questions")
    Flowable<NewBookHelpQuestionBean> searchBookquestion(@Query("tab") String tab, @Query("term") String term, @Query("tag") String tag, @Query("sort") String sort, @Query("page") int page, @Query("packageName") String packageName);
}
