/*
 * Holds role-play results as characters, each with ordered dialog lines that carry a recording
 * path, raw analysis JSON and scores, and converts the tree to and from JSON with Gson. The two
 * top-level lists share one entry type. Some fields have only getters and come only from parsing;
 * others have setters, so recordings and scores can be added and the tree written back with
 * toJsonString.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

/**
 * detailList comes from the history endpoint, resultList from the wrong-topic one.
 */
public class RoleDetailInfo implements Serializable {
    private List<DetailListBean> detailList;
    private List<DetailListBean> resultList;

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
        // Builds a new Gson on each call. Under default settings null fields are omitted, so unset
        // recordings are dropped from the output rather than written as null.
        return new Gson().toJson(this);
    }

    /**
     * Returns null for malformed, null or empty input.
     */
    public static RoleDetailInfo JsonToObject(String json) {
        try {
            return new Gson().fromJson(json, RoleDetailInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static class DetailListBean implements Serializable {
        /**
         * charactarId has no setter, so only parsing fills it; its name is the JSON key, so keep
         * it as it is when editing.
         */
        private String charactarId;
        private List<DialogListBean> dialogList;

        public String getCharactarId() {
            return charactarId;
        }

        public List<DialogListBean> getDialogList() {
            return dialogList;
        }

        public void setDialogList(List<DialogListBean> dialogList) {
            this.dialogList = dialogList;
        }

        public static class DialogListBean implements Serializable {
            private String titleId;
            private String content;
            private String sound;
            /**
             * sort is an int with no setter that stays 0 when absent, so lines without it all
             * compare equal.
             */
            private int sort;
            private String voiceRecordPath;
            private String analysisResult; // ScoreInfo JSON
            /**
             * score is a float here, unlike the int score in the history records, and it is the
             * only one of the four scores with a getter.
             */
            private float score;
            private float fluency;
            private float integrity;
            private float pronunciation;

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getSound() {
                return sound;
            }

            public int getSort() {
                return sort;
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

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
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
}
