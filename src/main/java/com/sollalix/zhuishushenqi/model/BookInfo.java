package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for a book's details (BookApis.getBookInfo). No field of it is read yet.
 */
public class BookInfo {
}
