/*
 * A public books string that is read directly and is not decoded here.
 */
package com.sollalix.zhuishushenqi.model;

/** The server's special-area book list (GET /book/recommendv2): the books, encoded. */
public class SpecialAreaBookModel {
    public String books;
}
