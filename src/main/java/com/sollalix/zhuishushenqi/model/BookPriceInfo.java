package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for a book's price (BookApis.getBookPriceInfo). No field of it is read yet.
 */
public class BookPriceInfo {
}
