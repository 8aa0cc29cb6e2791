/*
 * Fills the query from the values a list was opened with. Each key is checked on its own, so if
 * the menus have already set minors, only tags and cut are restored.
 */
package com.sollalix.zhuishushenqi.ui.category.binder;

import com.sollalix.zhuishushenqi.ui.category.params.CategoryQueryParams;

/**
 * Writes the filters a category book list was opened with into its query.
 */
public class CategoryFilterBinder {
    /**
     * Each restored value goes where the query has none, so the menus' later choices stay: the
     * presenter binds again before every first page.
     */
    public static void bind(CategoryQueryParams params, String minors, String tags, String cut) {
        if (params.get("minors") == null) {
            params.setMinors(minors);
        }
        if (params.get("tags") == null) {
            params.setTagIndices(tags);
        }
        if (params.get("cut") == null) {
            params.setCut(cut);
        }
    }
}
