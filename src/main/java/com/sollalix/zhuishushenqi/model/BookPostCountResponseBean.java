package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for a book's review statistics (BookApi.loadPostCount). No field of it is read yet.
 */
public class BookPostCountResponseBean extends Root {
}
