/*
 * Mapper for the expired-book recommendation section. It applies the base mapping under its fixed
 * title and caches the result as the model's expired data.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

import java.util.List;

class ExpiredBookMapper extends BookSectionMapper {
    ExpiredBookMapper(SearchPresenter presenter) {
        super(presenter, "相关推荐");
    }

    @Override
    void keep(List<SearchResultEntity> section) {
        presenter.filterModel.setExpiredData(section);
    }
}
