/*
 * Reuses NewBookHelpQuestionBean.Question for each entry; the list stays null, not empty, when the
 * reply has no questions key.
 */
package com.sollalix.zhuishushenqi.model.bookhelp;

import com.sollalix.zhuishushenqi.model.Root;

import java.util.List;

/** Questions like the one being typed. */
public class SuggestAddQuestion extends Root {
    private List<NewBookHelpQuestionBean.Question> questions;

    public List<NewBookHelpQuestionBean.Question> getQuestions() {
        return questions;
    }
}
