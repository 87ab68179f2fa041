/*
 * Shows the result of a follow-read exercise: the average score from the intent, and one list row
 * per sentence record read from the database, where tapping a row replays its recording. Records
 * loaded in onInitData become row beans in mConverstData, which the adapter displays. A tap starts
 * playback through the shared audio player. The player reports the clip length to SeekBarHandler,
 * which starts a ValueAnimator; each animator update rewrites that row's progress and remaining
 * time until the animation ends and the row is reset. mCurrentPlayPosition links these steps. The
 * bottom buttons and the back behaviour depend on whether the screen was opened from a task that
 * has more homework.
 */
package com.qualatec.ellearn.ui.result;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.FollowReadBean;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.history.CommonSentenceDetailAdapter;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FollowReadSubjectResultActivity extends BaseActivity {
    @Bind(R.id.id_btn_back)
    Button mBack;
    @Bind(R.id.id_layout_next)
    LinearLayout mNextLayout;
    @Bind(R.id.score)
    TextView mScore;
    @Bind(R.id.role_detail_list)
    RecyclerView mFollowReadDetailView;
    @Bind(R.id.image_score_type)
    Button mScoreImageType;
    @Bind(R.id.id_text_title)
    TextView mTitle;
    /**
     * DAO for FollowReadBean records with String keys; all records are read once in onInitData.
     */
    private DaoHelper<FollowReadBean, String> mSubjectDao;
    /**
     * Keeps its empty initial list if the query throws.
     */
    private List<FollowReadBean> mData = new ArrayList<>();
    /**
     * Null when no progress animation is running; stopAnimate, stopPlay and onDestroy cancel it
     * and clear it.
     */
    private ValueAnimator mAnimator;
    private Subscription mPlaySubscription;

    private SeekBarHandler mSeekBarHandler;
    /**
     * Clip length in seconds from the last handler message, copied into the row's max while
     * progress is shown.
     */
    private int mMax = 0;

    private CommonSentenceDetailAdapter mRoleDetailAdapter;
    /**
     * Stays -1 until the first tap, then holds the index of the row being played; every progress
     * update and reset targets this row.
     */
    private int mCurrentPlayPosition = -1;
    protected String mFormType;//区分是从什么页面跳转过来的
    protected String mType;//做题类型
    protected boolean mNextHomework;//true:还有其他作业

    /**
     * Row beans in the same order as mData, so a list position is also a record index.
     */
    private List<CommonDetailBean> mConverstData = new ArrayList<>();

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_role_subject_resule;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // A query failure is only printed, and the screen then shows no rows.
        mSubjectDao = new DaoHelper<>(FollowReadBean.class);
        if (mSubjectDao != null) {
            try {
                mData = mSubjectDao.getDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        mType = getIntent().getStringExtra("type");//做题类型
        mFormType = getIntent().getStringExtra("fromType");
        mNextHomework = getIntent().getBooleanExtra("next_homework", false);

        // Defaults to 0 when the extra is absent; the same score selects the image and is shown as
        // text.
        int score = getIntent().getIntExtra("averageScore", 0);
        mScoreImageType.setBackgroundResource(ScoreParseUtils.getScoreTypeImage(score));
        mScore.setTypeface(ScoreParseUtils.getFontTypeFaceOne(this));
        mScore.setText(String.valueOf(score));


        // Must run after mData is loaded, because the rows are built from it.
        converRoleDetailBeanList();
    }

    /**
     * 将获取的数据转换成list<CommonDetailBean>的形式
     */
    private void converRoleDetailBeanList() {

        CommonDetailBean commonDetailBean;//朗读
        mConverstData.clear();
        // A record with titleNum above 0 becomes a type 0 row that carries the number; otherwise
        // it becomes a type 1 row. For example, titleNum 3 gives type 0 with number 3, and
        // titleNum 0 gives type 1.
        for (int i = 0; i < mData.size(); i++) {
            commonDetailBean = new CommonDetailBean();
            FollowReadBean readBean = mData.get(i);
            if (readBean.getTitleNum() > 0) {
                Timber.d("title num :" + readBean.getTitleNum());
                commonDetailBean.setType(0);
                commonDetailBean.setTitleNum(readBean.getTitleNum());
            } else {
                commonDetailBean.setType(1);
            }
            commonDetailBean.setAnalysisResult(readBean.getScoreInfo());
            // getInfo() is dereferenced here, so each record needs its info object.
            commonDetailBean.setContent(readBean.getInfo().getContent());
            commonDetailBean.setSound(readBean.getInfo().getSentenceSound());
            // Rows start in the same idle state that setDefaultBean restores.
            commonDetailBean.setMax(0);
            commonDetailBean.setProgress(0);
            commonDetailBean.setPlayTime("00:00");
            commonDetailBean.setShowPlay(false);
            mConverstData.add(commonDetailBean);
        }
    }

    @Override
    public void onInitView() {

        mTitle.setText(R.string.unit_to_read);

        mRoleDetailAdapter = new CommonSentenceDetailAdapter(this, mConverstData, 2);
        mFollowReadDetailView.setLayoutManager(new LinearLayoutManager(this));
        mFollowReadDetailView.setAdapter(mRoleDetailAdapter);
        mFollowReadDetailView.setFocusable(false);
        mFollowReadDetailView.setNestedScrollingEnabled(false);

        mSeekBarHandler = new SeekBarHandler();
        mRoleDetailAdapter.setOnRecyclerItemClick(new CommonSentenceDetailAdapter.OnRecyclerViewItemClick() {
            @Override
            public void onClickItem(int position, CommonDetailBean roleDetailBean, int playType) {
                // Stops the timer and animation and resets the previous row first. The new
                // position is then stored before playSound, so its callbacks and the handler's
                // updates apply to the tapped row.
                RxAudioPlayer.getInstance().cancleTimer();
                stopAnimate();
                if (mCurrentPlayPosition != -1) {
                    setDefaultBean(mCurrentPlayPosition, false);
                }
                mCurrentPlayPosition = position;
                // Plays the learner's recording, found in the analysis result, not the sentence's
                // reference sound.
                playSound(roleDetailBean.getAnalysisResult().getFilePath());
            }
        });

        // This applies only when fromType is "task". If more homework remains, the next layout is
        // shown; otherwise the back button is shown with the done-homework label. Any other origin
        // keeps the layout's defaults.
        if (mFormType.equals("task")) {
            if (mNextHomework) {
                mNextLayout.setVisibility(View.VISIBLE);
                mBack.setVisibility(View.GONE);
            } else {
                mNextLayout.setVisibility(View.GONE);
                mBack.setVisibility(View.VISIBLE);
                mBack.setText(getString(R.string.btn_done_homework));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is registered with the player only while the activity is resumed; onPause
        // removes it.
        RxAudioPlayer.getInstance().setSeekBar(mSeekBarHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxAudioPlayer.getInstance().setSeekBar(null);
    }


    /**
     * 设置进度和播放时间
     *
     * @param position
     * @param progress
     * @param playtime
     */
    public void setChangeBean(int position, int progress, String playtime) {

        // Guards only the empty list; any non-empty list is indexed directly by position.
        if (mConverstData.size() == 0) {
            return;
        }
        CommonDetailBean info = mConverstData.get(position);
        // Puts a new bean in place of the old one instead of changing it, copying the content
        // fields. The "refresh" payload lets the adapter rebind the row partially.
        CommonDetailBean bean = new CommonDetailBean();
        if (info != null) {
            if (info.getTitleNum() > 0) {
                bean.setType(0);
                bean.setTitleNum(info.getTitleNum());
            } else
                bean.setType(1);
            bean.setAnalysisResult(info.getAnalysisResult());
            bean.setContent(info.getContent());
            bean.setSound(info.getSound());
            // mMax is in seconds, while progress is a percentage from 0 to 100.
            bean.setMax(mMax);
            bean.setProgress(progress);
            bean.setPlayTime(playtime);
            bean.setShowPlay(true);
            mConverstData.set(position, bean);
            mRoleDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
        }
    }

    /**
     * 设置默认的bean
     */
    public void setDefaultBean(int position, boolean play) {

        // Returns the row to idle: max and progress 0, time "00:00" and the play controls hidden.
        CommonDetailBean info = mConverstData.get(position);
        CommonDetailBean bean = new CommonDetailBean();
        if (info != null) {
            if (info.getTitleNum() > 0) {
                bean.setType(0);
                bean.setTitleNum(info.getTitleNum());
            } else
                bean.setType(1);
            bean.setAnalysisResult(info.getAnalysisResult());
            bean.setContent(info.getContent());
            bean.setSound(info.getSound());
            bean.setMax(0);
            bean.setProgress(0);
            bean.setPlayTime("00:00");
            bean.setShowPlay(false);
            mConverstData.set(position, bean);
            mRoleDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
        }
    }


    private class SeekBarHandler extends Handler {//播放进度

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only message code 1 is handled. arg1 is the clip length in seconds, which is
            // multiplied by 1000 to get the animator's duration in milliseconds.
            switch (msg.what) {
                case 1:
                    mMax = (int) msg.arg1;
                    startAnimator(((int) msg.arg1) * 1000);
                    break;
            }


        }
    }

    private void startAnimator(final long animTime) {

        // Animates a fraction from 0 to 1 over animTime milliseconds. The percent is
        // (int)(100*fraction), so 0.425 gives 42. The remaining time is animTime+1000-elapsed, so
        // a 5000 ms clip at 2000 ms elapsed passes 4000 ms to formatTime.
        mAnimator = ValueAnimator.ofFloat(0f, 1.00f);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float mPercent = (float) animation.getAnimatedValue();
                int percent = (int) (100 * mPercent);
                String time = "" + DateUtils.formatTime((int) (animTime + 1000 - animation.getCurrentPlayTime()));

                setChangeBean(mCurrentPlayPosition, percent, time);
                // When the fraction reaches 1, the row is reset and the animator is cancelled.
                if (mPercent >= 1) {
                    setDefaultBean(mCurrentPlayPosition, false);

                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                }
            }
        });
        mAnimator.start();
    }

    private void stopAnimate() {

        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * 返回
     *
     * @param view
     */
    @OnClick(R.id.id_btn_back)
    public void backTrain(View view) {

        // When the screen comes from a task and no homework remains, the result dialog is shown,
        // and only its positive button closes the screen. In every other case the screen closes at
        // once.
        if (mFormType.equals("task") && !mNextHomework) {
            final DoExerciseFromTypeModel model = DoExerciseFromTypeModel.getInstance(this);
            DialogUtils.showHomeworkDialog(this, null, model.getHomeworkScore(), getString(model.getHomeworkDescribe()),
                    null, model.getHomeworkDrawable(), getResources().getColor(model.getHomeworkColor()),
                    new DialogUtils.IDialogButtonCallback() {


                        @Override
                        public void onPositiveBtnClick() {
                            finish();
                        }

                        @Override
                        public void onNegativeBtnClick() {
                        }
                    }).show();


        } else {
            finish();
        }
    }

    private void playSound(String soundPlay) {
        // Stops any current clip, so only one recording plays at a time.
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        // Results are observed on the main thread because the success and error steps update the
        // adapter.
        mPlaySubscription = RxAudioPlayer.getInstance().play(PlayConfig.url(soundPlay).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .doOnSuccess(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // When playback finishes or fails, the current row returns to idle.
                        setDefaultBean(mCurrentPlayPosition, false);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setDefaultBean(mCurrentPlayPosition, false);

                    }
                })
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "play failed");
                    }
                });
    }

    /**
     * 左侧按钮，关闭页面
     *
     * @param view
     */
    @OnClick(R.id.id_btn_left)
    public void clickLeftBtn(View view) {

        finish();
    }
    @OnClick(R.id.back)
    public void back(View view){
        finish();
    }
    /**
     * 按钮下一步
     *
     * @param view
     */
    @OnClick(R.id.id_btn_right)
    public void clickRightBtn(View view) {
        // Only acts in task mode: it stops playback and animation and asks the model to move on to
        // the next homework.
        if (mFormType.equals("task")) {
            stopPlay();
            DoExerciseFromTypeModel.getInstance(this).doNextHomework();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the animation, drops the playback subscription and stops the player, so no
        // update runs after the screen is gone.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mPlaySubscription != null) {
            mPlaySubscription.unsubscribe();
            mPlaySubscription = null;
        }
        stopPlay();
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // The player is stopped only while it reports that it is playing.
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
    }

}
