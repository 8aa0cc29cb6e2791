package com.sollalix.zhuishushenqi.model.unreachbook;

/**
 * The server's answer for the recommended library book (BookLibaryApis.getOptRecommendBook). No field of it is read yet.
 */
public class OptRecommendBook {
}
