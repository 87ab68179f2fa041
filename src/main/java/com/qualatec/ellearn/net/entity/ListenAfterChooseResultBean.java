/*
 * Holds a listen-and-choose result as questions, items and options, and converts it to and from
 * JSON with Gson. Unlike the question model, it has setters on each level and an answers list per
 * item beside the standard answers, so each level can be built field by field. toJsonString stores
 * the tree as one string, and JsonToObject reads it back, with Gson filling fields by name through
 * reflection.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

public class ListenAfterChooseResultBean implements Serializable {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public String toJsonString() {
        // Builds a fresh Gson each time. Null fields are omitted under Gson defaults, so after a
        // round trip they read as null, and unset numbers come back as 0.
        return new Gson().toJson(this);
    }

    /**
     * Null for null, empty or malformed JSON.
     */
    public static ListenAfterChooseResultBean JsonToObject(String json) {
        try {
            return new Gson().fromJson(json, ListenAfterChooseResultBean.class);
        } catch (JsonSyntaxException e) {
            // Catching only JsonSyntaxException turns bad text into null, so every caller must
            // null-check the result.
            return null;
        }
    }

    public static class ResultListBean implements Serializable {
        private String questionId;
        private String content;
        private String sound;
        private List<ItemListBean> itemList;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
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

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        public static class ItemListBean implements Serializable {
            private String itemId;
            private String itemContent;
            private String optionMode;
            /**
             * extInfo can be set but has no getter, so it only matters for what toJsonString
             * writes.
             */
            private String extInfo;
            /**
             * Nothing in this class compares answers with standardAnswers. That check, and how it
             * treats order and duplicates in the lists, is outside this class.
             */
            private List<String> answers; // user answers
            private List<String> standardAnswers;
            private List<OptionListBean> optionList;

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getItemContent() {
                return itemContent;
            }

            public void setItemContent(String itemContent) {
                this.itemContent = itemContent;
            }

            public String getOptionMode() {
                return optionMode;
            }

            public void setOptionMode(String optionMode) {
                this.optionMode = optionMode;
            }

            public void setExtInfo(String extInfo) {
                this.extInfo = extInfo;
            }

            public List<String> getAnswers() {
                return answers;
            }

            public void setAnswers(List<String> answers) {
                this.answers = answers;
            }

            public List<String> getStandardAnswers() {
                return standardAnswers;
            }

            public void setStandardAnswers(List<String> standardAnswers) {
                this.standardAnswers = standardAnswers;
            }

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public void setOptionList(List<OptionListBean> optionList) {
                this.optionList = optionList;
            }

            public static class OptionListBean implements Serializable {
                private String optionId;
                private String optionText;
                /**
                 * sort has a setter but no getter here, so it is written out to JSON but never
                 * read back through this class.
                 */
                private int sort;

                public String getOptionId() {
                    return optionId;
                }

                public void setOptionId(String optionId) {
                    this.optionId = optionId;
                }

                public String getOptionText() {
                    return optionText;
                }

                public void setOptionText(String optionText) {
                    this.optionText = optionText;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }
            }
        }
    }
}
