/*
 * Flattens follow-read questions into one ORMLite row per sentence, keyed by sentenceId. Each
 * sentence row copies its question's id, wrong-question id, piece duration and ratio, and gets an
 * HTML-wrapped result string. The first sentence of a question gets type 0 and a 1-based title
 * number; later sentences get type 1. piece holds the question's 0-based position in the input
 * list and sumCount that list's length. isSelect and itemShow are not database columns and live
 * only in memory.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.net.entity.FollowReadInfo;
import com.qualatec.ellearn.net.entity.ScoreInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "FollowReadBean")
public class FollowReadBean implements Serializable{

    @DatabaseField(columnName = "ratio")
    public float ratio;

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

    @DatabaseField(columnName = "pieceDuring")
    public int pieceDuring;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    @DatabaseField(columnName = "questionId")
    public String questionId;

    /**
     * sentenceId is the primary key, so two sentences with the same id cannot be separate rows,
     * even when they belong to different questions.
     */
    @DatabaseField(columnName = "sentenceId" , id = true)
    public String sentenceId;

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    @DatabaseField(columnName = "sumCount")
    public int sumCount;

    public int getPiece() {
        return piece;
    }

    public void setPiece(int piece) {
        this.piece = piece;
    }


    @DatabaseField(columnName = "piece")
    public int piece;

    public FollowReadInfo.SentenceListBean getInfo() {
        return info;
    }

    public void setInfo(FollowReadInfo.SentenceListBean info) {
        this.info = info;
    }

    @DatabaseField(columnName = "SentenceBean", dataType = DataType.SERIALIZABLE)
    public FollowReadInfo.SentenceListBean info;

    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    /**
     * Stored serialized. makeFollowReadBeanList never sets it, so newly built beans carry null
     * here.
     */
    @DatabaseField(columnName = "scoreInfo" ,dataType = DataType.SERIALIZABLE)
    public ScoreInfo scoreInfo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @DatabaseField(columnName = "result")
    public String result;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isItemShow() {
        return itemShow;
    }

    public void setItemShow(boolean itemShow) {
        this.itemShow = itemShow;
    }

    public boolean isSelect;
    public boolean itemShow;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 0 marks the row for a question's first sentence and 1 marks any later sentence, as set in
     * makeFollowReadBeanList.
     */
    @DatabaseField(columnName = "type")
    public int type;

    /**
     * Set only on type 0 rows; rows for later sentences keep 0.
     */
    @DatabaseField(columnName = "titleNum")
    public int titleNum;

    public int getTitleNum() {
        return titleNum;
    }

    public void setTitleNum(int titleNum) {
        this.titleNum = titleNum;
    }

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }

    public void setWrongQuestionId(String wrongQuestionId) {
        this.wrongQuestionId = wrongQuestionId;
    }

    @DatabaseField(columnName = "wrongQuestionId")
    public String wrongQuestionId;

    /**
     * countTitle advances once per input entry, null entries included, so numbering follows each
     * question's position in infoList rather than how many questions are non-null. For [q1, null,
     * q3], q3's rows get piece 2, and its first sentence gets titleNum 3.
     */
    public static List<FollowReadBean> makeFollowReadBeanList(List<FollowReadInfo> infoList) {
        List<FollowReadBean> beanList = new ArrayList<>();
        int countTitle = 0;
        if (Check.isNotEmpty(infoList)) {
            for (FollowReadInfo info : infoList) {
                if (info != null) {
                    // getSentenceList is called on every pass without a null check, so each
                    // non-null question must supply a non-null list.
                    for (int i = 0 ; i < info.getSentenceList().size() ; i++){
                        FollowReadInfo.SentenceListBean sentenceInfo = info.getSentenceList().get(i);
                        // A null sentence is skipped. If the sentence at index 0 is null, none of
                        // that question's rows gets type 0 or a title number.
                        if(sentenceInfo == null){
                            continue;
                        }
                        FollowReadBean followReadBean = new FollowReadBean();
                        // only the first sentence of a question carries the title number
                        if(i == 0){
                            followReadBean.setType(0);
                            followReadBean.setTitleNum(countTitle + 1);
                        }else{
                            followReadBean.setType(1);
                        }
                        followReadBean.setInfo(sentenceInfo);
                        followReadBean.setQuestionId(info.getQuestionId());
                        followReadBean.setPieceDuring(info.getPieceDuring());
                        followReadBean.setSentenceId(sentenceInfo.getSentenceId());
                        followReadBean.setWrongQuestionId(info.getWrongQuestionId());
                        // piece is the 0-based question index, while titleNum on the first row is
                        // the same index plus one: the third question gives piece 2 and titleNum
                        // 3.
                        followReadBean.setPiece(countTitle);
                        followReadBean.setRatio(info.getRatio());
                        // This is the size of infoList, counting null entries as well.
                        followReadBean.setSumCount(infoList.size());
                        // The sentence content is placed between Constant.html_lose_focus_header
                        // and Constant.html_end.
                        followReadBean.setResult(Constant.html_lose_focus_header + sentenceInfo.getContent() + Constant.html_end);
                        followReadBean.setSelect(false);
                        followReadBean.setItemShow(false);
                        beanList.add(followReadBean);
                    }
                }
                // The increment sits outside the null check, so a null question still uses up one
                // position.
                countTitle ++ ;
            }
        }
        return beanList;
    }
}
