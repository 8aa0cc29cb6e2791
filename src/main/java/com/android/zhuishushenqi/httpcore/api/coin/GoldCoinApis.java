/*
 * Declares two gold-coin GET calls: the app's coin configuration by app, platform and channel, and
 * the reward-video setting for a position.
 */
package com.android.zhuishushenqi.httpcore.api.coin;

import com.sollalix.zhuishushenqi.model.GoldCoinConfig;
import com.sollalix.zhuishushenqi.model.community.BaseModel;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The gold-coin service. */
public interface GoldCoinApis {
    /**
     * Sends no token, so the reply depends only on app, platform and channelId.
     */
    @GET("/goldcoin/config")
    Flowable<GoldCoinConfig> getGoldCoinConfig(@Query("app") String app, @Query("platform") String platform, @Query("channelId") String channelId);

    /** Whether a reward video is offered at a place of the app. */
    @GET("/goldcoin/stimulate-video/config")
    Flowable<BaseModel> getStimulateVideoConfig(@Query("token") String token, @Query("position") String position,
                                                @Query("channel") String channel, @Query("type") String type);
}
