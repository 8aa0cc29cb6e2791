package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for a page of books of a category (BookApis.getBookListByLevel). No field of it is read yet.
 */
public class BookListRoot {
}
