/*
 * Holds a list of StudentTaskListBean entries, each giving a homework result id, a name, a type
 * and a long expiryTime. Both levels are Serializable holders without logic, so the list and every
 * string field stay null until assigned.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class StudentTaskListInfo implements Serializable {
    public List<StudentTaskListBean> getStudentTaskList() {
        return studentTaskList;
    }

    public void setStudentTaskList(List<StudentTaskListBean> studentTaskList) {
        this.studentTaskList = studentTaskList;
    }

    private List<StudentTaskListBean> studentTaskList;

    public static class StudentTaskListBean implements Serializable{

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

        private String homeworkResultId;

        public String getHomeworkType() {
            return homeworkType;
        }

        public void setHomeworkType(String homeworkType) {
            this.homeworkType = homeworkType;
        }

        private String homeworkType;


        private String homeworkName;
        /**
         * expiryTime reads 0 when never set, and 0 cannot be told apart from a missing value.
         */
        private long expiryTime;
    }
}
