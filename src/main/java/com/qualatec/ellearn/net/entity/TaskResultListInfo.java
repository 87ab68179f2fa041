/*
 * Holds homework results in two levels: a totalCount, and a list of TaskRecordListBean entries,
 * each pairing a deadlineTime string with a list of TaskDetailListBean entries. Each detail holds
 * a result id, a name, a long expiryTime, a float score and a string completion flag. All levels
 * are Serializable plain holders with lists that stay null until set.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class TaskResultListInfo implements Serializable{

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<TaskRecordListBean> getTaskRecordList() {
        return taskRecordList;
    }

    public void setTaskRecordList(List<TaskRecordListBean> taskRecordList) {
        this.taskRecordList = taskRecordList;
    }

    /**
     * totalCount is stored separately and never computed from the list sizes, so it can differ
     * from the number of records or details.
     */
    private int totalCount;

    private List<TaskRecordListBean> taskRecordList;

    public static class TaskRecordListBean implements Serializable{
        public String getDeadlineTime() {
            return deadlineTime;
        }

        public void setDeadlineTime(String deadlineTime) {
            this.deadlineTime = deadlineTime;
        }

        public List<TaskDetailListBean> getTaskDetailList() {
            return taskDetailList;
        }

        public void setTaskDetailList(List<TaskDetailListBean> taskDetailList) {
            this.taskDetailList = taskDetailList;
        }

        /**
         * deadlineTime is a String while each detail's expiryTime is a long, and nothing here
         * checks that the two agree.
         */
        private String deadlineTime;

        private List<TaskDetailListBean> taskDetailList;



        /**
         * Differs from TaskResultListInfoEx.TaskDetailListBean only in expiryTime, which is a long
         * here and a String there, so the two are not interchangeable.
         */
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

            public long getExpiryTime() {
                return expiryTime;
            }

            public void setExpiryTime(long expiryTime) {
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

            private long expiryTime;

            /**
             * A float, so a whole score such as 85 reads back as 85.0, and an unset score reads
             * 0.0.
             */
            private float score;

            /**
             * A String flag rather than a boolean, so completion is checked by comparing its text.
             */
            private String isCompeted;
        }
    }
}
