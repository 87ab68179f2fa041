/*
 * Holds results for spoken sections as a list of SectionListBean entries. Each entry carries a
 * section id, a voice path, a float score, three double ratings named pronunciation, integrity and
 * fluency, a result text and an isRight flag kept as a String. The class holds only getters and
 * setters and checks or computes nothing, so any range or meaning of the scores depends on the
 * code that fills it.
 */
package com.qualatec.ellearn.net.entity;

import java.util.List;

public class WTSpokenBackInfo {


    private List<SectionListBean> sectionList;

    public List<SectionListBean> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<SectionListBean> sectionList) {
        this.sectionList = sectionList;
    }

    public static class SectionListBean {

        private String sectionId;
        private String voicePath;
        /**
         * score is a float while the three ratings below are doubles, so arithmetic that mixes
         * them widens score to double.
         */
        private float score;
        private double pronunciation;
        private double integrity;
        private double fluency;
        private String resultContent;
        /**
         * isRight is a String rather than a boolean, and its value is not checked here.
         */
        private String isRight;

        public String getIsRight() {
            return isRight;
        }

        public void setIsRight(String isRight) {
            this.isRight = isRight;
        }

        public String getSectionId() {
            return sectionId;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public String getVoicePath() {
            return voicePath;
        }

        public void setVoicePath(String voicePath) {
            this.voicePath = voicePath;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public double getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(double pronunciation) {
            this.pronunciation = pronunciation;
        }

        public double getIntegrity() {
            return integrity;
        }

        public void setIntegrity(double integrity) {
            this.integrity = integrity;
        }

        public double getFluency() {
            return fluency;
        }

        public void setFluency(double fluency) {
            this.fluency = fluency;
        }

        public String getResultContent() {
            return resultContent;
        }

        public void setResultContent(String resultContent) {
            this.resultContent = resultContent;
        }
    }
}
