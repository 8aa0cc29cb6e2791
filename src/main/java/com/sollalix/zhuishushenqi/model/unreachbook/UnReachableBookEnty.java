/*
 * Keeps data as a string, not a bean, so reading the details takes a second parse of that string.
 */
package com.sollalix.zhuishushenqi.model.unreachbook;

/**
 * The server's answer for a book outside the library (BookLibaryApis.getOptBookInfo): the book's
 * details as encoded JSON in data (UnreachableBookDetail.UnreachableBookInfoBean once decoded).
 */
public class UnReachableBookEnty {
    private boolean ok;
    private String data;

    public boolean isOk() {
        return ok;
    }

    public String getData() {
        return data;
    }
}
