/*
 * Models a big question as chapters, then sections, then questions with options. Besides getters,
 * it has setters for sumCount, chapterList, sectionList, question content and answer, and the
 * parsed extFieldGson, so parts of the tree can be replaced or edited in code after
 * deserialization. Each section property keeps the raw extField JSON next to its parsed form, so
 * one can be parsed into the other and stored with setExtFieldGson.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Listening (select) section of a paper.
 */
public class ExamSelectTypeInfo implements Serializable {
    private String bigQuestionId;
    private String bigQuestionName;
    private String bigQuestionDescribe;
    private int bigQuestionType;
    /**
     * Stored on its own and not computed from chapterList, so changing the lists leaves it as it
     * was.
     */
    private int sumCount;
    private List<ChapterListBean> chapterList;

    public String getBigQuestionId() {
        return bigQuestionId;
    }

    public String getBigQuestionName() {
        return bigQuestionName;
    }

    public String getBigQuestionDescribe() {
        return bigQuestionDescribe;
    }

    public int getBigQuestionType() {
        return bigQuestionType;
    }

    public int getSumCount() {
        return sumCount;
    }

    /**
     * Sets the stored count only; nothing here checks it against the questions in chapterList.
     */
    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    /**
     * Replaces the whole list reference; sumCount is not adjusted.
     */
    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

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
         * Replaces this chapter's sections as one reference, with no copy and no change to the
         * enclosing sumCount.
         */
        public void setSectionList(List<SectionListBean> sectionList) {
            this.sectionList = sectionList;
        }

        /**
         * Section with an id and type, its display properties and its questions. Properties and
         * questions are separate lists with no link between them in this class.
         */
        public static class SectionListBean implements Serializable {
            private String sectionId;
            private String sectionType;
            private List<SectionPropertiesBean> sectionProperties;
            private List<QuestionListBean> questionList;

            public String getSectionId() {
                return sectionId;
            }

            public String getSectionType() {
                return sectionType;
            }

            public List<SectionPropertiesBean> getSectionProperties() {
                return sectionProperties;
            }

            public List<QuestionListBean> getQuestionList() {
                return questionList;
            }

            /**
             * One question with its number, type, option mode and options. questionAnswer and
             * questionContent are the only fields with setters.
             */
            public static class QuestionListBean implements Serializable {
                private String questionId;
                private String questionContent;
                private String questionType;
                private int questionNum;
                /**
                 * A single string with a setter, so an answer can be recorded on the question
                 * itself after loading.
                 */
                private String questionAnswer;
                private String optionMode;
                private List<OptionListBean> optionList;
                /**
                 * Read-only here, so it is set only by deserialization and is null when the key is
                 * absent.
                 */
                private List<String> userOptions;

                public String getQuestionId() {
                    return questionId;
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

                public int getQuestionNum() {
                    return questionNum;
                }

                public String getQuestionAnswer() {
                    return questionAnswer;
                }

                public void setQuestionAnswer(String questionAnswer) {
                    this.questionAnswer = questionAnswer;
                }

                public String getOptionMode() {
                    return optionMode;
                }

                public List<OptionListBean> getOptionList() {
                    return optionList;
                }

                public List<String> getUserOptions() {
                    return userOptions;
                }
            }

            public static class SectionPropertiesBean implements Serializable {
                private String name;
                private String content;
                private String extField; // raw JSON of extFieldGson
                /**
                 * Null unless the JSON supplies it or setExtFieldGson is called; nothing in this
                 * class parses extField into it.
                 */
                private ExamSelectExtField extFieldGson;

                public String getName() {
                    return name;
                }

                public String getContent() {
                    return content;
                }

                public String getExtField() {
                    return extField;
                }

                public ExamSelectExtField getExtFieldGson() {
                    return extFieldGson;
                }

                /**
                 * The only setter in the property class; it lets the parsed form of extField be
                 * cached beside the raw string.
                 */
                public void setExtFieldGson(ExamSelectExtField extFieldGson) {
                    this.extFieldGson = extFieldGson;
                }
            }
        }
    }
}
