/*
 * Holds homework results as a flat list: a totalCount and TaskDetailListBean entries, without the
 * deadline-grouping level of TaskResultListInfo. Both levels are Serializable holders without
 * logic.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class TaskResultListInfoEx implements Serializable{

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<TaskDetailListBean> getTaskDetailList() {
        return taskDetailList;
    }

    public void setTaskDetailList(List<TaskDetailListBean> taskDetailList) {
        this.taskDetailList = taskDetailList;
    }

    /**
     * Stored on its own and never derived from taskDetailList's size, so the two can disagree.
     */
    private int totalCount;

    private List<TaskDetailListBean> taskDetailList;



    public static class TaskDetailListBean implements Serializable{
        public String getHomeworkResultId() {
            return homeworkResultId;
        }

        public void setHomeworkResultId(String homeworkResultId) {
            this.homeworkResultId = homeworkResultId;
        }

        public String getHomeworkName() {
            return homeworkName;
        }

        public void setHomeworkName(String homeworkName) {
            this.homeworkName = homeworkName;
        }

        public String getExpiryTime() {
            return expiryTime;
        }

        public void setExpiryTime(String expiryTime) {
            this.expiryTime = expiryTime;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getIsCompeted() {
            return isCompeted;
        }

        public void setIsCompeted(String isCompeted) {
            this.isCompeted = isCompeted;
        }

        private String homeworkResultId;

        private String homeworkName;

        /**
         * expiryTime is a String here, so any numeric or date handling falls to the caller, and if
         * Gson reads a JSON number into it, the field holds that number's text.
         */
        private String expiryTime;

        /**
         * A float, so a score of 90 reads back as 90.0, and an unset score reads 0.0, the same as
         * a real zero.
         */
        private float score;

        private String isCompeted;
    }

}
