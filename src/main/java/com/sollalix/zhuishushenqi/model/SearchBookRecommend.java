package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the book city's search recommendation (BookCityApis.getSearchBookRecommend). No field of it is read yet.
 */
public class SearchBookRecommend {
}
