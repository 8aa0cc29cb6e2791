package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for a page of books with given tags (BookApis.getBookListByTags). No field of it is read yet.
 */
public class BookTagRoot {
}
