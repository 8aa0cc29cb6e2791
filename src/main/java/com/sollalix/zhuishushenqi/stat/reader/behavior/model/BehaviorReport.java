/*
 * A mutable record of one reader action, filled in by setters and read back only through toString,
 * which joins every field into one labelled line.
 */
package com.sollalix.zhuishushenqi.stat.reader.behavior.model;

import com.yuanju.txtreader.lib.model.Book;
import com.yuanju.txtreader.lib.model.TxtPageInfo;

/** What the reader did at a page: the book, chapter and page, and the action with its message. */
public class BehaviorReport {
    private String bookId;
    private String chapterId;
    private int page;
    private String type;
    private boolean reward;
    private String action;
    private String message;

    /**
     * Keeps just the book's id, not the Book itself; book must not be null.
     */
    public void setBook(Book book) {
        bookId = book.bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Only pageIndex is kept, so page holds a number such as 3 rather than the TxtPageInfo.
     */
    public void setPage(TxtPageInfo page) {
        this.page = page.pageIndex;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Unset fields print as null (0 and false for page and reward), and message closes the
        // line without a label, e.g. "book b1 chapter null page 0 type t reward false action a
        // hi".
        return "book " + bookId + " chapter " + chapterId + " page " + page + " type " + type + " reward " + reward
                + " action " + action + " " + message;
    }
}
