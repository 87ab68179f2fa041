/*
 * Holds one assessment attempt in mutable fields: the title id it belongs to, four float scores
 * (total, pronunciation, integrity and fluency), and the path and parsed result of that attempt's
 * recording. Setters store values as given, with no range or null checks, so a score that was
 * never set reads as 0 and a string that was never set reads as null.
 */
package com.qualatec.ellearn.ui.subject;

/**
 * 测评记录对象，记录测评的总结果以及每次测评的录音和解析
 *
 */
public class SubjectData {

    // 测评所属的titleid
    private String titleId;
    /* 声学解析结果 */
    // 总分
    private float score;
    // 发音准确性
    private float pronunciation;
    // 完整性
    private float integrity;
    // 流畅性
    private float fluency;

    /* 此次录音内容保存的路径及解析结果 */
    private String voiceRecordPath;
    private String analysisResult;

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(float pronunciation) {
        this.pronunciation = pronunciation;
    }

    public float getIntegrity() {
        return integrity;
    }

    public void setIntegrity(float integrity) {
        this.integrity = integrity;
    }

    public float getFluency() {
        return fluency;
    }

    public void setFluency(float fluency) {
        this.fluency = fluency;
    }

    public String getVoiceRecordPath() {
        return voiceRecordPath;
    }

    public void setVoiceRecordPath(String voiceRecordPath) {
        this.voiceRecordPath = voiceRecordPath;
    }

    public String getAnalysisResult() {
        return analysisResult;
    }

    public void setAnalysisResult(String analysisResult) {
        this.analysisResult = analysisResult;
    }
}
