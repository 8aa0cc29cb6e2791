/*
 * Writes the page context of a tag-filtered list into the request under the keys group, tagName
 * and category, which the query then carries.
 */
package com.sollalix.zhuishushenqi.ui.category.helper;

import com.sollalix.zhuishushenqi.ui.category.request.CategoryTagRequest;

/**
 * Fills the context of a tag-filtered book list into its request.
 */
public class CategoryFilterHelper {
    /** The page's group, the tag it was opened with and its category; the filters stay as they are. */
    public static void fillRequest(CategoryTagRequest request, String group, String tagName, String category) {
        request.put("group", group);
        request.put("tagName", tagName);
        request.put("category", category);
    }
}
