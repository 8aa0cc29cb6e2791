/*
 * Wraps the minor category names of one major under a data object; getData is null when the reply
 * lacks data, so check it before reading mins.
 */
package com.sollalix.zhuishushenqi.model.category;

import com.sollalix.zhuishushenqi.model.Root;

import java.util.List;

/**
 * The server's answer for one major category: its minor categories.
 */
public class CategoryCatsBean extends Root {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> mins;

        public List<String> getMins() {
            return mins;
        }
    }
}
