/*
 * Holds the paged exam-paper history as three nested levels: a total count, a list of completion
 * groups, and inside each group the papers finished in it. Each group keeps a date string, a
 * timestamp and its paper list, and each paper keeps an exam id, a name, a completion time and a
 * score. The classes only store values through getters and setters. Both nested classes are inner
 * classes, so each instance belongs to an enclosing instance.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的考卷显示实体类
 */

public class ExamPaperHistoryListInfo implements Serializable {
    /**
     *     总条数
     */
    private int totalCount ;
    /**
     * Null until setPaperResultList is called; totalCount is stored on its own and is not derived
     * from this list's size.
     */
    private List<PaperResultList> paperResultList ;



    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<PaperResultList> getPaperResultList() {
        return paperResultList;
    }

    public void setPaperResultList(List<PaperResultList> paperResultList) {
        this.paperResultList = paperResultList;
    }

    public class PaperResultList implements Serializable{

        /**
         *完成日期
         */
        private String completeDate;
        /**
         *完成考卷时间戳
         */
        private Long competeTimeStamp;
        private List<PaperInfoList> paperInfotList ;

        /**
         * The Compete accessors read and write the completeDate field, whatever the spelling of
         * their names.
         */
        public String getCompeteDate() {
            return completeDate;
        }

        public void setCompeteDate(String competeDate) {
            this.completeDate = competeDate;
        }

        /**
         * Boxed Long, so an unset timestamp comes back as null rather than 0.
         */
        public Long getCompeteTimeStamp() {
            return competeTimeStamp;
        }

        public void setCompeteTimeStamp(Long competeTimeStamp) {
            this.competeTimeStamp = competeTimeStamp;
        }

        public List<PaperInfoList> getPaperInfotList() {
            return paperInfotList;
        }

        public void setPaperInfotList(List<PaperInfoList> paperInfotList) {
            this.paperInfotList = paperInfotList;
        }

        public class PaperInfoList implements Serializable{

            private String examId ;
            private String paperName ;
            /**
             * 完成時間。
             */
            private Long completeTime;
            /**
             * 得分
             */
            private Float score;
            public String getExamId() {
                return examId;
            }

            public void setExamId(String examId) {
                this.examId = examId;
            }

            public String getPaperName() {
                return paperName;
            }

            public void setPaperName(String paperName) {
                this.paperName = paperName;
            }

            public Long getCompleteTime() {
                return completeTime;
            }

            public void setCompleteTime(Long completeTime) {
                this.completeTime = completeTime;
            }

            /**
             * Boxed Float: null means no score was set, which is distinct from a score of 0.
             */
            public Float getScore() {
                return score;
            }

            public void setScore(Float score) {
                this.score = score;
            }
        }

    }
}
