package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the shelf difference (BookApis.getBookShelfDiff). No field of it is read yet.
 */
public class RemoteBookShelf {
}
