/*
 * Declares the topic service's Retrofit calls: one GET for a topic's detail, and form POSTs that
 * act on the topic. Each POST carries the token as a field, puts the topic id in the path and
 * answers with a TopicResult.
 */
package com.android.zhuishushenqi.httpcore.api.community;

import com.sollalix.zhuishushenqi.model.starcircle.TopicDetailBean;
import com.sollalix.zhuishushenqi.model.starcircle.TopicResult;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The community's topics: a topic and what a reader does with it. */
public interface TopicApis {
    /**
     * The detail read puts the topic id in the query rather than the path, unlike every action
     * below.
     */
    @GET("/community/topic")
    Flowable<TopicDetailBean> getTopicDetail(@Query("token") String token, @Query("id") String topicId, @Query("packageName") String packageName);

    /**
     * Collect and uncollect, like praise and unpraise, are separate endpoints rather than a
     * toggle, so the caller picks which to send.
     */
    @FormUrlEncoded
    @POST("/community/topic/{id}/collect")
    Flowable<TopicResult> postTopicCollect(@Field("token") String token, @Path("id") String topicId);

    @FormUrlEncoded
    @POST("/community/topic/{id}/uncollect")
    Flowable<TopicResult> postTopicUnCollect(@Field("token") String token, @Path("id") String topicId);

    @FormUrlEncoded
    @POST("/community/topic/{id}/praise")
    Flowable<TopicResult> postTopicPraise(@Field("token") String token, @Path("id") String topicId);

    @FormUrlEncoded
    @POST("/community/topic/{id}/unpraise")
    Flowable<TopicResult> postTopicUnPraise(@Field("token") String token, @Path("id") String topicId);

    /**
     * Report and share each add one more form field next to the token.
     */
    @FormUrlEncoded
    @POST("/community/topic/{id}/report")
    Flowable<TopicResult> postTopicReport(@Field("token") String token, @Path("id") String topicId, @Field("reportId") String reportId);

    @FormUrlEncoded
    @POST("/community/topic/{id}/share")
    Flowable<TopicResult> postTopicShare(@Field("token") String token, @Path("id") String topicId, @Field("channel") String channel);

    /**
     * Records a view of the topic, using the same token-and-path shape as the other actions.
     */
    @FormUrlEncoded
    @POST("/community/topic/{id}/view")
    Flowable<TopicResult> postTopicView(@Field("token") String token, @Path("id") String topicId);
}
