/*
 * Holds a book's details in private fields with getters and setters; some fields have only a
 * setter, some only a getter, and unset fields keep Java defaults: null, 0 or false.
 */
package com.sollalix.zhuishushenqi.model;

/** A book's details, as the server gives them and as the reader builds them from its intent. */
public class BookInfo extends Root {
    /**
     * Read and written through getId and setId despite the leading underscore in the field name.
     */
    private String _id;
    private String title;
    private String author;
    private String cover;
    private String longIntro;
    private String lastChapter;
    private String updated;
    /**
     * 0 when never set, which cannot be told apart from a book with no chapters.
     */
    private int chaptersCount;
    private String majorCate;
    private String minorCate;
    private String contentType;
    private String enSource;
    private int sizetype;
    private int buytype;
    private boolean allowFree;
    private boolean allowVoucher;
    private boolean allowMonthly;
    /**
     * isSerial and isBanned have no setter, so outside this class only reflection can set them to
     * true.
     */
    private boolean isSerial;
    private boolean banned;
    /**
     * _le, _ss and _gg are set through set_le, set_ss and set_gg and have no getter here.
     */
    private boolean _le;
    private boolean _ss;
    private boolean _gg;

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLongIntro() {
        return longIntro;
    }

    /**
     * Setters such as this one store the value unchecked; null or empty strings are kept as given.
     */
    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public void setChaptersCount(int chaptersCount) {
        this.chaptersCount = chaptersCount;
    }

    public void setMajorCate(String majorCate) {
        this.majorCate = majorCate;
    }

    public String getMinorCate() {
        return minorCate;
    }

    public void setMinorCate(String minorCate) {
        this.minorCate = minorCate;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setEnSource(String enSource) {
        this.enSource = enSource;
    }

    /**
     * sizetype and buytype take any int; no range is enforced.
     */
    public void setSizetype(int sizetype) {
        this.sizetype = sizetype;
    }

    public void setBuytype(int buytype) {
        this.buytype = buytype;
    }

    public void setAllowFree(boolean allowFree) {
        this.allowFree = allowFree;
    }

    public void setAllowVoucher(boolean allowVoucher) {
        this.allowVoucher = allowVoucher;
    }

    public boolean isAllowVoucher() {
        return allowVoucher;
    }

    public void setAllowMonthly(boolean allowMonthly) {
        this.allowMonthly = allowMonthly;
    }

    public boolean isAllowMonthly() {
        return allowMonthly;
    }

    public boolean isSerial() {
        return isSerial;
    }

    public boolean isBanned() {
        return banned;
    }

    public void set_le(boolean le) {
        this._le = le;
    }

    public void set_ss(boolean ss) {
        this._ss = ss;
    }

    public void set_gg(boolean gg) {
        this._gg = gg;
    }
}
