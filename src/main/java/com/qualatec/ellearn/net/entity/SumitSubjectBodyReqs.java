/*
 * Declares the same fields and accessors as SubmitSubjectBodyReqs: moduleId, fromType, an int
 * score and spendTime, and a subjectReqs list of element type T.
 */
package com.qualatec.ellearn.net.entity;

import java.util.List;

public class SumitSubjectBodyReqs<T> {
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
     * The fields are package-private, so same-package code can set them directly, and because T is
     * erased at runtime, rebuilding subjectReqs from JSON needs the full parameterized type.
     */
    String fromType;
    String moduleId;
    int score;
    int spendTime;
    List<T> subjectReqs;
}
