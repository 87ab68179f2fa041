/*
 * Shows the result summary of one past exam. onInitData reads the paper passed in the intent and
 * requests that exam's summary through NetManager. A successful response fills the score header
 * and the section list. Tapping a row opens ExamResultActivity for that big question. The response
 * callback, the adapter and the click handler all share mCommentLists. The callback calls adapter,
 * which onInitView creates, so onInitView must have run before a response arrives.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ExamDetailsInfo;
import com.qualatec.ellearn.net.entity.ExamPaperHistoryListInfoEx;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.mockExam.result.ExamResultActivity;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;
import com.qualatec.ellearn.view.listview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * 历次考试 —— 考试详情页
 */
public class ExamDetailsActivity extends TitleActivity {

    @Bind(R.id.details_title)
    TextView mContentTitle;//标题
    @Bind(R.id.id_text_time1)
    TextView mTime1;//结束时间
    @Bind(R.id.get_score)
    TextView mGetScore;//分数
    @Bind(R.id.id_list)
    XListView mXListView;

    //试卷详情对象
    ExamPaperHistoryListInfoEx.PaperInfoList mPaperInfo;
    private int random = 0;//当前随机数

    private MaterialDialog mMaterialDialog;

    private String mExamId;//考试Id 传递到exam result 所有试题详情使用

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // getNetData reads this object's exam id without a null check, so the caller must put the
        // "PaperInfoList" extra in the intent.
        mPaperInfo = (ExamPaperHistoryListInfoEx.PaperInfoList) getIntent().getSerializableExtra("PaperInfoList");
        // The list is created before the request is sent, so the adapter and the callback fill and
        // read this one instance.
        mCommentLists = new ArrayList<>();
        getNetData();
    }

    /**
     * 设置圆形的数据
     */
    private void setCircleData(ExamDetailsInfo info) {

        //得分
        String score = "";
        // A negative score is shown as 0.0. Otherwise the score is rounded to one decimal, so
        // 87.25 becomes "87.3".
        if (info.getScore() < 0) {
            score = "0.0";
        } else {
            score = String.format("%.1f", info.getScore());
        }

        // The score is drawn in red and "/total" in black, e.g. "87.3/100".
        String scorePercent = "<font color='#ff0000'>" + score + "</font><font color='#000000'>/" + info.getTotalScore() + "</font>";
        mGetScore.setText(Html.fromHtml(scorePercent));



        //时间
        mTime1.setText(String.format(getString(R.string.end_time),
                DateUtils.getAllFormatTime(info.getCompleteTime())));
    }

    @Override
    public void onInitView() {

        // Renders one row per big-question section straight from mCommentLists. Any change to that
        // list is shown after notifyDataSetChanged.
        adapter = new QuickAdapter<ExamDetailsInfo.BigQuestionListBean>(BaseApplication.getContext(), R.layout.item_exam_details, mCommentLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, ExamDetailsInfo.BigQuestionListBean item) {
                //背景图
                GradientDrawable fa = (GradientDrawable) helper.getView(R.id.id_layout_unit).getBackground();
                fa.setColor(getResources().getColor(R.color.color_fa));

                GradientDrawable bc = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                // The row's marker colour is chosen from its position, not from its content.
                int color = getResources().getColor(ScoreParseUtils.getColorRandom(helper.getPosition()));

                bc.setColor(color);

                double score = item.getBigQuestionScore();
                // A negative section score is clamped to 0 before both the colour lookup and the
                // text use it.
                if (score < 0) {
                    score = 0;
                }
                //满分
                int totalSCore = (int) item.getBigQuestionToatlScore();
                //分数需要根据分数的多少进行设置
                int colorForScore = ScoreParseUtils.getColorForScore(score, totalSCore);

                //标题
                helper.setText(R.id.id_text_type, item.getBigQuestionName());
                //条目
                helper.setText(R.id.id_text_num, item.getSmallQuestionCount() + getResources().getString(R.string.count_type5));
                TextView itemScore = helper.getView(R.id.item_score);
                itemScore.setTypeface(ScoreParseUtils.getFontTypeFace(ExamDetailsActivity.this));

                String scorePercent = "<font color='#ff0000'>" + String.format("%.1f", score) + "</font><font color='#000000'>/" + (float) totalSCore + "</font>";
                itemScore.setText(CommonUtils.fromHtml(scorePercent));
            }
        };

        // Refresh, paging and auto-loading are turned off because the whole list comes in a single
        // response.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setAutoLoadEnable(false);

        mXListView.setAdapter(adapter);
        mXListView.setSelector(R.drawable.selector_list_item_bg);
        mXListView.setSelected(false);

        //条目点击Item
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Item点击
                Intent intent = new Intent(ExamDetailsActivity.this, ExamResultActivity.class);

                // The clicked position is one higher than the index in mCommentLists, so tapping
                // position 3 opens the section at index 2.
                intent.putExtra("BigQuestionType", mCommentLists.get(position - 1).getBigQuestionType());
                intent.putExtra("bigQuestionId", mCommentLists.get(position - 1).getBigQuestionId());
                // The whole section list and the chosen index are both passed, so the result
                // screen can work with every section and not only the tapped one.
                intent.putExtra("BigQuestionsInfo", (Serializable) mCommentLists);
                intent.putExtra("BigQuestionPosition", position - 1);
                intent.putExtra("intent_exam_result_file_id", mExamId);//intent 全部卷面使用使用

                startActivity(intent);
            }
        });
    }

    private QuickAdapter<ExamDetailsInfo.BigQuestionListBean> adapter;
    private List<ExamDetailsInfo.BigQuestionListBean> mCommentLists;

    @Override
    protected void onInitTitle() {
        setLeftBtn(R.drawable.return_left_b);
        setTitleText(getResources().getString(R.string.prac_details));
        // The paper name is shown only when the intent carried a paper.
        if (Check.isNotNull(mPaperInfo)) {
            mContentTitle.setText(mPaperInfo.getPaperName()); //获取名字
        }
        mGetScore.setTypeface(ScoreParseUtils.getFontTypeFace(this));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_exam_details;
    }

    @Override
    public BasePresenter initPresenter() {
        // There is no presenter; getNetData calls NetManager directly.
        return null;
    }

    //网络访问的头数据
    private void getNetData() {
        // doOnSubscribe opens the progress dialog when the subscription starts, so the dialog
        // exists before onNext or onError dismisses it.
        NetManager.getInstance().getHistorySummary(mPaperInfo.getExamId()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mMaterialDialog = DialogHelper.showProgressDialog(ExamDetailsActivity.this, "加载中....");
            }
        }).subscribe(new BaseObserver<ExamDetailsInfo>() {
            @Override
            protected void onError(ResponseFail ex) {
                mMaterialDialog.dismiss();
                // On failure the dialog closes and the empty state replaces the content.
                showEmpty();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ExamDetailsInfo examDetailsInfo) {
                mMaterialDialog.dismiss();
                showContent();

                // The list is cleared and then refilled, so a new response replaces the old rows
                // instead of appending to them.
                mCommentLists.clear();
                mCommentLists.addAll(examDetailsInfo.getBigQuestionList());
                adapter.notifyDataSetChanged();

                setCircleData(examDetailsInfo);
                //examId
                mExamId = examDetailsInfo.getExamId();
            }
        });
    }

}
