/*
 * Shared base of every row on the page, holding its row type and title; both have setters, so rows
 * built in code can be given a type and a title.
 */
package com.sollalix.zhuishushenqi.model.category;

import java.io.Serializable;

/**
 * A row of the category home page: 1 ad, 2 section title, 3 category, 4 spacer.
 */
public class CategoryV2StaticsBaseItemBean implements Serializable {
    private int itemType;
    private String title;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
