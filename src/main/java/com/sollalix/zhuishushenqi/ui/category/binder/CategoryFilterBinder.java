package com.sollalix.zhuishushenqi.ui.category.binder;

import com.sollalix.zhuishushenqi.ui.category.params.CategoryQueryParams;

/**
 * Writes the filters a category book list was opened with into its query.
 */
public class CategoryFilterBinder {
    /** Each restored value that is given replaces the query's; a missing one leaves it as it is. */
    public static void bind(CategoryQueryParams params, String minors, String tags, String cut) {
        if (minors != null) {
            params.setMinors(minors);
        }
        if (tags != null) {
            params.setTagIndices(tags);
        }
        if (cut != null) {
            params.setCut(cut);
        }
    }
}
