/*
 * Turns a list of search-result entries already in memory into a Flowable source. Each subscriber
 * receives that list as its single item and then a completion.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/** Emits a section of the result page that is already at hand (none: an empty section). */
class SectionSource implements FlowableOnSubscribe<List<SearchResultEntity>> {
    private final List<SearchResultEntity> section;

    SectionSource(List<SearchResultEntity> section) {
        // A null list is replaced by an empty one, so subscribers always receive one non-null
        // item.
        this.section = section != null ? section : new ArrayList<>();
    }

    @Override
    public void subscribe(FlowableEmitter<List<SearchResultEntity>> emitter) {
        emitter.onNext(section);
        emitter.onComplete();
    }
}
