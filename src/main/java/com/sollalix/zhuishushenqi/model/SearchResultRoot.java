package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for a book search (SearchApis, BookSearchApis). No field of it is read yet.
 */
public class SearchResultRoot {
}
