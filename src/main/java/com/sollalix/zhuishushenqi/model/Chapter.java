/*
 * Holds one chapter's id, title, link and body. It is Serializable, so it can be written to disk
 * whole, and only the link and body can be set after it is created.
 */
package com.sollalix.zhuishushenqi.model;

import java.io.Serializable;

/** One chapter's content; the reader keeps it on disk by its link. */
public class Chapter implements Serializable {
    private String id;
    private String title;
    private String link;
    private String body;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The chapter's text: its body. */
    public String getContent() {
        // Returns null until a body has been set, either with setBody or when the object is
        // filled.
        return body;
    }
}
