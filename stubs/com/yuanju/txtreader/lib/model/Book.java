// Stand-in for the txt reader engine's book (see TxtReaderView): the id of the book read.
package com.yuanju.txtreader.lib.model;

public class Book {
    public String bookId;
}
