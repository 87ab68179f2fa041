/*
 * Request body for submitting answers: a paper id, a task result id and a question type, plus a
 * list of entries that each pair a wrongQuestionId with its answers. The answer entries reuse
 * ExamCommitReqs.AnswerListBean instead of defining their own type, so this request and that one
 * share one answer shape.
 */
package com.qualatec.ellearn.net.entity;

import java.util.List;

public class WTCommitReqs {

    private String paperId;
    private String taskResultId;
    private String questionType;

    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * up in this request.
     */
    private List<QuestionListBean> questionList;



    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getTaskResultId() {
        return taskResultId;
    }

    public void setTaskResultId(String taskResultId) {
        this.taskResultId = taskResultId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    /**
     * One submitted question, matched by wrongQuestionId and carrying a list of answers for that
     * question.
     */
    public static class QuestionListBean {
        private String wrongQuestionId;

        private List<ExamCommitReqs.AnswerListBean> answerList;

        public String getWrongQuestionId() {
            return wrongQuestionId;
        }

        public void setWrongQuestionId(String wrongQuestionId) {
            this.wrongQuestionId = wrongQuestionId;
        }

        public List<ExamCommitReqs.AnswerListBean> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<ExamCommitReqs.AnswerListBean> answerList) {
            this.answerList = answerList;
        }

    }
}
