/*
 * Wraps one NewBookHelpAnswers.Answer, the same type used in answer lists, beside Root's ok flag.
 */
package com.sollalix.zhuishushenqi.model.bookhelp;

import com.sollalix.zhuishushenqi.model.Root;

public class NewbookHelpAnswerDetail extends Root {
    private NewBookHelpAnswers.Answer answer;

    public NewBookHelpAnswers.Answer getAnswer() {
        return answer;
    }
}
