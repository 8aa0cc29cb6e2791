/*
 * Shows the products as text cells, followed by an optional footer. The product list is never
 * null, and the item count is the product count plus one when a footer is set. Each bound cell
 * shows its product's selection by its background and passes clicks, with the whole list, to the
 * ProductClickListener.
 */
package com.sollalix.zhuishushenqi.ui.recharge.unite;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollalix.zhuishushenqi.model.UnitePayProductsModel;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.zhuishushenqi.R;

import java.util.Collections;
import java.util.List;

/** The products as a grid of cells (name, price and its note), then one footer view. */
class ChargeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER = 1;
    private final UnitePayActivity activity;
    /**
     * Starts empty rather than null, so size and get work before any products arrive.
     */
    private List<UnitePayProductsModel.Products> products = Collections.emptyList();
    private View footer;
    private ProductClickListener listener;

    ChargeProductAdapter(UnitePayActivity activity) {
        this.activity = activity;
    }

    void setProducts(List<UnitePayProductsModel.Products> products) {
        // A null list becomes empty; a given list is kept as passed, not copied.
        this.products = products == null ? Collections.<UnitePayProductsModel.Products>emptyList() : products;
        notifyDataSetChanged();
    }

    void addFooterView(View footer) {
        this.footer = footer;
    }

    void setOnProductClickListener(ProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Positions at or past the product count belong to the footer: with 3 products and a footer,
     * the count is 4 and position 3 is the footer.
     */
    boolean isFooter(int position) {
        return position >= products.size();
    }

    @Override
    public int getItemCount() {
        return products.size() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer is the single view given to addFooterView, so only one holder can hold it.
        // With no footer, the count never reaches a footer position.
        View view = footer;
        if (viewType != FOOTER) {
            TextView cell = new TextView(activity);
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(CacheUtils.dp2px(64));
            view = cell;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) {
            return;
        }
        UnitePayProductsModel.Products product = products.get(position);
        TextView cell = (TextView) holder.itemView;
        String dsc = product.getPriceDsc();
        // The cell text is the name, then the formatted price with 元, then, only when the note is
        // not null, the note on a third line.
        cell.setText(product.getName() + "\n" + AppUtils.formatPrice(product.getPriceDouble()) + "元" + (dsc == null ? "" : "\n" + dsc));
        cell.setBackgroundResource(product.isSelected() ? R.color.charge_product_selected : R.color.charge_product_normal);
        // The listener must be set before a cell is tapped; it receives the full list and the
        // product bound at this position.
        cell.setOnClickListener(v -> listener.onProductClick(products, product));
    }
}
