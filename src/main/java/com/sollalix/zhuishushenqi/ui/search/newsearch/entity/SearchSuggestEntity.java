/*
 * Result row for one suggested keyword, plus a factory that turns a list of keyword strings into
 * rows in the same order.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.entity;

import java.util.ArrayList;
import java.util.List;

/** A keyword the server suggests; tapping it searches for it. */
public class SearchSuggestEntity extends SearchResultEntity {
    private final String keyword;

    public SearchSuggestEntity(String keyword) {
        super(keyword);
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * The rows keep the default exposure rank. An empty list gives an empty list, and a null list
     * throws on iteration.
     */
    public static List<SearchResultEntity> createSearchSuggestEntities(List<String> keywords) {
        List<SearchResultEntity> entities = new ArrayList<>();
        for (String keyword : keywords) {
            entities.add(new SearchSuggestEntity(keyword));
        }
        return entities;
    }
}
