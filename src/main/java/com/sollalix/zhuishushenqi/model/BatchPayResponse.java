/*
 * Holds a message and a list of ChaptersBean, each pairing a chapter's order number with its key.
 */
package com.sollalix.zhuishushenqi.model;

import java.util.List;

/** The answer to a purchase of several chapters: each chapter's key. */
public class BatchPayResponse extends Root {
    private String msg;
    private List<ChaptersBean> chapters;

    public String getMsg() {
        return msg;
    }

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    /**
     * Static, so a ChaptersBean can be made without a BatchPayResponse instance.
     */
    public static class ChaptersBean {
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
