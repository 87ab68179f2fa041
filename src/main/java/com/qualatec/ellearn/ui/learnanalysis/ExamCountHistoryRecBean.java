/*
 * One page of exam history: totalPage gives the page count and result holds the records of this
 * page, each with task id, task name, begin time and total score.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import java.io.Serializable;
import java.util.List;

public class ExamCountHistoryRecBean implements Serializable {
    private int totalPage;
    private List<ResultBean> result;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Begin time stays a string here; callers parse it themselves.
     */
    public static class ResultBean implements Serializable {
        private String taskId;
        private String taskName;
        private String beginTime;
        private double totalScore;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public double getTotalScore() {
            return totalScore;
        }
    }
}
