/*
 * Each method forwards its arguments, in the same order, to the matching BookSearchApis call on
 * the inherited mApi and wraps the call with transformFull. getRequestHost points the base class
 * at BookSearchApis.HOST.
 */
package com.android.zhuishushenqi.model.http;

import com.android.zhuishushenqi.model.http.api.BookSearchApis;
import com.android.zhuishushenqi.net.ApiRequester;
import com.sollalix.zhuishushenqi.model.SearchFilterResult;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.model.SuggestCompleteRoot;
import com.sollalix.zhuishushenqi.model.search.SearchHotWordsResult;
import com.sollalix.zhuishushenqi.model.search.SearchMatchResult;
import com.sollalix.zhuishushenqi.model.search.SearchRecommendBookResult;

import java.util.Map;

import io.reactivex.Flowable;

/** The requests of the search start page and the search result page. */
public class SearchRetrofitHelper extends ApiRequester<BookSearchApis> {
    /**
     * userId goes out under the lowercase query key userid. The same holds for the tags,
     * expired-recommend and rank calls.
     */
    public Flowable<SearchFilterResult> getSearchCategoryFilter(String query, String token, String packageName, String userId) {
        return transformFull(mApi.getSearchCategoryFilter(query, token, packageName, userId));
    }

    public Flowable<SearchFilterResult> getSearchTagsFilter(String query, String token, String packageName, String userId) {
        return transformFull(mApi.getSearchTagsFilter(query, token, packageName, userId));
    }

    public Flowable<SuggestCompleteRoot> getSearchAutoSuggest(String query, String packageName, String token) {
        return transformFull(mApi.getSearchAutoSuggest(query, packageName, token));
    }

    /**
     * The map is sent unchanged, so its keys must already be the server's parameter names.
     */
    public Flowable<SearchResultRoot> getSearchResult(Map<String, String> params) {
        return transformFull(mApi.getSearchResult(params));
    }

    /**
     * count and limit are both sent as given; nothing here bounds them.
     */
    public Flowable<SearchResultRoot> getSearchExpiredRecommendBook(String query, int count, int limit, String token, String packageName, String userId) {
        return transformFull(mApi.getSearchExpiredRecommendBook(query, count, limit, token, packageName, userId));
    }

    /**
     * The rank id travels under the query key id.
     */
    public Flowable<SearchResultRoot> getSearchRankInfo(String rankId, String token, String packageName, String userId) {
        return transformFull(mApi.getSearchRankInfo(rankId, token, packageName, userId));
    }

    public Flowable<SearchRecommendBookResult> getSearchRecommendBooks(String group, String packageName) {
        return transformFull(mApi.getSearchRecommendBooks(group, packageName));
    }

    public Flowable<SearchMatchResult> getBookMatchSearch(String query, String group, String platform, String packageName) {
        return transformFull(mApi.getBookMatchSearch(query, group, platform, packageName));
    }

    /**
     * This call goes to /hotword/list rather than a /book path on the same host.
     */
    public Flowable<SearchHotWordsResult> getSearchHotWords(String type, String packageName) {
        return transformFull(mApi.getSearchHotWords(type, packageName));
    }

    @Override
    protected String getRequestHost() {
        return BookSearchApis.HOST;
    }
}
