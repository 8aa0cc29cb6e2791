package com.sollalix.zhuishushenqi.ui.bookinfo;

/** A BookApi.loadBookInfo callback that takes the book as an Object. */
@SuppressWarnings("rawtypes")
public interface BookInfoCallback extends BookCallback {
}
