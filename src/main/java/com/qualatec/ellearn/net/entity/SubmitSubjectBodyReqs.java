/*
 * A generic request body that pairs a moduleId, a fromType, an int score and an int spendTime with
 * a subjectReqs list whose element type T the caller chooses.
 */
package com.qualatec.ellearn.net.entity;

import java.util.List;

public class SubmitSubjectBodyReqs<T> {
    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<T> getSubjectReqs() {
        return subjectReqs;
    }

    public void setSubjectReqs(List<T> subjectReqs) {
        this.subjectReqs = subjectReqs;
    }

    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors, and score is an int, so a fractional score must be converted before it is
     * set.
     */
    String fromType;
    String moduleId;
    int score;
    int spendTime;
    List<T> subjectReqs;
}
