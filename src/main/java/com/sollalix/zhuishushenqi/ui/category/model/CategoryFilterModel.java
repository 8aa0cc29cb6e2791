/*
 * Holds the filter menus of a major/minor category list as lists of FilterCondition, whose states
 * mark what is selected, plus the minors, tags and cut a list was opened with. The six fixed menus
 * are built once per model and never replaced. The getters therefore hand out the model's own
 * lists, and a state set on one of them is the model's state. The minor menu comes from the server
 * through setMinorList. restoreStates moves the sort selection to a label the presenter names.
 */
package com.sollalix.zhuishushenqi.ui.category.model;

import com.sollalix.zhuishushenqi.ui.category.FilterCondition;

import java.util.List;

/**
 * The filter menus of a major/minor category book list (1 minors, from the server; 2 word count;
 * 3 pay type; 4 book state; 5 update time; 6 tags; 7 sort) and the filters it was opened with.
 */
public class CategoryFilterModel {
    /**
     * Null until setMinorList is called with the server's minors.
     */
    private List<FilterCondition> minorList;
    private final List<FilterCondition> wordCountList = FilterCondition.column(true, "全部", "30万字以下", "30-100万字", "100万字以上");
    private final List<FilterCondition> payTypeList = FilterCondition.column(true, "全部", "VIP", "付费", "免费");
    private final List<FilterCondition> bookStateList = FilterCondition.column(true, "全部", "完结", "连载", "新书");
    private final List<FilterCondition> updateTimeList = FilterCondition.column(true, "全部", "3天内", "7天内", "15天内", "30天内");
    private final List<FilterCondition> tagList = FilterCondition.column(true, "全部", "热血", "爽文", "系统", "重生", "穿越");
    /** The query's default sort is 人气, so it starts selected; there is no "all" sort. */
    private final List<FilterCondition> sortList = FilterCondition.column(false, "人气", "留存", "评分", "字数");
    /**
     * The minors, tags and cut a page was opened with, kept as plain strings for the presenter;
     * null when none were set.
     */
    private String restoredMinors;
    private String restoredTags;
    private String restoredCut;

    /**
     * Selects the sort entry labelled bookState, as the presenter sorts the query by that label;
     * any other label leaves the menus as they are. serialized (a saved page) restores the same way.
     */
    public void restoreStates(boolean serialized, String bookState) {
        // Walks the sort menu for the first entry whose name equals bookState, then marks that
        // entry SELECTED and every other entry CANSELECTED. For example, 评分 leaves 人气, 留存 and 字数
        // selectable and 评分 selected.
        for (FilterCondition condition : sortList) {
            if (condition.getName().equals(bookState)) {
                for (FilterCondition other : sortList) {
                    other.setState(other == condition ? FilterCondition.State.SELECTED : FilterCondition.State.CANSELECTED);
                }
                // Returns after the first match, so later entries are not compared.
                return;
            }
        }
    }

    public List<FilterCondition> getMinorList() {
        return minorList;
    }

    public void setMinorList(List<FilterCondition> minorList) {
        this.minorList = minorList;
    }

    public List<FilterCondition> getWordCountList() {
        return wordCountList;
    }

    public List<FilterCondition> getPayTypeList() {
        return payTypeList;
    }

    public List<FilterCondition> getBookStateList() {
        return bookStateList;
    }

    public List<FilterCondition> getUpdateTimeList() {
        return updateTimeList;
    }

    public List<FilterCondition> getTagList() {
        return tagList;
    }

    public List<FilterCondition> getSortList() {
        return sortList;
    }

    public String getRestoredMinors() {
        return restoredMinors;
    }

    public void setRestoredMinors(String restoredMinors) {
        this.restoredMinors = restoredMinors;
    }

    public String getRestoredTags() {
        return restoredTags;
    }

    public void setRestoredTags(String restoredTags) {
        this.restoredTags = restoredTags;
    }

    public String getRestoredCut() {
        return restoredCut;
    }

    public void setRestoredCut(String restoredCut) {
        this.restoredCut = restoredCut;
    }
}
