/*
 * Sets how many grid columns each position of UnitePayActivity's product list spans, using its
 * productAdapter's footer check.
 */
package com.sollalix.zhuishushenqi.ui.recharge.unite;

import androidx.recyclerview.widget.GridLayoutManager;

/** Products take one of the grid's two columns, the footer both. */
class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final UnitePayActivity activity;

    ProductSpanSizeLookup(UnitePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // The value 2 assumes the grid has two spans, so the footer fills the whole row.
        return activity.productAdapter.isFooter(position) ? 2 : 1;
    }
}
