package com.sollalix.zhuishushenqi.model.bookshelf;

/**
 * The server's answer for the books recommended to an empty shelf (BookLibaryApis.getBookShelfRecommend). No field of it is read yet.
 */
public class BookShelfEmptyRecommendResponse {
}
