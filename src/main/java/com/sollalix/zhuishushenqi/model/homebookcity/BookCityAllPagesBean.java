package com.sollalix.zhuishushenqi.model.homebookcity;

/**
 * The server's answer for the book city's pages (BookCityApis.getBookCityAllPages). No field of it is read yet.
 */
public class BookCityAllPagesBean {
}
