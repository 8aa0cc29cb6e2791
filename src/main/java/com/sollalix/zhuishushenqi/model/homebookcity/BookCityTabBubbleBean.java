package com.sollalix.zhuishushenqi.model.homebookcity;

/**
 * The server's answer for the book city's tab bubbles (BookCityApis.getBookCityTabBubbles). No field of it is read yet.
 */
public class BookCityTabBubbleBean {
}
