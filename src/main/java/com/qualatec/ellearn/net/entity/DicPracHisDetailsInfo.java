/*
 * Dictation result that round-trips through JSON: toJsonString serializes the whole object and
 * JsonToObject rebuilds it, so a result can be kept as a string and restored. Which of the two
 * lists is filled depends on where the data came from, so neither can be assumed non-null. Each
 * entry holds an answer, a spelling result and a voice path, all changeable through setters.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

/**
 * Dictation result: detailList from the history, resultList from the wrong-topic endpoint.
 */
public class DicPracHisDetailsInfo implements Serializable {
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

    /**
     * Writes every field, including type. Gson leaves out null fields by default, so an unset list
     * is absent from the string rather than written as null.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Null for null, empty or malformed JSON.
     */
    public static DicPracHisDetailsInfo JsonToObject(String json) {
        try {
            // Only JsonSyntaxException is caught, so any other runtime exception from Gson still
            // propagates to the caller.
            return new Gson().fromJson(json, DicPracHisDetailsInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Mutable entry: its setters let entries be built or edited in the app as well as filled from
     * JSON.
     */
    public static class DetailListBean implements Serializable {
        private String answer;
        private String spellResult;
        private String voicePath;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getSpellResult() {
            return spellResult;
        }

        public void setSpellResult(String spellResult) {
            this.spellResult = spellResult;
        }

        public String getVoicePath() {
            return voicePath;
        }

        public void setVoicePath(String voicePath) {
            this.voicePath = voicePath;
        }
    }
}
