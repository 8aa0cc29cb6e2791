package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for a book's post count (BookApis.getPostCountByBook). No field of it is read yet.
 */
public class PostCountRoot {
}
