/*
 * Request body for submitting listen-and-choose answers, nested as questions, then items, each
 * item with its chosen answer strings and a score. It has only setters, so it is filled by the
 * caller and then serialized by field, never read back through this class.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class ListenAfChooseSubjectBean implements Serializable {
    private String moduleId;
    private String fromType;
    /**
     * spendTime is a plain int with no unit stated here; left unset, it stays 0.
     */
    private int spendTime;
    private List<SubjectReqsBean> subjectReqs;

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public void setSubjectReqs(List<SubjectReqsBean> subjectReqs) {
        this.subjectReqs = subjectReqs;
    }

    public static class SubjectReqsBean implements Serializable {
        private String questionId;
        private List<ItemListBean> itemList;

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        public static class ItemListBean implements Serializable {
            private String itemId;
            /**
             * Answers are a list of strings, so one item may carry more than one choice.
             */
            private List<String> answers;
            private int score;

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public void setAnswers(List<String> answers) {
                this.answers = answers;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
