/*
 * Collects the parameters of a paged list request in insertion order, along with the offset of the
 * next page. Callers set parameters with put, move the offset with setStart or increaseStart, and
 * read the request map with toQuery.
 */
package com.sollalix.zhuishushenqi.ui.category;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query of a paged category book list: named parameters and the offset of the next page.
 */
public class CategoryQuery {
    /**
     * LinkedHashMap keeps parameters in the order they were first put; putting a key again keeps
     * its place.
     */
    private final Map<String, String> query = new LinkedHashMap<>();
    private int start;

    /** Sets a parameter; null leaves it out of the request. */
    public void put(String key, Object value) {
        if (value == null) {
            query.remove(key);
        } else {
            query.put(key, String.valueOf(value));
        }
    }

    public String get(String key) {
        return query.get(key);
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void increaseStart(int count) {
        // For example, start 0 and a page of 20 gives 20, then 40 after the next page.
        start += count;
    }

    /** The parameters to send, the offset included. */
    public Map<String, String> toQuery() {
        // A copy, so the "start" added here never enters the stored parameters. A "start" put
        // earlier keeps its place but takes the offset's value.
        Map<String, String> map = new LinkedHashMap<>(query);
        map.put("start", String.valueOf(start));
        return map;
    }
}
