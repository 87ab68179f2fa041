/*
 * Models a history of completed practice: a totalCount and a list of records, each grouping
 * PracticeListBean entries under one completeDate string. Each practice entry carries its own
 * textbook, volume and module names, a type, a long completeTime, a spendTime and a float score.
 * All three levels implement Serializable, so the whole tree can be written with Java
 * serialization. They are plain holders, and their lists stay null until set.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class PracHistoryListInfo implements Serializable {
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<TrainRecordListBean> getTrainRecordList() {
        return trainRecordList;
    }

    public void setTrainRecordList(List<TrainRecordListBean> trainRecordList) {
        this.trainRecordList = trainRecordList;
    }

    /**
     * totalCount is stored on its own and is never derived from trainRecordList's size, so the two
     * can disagree.
     */
    private int totalCount;
    private List<TrainRecordListBean> trainRecordList;

    /**
     * completeDate is a String while each entry's completeTime is a long, and nothing here checks
     * that the entries match the date they are grouped under.
     */
    public static class TrainRecordListBean  implements Serializable{
        public String getCompleteDate() {
            return completeDate;
        }

        public void setCompleteDate(String completeDate) {
            this.completeDate = completeDate;
        }

        public List<PracticeListBean> getPracticeList() {
            return practiceList;
        }

        public void setPracticeList(List<PracticeListBean> practiceList) {
            this.practiceList = practiceList;
        }

        private String completeDate;
        private List<PracticeListBean> practiceList;

        public static class PracticeListBean implements Serializable{
            public String getPracticeId() {
                return practiceId;
            }

            public void setPracticeId(String practiceId) {
                this.practiceId = practiceId;
            }

            public String getTextbookName() {
                return textbookName;
            }

            public void setTextbookName(String textbookName) {
                this.textbookName = textbookName;
            }

            public String getVolumeName() {
                return volumeName;
            }

            public void setVolumeName(String volumeName) {
                this.volumeName = volumeName;
            }

            public String getModuleName() {
                return moduleName;
            }

            public void setModuleName(String moduleName) {
                this.moduleName = moduleName;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            private String practiceId;   //			训练id
            private String textbookName;		//教材名称
            private String volumeName;			//册名称
            private String moduleName;		 //单元模块名称
            private String type;				//练习类型
            /**
             * Reads 0 when never set, which callers cannot tell apart from a real zero.
             */
            private long completeTime;     //完成时间
            public long getCompleteTime() {
                return completeTime;
            }

            public void setCompleteTime(long completeTime) {
                this.completeTime = completeTime;
            }

            public int getSpendTime() {
                return spendTime;
            }

            public void setSpendTime(int spendTime) {
                this.spendTime = spendTime;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            /**
             * spendTime counts seconds, so 125 means 2 minutes 5 seconds, and score is a float, so
             * a whole score of 90 comes back as 90.0.
             */
            private int spendTime;        //用时，单位s
            private float score;			//得分





        }


    }
}
