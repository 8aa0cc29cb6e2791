package com.sollalix.zhuishushenqi.model.homebookcity.nativepage;

/**
 * The server's answer for a book-city page (BookCityApis.getNativePageData). No field of it is read yet.
 */
public class BookCityNativePageBean {
}
