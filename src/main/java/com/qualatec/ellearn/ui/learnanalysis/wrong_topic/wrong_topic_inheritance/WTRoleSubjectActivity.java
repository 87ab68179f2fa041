/*
 * Scores a redo of wrong role-play questions and reports the outcome. submitRoleData groups the
 * inherited mData entries by section index from 0 up to sumSection-1, averages each section's
 * scores and marks the section passed at 60 or above. It then commits a pass or fail result per
 * question id. Only after the server accepts the commit does it update the per-result cache, post
 * a WrongTopicRoleBean to WTRoleDetailActivity and finish.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.os.Bundle;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.bean.RoleBean;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.RoleDetailInfo;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicCommitBean;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicRoleBean;
import com.qualatec.ellearn.ui.subject.RoleSubmitPreviewActivity;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WTRoleSubjectActivity extends RoleSubmitPreviewActivity {
    private String mResultId;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // The result id completes the cache key "wt_role"+mResultId, the same key
        // WTRoleDetailActivity reads.
        mResultId = getIntent().getStringExtra("resultId");
    }

    @Override
    public void submitRoleData() {
        int wrongTitleNum = 0;
        WrongTopicCommitBean wrongTopicCommitBean = new WrongTopicCommitBean();
        List<WrongTopicCommitBean.QuestionListBean> questionListBeans = new ArrayList();
        // The dialog is dismissed only in onNext or onError. onCompleted does nothing.
        showProgressDialog(R.string.committing);
        List<String> questions = new ArrayList<>();
        // roleDetailInfo collects only the failing sections, for the cache. tmpRoleDetailInfo
        // collects every section, for the event.
        RoleDetailInfo roleDetailInfo = new RoleDetailInfo();

        RoleDetailInfo tmpRoleDetailInfo = new RoleDetailInfo();
        List<RoleDetailInfo.DetailListBean> detailList = new ArrayList<>();
        List<RoleDetailInfo.DetailListBean> tmpDetailList = new ArrayList<>();
        // Each section scans the whole of mData, so the work grows as sections times entries.
        for (int i = 0; i < sumSection; i++) {
            RoleDetailInfo.DetailListBean detailListBean = new RoleDetailInfo.DetailListBean();
            List<RoleDetailInfo.DetailListBean.DialogListBean> dialogList = new ArrayList<>();
            WrongTopicCommitBean.QuestionListBean questionListBean = new WrongTopicCommitBean.QuestionListBean();
            // Overwritten by every entry in the section, so the section reports the last entry's
            // id, or "" if it has no entries.
            String wrongTopicId = "";
            List<RoleBean> mTmpData = new ArrayList<>();
            for (int j = 0; j < mData.size(); j++) {
                RoleBean bean = new RoleBean();
                // Entries without score info still add their content to the dialog list but are
                // left out of the average.
                if (i == mData.get(j).getSection()) {
                    if (mData.get(j).getScoreInfo() != null) {
                        bean.setTitleId(mData.get(j).getTitleId());
                        bean.setScoreInfo(mData.get(j).getScoreInfo());
                        mTmpData.add(bean);
                    }
                    wrongTopicId = mData.get(j).getWrongQuestionId();
                    RoleDetailInfo.DetailListBean.DialogListBean dialogListBean = new RoleDetailInfo.DetailListBean.DialogListBean();
                    if (mData.get(j).getScoreInfo() != null) {
                        dialogListBean.setAnalysisResult(mData.get(j).getScoreInfo().toJsonString());
                        dialogListBean.setVoiceRecordPath(mData.get(j).getScoreInfo().getFilePath());
                        dialogListBean.setScore((float) mData.get(j).getScoreInfo().getScore());
                        // Fluency, integrity and pronunciation are taken from the first element of
                        // getLines() only.
                        dialogListBean.setFluency((float) ((ScoreInfo.LinesBean) mData.get(j).getScoreInfo().getLines().get(0)).getFluency());
                        dialogListBean.setIntegrity((float) ((ScoreInfo.LinesBean) mData.get(j).getScoreInfo().getLines().get(0)).getIntegrity());
                        dialogListBean.setPronunciation((float) ((ScoreInfo.LinesBean) mData.get(j).getScoreInfo().getLines().get(0)).getPronunciation());
                    }
                    // A dialog row is written only when info is present, so a scored entry with no
                    // info counts toward the average but is missing from the detail.
                    if (mData.get(j).getInfo() != null) {
                        dialogListBean.setContent(mData.get(j).getInfo().getContent());
                        dialogListBean.setTitleId(mData.get(j).getTitleId());
                        dialogList.add(dialogListBean);
                    }
                }
            }
            // A section passes with an average score of at least 60
            int averageScore = ScoreParseUtils.getRoleScore(mTmpData);
            // Example: an average of 59 leaves result "0" and adds one to wrongTitleNum, while an
            // average of 60 gives "1".
            String result = "0";
            if (averageScore >= 60) {
                result = "1";
            } else {
                wrongTitleNum = wrongTitleNum + 1;
            }
            questionListBean.setResult(result);
            questionListBean.setQuestionId(wrongTopicId);
            questionListBeans.add(questionListBean);
            detailListBean.setDialogList(dialogList);
            tmpDetailList.add(detailListBean);
            // Failing sections also go to the cached detail and to the question ids, both in
            // section order.
            if ("0".equals(result)) {
                detailList.add(detailListBean);
                questions.add(wrongTopicId);
            }
        }

        wrongTopicCommitBean.setQuestionList(questionListBeans);
        roleDetailInfo.setDetailList(detailList);
        tmpRoleDetailInfo.setDetailList(tmpDetailList);

        final boolean isCorrectRight;
        // The submission counts as fully correct only when no section failed.
        if (wrongTitleNum == 0) {
            isCorrectRight = true;
        } else {
            isCorrectRight = false;
        }
        // An effectively final copy so the anonymous observer can capture the count.
        final int finalWrongTitleNum = wrongTitleNum;
        // The cache and the event are touched only after a successful commit. On error a toast is
        // shown and the activity stays open for another try.
        NetManager.getInstance().commitWrongTopicData(wrongTopicCommitBean).subscribe(new BaseObserver() {
            @Override
            protected void onError(ResponseFail ex) {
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
                    // When every section passed, the cache is cleared so the detail screen loads
                    // from the network next time. Otherwise only the failing sections are stored.
                    PreferencesModel.getInstance().clearData("wt_role"+mResultId);
                } else {
                    PreferencesModel.getInstance().setWTData("wt_role"+mResultId, roleDetailInfo.toJsonString());
                }
                // The event carries every section for display, the failure count for the banner
                // and only the failing ids for the next redo.
                EventBus.getDefault().post(new WrongTopicRoleBean(isCorrectRight, finalWrongTitleNum, "wrong_topic_list_state", tmpRoleDetailInfo, questions));
                finish();
            }
        });
    }
}
