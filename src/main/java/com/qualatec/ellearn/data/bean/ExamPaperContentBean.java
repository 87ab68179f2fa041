/*
 * Plain Serializable holder for one exam paper: identifiers, type and source strings, the question
 * ids, the per-section info objects, a progress maximum, the total score and a wrong-topic flag,
 * with a getter and setter for each.
 */
package com.qualatec.ellearn.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A mock-exam paper with its sections, passed between screens and saved to the SD card.
 */
public class ExamPaperContentBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * changing a field makes earlier saved papers fail to load, and readObjectFromSDCard then
     * returns null.
     */
    private String paperId; // for wrong-topic papers it is the taskResultId
    private String paperName;
    private String taskResultId;
    private String questionType;
    private String sourceType;
    private List<String> questionIds;
    /**
     * For Java serialization every element of these lists must itself be Serializable.
     * FileUtils.readObjectFromSDCard resolves only classes under com.qualatec, java.util and
     * java.lang, so section objects from other packages cannot be read back.
     */
    private List<Object> examTypeList; // ExamSelectTypeInfo, ExamSpokenTypeInfo or ExamFillTypeInfo
    private int maxProgress;
    private float totalScore;
    private boolean wrongTopic;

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

    public String getTaskResultId() {
        return taskResultId;
    }

    public void setTaskResultId(String taskResultId) {
        this.taskResultId = taskResultId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public List<Object> getExamTypeList() {
        return examTypeList;
    }

    public void setExamTypeList(List<Object> examTypeList) {
        this.examTypeList = examTypeList;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public boolean isWrongTopic() {
        return wrongTopic;
    }

    public void setWrongTopic(boolean wrongTopic) {
        this.wrongTopic = wrongTopic;
    }
}
