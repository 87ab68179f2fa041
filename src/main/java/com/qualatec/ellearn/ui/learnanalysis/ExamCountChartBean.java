/*
 * One chart point: a begin time kept as text in the noted pattern, with its total score.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import java.io.Serializable;

public class ExamCountChartBean implements Serializable {
    private String beginTime; // yyyy-MM-dd HH:mm:ss
    private double totalScore;

    public String getBeginTime() {
        return beginTime;
    }

    public double getTotalScore() {
        return totalScore;
    }
}
