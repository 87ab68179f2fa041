/*
 * Write-only request body listing question ids, each paired with a result string, filled through
 * setters and never read back in this class.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean;

import java.util.List;

public class WrongTopicCommitBean {
    private List<QuestionListBean> questionList;

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    public static class QuestionListBean {
        private String questionId;
        private String result; // "1" right, "0" wrong

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
