package com.sollalix.zhuishushenqi.model.unreachbook;

import com.sollalix.zhuishushenqi.model.SearchResultRoot;

/**
 * The server's answer for a search for a book outside the library (BookLibaryApis.searchOptBook):
 * the books found.
 */
public class UnreachableBookInfo extends SearchResultRoot {
}
