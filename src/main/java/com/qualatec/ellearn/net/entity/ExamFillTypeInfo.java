/*
 * Nests chapters inside a big question, sections inside chapters, and in each section display
 * properties plus questions with their answers. Every type is read-only and Serializable, so the
 * tree is filled by deserialization and can be passed on in one piece. Unlike ExamSelectTypeInfo,
 * the property beans here carry only the parsed extFieldGson and no raw extField string.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Fill-in section of a paper.
 */
public class ExamFillTypeInfo implements Serializable {
    private String bigQuestionName;
    private String bigQuestionDescribe;
    /**
     * An int, so a type absent from the JSON reads as 0.
     */
    private int bigQuestionType;
    private List<ChapterListBean> chapterList;

    public String getBigQuestionName() {
        return bigQuestionName;
    }

    public String getBigQuestionDescribe() {
        return bigQuestionDescribe;
    }

    public int getBigQuestionType() {
        return bigQuestionType;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    /**
     * Chapter with its id, content text and the sections below it. sectionList is null if the JSON
     * omits it.
     */
    public static class ChapterListBean implements Serializable {
        private String chapterId;
        private String chapterContent;
        private List<SectionListBean> sectionList;

        public String getChapterId() {
            return chapterId;
        }

        public String getChapterContent() {
            return chapterContent;
        }

        public List<SectionListBean> getSectionList() {
            return sectionList;
        }

        /**
         * Each section holds two parallel kinds of data: properties describing the section, and
         * the questions answered in it.
         */
        public static class SectionListBean implements Serializable {
            private List<SectionPropertiesBean> sectionProperties;
            private List<QuestionListBean> questionList;

            public List<SectionPropertiesBean> getSectionProperties() {
                return sectionProperties;
            }

            public List<QuestionListBean> getQuestionList() {
                return questionList;
            }

            public static class QuestionListBean implements Serializable {
                private String questionId;
                /**
                 * One string per question, unlike the list of answers per question in
                 * ExamCommitReqs.
                 */
                private String questionAnswer;

                public String getQuestionId() {
                    return questionId;
                }

                public String getQuestionAnswer() {
                    return questionAnswer;
                }
            }

            public static class SectionPropertiesBean implements Serializable {
                private String name;
                private String content;
                /**
                 * No raw extField string exists in this class, so this object is the only form of
                 * the extra data here. It is null when the JSON lacks it.
                 */
                private ExamSelectExtField extFieldGson;

                public String getName() {
                    return name;
                }

                public String getContent() {
                    return content;
                }

                public ExamSelectExtField getExtFieldGson() {
                    return extFieldGson;
                }
            }
        }
    }
}
