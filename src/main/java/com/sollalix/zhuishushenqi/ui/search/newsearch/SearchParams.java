/*
 * Mutable holder for a search request's fields, read and written through plain getters and
 * setters; the nested Builder fills only the offset and the sort. Paging moves the offset forward
 * with updateStart between page requests.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch;

/** The search result page's request: keyword, offset and the chosen filters and sort. */
public class SearchParams {
    private String query;
    /**
     * Offset of the first result to fetch; 0 until it is set.
     */
    private int start;
    private String onlyTitle;
    private String sort;
    private String category;
    private String tag;
    private String isSerial;
    private String price;
    private String wordCount;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /** Moves the offset past a page of the given size. */
    public void updateStart(int count) {
        // Adds the count to the offset: from 0, two pages of 20 give 20 and then 40.
        start += count;
    }

    public String getOnlyTitle() {
        return onlyTitle;
    }

    public void setOnlyTitle(String onlyTitle) {
        this.onlyTitle = onlyTitle;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIsSerial() {
        return isSerial;
    }

    public void setIsSerial(String isSerial) {
        this.isSerial = isSerial;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWordCount() {
        return wordCount;
    }

    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }

    /**
     * Sets only start and sort; every other field stays null until its setter is called.
     */
    public static class Builder {
        /**
         * One instance per builder: build returns this same object each time, so later builder
         * calls still change params that were already built.
         */
        private final SearchParams params = new SearchParams();

        public Builder setStart(int start) {
            params.start = start;
            return this;
        }

        public Builder setSort(String sort) {
            params.sort = sort;
            return this;
        }

        public SearchParams build() {
            return params;
        }
    }
}
