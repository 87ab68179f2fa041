/*
 * History of one big question: its id, name, description and numeric type, above a list of
 * chapters whose section element type is left generic. Because chapterList uses the raw
 * ChapterListBean, Gson fills each sectionList with its generic map form (LinkedTreeMap) instead
 * of a typed bean.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer history of one big question.
 */
public class ExamHistoryInfo implements Serializable {
    private String bigQuestionId;
    private String bigQuestionName;
    private String bigQuestionDescribe;
    private int bigQuestionType;
    private List<ChapterListBean> chapterList; // raw: the section type depends on bigQuestionType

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

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    /**
     * T is not fixed by the enclosing field, so a typed List<T> can only be obtained through an
     * unchecked cast.
     */
    public static class ChapterListBean<T> implements Serializable {
        private List<T> sectionList;

        public List<T> getSectionList() {
            return sectionList;
        }
    }
}
