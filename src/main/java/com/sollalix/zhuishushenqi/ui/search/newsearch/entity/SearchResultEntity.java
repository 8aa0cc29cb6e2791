/*
 * Base row type for the search lists. It holds fixed display text, returned by toString, and an
 * exposure rank that callers set after construction and that stays 0 until set.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.entity;

/** One row of the search lists; its text is what the row shows. */
public class SearchResultEntity {
    private final String text;
    /** The row's rank for the exposure statistics. */
    private int sensorsExposurePosition;

    protected SearchResultEntity(String text) {
        this.text = text;
    }

    public void setSensorsExposurePosition(int position) {
        sensorsExposurePosition = position;
    }

    @Override
    public String toString() {
        return text;
    }
}
