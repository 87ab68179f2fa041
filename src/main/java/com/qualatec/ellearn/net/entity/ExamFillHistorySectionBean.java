/*
 * Read-only section of a fill-in answer history. It holds an audio reference with its text and the
 * questions in it, each with its content and number.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class ExamFillHistorySectionBean implements Serializable {
    private String audio;
    private String audioContent;
    private List<QuestionListBean> questionList;

    public String getAudio() {
        return audio;
    }

    public String getAudioContent() {
        return audioContent;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public static class QuestionListBean implements Serializable {
        private String questionContent;
        /**
         * An int, so a number absent from the JSON reads as 0 rather than null.
         */
        private int questionNum;

        public String getQuestionContent() {
            return questionContent;
        }

        public int getQuestionNum() {
            return questionNum;
        }
    }
}
