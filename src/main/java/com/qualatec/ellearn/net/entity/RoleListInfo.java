/*
 * Holds a questionList of RoleInfo entries defined elsewhere, together with textbook, volume, unit
 * and unit-module names, a type and a fromType string. It has only getters and setters, so every
 * field is null until assigned, and the setters keep the caller's references rather than copies.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class RoleListInfo implements Serializable {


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

    public List<RoleInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<RoleInfo> questionList) {
        this.questionList = questionList;
    }

    private String testBookName;
    private String volumeName;
    private String unitName;
    private String unitModuleName;
    private String type;
    private String fromType;
    /**
     * Stays null until setQuestionList is called, so code that iterates it must check for null,
     * and later edits to the list the caller passed in show up here.
     */
    private List<RoleInfo> questionList;



}
