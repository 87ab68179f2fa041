/*
 * Holds one listening question's result in three nested levels: the question with its text, sound
 * and items; each item with its text, option mode, status, position and options; and each option
 * with its text and status. Objects are filled only through setters. The ids, the option mode and
 * the item position have a setter but no getter.
 */
package com.qualatec.ellearn.ui.subject;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes both nested classes, so they implement
 * Serializable as well.
 */
public class ListenAFChooseResultDetailBean implements Serializable {
    private String questionId;
    private String content;
    private String sound;
    /**
     * The list is stored as given, so later changes the caller makes to it show here. Its concrete
     * type must itself be serializable for the bean to serialize; ArrayList is.
     */
    private List<ItemDetailBean> itemList;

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

    public List<ItemDetailBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemDetailBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * Its status and mBigQuestionPosition are the same pair of fields that
     * ListenAFChooseResultStatusBean carries.
     */
    public static class ItemDetailBean implements Serializable {
        private String itemId;
        private String itemContent;
        private String optionMode;
        private String status; // right / error / undo
        private int mBigQuestionPosition;
        private List<OptionDetailBean> optionDetailBeanList;

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getItemContent() {
            return itemContent;
        }

        public void setItemContent(String itemContent) {
            this.itemContent = itemContent;
        }

        public void setOptionMode(String optionMode) {
            this.optionMode = optionMode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setmBigQuestionPosition(int mBigQuestionPosition) {
            this.mBigQuestionPosition = mBigQuestionPosition;
        }

        public List<OptionDetailBean> getOptionDetailBeanList() {
            return optionDetailBeanList;
        }

        public void setOptionDetailBeanList(List<OptionDetailBean> optionDetailBeanList) {
            this.optionDetailBeanList = optionDetailBeanList;
        }

        /**
         * The option status is a plain string, and no set of allowed values is fixed in this code.
         */
        public static class OptionDetailBean implements Serializable {
            private String optionId;
            private String optionText;
            private String optionStatus;

            public void setOptionId(String optionId) {
                this.optionId = optionId;
            }

            public String getOptionText() {
                return optionText;
            }

            public void setOptionText(String optionText) {
                this.optionText = optionText;
            }

            public String getOptionStatus() {
                return optionStatus;
            }

            public void setOptionStatus(String optionStatus) {
                this.optionStatus = optionStatus;
            }
        }
    }
}
