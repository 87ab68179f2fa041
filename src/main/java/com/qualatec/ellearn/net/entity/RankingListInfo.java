/*
 * Reads a ranking with two lists of the same row type; every field comes from parsed data, as
 * there are no setters.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * homeworkTopList is the ranking, rankList holds the student's own row.
 */
public class RankingListInfo implements Serializable {
    private List<RankingBean> homeworkTopList;
    private List<RankingBean> rankList;

    public List<RankingBean> getHomeworkTopList() {
        return homeworkTopList;
    }

    public List<RankingBean> getRankList() {
        return rankList;
    }

    public static class RankingBean implements Serializable {
        /**
         * rank defaults to 0 when absent, so a 0 can mean a missing rank.
         */
        private int rank;
        private String studentName;
        private String studentHeadImg;
        /**
         * Kept as text, so parse it with that pattern when a date is needed, and expect null when
         * the key is absent.
         */
        private String commitTime; // yyyy-MM-dd HH:mm:ss
        private double score;
        /**
         * These flags are strings, so compare them with equals; a null from a missing key equals
         * neither value.
         */
        private String status; // "N" not done
        private String isComplement; // Y/N

        public int getRank() {
            return rank;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentHeadImg() {
            return studentHeadImg;
        }

        public String getCommitTime() {
            return commitTime;
        }

        public double getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }

        public String getIsComplement() {
            return isComplement;
        }
    }
}
