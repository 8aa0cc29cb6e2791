/*
 * Heading row whose only content is its display text.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.entity;

/** A section heading. */
public class SearchTitleEntity extends SearchResultEntity {
    public SearchTitleEntity(String title) {
        super(title);
    }
}
