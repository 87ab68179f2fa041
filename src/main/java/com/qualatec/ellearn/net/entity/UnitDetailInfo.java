/*
 * Unit detail reply holding a list of per-question-type entries; the list is returned as stored,
 * so it is null when absent.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class UnitDetailInfo implements Serializable {
    private List<QuestionTypeListBean> questionTypeList;

    public List<QuestionTypeListBean> getQuestionTypeList() {
        return questionTypeList;
    }

    /**
     * One entry per question type: its type, a Y/N training flag, a count and the highest score,
     * all read-only.
     */
    public static class QuestionTypeListBean implements Serializable {
        private String type;
        private String train; // Y/N
        private int count;
        private double hightestScore;

        public String getType() {
            return type;
        }

        public String getTrain() {
            return train;
        }

        public int getCount() {
            return count;
        }

        public double getHightestScore() {
            return hightestScore;
        }
    }
}
