/*
 * Splits the page into spread ads and a CategoryDataBean of five lists of category rows; both row
 * kinds extend the base row bean, so they carry itemType and title and inherit Serializable.
 */
package com.sollalix.zhuishushenqi.model.category;

import java.io.Serializable;
import java.util.List;

/**
 * The category home page: its ads (spread) and its sections. It is kept in the cache, so it and
 * all it holds are Serializable.
 */
public class CategoryV2StaticsModel implements Serializable {
    private boolean ok;
    /**
     * The only field here with a setter, so it can be changed after parsing, as when a page comes
     * out of the cache.
     */
    private boolean fromCache;
    private CategoryDataBean category;
    private List<SpreadBean> spread;

    public boolean isOk() {
        return ok;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public CategoryDataBean getCategory() {
        return category;
    }

    public List<SpreadBean> getSpread() {
        return spread;
    }

    public static class CategoryDataBean implements Serializable {
        private List<CategoryItemBean> male;
        private List<CategoryItemBean> female;
        private List<CategoryItemBean> picture;
        private List<CategoryItemBean> press;
        /**
         * A fifth list beside the four groups that CategoryCatsModel has, using the same row type.
         */
        private List<CategoryItemBean> tag;

        public List<CategoryItemBean> getMale() {
            return male;
        }

        public List<CategoryItemBean> getFemale() {
            return female;
        }

        public List<CategoryItemBean> getPicture() {
            return picture;
        }

        public List<CategoryItemBean> getPress() {
            return press;
        }

        public List<CategoryItemBean> getTag() {
            return tag;
        }

        /**
         * Inherits itemType, title and Serializable; itemType stays 0 unless the reply or a setter
         * fills it.
         */
        public static class CategoryItemBean extends CategoryV2StaticsBaseItemBean {
            private int bookCount;

            public int getBookCount() {
                return bookCount;
            }
        }
    }

    public static class SpreadBean implements Serializable {
        private List<AdvsBean> advs;

        public List<AdvsBean> getAdvs() {
            return advs;
        }

        /**
         * Adds nothing to the base row, so an ad row has only its itemType and title here.
         */
        public static class AdvsBean extends CategoryV2StaticsBaseItemBean {
        }
    }
}
