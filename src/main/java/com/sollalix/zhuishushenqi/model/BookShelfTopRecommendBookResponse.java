package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the shelf-top recommendation (BookLibaryApis.getBookShelfTopRecommend). No field of it is read yet.
 */
public class BookShelfTopRecommendBookResponse {
}
