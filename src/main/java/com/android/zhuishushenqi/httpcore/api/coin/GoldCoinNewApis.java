/*
 * Declares the welfare server's Retrofit calls and a HOST constant taken from ApiHosts when the
 * interface is initialised. Reads are GETs with query parameters, and completing a task posts a
 * body.
 */
package com.android.zhuishushenqi.httpcore.api.coin;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.model.virtualcoin.AccountProfileBean;
import com.sollalix.zhuishushenqi.model.virtualcoin.CompleteTaskBean;
import com.sollalix.zhuishushenqi.model.virtualcoin.CompleteTaskRequestBean;
import com.sollalix.zhuishushenqi.model.virtualcoin.TaskListBean;
import com.sollalix.zhuishushenqi.model.virtualcoin.UserTypeBean;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The welfare (gold coin) server: the user's type and profile, the tasks and their completion. */
public interface GoldCoinNewApis {
    String HOST = ApiHosts.getHost();

    @GET("/gold-coin/user-type")
    Flowable<UserTypeBean> getUserType(@Query("channel") String channel, @Query("token") String token, @Query("version") String version);

    /**
     * Mixes query and body: token and sign go in the URL, and the task details go in the
     * CompleteTaskRequestBean body.
     */
    @POST("/gold-coin/task/complete")
    Flowable<CompleteTaskBean> postCompleteTask(@Query("token") String token, @Query("sign") String sign, @Body CompleteTaskRequestBean body);

    @GET("/gold-coin/account-profile")
    Flowable<AccountProfileBean> getAccountProfile(@Query("channel") String channel, @Query("token") String token);

    /**
     * productLine is an int and is always sent, while the String parameters are left out of the
     * URL when null.
     */
    @GET("/gold-coin/tasks")
    Flowable<TaskListBean> getTaskList(@Query("token") String token, @Query("action") String action, @Query("channel") String channel,
            @Query("taskType") String taskType, @Query("productLine") int productLine, @Query("version") String version,
            @Query("platform") String platform);
}
