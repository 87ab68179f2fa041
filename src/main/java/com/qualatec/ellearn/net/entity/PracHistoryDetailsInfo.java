/*
 * Holds a practice history entry, made of a type string and two lists of scored speaking records,
 * and converts it to and from JSON with Gson. Each record keeps its text, sound, recording path,
 * raw analysis JSON and four scores. Most of these have setters but no getters, so their values
 * are read back only through the JSON that toJsonString writes.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

/**
 * detailList comes from the history endpoint, resultList from the wrong-topic one.
 */
public class PracHistoryDetailsInfo implements Serializable {
    /**
     * type has only a getter, so only parsing sets it; an absent key leaves it null.
     */
    private String type;
    private List<DetailListBean> detailList;
    private List<DetailListBean> resultList;

    public String getType() {
        return type;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    public List<DetailListBean> getResultList() {
        return resultList;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Returns null for malformed, null or empty input.
     */
    public static PracHistoryDetailsInfo JsonToObject(String json) {
        try {
            return new Gson().fromJson(json, PracHistoryDetailsInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static class DetailListBean implements Serializable {
        private String titleId;
        private String content;
        private String sound;
        private String voiceRecordPath;
        private String analysisResult; // ScoreInfo JSON
        /**
         * score is an int while fluency, integrity and pronunciation are floats, so a fractional
         * score must be converted to int before calling setScore.
         */
        private int score;
        private float fluency;
        private float integrity;
        private float pronunciation;

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public void setVoiceRecordPath(String voiceRecordPath) {
            this.voiceRecordPath = voiceRecordPath;
        }

        /**
         * analysisResult is raw JSON kept as a string. ScoreInfo.JsonToObject turns it into an
         * object and gives null for bad text.
         */
        public String getAnalysisResult() {
            return analysisResult;
        }

        public void setAnalysisResult(String analysisResult) {
            this.analysisResult = analysisResult;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setFluency(float fluency) {
            this.fluency = fluency;
        }

        public void setIntegrity(float integrity) {
            this.integrity = integrity;
        }

        public void setPronunciation(float pronunciation) {
            this.pronunciation = pronunciation;
        }
    }
}
