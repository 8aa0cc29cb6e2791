package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for a ranking list (BookApis.getBookRankDetailList). No field of it is read yet.
 */
public class BookRankDetailRoot {
}
