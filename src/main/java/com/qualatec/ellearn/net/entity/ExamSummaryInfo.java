/*
 * Summarizes a paper: its id, name, total score, estimated time, a task result id, and
 * big-question sections in the nested BigQuestionListBean. Both classes implement Serializable and
 * hold only stored values with getters and setters. The paper total is not computed from the
 * section totals.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 考试 / 练习汇总详情的信息
 */


public class ExamSummaryInfo implements Serializable{

    /**
     * paperId : 154
     * paperName :
     * totalScore : 0
     * estimatedTime : 1776326584
     * bigQuestionList : [{"bigQuestionId":41,"bigQuestionName":"口语大题汇总","bigQuestionType":41,"bigQuestionScore":5,"questionCount":3}]
     */

    private String paperId;
    private String paperName;
    private float totalScore;
    /**
     * estimatedTime is an int. The sample value 1776326584 fits because it is below the int
     * maximum of 2147483647, and this class does not fix the unit.
     */
    private int estimatedTime;
    /**
     * taskResultId does not appear in the sample above, so it stays null unless it is set.
     */
    private String taskResultId;
    private List<BigQuestionListBean> bigQuestionList;

    public String getTaskResultId() {
        return taskResultId;
    }

    public void setTaskResultId(String taskResultId) {
        this.taskResultId = taskResultId;
    }


    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public List<BigQuestionListBean> getBigQuestionList() {
        return bigQuestionList;
    }

    public void setBigQuestionList(List<BigQuestionListBean> bigQuestionList) {
        this.bigQuestionList = bigQuestionList;
    }

    /**
     * Uses the name bigQuestionTotalScore, unlike the bigQuestionToatlScore in ExamDetailsInfo and
     * ExamHomeWorkDetail. A name-based JSON mapping therefore fills this field only from the key
     * bigQuestionTotalScore, not from the sample's bigQuestionScore.
     */
    public static class BigQuestionListBean implements Serializable{
        /**
         * bigQuestionId : 41
         * bigQuestionName : 口语大题汇总
         * bigQuestionType : 41
         * bigQuestionScore : 5
         * questionCount : 3
         */

        private String bigQuestionId;
        private String bigQuestionName;
        /**
         * In the sample, bigQuestionType and bigQuestionId are both 41, but they are separate
         * fields: an int here and a string for the id.
         */
        private int bigQuestionType;
        private float bigQuestionTotalScore;
        private int questionCount;

        public String getFinished() {
            return finished;
        }

        public void setFinished(String finished) {
            this.finished = finished;
        }

        /**
         * finished is a string flag that is null when unset. It is declared below its accessors,
         * which does not change behaviour.
         */
        private String finished;
        public String getBigQuestionId() {
            return bigQuestionId;
        }

        public void setBigQuestionId(String bigQuestionId) {
            this.bigQuestionId = bigQuestionId;
        }

        public String getBigQuestionName() {
            return bigQuestionName;
        }

        public void setBigQuestionName(String bigQuestionName) {
            this.bigQuestionName = bigQuestionName;
        }

        public int getBigQuestionType() {
            return bigQuestionType;
        }

        public void setBigQuestionType(int bigQuestionType) {
            this.bigQuestionType = bigQuestionType;
        }

        public float getBigQuestionTotalScore() {
            return bigQuestionTotalScore;
        }

        public void setBigQuestionTotalScore(float bigQuestionTotalScore) {
            this.bigQuestionTotalScore = bigQuestionTotalScore;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }
    }
}
