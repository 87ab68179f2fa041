/*
 * Holds one wrong-question result for the role-play source: whether it was correct, its number,
 * its type string, a RoleDetailInfo and the question ids under that type. The class is only fields
 * with a constructor, getters and setters.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean;

import com.qualatec.ellearn.net.entity.RoleDetailInfo;

import java.util.List;

public class WrongTopicRoleBean {
    private boolean isCorrect;//是否正确
    private int wrongTitleNum;//错题序号
    private String wrongTopicType;//错题type
    private RoleDetailInfo roleDetailInfo;//角色扮演 RoleDetailInfo
    private List<String> questions;//当前type可能包含的questionId

    /**
     * Arguments follow the field order. The questions list is kept by reference, so this bean and
     * the caller share the same list.
     */
    public WrongTopicRoleBean(boolean isCorrect, int wrongTitleNum, String wrongTopicType, RoleDetailInfo roleDetailInfo, List<String> questions){
        this.isCorrect = isCorrect;
        this.wrongTitleNum = wrongTitleNum;
        this.wrongTopicType = wrongTopicType;
        this.roleDetailInfo = roleDetailInfo;
        this.questions = questions;
    }

    /**
     * Returns the shared list itself, so edits made through it reach the caller's list.
     */
    public List<String> getQuestions() {
        return questions;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    public RoleDetailInfo getRoleDetailInfo() {
        return roleDetailInfo;
    }

    public void setRoleDetailInfo(RoleDetailInfo roleDetailInfo) {
        this.roleDetailInfo = roleDetailInfo;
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
