/*
 * Serializable container for one exam's score breakdown: the paper's full score, the task name and
 * id, the learner's total score, and a list of section entries. ExamResultDetailActivity puts the
 * total over the paper score in its header. Each section entry feeds two views. Its name, scored
 * and otherScored values drive the polygon chart. Its name, score, standardScore and questionNum
 * fill one row of ExamResultDetailAdapter.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import java.io.Serializable;
import java.util.List;

public class ExamCountDetailsInfo implements Serializable{

    /**
     * Full score of the paper; the detail header shows it cast to float, so 100 appears as
     * "100.0".
     */
    private int paperScore;
    private String taskName;
    /**
     * Learner's total, kept as a double; the detail header shows a negative value as "0.0" and any
     * other value with one decimal.
     */
    private double totalScore;
    private String taskId;
    /**
     * ExamResultDetailActivity iterates this list directly, so a null value makes that screen
     * throw.
     */
    private List<BQuestionBean> bQuestion;

    public int getPaperScore() {
        return paperScore;
    }

    public void setPaperScore(int paperScore) {
        this.paperScore = paperScore;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public List<BQuestionBean> getBQuestion() {
        return bQuestion;
    }

    public void setBQuestion(List<BQuestionBean> bQuestion) {
        this.bQuestion = bQuestion;
    }

    /**
     * Static nested class, so each section entry holds no reference to an outer
     * ExamCountDetailsInfo.
     */
    public static class BQuestionBean implements Serializable {

        /**
         * Points earned in this section; a row shows it with one decimal over standardScore.
         */
        private float score;
        private int bIndex;
        /**
         * Becomes the average-percent value of this section's polygon chart point.
         */
        private float otherScored;
        /**
         * Becomes the percent value of this section's polygon chart point.
         */
        private float scored;
        private Object bQuestionNo;
        private int questionNum;
        /**
         * Section maximum; a row shows it cast to float after the slash.
         */
        private int standardScore;
        private String bQuestionName;

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getBIndex() {
            return bIndex;
        }

        public void setBIndex(int bIndex) {
            this.bIndex = bIndex;
        }

        public float getOtherScored() {
            return otherScored;
        }

        public void setOtherScored(float otherScored) {
            this.otherScored = otherScored;
        }

        public float getScored() {
            return scored;
        }

        public void setScored(float scored) {
            this.scored = scored;
        }

        public Object getBQuestionNo() {
            return bQuestionNo;
        }

        public void setBQuestionNo(Object bQuestionNo) {
            this.bQuestionNo = bQuestionNo;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        public int getStandardScore() {
            return standardScore;
        }

        public void setStandardScore(int standardScore) {
            this.standardScore = standardScore;
        }

        public String getBQuestionName() {
            return bQuestionName;
        }

        public void setBQuestionName(String bQuestionName) {
            this.bQuestionName = bQuestionName;
        }
    }
}
