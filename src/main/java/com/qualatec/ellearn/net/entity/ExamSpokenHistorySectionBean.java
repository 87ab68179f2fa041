/*
 * Holds one section of a spoken-exam history record: its id, type, number and total score, the
 * per-item question data as ExamSpokenBean entries, and the recorded answers as
 * AnswerPropertiesBean entries. Each answer entry carries an answer string, reference results, a
 * score and three ratings for pronunciation, fluency and integrity. The two lists are stored
 * separately, and nothing in this class pairs a question item with its answer, so any matching by
 * position or id is done by the code that reads them.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 根据任务id，获取试卷历史记录（单个，不是数组）
 */

public class ExamSpokenHistorySectionBean implements Serializable {
    private String sectionId;
    private String sectionType;
    private int sectionNum;
    private float sectionTotalScore;

    private List<ExamSpokenBean> sectionProperties;//题目小项信息
    /**
     * answerProperties is independent of sectionProperties, and their sizes are not tied together,
     * so code that indexes one list by a position from the other must check bounds.
     */
    private List<AnswerPropertiesBean> answerProperties;//答案


    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public int getSectionNum() {
        return sectionNum;
    }

    public void setSectionNum(int sectionNum) {
        this.sectionNum = sectionNum;
    }

    public float getSectionTotalScore() {
        return sectionTotalScore;
    }

    public void setSectionTotalScore(float sectionTotalScore) {
        this.sectionTotalScore = sectionTotalScore;
    }

    public List<ExamSpokenBean> getSectionProperties() {
        return sectionProperties;
    }

    public void setSectionProperties(List<ExamSpokenBean> sectionProperties) {
        this.sectionProperties = sectionProperties;
    }

    public List<AnswerPropertiesBean> getAnswerProperties() {
        return answerProperties;
    }

    public void setAnswerProperties(List<AnswerPropertiesBean> answerProperties) {
        this.answerProperties = answerProperties;
    }

    /**
     * One recorded answer. In the sample, answer is a single path string and referenceResult is a
     * list holding one such string.
     */
    public static class AnswerPropertiesBean implements Serializable {
        /**
         * id : 154
         * answer : /file/arm/E42CF5224A9645BBB0298FCA35D2E806/9B65DAC408AB20A4/[06] $15.mp3
         * referenceResult : ["/file/arm/E42CF5224A9645BBB0298FCA35D2E806/9B65DAC408AB20A4/[06] $15.mp3"]
         * resultContent : [{"integrity":1,"pronunciation":1,"fluency":1}]
         * score : 0
         * pronunciation : 1.0
         * fluency : 1.0
         * integrity : 1.0
         */

        private String id;
        private String answer;
        private float score;
        /**
         * resultContent is declared as a String, while the sample shows it as a list of objects
         * with integrity, pronunciation and fluency. The separate double fields below hold those
         * three ratings directly.
         */
        private String resultContent;
        private List<String> referenceResult;
        /**
         * The three ratings are doubles, while score is a float. In the sample every rating is 1.0
         * but score is 0, so full ratings do not imply a nonzero score.
         */
        private double pronunciation;
        private double integrity;
        private double fluency;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public List<String> getReferenceResult() {
            return referenceResult;
        }

        public void setReferenceResult(List<String> referenceResult) {
            this.referenceResult = referenceResult;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getResultContent() {
            return resultContent;
        }

        public void setResultContent(String resultContent) {
            this.resultContent = resultContent;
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
    }
}
