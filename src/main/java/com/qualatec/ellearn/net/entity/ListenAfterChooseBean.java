/*
 * Read-only model of a listen-and-choose question set as parsed from JSON: questions hold items,
 * and items hold their options and standard answers. There are no setters, so values come only
 * from reflective deserialization, and any missing key leaves its field null or 0.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class ListenAfterChooseBean implements Serializable {
    private List<QuestionListBean> questionList;

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public static class QuestionListBean implements Serializable {
        private String questionId;
        /**
         * The field name is the JSON key, so renaming this field stops the content from loading.
         */
        private String cotent;
        private String sound;
        /**
         * Absent keys leave this null, so check it before use.
         */
        private String wrongQuestionId;
        private List<ItemListBean> itemList;

        public String getQuestionId() {
            return questionId;
        }

        public String getCotent() {
            return cotent;
        }

        public String getSound() {
            return sound;
        }

        public String getWrongQuestionId() {
            return wrongQuestionId;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public static class ItemListBean implements Serializable {
            private String itemId;
            private String itemContent;
            private String optionMode;
            private String extInfo;
            private List<String> standardAnswers;
            private List<OptionListBean> optionList;

            public String getItemId() {
                return itemId;
            }

            public String getItemContent() {
                return itemContent;
            }

            public String getOptionMode() {
                return optionMode;
            }

            public String getExtInfo() {
                return extInfo;
            }

            public List<String> getStandardAnswers() {
                return standardAnswers;
            }

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public static class OptionListBean implements Serializable {
                private String optionId;
                private String optionText;
                /**
                 * sort is an int ordering key that stays 0 when absent, so options without it all
                 * tie.
                 */
                private int sort;

                public String getOptionId() {
                    return optionId;
                }

                public String getOptionText() {
                    return optionText;
                }

                public int getSort() {
                    return sort;
                }
            }
        }
    }
}
