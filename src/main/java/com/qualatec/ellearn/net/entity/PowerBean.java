package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

/**
 * One knowledge point of the ability analysis (ui.learnanalysis.PowerBean is its row model).
 */
public class PowerBean implements Serializable {
    private String knowledgePointName;
    private float avgScoreRate; // fraction 0..1
    private int itemCount;

    public String getKnowledgePointName() {
        return knowledgePointName;
    }

    public float getAvgScoreRate() {
        return avgScoreRate;
    }

    public int getItemCount() {
        return itemCount;
    }
}
