/*
 * A key-value query for the tag-filtered list, built on CategoryQuery. Its builder sets source,
 * type, start, limit and token, and the setters add the chosen filters and the indexes selected in
 * the columns.
 */
package com.sollalix.zhuishushenqi.ui.category.request;

import com.sollalix.zhuishushenqi.ui.category.CategoryQuery;

/**
 * The query of the tag-filtered book list.
 */
public class CategoryTagRequest extends CategoryQuery {

    /**
     * build returns the one request this builder made, not a copy, so later builder calls still
     * change it.
     */
    public static class Builder {
        private final CategoryTagRequest request = new CategoryTagRequest();

        public Builder source(String source) {
            request.put("source", source);
            return this;
        }

        public Builder type(String type) {
            request.put("type", type);
            return this;
        }

        public Builder start(int start) {
            request.setStart(start);
            return this;
        }

        public Builder limit(int limit) {
            request.put("limit", limit);
            return this;
        }

        public Builder token(String token) {
            request.put("token", token);
            return this;
        }

        public CategoryTagRequest build() {
            return request;
        }
    }

    public String getSource() {
        return get("source");
    }

    public void setTags(String tags) {
        put("tags", tags);
    }

    public void setSort(String sort) {
        put("sort", sort);
    }

    /**
     * Keyed updatedDays, unlike CategoryQueryParams, which uses updateDays.
     */
    public void setUpdatedDays(String days) {
        put("updatedDays", days);
    }

    public void setBookStatus(String status) {
        put("bookStatus", status);
    }

    public void setPayType(String payType) {
        put("payType", payType);
    }

    /**
     * Stored under selectedIndexes as one string, alongside the tag filter stored under tags.
     */
    public void setSelectedIndexes(String indexes) {
        put("selectedIndexes", indexes);
    }
}
