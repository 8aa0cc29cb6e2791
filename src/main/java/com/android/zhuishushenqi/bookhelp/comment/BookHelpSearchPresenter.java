/*
 * Backs the search screen. It fetches suggested questions for a keyword, runs paged question
 * searches, and keeps a short most-recent-first search history in a cache file. The three history
 * methods read and write the same file name under StoragePaths.BOOK_HELP_SEARCH_HISTORY_DIR
 * through CacheUtils. Each returns at once when the view is null, so the file is neither read nor
 * written without a view. searchQuestions reports every failed or empty reply, and every
 * first-page success, through logSearchEvent. logSearchEvent sends a tracking event carrying the
 * keyword and a success flag.
 */
package com.android.zhuishushenqi.bookhelp.comment;


import cn.jzvd.Utils;

import com.android.base.BaseCallback;
import com.android.zhuishushenqi.api.BookHelpApiHelper;
import com.android.zhuishushenqi.base.BasePresenter;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.module.bookhelp.contract.BookHelpSearchView;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpQuestionBean;
import com.sollalix.zhuishushenqi.model.bookhelp.SuggestAddQuestion;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookHelpSearchPresenter extends BasePresenter<BookHelpSearchView> implements BaseCallback {
    /**
     * Builds the event parameters as strings: param1 is the keyword and param2 is "1" or "0" from
     * success. The other four are fixed values, and the map is sent through AppUtils.trackEvent
     * with a fixed event id and the current track source.
     */
    static void logSearchEvent(boolean success, String keyWord) {
        HashMap hashMap = new HashMap();
        hashMap.put("param1", keyWord);
        hashMap.put("param2", success ? "1" : "0");
        hashMap.put("param3", "-1");
        hashMap.put("param4", "4");
        hashMap.put("param5", "-1");
        hashMap.put("param6", "-1");
        AppUtils.trackEvent(
                "26",
                AppUtils.getTrackSource(),
                null,
                hashMap
        );
    }
    public void loadSuggestQuestions(String keyWord) {
        // No onError is overridden. Suggestions reach the view only when the view is attached and
        // the body is non-null and ok; every other reply is dropped silently.
        BookHelpApiHelper.getInstance().getApi()
                .getSuggestQuestion(keyWord)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindLifecycle(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onSuccess(Object obj) {
                        SuggestAddQuestion suggestAddQuestion = (SuggestAddQuestion) obj;
                        if (view != null && suggestAddQuestion != null && suggestAddQuestion.isOk()) {
                            ((BookHelpSearchView) view).showSuggestQuestions(suggestAddQuestion);
                        }
                    }
                });
    }

    public void clearSearchHistory() {
        if (this.view == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        // The history is cleared by writing an empty list, not by deleting the file, so later
        // reads get that empty list. The view then receives the same empty list and the history
        // panel is hidden.
        CacheUtils.writeObject(arrayList, StoragePaths.BOOK_HELP_SEARCH_HISTORY_DIR, "book_help_search_history.txt");
        ((BookHelpSearchView) this.view).showSearchHistory(arrayList);
        ((BookHelpSearchView) this.view).showHistoryView(false);
    }

    public void showSearchHistory() {
        if (this.view == null) {
            return;
        }
        // Whatever CacheUtils.readObject returns is cast straight to List, and the raw type leaves
        // the element type unchecked.
        List historyList = (List) CacheUtils.readObject(StoragePaths.BOOK_HELP_SEARCH_HISTORY_DIR, "book_help_search_history.txt");
        // When Utils.isEmpty holds for the stored list, only the history view is hidden.
        if (Utils.isEmpty(historyList)) {
            ((BookHelpSearchView) this.view).showHistoryView(false);
            return;
        }
        ((BookHelpSearchView) this.view).showSearchHistory(historyList);
    }

    public void saveSearchHistory(String keyWord) {
        if (this.view == null) {
            return;
        }
        // The list read here is changed in place and written back, so the stored order is always
        // the displayed order.
        List historyList = (List) CacheUtils.readObject(StoragePaths.BOOK_HELP_SEARCH_HISTORY_DIR, "book_help_search_history.txt");
        if (!Utils.isEmpty(historyList)) {
            // Removing the earlier copy first moves a repeated keyword to the front instead of
            // storing it twice; remove(Object) drops only its first equal element.
            if (historyList.contains(keyWord)) {
                historyList.remove(keyWord);
            }
            // The size check runs after removing a duplicate and drops one oldest entry. For
            // example, [a,b,c,d,e,f] plus g becomes [g,a,b,c,d,e], while saving c gives
            // [c,a,b,d,e,f] with nothing dropped. Only one entry is removed per save.
            if (historyList.size() >= 6) {
                historyList.remove(historyList.size() - 1);
            }
            historyList.add(0, keyWord);
            CacheUtils.writeObject(historyList, StoragePaths.BOOK_HELP_SEARCH_HISTORY_DIR, "book_help_search_history.txt");
            ((BookHelpSearchView) this.view).showSearchHistory(historyList);
            ((BookHelpSearchView) this.view).showHistoryView(true);
            return;
        }
        // With no usable stored list, a new one-element list holding the keyword replaces the
        // file.
        ArrayList arrayList = new ArrayList();
        arrayList.add(0, keyWord);
        CacheUtils.writeObject(arrayList, StoragePaths.BOOK_HELP_SEARCH_HISTORY_DIR, "book_help_search_history.txt");
        ((BookHelpSearchView) this.view).showSearchHistory(arrayList);
        ((BookHelpSearchView) this.view).showHistoryView(true);
    }

    public void searchQuestions(String keyWord, String tag, String sort, int page, boolean loadMore) {
        BookHelpApiHelper.getInstance().getApi()
                .searchBookquestion("search", keyWord, tag, sort, page, "com.android.sys.ctsttxs")
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindLifecycle(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onError(NormalSubscriber.ErrorType errorType, String str) {
                        // Failures are handled the same way for first pages and load-more pages:
                        // toast, onSearchError, then a failure event. All three are skipped when
                        // the view is detached.
                        if (BookHelpSearchPresenter.this.view != null) {
                            PreferenceUtils.showToast(str);
                            ((BookHelpSearchView) BookHelpSearchPresenter.this.view).onSearchError();
                            BookHelpSearchPresenter.logSearchEvent(
                                    false,
                                    keyWord
                            );
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        NewBookHelpQuestionBean newBookHelpQuestionBean = (NewBookHelpQuestionBean) obj;
                        if (BookHelpSearchPresenter.this.view != null) {
                            // A null body, a not-ok body and an empty question list each log a
                            // failure. Only on a first page do they show showSearchEmpty, so a
                            // failed load-more leaves the current results on screen. Null and
                            // not-ok replies also toast; an empty list does not.
                            if (newBookHelpQuestionBean == null) {
                                PreferenceUtils.showToast("网络异常");
                                if (!loadMore) {
                                    ((BookHelpSearchView) BookHelpSearchPresenter.this.view).showSearchEmpty();
                                }
                                BookHelpSearchPresenter.logSearchEvent(
                                        false,
                                        keyWord
                                );
                            } else if (!newBookHelpQuestionBean.isOk()) {
                                PreferenceUtils.showToast(newBookHelpQuestionBean.getMsg());
                                if (!loadMore) {
                                    ((BookHelpSearchView) BookHelpSearchPresenter.this.view).showSearchEmpty();
                                }
                                BookHelpSearchPresenter.logSearchEvent(
                                        false,
                                        keyWord
                                );
                            } else if (Utils.isEmpty(newBookHelpQuestionBean.getQuestions())) {
                                if (!loadMore) {
                                    ((BookHelpSearchView) BookHelpSearchPresenter.this.view).showSearchEmpty();
                                }
                                BookHelpSearchPresenter.logSearchEvent(
                                        false,
                                        keyWord
                                );
                            } else if (loadMore) {
                                ((BookHelpSearchView) BookHelpSearchPresenter.this.view).showMoreSearchResults(newBookHelpQuestionBean);
                            } else {
                                ((BookHelpSearchView) BookHelpSearchPresenter.this.view).showSearchResults(newBookHelpQuestionBean);
                                BookHelpSearchPresenter.logSearchEvent(
                                        true,
                                        keyWord
                                );
                            }
                        }
                    }
                });
    }
}
