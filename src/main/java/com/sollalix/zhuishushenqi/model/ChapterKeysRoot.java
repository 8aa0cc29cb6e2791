/*
 * Adds to Root's ok flag an array of chapter keys, each pairing an int order with a key string.
 */
package com.sollalix.zhuishushenqi.model;

/** The keys of the chapters a user has bought. */
public class ChapterKeysRoot extends Root {
    /**
     * Stays null unless the object is filled with a keys array.
     */
    private ChapterKey[] keys;

    public ChapterKey[] getKeys() {
        return keys;
    }

    public static class ChapterKey {
        private int order;
        private String key;

        public int getOrder() {
            return order;
        }

        public String getKey() {
            return key;
        }
    }
}
