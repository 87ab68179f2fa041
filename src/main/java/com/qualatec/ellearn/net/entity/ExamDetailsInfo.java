/*
 * Describes a finished exam: its id, paper name, completion time, the score earned and the paper
 * total, and a breakdown into big-question sections held in the nested BigQuestionListBean. The
 * outer class and the section class both implement Serializable, so the whole tree can go through
 * Java serialization. The nested class is static, so a section can be created without an outer
 * instance.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class ExamDetailsInfo implements Serializable{

    /**
     * examId : 121
     * paperName :
     * completeTime : 20
     * score : 120
     * totalScore : 120
     * bigQuestionList : [{"bigQuestionId":"1","bigQuestionName":"房地卡死帅","bigQuestionToatlScore":120,"bigQuestionScore":120,"smallQuestionCount":123}]
     */

    private String examId;
    private String paperName;
    /**
     * completeTime is a long, and the sample in the class comment gives it as 20; nothing in this
     * class fixes its unit.
     */
    private long completeTime;
    /**
     * score and totalScore are floats even though the sample shows whole numbers, so fractional
     * points are kept. In the sample both are 120.
     */
    private float score;
    private float totalScore;
    private List<BigQuestionListBean> bigQuestionList;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public List<BigQuestionListBean> getBigQuestionList() {
        return bigQuestionList;
    }

    public void setBigQuestionList(List<BigQuestionListBean> bigQuestionList) {
        this.bigQuestionList = bigQuestionList;
    }

    /**
     * One section of the exam. In the sample, the section's score and its total are both 120,
     * equal to the paper's score and totalScore, because the sample has a single section.
     */
    public static class BigQuestionListBean implements Serializable{
        /**
         * bigQuestionId : 1
         * bigQuestionName : 房地卡死帅
         * bigQuestionToatlScore : 120
         * bigQuestionScore : 120
         * smallQuestionCount : 123
         */

        private String bigQuestionId;
        private String bigQuestionName;
        private float bigQuestionToatlScore;
        private float bigQuestionScore;
        private int smallQuestionCount;
        /**
         * bigQuestionType does not appear in the sample above, so it keeps the int default of 0
         * unless it is set.
         */
        private int bigQuestionType;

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

        public float getBigQuestionToatlScore() {
            return bigQuestionToatlScore;
        }

        public void setBigQuestionToatlScore(float bigQuestionToatlScore) {
            this.bigQuestionToatlScore = bigQuestionToatlScore;
        }

        public float getBigQuestionScore() {
            return bigQuestionScore;
        }

        public void setBigQuestionScore(float bigQuestionScore) {
            this.bigQuestionScore = bigQuestionScore;
        }

        public int getSmallQuestionCount() {
            return smallQuestionCount;
        }

        public void setSmallQuestionCount(int smallQuestionCount) {
            this.smallQuestionCount = smallQuestionCount;
        }

        public int getBigQuestionType() {
            return bigQuestionType;
        }

        public void setBigQuestionType(int bigQuestionType) {
            this.bigQuestionType = bigQuestionType;
        }
    }
}
