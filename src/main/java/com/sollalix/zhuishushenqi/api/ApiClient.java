/*
 * Creates one ApiService with a new AppConfig on the first getApi call. getApi is synchronized so
 * two threads calling it first do not build two services.
 */
package com.sollalix.zhuishushenqi.api;

/** Holds the one ApiService of the app. */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();
    private ApiService api;

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public synchronized ApiService getApi() {
        if (api == null) {
            api = new ApiService(new AppConfig());
        }
        return api;
    }
}
