/*
 * Detail screen for one exam, loaded by the taskId extra from the intent. It has no presenter.
 * onInitData calls NetManager directly, and one response fills everything. setTotalScore writes
 * the score header and title. The section list replaces mCommentLists. getPolygonData turns each
 * section into a chart point. A new ExamResultDetailAdapter then shows the same sections as rows.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.PolygonView;
import com.qualatec.ellearn.view.listview.MyListView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ExamResultDetailActivity extends TitleActivity {

    @Bind(R.id.polygon_view)
    PolygonView mPolygonView;
    @Bind(R.id.details_title)
    TextView mTitle;
    @Bind(R.id.get_score)
    TextView mGetScore;
    @Bind(R.id.content_listview)
    MyListView mQuestionTypeList;

    private ExamResultDetailAdapter mAdapter;
    /**
     * Chart points rebuilt from mCommentLists on each response.
     */
    private List<PolygonBean> mDatas = new ArrayList<>();
    /**
     * This starting empty list is replaced in onNext by the list from the response.
     */
    private List<ExamCountDetailsInfo.BQuestionBean> mCommentLists = new ArrayList<>();
    private String mTaskId;

    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.exam_result_detail));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_exam_result_detail;
    }

    @Override
    public BasePresenter initPresenter() {
        // Returns null, so this screen has no presenter and loads its data itself in onInitData.
        return null;
    }

    public void setTotalScore(ExamCountDetailsInfo examCountDetailsInfo) {
        String value = "";
        //总分为负数时显示0.0
        if(examCountDetailsInfo.getTotalScore()<0){
            value = "0.0";
        }else{
            // One decimal in the default locale; for example, 92.46 becomes "92.5".
            value = String.format("%.1f",examCountDetailsInfo.getTotalScore());
        }
        // The score is red and "/paper score" is black; with a paper score of 100, this reads
        // "92.5/100.0".
        String allPercent = "<font color='#ff0000'>"+ value + "</font>"+"<font color='#000000'>"+ "/"+ (float)examCountDetailsInfo.getPaperScore()+"</font>";
        mGetScore.setTypeface(ScoreParseUtils.getFontTypeFace(this));
        mGetScore.setText(Html.fromHtml(allPercent));

        mTitle.setText(examCountDetailsInfo.getTaskName());
    }

    @Override
    public void onInitView() {
        super.onInitView();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        mCommentLists.clear();
        // Set under this key by the history lists' detail buttons.
        mTaskId = getIntent().getStringExtra("taskId");
        // Failures are logged and shown as a toast; on error the screen stays without data.
        NetManager.getInstance().getExamCountDetail(mTaskId).subscribe(new BaseObserver<ExamCountDetailsInfo>() {
            @Override
            protected void onError(ResponseFail ex) {
                Timber.d(ex.getMessage());
                ToastUtils.show(ex.getMsg());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ExamCountDetailsInfo examCountDetailsInfo) {
                setTotalScore(examCountDetailsInfo);
                // Must be assigned before getPolygonData, which reads this field; a null list
                // throws in that loop.
                mCommentLists = examCountDetailsInfo.getBQuestion();
                getPolygonData();
                // A new adapter is built for each response around the list that was just received.
                mAdapter = new ExamResultDetailAdapter(ExamResultDetailActivity.this, mCommentLists);
                mQuestionTypeList.setAdapter(mAdapter);
            }
        });
    }

    /**
     * Clears the previous points and adds one per section, using the section name as the key
     * point, scored as the percent and otherScored as the average; the chart then redraws from
     * mDatas.
     */
    private void getPolygonData(){
        mDatas.clear();
        for (ExamCountDetailsInfo.BQuestionBean bigQuestionListBean :
                mCommentLists) {
            PolygonBean testBean = new PolygonBean();
            testBean.setKeyPoint(bigQuestionListBean.getBQuestionName());
            float percent = bigQuestionListBean.getScored();
            testBean.setPercent(percent);
            float averagePercent = bigQuestionListBean.getOtherScored();
            testBean.setAvaragePercent(averagePercent);
            mDatas.add(testBean);
        }
        mPolygonView.setDefaultData(mDatas, true);
    }
}
