/*
 * Declares the withdraw server's Retrofit calls and a HOST constant that is read from ApiHosts
 * once, when the interface is first initialised.
 */
package com.android.zhuishushenqi.httpcore.api.coin;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.model.UserBindInfo;
import com.sollalix.zhuishushenqi.model.UserBindResult;
import com.sollalix.zhuishushenqi.model.WithdrawInfo;
import com.sollalix.zhuishushenqi.model.WithdrawResult;
import com.sollalix.zhuishushenqi.model.virtualcoin.ConvertNumBean;
import com.sollalix.zhuishushenqi.model.virtualcoin.ConvertUserResult;
import com.sollalix.zhuishushenqi.model.virtualcoin.WithdrawListBean;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The withdraw (convert) server: the withdraw levels and count, the WeChat binding and the withdrawal. */
public interface ConvertApis {
    String HOST = ApiHosts.getHost();

    /**
     * type is sent in the query next to the token to choose which withdraw list comes back.
     */
    @GET("/convert/withdraw-list")
    Flowable<WithdrawListBean> getWithDrawList(@Query("token") String token, @Query("type") String type);

    /**
     * The whole request is the UserBindInfo body, sent through the Retrofit converter, so no token
     * parameter appears here.
     */
    @POST("/convert/bind")
    Flowable<UserBindResult> postConvertBind(@Body UserBindInfo info);

    @GET("/convert/user")
    Flowable<ConvertUserResult> getConvertUser(@Query("token") String token, @Query("packageName") String packageName);

    /**
     * Like the bind call, the withdrawal is sent only as its WithdrawInfo body.
     */
    @POST("/convert/withdraw")
    Flowable<WithdrawResult> postConvertWithdraw(@Body WithdrawInfo info);

    @GET("/convert/num")
    Flowable<ConvertNumBean> getConvertNum(@Query("token") String token);
}
