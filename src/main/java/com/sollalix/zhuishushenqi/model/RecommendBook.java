/*
 * Keeps only a book's _id, read through get_id, and has no ok flag.
 */
package com.sollalix.zhuishushenqi.model;

/** A book the special area recommends. */
public class RecommendBook {
    private String _id;

    public String get_id() {
        return _id;
    }
}
