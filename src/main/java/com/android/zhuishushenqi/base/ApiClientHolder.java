/*
 * Builds the AccountApis service with Retrofit and Gson, on the host that ApiHosts gives.
 */
package com.android.zhuishushenqi.base;

import com.android.zhuishushenqi.httpcore.api.user.AccountApis;
import com.android.zhuishushenqi.net.ApiHosts;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Holds the Retrofit AccountApis on the API host. */
public class ApiClientHolder {
    private static final ApiClientHolder INSTANCE = new ApiClientHolder();

    public static ApiClientHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Each call builds a new Retrofit client and service on the host read at that moment, adding
     * the trailing slash Retrofit requires at the end of a base URL. The return type is Object, so
     * callers cast the result to AccountApis.
     */
    public Object getApi() {
        return new Retrofit.Builder().baseUrl(ApiHosts.getHost() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(AccountApis.class);
    }
}
