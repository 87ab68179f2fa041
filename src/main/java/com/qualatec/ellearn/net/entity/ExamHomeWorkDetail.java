/*
 * Carries one homework record: ids for the result, the homework and its paper, timing fields, a
 * completion flag, the score, the total and the percentage, a comment, and a list of sections in
 * the nested BigQuestionListBean. Neither this class nor its nested class implements Serializable,
 * so unlike ExamDetailsInfo neither can go through Java serialization. All members are stored
 * values with getters and setters, and nothing is derived here.
 */
package com.qualatec.ellearn.net.entity;

import java.util.List;

/**
 * 作业信息
 */


public class ExamHomeWorkDetail  {

    private String homeworkResultId;
    private String homeworkName;
    /**
     * competedTime and isCompeted are kept as strings, so any date or flag interpretation is left
     * to the code that reads them.
     */
    private String competedTime;
    /**
     * estimatedTime and spendTime are ints whose unit this class does not fix. Both read 0 until
     * they are set.
     */
    private int estimatedTime;
    private String isCompeted;
    private int spendTime;
    private float score;
    private float totalScore;
    /**
     * percentage is stored, not computed from score and totalScore, so nothing here keeps the
     * three values consistent.
     */
    private float percentage;
    private String comment;
    private String paperId;
    private String expiryTime;

    public String getHomeworkResultId() {
        return homeworkResultId;
    }

    public void setHomeworkResultId(String homeworkResultId) {
        this.homeworkResultId = homeworkResultId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getCompetedTime() {
        return competedTime;
    }

    public void setCompetedTime(String competedTime) {
        this.competedTime = competedTime;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getIsCompeted() {
        return isCompeted;
    }

    public void setIsCompeted(String isCompeted) {
        this.isCompeted = isCompeted;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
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

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }



    public List<BigQuestionListBean> getBigQuestionList() {
        return bigQuestionList;
    }

    public void setBigQuestionList(List<BigQuestionListBean> bigQuestionList) {
        this.bigQuestionList = bigQuestionList;
    }

    /**
     * These fields are declared after their accessors. Where a field sits in the class body does
     * not change how it is read or written.
     */
    private List<BigQuestionListBean> bigQuestionList;

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    private String homeworkId;

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    /**
     * One section of the homework. In the sample, bigQuestionScore is 3 while
     * bigQuestionToatlScore is 0, so code that reads them should not assume the score is at most
     * the total.
     */
    public static class BigQuestionListBean {
        /**
         * bigQuestionScore : 3
         * taskResultSubjectId : 353
         * bigQuestionName : 填空题
         * questionCount : 3
         * bigQuestionId : 351
         * bigQuestionToatlScore : 0
         */

        private float bigQuestionScore;
        /**
         * bigQuestionScore is a float while bigQuestionToatlScore is an int, so this class cannot
         * hold a fractional section total. ExamDetailsInfo uses floats for both.
         */
        private String taskResultSubjectId;
        private String bigQuestionName;
        private int questionCount;
        private String bigQuestionId;
        /**
         * Named as the sample key, typo included, so Gson fills it.
         */
        private int bigQuestionToatlScore;
        private int bigQuestionType;
        /**
         * finished is a string flag rather than a boolean. Neither it nor bigQuestionType appears
         * in the sample, so an unset finished is null and an unset bigQuestionType is 0.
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

        public int getBigQuestionToatlScore() {
            return bigQuestionToatlScore;
        }

        public void setBigQuestionToatlScore(int bigQuestionToatlScore) {
            this.bigQuestionToatlScore = bigQuestionToatlScore;
        }

        public String getTaskResultSubjectId() {
            return taskResultSubjectId;
        }

        public void setTaskResultSubjectId(String taskResultSubjectId) {
            this.taskResultSubjectId = taskResultSubjectId;
        }

        public float getBigQuestionScore() {
            return bigQuestionScore;
        }

        public void setBigQuestionScore(float bigQuestionScore) {
            this.bigQuestionScore = bigQuestionScore;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }
        public int getBigQuestionType() {
            return bigQuestionType;
        }

        public void setBigQuestionType(int bigQuestionType) {
            this.bigQuestionType = bigQuestionType;
        }
        public String getFinished() {
            return finished;
        }

        public void setFinished(String finished) {
            this.finished = finished;
        }
    }
}
