/*
 * Holds the filter columns of the tag-filtered list and the category it was opened with. Each run
 * of init builds new lists for every column except tags. Lists fetched through the getters before
 * an init are then no longer the store's and must be fetched again. The tag column comes from the
 * caller, through init or setTagConditions, and is null until one of them sets it.
 */
package com.sollalix.zhuishushenqi.ui.category.store;

import com.sollalix.zhuishushenqi.ui.category.FilterCondition;

import java.util.List;

/**
 * The filter columns of the tag-filtered book list: tags (from the server), pay type, book
 * status, update time, word-count range and sort, and the category the list was opened with.
 */
public class CategoryFilterStore {
    private List<FilterCondition> tagConditions;
    private List<FilterCondition> payConditions;
    private List<FilterCondition> statusConditions;
    private List<FilterCondition> updateConditions;
    private List<FilterCondition> rangeConditions;
    private List<FilterCondition> sortConditions;
    private String category;

    /** Every column back to its default, the "all" entry selected; the tags are kept or replaced. */
    public void init(boolean keepTags, List<FilterCondition> tags) {
        // With keepTags true the tags argument is ignored and the column keeps its current list,
        // which stays null if none was ever set.
        if (!keepTags) {
            tagConditions = tags;
        }
        payConditions = FilterCondition.column(true, "全部", "VIP", "付费", "免费");
        statusConditions = FilterCondition.column(true, "全部", "完结", "连载", "新上架");
        updateConditions = FilterCondition.column(true, "全部", "3天内", "7天内", "15天内", "30天内");
        // The word-count ranges here are five, finer than the three bands of the category model.
        rangeConditions = FilterCondition.column(true, "全部", "30万字以下", "30-50万字", "50-100万字", "100-200万字", "200万字以上");
        sortConditions = FilterCondition.column(true, "默认", "人气", "字数", "留存", "评分");
    }

    public List<FilterCondition> getTagConditions() {
        return tagConditions;
    }

    public void setTagConditions(List<FilterCondition> tagConditions) {
        this.tagConditions = tagConditions;
    }

    public List<FilterCondition> getPayConditions() {
        return payConditions;
    }

    public List<FilterCondition> getStatusConditions() {
        return statusConditions;
    }

    public List<FilterCondition> getUpdateConditions() {
        return updateConditions;
    }

    public List<FilterCondition> getRangeConditions() {
        return rangeConditions;
    }

    public List<FilterCondition> getSortConditions() {
        return sortConditions;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
