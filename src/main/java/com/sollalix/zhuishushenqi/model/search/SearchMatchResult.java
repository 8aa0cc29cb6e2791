/*
 * Adds only data to Root; check it for null as well as for empty, since a missing key leaves it
 * null.
 */
package com.sollalix.zhuishushenqi.model.search;

import com.sollalix.zhuishushenqi.model.Root;

/** A book whose title is the keyword: {"ok": true, "data": bookId}, data empty when none. */
public class SearchMatchResult extends Root {
    private String data;

    public String getData() {
        return data;
    }
}
