/*
 * Carries just the id and title of one recommended book, with no setters, so both values come only
 * from the parsed reply.
 */
package com.sollalix.zhuishushenqi.model.bookshelf;

import java.io.Serializable;

/** A book recommended on the shelf. */
public class BookShelfEmptyRecommendBean implements Serializable {
    private String _id;
    private String title;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }
}
