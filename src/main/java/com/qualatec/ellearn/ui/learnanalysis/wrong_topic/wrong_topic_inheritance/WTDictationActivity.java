/*
 * Applies the same wrong-question retry flow to dictation: on submit each stored answer is graded
 * by comparing the typed content with the expected word through ScoreParseUtils.isSameContent.
 * onInitData must run first so mResultId is set before it forms the "wt_intelligent" preference
 * key. submitDictation builds the commit payload, a list of failed items for the next retry and a
 * list of all items for the details screen in one pass over the DAO rows. After the server
 * answers, the saved entry is cleared when all are correct or replaced with the failed items, a
 * WrongTopicIntelligentBean is posted and the activity finishes.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.os.Bundle;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.bean.DictationBean;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.DicPracHisDetailsInfo;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicCommitBean;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicIntelligentBean;
import com.qualatec.ellearn.ui.subject.Dictation.DictationActivity;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述: 继承Dictation的错题
 */

public class WTDictationActivity extends DictationActivity {
    /**
     * Suffix of the "wt_intelligent" key; unlike the subject variant, one prefix is used whatever
     * the exercise type.
     */
    private String mResultId;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // A missing extra gives null, which concatenates into the key as "null".
        mResultId = getIntent().getStringExtra("resultId");
    }

    @Override
    public void submitDictation() {
        int wrongTitleNum = 0;
        WrongTopicCommitBean wrongTopicCommitBean = new WrongTopicCommitBean();
        List<WrongTopicCommitBean.QuestionListBean> questionListBeans = new ArrayList<>();
        List<DictationBean> subject = new ArrayList<>();
        try {
            // On SQLException the list stays empty, so nothing is graded and the submission counts
            // as all correct.
            subject = mSubjectDao.getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (subject == null) {
            // Exits before the progress dialog, so no request is sent.
            return;
        }
        //错题的题目id
        final List<String> questions = new ArrayList<>();
        //该类是TODO待重练 重练的获取习题的列表，TODO持久化一般用这个呦
        final DicPracHisDetailsInfo detailsInfo = new DicPracHisDetailsInfo();
        //该类是错题本详情界面的获取题目类的列表，详情界面 取题 用这个呦
        final DicPracHisDetailsInfo tmpDetailsInfo = new DicPracHisDetailsInfo();
        List<DicPracHisDetailsInfo.DetailListBean> detailList = new ArrayList<>();
        List<DicPracHisDetailsInfo.DetailListBean> tmpDetailList = new ArrayList<>();

        for (DictationBean subjectBean : subject) {
            //TODO wrongTopicCommitBean为了提交错题给后台
            //该循环是为了索引错题的正确与否，如果提交在需重练的列表中无这道错题，在错题重练列表中无记录则是通过
            WrongTopicCommitBean.QuestionListBean questionListBean = new WrongTopicCommitBean.QuestionListBean();
            questionListBean.setQuestionId(subjectBean.getInfo().getWrongQuestionId());
            // Defaults to failed; only a match between the typed content and the expected word
            // sets "1", so an empty or differing answer counts as wrong.
            String result = "0";
            if (ScoreParseUtils.isSameContent(subjectBean.getContent(), subjectBean.getInfo().getWord())) {
                result = "1";
            } else {
                wrongTitleNum++;
            }
            questionListBean.setResult(result);
            questionListBeans.add(questionListBean);

            //TODO detailsInfo为了生成的 习题化数据 TODO待重练 详情界面记录
            DicPracHisDetailsInfo.DetailListBean detailListBean = new DicPracHisDetailsInfo.DetailListBean();
            // Records the typed spelling beside the expected answer and the sound, for both the
            // retry and details lists.
            detailListBean.setSpellResult(subjectBean.getContent());
            detailListBean.setVoicePath(subjectBean.getInfo().getSound());
            detailListBean.setAnswer(subjectBean.getInfo().getWord());
            //如果该题匹配失败则记到TODO待重练
            if ("0".equals(result)) {
                // Only mismatched items go into the retry list and their ids into questions.
                detailList.add(detailListBean);
                questions.add(subjectBean.getInfo().getWrongQuestionId());
            }
            //tmpDetailList 为 详情界面 所有做题记录
            tmpDetailList.add(detailListBean);
        }
        //detailList 作用为 TODO待重练 的错题记录，tmpDetailList 作用为 详情界面 做题记录
        detailsInfo.setDetailList(detailList);
        tmpDetailsInfo.setDetailList(tmpDetailList);

        // True only when every answer matched.
        boolean isCorrectRight = false;
        if (wrongTitleNum == 0)
            isCorrectRight = true;

        wrongTopicCommitBean.setQuestionList(questionListBeans);
        // Both onError and onNext dismiss this dialog.
        this.showProgressDialog(R.string.committing);
        final int finalWrongTitleNum = wrongTitleNum;
        final boolean finalIsCorrectRight = isCorrectRight;
        //向服务器提交该道错题
        NetManager.getInstance().commitWrongTopicData(wrongTopicCommitBean)
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ResponseFail ex) {
                        // No local state changes on failure; the activity stays open so the user
                        // can submit again.
                        WTDictationActivity.this.dismissProgressDialog();
                        ToastUtils.show(R.string.post_score_fail);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Object o) {
                        WTDictationActivity.this.dismissProgressDialog();
                        //提交成功后，全对则删除SharedPreferences里该练习的错题，否则保存剩余错题
                        if (finalIsCorrectRight) {
                            // All correct: the saved retry entry for this result is removed.
                            PreferencesModel.getInstance().clearData("wt_intelligent" + mResultId);
                        } else {
                            // Overwrites the entry with JSON of only the still-wrong items.
                            PreferencesModel.getInstance().setWTData("wt_intelligent" + mResultId, detailsInfo.toJsonString());
                        }
                        // The event carries the all-correct flag, the wrong count, a state tag,
                        // the details of every item and the failed ids; it has no type argument,
                        // unlike the subject variant.
                        EventBus.getDefault().post(new WrongTopicIntelligentBean(finalIsCorrectRight, finalWrongTitleNum,
                                "wrong_topic_list_state", tmpDetailsInfo,  questions));

                        //提交错题完成后，关掉錯題界面
                        WTDictationActivity.this.finish();
                    }
                });
    }
}
