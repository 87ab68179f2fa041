/*
 * Parses a picture-selection question set; each question has its prompt text and sound, a
 * wrongQuestionId and its candidate pictures. Every field but wrongQuestionId has a setter, so
 * that one only comes from parsing.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class PicSelectInfo implements Serializable {
    private List<QuestionListBean> questionList;

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public static class QuestionListBean implements Serializable {
        private String titleId;
        private String content;
        private String sound;
        private String wrongQuestionId;
        /**
         * Null when the key is missing, while an empty array gives an empty list, so callers
         * should handle both.
         */
        private List<PicListBean> picList;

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

        public String getWrongQuestionId() {
            return wrongQuestionId;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        public void setPicList(List<PicListBean> picList) {
            this.picList = picList;
        }
    }
}
