/*
 * Holds the filter choices on the result page and the category and recommendation sections cached
 * between searches. Field initializers build each fixed column with every option selectable, and
 * the constructor then marks the first sort option as selected, so a new model starts on the
 * default sort. The section mappers and CategorySource write the cached sections through the
 * setters, the Existing/Source classes read them back to reuse them, and clear forces fresh
 * requests. The server-fed category and tag columns arrive only through their setters.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.model;

import com.sollalix.zhuishushenqi.ui.search.newsearch.SearchFilterCondition;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search result page's filter columns and the sections of the last search kept for the next
 * one. Category and tag columns come from the server (null until loaded); the others are fixed.
 * The price codes are the index + 2, the word-count codes the index + 1, the sort codes the index.
 */
public class SearchFilterModel {
    /**
     * Null until setCategoryFilters is called, so readers must check for null; tagFilters behaves
     * the same way.
     */
    private List<SearchFilterCondition> categoryFilters;
    private List<SearchFilterCondition> tagFilters;
    private List<SearchFilterCondition> priceFilters = conditions("VIP", "付费");
    private List<SearchFilterCondition> serialFilters = conditions("连载", "完结");
    private List<SearchFilterCondition> wordCountFilters = conditions("50万字以下", "50-100万字", "100-200万字", "200万字以上");
    private List<SearchFilterCondition> sortFilters = conditions("默认", "人气", "留存", "评分", "字数");
    /**
     * Each cached section is the whole list a mapper or CategorySource last produced, title row
     * included, or an empty list when that section had no rows. Null means not fetched since the
     * last clear; a failed request leaves the field as it was, because the error handlers only
     * return an empty list.
     */
    private List<SearchResultEntity> categoryData;
    private List<SearchResultEntity> suggestData;
    private List<SearchResultEntity> expiredData;
    private List<SearchResultEntity> optBookData;
    private List<SearchResultEntity> rankData;

    public SearchFilterModel() {
        // Works because field initializers run before the constructor body, so sortFilters already
        // has its first entry. A list later passed to setSortFilters is used as given, with
        // nothing reselected.
        sortFilters.get(0).setState(SearchFilterCondition.State.SELECTED);
    }

    /**
     * Each name becomes a fresh condition in argument order, so a list index matches the name's
     * position.
     */
    private static List<SearchFilterCondition> conditions(String... names) {
        List<SearchFilterCondition> list = new ArrayList<>();
        for (String name : names) {
            list.add(new SearchFilterCondition(SearchFilterCondition.State.CANSELECTED, name));
        }
        return list;
    }

    /** Drops every kept section, so the next search fetches them all. */
    public void clear() {
        categoryData = null;
        suggestData = null;
        expiredData = null;
        optBookData = null;
        rankData = null;
    }

    public List<SearchFilterCondition> getCategoryFilters() {
        return categoryFilters;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show through here.
     */
    public void setCategoryFilters(List<SearchFilterCondition> categoryFilters) {
        this.categoryFilters = categoryFilters;
    }

    public List<SearchFilterCondition> getTagFilters() {
        return tagFilters;
    }

    public void setTagFilters(List<SearchFilterCondition> tagFilters) {
        this.tagFilters = tagFilters;
    }

    public List<SearchFilterCondition> getPriceFilters() {
        return priceFilters;
    }

    public void setPriceFilters(List<SearchFilterCondition> priceFilters) {
        this.priceFilters = priceFilters;
    }

    public List<SearchFilterCondition> getSerialFilters() {
        return serialFilters;
    }

    public void setSerialFilters(List<SearchFilterCondition> serialFilters) {
        this.serialFilters = serialFilters;
    }

    public List<SearchFilterCondition> getWordCountFilters() {
        return wordCountFilters;
    }

    public void setWordCountFilters(List<SearchFilterCondition> wordCountFilters) {
        this.wordCountFilters = wordCountFilters;
    }

    public List<SearchFilterCondition> getSortFilters() {
        return sortFilters;
    }

    public void setSortFilters(List<SearchFilterCondition> sortFilters) {
        this.sortFilters = sortFilters;
    }

    public List<SearchResultEntity> getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(List<SearchResultEntity> categoryData) {
        this.categoryData = categoryData;
    }

    public List<SearchResultEntity> getSuggestData() {
        return suggestData;
    }

    public void setSuggestData(List<SearchResultEntity> suggestData) {
        this.suggestData = suggestData;
    }

    public List<SearchResultEntity> getExpiredData() {
        return expiredData;
    }

    public void setExpiredData(List<SearchResultEntity> expiredData) {
        this.expiredData = expiredData;
    }

    public List<SearchResultEntity> getOptBookData() {
        return optBookData;
    }

    public void setOptBookData(List<SearchResultEntity> optBookData) {
        this.optBookData = optBookData;
    }

    public List<SearchResultEntity> getRankData() {
        return rankData;
    }

    public void setRankData(List<SearchResultEntity> rankData) {
        this.rankData = rankData;
    }
}
