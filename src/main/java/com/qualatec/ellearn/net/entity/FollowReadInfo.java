/*
 * Describes one follow-read question: its id, description text, two sound strings, a ratio, an id
 * for the wrong-question record, a whole-question audio length in pieceDuring, and its sentences
 * as SentenceListBean entries. FollowReadListInfo.acquireAllAudioDuring fills pieceDuring, and for
 * each sentence contentTime and sentenceDuring. Within these classes the other fields are only
 * stored and read back.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class FollowReadInfo implements Serializable{

    /**
     * questionId : 149
     * questionDescribe : This is computer vision, and this are all of pictures.They are seriously important for us
     */
    private float ratio;//正确率
    /**
     * beforeSound and sound are only stored. The duration lookup in FollowReadListInfo builds its
     * own path from questionId instead of reading these fields.
     */
    private String beforeSound;
    private String questionId;
    private String questionDescribe;
    private String sound;
    private String wrongQuestionId;
    /**
     * pieceDuring receives the audio length text from CommonUtils.getAudioDuringForPath, parsed to
     * an int, and it reads 0 until acquireAllAudioDuring runs.
     */
    private int pieceDuring;
    private List<SentenceListBean> sentenceList;

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }

    public void setWrongQuestionId(String wrongQuestionId) {
        this.wrongQuestionId = wrongQuestionId;
    }

    public String getBeforeSound() {
        return beforeSound;
    }

    public void setBeforeSound(String beforeSound) {
        this.beforeSound = beforeSound;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getPieceDuring() {
        return pieceDuring;
    }

    public void setPieceDuring(int pieceDuring) {
        this.pieceDuring = pieceDuring;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionDescribe() {
        return questionDescribe;
    }

    public void setQuestionDescribe(String questionDescribe) {
        this.questionDescribe = questionDescribe;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public List<SentenceListBean> getSentenceList() {
        return sentenceList;
    }

    public void setSentenceList(List<SentenceListBean> sentenceList) {
        this.sentenceList = sentenceList;
    }

    /**
     * One sentence of the question. sort is stored but never used to reorder the list, so the
     * cumulative timing in FollowReadListInfo follows the list's own order.
     */
    public static class SentenceListBean implements Serializable{
        /**
         * sentenceId : 1
         * content : This is computer vision.
         * sentenceTime : 222
         * sentenceDuring : 555
         * sort : 0
         */

        private String sentenceId;
        private String content;
        /**
         * acquireAllAudioDuring sets contentTime to the sentence's own audio length, and sets
         * sentenceDuring to the sum of the earlier sentences' lengths, each divided by 100.
         * sentenceTime is not set there.
         */
        private int contentTime;//句子内部时长
        private int sentenceTime;//句子内部时长  数量
        private int sentenceDuring;//句子内并进度
        private int sort;
        /**
         * sentenceSound is not used to find the sentence audio. The timing code builds its path
         * from FOLLOW_READ_AUDIO_PATH, then sentenceId, then .mp3.
         */
        private String sentenceSound;


        public String getSentenceId() {
            return sentenceId;
        }

        public void setSentenceId(String sentenceId) {
            this.sentenceId = sentenceId;
        }


        public int getContentTime() {
            return contentTime;
        }

        public void setContentTime(int contentTime) {
            this.contentTime = contentTime;
        }

        public int getSentenceTime() {
            return sentenceTime;
        }

        public void setSentenceTime(int sentenceTime) {
            this.sentenceTime = sentenceTime;
        }

        public int getSentenceDuring() {
            return sentenceDuring;
        }

        public void setSentenceDuring(int sentenceDuring) {
            this.sentenceDuring = sentenceDuring;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getSentenceSound() {
            return sentenceSound;
        }

        public void setSentenceSound(String sentenceSound) {
            this.sentenceSound = sentenceSound;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
