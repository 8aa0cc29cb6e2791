/*
 * A key-value query for the major/minor category list, built on CategoryQuery's put and get. The
 * builder fixes the page (package name, sort, start, limit, token), and the setters add the
 * filters afterwards.
 */
package com.sollalix.zhuishushenqi.ui.category.params;

import com.sollalix.zhuishushenqi.ui.category.CategoryQuery;

/**
 * The query of a major/minor category book list.
 */
public class CategoryQueryParams extends CategoryQuery {

    /**
     * Wraps one params object from its creation. build returns that same object every time, so
     * builder calls made after build still change it.
     */
    public static class CategoryQueryParamsBuilder {
        private final CategoryQueryParams params = new CategoryQueryParams();

        public CategoryQueryParamsBuilder packageName(String packageName) {
            params.put("packageName", packageName);
            return this;
        }

        /**
         * Goes through setSort so that the builder and the setter write the same sort key.
         */
        public CategoryQueryParamsBuilder sort(String sort) {
            params.setSort(sort);
            return this;
        }

        public CategoryQueryParamsBuilder start(int start) {
            params.setStart(start);
            return this;
        }

        public CategoryQueryParamsBuilder limit(int limit) {
            params.put("limit", limit);
            return this;
        }

        public CategoryQueryParamsBuilder token(String token) {
            params.put("token", token);
            return this;
        }

        public CategoryQueryParams build() {
            return params;
        }
    }

    public String getPackageName() {
        return get("packageName");
    }

    public String getSort() {
        return get("sort");
    }

    public void setSort(String sort) {
        put("sort", sort);
    }

    public void setMajor(String major) {
        put("major", major);
    }

    public void setMinors(String minors) {
        put("minors", minors);
    }

    /**
     * The tag indices are stored under the key tags, not tagIndices.
     */
    public void setTagIndices(String tagIndices) {
        put("tags", tagIndices);
    }

    public void setPayType(String payType) {
        put("payType", payType);
    }

    public void setSerial(String serial) {
        put("serial", serial);
    }

    public void setNewBook(String newBook) {
        put("newBook", newBook);
    }

    /**
     * The key is updateDays, while the tag list's request uses updatedDays, so the two queries do
     * not share this filter key.
     */
    public void setUpdateDays(String days) {
        put("updateDays", days);
    }

    public void setCut(String cut) {
        put("cut", cut);
    }
}
