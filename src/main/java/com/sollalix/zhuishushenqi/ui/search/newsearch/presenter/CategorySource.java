/*
 * Builds the category section for a keyword. It calls the presenter's searchHelper synchronously
 * and turns each returned name into a category row. It then wraps the rows under a title with
 * BookSectionMapper.section and caches the section in the presenter's filterModel before emitting
 * it once and completing. It reads both presenter fields directly, so they must be set before
 * subscription.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.model.SearchFilterResult;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchCategoryEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;
import com.sollalix.zhuishushenqi.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import lib.base.app.AppContext;

/**
 * Fetches the categories the keyword's books fall in (on the thread it is subscribed on) and keeps
 * them as the result page's category section.
 */
class CategorySource implements FlowableOnSubscribe<List<SearchResultEntity>> {
    private final SearchPresenter presenter;
    private final String keyword;

    CategorySource(SearchPresenter presenter, String keyword) {
        this.presenter = presenter;
        this.keyword = keyword;
    }

    @Override
    public void subscribe(FlowableEmitter<List<SearchResultEntity>> emitter) {
        SearchFilterResult result;
        try {
            // blockingFirst holds the subscribing thread until the request emits its first value
            // or fails.
            result = presenter.searchHelper.getSearchCategoryFilter(keyword, AppUtils.getToken(),
                    AppContext.getInstance().getContext().getPackageName(), AppUtils.getUserId()).blockingFirst();
        } catch (RuntimeException e) {
            // Once the search is cancelled (its wait interrupted) no one takes the error: give up quietly.
            emitter.tryOnError(e);
            return;
        }
        List<SearchResultEntity> rows = new ArrayList<>();
        // A not-ok answer or a null list still yields an empty section that is both cached and
        // emitted. Only a thrown error skips the cache.
        if (result.isOk() && result.getList() != null) {
            for (String name : result.getList()) {
                rows.add(new SearchCategoryEntity(name));
            }
        }
        List<SearchResultEntity> section = BookSectionMapper.section("相关分类", rows);
        presenter.filterModel.setCategoryData(section);
        emitter.onNext(section);
        emitter.onComplete();
    }
}
