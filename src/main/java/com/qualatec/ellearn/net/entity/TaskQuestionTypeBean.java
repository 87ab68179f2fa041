/*
 * Per-question-type entry of a task: type, a Y/N completion flag, score and question count; only
 * the score has a setter, so callers can overwrite it after loading.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class TaskQuestionTypeBean implements Serializable {
    private String type;
    private String isCompeted; // Y/N
    private double score;
    private int questionCount;

    public String getType() {
        return type;
    }

    public String getIsCompeted() {
        return isCompeted;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getQuestionCount() {
        return questionCount;
    }
}
