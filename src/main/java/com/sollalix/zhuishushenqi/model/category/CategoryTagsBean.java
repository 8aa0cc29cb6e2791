/*
 * Lists the tags as pairs of a name and a flag.
 */
package com.sollalix.zhuishushenqi.model.category;

import com.sollalix.zhuishushenqi.model.Root;

import java.util.List;

/**
 * The tags a tag-filtered book list offers; an "all" entry stands for no tag.
 */
public class CategoryTagsBean extends Root {
    private List<TagsBean> tags;

    public List<TagsBean> getTags() {
        return tags;
    }

    public static class TagsBean {
        private String name;
        private boolean isAll;

        public String getName() {
            return name;
        }

        /**
         * Named isIsAll to match the field isAll; true marks the entry that names no tag at all.
         */
        public boolean isIsAll() {
            return isAll;
        }
    }
}
