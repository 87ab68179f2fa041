/*
 * Row model for the fill-in result list, together with the builder that flattens an exam history
 * into those rows. makeListenBeans walks chapters, then sections, then questions. For each section
 * it emits one type 0 title row, one type 1 row holding the whole passage as HTML, and one type 2
 * row per question carrying that question's bean. The audio, the original text and the play-state
 * flag are set on the first two rows. The rows are Serializable, so the list can travel in
 * fragment arguments, as FillFragment reads it.
 */
package com.qualatec.ellearn.ui.mockExam.result;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.ExamFillHistorySectionBean;
import com.qualatec.ellearn.net.entity.ExamHistoryInfo;
import com.qualatec.ellearn.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class    TransferredFillBean  implements   Serializable {

    private   String  htmlContent;

    private  int type; //0标题，1 简答 2 填空
    /**
     * Whether the original text is shown; every row built here starts with false.
     */
    private boolean isShowOriginal  ;
    private String original ;
    private String audio ;
    private     boolean currentPlayState ;//当前播放状态 区分 play  stop
    /**
     * Set only on the type 2 rows built here; type 0 and type 1 rows carry null.
     */
    private ExamFillHistorySectionBean.QuestionListBean questionList;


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

    public ExamFillHistorySectionBean.QuestionListBean getQuestionList() {
        return questionList;
    }

    public void setQuestionList(ExamFillHistorySectionBean.QuestionListBean questionList) {
        this.questionList = questionList;
    }



    /**
     * Returns an empty list for null input. Otherwise the chapter list and each section's question
     * list must be non-null. A section with k questions adds k + 2 rows, in order. Nothing is
     * caught here, so any failure in the JSON conversion or on a null question content propagates
     * to the caller.
     */
    public static List<TransferredFillBean> makeListenBeans(ExamHistoryInfo mExamListenHistoryInfo) throws Exception{

        List<TransferredFillBean> listTransferredFillBeans = new ArrayList<>();
       if (Check.isNotNull(mExamListenHistoryInfo)) {
           //    遍历Chapter知次大题目
           for (ExamHistoryInfo.ChapterListBean<ExamFillHistorySectionBean> chapterBean : mExamListenHistoryInfo.getChapterList()) {

               // Round-trips the chapter's section list through JSON, so each element becomes a
               // typed ExamFillHistorySectionBean before it is read.
               List<ExamFillHistorySectionBean> sectionList =
                       JsonUtils.fromJsonArray(JsonUtils.toJson(chapterBean.getSectionList()),
                               ExamFillHistorySectionBean.class);

               //    小题  实体
               for (ExamFillHistorySectionBean sectionBean : sectionList) {

                   TransferredFillBean listenAnswerBean = new TransferredFillBean();

                   //    标题
                   listenAnswerBean.setType(0);
                   listenAnswerBean.setAudio(sectionBean.getAudio());
                   listenAnswerBean.setOriginal(sectionBean.getAudioContent());
                   listenAnswerBean.setQuestionList(null);
                   listenAnswerBean.setShowOriginal(false);
                   listenAnswerBean.setCurrentPlayState(false);
                   listenAnswerBean.setHtmlContent("");


                   // The title row is added before the passage is built, so it always comes before
                   // its section's other rows.
                   listTransferredFillBeans.add(listenAnswerBean);

                   String htmlStringPerQuestion = "";

                   for (ExamFillHistorySectionBean.QuestionListBean questionListBean : sectionBean.getQuestionList()) {
                       // Each ## blank becomes the question number wrapped in underscores. For
                       // example, question 3 "He ## home." and question 4 "She ## late." give "He
                       // _3_ home.She _4_ late.", joined with no separator.
                       String questionContent = questionListBean.getQuestionContent().replace("##", "_"+questionListBean.getQuestionNum()+"_");
                       htmlStringPerQuestion += questionContent;
                   }
                   //    复读机
                   listenAnswerBean = new TransferredFillBean();
                   listenAnswerBean.setType(1);
                   // Shares the section's audio and original text with the title row.
                   listenAnswerBean.setAudio(sectionBean.getAudio());
                   listenAnswerBean.setOriginal(sectionBean.getAudioContent());
                   listenAnswerBean.setQuestionList(null);
                   listenAnswerBean.setHtmlContent(htmlStringPerQuestion);
                   listenAnswerBean.setShowOriginal(false);
                   listenAnswerBean.setCurrentPlayState(false);





                   listTransferredFillBeans.add(listenAnswerBean);



                   //    具体题目
                   for (ExamFillHistorySectionBean.QuestionListBean questionListBean : sectionBean.getQuestionList()) {

                       String questionContent = questionListBean.getQuestionContent().replace("##", "_"+questionListBean.getQuestionNum()+"_");


                       listenAnswerBean = new TransferredFillBean();

                       // Question rows get empty audio and original text, and they leave
                       // htmlContent null and both flags false.
                       listenAnswerBean.setType(2);
                       listenAnswerBean.setAudio("");
                       listenAnswerBean.setOriginal("");
                       listenAnswerBean.setQuestionList(questionListBean);

                       listTransferredFillBeans.add(listenAnswerBean);
                       htmlStringPerQuestion += questionListBean.getQuestionContent();


                   }

               }

           }
       }

        return listTransferredFillBeans;

    }

}
