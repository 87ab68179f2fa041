/*
 * Screen that plots exam scores over time as a line chart and lists past exam records below it.
 * initPresenter creates the presenter. onInitView builds the nested list adapter and a
 * RecyclerDataHelper that shares mData with it and starts an automatic refresh through the
 * presenter. onInitData asks the presenter for chart data, which comes back through
 * updateChartView. getChartData turns it into month-day x labels and an index-to-score map, and
 * dataConversion builds y-axis ticks in steps of 10 up to just above the highest score. Empty or
 * failed loads are handled by chartEmptyView, historyEmptyView and loadFailed.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.bean.ExamCountHistoryBean;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.LineCharView;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ExamResultCountActivity extends TitleActivity implements ExamResultContract.View {

    @Bind(R.id.exam_result_list)
    PullRecyclerView mExamResultView;
    @Bind(R.id.chart_view)
    LineCharView mChartView;
    @Bind(R.id.exam_history)
    LinearLayout mExamHistoryLayout;
    @Bind(R.id.exam_no_recorder)
    TextView mNoExamData;
    private ExamResultPresenter mExamResultPresenter;
    private ExamResultAdapter mAdapter;
    /**
     * The same list instance is given to both the adapter and RecyclerDataHelper, so rows added by
     * the helper are the rows the adapter draws.
     */
    private List<ExamCountHistoryBean> mData = new ArrayList<>();
    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    /**
     * Maps each point's index in the chart data to its score, matching the position of its label
     * in xValue.
     */
    private Map<Integer, Float> value = new HashMap<>();

    private RecyclerDataHelper<ExamCountHistoryBean> helper;

    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.exam_result_count));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_exam_result_count;
    }

    @Override
    public BasePresenter initPresenter() {
        // Created once, so every call returns the same presenter that onInitView and onInitData
        // then use; these two methods need it to be non-null.
        if (mExamResultPresenter == null) {
            mExamResultPresenter = new ExamResultPresenter();
        }
        return mExamResultPresenter;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mAdapter = new ExamResultAdapter(this, R.layout.exam_result_list_adapter,mData);
        mExamResultView.setLayoutManager(new XLinearLayoutManager(this));
        mExamResultView.setAdapter(mAdapter);
        helper = new RecyclerDataHelper<>(mExamResultPresenter,mExamResultView,mAdapter,mData);
        // Starts the first list load through the presenter, without waiting for a pull gesture.
        helper.autoFresh();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        mExamResultPresenter.getChartViewData();
    }

    public void getChartData(List<ExamCountChartBean> examCountChartBean) {
        xValue.clear();
        value.clear();
        int i;
        // The first score seeds the running maximum; an empty list throws here.
        float tmp=(float)examCountChartBean.get(0).getTotalScore();
        for (i = 0; i < examCountChartBean.size(); i++) {
            ExamCountChartBean chartBean = examCountChartBean.get(i);
            if (!TextUtils.isEmpty(chartBean.getBeginTime())) {
                // Takes the date before the first space, then getFormatStr drops the first dash
                // field, so year-month-day becomes month-day.
                xValue.add(getFormatStr(chartBean.getBeginTime().split(" ")[0]));
            }else {
                // A placeholder label keeps xValue the same length as the points in value, so
                // labels stay aligned with points.
                xValue.add("null");
            }

            value.put(i, (float)chartBean.getTotalScore());
            if(tmp<chartBean.getTotalScore()){
                tmp = (float)chartBean.getTotalScore();
            }
        }
        dataConversion(tmp);
    }
    /**
     * Builds y ticks from 0 in steps of 10, one step above the maximum. For example, 85.5 gives
     * (int)85.5/10 = 8, plus 1 is 9, so the ticks are 0 to 90. Exactly 100 skips the extra step,
     * so the ticks are 0 to 100.
     */
    private void dataConversion(float num){
        int intergerPart = 0;
        if(num ==100.00)
            intergerPart = (int) num /10;
        else
            intergerPart =(int) num/10 +1;
        for(int i= 0;i<intergerPart+1;i++){
            yValue.add(i*10);
        }
    }
    private String getFormatStr(String date){
        // Expects at least two dashes; a shorter date throws ArrayIndexOutOfBoundsException.
        String [] dates = date.split("-");
        return dates[1]+"-"+dates[2];
    }

    @Override
    public void updateChartView(List<ExamCountChartBean> examCountChartBean) {
        // Fills xValue, value and yValue before the chart reads them in setValue.
        getChartData(examCountChartBean);
        mChartView.setValue(value, xValue, yValue);
    }

    @Override
    public void updateHistoryView(ExamCountHistoryRecBean examCountHistoryRecBean) {
    }

    @Override
    public void chartEmptyView() {
        Timber.d("chart empty view");
        mNoExamData.setVisibility(View.VISIBLE);
    }

    @Override
    public void historyEmptyView() {
        Timber.d("history recorder empty view");
        mExamHistoryLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadFailed(String errMsg) {
        ToastUtils.show(errMsg);
    }

    @Override
    public int getRecyclerAction() {
        // Returns 0 while the list view is not yet bound.
        return mExamResultView!=null?mExamResultView.getmCurrentAction():0;
    }

    /**
     * Shadows the top-level ExamResultAdapter in this package; the base adapter calls convert once
     * per ExamCountHistoryBean to fill a row.
     */
    public class ExamResultAdapter extends BaseRecyclerAdapter<ExamCountHistoryBean> {

        public ExamResultAdapter(Context context, int layoutResId, List<ExamCountHistoryBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ExamCountHistoryBean item) {
            // Every field is read from the wrapped ResultBean, so a record without one throws
            // here.
            Timber.d("convert :"+item.getResultBean().getTaskId());
            holder.setText(R.id.exam_name, item.getResultBean().getTaskName());

            // With no begin time, the row shows only the label, where the other adapter would
            // throw.
            if(!TextUtils.isEmpty(item.getResultBean().getBeginTime())){
                holder.setText(R.id.exam_time, "考试时间:  " + item.getResultBean().getBeginTime().split(" ")[0]);
            }else
                holder.setText(R.id.exam_time, "考试时间:  ");

            holder.setText(R.id.score, item.getResultBean().getTotalScore() + "分");
            int colorId = ScoreParseUtils.getColorForScore(item.getResultBean().getTotalScore());
            int resId = ScoreParseUtils.getDrawableBtnForScore(item.getResultBean().getTotalScore());
            TextView score = (TextView) holder.getView(R.id.score);
            score.setTextColor(mContext.getResources().getColor(colorId));
            Button detailBtn = (Button) holder.getView(R.id.detail);
            detailBtn.setBackgroundResource(resId);
            // The listener captures this item, so a click opens the detail screen for the record
            // that was bound.
            detailBtn.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View view) {
                                                             Intent intent = new Intent(mContext, ExamResultDetailActivity.class);
                                                             intent.putExtra("taskId", item.getResultBean().getTaskId());
                                                             mContext.startActivity(intent);
                                                         }
                                                     }
            );
        }
    }
}
