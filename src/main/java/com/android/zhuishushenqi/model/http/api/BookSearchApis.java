/*
 * Declares the search endpoints for Retrofit; every call is a GET on HOST. The @Query keys are
 * fixed here, so renaming a Java parameter changes nothing on the wire, while changing a quoted
 * key does.
 */
package com.android.zhuishushenqi.model.http.api;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.model.SearchFilterResult;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.model.SuggestCompleteRoot;
import com.sollalix.zhuishushenqi.model.search.SearchHotWordsResult;
import com.sollalix.zhuishushenqi.model.search.SearchMatchResult;
import com.sollalix.zhuishushenqi.model.search.SearchRecommendBookResult;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Book search, its auto-completion and the search pages' sections.
 */
public interface BookSearchApis {
    /**
     * Computed once at interface initialisation, like the HOST of the other api interfaces.
     */
    String HOST = ApiHosts.getHost();

    @GET("/book/fuzzy-search")
    Flowable<SearchResultRoot> getSearchBookResult(@Query("query") String query, @Query("version") String version, @Query("packageName") String packageName, @Query("package_name") String package_name, @Query("sessionId") String sessionId);

    @GET("/book/auto-complete")
    Flowable<SuggestCompleteRoot> getAutoComplete(@Query("query") String query, @Query("packageName") String packageName, @Query("package_name") String package_name, @Query("sessionId") String sessionId);

    @GET("/book/search-filter/cats")
    Flowable<SearchFilterResult> getSearchCategoryFilter(@Query("query") String query, @Query("token") String token, @Query("packageName") String packageName, @Query("userid") String userid);

    @GET("/book/search-filter/tags")
    Flowable<SearchFilterResult> getSearchTagsFilter(@Query("query") String query, @Query("token") String token, @Query("packageName") String packageName, @Query("userid") String userid);

    @GET("/book/auto-suggest")
    Flowable<SuggestCompleteRoot> getSearchAutoSuggest(@Query("query") String query, @Query("packageName") String packageName, @Query("token") String token);

    /** The search result page: the params are the model.* fields, token and userid. */
    @GET("/book/search")
    Flowable<SearchResultRoot> getSearchResult(@QueryMap Map<String, String> params);

    @GET("/book/search-expired-recommend")
    Flowable<SearchResultRoot> getSearchExpiredRecommendBook(@Query("query") String query, @Query("count") int count, @Query("limit") int limit, @Query("token") String token, @Query("packageName") String packageName, @Query("userid") String userid);

    @GET("/book/search-rank")
    Flowable<SearchResultRoot> getSearchRankInfo(@Query("id") String rankId, @Query("token") String token, @Query("packageName") String packageName, @Query("userid") String userid);

    @GET("/book/search-recommend")
    Flowable<SearchRecommendBookResult> getSearchRecommendBooks(@Query("group") String group, @Query("packageName") String packageName);

    @GET("/book/search-match")
    Flowable<SearchMatchResult> getBookMatchSearch(@Query("query") String query, @Query("group") String group, @Query("platform") String platform, @Query("packageName") String packageName);

    @GET("/hotword/list")
    Flowable<SearchHotWordsResult> getSearchHotWords(@Query("type") String type, @Query("packageName") String packageName);
}
