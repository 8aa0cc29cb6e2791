/*
 * Holds a count that starts at zero; only a getter reads it.
 */
package com.android.zhuishushenqi.model.db.dbmodel;

/** How often the user has visited a book's community. */
public class BookTopicEnterRecord {
    private int visitCount;

    public int getVisitCount() {
        return visitCount;
    }
}
