/*
 * Groups dictation questions with the textbook, volume, unit and module they belong to, plus two
 * string flags. type marks a unit test with Y or N, and fromType names the page the data is for.
 * The class implements Serializable, so Java serialization of an instance also needs the list and
 * its DictationInfo elements to be serializable.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class DictationListInfo implements Serializable{
    private String testBookName;//课本
    private String volumeName;//册数
    private String unitName;//单元
    private String unitModuleName;//模块
    private String type;//是否为单元测试:单元测试是Y/其他是N
    private String fromType;//错题本（请传值：ErrorCollection）、我的作业(请传值：MyHomework)、复习页（请传值：Reviews）
    /**
     * getQuestionList returns this same list reference, so any change made through it is seen by
     * every holder of this object.
     */
    private List<DictationInfo> questionList;//不同的数据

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

    public List<DictationInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<DictationInfo> questionList) {
        this.questionList = questionList;
    }
}
