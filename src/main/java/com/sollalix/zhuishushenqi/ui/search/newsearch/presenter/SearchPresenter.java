/*
 * Drives a book-search screen: it holds the query and filter state, fetches filter options and six
 * kinds of search data, and translates filter taps into request parameters. The view calls attach
 * first, which creates the SearchFilterModel that nearly every other method reads. The filter
 * panel calls the toggle methods on lists from getFilterList, stores them with setFilterList, then
 * calls updateFilterCode and updateSortKey so searchParams, filterKey and sortKey match the
 * selection. search() then builds six streams, each served from the model cache or the network,
 * and zips them into one result for the view; loadResultCount fetches further pages with the same
 * parameters.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import android.text.TextUtils;

import com.android.base.BaseCallback;
import com.android.base.BaseView;
import com.android.zhuishushenqi.api.ApiManager;
import com.android.zhuishushenqi.base.BasePresenter;
import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.android.zhuishushenqi.httpcore.api.book.BookLibaryApis;
import com.android.zhuishushenqi.model.http.SearchRetrofitHelper;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.sollalix.zhuishushenqi.model.SearchFilterResult;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.ui.search.newsearch.SearchFilterCondition;
import com.sollalix.zhuishushenqi.ui.search.newsearch.SearchParams;
import com.sollalix.zhuishushenqi.ui.search.newsearch.contract.SearchView;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchBookEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.model.SearchFilterModel;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishushenqi.R;
import lib.base.app.AppContext;
import common.base.net.http.HttpRequestFactory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter<SearchView> implements BaseCallback {
    /**
     * Mutable request state shared by search, loadResultCount and buildSearchParams; search resets
     * start to 0 and sets the query, and updateFilterCode and updateSortKey fill in the filter and
     * sort fields.
     */
    SearchParams searchParams;
    /**
     * Created in attach and set to null in detach, so any method that reads it must run between
     * those two calls.
     */
    SearchFilterModel filterModel;
    /**
     * Index string of the selected sort entry, "0" by default; search copies it into the
     * ResultMapper together with filterKey.
     */
    private String sortKey;
    // category|tag|serial|price|wordCount, "-1" where nothing is selected
    private String filterKey;
    SearchRetrofitHelper searchHelper;

    /**
     * Starts with the same defaults resetFilters restores: start 0 and sort "0", which sends
     * search down the category branch rather than the sorted one.
     */
    public SearchPresenter() {
        SearchParams.Builder builder = new SearchParams.Builder();
        builder.setStart(0);
        builder.setSort("0");
        searchParams = builder.build();
        sortKey = "0";
        filterKey = "-1|-1|-1|-1|-1";
    }

    /**
     * Fetches the category names for a keyword into the model; on error, a not-ok reply or an
     * empty list it stores null rather than an empty list, so loadFiltersIfEmpty fetches again on
     * its next call.
     */
    private void loadCategoryFilter(String keyword) {
        searchHelper.getSearchCategoryFilter(
                keyword
                , AppUtils.getToken()
                , AppContext.getInstance().getContext().getPackageName()
                , AppUtils.getUserId())
                .compose(RxTransformers.bindView(view)).subscribe(new NormalSubscriber(view) {
            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String errorMessage) {
                super.onError(errorType, errorMessage);
                filterModel.setCategoryFilters(null);
            }

            @Override
            public void onSuccess(Object result) {
                // Example: a server list of ["A", null, "B"] becomes [全部分类, A, B], all
                // CANSELECTED, with the "all" entry at index 0 as toggleWithAll expects.
                if (result != null &&
                        ((SearchFilterResult) result).isOk() &&
                        !cn.jzvd.Utils.isEmpty(((SearchFilterResult) result).getList())) {
                    // This label is also matched in buildSearchParams, where choosing it alone
                    // sends no model.cat parameter.
                    SearchFilterCondition allCondition = new SearchFilterCondition
                            (SearchFilterCondition.State.CANSELECTED,
                                    "全部分类");
                    List<SearchFilterCondition> items = new ArrayList<>();
                    items.add(allCondition);
                    List<String> serverList = ((SearchFilterResult) result).getList();
                    for (int i = 0; i < serverList.size(); i++) {
                        String cat = serverList.get(i);
                        if (cat != null) {
                            items.add(
                                    new SearchFilterCondition(
                                            SearchFilterCondition.State.CANSELECTED,
                                            cat
                                    ));
                        }
                    }
                    filterModel.setCategoryFilters(items);
                } else {
                    filterModel.setCategoryFilters(null);
                }
            }
        });
    }


    /**
     * Same flow as loadCategoryFilter for tags, with "全部标签" as the leading entry that
     * buildSearchParams leaves out of model.tag.
     */
    private void loadTagFilter(String keyword) {
        searchHelper.getSearchTagsFilter(keyword, AppUtils.getToken(),
                AppContext.getInstance().getContext().getPackageName(),
                AppUtils.getUserId()).compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber(view) {
                    @Override
                    public void onError(NormalSubscriber.ErrorType errorType, String errorMessage) {
                        super.onError(errorType, errorMessage);
                        filterModel.setTagFilters(null);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (result != null &&
                                ((SearchFilterResult) result).isOk() &&
                                !cn.jzvd.Utils.isEmpty(((SearchFilterResult) result).getList())) {
                            SearchFilterCondition allCondition = new SearchFilterCondition
                                    (SearchFilterCondition.State.CANSELECTED,
                                            "全部标签");
                            List<SearchFilterCondition> items = new ArrayList<>();
                            items.add(allCondition);
                            List<String> serverList = ((SearchFilterResult) result).getList();
                            for (int i = 0; i < serverList.size(); i++) {
                                String cat = serverList.get(i);
                                if (cat != null) {
                                    items.add(
                                            new SearchFilterCondition(
                                                    SearchFilterCondition.State.CANSELECTED,
                                                    cat
                                            ));
                                }
                            }
                            filterModel.setTagFilters(items);
                        } else {
                            filterModel.setTagFilters(null);
                        }
                    }
                });
    }




    /**
     * Sets every entry to CANSELECTED, including entries greyed out as CANNOTSELECTED by the
     * selection limit; a null or empty list is ignored.
     */
    private void clearSelection(List<SearchFilterCondition> conditions) {
        if (cn.jzvd.Utils.isEmpty(conditions)) {
            return;
        }
        for (int i = 0; i < conditions.size(); i++) {
            conditions.get(i).setState
                    (SearchFilterCondition.State.CANSELECTED);
        }
    }

    /**
     * Builds the search request map from searchParams; the page size is fixed at 50, and fields
     * left null by updateFilterCode are left out.
     */
    private Map<String, String> buildSearchParams() {
        Map<String, String> params = new HashMap<>();
        params.put("model.query", searchParams.getQuery());
        params.put("model.start", searchParams.getStart() + "");
        params.put("model.limit", "50");
        // onlyTitle is null when search was called with filterFlag 1, so that search matches
        // beyond titles.
        if (searchParams.getOnlyTitle() != null) {
            params.put("model.onlyTitle", searchParams.getOnlyTitle());
        }
        params.put("model.contentType2", "1");
        // updateSortKey stores a null sort when no sort entry is selected; the request then falls
        // back to "0".
        if (searchParams.getSort() != null) {
            params.put("model.sort", searchParams.getSort());
        } else {
            params.put("model.sort", "0");
        }
        // The "all" label counts as no category only when it is the whole value; toggleWithAll
        // clears other entries when it is chosen, so it normally stands alone.
        if (searchParams.getCategory() != null &&
                !"全部分类".equals(searchParams.getCategory())) {
            params.put("model.cat", searchParams.getCategory());
        }
        if (searchParams.getTag() != null && !"全部标签".equals(searchParams.getTag())) {
            params.put("model.tag", searchParams.getTag());
        }
        if (searchParams.getIsSerial() != null) {
            params.put("model.isserial", searchParams.getIsSerial());
        }
        if (searchParams.getPrice() != null) {
            params.put("model.price", searchParams.getPrice());
        }
        if (searchParams.getWordCount() != null) {
            params.put("model.wordCount", searchParams.getWordCount());
        }
        params.put("model.packageName", "com.android.sys.ctsttxs");
        // Token and user id are sent only when non-empty.
        if (!TextUtils.isEmpty(AppUtils.getToken())) {
            params.put("token", AppUtils.getToken());
        }
        String userid = AppUtils.getUserId();
        if (!TextUtils.isEmpty(userid)) {
            params.put("userid", userid);
        }
        return params;
    }

    /**
     * Collects the names of the SELECTED entries: it returns them joined by commas for the request
     * and appends them joined by "+" plus "|" to the filter key. Example: with A and B selected,
     * the builder gets "A+B|" and the return value comes from "A,B," after
     * HttpRequestFactory.cutEnd. With none selected, or a null list, it appends "-1|" and returns
     * null.
     */
    private String appendSelectedCondition(List<SearchFilterCondition> categories, StringBuilder builder) {
        String cat = null;
        String category = null;
        if (categories != null &&
                categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getState()
                        == SearchFilterCondition.State.SELECTED) {
                    if (cat == null) {
                        cat = categories.get(i).getName() + ",";
                        category = categories.get(i).getName() + "+";
                    } else {
                        cat = HttpRequestFactory.startBuilder(cat).append(categories.get(i).getName()).append(",").toString();
                        category = HttpRequestFactory.startBuilder(category).append(categories.get(i).getName()).append("+").toString();
                    }
                }
            }
        }
        // The comma-joined value always ends with a comma here, because each name is added with
        // one.
        if (cat != null) {
            if (cat.endsWith(",")) {
                cat = HttpRequestFactory.cutEnd(cat, -1, 0);
            }
        }
        if (category == null) {
            builder.append("-1|");
        } else {
            if (category.endsWith("+")) {
                builder.append(category.substring(0, category.length() - 1));
                builder.append("|");
            } else {
                builder.append(category);
                builder.append("|");
            }
        }
        return cat;
    }

    /**
     * Type codes: 1 category, 2 tag, 3 price, 4 serial, 6 word count, 7 sort; setFilterList uses
     * the same codes, and 5 or any other value gives null.
     */
    public List<SearchFilterCondition> getFilterList(int paramsType) {
        switch (paramsType) {
            case 1:
                return filterModel.getCategoryFilters();

            case 2:
                return filterModel.getTagFilters();

            case 3:
                return filterModel.getPriceFilters();

            case 4:
                return filterModel.getSerialFilters();

            case 6:
                return filterModel.getWordCountFilters();

            case 7:
                return filterModel.getSortFilters();

            default:
                return null;
        }
    }

    /**
     * Returns the name of the first SELECTED sort entry, or "" when nothing is selected or the
     * list is missing or empty.
     */
    public String getSelectedSort() {
        List<SearchFilterCondition> sortList = filterModel.getSortFilters();
        if (cn.jzvd.Utils.isEmpty(sortList)) {
            return "";
        }
        for (int i = 0; i < sortList.size(); i++) {
            SearchFilterCondition sort = sortList.get(i);
            if (sort.getState() ==
                    SearchFilterCondition.State.SELECTED) {
                return sort.getName();
            }
        }
        return "";
    }

    public void clearResults() {
        filterModel.clear();
    }

    /**
     * Fetches only the lists that are still null; since both loaders store null on failure, a
     * failed fetch is retried on the next call.
     */
    public void loadFiltersIfEmpty(String keyword) {
        if (filterModel.getCategoryFilters() == null) {
            loadCategoryFilter(keyword);
        }
        if (filterModel.getTagFilters() == null) {
            loadTagFilter(keyword);
        }
    }


    /**
     * Returns the query state to the constructor defaults and clears every selection. The first
     * sort entry is selected so the list agrees with sort "0" and sortKey "0". Dropping the
     * category data makes the next search with sort "0" fetch it again through CategorySource.
     */
    public void resetFilters() {
        SearchParams.Builder builder = new SearchParams.Builder();
        builder.setStart(0);
        builder.setSort("0");
        searchParams = builder.build();
        sortKey = "0";
        filterKey = "-1|-1|-1|-1|-1";
        clearSelection(filterModel.getCategoryFilters());
        clearSelection(filterModel.getTagFilters());
        clearSelection(filterModel.getSerialFilters());
        clearSelection(filterModel.getPriceFilters());
        clearSelection(filterModel.getWordCountFilters());
        List<SearchFilterCondition> sorts = filterModel.getSortFilters();
        if (!cn.jzvd.Utils.isEmpty(sorts)) {
            for (int i = 0; i < sorts.size(); i++) {
                if (i == 0) {
                    sorts.get(i).setState(
                            SearchFilterCondition.State.SELECTED);
                } else {
                    sorts.get(i).setState(
                            SearchFilterCondition.State.CANSELECTED);
                }
            }
        }
        filterModel.setCategoryData(null);
    }

    /**
     * Drops the cached expired, suggest, filter and opt-book data so the next search fetches them
     * again; rank data and category data are kept. It then refetches both filter lists at once.
     */
    public void reloadFilters(String keyword) {
        filterModel.setExpiredData(null);
        filterModel.setSuggestData(null);
        filterModel.setCategoryFilters(null);
        filterModel.setTagFilters(null);
        filterModel.setOptBookData(null);
        loadCategoryFilter(keyword);
        loadTagFilter(keyword);
    }

    /**
     * Runs a fresh search. Each of the six parts is read from the cache when the model has it and
     * fetched otherwise, and the parts are zipped into one result on the main thread. An empty
     * keyword does nothing.
     */
    public void search(final String keyword, int filterFlag) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ((SearchView) view).setSearchState(0);
        searchParams.setQuery(keyword);
        searchParams.setStart(0);
        // Any filterFlag other than 1 restricts the search to titles.
        searchParams.setOnlyTitle(filterFlag == 1 ? null : "true");

        Flowable resultFlowable;

        // A null sort also takes this branch, because "0".equals(null) is false, although
        // buildSearchParams sends "0" for it. With sort "0", the category data is fetched once on
        // the io scheduler and reused from the model on later searches.
        if (!"0".equals(searchParams.getSort())) {
            resultFlowable = Flowable.create(
                    new SortedSearchSource(this),
                    BackpressureStrategy.BUFFER);
        } else if (filterModel.getCategoryData() == null) {
            resultFlowable = Flowable
                    .create(
                            new CategorySource(this, keyword),
                            BackpressureStrategy.BUFFER
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .onErrorReturn(new CategoryErrorHandler(this));
        } else {
            resultFlowable = Flowable.create(
                    new ExistingCategorySource(this),
                    BackpressureStrategy.BUFFER);
        }

        //2、智能联想
        Flowable suggestFlowable;
        // Network streams here end with onErrorReturn, so a failed suggest, expired, rank or
        // opt-book request yields a handler value instead of an error for the zip.
        if (filterModel.getSuggestData() == null) {
            suggestFlowable = searchHelper.getSearchAutoSuggest(keyword,
                    "com.android.sys.ctsttxs",
                    AppUtils.getUserId()).compose(RxTransformers.bindView
                    (view)).observeOn(Schedulers.io()).map(new SuggestMapper(this)).onErrorReturn(new SuggestErrorHandler
                    (this));
        } else {
            suggestFlowable = Flowable.create(
                    new SuggestSource(this),
                    BackpressureStrategy.BUFFER
            );
        }

        // Local copies taken now go into the ResultMapper, so a later updateFilterCode or
        // updateSortKey call does not change how this response is mapped.
        String sortKey = this.sortKey;
        String filterKey = this.filterKey;
        String searchkeyword = searchParams.getQuery();
        // Exact search is on only when the price parameter that updateFilterCode built equals "2".
        boolean isExactSearch = "2".equals(searchParams.getPrice());
        //4、搜索结果
        Flowable searchFlowable = searchHelper.getSearchResult
                (buildSearchParams()).compose
                (RxTransformers.bindView(view)).map(
                new ResultMapper(this, searchkeyword, isExactSearch, sortKey, filterKey)
        ).observeOn(Schedulers.io());


        Flowable expiredFlowable;
        //5、过期书籍
        if (filterModel.getExpiredData() == null) {
            expiredFlowable = searchHelper.getSearchExpiredRecommendBook
                    (keyword, 3, 10, AppUtils.getToken(),
                            AppContext.getInstance().getContext().getPackageName(),
                            AppUtils.getUserId())
                    .compose(RxTransformers.bindView(view))
                    .observeOn(Schedulers.io())
                    .map(new ExpiredBookMapper(this))
                    .onErrorReturn(new ExpiredBookErrorHandler(this));
        } else {
            expiredFlowable = Flowable.create(
                    new ExpiredBookSource(this),
                    BackpressureStrategy.BUFFER);
        }


        //6、榜单推荐
        Flowable rankingFlowable;
        if (filterModel.getRankData() == null) {
            rankingFlowable = searchHelper.getSearchRankInfo
                    ("mfbazssphb", AppUtils.getToken(),
                            AppContext.getInstance().getContext().getPackageName(),
                            AppUtils.getUserId())
                    .compose(RxTransformers.bindView(view))
                    .observeOn(Schedulers.io())
                    .map(new RankMapper(this))
                    .onErrorReturn(new RankErrorHandler
                            (this));
        } else {
            rankingFlowable = Flowable.create(
                    new RankSource(this),
                    BackpressureStrategy.BUFFER);
        }

        Flowable optBookFlowable;
        //7、优质小说推荐
        if (filterModel.getOptBookData() == null) {
            optBookFlowable = ((BookLibaryApis) ApiManager.getInstance().getApi())
                    .searchOptBook(keyword, "zhuishu",
                            AppUtils.getToken(),
                            "android",
                            "com.android.sys.ctsttxs")
                    .compose(RxTransformers.bindView(view))
                    .compose(RxTransformers.handleResult())
                    .observeOn(Schedulers.io())
                    .map(new OptBookMapper(this))
                    .onErrorReturn(new OptBookErrorHandler(this));
        } else {
            optBookFlowable = Flowable.create(new OptBookSource(this), BackpressureStrategy.BUFFER);
        }


        // zip combines the n-th item of each of the six streams, so SearchCombiner runs only once
        // every stream has produced its item; the subscriber then receives the combined value on
        // the main thread.
        Flowable.zip(resultFlowable,
                suggestFlowable,
                searchFlowable,
                expiredFlowable,
                rankingFlowable,
                optBookFlowable,
                new SearchCombiner(this, keyword))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchResultSubscriber(this, view));
    }

    /**
     * Requests another page with the current searchParams and does nothing when no query has been
     * set; the view gets load-more state 2 on error or a not-ok reply, 3 when no books come back,
     * and 1 when books were added.
     */
    public void loadResultCount() {
        if (TextUtils.isEmpty(searchParams.getQuery())) {
            return;
        }
        searchHelper.getSearchResult(
                buildSearchParams()).compose(RxTransformers.bindView
                (view))
                .subscribe(new NormalSubscriber
                        (view) {
                    @Override
                    public void onError(NormalSubscriber.ErrorType errorType,
                                        String errorMessage) {
                        super.onError
                                (errorType,
                                        errorMessage);
                        ((SearchView) view).setLoadMoreState(2);
                    }

                    @Override
                    public void onSuccess(Object
                                                  result) {
                        SearchResultRoot
                                searchResultRoot =
                                (SearchResultRoot) result;
                        if (searchResultRoot != null &&
                                searchResultRoot.isOk()) {
                            if (cn.jzvd.Utils.isEmpty(searchResultRoot.getBooks())) {
                                ((SearchView) view).setLoadMoreState(3);
                            } else {
                                ((SearchView) view).setLoadMoreState(1);
                                // updateStart is given the number of books received, and the
                                // entities are built from the start value read after that update.
                                searchParams.updateStart(searchResultRoot.getBooks().size());
                                List<SearchResultEntity>
                                        entities = SearchBookEntity.createSearchBookEntities(searchParams.getStart(),
                                        searchResultRoot
                                                .getBooks());
                                ((SearchView) view).showResults(entities, true);
                            }
                        } else {
                            ((SearchView) view).setLoadMoreState(2);
                            ((SearchView) view).showToast(R.string
                                    .remote_date_load_failed_toast);
                        }
                    }

                });
    }

    /**
     * Stores a list under the same type codes as getFilterList; unknown codes are ignored.
     */
    public void setFilterList(int filterType, List<SearchFilterCondition>
            checkedCategories) {
        switch (filterType) {
            case 1:
                filterModel.setCategoryFilters
                        (checkedCategories);
                break;

            case 2:
                filterModel.setTagFilters
                        (checkedCategories);
                break;

            case 3:
                filterModel.setPriceFilters
                        (checkedCategories);
                break;

            case 4:
                filterModel.setSerialFilters
                        (checkedCategories);
                break;

            case 6:
                filterModel.setWordCountFilters
                        (checkedCategories);
                break;

            case 7:
                filterModel.setSortFilters
                        (checkedCategories);
                break;

            default:
                break;
        }
    }


    /**
     * Rebuilds the filter fields of searchParams and filterKey from the selection states; search
     * does not call it, so it must run before search for the request to match the panel. Example:
     * with categories A and B selected and nothing else, filterKey becomes "A+B|-1|-1|-1|-1".
     */
    public void updateFilterCode() {
        StringBuilder builder = new StringBuilder();
        String category = appendSelectedCondition(filterModel.getCategoryFilters(), builder);
        String ext = appendSelectedCondition(filterModel.getTagFilters(), builder);
        String serial = null;
        String serialLabel = null;
        List<SearchFilterCondition> serials = filterModel.getSerialFilters();
        // Only the first two serial entries count: index 0 gives isserial "true" and label 连载,
        // index 1 gives "false" and label 完结; if both are selected, index 0 wins.
        if (serials != null && serials.size() > 1) {
            if (serials.get(0).getState() ==
                    SearchFilterCondition.State.SELECTED) {
                serial = "true";
                serialLabel = "连载";
            } else if (serials.get(1).getState() ==
                    SearchFilterCondition.State.SELECTED) {
                serial = "false";
                serialLabel = "完结";
            }
        }
        if (serialLabel == null) {
            builder.append("-1|");
        } else {
            builder.append(serialLabel);
            builder.append("|");
        }
        List<SearchFilterCondition> allCates = filterModel.getPriceFilters();
        String price = null;
        String cate = null;
        if (allCates != null && allCates.size() > 0) {
            // If several price entries are selected, the loop leaves the last one; the request
            // value comes from its index through appendIndex and the key segment from its name.
            for (int i = 0; i < allCates.size(); i++) {
                if (allCates.get(i).getState()
                        == SearchFilterCondition.State.SELECTED) {
                    cate = HttpRequestFactory.appendIndex(i, 2, new StringBuilder(), "");
                    price = allCates.get(i).getName();
                }
            }
        }
        if (price == null) {
            builder.append("-1|");
        } else {
            builder.append(price);
            builder.append("|");
        }
        List<SearchFilterCondition> wordCounts = filterModel.getWordCountFilters();
        String counts = null;
        String cachedCounts = null;
        if (wordCounts != null && wordCounts.size() > 0) {
            // Word counts allow several choices: the request value gathers the indices through
            // appendIndex with commas, and the key gathers the names with "+".
            for (int i = 0; i < wordCounts.size(); i++) {
                if (wordCounts.get(i).getState()
                        == SearchFilterCondition.State.SELECTED) {
                    if (cachedCounts == null) {
                        cachedCounts = HttpRequestFactory.appendIndex(i, 1, new StringBuilder(), ",");
                        counts = wordCounts.get(i).getName() + "+";
                    } else {
                        cachedCounts = HttpRequestFactory.appendIndex(i, 1, HttpRequestFactory.startBuilder(cachedCounts), ",");
                        counts = HttpRequestFactory.startBuilder(counts).append(wordCounts.get(i).getName()).append("+").toString();
                    }
                }
            }
        }
        if (cachedCounts != null) {
            if (cachedCounts.endsWith(",")) {
                cachedCounts = HttpRequestFactory.cutEnd(cachedCounts, -1, 0);
            }
        }
        // The last segment has no trailing "|", so the key always has five segments.
        if (counts == null) {
            builder.append("-1");
        } else {
            if (counts.endsWith("+")) {
                builder.append(counts.substring(0, counts.length() - 1));
            } else {
                builder.append(counts);
            }
        }
        searchParams.setCategory
                (category);
        searchParams.setTag
                (ext);
        searchParams.setIsSerial
                (serial);
        searchParams.setPrice
                (cate);
        searchParams.setWordCount
                (cachedCounts);
        filterKey = builder.toString();
    }

    /**
     * Stores the index of the selected sort entry as the sort parameter and as sortKey. Example:
     * with index 2 selected, both become "2" and search takes the sorted branch. With nothing
     * selected, sort becomes null and sortKey becomes "". If several are selected, sortKey
     * concatenates all their indices while sort keeps the last one.
     */
    public void updateSortKey() {
        StringBuilder builder = new StringBuilder();
        List<SearchFilterCondition> allSorts = filterModel.getSortFilters();
        String sortCode = null;
        if (allSorts != null && allSorts.size() > 0) {
            for (int i = 0; i < allSorts.size(); i++) {
                if (allSorts.get(i).getState()
                        == SearchFilterCondition.State.SELECTED) {
                    sortCode = i + "";
                    builder.append(sortCode);
                }
            }
        }
        searchParams.setSort
                (sortCode);
        sortKey = builder.toString();
    }

    @Override
    public void attach(BaseView baseView) {
        super.attach
                ((SearchView) baseView);
        // A new model on each attach drops any filters and cached data from the previous
        // attachment.
        filterModel = new SearchFilterModel();
    }

    @Override
    public void detach() {
        super.detach();
        filterModel = null;
    }

    /**
     * Multi-select with an "all" entry at index 0. Selecting "all" clears every other entry to
     * CANSELECTED; selecting any other entry deselects "all". Tapping a CANNOTSELECTED entry shows
     * the tip. Tapping "all" while it is CANNOTSELECTED does nothing.
     */
    public void toggleWithAll(List<SearchFilterCondition> filterList, int i, String message) {
        SearchFilterCondition condition = filterList.get(i);
        if (i == 0) {
            if (condition.getState() ==
                    SearchFilterCondition.State.SELECTED) {
                condition.setState(
                        SearchFilterCondition.State.CANSELECTED);
            } else if (condition.getState() ==
                    SearchFilterCondition.State.CANSELECTED) {
                condition.setState(
                        SearchFilterCondition.State.SELECTED);
                for (int j = 0; j < filterList.size(); j++) {
                    SearchFilterCondition rest = filterList.get(j);
                    if (j != 0) {
                        rest.setState
                                (SearchFilterCondition.State.CANSELECTED);
                    }
                }
            }
        } else {
            if (condition.getState() ==
                    SearchFilterCondition.State.SELECTED) {
                condition.setState(
                        SearchFilterCondition.State.CANSELECTED);
            } else if (condition.getState() ==
                    SearchFilterCondition.State.CANSELECTED) {
                condition.setState(
                        SearchFilterCondition.State.SELECTED);
                filterList.get(0).setState(
                        SearchFilterCondition.State.CANSELECTED);
            } else {
                ((SearchView) view).showTip
                        (message);
            }
            // Enforces a limit of three among entries 1 and above. Example: after A, B and C are
            // selected, the remaining CANSELECTED entries become CANNOTSELECTED; deselecting B
            // drops the count to 2 and re-enables them. The "all" entry is never greyed out.
            int count = 0;
            for (int j = 0; j < filterList.size(); j++) {
                if (j == 0) {
                    continue;
                }
                SearchFilterCondition sub = filterList.get(j);
                if (sub.getState() ==
                        SearchFilterCondition.State.SELECTED) {
                    count++;
                }
            }
            if (count >= 3) {
                for (int j = 0; j < filterList.size(); j++) {
                    if (j == 0) {
                        continue;
                    }
                    if (filterList.get(j).getState() ==
                            SearchFilterCondition.State.CANSELECTED) {
                        filterList.get(j).setState(
                                SearchFilterCondition.State.CANNOTSELECTED);
                    }
                }
            } else {
                for (int j = 0; j < filterList.size(); j++) {
                    if (j == 0) {
                        continue;
                    }
                    if (filterList.get(j).getState() ==
                            SearchFilterCondition.State.CANNOTSELECTED) {
                        filterList.get(j).setState(
                                SearchFilterCondition.State.CANSELECTED);
                    }
                }
            }
        }

    }

    /**
     * Single choice: selecting an entry sets every other entry to CANSELECTED, deselecting it
     * leaves none selected, and tapping a CANNOTSELECTED entry changes nothing.
     */
    public void toggleExclusive(List<SearchFilterCondition> filterList, int i) {
        int count = filterList.size();
        SearchFilterCondition condition = filterList.get(i);
        if (condition.getState() ==
                SearchFilterCondition.State.SELECTED) {
            condition.setState(
                    SearchFilterCondition.State.CANSELECTED);
        } else if (condition.getState() ==
                SearchFilterCondition.State.CANSELECTED) {
            condition.setState(
                    SearchFilterCondition.State.SELECTED);
            for (int j = 0; j < count; j++) {
                if (j == i) {
                    continue;
                }
                SearchFilterCondition rest = filterList.get(j);
                rest.setState
                        (SearchFilterCondition.State.CANSELECTED);
            }
        }

    }

    /**
     * Multi-select without an "all" entry: any tap toggles the entry, a tap on a greyed entry
     * shows the tip, and the three-selection limit below covers the whole list.
     */
    public void toggleLimited(List<SearchFilterCondition> filterList, int i, String message) {
        SearchFilterCondition condition = filterList.get(i);
        if (condition.getState() ==
                SearchFilterCondition.State.SELECTED) {
            condition.setState(
                    SearchFilterCondition.State.CANSELECTED);
        } else if (condition.getState() ==
                SearchFilterCondition.State.CANSELECTED) {
            condition.setState(
                    SearchFilterCondition.State.SELECTED);
        } else {
            ((SearchView) view).showTip
                    (message);
        }
        // The count includes index 0 here, unlike toggleWithAll; at three or more, the unselected
        // entries are greyed out, and below three they are re-enabled.
        int count = 0;
        for (int j = 0; j < filterList.size(); j++) {
            SearchFilterCondition sub = filterList.get(j);
            if (sub.getState() ==
                    SearchFilterCondition.State.SELECTED) {
                count++;
            }
        }
        if (count >= 3) {
            for (int j = 0; j < filterList.size(); j++) {
                if (filterList.get(j).getState() ==
                        SearchFilterCondition.State.CANSELECTED) {
                    filterList.get(j).setState(
                            SearchFilterCondition.State.CANNOTSELECTED);
                }
            }
        } else {
            for (int j = 0; j < filterList.size(); j++) {
                if (filterList.get(j).getState() ==
                        SearchFilterCondition.State.CANNOTSELECTED) {
                    filterList.get(j).setState(
                            SearchFilterCondition.State.CANSELECTED);
                }
            }
        }
    }

}
