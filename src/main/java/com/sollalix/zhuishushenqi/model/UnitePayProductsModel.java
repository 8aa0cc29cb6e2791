/*
 * Gives the recharge page its pay channel names and two product lists, one of them for youyifu
 * pay. Each product carries an id, a name, a price as a double, display strings and a selected
 * flag. Every value is read-only except selected, which setSelected changes.
 */
package com.sollalix.zhuishushenqi.model;

import java.util.List;

/** The recharge page's pay channels and products (youyifu pay has products of its own). */
public class UnitePayProductsModel extends Root {
    private List<String> payChannels;
    private List<Products> products;
    private List<Products> youyifuProducts;

    public List<String> getPayChannels() {
        return payChannels;
    }

    public List<Products> getProducts() {
        return products;
    }

    public List<Products> getYouyifuProducts() {
        return youyifuProducts;
    }

    public static class Products {
        private String _id;
        private String name;
        /** The price in yuan. */
        private double price;
        private String priceDsc;
        private String payMes;
        private String payPrice;
        /**
         * The only mutable field. It starts false unless the answer sets it, and setSelected
         * changes it afterwards.
         */
        private boolean selected;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the raw double, for example 6.0 for six yuan; payPrice is a separate string.
         */
        public double getPriceDouble() {
            return price;
        }

        public String getPriceDsc() {
            return priceDsc;
        }

        public String getPayMes() {
            return payMes;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
