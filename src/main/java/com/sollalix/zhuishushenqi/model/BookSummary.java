/*
 * Holds a book's id, title, intro, tags and three flags, read-only through getters; Serializable
 * so it can be written out whole.
 */
package com.sollalix.zhuishushenqi.model;

import java.io.Serializable;

/** One book of a search or list answer. */
public class BookSummary implements Serializable {
    private String _id;
    private String title;
    private String shortIntro;
    private String[] tags;
    private boolean allowMonthly;
    private boolean allowFree;
    private boolean isSerial;

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    /**
     * Returns the array itself, not a copy, so a caller changing it changes this summary.
     */
    public String[] getTags() {
        return tags;
    }

    public boolean isAllowMonthly() {
        return allowMonthly;
    }

    public boolean isAllowFree() {
        return allowFree;
    }

    public boolean isSerial() {
        return isSerial;
    }
}
