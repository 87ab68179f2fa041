/*
 * One list of papers with a status. totalCount is a separate number from the list, so it need not
 * equal the list size. Each entry ties exam and paper ids to a name, a score, a Y/N status and a
 * completion time kept as text.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class ExamPaperHistoryListInfoEx implements Serializable {
    private int totalCount;
    private List<PaperInfoList> paperInfotList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<PaperInfoList> getPaperInfotList() {
        return paperInfotList;
    }

    public static class PaperInfoList implements Serializable {
        private String examId;
        private String paperId;
        private String paperName;
        /**
         * Boxed Float, so a missing or null score stays null instead of 0. Unboxing it into a
         * float without a null check throws NullPointerException.
         */
        private Float score;
        private String status; // "Y" done, "N" unfinished
        /**
         * Kept as text, so sorting or reformatting needs it parsed first.
         */
        private String completeTime; // yyyy-MM-dd HH:mm:ss

        public String getExamId() {
            return examId;
        }

        public String getPaperId() {
            return paperId;
        }

        public String getPaperName() {
            return paperName;
        }

        public Float getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }

        public String getCompleteTime() {
            return completeTime;
        }
    }
}
