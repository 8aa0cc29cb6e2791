/*
 * Mapper for the quality-book recommendation section. It applies the base mapping under its fixed
 * title and caches the result as the model's quality-book data.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

import java.util.List;

class OptBookMapper extends BookSectionMapper {
    OptBookMapper(SearchPresenter presenter) {
        super(presenter, "优质小说推荐");
    }

    @Override
    void keep(List<SearchResultEntity> section) {
        presenter.filterModel.setOptBookData(section);
    }
}
