/*
 * Describes the result of one homework: ids and name, expiry and completed times as longs, a float
 * score, estimated and spent times as ints, a completion flag and a comment as strings, and a list
 * of TaskQuestionTypeBean entries defined elsewhere. It is a Serializable holder without logic, so
 * each value is exactly what a setter or deserializer stored, and unset values stay at Java
 * defaults.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class TaskResultDetailInfo implements Serializable{
    private String homeworkId;

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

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

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public long getCompetedTime() {
        return competedTime;
    }

    public void setCompetedTime(long competedTime) {
        this.competedTime = competedTime;
    }

    /**
     * An unset score reads 0.0, the same as a real zero score, so a missing result and a zero
     * result look alike.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    /**
     * estimatedTime and spendTime are separate ints with no unit enforced here, and nothing in
     * this class compares or derives one from the other.
     */
    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public String getIsCompeted() {
        return isCompeted;
    }

    public void setIsCompeted(String isCompeted) {
        this.isCompeted = isCompeted;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<TaskQuestionTypeBean> getQuestionTypeList() {
        return questionTypeList;
    }

    public void setQuestionTypeList(List<TaskQuestionTypeBean> questionTypeList) {
        this.questionTypeList = questionTypeList;
    }


    private String homeworkResultId;

    private String homeworkName;

    private long expiryTime;

    private long competedTime;

    private float score;

    private int estimatedTime;

    private int spendTime;

    /**
     * isCompeted is a String, not a boolean, so callers test completion by comparing text.
     */
    private String isCompeted;

    private String comment;

    /**
     * Stays null until set, and the setter keeps the caller's list rather than a copy.
     */
    private List<TaskQuestionTypeBean> questionTypeList;
}
