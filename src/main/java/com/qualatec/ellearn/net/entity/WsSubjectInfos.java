/*
 * Serializable container for a list of SubjectInfo questions plus the names that place them: test
 * book, volume, unit and unit module, along with two plain String tags, type and fromType. It has
 * only fields and accessors, with no validation or derived values, so every field stays null until
 * it is set.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class WsSubjectInfos implements Serializable {


    private String testBookName;
    private String volumeName;
    private String unitName;
    private String unitModuleName;
    private String type;
    private String fromType;
    /**
     * The setter keeps the given list itself and the getter returns that same list, so edits made
     * through either reference change this object.
     */
    private List<SubjectInfo> questionList;

    public String getTestBookName() {
        return testBookName;
    }

    public void setTestBookName(String testBookName) {
        this.testBookName = testBookName;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitModuleName() {
        return unitModuleName;
    }

    public void setUnitModuleName(String unitModuleName) {
        this.unitModuleName = unitModuleName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public List<SubjectInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<SubjectInfo> questionList) {
        this.questionList = questionList;
    }




}
