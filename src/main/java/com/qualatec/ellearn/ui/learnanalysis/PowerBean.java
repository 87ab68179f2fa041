/*
 * Holds one row of the ability table shown by PowerfulAdapter: the knowledge point name, the
 * attempt count and average as display strings, plus float rates. PowerfulActivity fills average
 * and percent from the same score rate and leaves avaragePercent unset.
 */
package com.qualatec.ellearn.ui.learnanalysis;

public class PowerBean {
    private float avaragePercent;
    private float percent;
    private String knowledge;
    private String count;

    public float getAvaragePercent() {
        return avaragePercent;
    }

    public void setAvaragePercent(float avaragePercent) {
        this.avaragePercent = avaragePercent;
    }
    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    private String average;

}
