/*
 * Holds one wrong-question result for the practice-history source: whether it was correct, its
 * number, its type string, a PracHistoryDetailsInfo, a second type string and the question ids
 * under that type. The class is only fields with getters and setters, and it does no checks on any
 * value.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean;

import com.qualatec.ellearn.net.entity.PracHistoryDetailsInfo;

import java.util.List;

public class WrongTopicEventBean {
    private String type;
    private boolean isCorrect;//是否正确
    private int wrongTitleNum;//错题序号
    private String wrongTopicType;//错题type
    private PracHistoryDetailsInfo pracHistoryDetailsInfo;
    private List<String> questionIds;//当前type可能包含的questionId

    /**
     * The argument order differs from the field order: type comes fifth, after the details object.
     * Callers passing two strings must keep type and wrongTopicType apart. The questionIds list
     * reference is stored as given.
     */
    public WrongTopicEventBean(boolean isCorrect, int wrongTitleNum, String wrongTopicType, PracHistoryDetailsInfo pracHistoryDetailsInfo, String type, List<String> questionIds){
        this.type = type;
        this.isCorrect = isCorrect;
        this.wrongTitleNum = wrongTitleNum;
        this.wrongTopicType = wrongTopicType;
        this.pracHistoryDetailsInfo = pracHistoryDetailsInfo;
        this.questionIds = questionIds;
    }

    /**
     * Returns the stored reference, so changes made through it also show in this bean.
     */
    public List<String> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    /**
     * Separate from wrongTopicType; each string is set and read on its own.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PracHistoryDetailsInfo getPracHistoryDetailsInfo() {
        return pracHistoryDetailsInfo;
    }

    public void setPracHistoryDetailsInfo(PracHistoryDetailsInfo pracHistoryDetailsInfo) {
        this.pracHistoryDetailsInfo = pracHistoryDetailsInfo;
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
