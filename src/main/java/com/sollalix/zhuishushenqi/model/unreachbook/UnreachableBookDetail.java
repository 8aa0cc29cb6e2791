/*
 * The outer class has no fields and only holds UnreachableBookInfoBean, which keeps the title and
 * author.
 */
package com.sollalix.zhuishushenqi.model.unreachbook;

/** A book outside the library. */
public class UnreachableBookDetail {
    public static class UnreachableBookInfoBean {
        private String title;
        private String author;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }
    }
}
