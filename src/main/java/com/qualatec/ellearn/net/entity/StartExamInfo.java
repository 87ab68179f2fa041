/*
 * Holds only the taskResultId string, exposed through a getter and setter and null until set.
 */
package com.qualatec.ellearn.net.entity;

public class StartExamInfo {
    private String taskResultId;

    public String getTaskResultId() {
        return taskResultId;
    }

    public void setTaskResultId(String taskResultId) {
        this.taskResultId = taskResultId;
    }

}
