/*
 * Holds a local file's name, fixed at construction, and an update time that the constructor leaves
 * null.
 */
package com.android.zhuishushenqi.model.db.dbmodel;

import java.util.Date;

/** A local book file. */
public class BookFile {
    private final String name;
    private Date updated;

    public BookFile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Date getUpdated() {
        return updated;
    }
}
