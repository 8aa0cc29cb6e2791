package com.android.zhuishushenqi.model.db.dbmodel;

/** A local book file. */
public class BookFile {
    private final String name;

    public BookFile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
