package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for books related to a book (BookApis.getRelateBooks). No field of it is read yet.
 */
public class RelateBookRoot {
}
