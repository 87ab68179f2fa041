/*
 * Scores a redo of wrong follow-read questions and submits a right or wrong result for each
 * question. submitData goes through each section index from 0 up to sumSection minus one and
 * collects that section's items from mData. It judges each section by its follow-read score and
 * builds three things: the commit payload, a detail info holding only the wrong sections (for the
 * cache), and one holding every section (for the detail screen). On a successful submission it
 * updates the cache under "wt_follow_read" plus the result id, posts a WrongTopicFollowReadBean
 * for WTFollowReadDetailActivity and finishes.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.os.Bundle;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.bean.FollowReadBean;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.FollowReadDetailInfo;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicCommitBean;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicFollowReadBean;
import com.qualatec.ellearn.ui.subject.followRead.FollowReadSubmitPreviewActivity;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Class    : com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance
 * Describe : 跟读  做错题提交
 */
public class WTFollowReadSubmitPActivity extends FollowReadSubmitPreviewActivity{
    private String mResultId;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Used only in the cache key when the submission succeeds.
        mResultId = getIntent().getStringExtra("resultId");
    }


    @Override
    public void submitData() {
        int wrongTitleNum = 0;

        WrongTopicCommitBean wrongTopicCommitBean = new WrongTopicCommitBean();
        List<WrongTopicCommitBean.QuestionListBean> questionListBeans = new ArrayList<>();
        showProgressDialog(R.string.committing);

        final List<String> questions = new ArrayList<>();
        final FollowReadDetailInfo followReadDetailInfo = new FollowReadDetailInfo();
        final FollowReadDetailInfo tmpFollowReadDetailInfo = new FollowReadDetailInfo();
        List<FollowReadDetailInfo.ResultListBean> resultList =  new ArrayList<>();
        List<FollowReadDetailInfo.ResultListBean> tmpResultList = new ArrayList<>();

        // Items belong to section i when getPiece equals i, so the loop scans all of mData once
        // for each section.
        for (int i = 0; i < sumSection; i++) {
            WrongTopicCommitBean.QuestionListBean questionListBean = new WrongTopicCommitBean.QuestionListBean();

            List<FollowReadBean> mTmpData = new ArrayList<>();
            FollowReadDetailInfo.ResultListBean resultListBean = new FollowReadDetailInfo.ResultListBean();
            List<FollowReadDetailInfo.ResultListBean.SentenceListBean> sentenceList = new ArrayList<>();
            String wrongTopicId = "";

            for (int j = 0; j < mData.size(); j++) {
                FollowReadBean bean = new FollowReadBean();
                // Only items that have a score go into mTmpData, so unscored sentences are not
                // passed to getFollowReadScore.
                if (i == mData.get(j).getPiece()) {
                    if (mData.get(j).getScoreInfo() != null) {
                        bean.setScoreInfo(mData.get(j).getScoreInfo());
                        bean.setSentenceId(mData.get(j).getSentenceId());
                        mTmpData.add(bean);
                    }

                    // These values are overwritten by each matching item, so the last item of the
                    // section decides both ids.
                    wrongTopicId = mData.get(j).getWrongQuestionId();
                    resultListBean.setQuestionId(mData.get(j).getQuestionId());

                    FollowReadDetailInfo.ResultListBean.SentenceListBean sentenceListBean = new FollowReadDetailInfo.ResultListBean.SentenceListBean();

                    if (mData.get(j).getScoreInfo() != null) {
                        sentenceListBean.setAnalysisResult(mData.get(j).getScoreInfo().toJsonString());
                        // Fluency, integrity and pronunciation are read from the first line of the
                        // score info and cast to float.
                        sentenceListBean.setSentenceFluency((float) ((ScoreInfo.LinesBean) mData.get(j).getScoreInfo().getLines().get(0)).getFluency());
                        sentenceListBean.setSentenceIntegrity((float) ((ScoreInfo.LinesBean) mData.get(j).getScoreInfo().getLines().get(0)).getIntegrity());
                        sentenceListBean.setSentencePronunciation((float) ((ScoreInfo.LinesBean) mData.get(j).getScoreInfo().getLines().get(0)).getPronunciation());
                        sentenceListBean.setSentenceScore((float) mData.get(j).getScoreInfo().getScore());
                        sentenceListBean.setSentenceVoice(mData.get(j).getScoreInfo().getFilePath());
                    }

                    // A sentence is added only when its info is present, so a scored item without
                    // info is left out of sentenceList.
                    if (mData.get(j).getInfo() != null) {
                        sentenceListBean.setContent(mData.get(j).getInfo().getContent());
                        sentenceList.add(sentenceListBean);
                    }

                }
            }

            int averageScore = ScoreParseUtils.getFollowReadScore(mTmpData);
            String result = "0";

            // For example, a score of 59 gives "0" and counts as wrong, while 60 gives "1".
            if (averageScore >= 60) { //做对了
                result = "1";
            } else {  //做错了
                wrongTitleNum++;
            }
            questionListBean.setQuestionId(wrongTopicId);
            questionListBean.setResult(result);

            questionListBeans.add(questionListBean);

            resultListBean.setSentenceList(sentenceList);

            // Only wrong sections go into resultList and questions, but every section goes into
            // tmpResultList.
            if ("0".equals(result)){
                resultList.add(resultListBean);
                questions.add(wrongTopicId);
            }

            tmpResultList.add(resultListBean);
        }

        wrongTopicCommitBean.setQuestionList(questionListBeans);
        followReadDetailInfo.setResultList(resultList);
        tmpFollowReadDetailInfo.setResultList(tmpResultList);

        // True only when no section was wrong; the final copies are captured by the observer
        // below.
        final boolean isCorrectRight = wrongTitleNum == 0;
        final int finalWrongTitleNum = wrongTitleNum;

        NetManager.getInstance().commitWrongTopicData(wrongTopicCommitBean)
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ResponseFail ex) {
                        // On failure the screen stays open and neither the cache nor any event
                        // changes.
                        dismissProgressDialog();
                        ToastUtils.show(R.string.post_score_fail);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Object o) {
                        dismissProgressDialog();
                        if (isCorrectRight) {
                            // When all answers are right, the cache is cleared, so the detail
                            // screen fetches from the network next time. Otherwise only the wrong
                            // sections' details are cached.
                            PreferencesModel.getInstance().clearData("wt_follow_read" + mResultId);
                        }else {
                            PreferencesModel.getInstance().setWTData("wt_follow_read" + mResultId,followReadDetailInfo.toJsonString());
                        }
                        // "wrong_topic_list_state" makes the detail screen show the post-redo bar;
                        // it receives every section's results but only the wrong ids for the next
                        // redo.
                        EventBus.getDefault().post(new WrongTopicFollowReadBean(isCorrectRight, finalWrongTitleNum, "wrong_topic_list_state", tmpFollowReadDetailInfo, questions));
                        finish();
                    }
                });
    }
}
