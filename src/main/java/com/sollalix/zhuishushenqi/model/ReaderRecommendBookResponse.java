package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the books recommended in the reader (BookLibaryApis.getReaderRecommendBook). No field of it is read yet.
 */
public class ReaderRecommendBookResponse {
}
