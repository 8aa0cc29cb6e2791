/*
 * Holds one book's id, title, author, cover, last chapter and update text, plus flags for monthly
 * and free reading. It has only getters, so all its values come from how it is filled.
 */
package com.sollalix.zhuishushenqi.model;

/** One book of the mystery box. */
public class MysteryBook {
    private String _id;
    private String title;
    private String author;
    private String cover;
    private String lastChapter;
    /**
     * Kept as a string and never parsed into a time here.
     */
    private String updated;
    private boolean allowMonthly;
    private boolean allowFree;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isAllowMonthly() {
        return allowMonthly;
    }

    public boolean isAllowFree() {
        return allowFree;
    }
}
