/*
 * Holds one question's follow-read result: a question id and a list of per-sentence entries. Each
 * entry has a sentence id, float values for fluency, pronunciation, integrity and overall score, a
 * recorded voice path and an evaluation text. Every field is private and is read or written only
 * through plain getters and setters. The field names match the keys in the sample comments.
 */
package com.qualatec.ellearn.ui.subject.followRead;

import java.util.List;

public class FollowReadSubjectData {

    /**
     * questionId : 57454f344949f50018f3d127
     * sentenceList : [{"fluency":9,"sentenceId":"57454f424949f50018f3d128","score":85.26320681548118,"pronunciation":8,"integrity":10},{"fluency":9,"sentenceId":"57454f774949f50018f3d129","score":77.63158698551841,"pronunciation":6,"integrity":10},{"fluency":9,"sentenceId":"57454f7d4949f50018f3d12a","score":81.5789434199963,"pronunciation":7,"integrity":10},{"fluency":9,"sentenceId":"57454f834949f50018f3d12b","score":81.5789434199963,"pronunciation":7,"integrity":10},{"fluency":9,"sentenceId":"57454f8c4949f50018f3d12c","score":81.5789434199963,"pronunciation":7,"integrity":10},{"fluency":9,"sentenceId":"57454f914949f50018f3d12d","score":81.5789434199963,"pronunciation":7,"integrity":10},{"fluency":9,"sentenceId":"57454f974949f50018f3d12e","score":81.5789434199963,"pronunciation":7,"integrity":10},{"fluency":9,"sentenceId":"57454f9d4949f50018f3d12f","score":77.63158698551841,"pronunciation":6,"integrity":10},{"fluency":9,"sentenceId":"57454fa54949f50018f3d130","score":81.5789434199963,"pronunciation":7,"integrity":10},{"fluency":9,"sentenceId":"57454faa4949f50018f3d131","score":85.26320681548118,"pronunciation":8,"integrity":10}]
     */

    private String questionId;
    /**
     * fluency : 9
     * sentenceId : 57454f424949f50018f3d128
     * score : 85.26320681548118
     * pronunciation : 8
     * integrity : 10
     */

    private List<SentenceListBean> sentenceList;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Returns the stored list itself, so callers that edit it change this object; it is null until
     * setSentenceList runs.
     */
    public List<SentenceListBean> getSentenceList() {
        return sentenceList;
    }

    /**
     * Keeps the caller's reference rather than a copy.
     */
    public void setSentenceList(List<SentenceListBean> sentenceList) {
        this.sentenceList = sentenceList;
    }

    /**
     * Scores are floats, which keep about seven significant digits, so a value such as
     * 85.26320681548118 is held as roughly 85.26321.
     */
    public static class SentenceListBean {
        private float fluency;
        private String sentenceId;
        private float score;
        private float pronunciation;
        private float integrity;
        /**
         * sentenceVoicePath and analysisResult are not in the sample; like the other fields here
         * they start out null (the numbers start at 0) until set.
         */
        private String sentenceVoicePath;
        private String analysisResult;//评测信息

        public String getSentenceId() {
            return sentenceId;
        }

        public void setSentenceId(String sentenceId) {
            this.sentenceId = sentenceId;
        }

        public String getSentenceVoicePath() {
            return sentenceVoicePath;
        }

        public void setSentenceVoicePath(String sentenceVoicePath) {
            this.sentenceVoicePath = sentenceVoicePath;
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

        public String getAnalysisResult() {
            return analysisResult;
        }

        public void setAnalysisResult(String analysisResult) {
            this.analysisResult = analysisResult;
        }
    }
}
