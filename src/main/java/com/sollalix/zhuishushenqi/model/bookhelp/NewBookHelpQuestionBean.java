/*
 * Holds a msg string and a list of Question items, each an id with a title, beside Root's ok flag.
 */
package com.sollalix.zhuishushenqi.model.bookhelp;

import com.sollalix.zhuishushenqi.model.Root;

import java.util.List;

/** A page of book-help questions. */
public class NewBookHelpQuestionBean extends Root {
    private String msg;
    /**
     * Null when the answer has no questions list; msg is read separately.
     */
    private List<Question> questions;

    public String getMsg() {
        return msg;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public static class Question {
        private String _id;
        private String title;

        public String getId() {
            return _id;
        }

        public String getTitle() {
            return title;
        }
    }
}
