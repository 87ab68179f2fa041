/*
 * Holds integer average scores: a combined figure, separate figures for test papers, homework and
 * retraining, and a lastAvgResult value. Each field has only a plain getter and setter, and no
 * value is computed from the others.
 */
package com.qualatec.ellearn.net.entity;

/**
 * 平均分的类
 */

public class AverageScoreBean {

    /**
     * avgResult : 83
     * paperAvgResult : 0
     * homeworkAvgResult : 0
     * trainAvgResult : 83
     */

    private int avgResult;//汇总分数
    /**
     * lastAvgResult does not appear in the sample in the class comment, and as an int field it
     * reads 0 until it is set.
     */
    private int lastAvgResult;////同学我数据
    private int paperAvgResult;//测试卷分数
    private int homeworkAvgResult;//作业分数
    private int trainAvgResult;//回炉训练分数

    public int getAvgResult() {
        return avgResult;
    }

    public void setAvgResult(int avgResult) {
        this.avgResult = avgResult;
    }

    public int getLastAvgResult() {
        return lastAvgResult;
    }

    public void setLastAvgResult(int lastAvgResult) {
        this.lastAvgResult = lastAvgResult;
    }

    public int getPaperAvgResult() {
        return paperAvgResult;
    }

    public void setPaperAvgResult(int paperAvgResult) {
        this.paperAvgResult = paperAvgResult;
    }

    public int getHomeworkAvgResult() {
        return homeworkAvgResult;
    }

    public void setHomeworkAvgResult(int homeworkAvgResult) {
        this.homeworkAvgResult = homeworkAvgResult;
    }

    public int getTrainAvgResult() {
        return trainAvgResult;
    }

    public void setTrainAvgResult(int trainAvgResult) {
        this.trainAvgResult = trainAvgResult;
    }
}
