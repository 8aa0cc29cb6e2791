package com.sollalix.zhuishushenqi.model.homebookcity;

/**
 * The server's answer for more books of a book-city note (BookCityApis.getBookCityNoteMoreBook). No field of it is read yet.
 */
public class BookCityNativeInfoModel {
}
