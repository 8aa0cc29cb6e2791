/*
 * Keeps the names as a plain string list, which is null when the answer has no list.
 */
package com.sollalix.zhuishushenqi.model;

import java.util.List;

/** The category or tag names a keyword's results fall in: {"ok": true, "list": [...]}. */
public class SearchFilterResult extends Root {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
