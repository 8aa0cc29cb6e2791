/*
 * Holds a source's ids, hosts and its ChapterLink array beside Root's ok flag. Because it is
 * Serializable, the chapters array is written with it, which needs ChapterLink to be Serializable
 * too.
 */
package com.sollalix.zhuishushenqi.model;

import java.io.Serializable;

/** A book's table of contents from one source; the reader keeps it on disk. */
public class Toc extends Root implements Serializable {
    private String _id;
    private String host;
    private String chapterHost;
    private String enSource;
    private String cbid;
    private ChapterLink[] chapters;

    public String get_id() {
        return _id;
    }

    public String getHost() {
        return host;
    }

    public String getChapterHost() {
        return chapterHost;
    }

    public String getEnSource() {
        return enSource;
    }

    public String getCbid() {
        return cbid;
    }

    /**
     * Returns the array itself, not a copy, so changing its entries changes this Toc.
     */
    public ChapterLink[] getChapters() {
        return chapters;
    }
}
