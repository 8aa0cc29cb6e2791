package com.sollalix.zhuishushenqi.model.unreachbook;

/**
 * The server's answer for a search for a book outside the library (BookLibaryApis.searchOptBook). No field of it is read yet.
 */
public class UnreachableBookInfo {
}
