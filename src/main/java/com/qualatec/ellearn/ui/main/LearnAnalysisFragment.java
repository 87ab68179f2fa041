/*
 * Shows the learning-analysis screen: the average scores for practice, mock exams and homework,
 * and a circular progress with this week's average and its change from last week. Data is
 * requested through the presenter in onInitData and in refreshData. The presenter answers through
 * updateView, emptyView or loadFailed. Three click handlers open the strength, score-statistics
 * and wrong-topic screens.
 */
package com.qualatec.ellearn.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.TitleFragment;
import com.qualatec.ellearn.net.entity.AverageScoreBean;
import com.qualatec.ellearn.ui.learnanalysis.ExamResultCountActivity;
import com.qualatec.ellearn.ui.learnanalysis.PowerfulActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.WrongTopicActivity;
import com.qualatec.ellearn.view.progress.CircleProgress;

import java.math.BigDecimal;

public class LearnAnalysisFragment extends TitleFragment implements LearnAnalysisContract.View {
    @Bind(R.id.sync_exercise_count)
    TextView mScoreSyncExercise;
    @Bind(R.id.mockexam_count)
    TextView mScoreMockexam;
    @Bind(R.id.homework_count)
    TextView mScoreHomework;
    @Bind(R.id.circle_progress)
    CircleProgress mCircleProgress;

    private LearnAnalysisPresenter mLAPresenter;

    @Override
    public BasePresenter initPresenter() {
        // The presenter is kept in a field as well as returned, because onInitData and refreshData
        // call it directly, so initPresenter must run before either of them.
        mLAPresenter = new LearnAnalysisPresenter();
        return mLAPresenter;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The layout is inflated with a null parent, so root layout params from a container are
        // not applied.
        View view = inflater.inflate(R.layout.learn_analysisi_fragment, null);
        return view;
    }

    @Override
    public void onInitTitle() {
        // This screen hides the toolbar that TitleFragment provides.
        setToolbarGone(true);
    }

    @Override
    public void onInitView() {
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        mLAPresenter.getAnalysisData();
    }

    @OnClick(R.id.my_powerful)
    public void toMyPowerful(View view) {
        Intent intent = new Intent(getActivity(), PowerfulActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.test_score_statistical)
    public void toTestScoreStatistical(View view) {
        Intent intent = new Intent(getActivity(), ExamResultCountActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.wrong_topic)
    public void toWrongTopicList(View view) {
        Intent intent = new Intent(getActivity(), WrongTopicActivity.class);
        startActivity(intent);
    }

    @Override
    public void updateView(AverageScoreBean averageScoreBean) {
        mScoreSyncExercise.setText(String.valueOf(averageScoreBean.getTrainAvgResult()));
        mScoreMockexam.setText(String.valueOf(averageScoreBean.getPaperAvgResult()));
        mScoreHomework.setText(String.valueOf(averageScoreBean.getHomeworkAvgResult()));
        int localweekAverageScore = averageScoreBean.getAvgResult();
        int lastweekAvgScore = averageScoreBean.getLastAvgResult();
        mCircleProgress.setValue(localweekAverageScore);
        // The order of the cases matters. A zero this week is checked first, and a zero last week
        // is checked next, so the division in the later branches never divides by zero.
        if(localweekAverageScore == 0){
            mCircleProgress.setUnit("本周还没做过练习");
        }else if(lastweekAvgScore == 0){
            mCircleProgress.setUnit("Keep practicing !");
        }else if(localweekAverageScore >= lastweekAvgScore){
            // The rise is computed relative to last week. For example, 80 this week against 64
            // last week gives (80 - 64) / 64 = 0.25, which is shown as 25% with the power_up
            // image.
            float result = (float) (localweekAverageScore - lastweekAvgScore) / lastweekAvgScore;
            BigDecimal bg = new BigDecimal(result);
            // BigDecimal rounds half up to two decimals before the value is scaled to a whole
            // percent and truncated by the int cast.
            float f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            mCircleProgress.setUnit("较上周提升了" + (int) (f1 * 100) + "%");
            mCircleProgress.setImageRes(R.drawable.power_up);
            // invalidate forces a redraw after the image and unit text change.
            mCircleProgress.invalidate();
        }else{
            // The drop uses the same formula reversed. For example, 60 this week against 80 last
            // week gives (80 - 60) / 80 = 0.25, which is shown as 25% with the power_down image.
            float result = (float) (lastweekAvgScore - localweekAverageScore) / lastweekAvgScore;
            BigDecimal bg = new BigDecimal(result);
            float f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            mCircleProgress.setUnit("较上周下降了" + (int) (f1 * 100) + "%");
            mCircleProgress.setImageRes(R.drawable.power_down);
            mCircleProgress.invalidate();
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void loadFailed(String msg) {
        // The failure message from the presenter is shown as a toast.
        ToastUtils.show(msg);
    }

    public void refreshData() {
        // Re-requests the same analysis data, and the result arrives through updateView again.
        mLAPresenter.getAnalysisData();
    }
}
