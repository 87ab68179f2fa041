/*
 * Re-runs a set of previously wrong questions and, on submit, grades each stored answer, sends a
 * pass/fail result per question to the server, and updates the locally saved retry list.
 * onInitData must run first so that resultId is set before it is used to build the preference key.
 * onSumbitClick reads every SubjectBean row from the DAO and, in one pass, builds three things:
 * the commit payload, a list of only the failed items for the next retry, and a list of all items
 * for the details screen. Only after the server answers in onNext does it clear or overwrite the
 * "wt_sentence"/"wt_word" entry chosen by mType, post a WrongTopicEventBean and finish the
 * activity.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.os.Bundle;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.bean.SubjectBean;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.PracHistoryDetailsInfo;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicCommitBean;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicEventBean;
import com.qualatec.ellearn.ui.subject.BaseSubjectActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述: 错题继承于BaseSubjectActivity
 */

public class WTBaseSubjectActivity extends BaseSubjectActivity {
    /**
     * Suffix of the preference key, so each practice result keeps its own saved list of wrong
     * questions.
     */
    private String resultId;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // If the extra is absent, getStringExtra returns null and string concatenation later
        // yields keys such as "wt_wordnull".
        resultId = getIntent().getStringExtra("resultId");
    }

    @Override
    public void onSumbitClick() {
        // Counts questions that did not pass; a final value of zero marks the whole retry as
        // correct.
        int wrongTitleNum = 0;
        WrongTopicCommitBean wrongTopicCommitBean = new WrongTopicCommitBean();
        List<WrongTopicCommitBean.QuestionListBean> questionListBeans = new ArrayList<>();
        List<SubjectBean> subject = new ArrayList<>();
        try {
            // On SQLException the trace is printed and subject stays the empty list, so the loop
            // is skipped and the submission proceeds with zero wrong questions.
            subject = mSubjectDao.getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (subject == null) {
            // Returns before any dialog is shown or request is made, so nothing is submitted.
            return;
        }
        //错题的题目id
        final List<String> questions = new ArrayList<>();
        //该类是TODO待重练的获取习题的类
        final PracHistoryDetailsInfo pracHistoryDetailsInfo = new PracHistoryDetailsInfo();
        //该类是错题本详情界面的获取题目类
        final PracHistoryDetailsInfo tmpPracHistoryDetailsInfo = new PracHistoryDetailsInfo();
        List<PracHistoryDetailsInfo.DetailListBean> detailList = new ArrayList<>();
        List<PracHistoryDetailsInfo.DetailListBean> tmpDetailList = new ArrayList<>();

        for (SubjectBean subjectBean : subject) {

            //TODO wrongTopicCommitBean为了提交错题给后台
            //该循环是为了索引错题的正确与否，如果提交在需重练的列表中无这道错题，在错题重练列表中无记录则是通过
            WrongTopicCommitBean.QuestionListBean questionListBean = new WrongTopicCommitBean.QuestionListBean();
            questionListBean.setQuestionId(subjectBean.getInfo().getWrongQuestionId());
            // Starts as "0" (failed) and becomes "1" only when a score exists and is at least 60:
            // 59.9 stays "0", 60 gives "1"; a question with no score info also counts as wrong.
            String result = "0";
            if (subjectBean.getScoreInfo() != null) {
                if (subjectBean.getScoreInfo().getScore() >= 60)
                    result = "1";
                else
                    wrongTitleNum++;
            } else {
                wrongTitleNum++;
            }
            questionListBean.setResult(result);
            questionListBeans.add(questionListBean);

            //TODO pracHistoryDetailsInfo为了生成的 习题化数据 TODO待重练 详情界面记录
            PracHistoryDetailsInfo.DetailListBean detailListBean = new PracHistoryDetailsInfo.DetailListBean();
            // The same detail bean is added to both lists below, so each failed item appears as
            // one shared object in the retry list and the details list.
            detailListBean.setContent(subjectBean.getInfo().getContent());
            detailListBean.setSound(subjectBean.getInfo().getSound());
            //TODO scoreInfo字段为了生成的 analysisResult 字段  TODO待重练 详情界面记录
            if (subjectBean.getScoreInfo() != null) {
                // Sub-scores come only from the first entry of getLines(), cast to
                // ScoreInfo.LinesBean, so a scored answer needs at least one line.
                detailListBean.setPronunciation((float) ((ScoreInfo.LinesBean) subjectBean.getScoreInfo().getLines().get(0)).getPronunciation());
                detailListBean.setFluency((float) ((ScoreInfo.LinesBean) subjectBean.getScoreInfo().getLines().get(0)).getFluency());
                detailListBean.setIntegrity((float) ((ScoreInfo.LinesBean) subjectBean.getScoreInfo().getLines().get(0)).getIntegrity());
                // Adding 0.5 before the int cast rounds non-negative scores half up: 72.5 becomes
                // 73, 72.4 becomes 72.
                detailListBean.setScore((int) (subjectBean.getScoreInfo().getScore() + 0.5));//四舍五入
                detailListBean.setTitleId(subjectBean.getInfo().getTitleId());
                detailListBean.setVoiceRecordPath(subjectBean.getScoreInfo().getFilePath());
                detailListBean.setAnalysisResult(subjectBean.getScoreInfo().toJsonString());
            }
            //如果该题匹配失败则记到TODO待重练
            if ("0".equals(result)) {
                // Only failed items are kept for retry and their ids collected, so the saved list
                // shrinks to what is still wrong.
                detailList.add(detailListBean);
                questions.add(subjectBean.getInfo().getWrongQuestionId());
            }
            //tmpDetailList 为 详情界面 所有做题记录
            tmpDetailList.add(detailListBean);
        }
        //detailList 作用为 TODO待重练 的错题记录
        pracHistoryDetailsInfo.setDetailList(detailList);
        //tmpDetailList 为 详情界面 做题记录
        tmpPracHistoryDetailsInfo.setDetailList(tmpDetailList);

        // True only when no question failed, e.g. five questions all scoring 60 or more.
        boolean isCorrectRight = false;
        if (wrongTitleNum == 0)
            isCorrectRight = true;

        wrongTopicCommitBean.setQuestionList(questionListBeans);
        // Both onError and onNext dismiss this dialog.
        this.showProgressDialog(R.string.committing);
        // Final copies let the anonymous observer read these values.
        final int finalWrongTitleNum = wrongTitleNum;
        final boolean finalIsCorrectRight = isCorrectRight;
        //向服务器提交该道错题
        NetManager.getInstance().commitWrongTopicData(wrongTopicCommitBean)
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ResponseFail ex) {
                        // On failure nothing is stored locally and the activity stays open, so the
                        // user can submit again.
                        WTBaseSubjectActivity.this.dismissProgressDialog();
                        ToastUtils.show(R.string.post_score_fail);
                    }

                    // All success handling happens in onNext; nothing is done on completion.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Object o) {
                        WTBaseSubjectActivity.this.dismissProgressDialog();
                        //提交成功后，全对则删除SharedPreferences里该练习的错题，否则保存剩余错题
                        if(finalIsCorrectRight){
                            // The key prefix depends on mType; for any other type the preferences
                            // are left untouched, but the event is still posted and the activity
                            // still closes.
                            if ("sentencer".equals(WTBaseSubjectActivity.this.mType)) {
                                PreferencesModel.getInstance().clearData("wt_sentence" + WTBaseSubjectActivity.this.resultId);
                            } else if ("wordr".equals(WTBaseSubjectActivity.this.mType)) {
                                PreferencesModel.getInstance().clearData("wt_word" + WTBaseSubjectActivity.this.resultId);
                            }
                        }else {
                            if ("sentencer".equals(WTBaseSubjectActivity.this.mType)) {
                                // Replaces the stored entry with JSON of the failed items only.
                                PreferencesModel.getInstance().setWTData("wt_sentence" + WTBaseSubjectActivity.this.resultId, pracHistoryDetailsInfo.toJsonString());
                            } else if ("wordr".equals(WTBaseSubjectActivity.this.mType)) {
                                PreferencesModel.getInstance().setWTData("wt_word" + WTBaseSubjectActivity.this.resultId, pracHistoryDetailsInfo.toJsonString());
                            }
                        }
                        // The event carries the all-correct flag, the wrong count, a state tag,
                        // the details of every item, the type and the ids of the failed questions.
                        EventBus.getDefault().post(new WrongTopicEventBean(finalIsCorrectRight, finalWrongTitleNum, "wrong_topic_list_state", tmpPracHistoryDetailsInfo, WTBaseSubjectActivity.this.mType,questions));

                        //提交错题完成后，关掉錯題界面
                        WTBaseSubjectActivity.this.finish();
                    }
                });

    }
}
