package com.sollalix.zhuishushenqi.model.unreachbook;

/**
 * The server's answer for a book outside the library (BookLibaryApis.getOptBookInfo). No field of it is read yet.
 */
public class UnReachableBookEnty {
}
