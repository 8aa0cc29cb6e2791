/*
 * Holds the server's answer for one book-help question: a message plus the question, whose title
 * and best answer are read through the nested QuestionBean.
 */
package com.sollalix.zhuishushenqi.model.bookhelp;

import com.sollalix.zhuishushenqi.model.Root;

public class QuestionDetailBean extends Root {
    private String msg;
    private QuestionBean question;

    public String getMsg() {
        return msg;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    public static class QuestionBean {
        private String title;
        /**
         * Reuses NewBookHelpAnswers.Answer for its type, and stays null when the reply carries no
         * best answer.
         */
        private NewBookHelpAnswers.Answer bestAnswer;

        public String getTitle() {
            return title;
        }

        public NewBookHelpAnswers.Answer getBestAnswer() {
            return bestAnswer;
        }
    }
}
