/*
 * Has setters but no getters: a caller fills the book, reason, token and user id, and the fields
 * go out with the object when it is written into the request.
 */
package com.sollalix.zhuishushenqi.model.homebookcity.ban;

/**
 * The body of a request to ban a book from the user's book city.
 */
public class BanBookRequestBean {
    private String book;
    private String banReason;
    private String token;
    private String userId;

    public void setBook(String book) {
        this.book = book;
    }

    public void setBanReason(String banReason) {
        this.banReason = banReason;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
