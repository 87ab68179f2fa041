/*
 * Shows the leaderboard for one homework and the current student's own entry in a bottom bar.
 * onInitData reads the intent extras and calls loadData, which requests the rank list. The
 * homework id comes from the task result when no type extra was given, and from the homeworkId
 * extra otherwise. On a response, makeRankData refills the list that backs the adapter and picks
 * the student's own entry, then initMyRanking fills the bottom bar from that entry. The redo
 * button either restarts the homework through the stored preferences or opens the homework detail
 * screen, depending on the same type extra.
 */
package com.qualatec.ellearn.ui.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ExamSummaryInfo;
import com.qualatec.ellearn.net.entity.MainTaskInfo;
import com.qualatec.ellearn.net.entity.RankingListInfo;
import com.qualatec.ellearn.net.entity.TaskResultDetailInfo;
import com.qualatec.ellearn.ui.history.HomeworkExamDetailActivity;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.utils.ViewUtil;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;
import com.qualatec.ellearn.view.image.CircleUrlImageView;
import com.qualatec.ellearn.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class RankingListActivity extends BaseActivity {


    /**
     * Wraps mRankingList itself, so makeRankData changes that list in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    private QuickAdapter<RankingListInfo.RankingBean> adapter;

    @Bind(R.id.id_list)
    XListView mList;

    //底部内容
    @Bind(R.id.id_layout_rank)
    LinearLayout mLayoutMyRank;

    //我的排名
    @Bind(R.id.id_text_ranking)
    TextView mMyRanking;

    //头像
    @Bind(R.id.circleUrlImageView)
    CircleUrlImageView mMyImg;

    //我的名字显示
    @Bind(R.id.id_text_name)
    TextView mMyName;

    //完成时间，重做时间
    @Bind(R.id.id_text_time)
    TextView mMyTime;

    //成绩
    @Bind(R.id.id_text_score)
    TextView mMyScore;

    //重做
    @Bind(R.id.id_btn_redo)
    Button mMyRedo;

    //布局改变
    @Bind(R.id.id_layout_url_img)
    LinearLayout mLayoutImg;

    @Bind(R.id.id_empty_ranking)
    TextView mEmptyRanking;


    /**
     * The same instance is handed to the adapter; reassigning this field would leave the adapter
     * showing the old list.
     */
    List<RankingListInfo.RankingBean> mRankingList = new ArrayList<>();
    /**
     * Starts null; makeRankData gives it a value before initMyRanking reads it.
     */
    RankingListInfo.RankingBean mMyRankingInfo;
    private String mHomewrokType;
    private String mHomewrokResultId;
    private String mHomeworkId;
    ExamPaperContentBean mBean;
    TaskResultDetailInfo mTaskResult;
    ExamSummaryInfo mExamInfo;
    private int currentDo = 0;

    @Override
    public void onInitData(Bundle bundle) {
        // Each extra is read by key; an absent serializable or string extra leaves its field null.
        mTaskResult = (TaskResultDetailInfo) getIntent()
                .getSerializableExtra("TaskResultDetailInfo");
        mHomewrokType = getIntent().getStringExtra("type");
        mHomewrokResultId = getIntent().getStringExtra("homeworkResultId");
        mHomeworkId = getIntent().getStringExtra("homeworkId");
        mBean = (ExamPaperContentBean) getIntent().getSerializableExtra("examPaperContentBean");
        mExamInfo = (ExamSummaryInfo) getIntent().getSerializableExtra("examinfo");
        currentDo = getIntent().getIntExtra("currentDo", 0);
        loadData();
    }

    @Override
    public void onInitView() {
        // Rows are recycled, so convert must set every view's state for each item, including
        // ranking, resubmit tag and divider.
        adapter = new QuickAdapter<RankingListInfo.RankingBean>(BaseApplication.getContext(), R.layout.item_ranking, mRankingList) {
            @Override
            protected void convert(BaseAdapterHelper helper, RankingListInfo.RankingBean item) {
                setRanking(helper, item);
                CircleUrlImageView urlImg = (CircleUrlImageView) helper.getView(R.id.circleUrlImageView);
                urlImg.setUrl(item.getStudentHeadImg());
                helper.setText(R.id.id_text_name, item.getStudentName());
                String commitTime = DateUtils.getFormatTimeExtraMdhm(item.getCommitTime(), "yyyy-MM-dd HH:mm:ss");
                helper.setText(R.id.id_text_time, commitTime);
                // A negative score is shown as "0分"; for example -5 gives "0分", while other scores
                // are formatted by ScoreParseUtils.getScore and given the 分 suffix.
                if (item.getScore() < 0) {
                    helper.setText(R.id.id_text_score, "0分");
                } else {
                    helper.setText(R.id.id_text_score, String.valueOf(ScoreParseUtils.getScore(item.getScore())) + "分");
                }
                // The resubmit tag is visible only when isComplement equals "Y"; any other value
                // hides it.
                boolean isResubmit = false;
                if (item.getIsComplement().equals("Y")) {
                    isResubmit = true;
                } else {
                    isResubmit = false;
                }
                helper.setVisible(R.id.id_text_resubmit, isResubmit);

                // Hides the divider on the last row only; with 5 entries, position 4 has no
                // divider and positions 0 to 3 do.
                if (helper.getPosition() == mRankingList.size() - 1) {
                    helper.setVisible(R.id.id_divider, false);
                } else {
                    helper.setVisible(R.id.id_divider, true);
                }
            }
        };

        // The list is static: pull-to-refresh, pull-to-load and auto-load are all turned off.
        mList.setPullLoadEnable(false);
        mList.setPullRefreshEnable(false);
        mList.setAutoLoadEnable(false);
        mList.setAdapter(adapter);

        mList.setHeaderDividersEnabled(false);
        mList.setFooterDividersEnabled(false);
        mList.setVerticalScrollBarEnabled(false);
    }

    /**
     * Derives the displayed rank from the adapter position plus one, so ranks follow the order of
     * homeworkTopList as received. Positions 0 to 2 get the first, second and third medal
     * drawables with blank text, and position 3 shows "4" on a transparent background. Both
     * branches set the text and the background so that a recycled row does not keep the previous
     * row's medal or number.
     */
    private void setRanking(BaseAdapterHelper helper, RankingListInfo.RankingBean item) {
        int count = helper.getPosition() + 1;
        if (count > 3) {
            helper.setText(R.id.id_text_ranking, String.valueOf(count));
            helper.setBackgroundColor(R.id.id_text_ranking, getResources().getColor(R.color.transparent));
        } else {
            helper.setText(R.id.id_text_ranking, "");

            switch (count) {
                case 1:
                    helper.setBackgroundRes(R.id.id_text_ranking, R.drawable.ic_first);
                    break;
                case 2:
                    helper.setBackgroundRes(R.id.id_text_ranking, R.drawable.ic_second);
                    break;
                case 3:
                    helper.setBackgroundRes(R.id.id_text_ranking, R.drawable.ic_third);
                    break;
            }
        }
    }

    /**
     * Skips the call when mList is null, as it is before binding or after unbind. Otherwise it
     * shows exactly one of the list and the empty-ranking text.
     */
    private void showEmptyRanking(boolean isEmpty) {
        if (!Check.isNull(mList)) {
            if (isEmpty) {
                mList.setVisibility(View.GONE);
                mEmptyRanking.setVisibility(View.VISIBLE);
            } else {
                mList.setVisibility(View.VISIBLE);
                mEmptyRanking.setVisibility(View.GONE);
            }
        }
    }

    private void initMyRanking() {
        // Status "N" means the student has no result yet. The rank bar and score are hidden, the
        // redo button is shown, the avatar block is indented by 54dp instead of 10dp, and the time
        // line shows "未完成".
        boolean isUndo = mMyRankingInfo.getStatus().equals("N");
        if (isUndo) { //没有排名
            mLayoutMyRank.setVisibility(View.GONE);
            mMyRedo.setVisibility(View.VISIBLE);
            mMyScore.setVisibility(View.GONE);
            ViewUtil.margin(mLayoutImg, DisplayUtils.dip2px(54), 0, 0, 0);
            mMyTime.setText("未完成");
        } else { // 有排名
            mLayoutMyRank.setVisibility(View.VISIBLE);
            mMyRedo.setVisibility(View.GONE);
            mMyScore.setVisibility(View.VISIBLE);
            ViewUtil.margin(mLayoutImg, DisplayUtils.dip2px(10), 0, 0, 0);
            String commitTime = DateUtils.getFormatTimeExtraMdhm(mMyRankingInfo.getCommitTime(), "yyyy-MM-dd HH:mm:ss");
            mMyTime.setText(commitTime);
        }

        // The text is cleared first so ranks 1 to 3 show only their medal. Any other rank, for
        // example 7, falls to the default branch and shows "7".
        mMyRanking.setText("");
        switch (mMyRankingInfo.getRank()) {
            case 1:
                mMyRanking.setBackgroundResource(R.drawable.ic_first);
                break;
            case 2:
                mMyRanking.setBackgroundResource(R.drawable.ic_second);
                break;
            case 3:
                mMyRanking.setBackgroundResource(R.drawable.ic_third);
                break;
            default:
                mMyRanking.setText(String.valueOf(mMyRankingInfo.getRank()));
                break;
        }


        mMyImg.setUrl(mMyRankingInfo.getStudentHeadImg());
        mMyName.setText(mMyRankingInfo.getStudentName());
        // Uses the same ScoreParseUtils formatting and 分 suffix as the list rows.
        mMyScore.setText(String.valueOf(ScoreParseUtils.getScore(mMyRankingInfo.getScore())) + "分");
    }


    RankingListInfo mInfo;

    private void loadData() {
        String homeworkId;
        // An empty or null type extra selects the task-result path, the same test clickRedo uses.
        if (TextUtils.isEmpty(mHomewrokType)) {
            homeworkId = mTaskResult.getHomeworkId();
        } else {
            homeworkId = mHomeworkId;
        }
        NetManager.getInstance().getHomeworkRankList(homeworkId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog("加载中....");
                    }
                })
                .compose(this.<RankingListInfo>bindToLifecycle())
                .subscribe(new BaseObserver<RankingListInfo>() {
                    @Override
                    protected void onError(ResponseFail ex) {
                        dismissProgressDialog();
                        showEmpty();
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                        showContent();
                    }

                    @Override
                    public void onNext(RankingListInfo rankingListInfo) {
                        // A null response shows the empty state. Otherwise makeRankData must run
                        // before initMyRanking, because it is what sets mMyRankingInfo.
                        if (Check.isNull(rankingListInfo)) {
                            showEmpty();
                        } else {
                            makeRankData(rankingListInfo);
                            initMyRanking();
                        }
                    }
                });
    }

    /**
     * 数据处理
     */
    private void makeRankData(RankingListInfo rankingListInfo) {
        // Clearing first keeps a repeated load from appending duplicates to the shown list.
        mRankingList.clear();
        if (Check.isNotEmpty(rankingListInfo.getHomeworkTopList())) {
            mRankingList.addAll(rankingListInfo.getHomeworkTopList());
            showEmptyRanking(false);
        } else {
            showEmptyRanking(true);
        }
        adapter.notifyDataSetChanged();
        // Guarantees a non-null entry. It is replaced by the first rankList element when rankList
        // has items; otherwise the earlier entry, or the blank bean, stays.
        if (mMyRankingInfo == null) {
            mMyRankingInfo = new RankingListInfo.RankingBean();
        }
        if (Check.isNotEmpty(rankingListInfo.getRankList())) {
            mMyRankingInfo = rankingListInfo.getRankList().get(0);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_ranking;
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @OnClick(R.id.id_btn_back)
    public void clickBack(View v) {
        finish();
    }

    @OnClick(R.id.id_btn_redo)
    public void clickRedo(View v) {
        // On the task-result path, the result is converted to a MainTaskInfo and stored as the
        // current homework, the stored value is passed to startTodoHomework, and this screen
        // closes. The other path opens the detail screen with the result id, "isCompeted" set to
        // "N", and the paper name as the title, keeping this screen open.
        if (TextUtils.isEmpty(mHomewrokType)) {
            MainTaskInfo mainTaskInfo = new MainTaskInfo();
            makeResultToMain(mainTaskInfo, mTaskResult);
            PreferencesModel.getInstance().setHomeworkInfo(mainTaskInfo);
            DoExerciseFromTypeModel.getInstance(this).startTodoHomework(PreferencesModel.getInstance().getCurrentHomeworkInfo());
            finish();
        } else {
            Intent intent = new Intent(this, HomeworkExamDetailActivity.class);
            intent.putExtra("homeworkResultId", mHomewrokResultId);
            intent.putExtra("isCompeted", "N");
            intent.putExtra("title", mExamInfo.getPaperName());
            startActivity(intent);
        }
    }

    /**
     * Copies the estimated time, expiry time, homework id, homework name, result id and question
     * type list from the result into the task info that the redo flow starts from.
     */
    private void makeResultToMain(MainTaskInfo mainTaskInfo, TaskResultDetailInfo mTaskResult) {
        mainTaskInfo.setEstimatedTime(mTaskResult.getEstimatedTime());
        mainTaskInfo.setExpiryTime(mTaskResult.getExpiryTime());
        mainTaskInfo.setHomeworkId(mTaskResult.getHomeworkId());
        mainTaskInfo.setHomeworkName(mTaskResult.getHomeworkName());
        mainTaskInfo.setHomeworkResultId(mTaskResult.getHomeworkResultId());
        mainTaskInfo.setQuestionTypeList(mTaskResult.getQuestionTypeList());
    }
}
