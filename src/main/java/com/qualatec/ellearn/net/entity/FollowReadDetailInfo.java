/*
 * Holds a follow-read result as a tree of questions, each with scored sentences, and turns it to
 * and from JSON with Gson. Gson fills private fields by reflection and maps each JSON key to the
 * field of the same name, so fields without setters still load. toJsonString and JsonToObject form
 * a round trip that lets the whole tree travel as one string. Every level is Serializable, so the
 * tree can also pass through Java serialization.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

public class FollowReadDetailInfo implements Serializable {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public String toJsonString() {
        // A new Gson per call keeps no shared state. With Gson's defaults, null fields are left
        // out of the output, so a bean read back from it sees them as null again.
        return new Gson().toJson(this);
    }

    /**
     * Null for null, empty or malformed JSON.
     */
    public static FollowReadDetailInfo JsonToObject(String json) {
        try {
            return new Gson().fromJson(json, FollowReadDetailInfo.class);
        } catch (JsonSyntaxException e) {
            // Only syntax errors are caught here, so callers must check for null before using the
            // result.
            return null;
        }
    }

    public static class ResultListBean implements Serializable {
        private String questionId;
        private List<SentenceListBean> sentenceList;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public List<SentenceListBean> getSentenceList() {
            return sentenceList;
        }

        public void setSentenceList(List<SentenceListBean> sentenceList) {
            this.sentenceList = sentenceList;
        }

        public static class SentenceListBean implements Serializable {
            private String content;
            /**
             * Stays 0 when the key is absent, since Gson leaves primitive defaults in place; with
             * no setter, only parsing sets it.
             */
            private int sort;
            private String sentenceSound;
            private String sentenceVoice;
            /**
             * The four float scores default to 0 when absent. Only the overall score has a getter
             * here; the other three are set through setters and are read only from the JSON that
             * toJsonString writes.
             */
            private float sentenceScore;
            private float sentenceFluency;
            private float sentenceIntegrity;
            private float sentencePronunciation;
            private String analysisResult; // ScoreInfo JSON

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getSort() {
                return sort;
            }

            public String getSentenceSound() {
                return sentenceSound;
            }

            public String getSentenceVoice() {
                return sentenceVoice;
            }

            public void setSentenceVoice(String sentenceVoice) {
                this.sentenceVoice = sentenceVoice;
            }

            public float getSentenceScore() {
                return sentenceScore;
            }

            public void setSentenceScore(float sentenceScore) {
                this.sentenceScore = sentenceScore;
            }

            public void setSentenceFluency(float sentenceFluency) {
                this.sentenceFluency = sentenceFluency;
            }

            public void setSentenceIntegrity(float sentenceIntegrity) {
                this.sentenceIntegrity = sentenceIntegrity;
            }

            public void setSentencePronunciation(float sentencePronunciation) {
                this.sentencePronunciation = sentencePronunciation;
            }

            /**
             * Holds raw JSON text, not a parsed object. Parse it on demand, for example with
             * ScoreInfo.JsonToObject, and expect null if the text is malformed.
             */
            public String getAnalysisResult() {
                return analysisResult;
            }

            public void setAnalysisResult(String analysisResult) {
                this.analysisResult = analysisResult;
            }
        }
    }
}
