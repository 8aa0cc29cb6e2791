package com.android.zhuishushenqi.model.http.api;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.model.SuggestCompleteRoot;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Book search and its auto-completion.
 */
public interface BookSearchApis {
    String HOST = ApiHosts.getHost();

    @GET("/book/fuzzy-search")
    Flowable<SearchResultRoot> getSearchBookResult(@Query("query") String query, @Query("version") String version, @Query("packageName") String packageName, @Query("package_name") String package_name, @Query("sessionId") String sessionId);

    @GET("/book/auto-complete")
    Flowable<SuggestCompleteRoot> getAutoComplete(@Query("query") String query, @Query("packageName") String packageName, @Query("package_name") String package_name, @Query("sessionId") String sessionId);
}
