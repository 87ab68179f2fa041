/*
 * Shows one homework result in one of two modes. When the homework is completed it lists each
 * section's score. Otherwise it shows a section summary with a progress wave and start, continue
 * or download buttons. Each onResume, and each finished download, fetches the detail by
 * homeworkResultId. onNext refills mCommentSummaryLists in place, which both list adapters wrap,
 * and switches mode if the server's completed flag differs from the current one. In summary mode
 * it builds exam descriptors for ExamSummaryPresenter, which answers through the
 * ExamSummaryContract.View callbacks startTakeExam, updateProgress, endDownload and downloadFail.
 * currentDo, isDone and bRetakeExam are shared by these steps and decide which button shows and
 * where a started exam resumes.
 */
package com.qualatec.ellearn.ui.history;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;
import com.qualatec.ellearn.event.EventRefresh;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ExamDetailsInfo;
import com.qualatec.ellearn.net.entity.ExamHomeWorkDetail;
import com.qualatec.ellearn.net.entity.ExamSummaryInfo;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryContract;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryPresenter;
import com.qualatec.ellearn.ui.mockExam.TakeExamActivity;
import com.qualatec.ellearn.ui.mockExam.result.ExamResultActivity;
import com.qualatec.ellearn.ui.ranking.RankingListActivity;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.utils.UIUtils;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.progress.DownloadLinearProgress;
import com.qualatec.ellearn.view.progress.WaveProgress;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;

public class HomeworkExamDetailActivity extends TitleActivity implements ExamSummaryContract.View, DialogInterface.OnCancelListener {

    @Bind(R.id.id_list)
    XListView mList;
    @Bind(R.id.id_text_time1)
    TextView mTime1;
    @Bind(R.id.id_text_time2)
    TextView mTime2;
    @Bind(R.id.id_time_hint1)
    TextView mHint1;
    @Bind(R.id.id_time_hint2)
    TextView mHint2;
    @Bind(R.id.id_WaveProgress)
    WaveProgress mWaveProgress;
    @Bind(R.id.id_img_score)
    TextView mScore;
    @Bind(R.id.show_result)
    RelativeLayout mShowResult;
    @Bind(R.id.teacher_comment)
    TextView mTeacherComment;
    @Bind(R.id.comment)
    LinearLayout mCommentLayout;
    @Bind(R.id.exam_score_layout)
    LinearLayout mExamScoreLayout;
    @Bind(R.id.get_score)
    TextView mTotalScoreTV;
    @Bind(R.id.id_btn_start)
    Button mStartWork;
    @Bind(R.id.id_btn_left)
    Button mResetStart;
    @Bind(R.id.id_btn_right)
    Button mContinueStart;

    @Bind(R.id.id_layout_bottom)
    LinearLayout mBottomLayout;
    @Bind(R.id.id_layout_continue)
    LinearLayout mContinueLayout;
    @Bind(R.id.id_btn_download)
    Button mDownLoad;
    @Bind(R.id.id_download_progress)
    DownloadLinearProgress mDownLoadProgress;


    protected String mTitleText;
    /**
     * Taken from the server response and only forwarded to the ranking screen.
     */
    private String mHomeworkId;
    protected String mHomeworkResultId;
    protected boolean mIsCompeted = true; // true=> paperDetail, false=> paperSummary

    /**
     * Both adapters are built over the same mCommentSummaryLists object. Refilling that list and
     * calling notifyDataSetChanged updates whichever one is attached, and each adapter is created
     * only when its mode is entered.
     */
    private QuickAdapter<ExamHomeWorkDetail.BigQuestionListBean> mPaperDetailAdapter;
    private QuickAdapter<ExamHomeWorkDetail.BigQuestionListBean> mSummaryAdapter;

    /**
     * Rebuilt by setExamQuestionBean on each row click and sent to the result screen together with
     * mTaskResultList.
     */
    private List<ExamDetailsInfo.BigQuestionListBean> mBigQuestionLists;

    private MaterialDialog mLoadDialog;
    private ExamSummaryPresenter mExamSummaryPresenter;
    ExamSummaryInfo mExamInfo; // 设置传递到继续做试卷的内容
    ExamPaperContentBean mBean; // 设置传递到继续做试卷的内容

    /**
     * Holds either the total of finished sections (setExamHomeWorkData) or the count of leading
     * finished sections (getCurrentDoCount), depending on which ran last.
     */
    private int currentDo = 0;
    /**
     * True when at least one section is finished; showBottomBtn uses it to choose the
     * continue/reset pair over the start button.
     */
    private boolean isDone = false;
    /**
     * Set true only by the continue button and cleared by the reset button and onPause. When true,
     * startTakeExam passes currentDo so the exam resumes after the finished sections.
     */
    private boolean bRetakeExam = false;

    /**
     * In summary mode, rows take a color by position from randomColor and a background at random
     * from randomBg.
     */
    Random mRand = new Random();
    int[] randomBg = new int[] {
            R.drawable.bg_exam_item_1,
            R.drawable.bg_exam_item_2,
            R.drawable.bg_exam_item_3
    };

    int[] randomColor = new int[] {
            R.color.color_type_1,
            R.color.color_type_2,
            R.color.color_type_3,
            R.color.color_type_4,
            R.color.color_type_5
    };

    /**
     * The sections from the last load. It is refilled in place rather than replaced so the
     * adapters keep seeing it.
     */
    private List<ExamHomeWorkDetail.BigQuestionListBean> mCommentSummaryLists = new ArrayList<>();

    @Override
    protected void onInitTitle() {
        setTitleText(mTitleText); // 设置标题
        setLeftBtn(R.drawable.return_left_b); // 设置左键按钮图标
        setRightText(R.string.ranking_list);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_homework_detail;
    }

    @Override
    public BasePresenter initPresenter() {
        if (mExamSummaryPresenter == null) {
            mExamSummaryPresenter = new ExamSummaryPresenter(this);
        }
        return mExamSummaryPresenter;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        mTitleText = getIntent().getStringExtra("title");
        mHomeworkResultId = getIntent().getStringExtra("homeworkResultId");
        // The intent must carry an isCompeted string. 'N' starts in summary mode, and any other
        // value keeps detail mode until the server response says otherwise.
        if (getIntent().getStringExtra("isCompeted").equals("N")) {
            mIsCompeted = false;
        }
    }

    @Override
    protected void onResume() {
        // setExamHomeWorkData only adds to currentDo, so it is zeroed before each reload to avoid
        // counting the same sections twice.
        currentDo = 0;
        getExamNetData(mHomeworkResultId);
        super.onResume();
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mTotalScoreTV.setTypeface(ScoreParseUtils.getFontTypeFace(this));

        // Builds the adapter for the mode known from the intent; onNext rebuilds the list if the
        // server reports the other mode.
        if (mIsCompeted) {
            initPaperDetailView();
        } else {
            initPaperSummaryView();
        }
    }

    private void getExamNetData(String paperId) {
        // doOnSubscribe shows the loading dialog when the request is subscribed, before any result
        // or error arrives.
        NetManager.getInstance().getExamHomeWork(paperId).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProgressDialog(R.string.loading);
            }
        }).subscribe(new BaseObserver<ExamHomeWorkDetail>() {

            @Override
            protected void onError(ResponseFail ex) {
                // On failure the dialog is closed and the empty state replaces the content.
                dismissProgressDialog();
                showEmpty();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ExamHomeWorkDetail examSummaryInfo) {
                dismissProgressDialog();
                showContent();
                mHomeworkId = examSummaryInfo.getHomeworkId(); // 设置homeworkId
                // Cleared and refilled rather than reassigned, because both adapters hold this
                // list object.
                mCommentSummaryLists.clear();
                mCommentSummaryLists.addAll(examSummaryInfo.getBigQuestionList());

                // setCircleData needs the refilled list for the wave percentage. It runs before
                // the server flag is read below, so its hint texts follow the mode held before
                // this response.
                setCircleData(examSummaryInfo);
                // wasCompeted records the mode whose adapter is attached. A server value other
                // than 'Y' or 'N' leaves the mode unchanged, and only a real change rebuilds the
                // list views.
                boolean wasCompeted = mIsCompeted;
                String temp = examSummaryInfo.getIsCompeted();
                if ("N".equals(temp)) {
                    mIsCompeted = false;
                } else if ("Y".equals(temp)) {
                    mIsCompeted = true;
                }
                if (wasCompeted != mIsCompeted) {
                    if (mIsCompeted) {
                        initPaperDetailView();
                    } else {
                        initPaperSummaryView();
                    }
                }
                if (!mIsCompeted) {
                    mSummaryAdapter.notifyDataSetChanged();
                    // Must run before setExamPresenterData, because showBottomBtn inside it reads
                    // the isDone flag computed here.
                    setExamHomeWorkData();
                    setExamPresenterData(examSummaryInfo);

                    // Checked after showBottomBtn has made the bottom bar visible, so a homework
                    // with no sections ends with the bar hidden.
                    if (mCommentSummaryLists.size() == 0) {
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }

                    mWaveProgress.setVisibility(View.VISIBLE);
                    mExamScoreLayout.setVisibility(View.GONE);
                    mShowResult.setVisibility(View.GONE);
                } else {
                    mPaperDetailAdapter.notifyDataSetChanged();

                    String score;

                    // A negative score is shown as 0.0; otherwise it gets one decimal. For
                    // example, 87.46 out of 100 becomes a red "87.5" followed by a black "/100".
                    if (examSummaryInfo.getScore()<0){
                        score = "0.0";
                    }else {
                        score  = String.format("%.1f", examSummaryInfo.getScore());
                    }
                    String scorePercent = "<font color='#ff0000'>" + score + "</font><font color='#000000'>/" + examSummaryInfo.getTotalScore() + "</font>";

                    mTotalScoreTV.setText(Html.fromHtml(scorePercent));

                    mExamScoreLayout.setVisibility(View.VISIBLE);
                    mShowResult.setVisibility(View.GONE);

                    mWaveProgress.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Copies the response into an ExamSummaryInfo and an ExamPaperContentBean, using
     * homeworkResultId as the paper id. It hands both to the presenter, and the ranking screen
     * later receives them as extras. The presenter's resource check on that paper id then decides
     * the bottom button through showBottomBtn. Both objects stay null in detail mode, since only
     * this method creates them.
     */
    private void setExamPresenterData(ExamHomeWorkDetail examSummaryInfo) {
        mExamInfo = new ExamSummaryInfo();
        mExamInfo.setEstimatedTime(examSummaryInfo.getEstimatedTime());
        mExamInfo.setPaperId(examSummaryInfo.getHomeworkResultId());
        mExamInfo.setPaperName(examSummaryInfo.getHomeworkName());
        // The total score is converted through its string form to a float, so 100 becomes 100.0f.
        mExamInfo.setTotalScore(Float.parseFloat("" + examSummaryInfo.getTotalScore()));

        List<ExamSummaryInfo.BigQuestionListBean> bigQuestionList = new ArrayList<>();
        for (int i = 0; i < mCommentSummaryLists.size(); i++) {
            ExamSummaryInfo.BigQuestionListBean bigQuestionListBean = new ExamSummaryInfo.BigQuestionListBean();
            bigQuestionListBean.setBigQuestionId(mCommentSummaryLists.get(i).getBigQuestionId());
            bigQuestionListBean.setBigQuestionName(mCommentSummaryLists.get(i).getBigQuestionName());
            bigQuestionListBean.setBigQuestionTotalScore(mCommentSummaryLists.get(i).getBigQuestionToatlScore());
            bigQuestionListBean.setBigQuestionType(mCommentSummaryLists.get(i).getBigQuestionType());
            bigQuestionListBean.setFinished(mCommentSummaryLists.get(i).getFinished());
            bigQuestionListBean.setQuestionCount(mCommentSummaryLists.get(i).getQuestionCount());
            bigQuestionList.add(bigQuestionListBean);
        }

        mExamInfo.setBigQuestionList(bigQuestionList);

        mBean = new ExamPaperContentBean();

        mBean.setPaperId(examSummaryInfo.getHomeworkResultId());
        mBean.setTaskResultId(examSummaryInfo.getHomeworkResultId());
        mBean.setPaperName(examSummaryInfo.getHomeworkName());
        mBean.setTotalScore(Float.parseFloat("" + examSummaryInfo.getTotalScore()));

        mExamSummaryPresenter.initExamSummaryPreData(mExamInfo, mBean);
        showBottomBtn(mExamSummaryPresenter.loadExamDataAndCheckRes(mExamInfo.getPaperId())); // 设置底部按钮
    }

    // 统计已完成的题型数并切换开始/继续按钮
    private void setExamHomeWorkData(){
        // Every finished section counts, not only the leading run: Y,Y,N,Y adds 3.
        for (ExamHomeWorkDetail.BigQuestionListBean bean : mCommentSummaryLists) {
            if (bean.getFinished().equals("Y")) {
                currentDo++;
            }
        }

        // Any count above zero sets isDone, so one finished section is enough to show the
        // continue/reset pair.
        if (currentDo>0){
            isDone =true;
        }else {
            isDone = false;
        }
        if (isDone){
            mContinueLayout.setVisibility(View.VISIBLE);
            mStartWork.setVisibility(View.INVISIBLE);
        }else {
            mContinueLayout.setVisibility(View.GONE);
            mStartWork.setVisibility(View.VISIBLE);
        }
    }

    // 设置试题类型信息
    private void setExamQuestionBean(List<ExamHomeWorkDetail.BigQuestionListBean> commentSummaryLists) {
        // Both lists are rebuilt in the order of commentSummaryLists, so index i of
        // mBigQuestionLists and of mTaskResultList refer to the same section. The result screen
        // receives both along with the clicked index.
        mBigQuestionLists = new ArrayList<>();
        mTaskResultList.clear();
        for (ExamHomeWorkDetail.BigQuestionListBean bigQuestionListBean : commentSummaryLists) {
            ExamDetailsInfo.BigQuestionListBean bean = new ExamDetailsInfo.BigQuestionListBean();
            bean.setBigQuestionId(bigQuestionListBean.getBigQuestionId());
            bean.setBigQuestionName(bigQuestionListBean.getBigQuestionName());
            bean.setBigQuestionScore(bigQuestionListBean.getBigQuestionScore());
            bean.setBigQuestionToatlScore(bigQuestionListBean.getBigQuestionToatlScore());
            bean.setBigQuestionType(bigQuestionListBean.getBigQuestionType());
            bean.setSmallQuestionCount(bigQuestionListBean.getQuestionCount());
            mTaskResultList.add(bigQuestionListBean.getTaskResultSubjectId());
            mBigQuestionLists.add(bean);
        }
    }

    private void setCircleData(ExamHomeWorkDetail examHomeWorkDetail) {
        mScore.setTypeface(ScoreParseUtils.getFontTypeFaceOne(this));
        mScore.setText("" + ScoreParseUtils.getScore(examHomeWorkDetail.getScore()));
        if (TextUtils.isEmpty(examHomeWorkDetail.getComment())) {
            mCommentLayout.setVisibility(View.GONE);
        } else {
            mCommentLayout.setVisibility(View.VISIBLE);
            mTeacherComment.setText(examHomeWorkDetail.getComment());
        }

        long competedTime = 0;
        // An empty time string becomes 0. A non-numeric one makes Long.parseLong throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(examHomeWorkDetail.getCompetedTime())) {
            competedTime = Long.parseLong(examHomeWorkDetail.getCompetedTime());
        }
        long expiryTime = 0;
        if (!TextUtils.isEmpty(examHomeWorkDetail.getExpiryTime())) {
            expiryTime = Long.parseLong(examHomeWorkDetail.getExpiryTime());
        }

        // Completed mode shows the finish time and the time spent. Otherwise it shows the
        // deadline, the estimated time and the wave percentage.
        if (mIsCompeted) {
            mHint1.setText(R.string.finish_time);
            mHint2.setText(R.string.do_homework_time);
            mTime1.setText(DateUtils.getDateformatWeek(competedTime) + " "
                    + DateUtils.formatDateWithHHMM(competedTime));
            mTime2.setText(DateUtils.getFormatSpecificTime(examHomeWorkDetail.getSpendTime()));
        } else {
            mHint1.setText(R.string.deadline);
            mHint2.setText(R.string.do_homework_time);
            mTime1.setText(DateUtils.getDateformatWeek(expiryTime) + " "
                    + DateUtils.formatDateWithHHMM(expiryTime));
            mTime2.setText(DateUtils.getFormatSpecificTimeMinute(examHomeWorkDetail
                    .getEstimatedTime()));

            mWaveProgress.setValue(getExamPercent());
        }
    }

    /**
     * 获取百分比
     */
    private float getExamPercent() {
        float percent;
        // Gives the share of finished sections as a whole-number percent, truncated. For example,
        // 3 of 4 gives 75.0, and 1 of 3 gives 33.0 because 33.33 is cut down. An empty list gives
        // 0.
        if (mCommentSummaryLists != null && mCommentSummaryLists.size() > 0) {
            float fSize = mCommentSummaryLists.size(); // 总做题个数
            float fDo = 0; // 已做题个数

            for (ExamHomeWorkDetail.BigQuestionListBean bean : mCommentSummaryLists) {
                if (bean.getFinished().equals("Y")) {
                    fDo = fDo + 1.0f;
                }
            }
            percent = (int) (fDo / fSize * 100);
        } else {
            percent = 0;
        }
        return percent;
    }

    /**
     * 已完成作业的各题型得分列表
     */
    private void initPaperDetailView() {
        // Each row shows the section name, question count and score over total. A negative score
        // shows as 0.0, and the total is shown through a float, so 20 appears as "20.0".
        mPaperDetailAdapter = new QuickAdapter<ExamHomeWorkDetail.BigQuestionListBean>(
                BaseApplication.getContext(), R.layout.item_exam_details, mCommentSummaryLists) {

            @Override
            protected void convert(BaseAdapterHelper helper, ExamHomeWorkDetail.BigQuestionListBean item) {

                ((GradientDrawable) helper.getView(R.id.id_layout_unit).getBackground())
                        .setColor(getResources().getColor(R.color.color_fa));
                ((GradientDrawable) helper.getView(R.id.id_type_color).getBackground())
                        .setColor(getResources().getColor(ScoreParseUtils.getColorRandom(helper.getPosition())));

                double score  = item.getBigQuestionScore();
                if (score<0){
                    score = 0;
                }
                int totalScore = item.getBigQuestionToatlScore(); // 总分
                ScoreParseUtils.getColorForScore(score, totalScore);

                helper.setText(R.id.id_text_type, item.getBigQuestionName());
                helper.setText(R.id.id_text_num, item.getQuestionCount() + getResources().getString(R.string.count_type5));
                TextView itemText = (TextView) helper.getView(R.id.item_score);
                itemText.setTypeface(ScoreParseUtils.getFontTypeFace(HomeworkExamDetailActivity.this));
                String scorePercent = "<font color='#ff0000'>" +  String.format("%.1f", score) + "</font><font color='#000000'>/" +(float) (int) totalScore + "</font>";

                itemText.setText(CommonUtils.fromHtml(scorePercent));
            }
        };

        // Pull-to-refresh and load-more are turned off, so the list only shows the sections
        // already loaded.
        mList.setPullLoadEnable(false);
        mList.setPullRefreshEnable(false);
        mList.setAutoLoadEnable(false);
        mList.setAdapter(mPaperDetailAdapter);
        mList.setSelector(R.drawable.selector_list_item_bg);
        mList.setSelected(false);
        mList.setScrollHeight(true);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // The index lists are rebuilt on each click so they match the current contents of
                // mCommentSummaryLists.
                setExamQuestionBean(mCommentSummaryLists);

                Intent intent = new Intent(HomeworkExamDetailActivity.this, ExamResultActivity.class);
                intent.putExtra("type", "P");
                intent.putExtra("taskresultlist",(Serializable)mTaskResultList);
                // The clicked position is one higher than the section's index in
                // mCommentSummaryLists, so the first section arrives as position 1 and maps to
                // index 0.
                intent.putExtra("taskresultid",mCommentSummaryLists.get(position-1).getTaskResultSubjectId());
                intent.putExtra("BigQuestionType",mCommentSummaryLists.get(position-1).getBigQuestionType());
                intent.putExtra("bigQuestionId",mCommentSummaryLists.get(position-1).getBigQuestionId());
                intent.putExtra("BigQuestionsInfo",(Serializable)mBigQuestionLists);
                intent.putExtra("BigQuestionPosition",position-1);
                intent.putExtra("intent_exam_result_file_id",mHomeworkResultId);
                startActivity(intent);
            }
        });
    }


    private void initPaperSummaryView() {
        mSummaryAdapter = new QuickAdapter<ExamHomeWorkDetail.BigQuestionListBean>(
                BaseApplication.getContext(), R.layout.item_exam_summary, mCommentSummaryLists) {

            @Override
            protected void convert(BaseAdapterHelper helper, ExamHomeWorkDetail.BigQuestionListBean item) {

                // The color index cycles through the five colors by position, so position 7 gives
                // color_type_3. The background index is random on every call.
                int iRandomColor = helper.getPosition() % 5;
                int iRandomBg = mRand.nextInt(3);

                ((GradientDrawable) helper.getView(R.id.id_layout_unit).getBackground())
                        .setColor(getResources().getColor(R.color.color_fa));

                // The chosen color and background are stored as tags on the row's views. Once a
                // row view has them, it keeps the same look when drawn again instead of getting a
                // new random background.
                Integer typeColor = (Integer) helper.getView(R.id.id_type_color).getTag();
                Integer bgRes = (Integer) helper.getView(R.id.id_img_bg).getTag();

                if (typeColor != null) {
                    ((GradientDrawable) helper.getView(R.id.id_type_color).getBackground())
                            .setColor(getResources().getColor(typeColor));
                } else {
                    ((GradientDrawable) helper.getView(R.id.id_type_color).getBackground())
                            .setColor(getResources().getColor(randomColor[iRandomColor]));
                    helper.setTag(R.id.id_type_color, randomColor[iRandomColor]);
                }

                if (bgRes != null) {
                    helper.setBackgroundRes(R.id.id_img_bg, bgRes);
                } else {
                    helper.setBackgroundRes(R.id.id_img_bg, randomBg[iRandomBg]);
                    helper.setTag(R.id.id_img_bg, randomBg[iRandomBg]);
                }

                if (item.getFinished().equals("Y")) {
                    helper.setVisible(R.id.id_text_done, View.VISIBLE);
                } else {
                    helper.setVisible(R.id.id_text_done, View.GONE);
                }
                helper.setText(R.id.id_text_type, item.getBigQuestionName());
                helper.setText(R.id.id_text_num, item.getQuestionCount() + getResources().getString(R.string.count_type5));
                DecimalFormat df = new DecimalFormat("###.#");
                // DecimalFormat("###.#") drops a zero fraction, so a total of 20 is shown as
                // "(共20分)".
                helper.setText(R.id.id_text_state, "(共" + df.format(item.getBigQuestionToatlScore()) + "分)");
            }
        };
        mList.setPullLoadEnable(false);
        mList.setPullRefreshEnable(false);
        mList.setAutoLoadEnable(false);
        mList.setAdapter(mSummaryAdapter);
        mList.setSelected(false);
        mList.setScrollHeight(true);

        mStartWork.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mExamSummaryPresenter.startHomeworkExam(mHomeworkResultId);
            }
        });

        // Reset clears bRetakeExam and asks the presenter for a retake confirmation. If
        // startTakeExam follows, no currentDo is passed.
        mResetStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bRetakeExam = false;
                mExamSummaryPresenter.retakeExamAlert(mHomeworkResultId);
            }
        });

        // Continue sets bRetakeExam before starting, so startTakeExam passes currentDo and the
        // exam resumes.
        mContinueStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bRetakeExam = true;
                mExamSummaryPresenter.startHomeworkExam(mHomeworkResultId);
            }
        });
    }

    @Override
    protected void onPause() {
        // Cleared on pause so a later start does not carry a resume flag left from an earlier
        // continue tap.
        bRetakeExam = false;
        super.onPause();
    }

    @Override
    public void onRightClick(View view) {
        // currentDo is recomputed as the leading finished run just before it is sent. mBean and
        // mExamInfo are null unless summary mode has loaded.
        getCurrentDoCount();

        Intent intent = new Intent();
        intent.setClass(this, RankingListActivity.class);
        intent.putExtra("type", "P");
        intent.putExtra("homeworkResultId", mHomeworkResultId);
        intent.putExtra("homeworkId", mHomeworkId);
        intent.putExtra("currentDo",currentDo);
        intent.putExtra("examPaperContentBean",mBean);
        intent.putExtra("examinfo",mExamInfo);
        startActivity(intent);
        super.onRightClick(view);
    }

    @Override
    protected void onDestroy() {
        if (mExamSummaryPresenter != null) {
            // Stops any exam loading the presenter still has running before the screen goes away.
            mExamSummaryPresenter.cancelLoadExam();
        }
        super.onDestroy();

        if (DoExerciseFromTypeModel.mActivity != null) {
            DoExerciseFromTypeModel.mActivity = null;
        }
    }

    /**
     * Counts finished sections from the start and stops at the first unfinished one. Y,Y,N,Y gives
     * 2 here, where setExamHomeWorkData would give 3, and the result serves as the resume point.
     */
    private void getCurrentDoCount() {
        currentDo = 0;

        for (ExamHomeWorkDetail.BigQuestionListBean bean : mCommentSummaryLists) {

            if (bean.getFinished().equals("Y")) {
                currentDo++;
            } else {
                break;
            }
        }
    }

    /**
     * Request code matched in onActivityResult to recognise the return from TakeExamActivity.
     */
    private final int EXAM_BACK_CODE = 1226; // 考试返回码

    @Override
    public void startTakeExam() {
        // Overwrites the total from the last load with the leading finished count, which is sent
        // only when resuming.
        getCurrentDoCount();
        Intent intent = new Intent(this, TakeExamActivity.class);
        intent.putExtra("Serializables", mExamSummaryPresenter.getExamInfo());
        if (bRetakeExam) {
            intent.putExtra("currentDo", currentDo);
        }
        intent.putExtra("type", "P");
        startActivityForResult(intent, EXAM_BACK_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful exam posts EventRefresh on the default EventBus and closes this screen. Any
        // other result leaves it open, and onResume then reloads it.
        if (requestCode == EXAM_BACK_CODE && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new EventRefresh());
            finish();
        }

    }

    @Override
    public void updateProgress() {
        // Adds one step to the bar's stored value. The visible progress is applied in a posted
        // Runnable using the value captured here.
        final float count = mDownLoadProgress.getmValue();
        mDownLoadProgress.setmValue(count + 1);
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                mDownLoadProgress.setProgress(count + 1);
            }
        };
        UIUtils.post(runnable);
    }

    @Override
    public void updateProgress(final int progress, int max) {
        // Switches the bottom bar to the progress bar before applying progress out of max.
        showBottomState(3);
        mDownLoadProgress.setmMaxValue(max);
        mDownLoadProgress.setmValue(progress);
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                mDownLoadProgress.setProgress(progress);
            }
        };
        UIUtils.post(runnable);
    }

    @Override
    public void endDownload() {
        // Reloaded as on resume, so the buttons follow the server's progress (continue after a download, start after a retake).
        currentDo = 0;
        getExamNetData(mHomeworkResultId);
    }

    @OnClick(R.id.id_btn_download)
    public void clickDownloadExamRes(View view) {
        // Uses the paper id of mExamInfo, which only setExamPresenterData sets in summary mode.
        mExamSummaryPresenter.downloadExamRes(mExamInfo.getPaperId());
    }

    /**
     * Hides all four controls and shows the bar, then reveals one: 0 is start, 1 the
     * continue/reset pair, 2 download and 3 the progress bar. Any other value leaves the bar
     * empty.
     */
    private void showBottomState(int state) {
        mContinueLayout.setVisibility(View.GONE);
        mStartWork.setVisibility(View.GONE);
        mDownLoad.setVisibility(View.GONE);
        mDownLoadProgress.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
                mStartWork.setVisibility(View.VISIBLE);
                break;
            case 1:
                mContinueLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                mDownLoad.setVisibility(View.VISIBLE);
                break;
            case 3:
                mDownLoadProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showBottomBtn(boolean hasRes) {
        // Missing resources take precedence, so download is offered even when sections are
        // finished. Otherwise isDone picks continue over start.
        if (!hasRes) {
            showBottomState(2);
        } else if (isDone) {
            showBottomState(1);
        } else {
            showBottomState(0);
        }
    }

    @Override
    public void downloadFail() {
        // A failed download brings back the download button so it can be tapped again.
        showBottomState(2);
    }



    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the loading dialog also cancels the presenter's exam loading.
        if (mExamSummaryPresenter != null) {
            mExamSummaryPresenter.cancelLoadExam();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mLoadDialog != null) {
            // Dismissing also detaches the cancel listener, and showProgressDialog attaches it
            // again, so only a dialog shown through it reports cancels.
            mLoadDialog.dismiss();
            mLoadDialog.setOnCancelListener(null);
        }
    }

    @Override
    public void showProgressDialog(int contentID) {
        // One dialog is created on first use and then reused, with only its text changing.
        if (mLoadDialog == null) {
            mLoadDialog = DialogHelper.showProgressDialog(this, contentID, this);
        } else {
            mLoadDialog.setContent(contentID);
            if (!mLoadDialog.isShowing()) {
                mLoadDialog.show();
            }
        }
        mLoadDialog.setOnCancelListener(this);
    }

    /**
     * Task result subject ids, one per section in list order. setExamQuestionBean fills them, and
     * they are sent with the row index to the result screen.
     */
    private List<String> mTaskResultList = new ArrayList<>();

}
