/*
 * Mapper for the ranking recommendation section. It applies the base mapping under its fixed title
 * and caches the result as rank data.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

import java.util.List;

class RankMapper extends BookSectionMapper {
    RankMapper(SearchPresenter presenter) {
        super(presenter, "榜单推荐");
    }

    @Override
    void keep(List<SearchResultEntity> section) {
        presenter.filterModel.setRankData(section);
    }
}
