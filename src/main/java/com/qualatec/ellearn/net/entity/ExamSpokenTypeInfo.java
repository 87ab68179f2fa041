/*
 * Oral section of a paper: big question id, name and description, a count, and chapters of
 * sections whose properties are ExamSpokenBean steps. Unlike the listening section, there is no
 * bigQuestionType and no question list; each section is a sequence of steps, each with an extField
 * payload. A step can be parsed with ExamSpokenExtField.JsonToObject and stored with
 * setExtFieldGson.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Oral section of a paper.
 */
public class ExamSpokenTypeInfo implements Serializable {
    private String bigQuestionId;
    private String bigQuestionName;
    private String bigQuestionDescribe;
    /**
     * Stored apart from chapterList with its own setter, so it is not recomputed when the lists
     * change.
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

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    /**
     * Replaces the chapter list reference only; sumCount keeps its old value.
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

        public void setSectionList(List<SectionListBean> sectionList) {
            this.sectionList = sectionList;
        }

        public static class SectionListBean implements Serializable {
            private String sectionId;
            private String sectionType;
            /**
             * A float; a section without a total score reads as 0.
             */
            private float sectionTotalScore;
            /**
             * Raw ExamSpokenBean, so any extFieldGson present in the JSON becomes Gson's generic
             * map form. A typed payload needs JsonToObject on extField with the step's name.
             */
            private List<ExamSpokenBean> sectionProperties;

            public String getSectionId() {
                return sectionId;
            }

            public String getSectionType() {
                return sectionType;
            }

            public float getSectionTotalScore() {
                return sectionTotalScore;
            }

            public List<ExamSpokenBean> getSectionProperties() {
                return sectionProperties;
            }
        }
    }
}
