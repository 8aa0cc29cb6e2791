/*
 * Immutable event that carries the tapped history keyword to whoever receives it.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.event;

/** The user tapped a keyword of the search history. */
public class SearchHistoryItemClickEvent {
    private final String keyword;

    public SearchHistoryItemClickEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
