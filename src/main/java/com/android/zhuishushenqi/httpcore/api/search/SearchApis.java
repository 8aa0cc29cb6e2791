/*
 * Declares the Retrofit search endpoints on the main host: auto-suggest, hot words, promotional
 * search, three fuzzy-search variants and a form POST that submits a title, author and device.
 * Every method returns a Retrofit Call that the caller must execute or enqueue.
 */
package com.android.zhuishushenqi.httpcore.api.search;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.model.BookAdd;
import com.sollalix.zhuishushenqi.model.SearchHotWords;
import com.sollalix.zhuishushenqi.model.SearchPromRoot;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.model.SuggestCompleteRoot;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SearchApis {
    public static final String HOST = ApiHosts.getHost();

    @GET("/book/auto-suggest?packageName=com.android.sys.ctsttxs")
    Call<SuggestCompleteRoot> getSuggestComplete(@Query("query") String query);

    /**
     * query is placed in the path, so Retrofit percent-encodes characters such as a slash instead
     * of letting them split the path.
     */
    @GET("/book/search/{query}/chinese-all-promo")
    Call<SearchPromRoot> getSearchBookProm(@Path("query") String query);

    @GET("/book/search-hotwords")
    Call<SearchHotWords> getHotSearch();

    /**
     * fuzzySearchBooks, monthlySearchBooks and getBookSummaryForKeyword hit the same endpoint and
     * differ only in fixed query flags: onlyTitle=true here, allowMonthly=1 in the next, and a
     * different packageName value in the last.
     */
    @GET("/book/fuzzy-search?version=2&packageName=com.sollalix.zhuishushenqi&onlyTitle=true")
    Call<SearchResultRoot> fuzzySearchBooks(@Query("query") String query);

    @GET("/book/fuzzy-search?version=2&packageName=com.sollalix.zhuishushenqi&allowMonthly=1")
    Call<SearchResultRoot> monthlySearchBooks(@Query("query") String query);

    @FormUrlEncoded
    @POST("/book/add")
    Call<BookAdd> postBookAdd(@Field("title") String title, @Field("author") String author, @Field("device") String device);

    @GET("/book/fuzzy-search?version=2&packageName=com.android.sys.ctsttxs")
    Call<SearchResultRoot> getBookSummaryForKeyword(@Query("query") String query);
}
