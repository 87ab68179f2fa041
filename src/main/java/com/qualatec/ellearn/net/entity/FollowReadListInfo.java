/*
 * Wraps the follow-read questions of a request together with the type and fromType strings, and
 * provides acquireAllAudioDuring to fill timing fields from audio files under
 * Constant.FOLLOW_READ_AUDIO_PATH. Two overloads, one taking the wrapper and one taking the bare
 * list, run the same loop. For each question it reads the question's audio length, and for each of
 * its sentences the sentence's length and a running offset. The beans are changed in place and
 * nothing is returned, so call it before any code that reads pieceDuring, contentTime or
 * sentenceDuring.
 */
package com.qualatec.ellearn.net.entity;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class FollowReadListInfo implements Serializable{
    private String type;//是否为单元测试（是Y/否N）
    private String fromType;//错题本（请传值：ErrorCollection）、"我的作业"(请传值：MyHomework)、"复习页"（请传值：Reviews）
    private List<FollowReadInfo> questionList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public List<FollowReadInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<FollowReadInfo> questionList) {
        this.questionList = questionList;
    }

    /**
     * 封装整体对象属性过程中 计算各录音片段的字符切换时长
     */
    public static void acquireAllAudioDuring(FollowReadListInfo listInfos){

        // getQuestionList must also be non-null, because a for-each over a null list throws
        // NullPointerException.
        if (!Check.isNull(listInfos)){

            for (FollowReadInfo followReadInfo:listInfos.getQuestionList()) {
                //获取大时间差
                String questionAudioPath= Constant.FOLLOW_READ_AUDIO_PATH+followReadInfo.getQuestionId()+".mp3";
                String pieceDuring = CommonUtils.getAudioDuringForPath(questionAudioPath);
                // Integer.parseInt throws NumberFormatException if the returned text is not a
                // whole decimal number. That stops the loop, and earlier questions stay updated.
                followReadInfo.setPieceDuring(Integer.parseInt(pieceDuring));
                //获取小时间差
                if (followReadInfo.getSentenceList() != null) {
                    // The offset restarts at 0 for each question, so sentenceDuring is measured
                    // from the start of its own question.
                    int lastDuringTotal=0;
                    for (FollowReadInfo.SentenceListBean sentenceListBean : followReadInfo.getSentenceList()) {
                        String sentencePath= Constant.FOLLOW_READ_AUDIO_PATH+sentenceListBean.getSentenceId()+".mp3";
                        int sentenceDuring = Integer.parseInt(CommonUtils.getAudioDuringForPath(sentencePath));
                        sentenceListBean.setContentTime(sentenceDuring);
                        sentenceListBean.setSentenceDuring(lastDuringTotal);
                        // Each sentence length is divided by 100 with integer division before it
                        // is added. For lengths 2350, 1870 and 990, sentenceDuring becomes 0, 23
                        // and 41, and the remainders of 50, 70 and 90 are dropped.
                        lastDuringTotal= lastDuringTotal+(sentenceDuring/100);
                    }
                }

            }
        }
    }

    /**
     * Runs the same steps as the overload above but takes the list directly. Keep the two loop
     * bodies in step when changing either one.
     */
    public static void acquireAllAudioDuring(List<FollowReadInfo> listInfos){

        if (!Check.isNull(listInfos)){

            for (FollowReadInfo followReadInfo:listInfos) {
                //获取大时间差
                String questionAudioPath= Constant.FOLLOW_READ_AUDIO_PATH+followReadInfo.getQuestionId()+".mp3";
                String pieceDuring = CommonUtils.getAudioDuringForPath(questionAudioPath);
                followReadInfo.setPieceDuring(Integer.parseInt(pieceDuring));
                //获取小时间差
                if (followReadInfo.getSentenceList() != null) {
                    int lastDuringTotal=0;
                    for (FollowReadInfo.SentenceListBean sentenceListBean : followReadInfo.getSentenceList()) {
                        String sentencePath= Constant.FOLLOW_READ_AUDIO_PATH+sentenceListBean.getSentenceId()+".mp3";
                        int sentenceDuring = Integer.parseInt(CommonUtils.getAudioDuringForPath(sentencePath));
                        sentenceListBean.setContentTime(sentenceDuring);
                        sentenceListBean.setSentenceDuring(lastDuringTotal);
                        lastDuringTotal= lastDuringTotal+(sentenceDuring/100);
                    }
                }

            }
        }
    }

}
