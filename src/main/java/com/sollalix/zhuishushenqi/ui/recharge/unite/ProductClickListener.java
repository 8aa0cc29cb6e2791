/*
 * Handles a product tap on the recharge page by updating every product's selected flag, redrawing
 * UnitePayActivity's product grid and showing the tapped product's price.
 */
package com.sollalix.zhuishushenqi.ui.recharge.unite;

import com.sollalix.zhuishushenqi.model.UnitePayProductsModel;

import java.util.List;

/** A click on a product selects it alone and puts its price on the pay button. */
class ProductClickListener {
    private final UnitePayActivity activity;

    ProductClickListener(UnitePayActivity activity) {
        this.activity = activity;
    }

    void onProductClick(List<UnitePayProductsModel.Products> products, UnitePayProductsModel.Products product) {
        for (UnitePayProductsModel.Products each : products) {
            // Compared by identity, so only that very object ends up selected.
            each.setSelected(each == product);
        }
        activity.productAdapter.notifyDataSetChanged();
        activity.showPayPrice(product);
    }
}
