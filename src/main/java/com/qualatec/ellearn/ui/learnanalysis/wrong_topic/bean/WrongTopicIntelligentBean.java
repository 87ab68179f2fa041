/*
 * Holds one wrong-question result for the intelligent-practice source: whether it was correct, its
 * number, its type string, a DicPracHisDetailsInfo and the question ids under that type. The class
 * is only stored fields and their accessors, with no checks.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean;

import com.qualatec.ellearn.net.entity.DicPracHisDetailsInfo;

import java.util.List;

public class WrongTopicIntelligentBean {
    private boolean isCorrect;//是否正确
    private int wrongTitleNum;//错题序号
    private String wrongTopicType;//错题type
    private DicPracHisDetailsInfo dicPracHisDetailsInfo;//智能练习 DicPracHisDetailsInfo
    private List<String> questions;//当前type可能包含的questionId

    /**
     * Returns the stored list reference, which may be null if the constructor got null.
     */
    public List<String> getQuestions() {
        return questions;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    /**
     * Arguments follow the field order. The questions list is stored by reference rather than
     * copied, so the caller's later edits show here.
     */
    public WrongTopicIntelligentBean(boolean isCorrect, int wrongTitleNum, String wrongTopicType, DicPracHisDetailsInfo dicPracHisDetailsInfo,List<String> questions){
        this.isCorrect = isCorrect;
        this.wrongTitleNum = wrongTitleNum;
        this.wrongTopicType = wrongTopicType;
        this.dicPracHisDetailsInfo = dicPracHisDetailsInfo;
        this.questions = questions;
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

    public String getWrongTopicType() {
        return wrongTopicType;
    }

    public void setWrongTopicType(String wrongTopicType) {
        this.wrongTopicType = wrongTopicType;
    }

    public DicPracHisDetailsInfo getDicPracHisDetailsInfo() {
        return dicPracHisDetailsInfo;
    }

    public void setDicPracHisDetailsInfo(DicPracHisDetailsInfo dicPracHisDetailsInfo) {
        this.dicPracHisDetailsInfo = dicPracHisDetailsInfo;
    }

}
