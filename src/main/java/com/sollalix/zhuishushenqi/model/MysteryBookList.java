/*
 * Nests each MysteryBook inside a MysteryBookRoot, so a book is reached as books[i].getBook().
 */
package com.sollalix.zhuishushenqi.model;

/** The books of the mystery box. */
public class MysteryBookList extends Root {
    private MysteryBookRoot[] books;

    public MysteryBookRoot[] getBooks() {
        return books;
    }

    public static class MysteryBookRoot {
        /**
         * Null for an entry that was filled without a book.
         */
        private MysteryBook book;

        public MysteryBook getBook() {
            return book;
        }
    }
}
