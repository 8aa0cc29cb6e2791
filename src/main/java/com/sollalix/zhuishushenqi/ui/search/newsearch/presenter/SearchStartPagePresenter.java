/*
 * Drives the search start screen. History is read from and written to one cache file. Hot words
 * and recommended books come from the request helper and are shown only when the answer is ok and
 * non-empty. A book match is fetched under a timeout, and a typed keyword gets a list merging
 * local bookshelf hits with server suggestions. Each load method builds one Rx chain bound to the
 * view's lifecycle and ending in a NormalSubscriber inner class that calls back into mView.
 * searchRetrofitHelper must be set first, and loadHistory, addHistory and clearHistory share one
 * history list.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import android.text.TextUtils;

import lib.base.app.AppContext;
import cn.jzvd.Utils;

import com.android.base.BaseCallback;
import com.android.zhuishushenqi.base.BasePresenter;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.android.zhuishushenqi.model.db.dbhelper.BookFileHelper;
import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.db.dbmodel.BookFile;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.android.zhuishushenqi.model.http.SearchRetrofitHelper;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.module.booksshelf.bookcache.BookCacheItem;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.model.search.SearchHotWordsResult;
import com.sollalix.zhuishushenqi.model.search.SearchMatchResult;
import com.sollalix.zhuishushenqi.model.search.SearchRecommendBookResult;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchAllBookShelfBookEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchBookShelfBookEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchSuggestEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchTitleEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.tracker.SearchTracker;
import com.sollalix.zhuishushenqi.ui.search.newsearch.view.NewSearchView;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the search screen: loads saved history, hot words, recommended books and a direct
 * book match, and merges bookshelf hits with remote suggestions.
 */
public class SearchStartPagePresenter extends BasePresenter<NewSearchView> implements BaseCallback {
    /**
     * Null until loadHistory delivers it or addHistory creates it. The same list object is handed
     * to the view and to the cache writer.
     */
    private List<String> searchHistory;

    /**
     * Package-private and set by SearchPresenterFactory. The four request-based load methods
     * dereference it, so calling one while it is null throws a NullPointerException.
     */
    SearchRetrofitHelper searchRetrofitHelper;

    /**
     * Every outcome of the match request reaches the view with the keyword attached, so the view
     * can tell which query a result answers.
     */
    class CLoadBookMatch extends NormalSubscriber<Object> {
        final String keyword;

        CLoadBookMatch(NewSearchView view, String keyword) {
            super(view);
            this.keyword = keyword;
        }

        @Override
        public void onError(ErrorType type, String msg) {
            // Errors, including the two-second timeout, land here; the error type and message are
            // dropped, and the base onError is not called.
            SearchStartPagePresenter.this.mView.onBookMatchResult(this.keyword, null);
        }

        @Override
        public void onSuccess(Object t) {
            // The cast relies on getBookMatchSearch emitting a SearchMatchResult.
            SearchMatchResult searchMatchResult = (SearchMatchResult) t;
            // A null response, a not-ok status or empty data are all reported as null, the same as
            // a failed request.
            if (searchMatchResult == null || !searchMatchResult.isOk() || TextUtils.isEmpty(searchMatchResult.getData())) {
                SearchStartPagePresenter.this.mView.onBookMatchResult(this.keyword, null);
                return;
            }
            SearchStartPagePresenter.this.mView.onBookMatchResult(this.keyword, searchMatchResult.getData());
        }
    }

    /**
     * Receives the merged list from loadSuggestions and always passes it to the view, empty or
     * not, before tracking the outcome by keyword.
     */
    class CLoadSearchSuggest extends NormalSubscriber<Object> {
        final String keyword;

        CLoadSearchSuggest(NewSearchView view, String keyword) {
            super(view);
            this.keyword = keyword;
        }

        @Override
        public void onSuccess(Object response) {
            // Unchecked cast of the list built by the zip function in loadSuggestions, which
            // always returns a new list.
            List<SearchResultEntity> searchResultEntities = (List) response;
            SearchStartPagePresenter.this.mView.showSuggestions(searchResultEntities);
            // The suggestion count is tracked as 0 on this branch, otherwise as the list size.
            if (Utils.isEmpty(searchResultEntities)) {
                SearchTracker.getInstance().trackSuggestResult(this.keyword, false, 0);
            } else {
                SearchTracker.getInstance().trackSuggestResult(this.keyword, true, searchResultEntities.size());
            }
        }
    }

    /**
     * Errors fall to NormalSubscriber's own onError, which this class does not override.
     */
    class CLoadHotWord extends NormalSubscriber<Object> {
        CLoadHotWord(NewSearchView view) {
            super(view);
        }

        @Override
        public void onSuccess(Object response) {
            SearchHotWordsResult result = (SearchHotWordsResult) response;
            // A null result, a not-ok status and an empty list all leave the view untouched,
            // unlike CLoadBookMatch, which reports null.
            if (result != null && result.isOk() && !Utils.isEmpty(result.getSearchHotWords())) {
                SearchStartPagePresenter.this.mView.showHotWords(result.getSearchHotWords());
            }
        }
    }

    class CLoadHistory extends NormalSubscriber<Object> {
        CLoadHistory(NewSearchView view) {
            super(view);
        }

        @Override
        public void onSuccess(Object response) {
            // Unchecked cast; loadHistory emits either a new empty list or the cached object cast
            // to List.
            List<String> searchHistory = (List) response;
            // The loaded list is kept so addHistory and clearHistory change the same list the view
            // shows.
            SearchStartPagePresenter.this.searchHistory = searchHistory;
            SearchStartPagePresenter.this.mView.showSearchHistory(searchHistory);
        }
    }

    /**
     * Same ok-and-non-empty gate as the hot words; the books are read from getNewHotWords.
     */
    class CLoadRecommendBooks extends NormalSubscriber<Object> {
        CLoadRecommendBooks(NewSearchView view) {
            super(view);
        }

        @Override
        public void onSuccess(Object response) {
            SearchRecommendBookResult recommendBookResult = (SearchRecommendBookResult) response;
            if (recommendBookResult != null && recommendBookResult.isOk() && !Utils.isEmpty(recommendBookResult.getNewHotWords())) {
                SearchStartPagePresenter.this.mView.showRecommendBooks(recommendBookResult.getNewHotWords());
            }
        }
    }

    /**
     * Read records come before local book files in the emitted list. Any error turns into an empty
     * list, so the zip in loadSuggestions still gets a value from this side.
     */
    private Flowable<List<BookCacheItem>> searchBookShelf(final String keyword) {
        // Both database lookups run inside one emission on an io thread, so the list reaches the
        // zip only after both have finished.
        return Flowable.create(new FlowableOnSubscribe<List<BookCacheItem>>() {
            public void subscribe(FlowableEmitter<List<BookCacheItem>> e) throws Exception {
                List<BookCacheItem> lst = new ArrayList();
                List<BookReadRecord> recordList = BookReadRecordHelper.getInstance().getAllBookNameContainKeyWord(keyword);
                int i;
                BookReadRecord data;
                BookCacheItem itemData;
                if (!Utils.isEmpty(recordList)) {
                    int length = recordList.size();
                    for (i = 0; i < length; i++) {
                        data = (BookReadRecord) recordList.get(i);
                        // Null entries are skipped, so lst may be shorter than the two query lists
                        // combined.
                        if (data != null) {
                            BookCacheItem recordItem = new BookCacheItem();
                            recordItem.setBookRecord(data);
                            // A record with a null date leaves that time unset on the item.
                            if (data.readTime != null) {
                                recordItem.setReadTime(data.readTime.getTime());
                            }
                            if (data.getUpdated() != null) {
                                recordItem.setUpdatedTime(data.getUpdated().getTime());
                            }
                            lst.add(recordItem);
                        }
                    }
                }
                // The two queries are not merged with each other; each match becomes its own item.
                List<BookFile> listFile = BookFileHelper.getInstance().getAllBookNameContainKeyWord(keyword);
                if (!Utils.isEmpty(listFile)) {
                    int size = listFile.size();
                    for (i = 0; i < size; i++) {
                        BookFile bookFile = (BookFile) listFile.get(i);
                        if (bookFile != null) {
                            itemData = new BookCacheItem();
                            itemData.setBookFile(bookFile);
                            // Local files have only an updated date, so it serves as both updated
                            // and read time, or 0 when missing.
                            itemData.setUpdatedTime(bookFile.getUpdated() != null ? bookFile.getUpdated().getTime() : 0);
                            itemData.setReadTime(bookFile.getUpdated() != null ? bookFile.getUpdated().getTime() : 0);
                            lst.add(itemData);
                        }
                    }
                }
                // Exactly one list is emitted per subscription, even when both queries find
                // nothing.
                e.onNext(lst);
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).compose(RxTransformers.bindLifecycle(this.mView)).observeOn(Schedulers.io()).onErrorReturn(new Function<Throwable, List<BookCacheItem>>() {
            public List<BookCacheItem> apply(Throwable throwable) throws Exception {
                return new ArrayList();
            }
        });
    }

    public void clearHistory() {
        // Does nothing until history has been loaded or added. The list is cleared in place, then
        // the empty list is saved.
        if (this.searchHistory != null) {
            // Clearing in place keeps the same list object, so the view and later addHistory calls
            // go on sharing it.
            this.searchHistory.clear();
            this.mView.showSearchHistory(this.searchHistory);
            CacheUtils.saveObject(this.searchHistory, StoragePaths.CACHE_DIR, "search_history.txt");
        }
    }

    /**
     * Zips one bookshelf list with one suggestion list. SuggestResultMapper and
     * SuggestErrorFallback, applied on the server side, turn the answer or its failure into the
     * value the zip receives.
     */
    public void loadSuggestions(final String keyword) {
        // Both sources fall back on error, so a failure on one side still produces a merged list
        // from the other.
        Flowable.zip(searchBookShelf(keyword), this.searchRetrofitHelper.getSearchAutoSuggest(keyword, "com.android.sys.ctsttxs", AppUtils.getToken()).compose(RxTransformers.bindLifecycle(this.mView)).map(new SuggestResultMapper(this)).onErrorReturn(new SuggestErrorFallback(this)), new BiFunction<Object, Object, List<SearchResultEntity>>() {
            // Both arguments arrive as Object and are cast unchecked; the suggestion list's
            // elements are treated as keyword strings by createSearchSuggestEntities.
            public List<SearchResultEntity> apply(Object bookShelfResult, Object suggestResult) throws Exception {
                List<BookCacheItem> bookShelfData = (List<BookCacheItem>) bookShelfResult;
                List suggestData = (List) suggestResult;
                List<SearchResultEntity> lstMain = new ArrayList();
                // Also serves as the flag for whether the shelf section was added.
                int recordListSize = 0;
                if (!Utils.isEmpty(bookShelfData)) {
                    lstMain.add(new SearchTitleEntity("我的书架"));
                    recordListSize = bookShelfData.size();
                    // Example: 3 shelf hits give the shelf title, the first book at exposure
                    // position 1, then one grouped entry holding the other 2. One hit gives the
                    // title and that book only, with no group.
                    if (recordListSize != 1) {
                        // First shelf hit is shown on its own, the rest are grouped
                        List<BookCacheItem> bookCacheItems = new ArrayList(recordListSize);
                        bookCacheItems.addAll(bookShelfData);
                        // Index 0 is the first matching read record when there is one, since
                        // records were added before files.
                        BookCacheItem itemData = (BookCacheItem) bookCacheItems.get(0);
                        SearchResultEntity bookEntity = new SearchBookShelfBookEntity(itemData);
                        bookEntity.setSensorsExposurePosition(1);
                        lstMain.add(bookEntity);
                        bookCacheItems.remove(0);
                        // The grouped entry receives the remaining items in their original order,
                        // and no exposure position is set on it.
                        lstMain.add(SearchAllBookShelfBookEntity.createSearchAllBookShelfBookEntity("", bookCacheItems));
                    } else {
                        // A single hit is taken directly from bookShelfData, with no copy, since
                        // nothing is removed.
                        BookCacheItem itemData = (BookCacheItem) bookShelfData.get(0);
                        SearchResultEntity bookEntity = new SearchBookShelfBookEntity(itemData);
                        bookEntity.setSensorsExposurePosition(1);
                        lstMain.add(bookEntity);
                    }
                }
                if (!Utils.isEmpty(suggestData)) {
                    // The store heading only separates the two sections when shelf results are
                    // above it. With no shelf hits the suggestions follow with no title.
                    if (recordListSize != 0) {
                        lstMain.add(new SearchTitleEntity("在书城中找到以下内容"));
                    }
                    // Suggestion rows keep the default exposure position, unlike the shelf book.
                    lstMain.addAll(SearchSuggestEntity.createSearchSuggestEntities(suggestData));
                }
                // When both sides are empty, including when both failed, an empty list reaches the
                // view.
                return lstMain;
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(RxTransformers.bindLifecycle(this.mView)).subscribe(new CLoadSearchSuggest(this.mView, keyword));
    }

    /**
     * Results go to CLoadRecommendBooks, and errors to NormalSubscriber's default handling.
     */
    public void loadRecommendBooks() {
        this.searchRetrofitHelper.getSearchRecommendBooks("shiyuan", AppContext.getInstance().getContext().getPackageName()).compose(RxTransformers.bindLifecycle(this.mView)).subscribe(new CLoadRecommendBooks(this.mView));
    }

    public void loadBookMatch(final String keyword) {
        // A response slower than 2 seconds fails with a timeout and is reported through onError as
        // a null match.
        this.searchRetrofitHelper.getBookMatchSearch(keyword, "android_shiyuan", "android", "com.android.sys.ctsttxs").compose(RxTransformers.bindLifecycle(this.mView)).timeout(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new CLoadBookMatch(this.mView, keyword));
    }

    public void loadHistory() {
        Flowable.create(new FlowableOnSubscribe<List<String>>() {
            public void subscribe(FlowableEmitter<List<String>> e) throws Exception {
                // Reads from the same directory and file name that addHistory and clearHistory
                // save to, so all three work on one file.
                Object cache = CacheUtils.loadObject(StoragePaths.CACHE_DIR, "search_history.txt");
                // A missing cache becomes an empty list, so the view always receives a non-null
                // history.
                if (cache == null) {
                    e.onNext(new ArrayList());
                } else {
                    // The cast checks only that the object is a List; anything else throws, and
                    // Flowable.create routes that to onError.
                    e.onNext((List) cache);
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxTransformers.bindLifecycle(this.mView)).subscribe(new CLoadHistory(this.mView));
    }

    /**
     * Results go to CLoadHotWord, which shows the words only for an ok, non-empty answer.
     */
    public void loadHotWords() {
        this.searchRetrofitHelper.getSearchHotWords("main_free", "com.android.sys.ctsttxs").compose(RxTransformers.bindLifecycle(this.mView)).subscribe(new CLoadHotWord(this.mView));
    }

    public void addHistory(String content) {
        // History can be added before loading finishes. A later loadHistory result replaces this
        // list.
        if (this.searchHistory == null) {
            this.searchHistory = new ArrayList();
        }
        // A repeated search is moved to the front rather than listed twice. Removing it first also
        // means no other entry is evicted.
        if (this.searchHistory.contains(content)) {
            // content is a String, so this is remove(Object), which matches by equals and removes
            // the first equal entry rather than an index.
            this.searchHistory.remove(content);
        }
        // Keep at most six entries, newest first
        if (this.searchHistory.size() >= 6) {
            // Index size minus 1 is the oldest entry, since new entries always go in at index 0.
            this.searchHistory.remove(this.searchHistory.size() - 1);
        }
        // Example: history [a,b,c,d,e,f] with content c leaves five after removal, so nothing is
        // evicted and the result is [c,a,b,d,e,f]. Content g drops f and gives [g,a,b,c,d,e].
        this.searchHistory.add(0, content);
        this.mView.showSearchHistory(this.searchHistory);
        // Every change is saved at once, so the file always matches what the view shows.
        CacheUtils.saveObject(this.searchHistory, StoragePaths.CACHE_DIR, "search_history.txt");
    }
}
