/*
 * Listening-result reply nesting sections, each with audio content, a Y/N correctness flag and its
 * questions; each question pairs the option ids the user chose with the standard ones.
 */
package com.qualatec.ellearn.net.entity;

import java.util.List;

public class WTListenBackInfo {
    private List<SectionListBean> sectionList;

    public List<SectionListBean> getSectionList() {
        return sectionList;
    }

    /**
     * None of these nested types implements Serializable, unlike most entities here, so they
     * cannot be passed as Serializable intent extras.
     */
    public static class SectionListBean {
        private String sectionId;
        private String audioContent;
        private String isRight; // Y/N
        private List<QuestionListBean> questionList;

        public String getSectionId() {
            return sectionId;
        }

        public String getAudioContent() {
            return audioContent;
        }

        public String getIsRight() {
            return isRight;
        }

        public List<QuestionListBean> getQuestionList() {
            return questionList;
        }

        /**
         * Comparing userOptionIds with standardOptionIds is left to callers; both lists are
         * returned as stored and are null when absent.
         */
        public static class QuestionListBean {
            private String questionId;
            private String extInfo;
            private List<String> userOptionIds;
            private List<String> standardOptionIds;

            public String getQuestionId() {
                return questionId;
            }

            public String getExtInfo() {
                return extInfo;
            }

            public List<String> getUserOptionIds() {
                return userOptionIds;
            }

            public List<String> getStandardOptionIds() {
                return standardOptionIds;
            }
        }
    }
}
