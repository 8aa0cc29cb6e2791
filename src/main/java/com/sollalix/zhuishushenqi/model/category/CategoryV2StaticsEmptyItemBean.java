/*
 * Adds only a height to the base row; its itemType still has to be set through the inherited
 * setter, since nothing here sets it.
 */
package com.sollalix.zhuishushenqi.model.category;

/**
 * A spacer row of the category home page; its height is in pixels.
 */
public class CategoryV2StaticsEmptyItemBean extends CategoryV2StaticsBaseItemBean {
    private int emptyViewHeight;

    public int getEmptyViewHeight() {
        return emptyViewHeight;
    }

    public void setEmptyViewHeight(int emptyViewHeight) {
        this.emptyViewHeight = emptyViewHeight;
    }
}
