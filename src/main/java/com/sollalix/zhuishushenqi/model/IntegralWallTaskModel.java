/*
 * Holds a list of tasks, each with an id, a daily limit, how many times it was completed and the
 * gold it gives. All values are read-only.
 */
package com.sollalix.zhuishushenqi.model;

import java.util.List;

/** The integral wall's tasks. */
public class IntegralWallTaskModel extends Root {
    /**
     * Null if the answer had no data list, so check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String _id;
        private int dayLimit;
        private int completedCount;
        private int gold;

        public String get_id() {
            return _id;
        }

        public int getDayLimit() {
            return dayLimit;
        }

        public int getCompletedCount() {
            return completedCount;
        }

        public int getGold() {
            return gold;
        }
    }
}
