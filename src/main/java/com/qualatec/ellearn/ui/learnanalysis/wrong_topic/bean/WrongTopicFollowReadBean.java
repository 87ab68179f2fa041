/*
 * Holds one wrong-question result for the follow-read source: whether it was correct, its number,
 * its type string, a FollowReadDetailInfo and the question ids under that type. The class has only
 * a constructor, getters and setters.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean;

import com.qualatec.ellearn.net.entity.FollowReadDetailInfo;

import java.util.List;

public class WrongTopicFollowReadBean {
    private boolean isCorrect;//是否正确
    private int wrongTitleNum;//错题序号
    private String wrongTopicType;//错题type
    private FollowReadDetailInfo followReadDetailInfo;//跟读情况 FollowReadDetailInfo
    private List<String> questions;//当前type可能包含的questionId

    /**
     * Arguments follow the field order. The questions list reference is kept as given, so the
     * caller and this bean share the same list.
     */
    public WrongTopicFollowReadBean(boolean isCorrect, int wrongTitleNum, String wrongTopicType, FollowReadDetailInfo followReadDetailInfo, List<String> questions){
        this.isCorrect = isCorrect;
        this.wrongTitleNum = wrongTitleNum;
        this.wrongTopicType = wrongTopicType;
        this.followReadDetailInfo = followReadDetailInfo;
        this.questions = questions;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean's data.
     */
    public List<String> getQuestions() {
        return questions;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    public FollowReadDetailInfo getFollowReadDetailInfo() {
        return followReadDetailInfo;
    }

    public void setFollowReadDetailInfo(FollowReadDetailInfo followReadDetailInfo) {
        this.followReadDetailInfo = followReadDetailInfo;
    }

    public String getWrongTopicType() {
        return wrongTopicType;
    }

    public void setWrongTopicType(String wrongTopicType) {
        this.wrongTopicType = wrongTopicType;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public int getWrongTitleNum() {
        return wrongTitleNum;
    }

    public void setWrongTitleNum(int wrongTitleNum) {
        this.wrongTitleNum = wrongTitleNum;
    }
}
