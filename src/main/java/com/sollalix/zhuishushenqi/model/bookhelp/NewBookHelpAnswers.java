/*
 * Holds a list of Answer items, each with an id and content; NewbookHelpAnswerDetail reuses Answer
 * for a single answer.
 */
package com.sollalix.zhuishushenqi.model.bookhelp;

import com.sollalix.zhuishushenqi.model.Root;

import java.util.List;

/** A page of a question's answers. */
public class NewBookHelpAnswers extends Root {
    /**
     * Null when the answer has no answers list.
     */
    private List<Answer> answers;

    public List<Answer> getAnswers() {
        return answers;
    }

    public static class Answer {
        private String _id;
        private String content;

        public String getId() {
            return _id;
        }

        public String getContent() {
            return content;
        }
    }
}
