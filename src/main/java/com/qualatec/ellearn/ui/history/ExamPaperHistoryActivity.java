/*
 * Shows a timeline list of exam attempts, either the whole practice history or the records of one
 * paper, as chosen by the intent extras. The activity reads paperId and isHistory from the intent
 * and hands them to the presenter. It then builds the adapter and a RecyclerDataHelper that drives
 * refresh and paging through the presenter's load callbacks. The presenter reports back through
 * loadDataFail, loadEmptyView and getRecyclerAction. Tapping a row opens either the summary
 * screen, to carry on an unfinished paper, or the details screen.
 */
package com.qualatec.ellearn.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.bean.ExamPaperHistoryBean;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.mockExam.ExamDetailsActivity;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryActivity;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.TimeLineDecoration;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.ellearn.view.textview.ScoreImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 测验历史
 */

public class ExamPaperHistoryActivity extends TitleActivity implements ExamPaperHistoryContract.View  {

    /**
     * Filled in by the generated view binder and set back to null when it unbinds.
     */
    @Bind(R.id.recycle_exam_paper_prac_record)
    PullRecyclerView mPullRecyclerView;    //测验历史recycleView
    CardView mCardView;                                             //其中的一项
    LinearLayout mLayoutDate;

    private ExamPaperHistoryPresenter mExamPaperHistoryPresenter;
    private ExamPaperHistoryAdapter mAdapter;
    private List<ExamPaperHistoryBean> mData = new ArrayList<>();   //测验历史的bean类
    private RecyclerDataHelper mHelper;
    private TimeLineDecoration decoration;
    private boolean isHistory = true;                      //是否是练习历史列表（否则为单份试卷的记录）
    private String mPaperId = "";

    @Override
    protected void onInitTitle() {
        // Both title strings follow isHistory; onNewIntent repeats this choice because a reused
        // instance gets new extras after its title was already set.
        if(isHistory)  setTitleText(getResources().getString(R.string.prac_history));      //设置标题内容
        else  setTitleText(getResources().getString(R.string.past_performance));
        setLeftBtn(R.drawable.return_left_b);
    }


    @Override
    public void onInitData(Bundle savedInstanceState) {
        // A missing paperId extra gives null, and a missing isHistory extra falls back to true,
        // the full history list.
        mPaperId = getIntent().getStringExtra("paperId");
        isHistory = getIntent().getBooleanExtra("isHistory",true);
        mExamPaperHistoryPresenter.initPresenter(mPaperId,isHistory);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras instead of those the
        // activity was first started with.
        setIntent(intent);
        mPaperId = getIntent().getStringExtra("paperId");
        isHistory = getIntent().getBooleanExtra("isHistory",true);
        if(isHistory)  setTitleText(getResources().getString(R.string.prac_history));      //设置标题内容
        else  setTitleText(getResources().getString(R.string.past_performance));
        mExamPaperHistoryPresenter.initPresenter(mPaperId,isHistory);
        // Refresh reloads page one with the new paper and mode; this relies on onInitView having
        // created mHelper already.
        mHelper.autoFresh();
    }

    @Override
    public int getContentView() {    //设置主布局的xml文件
        return R.layout.activity_exam_paper_history_record;
    }

    @Override
    public ExamPaperHistoryPresenter initPresenter() {    //返回当前的presenter对象
        // Created only once, so repeated calls share the presenter that onInitData and the data
        // helper use.
        if(mExamPaperHistoryPresenter == null){
            mExamPaperHistoryPresenter = new ExamPaperHistoryPresenter(this);
        }
        return mExamPaperHistoryPresenter;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mAdapter = new ExamPaperHistoryAdapter(this,R.layout.item_exampaper_history,mData);
        mPullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        mPullRecyclerView.setAdapter(mAdapter);
        mPullRecyclerView.enablePullRefresh(true);

        // The helper shares mData with the adapter and calls the presenter as its load listener;
        // autoFresh starts the first load.
        mHelper = new RecyclerDataHelper<>(mExamPaperHistoryPresenter,mPullRecyclerView,mAdapter,mData);//设置上拉加载，下拉刷新
        mHelper.autoFresh();
    }


    /**
     * 当前失败时调用该方法，显示失败图
     */
    @Override
    public void loadDataFail() {
        mPullRecyclerView.stopRefresh();
        showError();
    }

    /**
     * 展示空布局
     */
    @Override
    public void loadEmptyView() {
        mPullRecyclerView.stopRefresh();
        int icon = R.drawable.history_empty;
        String text = getResources().getString(R.string.history_exam_empty_tip);
        showEmpty(icon, text, false, null);
    }

    @Override
    public int getRecyclerAction() {       //用于分页加载
        // Returns 0 before the list is bound; per the contract, 1 means a refresh, which makes the
        // presenter restart at page one.
        return mPullRecyclerView!=null ? mPullRecyclerView.getmCurrentAction(): 0;
    }


    private class ExamPaperHistoryAdapter extends BaseRecyclerAdapter<ExamPaperHistoryBean> {

        public ExamPaperHistoryAdapter(Context context, int layoutResId, List<ExamPaperHistoryBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ExamPaperHistoryBean item) {    //将试题的参数赋给对应的控件
            // A negative parsed score selects the grade text below, and for status "Y" it makes
            // the row ignore taps.
            final float score = ScoreParseUtils.getScore(item.getInfo().getScore().floatValue());
            final String details = getResources().getString(R.string.details);
            holder.setImageResource(R.id.item_bac,ScoreParseUtils.getDrawableForRecoredeScore(item.getInfo().getScore().floatValue()));
            ScoreImage scoreImage = (ScoreImage) holder.getView(R.id.id_score_image);
            // Set here for every row, then overwritten below with the last-practice label when
            // status is "N".
            holder.setText(R.id.end_time,"完成时间: " + DateUtils.formatDateWithHHMM(item.getCompeteTimeStamp()));
            // Status "N" shows the continue text; otherwise a negative score shows the grade text
            // with no detail label, and any other score shows the score itself.
            if(Check.isNotEmpty(item.getInfo().getStatus()) && item.getInfo().getStatus().equals("N") ){   //是否未完成
                scoreImage.setValue(false, details, getResources().getString(R.string.score_do_homework_continue));
                holder.setText(R.id.end_time,"最后练习时间: " + DateUtils.formatDateWithHHMM(item.getCompeteTimeStamp()));
            }
            else if(score < 0)  scoreImage.setValue(false,"",getResources().getString(R.string.grade));
            else  scoreImage.setValueExamPaper(item.getInfo().getScore(),details,"");

            holder.setText(R.id.exam_paper_hitory_title,item.getInfo().getPaperName());

            holder.setText(R.id.time_month,item.getMonth() + "月");
            holder.setText(R.id.time_day,item.getDay());


            holder.setOnClickListener(R.id.right_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing when status is "Y" and the parsed score is negative; status
                    // "N" opens the summary screen with the paper id, and every other case opens
                    // the details screen with the whole info object.
                    if(!(score < 0 && Check.isNotEmpty(item.getInfo().getStatus()) && item.getInfo().getStatus().equals("Y"))){
                        if(Check.isNotEmpty(item.getInfo().getStatus()) && item.getInfo().getStatus().equals("N")){  //卷子是否处于未完编状态
                            Intent intent = new Intent(ExamPaperHistoryActivity.this, ExamSummaryActivity.class);
                            intent.putExtra("paperId",item.getInfo().getPaperId());
                            startActivity(intent);
                        }
                        else{
                            Intent intent = new Intent(ExamPaperHistoryActivity.this, ExamDetailsActivity.class);
                            intent.putExtra("PaperInfoList", item.getInfo());
                            startActivity(intent);
                        }
                    }
                }
            });

        }

    }
}
