/*
 * Turns a listening section's exam result into an ordered list of display rows for a result
 * screen. Each of the three makeListenBeans overloads walks its sections in order. For each
 * section it first adds one audio row. It then adds either a fill-blank passage row followed by
 * one row per blank, or one choice row per question. The overloads differ only in their input:
 * parsed history chapters, a plain section list, or a returned answer set that is matched against
 * the paper's own section and question data through the three private lookup helpers. Along the
 * way the code rewrites question content and option states on the section and question objects it
 * reads.
 */
package com.qualatec.ellearn.ui.mockExam.result;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;
import com.qualatec.ellearn.net.entity.ExamHistoryInfo;
import com.qualatec.ellearn.net.entity.ExamListenHistorySectionBean;
import com.qualatec.ellearn.net.entity.ExamSelectTypeInfo;
import com.qualatec.ellearn.net.entity.OptionListBean;
import com.qualatec.ellearn.net.entity.WTListenBackInfo;
import com.qualatec.ellearn.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷结果——听力信息转换实体类
 */

public class TransferredListenBean implements Serializable {

    /**
     * Set from the section id only on the audio row built by the history-chapter overload; every
     * other row leaves it null.
     */
    private String id;
    /**
     * Concatenated content of all blanks in a fill-blank section, with each ## already replaced by
     * that blank's number; only type 2 rows carry it.
     */
    private String htmlContent;
    /**
     * Audio source of the section, copied onto audio rows and fill-blank content rows; question
     * rows get an empty string.
     */
    private String audio;
    /**
     * Both flags are reset to false explicitly on audio and content rows, while question rows keep
     * the Java default of false.
     */
    private boolean currentPlayState;//音讯播放状态
    private boolean isShowOriginal;//原文是否显示
    private int type;//类型 0:音频 1:选择题 2:填空题内容 3:填空题小题
    /**
     * Transcript taken from the section's audio content; present on audio and content rows and
     * empty on question rows.
     */
    private String original;//原文
    /**
     * Despite its name this holds the single question behind a type 1 or type 3 row, and it is
     * null on audio and content rows.
     */
    private ExamListenHistorySectionBean.QuestionListBean questionList;//题目

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public boolean isCurrentPlayState() {
        return currentPlayState;
    }

    public void setCurrentPlayState(boolean currentPlayState) {
        this.currentPlayState = currentPlayState;
    }

    public boolean isShowOriginal() {
        return isShowOriginal;
    }

    public void setShowOriginal(boolean showOriginal) {
        isShowOriginal = showOriginal;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public ExamListenHistorySectionBean.QuestionListBean getQuestionList() {
        return questionList;
    }

    public void setQuestionList(ExamListenHistorySectionBean.QuestionListBean questionList) {
        this.questionList = questionList;
    }

    //试卷结果——听力信息转换
    public static List<TransferredListenBean> makeListenBeans(ExamHistoryInfo mData) throws Exception {

        // Rows accumulate across all chapters and sections in input order; when mData fails the
        // null check an empty list is returned.
        List<TransferredListenBean> beanList = new ArrayList<>();
        String json;
        List<ExamListenHistorySectionBean> examList;

        if (Check.isNotNull(mData)) {
            for (ExamHistoryInfo.ChapterListBean<ExamListenHistorySectionBean> chapterListBean : mData.getChapterList()) {

                // The chapter's section list is serialized and parsed back as
                // ExamListenHistorySectionBean elements, so the loop below reads and rewrites the
                // parsed objects rather than the chapter's own elements.
                json = JsonUtils.toJson(chapterListBean.getSectionList());
                examList = JsonUtils.fromJsonArray(json, ExamListenHistorySectionBean.class);

                for (ExamListenHistorySectionBean examListenHistory : examList) {

                    // Every section starts with an audio row, whatever its type.
                    TransferredListenBean resultListen = new TransferredListenBean();

                    //音频
                    resultListen.type = 0;
                    resultListen.audio = examListenHistory.getAudio();
                    resultListen.original = examListenHistory.getAudioContent();
                    // This is the only overload that copies the section id onto the audio row.
                    resultListen.id = examListenHistory.getSectionId();
                    resultListen.questionList = null;
                    resultListen.setShowOriginal(false);
                    resultListen.setCurrentPlayState(false);
                    beanList.add(resultListen);

                    //判断填空题或非填空题
                    if (examListenHistory.getSectionType().equalsIgnoreCase("listenfillblank")) {

                        // Only sections whose type equals listenfillblank, ignoring case, take
                        // this branch; every other section type is treated as choice questions.
                        String content = "";
                        for (ExamListenHistorySectionBean.QuestionListBean question : examListenHistory.getQuestionList()) {

                            // The replacement is stored back on the question; for example
                            // questionNum 3 with content "went to the ## today" becomes "went to
                            // the _3_ today", and the pieces are appended in list order to form
                            // the passage.
                            question.setQuestionContent(question.getQuestionContent().replace("##", "_" + question.getQuestionNum() + "_"));
                            content += question.getQuestionContent();
                        }

                        // The passage row repeats the section audio and transcript so the passage
                        // can be shown and played with its own flags.
                        resultListen = new TransferredListenBean();
                        //填空题
                        resultListen.type = 2;
                        //音频
                        resultListen.audio = examListenHistory.getAudio();
                        resultListen.original = examListenHistory.getAudioContent();
                        resultListen.questionList = null;
                        resultListen.htmlContent = content;
                        resultListen.setShowOriginal(false);
                        resultListen.setCurrentPlayState(false);
                        beanList.add(resultListen);

                        // One type 3 row per blank points at the same question objects rewritten
                        // in the loop above, so each row's question already shows its numbered
                        // content.
                        for (ExamListenHistorySectionBean.QuestionListBean question : examListenHistory.getQuestionList()) {

                            question.getQuestionContent().replace("##", "_" + question.getQuestionNum() + "_");
                            resultListen = new TransferredListenBean();
                            //填空题
                            resultListen.type = 3;
                            // 音频
                            resultListen.audio = "";
                            resultListen.original = "";
                            resultListen.questionList = question;
                            beanList.add(resultListen);
                            content += question.getQuestionContent();
                        }

                    } else {

                        // Choice branch: one type 1 row per question, with every option's state
                        // recomputed from the user's and the standard answer ids.
                        for (ExamListenHistorySectionBean.QuestionListBean question : examListenHistory.getQuestionList()) {

                            resultListen = new TransferredListenBean();
                            //选择题
                            resultListen.type = 1;
                            //音频
                            resultListen.audio = "";
                            resultListen.original = "";
                            resultListen.questionList = question;

                            // Each option is reset to 0 first, set to -1 if the user chose it,
                            // then to 1 if it is a standard answer. With options A, B and C, a
                            // user pick of B and standard A, the result is A=1, B=-1, C=0.
                            for (int i = 0; i < resultListen.questionList.getOptionList().size(); i++) {

                                //初始化设置为 正常状态
                                ((OptionListBean) resultListen.questionList.getOptionList().get(i)).setOptionState(0);
                                //设置为 学生选错状态
                                for (String errorId : resultListen.questionList.getUserOptionIds()) {

                                    if (errorId.equals(((OptionListBean) resultListen.questionList.getOptionList().get(i)).getOptionId())) {

                                        ((OptionListBean) resultListen.questionList.getOptionList().get(i)).setOptionState(-1);
                                    }
                                }

                                //设置为 正确答案状态
                                for (String rightId : resultListen.questionList.getStandardOptionIds()) {

                                    // This pass runs after the user pass, so an option that was
                                    // both chosen and correct ends at 1 rather than -1.
                                    if (rightId.equals(((OptionListBean) resultListen.questionList.getOptionList().get(i)).getOptionId())) {

                                        ((OptionListBean) resultListen.questionList.getOptionList().get(i)).setOptionState(1);
                                    }
                                }
                            }
                            beanList.add(resultListen);
                        }
                    }
                }

            }
        }
        // The list is returned even when it is empty.
        return beanList;
    }

    //试卷结果——听力信息转换
    public static List<TransferredListenBean> makeListenBeans(List<ExamListenHistorySectionBean> mData) throws Exception {

        // Same row layout as the chapter overload, but the sections are used as given, so the
        // content rewrites and option states land on the caller's own question objects, and the
        // audio row gets no id.
        List<TransferredListenBean> beanList = new ArrayList<>();

        if (Check.isNotNull(mData)) {

            for (ExamListenHistorySectionBean examListenHistory : mData) {

                // The audio row comes first for every section, as in the other overloads.
                TransferredListenBean resultListen = new TransferredListenBean();

                //音频
                resultListen.type = 0;
                resultListen.audio = examListenHistory.getAudio();
                resultListen.original = examListenHistory.getAudioContent();
                resultListen.questionList = null;
                resultListen.setShowOriginal(false);
                resultListen.setCurrentPlayState(false);
                beanList.add(resultListen);

                //类型为：补全短文
                if (examListenHistory.getSectionType().equalsIgnoreCase("listenfillblank")) {

                    // Branch on the section type with the same case-insensitive listenfillblank
                    // test as the chapter overload.
                    String content = "";

                    //填充html
                    for (ExamListenHistorySectionBean.QuestionListBean question : examListenHistory.getQuestionList()) {

                        // Writes the numbered content back onto the caller's question, for example
                        // ## in question 5 becomes _5_.
                        question.setQuestionContent(question.getQuestionContent().replace("##", "_" + question.getQuestionNum() + "_"));
                        content += question.getQuestionContent();
                    }

                    // The passage row carries the joined blank content plus the section audio and
                    // transcript.
                    resultListen = new TransferredListenBean();
                    //html
                    resultListen.type = 2;
                    //音频
                    resultListen.audio = examListenHistory.getAudio();
                    resultListen.original = examListenHistory.getAudioContent();
                    resultListen.questionList = null;
                    resultListen.htmlContent = content;
                    resultListen.setShowOriginal(false);
                    resultListen.setCurrentPlayState(false);
                    beanList.add(resultListen);

                    // Each type 3 row references the already rewritten question object, in the
                    // section's question order.
                    for (ExamListenHistorySectionBean.QuestionListBean question : examListenHistory.getQuestionList()) {

                        question.getQuestionContent().replace("##", "_" + question.getQuestionNum() + "_");
                        resultListen = new TransferredListenBean();
                        //填空题
                        resultListen.type = 3;
                        //音频
                        resultListen.audio = "";
                        resultListen.original = "";
                        resultListen.questionList = question;
                        beanList.add(resultListen);
                        content += question.getQuestionContent();
                    }
                } else {

                    // Non fill-blank sections produce one type 1 row per question.
                    for (ExamListenHistorySectionBean.QuestionListBean question : examListenHistory.getQuestionList()) {

                        resultListen = new TransferredListenBean();
                        //选择题
                        resultListen.type = 1;
                        //音频
                        resultListen.audio = "";
                        resultListen.original = "";
                        resultListen.questionList = question;

                        // Marks options 0, then -1 for user picks, then 1 for standard answers;
                        // the later pass wins when an option is in both id lists.
                        for (int i = 0; i < resultListen.questionList.getOptionList().size(); i++) {

                            //初始化设置为 正常状态
                            ((OptionListBean) resultListen.questionList.getOptionList().get(i)).setOptionState(0);
                            //设置为 学生选错状态
                            for (String errorId : resultListen.questionList.getUserOptionIds()) {

                                if (errorId.equals(((OptionListBean) resultListen.questionList.getOptionList().get(i)).getOptionId())) {

                                    ((OptionListBean) resultListen.questionList.getOptionList().get(i)).setOptionState(-1);
                                }
                            }

                            //设置为 正确答案状态
                            for (String rightId : resultListen.questionList.getStandardOptionIds()) {

                                if (rightId.equals(((OptionListBean) resultListen.questionList.getOptionList().get(i)).getOptionId())) {

                                    ((OptionListBean) resultListen.questionList.getOptionList().get(i)).setOptionState(1);
                                }
                            }
                        }

                        beanList.add(resultListen);
                    }
                }
            }
        }

        // Empty when mData fails the null check or holds no sections.
        return beanList;
    }

    /**
     * Linear search over every chapter of the paper, returning the first section whose id equals
     * sectionId, or null when none matches.
     */
    private static ExamSelectTypeInfo.ChapterListBean.SectionListBean getSectionInfo(String sectionId,
                                                                                     ExamSelectTypeInfo info) {
        ExamSelectTypeInfo.ChapterListBean.SectionListBean std_section = null;

        for (ExamSelectTypeInfo.ChapterListBean chap : info.getChapterList()) {
            for (ExamSelectTypeInfo.ChapterListBean.SectionListBean section : chap.getSectionList()) {
                if (section.getSectionId().equals(sectionId)) {
                    std_section = section;
                    return std_section;
                }
            }
        }
        return std_section;
    }

    /**
     * Returns the first question in the given section whose id equals questionId, or null when the
     * section has no such question.
     */
    private static ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean getQuestionInfo(String questionId,
                                                                                                       ExamSelectTypeInfo.ChapterListBean.SectionListBean section) {
        ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean std_question = null;
        for (ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean question : section.getQuestionList()) {
            if (question.getQuestionId().equals(questionId)) {
                std_question = question;
                return std_question;
            }
        }
        return std_question;
    }

    /**
     * Each property is cast to SectionPropertiesBean; the first whose name equals pro is returned,
     * or null when none has that name.
     */
    private static ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean getPropertiesBean(String pro,
                                                                                                              ExamSelectTypeInfo.ChapterListBean.SectionListBean section) {
        ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean std_property = null;
        for (Object item : section.getSectionProperties()) {
            ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean property = (ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) item;
            if (property.getName().equals(pro)) {
                std_property = property;
                return std_property;
            }
        }
        return std_property;
    }

    /**
     * Rebuilds rows from returned answers by pairing each returned section and question with the
     * matching paper data by id; the paper supplies audio, type, text and options, and the
     * returned data supplies transcript and answer ids.
     */
    public static List<TransferredListenBean> makeListenBeans(WTListenBackInfo mData, ExamPaperContentBean paperContentBean) throws Exception {

        List<TransferredListenBean> beanList = new ArrayList<>();

        if (Check.isNotNull(mData) && Check.isNotEmpty(paperContentBean.getExamTypeList())) {
            // Only the first entry of the exam type list is searched for sections.
            ExamSelectTypeInfo selectInfo = (ExamSelectTypeInfo) paperContentBean.getExamTypeList().get(0);
            for (WTListenBackInfo.SectionListBean wtSection : mData.getSectionList()) {
                ExamSelectTypeInfo.ChapterListBean.SectionListBean std_section = getSectionInfo(wtSection.getSectionId(),selectInfo);
                // A returned section with no match in the paper is skipped, and the later
                // sections are still converted.
                if (std_section == null) {
                    continue;
                }

                // The audio address comes from the paper section's property named "audio". When
                // that property is absent, conversion stops and only the rows built so far are
                // returned, unlike an unmatched section, which is skipped.
                ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean properties = getPropertiesBean("audio", std_section);
                if (properties == null) {
                    return beanList;
                }
                TransferredListenBean resultListen = new TransferredListenBean();

                //音频
                String audioUrl = properties.getContent();
                resultListen.type = 0;
                resultListen.audio = audioUrl;
                // The transcript comes from the returned section, not from the paper.
                resultListen.original = wtSection.getAudioContent();
                resultListen.questionList = null;
                resultListen.setShowOriginal(false);
                resultListen.setCurrentPlayState(false);
                beanList.add(resultListen);

                //判断填空题或非填空题
                if (std_section.getSectionType().equalsIgnoreCase("listenfillblank")) {

                    // Whether the section is fill-blank is decided by the paper section's type.
                    // The passage is built from all paper questions in paper order, and the ##
                    // rewrite is stored on the paper's question objects.
                    String content = "";
                    for (ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean std_question : std_section.getQuestionList()) {

                        std_question.setQuestionContent(std_question.getQuestionContent().replace("##", "_" + std_question.getQuestionNum() + "_"));
                        content += std_question.getQuestionContent();
                    }

                    resultListen = new TransferredListenBean();
                    //填空题
                    resultListen.type = 2;
                    //音频
                    resultListen.audio = audioUrl;
                    resultListen.original = wtSection.getAudioContent();
                    resultListen.questionList = null;
                    resultListen.htmlContent = content;
                    resultListen.setShowOriginal(false);
                    resultListen.setCurrentPlayState(false);
                    beanList.add(resultListen);

                    // The blank rows follow the returned question order, not the paper order.
                    for (WTListenBackInfo.SectionListBean.QuestionListBean question : wtSection.getQuestionList()) {

                        // A returned question id with no paper match ends the whole conversion,
                        // and the remaining questions and sections are dropped from the result.
                        ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean std_question = getQuestionInfo(question.getQuestionId(),std_section);
                        if (std_question == null) {
                            return beanList;
                        }
                        std_question.getQuestionContent().replace("##", "_" + std_question.getQuestionNum() + "_");
                        resultListen = new TransferredListenBean();
                        //填空题
                        resultListen.type = 3;
                        // 音频
                        resultListen.audio = "";
                        resultListen.original = "";
                        // A new row question merges the paper's text, type, options, option mode
                        // and number with the returned extInfo, answer ids and question id.
                        ExamListenHistorySectionBean.QuestionListBean QuestionListBean = new ExamListenHistorySectionBean.QuestionListBean();
                        QuestionListBean.setQuestionContent(std_question.getQuestionContent());
                        QuestionListBean.setQuestionType(std_question.getQuestionType());
                        QuestionListBean.setOptionList(std_question.getOptionList());
                        QuestionListBean.setOptionMode(std_question.getOptionMode());
                        QuestionListBean.setQuestionNum(std_question.getQuestionNum());
                        QuestionListBean.setExtInfo(question.getExtInfo());
                        QuestionListBean.setUserOptionIds(question.getUserOptionIds());
                        QuestionListBean.setStandardOptionIds(question.getStandardOptionIds());

                        QuestionListBean.setQuestionId(question.getQuestionId());
                        resultListen.setQuestionList(QuestionListBean);
                        beanList.add(resultListen);
                    }

                } else {
                    // Choice branch: one row per returned question, each matched to its paper
                    // question by id.
                    for (WTListenBackInfo.SectionListBean.QuestionListBean question : wtSection.getQuestionList()) {
                        ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean std_question = getQuestionInfo(question.getQuestionId(),std_section);
                        // As in the fill-blank branch, a question missing from the paper stops the
                        // conversion and returns the partial list.
                        if (std_question == null) {
                            return beanList;
                        }
                        resultListen = new TransferredListenBean();
                        //选择题
                        resultListen.type = 1;
                        //音频
                        resultListen.audio = "";
                        resultListen.original = "";
                        // Built from the same merge of paper fields and returned answer fields as
                        // the blank rows above.
                        ExamListenHistorySectionBean.QuestionListBean QuestionListBean = new ExamListenHistorySectionBean.QuestionListBean();
                        QuestionListBean.setQuestionContent(std_question.getQuestionContent());
                        QuestionListBean.setQuestionType(std_question.getQuestionType());
                        QuestionListBean.setOptionList(std_question.getOptionList());
                        QuestionListBean.setOptionMode(std_question.getOptionMode());
                        QuestionListBean.setQuestionNum(std_question.getQuestionNum());
                        QuestionListBean.setExtInfo(question.getExtInfo());
                        QuestionListBean.setUserOptionIds(question.getUserOptionIds());
                        QuestionListBean.setStandardOptionIds(question.getStandardOptionIds());
                        QuestionListBean.setQuestionId(question.getQuestionId());
                        resultListen.questionList = QuestionListBean;

                            // The option list is the paper question's list, and its states are set
                            // from the returned ids: 0 first, -1 for user picks, then 1 for
                            // standard answers, with the standard pass overriding.
                            for (int i = 0; i < resultListen.questionList.getOptionList().size(); i++) {

                                //初始化设置为 正常状态
                                ((OptionListBean) resultListen.questionList.getOptionList().get(i)).setOptionState(0);
                                //设置为 学生选错状态
                                for (String errorId : resultListen.questionList.getUserOptionIds()) {

                                    if (errorId.equals(((OptionListBean) resultListen.questionList.getOptionList().get(i)).getOptionId())) {

                                        ((OptionListBean) resultListen.questionList.getOptionList().get(i)).setOptionState(-1);
                                    }
                                }

                                //设置为 正确答案状态
                                for (String rightId : resultListen.questionList.getStandardOptionIds()) {

                                    if (rightId.equals(((OptionListBean) resultListen.questionList.getOptionList().get(i)).getOptionId())) {

                                        ((OptionListBean) resultListen.questionList.getOptionList().get(i)).setOptionState(1);
                                    }
                                }
                            }
                        beanList.add(resultListen);
                    }
                }
            }
        }
        // Empty when mData fails the null check or the paper has no exam type entries.
        return beanList;
    }

}
