/*
 * Wrong-topic listing: a total count plus the returned mistake entries, each naming its task
 * result, source and question type, resource name, completion time, a count and its wrong question
 * ids.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean;

import java.io.Serializable;
import java.util.List;

public class WrongTopicBean implements Serializable {
    /**
     * totalCount is read as sent and is not derived from mistakeList's size, so the two can
     * differ, for example when the list holds only part of the entries.
     */
    private int totalCount;
    private List<MistakeListBean> mistakeList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<MistakeListBean> getMistakeList() {
        return mistakeList;
    }

    public static class MistakeListBean implements Serializable {
        private String taskResultId;
        private String sourceType;
        private String questionType;
        private String resourceName;
        private String competedTime; // epoch millis
        /**
         * count is stored apart from questionIds and is not computed from that list here.
         */
        private int count;
        private List<String> questionIds;

        public String getTaskResultId() {
            return taskResultId;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getQuestionType() {
            return questionType;
        }

        public String getResourceName() {
            return resourceName;
        }

        public String getCompetedTime() {
            return competedTime;
        }

        public int getCount() {
            return count;
        }

        public List<String> getQuestionIds() {
            return questionIds;
        }
    }
}
