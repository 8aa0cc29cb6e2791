/*
 * Result row for one category; the name is both the text the row shows and the value getName
 * returns.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.entity;

/** A category the keyword's books fall in; tapping it opens the books of that tag. */
public class SearchCategoryEntity extends SearchResultEntity {
    private final String name;

    public SearchCategoryEntity(String name) {
        super(name);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
