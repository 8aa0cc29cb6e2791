/*
 * Collects the fields of a comment-page request through setters only. With no getters, the private
 * field names are what a reflective serializer writes, so renaming one changes the request. Unset
 * ints stay 0 and unset strings stay null.
 */
package com.sollalix.zhuishushenqi.model;

/** The JSON body of a request for one page of a chapter's comments. */
public class ChapterCommentParams {
    private String userid;
    private int blogtype;
    private String bookid;
    private String chapterid;
    private int ordertype;
    private int pageno;
    private int pagesize;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setBlogtype(int blogtype) {
        this.blogtype = blogtype;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    /**
     * pageno and pagesize together pick the page; both stay 0 if never set.
     */
    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
