/*
 * Gives each product cell in UnitePayActivity's grid an even margin, asking its productAdapter
 * which position is the footer.
 */
package com.sollalix.zhuishushenqi.ui.recharge.unite;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves the spacing between the products; the footer keeps the grid's full width. */
class ProductSpacingDecoration extends RecyclerView.ItemDecoration {
    private final UnitePayActivity activity;
    private final int spacing;

    ProductSpacingDecoration(UnitePayActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!activity.productAdapter.isFooter(parent.getChildAdapterPosition(view))) {
            // Half on each side makes full spacing between neighbours: 16 gives 8 per side and 16
            // between; an odd 15 rounds down to 7 per side, 14 between.
            outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
        }
    }
}
