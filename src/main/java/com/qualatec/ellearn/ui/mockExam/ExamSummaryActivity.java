/*
 * Shows the summary of one mock exam paper: its name, total score, estimated time and a list of
 * question sections, plus a bottom area that switches between start, continue/retake, download and
 * download progress. Each onResume resets the finished count and reloads the summary through
 * NetManager. onNext fills the list and header and hands the data to ExamSummaryPresenter for
 * preloading. onCompleted then asks the presenter whether the paper's resources are present to
 * choose the bottom state. The presenter calls back through the ExamSummaryContract.View methods
 * for dialogs, download progress and starting the exam, and an EventBus event can close this
 * screen.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.qualatec.ellearn.download.DownState;
import com.qualatec.ellearn.event.EventCloseActivity;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ExamSummaryInfo;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.history.ExamPaperHistoryActivity;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.DownLoadUtils;
import com.qualatec.ellearn.utils.UIUtils;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.progress.DownloadLinearProgress;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action0;

import timber.log.Timber;

//考试简介页
public class ExamSummaryActivity extends TitleActivity implements ExamSummaryContract.View, DialogInterface.OnCancelListener {

    @Bind(R.id.id_list)
    XListView mXListView;

    @Bind(R.id.id_text_title)
    TextView mTitle;

    @Bind(R.id.id_text_sum_score)
    TextView mSumScore;

    @Bind(R.id.id_text_expect_it)
    TextView mExpectIt;

    @Bind(R.id.id_btn_start)
    Button mStart;

    @Bind(R.id.id_btn_download)
    Button mDownLoad;

    @Bind(R.id.id_download_progress)
    DownloadLinearProgress mDownLoadProgress;

    @Bind(R.id.id_layout_continue)
    LinearLayout mContinueLayout;

    /**
     * Last summary received; onNext replaces it only after the views are filled, and its paper id
     * is what start, retake and the resource check use.
     */
    ExamSummaryInfo mInfo;

    ExamPaperContentBean mBean;

    List<String> mIds;

    private QuickAdapter<ExamSummaryInfo.BigQuestionListBean> adapter;

    /**
     * The same list object was given to the adapter, so onNext clears and refills it in place and
     * notifyDataSetChanged shows the new rows.
     */
    private List<ExamSummaryInfo.BigQuestionListBean> mCommentLists;

    private boolean isDone = false;

    private String mPaperId = "";

    /**
     * Number of sections marked finished, counted up by setDone, reset in onResume and passed to
     * the exam screen as "currentDo" when continuing.
     */
    private int currentDo = 0;
    /**
     * Set true only by clickRight and cleared by clickLeft and onPause; startTakeExam adds
     * currentDo to the intent only while it is true.
     */
    private boolean bRetakeExam = false;

    private ExamSummaryPresenter mExamSummaryPresenter;

    /**
     * Palettes picked by list position modulo their length, so rows cycle through 3 backgrounds
     * and 5 type colors.
     */
    int[] randomBg = {R.drawable.bg_exam_item_1, R.drawable.bg_exam_item_2, R.drawable.bg_exam_item_3};
    int[] randomColor = {R.color.color_type_1, R.color.color_type_2, R.color.color_type_3, R.color.color_type_4, R.color.color_type_5};

    boolean isLoadingExam = false;

    Subscription mLoadExamObservable;
    Subscription mDownLoadExamObservable;
    Subscription mStartExamObservable;

    private boolean bDownloading = false;
    /**
     * One progress dialog, created on first use and reused afterwards.
     */
    private MaterialDialog mLoadDialog;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.mock_exam_summary);
        setRightText(R.string.past_grade);
        setLeftBtn(R.drawable.return_left_b);
    }

    public boolean isDone() {
        return isDone;
    }

    /**
     * Adds one to currentDo for each section whose finished flag is exactly "Y", so the count
     * depends on onResume having reset it first. isDone is true only for a partly finished paper:
     * with 4 sections, 2 finished gives true, while 0 or all 4 give false and the start button is
     * shown.
     */
    public void setDone(List<ExamSummaryInfo.BigQuestionListBean> lists) {
        for (ExamSummaryInfo.BigQuestionListBean bean : lists) {
            if (bean.getFinished().equals("Y")) {
                currentDo++;
            }
        }
        if (currentDo > 0 && currentDo < lists.size()) {
            this.isDone = true;
        } else {
            this.isDone = false;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_summary;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

        mInfo = new ExamSummaryInfo();
        mIds = new ArrayList<>();
        mBean = new ExamPaperContentBean();
        mCommentLists = new ArrayList<>();

        mPaperId = getIntent().getStringExtra("paperId");
    }

    @Override
    protected void onResume() {
        // Reset before reloading because setDone adds onto currentDo; without it, every return to
        // this screen would count the finished sections again.
        currentDo = 0;
        getNetData(mPaperId);
        super.onResume();
    }

    private void getNetData(final String paperId) {
        // doOnSubscribe shows the loading dialog as soon as the request is subscribed.
        NetManager.getInstance().getSummaryInfo(paperId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog(R.string.loading);
                    }
                }).subscribe(new BaseObserver<ExamSummaryInfo>() {
            @Override
            protected void onError(ResponseFail ex) {
                // On failure the empty state replaces the content, and the bottom buttons are not
                // recalculated.
                dismissProgressDialog();
                showEmpty();
            }

            @Override
            public void onCompleted() {
                // Runs after onNext, so mInfo already holds the new summary. The presenter's
                // answer on whether the paper's resources are present overrides the state that
                // setViewData chose.
                showBottomBtn(mExamSummaryPresenter.loadExamDataAndCheckRes(mInfo.getPaperId()));
                dismissProgressDialog();
            }

            @Override
            public void onNext(ExamSummaryInfo examSummaryInfo) {
                showContent();
                mCommentLists.clear();
                mCommentLists.addAll(examSummaryInfo.getBigQuestionList());
                // setViewData works from the received object, and mInfo is replaced only after it;
                // the bottom state chosen there comes from the finished count alone.
                setViewData(examSummaryInfo);
                mInfo = examSummaryInfo;
                adapter.notifyDataSetChanged();

                //将考试信息传入后在预先加载考试
                mExamSummaryPresenter.initExamSummaryPreData(mInfo, mBean);
            }
        });

    }

    /**
     * 根据已完成题目数量显示不同按钮状态
     */
    private void showBottomBtn(ExamSummaryInfo info) {
        setDone(info.getBigQuestionList());
        if (isDone) {
            showBottomState(1);
        } else {
            showBottomState(0);
        }
    }

    private void showBottomBtn(boolean hasRes) {
        if (!hasRes) {//如果没下载就显示下载
            // Without resources, a download for this paper already in START state shows the
            // progress bar instead of the download button, so a download already under way is not
            // offered again.
            if(DownLoadUtils.getInstance().getDownloadState(mInfo.getPaperId()).getState() == DownState.START.getState()){
                showBottomState(3);
            }else {
                showBottomState(2);
            }
        } else {
            if (isDone) {
                showBottomState(1);
            } else {
                showBottomState(0);
            }
        }
    }

    //0 开始考试；1 继续考试、重考；2 下载按钮、3 下载进度
    private void showBottomState(int state) {
        // All four controls are hidden first so that exactly one is visible afterwards; a state
        // outside 0 to 3 leaves them all hidden.
        mContinueLayout.setVisibility(View.GONE);
        mStart.setVisibility(View.GONE);
        mDownLoad.setVisibility(View.GONE);
        mDownLoadProgress.setVisibility(View.GONE);
        switch (state) {
            case 0:
                mStart.setVisibility(View.VISIBLE);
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

    private void setViewData(ExamSummaryInfo info) {
        mTitle.setText(info.getPaperName());
        // The total is cast to int, so 99.5 prints as 99.
        mSumScore.setText(String.format(getString(R.string.mock_exam_sum_score), (int) info.getTotalScore()));
        mExpectIt.setText(String.format(getString(R.string.mock_exam_scheduled_time), DateUtils.getFormatSpecificTimeMinute(info.getEstimatedTime())));

        showBottomBtn(info);

        // Copies the paper id, result id, name and score into mBean, which onNext then hands to
        // the presenter together with the summary.
        mBean.setPaperId(info.getPaperId());
        mBean.setTaskResultId(info.getTaskResultId());
        mBean.setPaperName(info.getPaperName());
        mBean.setTotalScore(info.getTotalScore());
    }

    @Override
    public void onInitView() {
        adapter = new QuickAdapter<ExamSummaryInfo.BigQuestionListBean>(BaseApplication.getContext(), R.layout.item_exam_summary, mCommentLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, ExamSummaryInfo.BigQuestionListBean item) {

                // Row position picks the palette entry: position 7 gives color index 7 % 5 = 2 and
                // background index 7 % 3 = 1.
                int iRandomColor = helper.getPosition() % randomColor.length;
                int iRandomBg = helper.getPosition() % randomBg.length;

                //背景色
                GradientDrawable draw = (GradientDrawable) (helper.getView(R.id.id_layout_unit).getBackground());
                // Alpha 102 out of 255 makes the row background about 40 percent opaque.
                draw.setColor(getResources().getColor(R.color.color_F1F3F7));
                draw.setAlpha(102);//alpha范围为0-255

                //色块
                Integer typeColor = (Integer) (helper.getView(R.id.id_type_color).getTag());
                Integer bgRes = (Integer) (helper.getView(R.id.id_img_bg).getTag());
                // A color or background already stored as the view's tag wins over the
                // position-based pick. On first binding, the pick is applied and also stored as
                // the tag, so a reused row view keeps the colors it was first given.
                if (typeColor != null) {
                    GradientDrawable typeDraw = (GradientDrawable) (helper.getView(R.id.id_type_color).getBackground());
                    typeDraw.setColor(getResources().getColor(typeColor));
                } else {
                    GradientDrawable typeDraw = (GradientDrawable) (helper.getView(R.id.id_type_color).getBackground());
                    typeDraw.setColor(getResources().getColor(randomColor[iRandomColor]));
                    helper.setTag(R.id.id_type_color, randomColor[iRandomColor]);
                }
                if (bgRes != null) {
                    helper.setBackgroundRes(R.id.id_img_bg, bgRes);
                } else {
                    helper.setBackgroundRes(R.id.id_img_bg, randomBg[iRandomBg]);
                    helper.setTag(R.id.id_img_bg, randomBg[iRandomBg]);
                }

                // Only an exact "Y" shows the done marker.
                if (item.getFinished().equals("Y")) {
                    helper.setVisible(R.id.id_text_done, View.VISIBLE);
                } else {
                    helper.setVisible(R.id.id_text_done, View.GONE);
                }

                //内容
                helper.setText(R.id.id_text_type, item.getBigQuestionName());
                helper.setText(R.id.id_text_num, item.getQuestionCount() + getResources().getString(R.string.count_type5));
                // The pattern keeps at most one decimal and drops a trailing zero, so 12.5 stays
                // 12.5 and 10.0 becomes 10.
                DecimalFormat df = new DecimalFormat("###.#");//保留一位小数
                helper.setText(R.id.id_text_state, "(共" + df.format(item.getBigQuestionTotalScore()) + "分)");
            }
        };

        // Paging, pull-to-refresh and auto-load are all turned off, so the list shows only the
        // sections from the summary.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setAutoLoadEnable(false);
        mXListView.setAdapter(adapter);
        mXListView.setHeaderDividersEnabled(false);
        mXListView.setFooterDividersEnabled(false);
        mXListView.setVerticalScrollBarEnabled(false);
        mXListView.setScrollHeight(true);
        mXListView.setFocusable(false);

        // The start button's listener is set here rather than through binding, and it starts the
        // exam with the paper id of the current mInfo.
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExam();
            }
        });

        // Registers for EventCloseActivity; onDestroy unregisters only if the activity is still
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Asks the presenter to cancel exam loading, as onCancel also does when the user cancels
        // the loading dialog.
        mExamSummaryPresenter.cancelLoadExam();

        super.onDestroy();
    }

    @OnClick(R.id.id_btn_left)
    public void clickLeft(View view) {
        // The left button clears the continue flag and asks for confirmation, and only the
        // positive answer calls retakeExamForSimulation.
        bRetakeExam = false;
        retakeExamAlert();

    }

    @OnClick(R.id.id_btn_right)
    public void clickRight(View view) {
        // The right button sets the flag so that startTakeExam passes currentDo, then starts the
        // exam the same way the start button does.
        bRetakeExam = true;
        startExam();
    }

    @OnClick(R.id.id_btn_download)
    public void clickDownloadExamRes(View view) {
        // Downloads by mPaperId from the intent, while start and retake use the paper id from the
        // loaded summary.
        mExamSummaryPresenter.downloadExamRes(mPaperId);
    }

    @Override
    protected void onPause() {
        // Clears the flag so that a later start from the start button does not carry currentDo.
        bRetakeExam = false;
        super.onPause();
    }

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent(this, ExamPaperHistoryActivity.class);
        // Opens the history screen for this paper with isHistory set to false.
        intent.putExtra("isHistory", false);
        intent.putExtra("paperId", mPaperId);
        startActivity(intent);
    }

    @Override
    public BasePresenter initPresenter() {
        // Creates the presenter once and returns the same instance on later calls.
        if (mExamSummaryPresenter == null) {
            mExamSummaryPresenter = new ExamSummaryPresenter(this);
        }
        return mExamSummaryPresenter;
    }

    private void startExam() {
        mExamSummaryPresenter.startExamForSimulation(mInfo.getPaperId());
    }

    @Override
    public void showProgressDialog(int contentResId) {
        if (mLoadDialog == null) {
            // The first call creates the dialog with this activity as its cancel listener, and
            // touching outside the dialog cancels it, which triggers onCancel.
            mLoadDialog = DialogHelper.showProgressDialog(this, contentResId, this);
            mLoadDialog.setCanceledOnTouchOutside(true);
        } else {
            mLoadDialog.setContent(contentResId);

            if (!mLoadDialog.isShowing()) {
                mLoadDialog.show();
            }
            // The listener is set again on each reuse because dismissProgressDialog clears it.
            mLoadDialog.setOnCancelListener(this);
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
            // Cleared here and set again by showProgressDialog, so onCancel stays attached only
            // while a dialog is being shown.
            mLoadDialog.setOnCancelListener(null);
        }
    }

    @Override
    public void endDownload() {
        // When the download ends, resources count as present, so the bottom area shows start or
        // continue according to isDone.
        showBottomBtn(true);
    }

    //开始考试界面
    @Override
    public void startTakeExam() {
        // Passes the presenter's prepared paper bean as the "Serializables" extra, together with
        // the paper id from the intent.
        ExamPaperContentBean bean = mExamSummaryPresenter.getExamInfo();

        Intent intent = new Intent(this, TakeExamActivity.class);
        intent.putExtra("Serializables", bean);
        intent.putExtra("paperId",mPaperId);
        if (bRetakeExam) {
            intent.putExtra("currentDo", currentDo);
        }

        startActivity(intent);
    }

    private void retakeExam() {
        mExamSummaryPresenter.retakeExamForSimulation(mInfo.getPaperId());
    }

    public void retakeExamAlert() {
        DialogUtils.showEllearnDialog(this, null, getResources().getString(R.string.exam_retake), null,
                getResources().getString(R.string.sure), getResources().getString(R.string.cancel), new DialogUtils.IDialogButtonCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        retakeExam();
                    }

                    @Override
                    public void onNegativeBtnClick() {

                    }
                }).show();
    }

    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCloseActivity activity) {
        // Only events carrying this exact type close the screen; it then opens the history screen
        // and finishes itself.
        if (activity.getActivityType() == 2018531) {
            Timber.d("close activity");
            Intent intent = new Intent(this, ExamPaperHistoryActivity.class);
            startActivity(intent);
            finish();
        }
    }

    //取消loading态后取消预加载
    @Override
    public void onCancel(DialogInterface dialog) {
        mExamSummaryPresenter.cancelLoadExam();
    }

    @Override
    public void updateProgress() {
        // Steps the bar by one. The old value is read first, the stored value becomes old + 1, and
        // the posted runnable draws the same old + 1, so 3 becomes 4.
        final float count = mDownLoadProgress.getmValue();
        mDownLoadProgress.setmValue(count + 1);

        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                mDownLoadProgress.setProgress(count + 1);
            }
        };

        UIUtils.post(progressRunnable);
    }

    @Override
    public void updateProgress(final int progress,final int max) {
        // Switches to the progress bar before setting max and value, then posts the drawing step
        // through UIUtils.post.
        showBottomState(3);
        mDownLoadProgress.setmMaxValue(max);
        mDownLoadProgress.setmValue(progress);

        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                mDownLoadProgress.setProgress(progress);
            }
        };

        UIUtils.post(progressRunnable);
    }

    @Override
    public void downloadFail() {
        // Falls back to the download button so the download can be started again.
        showBottomState(2);
    }

}
