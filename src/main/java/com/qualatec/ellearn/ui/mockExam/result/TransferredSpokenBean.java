/*
 * Flattens spoken-exam sections into a list of display rows, one TransferredSpokenBean for each
 * section property, with the type field telling which kind of item it is. Three static
 * makeSpokenBeans overloads share the same conversion. One reads a stored exam history made of
 * chapters of sections, one takes a ready list of history sections, and one takes a
 * WTSpokenBackInfo result and matches it against the paper content by section id. For each
 * property, its name selects the ext-field class to parse, and the parsed object is stored back on
 * the source ExamSpokenBean, so the inputs are changed as a side effect. Text rows carry their
 * first content string, while the other rows carry the ExamSpokenBean itself and an answer bean
 * with scores.
 */
package com.qualatec.ellearn.ui.mockExam.result;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;
import com.qualatec.ellearn.net.entity.ExamHistoryInfo;
import com.qualatec.ellearn.net.entity.ExamSpokenBean;
import com.qualatec.ellearn.net.entity.ExamSpokenExtField;
import com.qualatec.ellearn.net.entity.ExamSpokenHistorySectionBean;
import com.qualatec.ellearn.net.entity.ExamSpokenTypeInfo;
import com.qualatec.ellearn.net.entity.WTSpokenBackInfo;
import com.qualatec.ellearn.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransferredSpokenBean implements Serializable {
    private String itemName;
    private String itemContent;
    /**
     * Copied from the enclosing section, so every row built from one section holds the same total
     * score.
     */
    private float sectionTotalScore;
    /**
     * For non-text rows this is the section's first answer property, or, in the WTSpokenBackInfo
     * overload, a bean filled from the returned result. The history overloads leave it null on
     * text rows.
     */
    private ExamSpokenHistorySectionBean.AnswerPropertiesBean answerList;
    /**
     * Holds the single spoken item of a non-text row, with its parsed ext field already set; text
     * rows from the history overloads leave it null.
     */
    private ExamSpokenBean sectionList;
    private int type;//0表示文本，1表示朗读，2是回答，3是转述

    /**
     * Per-row flag with no logic of its own here; it defaults to false and is read and written
     * only through the accessors below.
     */
    private boolean currentPlayState;

    public boolean isCurrentPlayState() {
        return currentPlayState;
    }

    public void setCurrentPlayState(boolean currentPlayState) {
        this.currentPlayState = currentPlayState;
    }



    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public float getSectionTotalScore() {
        return sectionTotalScore;
    }

    public void setSectionTotalScore(float sectionTotalScore) {
        this.sectionTotalScore = sectionTotalScore;
    }

    public ExamSpokenHistorySectionBean.AnswerPropertiesBean getAnswerList() {
        return answerList;
    }

    public void setAnswerList(ExamSpokenHistorySectionBean.AnswerPropertiesBean answerList) {
        this.answerList = answerList;
    }

    public ExamSpokenBean getSectionList() {
        return sectionList;
    }

    public void setSectionList(ExamSpokenBean sectionList) {
        this.sectionList = sectionList;
    }

    /**
     * Walks chapters, then sections, then section properties, so rows come out grouped by section
     * in source order. A failed null check on info gives an empty list. Exceptions from parsing an
     * ext field propagate, so one bad item fails the whole call and no partial list is returned.
     */
    public static List<TransferredSpokenBean> makeSpokenBeans(ExamHistoryInfo info) throws Exception {
        List<TransferredSpokenBean> beanList = new ArrayList<>();
        if (Check.isNotNull(info)) {
            for (ExamHistoryInfo.ChapterListBean<ExamSpokenHistorySectionBean> chapter : info.getChapterList()) {
                // The chapter's section list is written to JSON and read back so that each element
                // is an ExamSpokenHistorySectionBean before its typed getters are called.
                List<ExamSpokenHistorySectionBean> sectionList = JsonUtils.fromJsonArray(JsonUtils.toJson(chapter.getSectionList()), ExamSpokenHistorySectionBean.class);
                for (ExamSpokenHistorySectionBean sectionBean : sectionList) {
                    for (ExamSpokenBean spokenBean : sectionBean.getSectionProperties()) {
                        TransferredSpokenBean bean = new TransferredSpokenBean();
                        // Example: a section whose properties are named "text" and "articleRead"
                        // yields two rows. The first has type 0 and its content string, and the
                        // second has type 1, empty content and the section's first answer.
                        if (spokenBean.getName().equals("text")) {
                            ExamSpokenExtField.TexExtField extField = (ExamSpokenExtField.TexExtField) ExamSpokenExtField.JsonToObject(spokenBean.getExtField(), "text");
                            spokenBean.setExtFieldGson(extField);
                            bean.type = 0;
                            bean.sectionTotalScore = sectionBean.getSectionTotalScore();

                            bean.itemName = spokenBean.getName();
                            // Only the first content item is shown; an empty content list makes
                            // get(0) throw and aborts the conversion.
                            bean.itemContent = extField.getItemContent().get(0).getItemContentItem();
                        } else {
                            // Name-to-type mapping: "articleAnwser" gives 2, "articleSummarize"
                            // gives 3, and every other non-text name gives 1. Each name is parsed
                            // into the matching ext-field class.
                            if(spokenBean.getName().equals("articleAnwser")){
                                bean.type=2;
                                ExamSpokenExtField.ArticleAnwserExtField extField = (ExamSpokenExtField.ArticleAnwserExtField) ExamSpokenExtField.JsonToObject(spokenBean.getExtField(),"articleAnwser");
                                spokenBean.setExtFieldGson(extField);
                            }else if(spokenBean.getName().equals("articleSummarize")){
                                bean.type=3;
                                ExamSpokenExtField.ArticleSummarizeExtField extField=(ExamSpokenExtField.ArticleSummarizeExtField)ExamSpokenExtField.JsonToObject(spokenBean.getExtField(),"articleSummarize");
                                spokenBean.setExtFieldGson(extField);
                            }else{
                                // The fallback parses any unrecognised name as "articleRead", so
                                // unknown items still produce a row here, unlike in the
                                // WTSpokenBackInfo overload.
                                bean.type = 1;
                                ExamSpokenExtField.ArticleReadExtField extField = (ExamSpokenExtField.ArticleReadExtField) ExamSpokenExtField.JsonToObject(spokenBean.getExtField(), "articleRead");
                                spokenBean.setExtFieldGson(extField);
                            }
                            bean.sectionTotalScore = sectionBean.getSectionTotalScore();
                            // Non-text rows keep their displayable content in the ext field of
                            // sectionList rather than in itemContent.
                            bean.itemContent = "";
                            bean.sectionList = spokenBean;
                            bean.itemName = spokenBean.getName();
                            // All non-text rows of one section point at the same first answer
                            // object, so a change made through one row shows on the others. An
                            // empty answer list makes get(0) throw.
                            bean.answerList=sectionBean.getAnswerProperties().get(0);

                        }
                        beanList.add(bean);
                    }
                }
            }
        }
        return beanList;
    }

    /**
     * Same conversion as the history overload, but without the chapter level and the JSON round
     * trip, because the sections arrive already typed. The check on the list decides between an
     * empty result and a full walk.
     */
    public static List<TransferredSpokenBean> makeSpokenBeans(List<ExamSpokenHistorySectionBean> info) throws Exception {
        List<TransferredSpokenBean> beanList = new ArrayList<>();
        if (Check.isNotEmpty(info)) {

                List<ExamSpokenHistorySectionBean> sectionList = info;
                for (ExamSpokenHistorySectionBean sectionBean : sectionList) {
                    for (ExamSpokenBean spokenBean : sectionBean.getSectionProperties()) {
                        TransferredSpokenBean bean = new TransferredSpokenBean();
                        if (spokenBean.getName().equals("text")) {
                            ExamSpokenExtField.TexExtField extField = (ExamSpokenExtField.TexExtField) ExamSpokenExtField.JsonToObject(spokenBean.getExtField(), "text");
                            spokenBean.setExtFieldGson(extField);
                            bean.type = 0;
                            bean.sectionTotalScore = sectionBean.getSectionTotalScore();

                            bean.itemName = spokenBean.getName();
                            bean.itemContent = extField.getItemContent().get(0).getItemContentItem();
                        } else {
                            if(spokenBean.getName().equals("articleAnwser")){
                                bean.type=2;
                                ExamSpokenExtField.ArticleAnwserExtField extField = (ExamSpokenExtField.ArticleAnwserExtField) ExamSpokenExtField.JsonToObject(spokenBean.getExtField(),"articleAnwser");
                                spokenBean.setExtFieldGson(extField);
                            }else if(spokenBean.getName().equals("articleSummarize")){
                                bean.type=3;
                                ExamSpokenExtField.ArticleSummarizeExtField extField=(ExamSpokenExtField.ArticleSummarizeExtField)ExamSpokenExtField.JsonToObject(spokenBean.getExtField(),"articleSummarize");
                                spokenBean.setExtFieldGson(extField);
                            }else{
                                bean.type = 1;
                                ExamSpokenExtField.ArticleReadExtField extField = (ExamSpokenExtField.ArticleReadExtField) ExamSpokenExtField.JsonToObject(spokenBean.getExtField(), "articleRead");
                                spokenBean.setExtFieldGson(extField);
                            }
                            bean.sectionTotalScore = sectionBean.getSectionTotalScore();
                            bean.itemContent = "";
                            bean.sectionList = spokenBean;
                            bean.itemName = spokenBean.getName();
                            bean.answerList=sectionBean.getAnswerProperties().get(0);

                        }
                        beanList.add(bean);
                    }
                }

        }
        return beanList;
    }





    private List<ExamSpokenHistorySectionBean> LinkedToList(){
        return null;
    }



    /**
     * @param sectionId 要查找的小节id
     * @param examSpokenTypeInfo 口语试卷信息
     * @return 其中id匹配的SectionListBean, 找不到时返回null
     */
    private static ExamSpokenTypeInfo.ChapterListBean.SectionListBean getSpokenInfo(String sectionId , ExamSpokenTypeInfo examSpokenTypeInfo) {
        // Searches chapters in order and returns the first section whose id matches, so a later
        // duplicate id is never reached.
        for (ExamSpokenTypeInfo.ChapterListBean chapterListBean : examSpokenTypeInfo.getChapterList()) {
            for (ExamSpokenTypeInfo.ChapterListBean.SectionListBean bean : chapterListBean.getSectionList()){
                if( bean.getSectionId().equals(sectionId)  ){
                    return bean;
                }
            }
        }
        return null;
    }



    /**
     * Builds rows for a finished attempt by taking each section of the returned result and copying
     * in the item definitions of the section with the same id in the paper. The result's recording
     * path and scores then fill each answer bean. Rows follow the order of the result's sections,
     * not the paper's order.
     */
    public static List<TransferredSpokenBean> makeSpokenBeans(WTSpokenBackInfo info , ExamPaperContentBean contentBean) throws Exception {
        List<TransferredSpokenBean> beanList = new ArrayList<>();
        // Needs both a non-null result and a non-empty exam type list, otherwise an empty list is
        // returned. Only the first exam type is used, and it is cast to ExamSpokenTypeInfo.
        if (Check.isNotNull(info) && Check.isNotEmpty(contentBean.getExamTypeList()) ) {

                ExamSpokenTypeInfo examSpokenTypeInfo = (ExamSpokenTypeInfo) contentBean.getExamTypeList().get(0);

                for (WTSpokenBackInfo.SectionListBean wtsectionBean : info.getSectionList()) {
                    ExamSpokenTypeInfo.ChapterListBean.SectionListBean sectionListBean = getSpokenInfo(wtsectionBean.getSectionId() , examSpokenTypeInfo);
                    // An unmatched section id is skipped, and the later sections are still
                    // converted.
                    if(sectionListBean == null)
                        continue;
                    for (ExamSpokenBean spokenBean : sectionListBean.getSectionProperties()) {
                        TransferredSpokenBean bean = new TransferredSpokenBean();
                        // A fresh answer bean is made per row, so rows never share one. Text rows
                        // keep it empty because the text branch sets none of its fields.
                        bean.answerList = new ExamSpokenHistorySectionBean.AnswerPropertiesBean();

                        if (spokenBean.getName().equals("text")) {
                            ExamSpokenExtField.TexExtField extField = (ExamSpokenExtField.TexExtField) ExamSpokenExtField.JsonToObject(spokenBean.getExtField(), "text");
                            spokenBean.setExtFieldGson(extField);
                            bean.type = 0;
                            bean.sectionTotalScore = sectionListBean.getSectionTotalScore();

                            bean.itemName = spokenBean.getName();
                            bean.itemContent = extField.getItemContent().get(0).getItemContentItem();
                        } else {
                            if(spokenBean.getName().equals("articleAnwser")){
                                bean.type=2;
                                ExamSpokenExtField.ArticleAnwserExtField extField = (ExamSpokenExtField.ArticleAnwserExtField) ExamSpokenExtField.JsonToObject(spokenBean.getExtField(),"articleAnwser");
                                spokenBean.setExtFieldGson(extField);
                            }else if(spokenBean.getName().equals("articleSummarize")){
                                bean.type=3;
                                ExamSpokenExtField.ArticleSummarizeExtField extField=(ExamSpokenExtField.ArticleSummarizeExtField)ExamSpokenExtField.JsonToObject(spokenBean.getExtField(),"articleSummarize");
                                spokenBean.setExtFieldGson(extField);
                            }else if(spokenBean.getName().equals("articleRead")){
                                bean.type = 1;
                                ExamSpokenExtField.ArticleReadExtField extField = (ExamSpokenExtField.ArticleReadExtField) ExamSpokenExtField.JsonToObject(spokenBean.getExtField(), "articleRead");
                                spokenBean.setExtFieldGson(extField);
                            }else {
                                // Skips the item entirely: the continue jumps past the add at the
                                // end of the loop body, so unknown names produce no row.
                                continue;
                            }

                            bean.sectionTotalScore = sectionListBean.getSectionTotalScore();
                            bean.itemContent = "";
                            bean.sectionList = spokenBean;
                            bean.itemName = spokenBean.getName();
                            // The result's voice path is stored as the answer and the section id
                            // as the answer id, next to the fluency, integrity, pronunciation,
                            // result text and score. Every non-text row of the same section gets
                            // its own copy with identical values.
                            bean.answerList.setAnswer(wtsectionBean.getVoicePath());
                            bean.answerList.setFluency(wtsectionBean.getFluency());
                            bean.answerList.setId(wtsectionBean.getSectionId());
                            bean.answerList.setIntegrity(wtsectionBean.getIntegrity());
                            bean.answerList.setPronunciation(wtsectionBean.getPronunciation());
                            bean.answerList.setResultContent(wtsectionBean.getResultContent());
                            bean.answerList.setScore(wtsectionBean.getScore());

                    }
                    beanList.add(bean);
                }
            }

        }
        return beanList;
    }
}
