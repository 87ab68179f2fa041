/*
 * Holds one point of the ability polygon chart: a knowledge-point label, the user's score rate and
 * an average rate. PowerfulActivity fills in only the label and percent.
 */
package com.qualatec.ellearn.ui.learnanalysis;

public class PolygonBean {
    private String keyPoint;

    public String getKeyPoint() {
        return keyPoint;
    }

    public void setKeyPoint(String keyPoint) {
        this.keyPoint = keyPoint;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public float getAvaragePercent() {
        return avaragePercent;
    }

    public void setAvaragePercent(float avaragePercent) {
        this.avaragePercent = avaragePercent;
    }

    private float percent;
    private float avaragePercent;
}
