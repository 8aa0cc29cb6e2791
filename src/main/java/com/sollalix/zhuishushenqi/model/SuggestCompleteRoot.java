/*
 * Holds the suggestions as a plain string list, which is null when the answer has none.
 */
package com.sollalix.zhuishushenqi.model;

import java.util.List;

/** The search suggestions for what is typed: {"ok": true, "keywords": [...]}. */
public class SuggestCompleteRoot extends Root {
    private List<String> keywords;

    public List<String> getKeywords() {
        return keywords;
    }
}
