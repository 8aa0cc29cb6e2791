/*
 * Declares two Retrofit Calls, not Flowables, for phone binding: reading the bind state, and a
 * form post that binds a mobile number with its zone and code.
 */
package com.android.zhuishushenqi.httpcore.api.user;

import com.sollalix.zhuishushenqi.model.BindLoginEntry;
import com.sollalix.zhuishushenqi.model.BindPhoneResultEntrty;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The account server's phone binding calls. */
public interface AccountApis {
    @GET("/user/bind-state")
    Call<BindLoginEntry> getBindState(@Query("token") String token);

    @FormUrlEncoded
    @POST("/user/login-bind")
    Call<BindPhoneResultEntrty> loginBind(@Field("token") String token, @Field("zone") String zone,
            @Field("mobile") String mobile, @Field("code") String code);
}
