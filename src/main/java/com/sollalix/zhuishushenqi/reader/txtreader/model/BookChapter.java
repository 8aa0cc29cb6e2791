/*
 * Pairs an engine Book with one chapter; the reader builds one per shown page, with bookId set,
 * for the page-loaded callback.
 */
package com.sollalix.zhuishushenqi.reader.txtreader.model;

import com.yuanju.txtreader.lib.model.Book;
import com.yuanju.txtreader.lib.model.TxtChapter;

/** The book as the reader engine reads it, at its chapter shown. */
public class BookChapter extends Book {
    public TxtChapter chapter;
}
