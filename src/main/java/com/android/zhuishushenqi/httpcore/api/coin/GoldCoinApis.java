package com.android.zhuishushenqi.httpcore.api.coin;

import com.sollalix.zhuishushenqi.model.GoldCoinConfig;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The gold-coin service. */
public interface GoldCoinApis {
    @GET("/goldcoin/config")
    Flowable<GoldCoinConfig> getGoldCoinConfig(@Query("app") String app, @Query("platform") String platform, @Query("channelId") String channelId);
}
