package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the rankings a book is in (BookApi.loadRankBooks). No field of it is read yet.
 */
public class BookRankResponseBean extends Root {
}
