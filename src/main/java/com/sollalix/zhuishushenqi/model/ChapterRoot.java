/*
 * Wraps one chapter answer, beside Root's ok flag: a status, a message, the Chapter itself and
 * error details.
 */
package com.sollalix.zhuishushenqi.model;

public class ChapterRoot extends Root {
    private int status;
    private String msg;
    private Chapter chapter;
    private String errorMessage;
    private String errorUrl;

    public void setStatus(int status) {
        this.status = status;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    /**
     * Returns the msg field; status, errorMessage and errorUrl have setters but no getters here.
     */
    public String getMessage() {
        return msg;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }
}
