/*
 * Listening section in an answer history: section id and type, the audio with its text, and the
 * questions. Each question keeps its options along with two lists of option ids, one from the user
 * and one standard, so the two can be compared question by question. Every question field has a
 * setter, so questions can also be built or adjusted in code, not only filled from JSON.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class ExamListenHistorySectionBean implements Serializable {
    private String sectionId;
    private String sectionType;
    private String audio;
    private String audioContent;
    private List<QuestionListBean> questionList;

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getAudio() {
        return audio;
    }

    public String getAudioContent() {
        return audioContent;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    /**
     * questionId, optionMode and extInfo have setters but no getters, so within the app they are
     * only written and are read back by serialization.
     */
    public static class QuestionListBean implements Serializable {
        private String questionId;
        private String questionContent;
        private String questionType;
        /**
         * An int, so a type-independent absent number reads as 0.
         */
        private int questionNum;
        private String optionMode;
        private List<OptionListBean> optionList;
        private String extInfo;
        /**
         * A list rather than one id, so several picked options can be recorded. It is null when
         * the key is absent.
         */
        private List<String> userOptionIds;
        /**
         * Also a list, so a question can have more than one standard option. Compare it with
         * userOptionIds entry by entry rather than by list order alone.
         */
        private List<String> standardOptionIds;

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        public void setOptionMode(String optionMode) {
            this.optionMode = optionMode;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        public List<String> getUserOptionIds() {
            return userOptionIds;
        }

        public void setUserOptionIds(List<String> userOptionIds) {
            this.userOptionIds = userOptionIds;
        }

        public List<String> getStandardOptionIds() {
            return standardOptionIds;
        }

        public void setStandardOptionIds(List<String> standardOptionIds) {
            this.standardOptionIds = standardOptionIds;
        }
    }
}
