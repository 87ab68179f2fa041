/*
 * Runs a speaking-practice session over a list of SubjectInfo items passed in the launching
 * Intent, showing one card fragment per item in a swipeable pager. Each item is also written to a
 * local SubjectBean table, which holds the shared progress. A record click starts the recorder,
 * its stop callback uploads the file for scoring, and the returned ScoreInfo is saved back into
 * that table. The play buttons toggle either the reference audio or the learner's own recording
 * through one shared player, and mPlayState tells which one is active. Submitting reads every
 * stored bean, builds one request, averages the scores and opens the result screen.
 */
package com.qualatec.ellearn.ui.subject;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BaseFragment;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.SubjectBean;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.net.BaseResponse;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.net.entity.SubjectBodyReqs;
import com.qualatec.ellearn.net.entity.SubjectInfo;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.result.SubjectResultActivity;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.utils.RecorderUtils;
import com.qualatec.ellearn.utils.RxCountDown;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.utils.ViewUtil;
import com.qualatec.ellearn.view.CustomCircleProgressView;
import com.qualatec.ellearn.view.adapter.ScaleAlphaTransformer;
import com.qualatec.ellearn.view.adapter.SizeTransparencyTransformer;
import com.qualatec.ellearn.view.customview.CustomViewPager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Subclasses can supply their own page fragment through getNewFragment; recording, scoring,
 * playback and submission stay in this class.
 */
public class BaseSubjectActivity extends BaseActivity {
    /**
     * Values of mPlayState, naming which audio the shared player is currently playing.
     */
    public static final int PLAY_AKUSTYCZNA = 0;
    public static final int PLAY_RECORD = 1;
    /**
     * Values of CurrentRecordState. They drive the score button and decide whether replaying the
     * learner's recording is allowed.
     */
    public static final int PLAY_RECORD_STATE_NORMAL = 0;
    public static final int PLAY_RECORD_STATE_LOADING = 1;
    public static final int PLAY_RECORD_STATE_SCORE = 2;

    public static final int PLAY_NONE = -1;
    /**
     * Horizontal pager padding in dp, chosen in onInitView: WORD_PADDING when mType is "wordr",
     * SENTENCE_PADDING for any other type.
     */
    private static final int WORD_PADDING = 45;
    private static final int SENTENCE_PADDING = 20;
    private static final String TAG = BaseSubjectActivity.class.getSimpleName();
    /**
     * Holds only the last wrapper built by the loop in onInitData.
     */
    CirclePagerAdapter.WrapFragment fragment;
    protected String mModuleId;
    protected String mType;
    protected String mFromType;
    protected boolean mIsDetails;
    protected int mPosition;
    /**
     * Items in pager order. Index i here is page i and also index i of mFragmentPlay and
     * mFragmentRecord.
     */
    protected List<SubjectInfo> mDataList = new ArrayList<>();
    CustomViewPager mViewPager;
    protected TextView mSubmit;
    protected TextView mTextBad;
    protected TextView mTextCommon;
    protected TextView mTextExcellent;
    public CustomCircleProgressView mPlay;
    private CustomCircleProgressView mRecord, mPlayRecord;
    private CirclePagerAdapter pagerAdapter;
    private List<CirclePagerAdapter.WrapFragment> mFragmentList = new ArrayList<>();
    /**
     * Per-page "played" flags, one false entry per item. setPlayState and getPlayState guard the
     * index.
     */
    private List<Boolean> mFragmentPlay = new ArrayList<>();
    protected boolean mNextHomework = false;
    protected int mPrePosition = 0;
    /**
     * Wall-clock milliseconds. Their difference becomes mSpendTime in onSumbitClick.
     */
    private Long mStartTime, mEndTime;
    /**
     * Order values of unfinished beans, refilled on every getUndoCount call. The submit alert uses
     * the first one as the page to jump to.
     */
    protected List<Integer> mUndoBean;
    protected TextView mTextTitle;
    protected LinearLayout mTextNum;
    protected RelativeLayout mLayoutLoading;
    private RelativeLayout mLayoutPlayRecord;
    private TextView mTextScore;
    @Bind(R.id.id_layout_hint)
    LinearLayout mLayoutHint;
    LinearLayout mLayoutOperate;
    /** 录音时播放state */
    private int CurrentRecordState = PLAY_RECORD_STATE_NORMAL;
    /**
     * Holds one of PLAY_NONE, PLAY_AKUSTYCZNA or PLAY_RECORD. It is set when a playback subscribes
     * and reset on success, error or an explicit stop. PlayerHandler reads it to pick which button
     * animates.
     */
    private int mPlayState = PLAY_NONE;
    /**
     * True from RecorderStarted until RecorderStopped or RecorderFail. While it is true, play
     * clicks are ignored and a record click stops the recording.
     */
    private boolean isRecording = false;
    private PlayerHandler mPlayerHandler;
    /**
     * Bean of the page last loaded from the table. If a query throws, the previous bean is kept
     * and reused.
     */
    public SubjectBean mBean = new SubjectBean();
    Animation loadAnimation = AnimationUtils.loadAnimation(MainApplication.getContext(), R.anim.loading_progressbar);
    SizeTransparencyTransformer mFragmentCardSizeTransformer;

    /**
     * DAO over the SubjectBean table that onInitData fills. Every progress read and write goes
     * through it, keyed by the item's titleId.
     */
    public DaoHelper<SubjectBean, String> mSubjectDao = new DaoHelper<>(SubjectBean.class);
    private int undoCount = 0;
    private int mCount = 0;
    /**
     * Per-page "scored" flags, set only when a score arrives in this activity. updatePlayRecord
     * reads them on each page change.
     */
    private List<Boolean> mFragmentRecord = new ArrayList<Boolean>();

    /**
     * Pixel values computed in onInitView from dp, depending on mType, then applied to the pager,
     * the operate row and the hint row.
     */
    int paddingValue = 0;
    int mOperateMarginLeft;
    int mOperateMarginRight;
    int mOperateMarginTop;
    int mOperateMarginBottom = 0;
    int mHintMarginTop;
    int mHintMarginBottom = 0;

    /**
     * Reads the launch extras, builds one wrapped fragment per item, seeds the table and the
     * per-page flag lists, and registers the recorder listener.
     */
    @Override
    public void onInitData(Bundle savedInstanceState) {
        mModuleId = getIntent().getStringExtra("moduleId");
        mType = getIntent().getStringExtra("type");
        mFromType = getIntent().getStringExtra("fromType");
        mIsDetails = getIntent().getBooleanExtra("isDetails", false);
        mPosition = getIntent().getIntExtra("position", 0);

        // The list is filled before the loop because getNewFragment passes mDataList.size() to
        // every fragment it creates.
        mDataList.addAll((List<SubjectInfo>)getIntent().getSerializableExtra("Serializables"));
        mFragmentList.clear();
        for(final SubjectInfo Info : mDataList) {
            fragment = new CirclePagerAdapter.WrapFragment(getNewFragment(), Info);

            mFragmentPlay.add(false);
            mFragmentList.add(fragment);
        }
        mStartTime = System.currentTimeMillis();
        mUndoBean = new ArrayList<Integer>();
        RecorderUtils.getInstance().setRecorderStageListener(mRecorderStageListener);
        //将练习内容存储数据库
        DataModel.getInstance().clearDB(SubjectBean.class);
        // This runs right after clearDB, so the table ends up holding exactly this session's
        // items. getUndoCount and onSumbitClick count every row in it.
        DataModel.getInstance().updateDB(SubjectBean.makeSubjectBeanList(mDataList), SubjectBean.class);
        //初始化当前fragment录音状态
        mFragmentRecord.clear();
        // One false scored flag per item, so the flags line up with the pages.
        for(final SubjectInfo info : mDataList) {
            mFragmentRecord.add(false);
        }

        // This handler is handed to the player in onResume and detached in onPause.
        mPlayerHandler = new PlayerHandler(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持Activity处于唤醒状态

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the player post progress messages to PlayerHandler while the activity is visible.
        RxAudioPlayer.getInstance().setSeekBar(mPlayerHandler);
    }

    @Override
    public void onInitView() {
        mViewPager = (CustomViewPager)mRootView.findViewById(R.id.view_pager);
        mSubmit = (TextView)mRootView.findViewById(R.id.id_btn_submit);
        mTextTitle = (TextView)mRootView.findViewById(R.id.id_text_title);
        mTextNum = (LinearLayout)mRootView.findViewById(R.id.id_text_number);
        mTextNum.setVisibility(View.GONE);
        // The adapter shares mFragmentList, so the pages follow the order built in onInitData.
        pagerAdapter = new CirclePagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current page alive, so their fragments keep
        // their views while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageTransformer(true, new ScaleAlphaTransformer(mType));

        initOperate();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // The submit button is visible only on the last page.
                if(isLastpager(position)) {
                    mSubmit.setVisibility(View.VISIBLE);
                } else {
                    mSubmit.setVisibility(View.GONE);
                }
                // Refreshes the score button and hint labels for the newly selected page from its
                // scored flag.
                updatePlayRecord();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Jumps to the launch position after the listener is attached, so a page change caused by
        // this call reaches the listener.
        mViewPager.setCurrentItem(mPosition);

        mOperateMarginLeft = DisplayUtils.dip2px(60.0F);
        mOperateMarginRight = DisplayUtils.dip2px(60.0F);

        // "wordr" gets the wider layout: 45 dp pager padding, 40/42 dp operate margins and 45/20
        // dp hint margins. Every other type uses 20 dp padding and tighter margins. Each dp value
        // is converted to px.
        if(mType.equals("wordr")) {
            paddingValue = DisplayUtils.dip2px(WORD_PADDING);
            mOperateMarginTop = DisplayUtils.dip2px(40.0F);
            mOperateMarginBottom = DisplayUtils.dip2px(42.0F);
            mHintMarginTop = DisplayUtils.dip2px(45.0F);
            mHintMarginBottom = DisplayUtils.dip2px(20.0F);
            setTextTitleID(R.string.unit_type1);
        } else {
            paddingValue = DisplayUtils.dip2px(SENTENCE_PADDING);
            mOperateMarginTop = DisplayUtils.dip2px(35.0F);
            mOperateMarginBottom = DisplayUtils.dip2px(28.0F);
            mHintMarginTop = DisplayUtils.dip2px(26.0F);
            mHintMarginBottom = DisplayUtils.dip2px(15.0F);
            setTextTitleID(R.string.unit_type2);
        }
        mViewPager.setPadding(paddingValue, 0, paddingValue, 0);
        ViewUtil.margin(mLayoutOperate, mOperateMarginLeft, mOperateMarginTop, mOperateMarginRight, mOperateMarginBottom);
        ViewUtil.margin(mLayoutHint, 0, mHintMarginTop, 0, mHintMarginBottom);
        // With one item the only page is also the last, so the submit button is shown here instead
        // of waiting for a page change.
        if(mDataList.size() == 1) {
            mSubmit.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Finds the operate controls and attaches the click listeners. setPlayRecordState,
     * stopPlayAnimator and the loading overlay all use these views, so this must run before any of
     * them.
     */
    private void initOperate() {
        mLayoutOperate = (LinearLayout)mRootView.findViewById(R.id.layout_btn_operate);
        mPlayRecord = (CustomCircleProgressView)mRootView.findViewById(R.id.id_play_record);
        mLayoutPlayRecord = (RelativeLayout)mRootView.findViewById(R.id.layout_play_record);
        mPlayRecord.setOnClickListener(playRecordListener);
        mTextScore = (TextView)mRootView.findViewById(R.id.id_text_score);
        mRecord = (CustomCircleProgressView)mRootView.findViewById(R.id.id_record);
        mRecord.setOnClickListener(recordListener);
        mPlay = (CustomCircleProgressView)mRootView.findViewById(R.id.id_play_sound);
        mPlay.setOnClickListener(playListener);
        // 评价选项
        mTextBad = (TextView)mRootView.findViewById(R.id.id_text_bad);
        mTextCommon = (TextView)mRootView.findViewById(R.id.id_text_common);
        mTextExcellent = (TextView)mRootView.findViewById(R.id.id_text_excellent);
        mTextLoading = (TextView)mRootView.findViewById(R.id.id_text_loading);
        mLayoutLoading = (RelativeLayout)mRootView.findViewById(R.id.id_layout_loading);
    }

    // 正在请求评测结果对话框
    protected TextView mTextLoading;

    /**
     * Shows the scoring overlay and spins its text with the shared loading animation.
     * stopScoreLoading undoes both.
     */
    private void startScoreLoading() {
        mLayoutLoading.setVisibility(View.VISIBLE);
        mTextLoading.startAnimation(loadAnimation);
    }

    private void stopScoreLoading() {
        mLayoutLoading.setVisibility(View.GONE);
        mTextLoading.clearAnimation();
    }

    /**
     * Called on each page change. A page scored in this session gets its bean reloaded from the
     * table by titleId, and its stored score is shown. Any other page gets the score button reset
     * and the hints unselected.
     */
    private void updatePlayRecord() {
        if(getScoreState(mViewPager.getCurrentItem())) {
            try {
                mBean = (SubjectBean)mSubjectDao.getDao().queryForId(getCurrentInfo().getTitleId());
            } catch(SQLException e) {
                e.printStackTrace();
            }
            setPlayRecordState(PLAY_RECORD_STATE_SCORE, mBean.getScoreInfo());
            setHintSelected(true);
        } else {
            setPlayRecordState(PLAY_RECORD_STATE_NORMAL, null);
            setHintSelected(false);
        }

    }

    /**
     * All three rating labels are switched together; no single label is chosen here.
     */
    private void setHintSelected(boolean isSelect) {
        mTextBad.setSelected(isSelect);
        mTextCommon.setSelected(isSelect);
        mTextExcellent.setSelected(isSelect);
    }

    /**
     * 设置指定位置碎片播放状态
     * 
     * @param position 布局位置
     * @param isPlayed 是否点击播放
     */
    protected void setPlayState(int position, boolean isPlayed) {
        if(position >= 0 && position < mFragmentPlay.size()) {
            mFragmentPlay.set(position, isPlayed);
        }
    }

    protected boolean getPlayState(int position) {
        if(position >= 0 && position < mFragmentPlay.size()) {
            return mFragmentPlay.get(position);
        }
        return false;
    }


    /**
     * Example: with 5 items only position 4 returns true. A null or empty list always returns
     * false.
     */
    public boolean isLastpager(int position) {
        if(mDataList != null && mDataList.size() > 0) {
            if(position == mDataList.size() - 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    /**
     * Guarded because mTextTitle is assigned only in onInitView.
     */
    public void setTextTitleID(int t) {
        if(mTextTitle != null) {
            mTextTitle.setText(t);
        }
    }

    public void setTextTitleText(String t) {
        if(mTextTitle != null) {
            mTextTitle.setText(t);
        }
    }

    @Override
    public int getContentView() {
            return R.layout.activity_base_subject;
    }

    /**
     * Override point for the page fragment. The default passes the type, module id, item count and
     * the shared DAO.
     */
    protected BaseFragment getNewFragment() {
        return WSSubjectFragment.newInstance(mType, mModuleId, mDataList.size(), mSubjectDao);

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /** 顶部退出监听--返回 */
    public void onLeftClick(View v) {
        quitSubjectAlert();
    }

    /**
     * Details mode leaves at once. Otherwise the user must confirm in quitSubjectAlert.
     */
    @OnClick(R.id.id_btn_back)
    public void clickLeft(View v) {
        if(mIsDetails) {
            finish();
        } else {
            onLeftClick(v);
        }
    }

    /**
     * With every item done, submission goes through DialogUtils' dialog. Otherwise the alert
     * offers to finish the missing items or submit anyway.
     */
    @OnClick(R.id.id_btn_submit)
    public void submit(View v) {
        if(isFinsh()) {
            submitDirect();
        } else {
            sumbitSubjectAlert();
        }
    }

    /**
     * onSumbitClick runs only when the dialog reports completion through its listener.
     */
    private void submitDirect() {
        DialogUtils.showDialog(this);
        DialogUtils.setIOnFinishListen(new DialogUtils.IOnFinishListen() {
            @Override
            public void onComplete() {
                onSumbitClick();
            }
        });
    }

    //禁止或允许滚屏
    public void allowScrolled(boolean enable)
    {
        mViewPager.setScanScroll(enable);
    }

    /**
     * 判断是否全部完成图形卡片
     */
    public boolean isFinsh() {
        getUndoCount();
        return undoCount == 0;
    }

    /**
     * A row counts as undone when its score or its info is null. Example: 10 rows with 3 unscored
     * returns 3, and mUndoBean holds those 3 orders in query order. If the query throws, the count
     * is 0.
     */
    public int getUndoCount() {
        undoCount = 0;
        if(mSubjectDao != null) {
            mUndoBean.clear();
            List<SubjectBean> beanList = new ArrayList<>();
            SubjectData mSubjectData = new SubjectData();
            SubjectBodyReqs beans = new SubjectBodyReqs();
            try {
                beanList = mSubjectDao.getDao().queryForAll();
            } catch(SQLException e) {
                e.printStackTrace();
            }
            if(beanList != null) {
                for(SubjectBean info : beanList) {
                    if(info.getScoreInfo() == null || info.getInfo() == null) {
                        undoCount++;
                        mUndoBean.add(info.getOrder());
                    }
                }
            }

        }
        return undoCount;
    }

    /**
     * Builds the submission from every row of the table, posts it, and on success opens the result
     * screen and finishes.
     */
    public void onSumbitClick() {
        mEndTime = System.currentTimeMillis();
        // Truncated to whole seconds; for example 125900 ms gives 125.
        mSpendTime = (int)((mEndTime - mStartTime) / 1000);
        if(mSubjectDao != null) {
            List<SubjectBean> beanList = new ArrayList<>();
            List<SubjectData> listData = new ArrayList<>();
            SubjectBodyReqs beans = new SubjectBodyReqs();
            try {
                beanList = mSubjectDao.getDao().queryForAll();
            } catch(SQLException e) {
                e.printStackTrace();
            }
            if(beanList != null) {
                showProgressDialog(R.string.committing);
                double sumScore = 0.0;
                listData.clear();

                for(SubjectBean info : beanList) {
                    // Unscored items are still sent, with zero scores and an empty path and
                    // analysis, so the request covers every item.
                    if(info.getScoreInfo() == null) {
                        SubjectData subjectData = new SubjectData();
                        subjectData.setPronunciation(0);
                        subjectData.setFluency(0);
                        subjectData.setIntegrity(0);
                        subjectData.setScore(0);
                        subjectData.setTitleId(info.getInfo().getTitleId());
                        subjectData.setVoiceRecordPath("");
                        subjectData.setAnalysisResult("");
                        listData.add(subjectData);
                    } else {
                        sumScore += info.getScoreInfo().getScore();
                        SubjectData subjectData = new SubjectData();
                        // The three sub-scores come from the first line of the result only.
                        subjectData.setPronunciation((float)info.getScoreInfo().getLines().get(0).getPronunciation());
                        subjectData.setFluency((float)info.getScoreInfo().getLines().get(0).getFluency());
                        subjectData.setIntegrity((float)info.getScoreInfo().getLines().get(0).getIntegrity());
                        // Rounds half up; for example 86.5 gives 87.
                        subjectData.setScore((int)(info.getScoreInfo().getScore() + 0.5));
                        subjectData.setTitleId(info.getInfo().getTitleId());
                        subjectData.setVoiceRecordPath(info.getScoreInfo().getFilePath());
                        subjectData.setAnalysisResult(info.getScoreInfo().toJsonString());
                        listData.add(subjectData);
                    }
                }
                // Unscored rows count as 0 in the average. Example: scores 80, 90 and one unscored
                // give 170 / 3 = 56.67, plus 0.5, giving 57. An empty table gives NaN, which the
                // int cast turns into 0.
                final int averageScore = (int)(sumScore / beanList.size() + 0.5);
                beans.setModuleId(mModuleId);
                beans.setSpendTime(mSpendTime);
                beans.setType(mType);
                beans.setFromType(mFromType);
                beans.setSubjectReqs(listData);

                NetManager.getInstance().commit(beans).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // 完成当前任务课堂练习--（发送成功）
                        if(mFromType.equals("task")) {
                            mNextHomework = DoExerciseFromTypeModel.getInstance(BaseSubjectActivity.this).doneNextHomework();
                            DoExerciseFromTypeModel.getInstance(BaseSubjectActivity.this).setHomeworkScore(mType, averageScore);
                        }

                        BaseResponse resp = (BaseResponse)o;
                        dismissProgressDialog();
                        Intent intent = new Intent(BaseSubjectActivity.this, SubjectResultActivity.class);
                        intent.putExtra("averageScore", averageScore);
                        intent.putExtra("type", mType);
                        intent.putExtra("fromType", mFromType);
                        intent.putExtra("next_homework", mNextHomework);
                        startActivity(intent);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the progress dialog closes and the activity stays open, so
                        // the user can submit again.
                        dismissProgressDialog();
                        ToastUtils.show(R.string.post_score_fail);
                    }
                });
            }
        }

    }

    @Override
    public void onBackPressed() {
        // 拦截底部返回事件
        if(mIsDetails) {
            finish();
        } else {
            quitSubjectAlert();
        }
    }

    /**
     * Confirming finishes without submitting. Scores remain only in the table, which the next
     * onInitData clears.
     */
    public void quitSubjectAlert() {
        DialogUtils
                .showEllearnDialog(BaseSubjectActivity.this,
                        null,
                        getString(R.string.quit_alert),
                        null,
                        getResources().getString(R.string.sure),
                        getResources().getString(R.string.cancel),
                        new DialogUtils.IDialogButtonCallback() {

                            @Override
                            public void onPositiveBtnClick() {
                                finish();
                            }

                            @Override
                            public void onNegativeBtnClick() {
                            }
                        })
                .show();
    }

    /**
     * The message includes the current undo count. That getUndoCount call also refills mUndoBean,
     * which the positive button reads.
     */
    public void sumbitSubjectAlert() {
        DialogUtils
                .showEllearnDialog(BaseSubjectActivity.this,
                        null,
                        String.format(getString(R.string.submit_alert), getUndoCount()),
                        null,
                        getResources().getString(R.string.to_finish),
                        getResources().getString(R.string.insist_submit),
                        R.drawable.history_empty,
                        new DialogUtils.IDialogButtonCallback() {

                            @Override
                            public void onPositiveBtnClick() {
                                if(Check.isNotEmpty(mUndoBean)) {
                                    // The first undone order is used directly as the pager index.
                                    mViewPager.setCurrentItem(mUndoBean.get(0));
                                }
                            }

                            @Override
                            public void onNegativeBtnClick() {
                                onSumbitClick();
                            }
                        })
                .show();
    }

    /**
     * Recording length in seconds. Only "sentencer" recomputes it from the item text; other types
     * keep 3.
     */
    int mTime = 3;

    /**
     * Stops any playback, points the recorder at this item's file, starts the recorder and runs a
     * countdown of mTime seconds. The recorder's stop callback then triggers scoring.
     */
    public void record() {
        if(mType.equals("sentencer")) {
            mTime = ScoreParseUtils.getSentenceRecordTime(getCurrentInfo().getContent());
        }
        // 停止播放
        if(RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();

        }
        stopPlayAnimator();
        mPlayState = PLAY_NONE;

        // One file per titleId. Re-recording a page overwrites the same path that
        // playRecordListener replays and getScoreInfo uploads.
        RecorderUtils.getInstance().setFilePath(Constant.RECORDPATH + getCurrentInfo().getTitleId() + ".mp3");
        RecorderUtils.getInstance().start();
        // When the countdown completes it stops the recorder, which ends a recording that was not
        // stopped by hand.
        mTimerCount = RxCountDown.countdown(mTime).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                Timber.d("record onCompleted");
                RecorderUtils.getInstance().stop();
            }

            @Override
            public void onError(Throwable e) {
                allowScrolled(true);
            }

            @Override
            public void onNext(Integer integer) {
            }
        });
    }

    /**
     * The countdown is unsubscribed first so its onCompleted cannot call stop a second time.
     * Stopping the recorder then triggers RecorderStopped and scoring.
     */
    public void stopRecord() {
        if(mTimerCount != null && !mTimerCount.isUnsubscribed()) {
            mTimerCount.unsubscribe();
        }
        RecorderUtils.getInstance().stop();

    }

    protected int mSpendTime;
    Subscription mTimerCount;

    /**
     * Toggles the reference audio. It does nothing while recording and stops the recording-replay
     * animation first. A second click during reference playback stops it.
     */
    public void playLocalAkustyczna() {
        if(!isRecording) {
            if(mPlayState == PLAY_RECORD) {
                stopPlayAnimator();
                mPlayState = PLAY_NONE;
            }
            if(mPlayState == PLAY_AKUSTYCZNA && RxAudioPlayer.getInstance().isPlaying()) {
                stopPlayAnimator();
                RxAudioPlayer.getInstance().stopPlay();
                mPlayState = PLAY_NONE;
            } else {
                String audioPath = Constant.WS_AUDIO_PATH + getCurrentInfo().getTitleId() + ".mp3";
                // Falls back to streaming the item's sound URL when there is no cached file for
                // this titleId.
                if(!FileUtils.isExists(audioPath)) {
                    playUrlAkustyczna();
                } else {
                    File file = new File(audioPath);
                    // 播放本地
                    RxAudioPlayer.getInstance().play(PlayConfig.file(file).build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            mPlayState = PLAY_AKUSTYCZNA;
                        }
                    }).doOnSuccess(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            stopPlayAnimator();
                            mPlayState = PLAY_NONE;
                        }
                    }).doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            stopPlayAnimator();
                            mPlayState = PLAY_NONE;
                        }
                    }).subscribe(Actions.empty(), Actions.empty());

                }

            }
        }
    }

    /**
     * Same toggle as playLocalAkustyczna, but it streams from getSound() instead of a local file.
     */
    private void playUrlAkustyczna() {
        if(!isRecording) {
            if(mPlayState == PLAY_RECORD) {
                mPlayState = PLAY_NONE;
            }
            if(mPlayState == PLAY_AKUSTYCZNA && RxAudioPlayer.getInstance().isPlaying()) {
                stopPlayAnimator();
                RxAudioPlayer.getInstance().stopPlay();
                mPlayState = PLAY_NONE;
            } else {
                RxAudioPlayer.getInstance().play(PlayConfig.url(getCurrentInfo().getSound())
                        .build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mPlayState = PLAY_AKUSTYCZNA;
                    }
                }).doOnSuccess(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        stopPlayAnimator();
                        mPlayState = PLAY_NONE;
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        stopPlayAnimator();
                        mPlayState = PLAY_NONE;
                    }
                }).subscribe(Actions.empty(), Actions.empty());
            }
        }
    }

    /**
     * Safe to call when nothing is playing; it does work only while the player reports playing.
     */
    public void stopPlay() {
        if(RxAudioPlayer.getInstance().isPlaying()) {
            stopPlayAnimator();
            RxAudioPlayer.getInstance().stopPlay();
            mPlayState = PLAY_NONE;
        }
    }

    @Override
    public void onPause() {
        if(RxAudioPlayer.getInstance().isPlaying()) {
            stopPlayAnimator();
            RxAudioPlayer.getInstance().stopPlay();
            mPlayState = PLAY_NONE;
        }
        RxAudioPlayer.getInstance().setSeekBar(null);
        super.onPause();
    }

    /**
     * Stops both play buttons because either may be animating, depending on mPlayState.
     */
    public void stopPlayAnimator() {
        mPlay.stopAnimator();
        mPlayRecord.stopAnimator();
    }

    /**
     * Replays the learner's recording. It does nothing while recording, and a second click during
     * that replay stops it. It plays only when the file exists and the page is in the score state.
     */
    View.OnClickListener playRecordListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!isRecording) {

                if(mPlayState == PLAY_RECORD && RxAudioPlayer.getInstance().isPlaying()) {

                    stopPlayAnimator();
                    RxAudioPlayer.getInstance().stopPlay();
                    mPlayState = PLAY_NONE;
                } else {
                    String audioPath = Constant.RECORDPATH + getCurrentInfo().getTitleId() + ".mp3";
                    // 仅在已评分且录音文件存在时回放
                    if(FileUtils.isExists(audioPath) && CurrentRecordState == PLAY_RECORD_STATE_SCORE) {
                        // Reference audio that is still playing loses its animation and state
                        // here; the player then switches to the recording.
                        if(mPlayState == PLAY_AKUSTYCZNA) {
                            stopPlayAnimator();
                            mPlayState = PLAY_NONE;
                        }
                        File file = new File(audioPath);
                        RxAudioPlayer.getInstance().play(PlayConfig.file(file).build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mPlayState = PLAY_RECORD;
                            }
                        }).doOnSuccess(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                mPlayState = PLAY_NONE;
                                stopPlayAnimator();
                            }
                        }).doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mPlayState = PLAY_NONE;
                                stopPlayAnimator();
                            }
                        }).subscribe(Actions.empty(), Actions.empty());
                    }
                }
            }
        }
    };

    /**
     * On API 23 and later without the audio permission, it only shows a prompt and does not
     * record. Otherwise a click starts recording, or stops it while one is running.
     */
    View.OnClickListener recordListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 未授予录音权限时提示
            if(Build.VERSION.SDK_INT >= 23
                    && checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                DialogHelper.showPromptDialog(BaseSubjectActivity.this,
                        null,
                        getString(R.string.permission_record_audio),
                        new DialogHelper.IDialogButtonCallback() {

                            @Override
                            public void onPositiveBtnClick() {
                            }

                            @Override
                            public void onNegativeBtnClick() {
                            }
                        }, false);
            } else if(isRecording) {
                stopRecord();
            } else {
                record();
            }
        }
    };

    View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            playLocalAkustyczna();
        }
    };

    /**
     * Uploads the page's recording with the item text and a type code ("A" for "sentencer", "E"
     * otherwise). It does nothing if no file exists. The score button shows the loading state
     * while waiting.
     */
    public void getScoreInfo() {
        String audioPath = Constant.RECORDPATH + getCurrentInfo().getTitleId() + ".mp3";
        Timber.d("record getScoreInfo");
        if(FileUtils.isExists(audioPath)) {
            File recordfile = new File(audioPath);
            String type = "E";
            if(mType.equals("sentencer")) {
                type = "A";
            }
            NetManager.getInstance().getScoreInfo(getCurrentInfo().getContent(), recordfile, type).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    setPlayRecordState(PLAY_RECORD_STATE_LOADING, null);
                }
            }).subscribe(new BaseObserver<ScoreInfo>() {
                @Override
                protected void onError(ResponseFail ex) {
                    allowScrolled(true);
                    noNetworkAlert();
                }

                @Override
                public void onCompleted() {
                    setHintSelected(true);
                    allowScrolled(true);
                }

                @Override
                public void onNext(ScoreInfo scoreInfo) {
                    try {
                        mBean = mSubjectDao.getDao().queryForId(getCurrentInfo().getTitleId());
                    } catch(SQLException e) {
                        e.printStackTrace();
                    }
                    if(mType.equals("wordr")) {
                        mBean.setResult(ScoreParseUtils.getSyllableResult(scoreInfo));
                    } else if(mType.equals("sentencer")) {
                        mBean.setResult(ScoreParseUtils.getSentencerResult(scoreInfo));
                    }
                    mBean.setScoreInfo(scoreInfo);
                    try {
                        mSubjectDao.getDao().createOrUpdate(mBean);
                    } catch(SQLException e) {
                        e.printStackTrace();
                    }
                    setPlayRecordState(PLAY_RECORD_STATE_SCORE, scoreInfo);
                    updateFragmentView();
                    setScoreState(mViewPager.getCurrentItem(), true);
                }
            });

        }
    }

    /**
     * Retry records again. Giving up resets the score button and then asks whether to quit.
     */
    public void noNetworkAlert() {
        DialogUtils
                .showEllearnDialog(BaseSubjectActivity.this,
                        null,
                        getResources().getString(R.string.net_error_prac),
                        null,
                        getResources().getString(R.string.btn_rerecord),
                        getResources().getString(R.string.btn_norecord),
                        R.drawable.ic_net,
                        new DialogUtils.IDialogButtonCallback() {

                            @Override
                            public void onPositiveBtnClick() {
                                // 继续录音
                                record();
                            }

                            @Override
                            public void onNegativeBtnClick() {
                                setPlayRecordState(PLAY_RECORD_STATE_NORMAL, null);
                                quitSubjectAlert();
                            }
                        }).show();
    }

    /**
     * Redraws the current card after its bean is updated.
     */
    public void updateFragmentView() {
        WSSubjectFragment fragment = getCurrentFragment();
        fragment.updateView();
    }

    /**
     * The adapter resolves the fragment for the current pager index.
     */
    private WSSubjectFragment getCurrentFragment() {
        return pagerAdapter.getCurrentFragment(mViewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecorderUtils.getInstance().destroy();
        mRecorderStageListener = null;
    }

    /**
     * Receives recorder lifecycle events. The start event locks the pager and marks recording, and
     * the stop event starts scoring. Only a failure unlocks the pager without scoring.
     */
    RecorderUtils.RecorderStageListener mRecorderStageListener = new RecorderUtils.RecorderStageListener() {

        @Override
        public void RecorderStopped() {
            getCurrentFragment().updateRecordingView(false);
            // The file is uploaded before isRecording is cleared.
            getScoreInfo();
            isRecording = false;
            mRecord.stopAnimator();

        }

        @Override
        public void RecorderStarted() {
            getCurrentFragment().updateRecordingView(true);
            allowScrolled(false);
            isRecording = true;
            // Sizes the record button's animation to the recording length; for example 3 s gives
            // 3000 ms.
            mRecord.setAnimTime(mTime * 1000);

        }

        @Override
        public void RecorderPause() {
        }

        @Override
        public void RecorderRestore() {
        }

        @Override
        public void RecorderFail(int code) {
            isRecording = false;
            mRecord.stopAnimator();
            allowScrolled(true);
        }

        @Override
        public void updateUI(int amp) {
            // Passes the microphone amplitude on to the current card for its volume display.
            getCurrentFragment().updateRecordingVolume(amp);
        }
    };

    /**
     * Returns null when the pager is not set yet or the list is null or empty.
     */
    @Nullable
    public SubjectInfo getCurrentInfo() {

        if(!Check.isNull(mViewPager) && !Check.isEmpty(mDataList)) {
            SubjectInfo i = null;
            int pos = mViewPager.getCurrentItem();
            if(pos <= mDataList.size()) {
                i = mDataList.get(pos);
            }

            return i;
        } else {
            return null;
        }
    }

    public void setPlayRecordState(int state, ScoreInfo info) {
        // The state is stored before the views update, because playRecordListener checks it to
        // allow replay.
        CurrentRecordState = state;
        switch(CurrentRecordState) {
        // NORMAL clears the displayed score by setting -1 and hides the loading overlay.
        case PLAY_RECORD_STATE_NORMAL: {
            mPlayRecord.setScore(-1);
            stopScoreLoading();
            break;
        }
        case PLAY_RECORD_STATE_LOADING: {
            startScoreLoading();
            break;
        }
        // SCORE with null info records the state but leaves the views unchanged.
        case PLAY_RECORD_STATE_SCORE: {
            if(info != null) {
                stopScoreLoading();
                mPlayRecord.stopAnimator();
                mPlayRecord.setScore(ScoreParseUtils.getScore(info.getScore()));

            }
            break;
        }
        }
    }

    /**
     * Indices outside the flag list are ignored; getScoreState returns false for them.
     */
    protected void setScoreState(int position, boolean isScored) {
        if(position >= 0 && position < mFragmentRecord.size()) {
            mFragmentRecord.set(position, isScored);
        }
    }

    protected boolean getScoreState(int position) {
        if(position >= 0 && position < mFragmentRecord.size()) {
            return mFragmentRecord.get(position);
        }
        return false;
    }

    // 播放动效
    private class PlayerHandler extends Handler {
        /**
         * Holds the activity only weakly; messages that arrive after it has been collected are
         * dropped.
         */
        WeakReference<Activity> mActivityReference;

        PlayerHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            if(activity != null) {
                super.handleMessage(msg);
                // Only message 1 is handled. Its arg2 sets the animation time of the
                // reference-audio button when mPlayState is PLAY_AKUSTYCZNA, and of the recording
                // button otherwise.
                switch(msg.what) {
                // 播放中
                case 1:
                    if(mPlayState == PLAY_AKUSTYCZNA) {
                        mPlay.setAnimTime(msg.arg2);
                    } else {
                        mPlayRecord.setAnimTime(msg.arg2);
                    }
                    break;
                }
            }
        }
    }
}
