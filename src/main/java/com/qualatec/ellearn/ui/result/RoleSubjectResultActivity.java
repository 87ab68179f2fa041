/*
 * Shows the role-play practice result: the average score passed in the intent, a grade image, and
 * a list of every stored RoleBean converted to header and content rows. Tapping a row plays that
 * row's recorded file through the shared RxAudioPlayer. The player reports the duration to
 * SeekBarHandler, which starts a ValueAnimator whose frames rewrite the playing row with percent
 * progress and a remaining-time label. Completion, a playback error or the animator reaching its
 * end restore the row to idle. mCurrentPlayPosition and mConverstData are shared by the click
 * handler, the animator and the player callbacks, and the handler is attached only between
 * onResume and onPause.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.RoleBean;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.history.RoleDetailAdapter;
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

/**
 * 人机练习结果页
 */
public class RoleSubjectResultActivity extends BaseActivity {

    @Bind(R.id.id_btn_back)
    Button mBack;
    @Bind(R.id.id_layout_next)
    LinearLayout mNextLayout;

    @Bind(R.id.score)
    TextView mScore;
    @Bind(R.id.role_detail_list)
    RecyclerView mRoleDetailView;
    @Bind(R.id.image_score_type)
    Button mScoreImageType;
    ImageView mClose;
    /**
     * All RoleBean rows read from the database; stays empty if the query throws SQLException.
     */
    private List<RoleBean> mData = new ArrayList<>();
    private DaoHelper<RoleBean, Long> mSubjectDao;
    protected String mType;
    protected String mFormType;
    protected boolean mNextHomework;
    private SeekBarHandler mSeekBarHandler;
    /**
     * Playback duration in seconds from the latest SeekBarHandler message; copied into each
     * progress row.
     */
    private int mMax = 0;

    private RoleDetailAdapter mRoleDetailAdapter;
    private ArrayList<Integer> mListSectionPos;
    /**
     * Adapter position of the row currently playing, or -1 until the first click. setChangeBean,
     * setDefaultBean and the animator all act on this row.
     */
    private int mCurrentPlayPosition = -1;
    /**
     * The same list instance is handed to the adapter. Rows are replaced in place with set and the
     * adapter is then notified.
     */
    private List<RoleDetailBean> mConverstData = new ArrayList<>();
    private ValueAnimator mAnimator;
    private Subscription mPlaySubscription;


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

        mSubjectDao = new DaoHelper<>(RoleBean.class);

        if (mSubjectDao != null) {
            try {
                // queryForAll replaces the empty initial list. On failure the stack trace is
                // printed and the page shows no rows.
                mData = mSubjectDao.getDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        mListSectionPos = new ArrayList<>();
        mType = getIntent().getStringExtra("type");
        mFormType = getIntent().getStringExtra("fromType");
        mNextHomework = getIntent().getBooleanExtra("next_homework", false);
        // The average score arrives precomputed in the intent, or 0 if absent. It chooses the
        // grade image and is shown as text.
        int score = getIntent().getIntExtra("averageScore", 0);

        mScoreImageType.setBackgroundResource(ScoreParseUtils.getScoreTypeImage(score));
        mScore.setTypeface(ScoreParseUtils.getFontTypeFaceOne(this));
        mScore.setText(String.valueOf(score));
        converRoleDetailBeanList();
    }

    /**
     * Rebuilds the display list from mData in order. A RoleBean with titleNum above zero becomes a
     * header row carrying that number, and any other becomes a content row. Clearing first keeps
     * repeated calls from duplicating rows.
     */
    private void converRoleDetailBeanList() {
        mConverstData.clear();
        for(int i =0; i < mData.size(); i++) {
            RoleDetailBean roleDetailBean = new RoleDetailBean();
            RoleBean roleBean = mData.get(i);
            if(roleBean.getTitleNum() > 0) {
                Timber.d("title num :" + roleBean.getTitleNum());
                roleDetailBean.setType(0);
                roleDetailBean.setTitleNum(roleBean.getTitleNum());
            }else {
                roleDetailBean.setType(1);
            }
            roleDetailBean.setAnalysisResult(roleBean.getScoreInfo());
            roleDetailBean.setContent(roleBean.getInfo().getContent());
            roleDetailBean.setSound(roleBean.getInfo().getSound());
            roleDetailBean.setMax(0);
            roleDetailBean.setProgress(0);
            roleDetailBean.setPlayTime("00:00");
            roleDetailBean.setShowPlay(false);
            mConverstData.add(roleDetailBean);
        }

    }

    @Override
    public void onInitView() {

        // The adapter reads mConverstData directly, so later set calls on that list change what it
        // shows.
        mRoleDetailAdapter = new RoleDetailAdapter(this, mConverstData, 2);
        mRoleDetailView.setLayoutManager(new LinearLayoutManager(this));
        mRoleDetailView.setAdapter(mRoleDetailAdapter);
        mRoleDetailView.setFocusable(false);
        mRoleDetailView.setNestedScrollingEnabled(false);
        mSeekBarHandler = new SeekBarHandler();
        mRoleDetailAdapter.setOnRecyclerItemClick(new RoleDetailAdapter.OnRecyclerViewItemClick() {
            @Override
            public void onClickItem(int position, RoleDetailBean roleDetailBean, int playType) {
                RxAudioPlayer.getInstance().cancleTimer();
                stopAnimate();
                if(mCurrentPlayPosition != -1) {
                    setDefaultBean(mCurrentPlayPosition, false);
                }
                mCurrentPlayPosition = position;
                playSound(roleDetailBean.getAnalysisResult().getFilePath());

            }
        });

        // The button layout changes only in the task flow. With a next homework, the next layout
        // replaces the back button; otherwise the back button shows the finish-homework label.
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
        // The player can reach the handler only while the page is in front. onPause detaches it,
        // so no progress animation starts in the background.
        RxAudioPlayer.getInstance().setSeekBar(mSeekBarHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxAudioPlayer.getInstance().setSeekBar(null);
    }

    /**
     * Called on every animator frame. It copies the row's type, number, analysis, content and
     * sound into a fresh bean with the current duration, percent and time text, and sets showPlay
     * to true. It then sends a "refresh" payload so the adapter can update the row in part. Does
     * nothing on an empty list.
     */
    public void setChangeBean(int position, int progress, String playtime) {
        if(mConverstData.size() != 0) {
            RoleDetailBean info = mConverstData.get(position);
            RoleDetailBean bean = new RoleDetailBean();
            if(info != null) {
                if(info.getTitleNum() > 0) {
                    bean.setType(0);
                    bean.setTitleNum(info.getTitleNum());
                }else {
                    bean.setType(1);
                }
                bean.setAnalysisResult(info.getAnalysisResult());
                bean.setContent(info.getContent());
                bean.setSound(info.getSound());
                bean.setMax(mMax);
                bean.setProgress(progress);
                bean.setPlayTime(playtime);
                bean.setShowPlay(true);
                mConverstData.set(position, bean);
                mRoleDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
            }
        }


    }

    /**
     * Performs the same copy as setChangeBean, but with the playback fields reset to idle: zero
     * duration and progress, "00:00", and the player hidden.
     */
    public void setDefaultBean(int position, boolean play) {
        RoleDetailBean info = mConverstData.get(position);
        RoleDetailBean bean = new RoleDetailBean();
        if(info != null) {
            if(info.getTitleNum() > 0) {
                bean.setType(0);
                bean.setTitleNum(info.getTitleNum());
            }else {
                bean.setType(1);
            }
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

    /**
     * Runs from 0 to 1 over animTime milliseconds and turns each frame into a percent and a
     * remaining-time label. Example: an animated value of 0.4 gives percent 40, and at 2000 ms of
     * 5000 the label gets formatTime(4000). The extra 1000 ms keeps the label one second above the
     * true remainder. The default interpolator applies, so the percent does not grow linearly with
     * time while the label does.
     */
    private void startAnimator( final long animTime) {
        mAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        mAnimator.setDuration(animTime);

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercent = (float) animation.getAnimatedValue();
                int percent = (int) (mPercent * 100);
                String time = "" + DateUtils.formatTime((int)(animTime + 1000 - animation.getCurrentPlayTime()));
                setChangeBean(mCurrentPlayPosition, percent, time);
                // At the final value the row is reset and the animator cancelled, ending progress
                // updates.
                if (mPercent >= 1) {
                    setDefaultBean(mCurrentPlayPosition, false);
                    if(mAnimator != null) {
                        mAnimator.cancel();
                    }
                }
            }
        });
        mAnimator.start();
    }


    private void stopAnimate()
    {
        // Cancelling and dropping the reference lets the null checks elsewhere treat the animation
        // as stopped.
        if(mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
    @OnClick(R.id.id_btn_back)
    public void backTrain(View view) {
        // Only a task that has no next homework asks for confirmation. The positive button closes
        // the page and the negative one keeps it open; every other case finishes at once.
        if (mFormType.equals("task") && !mNextHomework) {
            //判断是否是布置作业
            final DoExerciseFromTypeModel model = DoExerciseFromTypeModel.getInstance(this);
            DialogUtils.showHomeworkDialog(this, null, model.getHomeworkScore(),
                    getString(model.getHomeworkDescribe()), null,
                    model.getHomeworkDrawable(), getResources().getColor(model.getHomeworkColor()),
                    new DialogUtils.IDialogButtonCallback() {
                        @Override
                        public void onPositiveBtnClick() {
                            RoleSubjectResultActivity.this.finish();
                        }

                        @Override
                        public void onNegativeBtnClick() {
                        }
                    }
            ).show();
        } else {
            finish();
        }

    }

    /**
     * Stops any current playback first, then plays the given path, subscribing on the io scheduler
     * and observing on the main thread. Both success and error reset the current row, and errors
     * are also logged by the subscriber.
     */
    private void playSound(String soundPlay) {
        if(RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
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
                Timber.e(throwable, "play sound error");
            }
        });

    }

    @OnClick(R.id.id_btn_left)
    public void clickLeftBtn(View view) {
       finish();
    }

    @OnClick(R.id.back)
    public void back(View view) {
        finish();
    }


    @OnClick(R.id.id_btn_right)
    public void clickRightBtn(View view) {

        // Only in the task flow: playback and the animation are stopped before moving to the next
        // homework, so no sound carries over.
        if (mFormType.equals("task")) {
            stopPlay();
            DoExerciseFromTypeModel.getInstance(this).doNextHomework();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing first keeps late player callbacks from touching the list. The player and
        // animator are then stopped.
        if (mPlaySubscription != null) {
            mPlaySubscription.unsubscribe();
        }
        stopPlay();
        if(mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void stopPlay() {
        if(mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if(RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }

    }
    /**
     * Handles only message 1. arg1 is a duration in seconds, stored in mMax and multiplied by 1000
     * for the animator, so arg1 of 5 gives a 5000 ms animation. Other messages are ignored.
     */
    private class SeekBarHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1 :
                    mMax = msg.arg1;
                    startAnimator(mMax * 1000);
                    break;
            }
        }
    }

}
