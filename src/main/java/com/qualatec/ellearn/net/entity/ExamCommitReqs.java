/*
 * Request body for submitting a paper's answers. It names the paper, the task result and the
 * question type, then carries one entry per question. Every member has only setters, so the object
 * is built in code and read by serialization.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class ExamCommitReqs implements Serializable {
    private String paperId;
    private String taskResultId;
    private String questionType;
    private List<AnswerListBean> answerList;

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setTaskResultId(String taskResultId) {
        this.taskResultId = taskResultId;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setAnswerList(List<AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    public static class AnswerListBean implements Serializable {
        private String questionId;
        /**
         * A list, so one question can carry more than one answer string, kept in order.
         */
        private List<String> questionAnswer;

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setQuestionAnswer(List<String> questionAnswer) {
            this.questionAnswer = questionAnswer;
        }
    }
}
