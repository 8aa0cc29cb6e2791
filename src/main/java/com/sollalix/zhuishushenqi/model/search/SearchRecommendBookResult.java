/*
 * Despite the key name, the list holds BookSummary entries, not words; it is null when the reply
 * has no newHotWords key.
 */
package com.sollalix.zhuishushenqi.model.search;

import com.sollalix.zhuishushenqi.model.BookSummary;
import com.sollalix.zhuishushenqi.model.Root;

import java.util.List;

/** The books the search start page recommends: {"ok": true, "newHotWords": [book...]}. */
public class SearchRecommendBookResult extends Root {
    private List<BookSummary> newHotWords;

    public List<BookSummary> getNewHotWords() {
        return newHotWords;
    }
}
