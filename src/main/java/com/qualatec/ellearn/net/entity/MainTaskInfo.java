/*
 * Describes one homework task for Gson: identifiers, name, type, expiry and estimated time, a
 * paper id, name and total score, plus two nested lists whose element types are defined elsewhere.
 * toJsonString and JsonToObject move the object to and from JSON text, and each private field name
 * serves as its JSON key, so renaming a field stops it matching existing JSON. The class
 * implements Serializable, so the object can go where Java serialization is required, provided the
 * list elements are serializable as well.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

public class MainTaskInfo implements Serializable {
    private String homeworkId;
    /**
     * Builds a new Gson on every call, and with Gson's default settings null fields are left out
     * of the output, so an unset homeworkId produces no key at all.
     */
    public String toJsonString(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Malformed JSON is caught and becomes a null return, while keys missing from otherwise valid
     * JSON leave their fields at Java defaults: expiryTime and estimatedTime read 0, and the
     * strings and lists read null.
     */
    public static MainTaskInfo JsonToObject(String json){
        Gson gson = new Gson();
        MainTaskInfo info;
        try {
            info = gson.fromJson(json, MainTaskInfo.class);
        }catch (JsonSyntaxException e){
            e.getMessage().toString();
            info = null;
        }
        return info;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkResultId() {
        return homeworkResultId;
    }

    public void setHomeworkResultId(String homeworkResultId) {
        this.homeworkResultId = homeworkResultId;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public List<TaskQuestionTypeBean> getQuestionTypeList() {
        return questionTypeList;
    }

    public void setQuestionTypeList(List<TaskQuestionTypeBean> questionTypeList) {
        this.questionTypeList = questionTypeList;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public List<ExamSummaryInfo.BigQuestionListBean> getBigQuestionList() {
        return bigQuestionList;
    }

    public void setBigQuestionList(List<ExamSummaryInfo.BigQuestionListBean> bigQuestionList) {
        this.bigQuestionList = bigQuestionList;
    }

    private String homeworkResultId;
    private String homeworkType;
    private String homeworkName;
    /**
     * expiryTime is a long and estimatedTime an int, and a JSON value that cannot be read into the
     * field's type makes Gson throw a JsonSyntaxException, which JsonToObject turns into a null
     * result.
     */
    private long expiryTime;
    private int estimatedTime;
    private List<TaskQuestionTypeBean> questionTypeList;
    private List<ExamSummaryInfo.BigQuestionListBean> bigQuestionList;
    private String paperId;
    private String paperName;
    /**
     * totalScore is a String, so Gson reads a numeric JSON value such as 100 into it as the text
     * "100".
     */
    private String totalScore;

    public String getDone() {
        return done;
    }

    public void setDone(String done) {
        this.done = done;
    }

    /**
     * done is a String rather than a boolean, so Gson reads a JSON true into it as the text
     * "true", and callers compare text.
     */
    private String done;

}
