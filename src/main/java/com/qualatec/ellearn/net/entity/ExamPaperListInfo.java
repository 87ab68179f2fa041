/*
 * Read-only paper list with a total count. Each paper has its id, name, score, highest score and a
 * Y/N train flag.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class ExamPaperListInfo implements Serializable {
    private int totalCount;
    private List<ExamPaperInfo> paperList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<ExamPaperInfo> getPaperList() {
        return paperList;
    }

    public static class ExamPaperInfo implements Serializable {
        private String paperId;
        private String paperName;
        /**
         * Primitive floats, unlike the boxed score in ExamPaperHistoryListInfoEx, so a paper
         * without a score reads as 0 and cannot be told apart from a real zero.
         */
        private float score;
        private float hightestScore;
        private String train; // "Y"/"N"

        public String getPaperId() {
            return paperId;
        }

        public String getPaperName() {
            return paperName;
        }

        public float getScore() {
            return score;
        }

        public float getHightestScore() {
            return hightestScore;
        }

        public String getTrain() {
            return train;
        }
    }
}
