/*
 * Holds picture-selection records in two lists of the same entry type and moves them to and from
 * JSON with Gson. Each entry pairs a prompt's text and sound with its pictures and the picture
 * picked. Read the list that the data's source fills, since the other one stays null.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

/**
 * detailList comes from the history endpoint, resultList from the wrong-topic one.
 */
public class PicSelectDetailInfo implements Serializable {
    private List<DetailListBean> detailList;
    /**
     * resultList has a getter but no setter, so only parsing fills it, and toJsonString leaves it
     * out when it is null.
     */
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
        // Gson omits null fields by default, so a bean with only detailList set writes just that
        // key.
        return new Gson().toJson(this);
    }

    /**
     * Returns null for malformed, null or empty input.
     */
    public static PicSelectDetailInfo JsonToObject(String json) {
        try {
            return new Gson().fromJson(json, PicSelectDetailInfo.class);
        } catch (JsonSyntaxException e) {
            // Only syntax errors map to null here; check the result before reading either list.
            return null;
        }
    }

    public static class DetailListBean implements Serializable {
        private String titleId;
        private String content;
        private String sound;
        private List<PicListBean> picList;
        /**
         * selectImageId and selectImagePath record the pick separately from picList. Nothing here
         * checks that they name a picture in that list or keeps the two in step.
         */
        private String selectImageId;
        private String selectImagePath;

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

        public void setSound(String sound) {
            this.sound = sound;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        public void setPicList(List<PicListBean> picList) {
            this.picList = picList;
        }

        public String getSelectImageId() {
            return selectImageId;
        }

        public void setSelectImageId(String selectImageId) {
            this.selectImageId = selectImageId;
        }

        public String getSelectImagePath() {
            return selectImagePath;
        }

        public void setSelectImagePath(String selectImagePath) {
            this.selectImagePath = selectImagePath;
        }
    }
}
