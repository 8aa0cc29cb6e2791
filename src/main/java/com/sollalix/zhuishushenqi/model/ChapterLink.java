/*
 * Describes one table-of-contents entry with its link, ids, order, VIP flag and currency. It is
 * Serializable so that a Toc's chapters array can be stored along with the Toc.
 */
package com.sollalix.zhuishushenqi.model;

import java.io.Serializable;

/** One entry of a table of contents. */
public class ChapterLink implements Serializable {
    private String title;
    private String link;
    private String ccid;
    private int order;
    private boolean isVip;
    private int currency;

    public String getTitle() {
        return title;
    }

    /**
     * The only setter, so the title is the one field callers can change after the entry is
     * created.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public String getCcid() {
        return ccid;
    }

    public int getOrder() {
        return order;
    }

    public boolean isVip() {
        return isVip;
    }

    public int getCurrency() {
        return currency;
    }
}
