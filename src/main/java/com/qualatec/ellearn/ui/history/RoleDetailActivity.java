/*
 * Shows the scored dialogue lines of one result and lets the user replay each line's recording
 * while a seek bar counts down. onInitData reads the result id and source type from the intent and
 * loads the rows into mData, which the adapter holds by reference. A row click stops the running
 * animation, resets the previously played row, records mCurrentPlayPosition and starts audio.
 * While the activity is resumed, SeekBarHandler is registered with RxAudioPlayer; message 1 starts
 * a ValueAnimator whose frames rewrite the current row through setChangeBean until setDefaultBean
 * returns it to idle.
 */
package com.qualatec.ellearn.ui.history;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.RoleDetailInfo;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.result.RoleDetailBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * 答错题目的角色的详细信息
 */

public class RoleDetailActivity extends TitleActivity {
    @Bind(R.id.role_detail_list)
    public RecyclerView mRoleDetailList;

    public RoleDetailAdapter mRoleDetailAdapter;
    /**
     * Flattened rows shared with mRoleDetailAdapter; the activity replaces entries in place and
     * notifies the adapter itself.
     */
    public List<RoleDetailBean> mData = new ArrayList<>();
    private MaterialDialog mMaterialDialog;
    /**
     * Kept so that onDestroy can unsubscribe the detail request.
     */
    private Subscription mDetailSubscription;
    private String mResultId;
    /**
     * Progress animator for the current clip; stopAnimate and onDestroy cancel it.
     */
    private ValueAnimator mAnimator;
    private SeekBarHandler mSeekBarHandler;
    /**
     * Clip length from the last message 1, used as seconds: it is multiplied by 1000 for the
     * animator and copied into each progress bean as max.
     */
    private int mMax = 0;
    private String mFromType;
    /**
     * Index of the row whose audio was last started, or -1 before any click; every progress update
     * and reset refreshes this row.
     */
    private int mCurrentPlayPosition = -1;


    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.unit_role));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_role_details;
    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Both extras go unchanged to NetManager.getRoleDetailList; a missing extra gives null.
        mResultId = getIntent().getStringExtra("result_id");
        mFromType = getIntent().getStringExtra("fromType");
        getData();
    }


    /**
     * The progress dialog opens on subscribe and closes on both success and failure. Each entry of
     * getDetailList is expanded by makeListInfoToBean, together with its index i, into rows
     * appended in order, so entry 0's rows come before entry 1's. The success path needs the
     * adapter that onInitView creates.
     */
    public void getData() {

        mDetailSubscription = NetManager.getInstance().getRoleDetailList(mResultId, mFromType)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mMaterialDialog = DialogHelper.showProgressDialog(RoleDetailActivity.this, "加载中....");
                    }
                })
                .subscribe(new Action1<RoleDetailInfo>() {
                    @Override
                    public void call(RoleDetailInfo roleDetailInfo) {
                        mMaterialDialog.dismiss();
                        // Clearing first keeps a repeated load from appending duplicate rows.
                        mData.clear();
                        for (int i = 0; i < roleDetailInfo.getDetailList().size(); i++) {
                            mData.addAll(RoleDetailBean.makeListInfoToBean(roleDetailInfo.getDetailList().get(i), i));
                        }
                        mRoleDetailAdapter.notifyDataSetChanged();
                        showContent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mMaterialDialog.dismiss();
                        // On failure mData is left as it was and the empty state is shown.
                        showEmpty();
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onPause passes null, so no duration message can start an animator while the activity is
        // paused.
        RxAudioPlayer.getInstance().setSeekBar(mSeekBarHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxAudioPlayer.getInstance().setSeekBar(null);
    }


    @Override
    public void onInitView() {
        super.onInitView();
        // Type 2 makes the adapter show the seek-bar row instead of the circle controls.
        mRoleDetailAdapter = new RoleDetailAdapter(this, mData, 2);
        mRoleDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRoleDetailList.setAdapter(mRoleDetailAdapter);

        mSeekBarHandler = new SeekBarHandler();


        mRoleDetailAdapter.setOnRecyclerItemClick(new RoleDetailAdapter.OnRecyclerViewItemClick() {
            @Override
            public void onClickItem(int position, RoleDetailBean roleDetailBean, int playType) {
                stopAnimate();
                // The old row must be reset before mCurrentPlayPosition is reassigned, because
                // setDefaultBean refreshes the row at mCurrentPlayPosition.
                if (mCurrentPlayPosition != -1) {
                    setDefaultBean(mCurrentPlayPosition, false);
                }
                mCurrentPlayPosition = position;
                playSound(roleDetailBean);
            }
        });
    }

    /**
     * Replaces the row with a new bean that copies content, sound, score and recording path and is
     * marked as playing, with mMax as max, the given 0-100 progress and the remaining-time text. A
     * row with titleNum above 0 is rebuilt as type 0, any other as type 1. The "refresh" payload
     * sends the adapter down its partial bind path. Does nothing while mData is empty.
     */
    public void setChangeBean(int position, int progress, String playtime) {
        if (mData.size() != 0) {
            RoleDetailBean info = mData.get(position);
            RoleDetailBean bean = new RoleDetailBean();
            if (info != null) {
                if (info.getTitleNum() > 0) {
                    bean.setType(0);
                    bean.setTitleNum(info.getTitleNum());
                } else {
                    bean.setType(1);
                }
                bean.setAnalysisResult(info.getAnalysisResult());
                bean.setContent(info.getContent());
                bean.setSound(info.getSound());
                bean.setScore(info.getScore());
                bean.setVoiceRecordPath(info.getVoiceRecordPath());
                bean.setMax(mMax);
                bean.setProgress(progress);
                bean.setPlayTime(playtime);
                bean.setShowPlay(true);
                mData.set(position, bean);
                // The refresh targets mCurrentPlayPosition, so callers pass that same index as
                // position.
                mRoleDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
            }
        }

    }

    /**
     * Rebuilds the row like setChangeBean but idle: max and progress 0, time "00:00", not playing.
     * Runs before another row plays, at the end of the animation, and when playback succeeds or
     * fails.
     */
    public void setDefaultBean(int position, boolean play) {
        RoleDetailBean info = mData.get(position);
        RoleDetailBean bean = new RoleDetailBean();
        if (info != null) {
            if (info.getTitleNum() > 0) {
                bean.setType(0);
                bean.setTitleNum(info.getTitleNum());
            } else {
                bean.setType(1);
            }
            bean.setAnalysisResult(info.getAnalysisResult());
            bean.setContent(info.getContent());
            bean.setSound(info.getSound());
            bean.setScore(info.getScore());
            bean.setVoiceRecordPath(info.getVoiceRecordPath());
            bean.setMax(0);
            bean.setProgress(0);
            bean.setPlayTime("00:00");
            bean.setShowPlay(false);
            mData.set(position, bean);
            mRoleDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
        }
    }

    /**
     * Animates a fraction from 0 to 1 over animTime milliseconds. Each frame turns the fraction
     * into a percent and formats a remaining time of animTime + 1000 minus the elapsed ms; for
     * example, fraction 0.4 gives progress 40, and with animTime 5000 and 2000 ms elapsed, 4000 is
     * formatted.
     */
    private void startAnimator(final long animTime) {
        mAnimator = ValueAnimator.ofFloat(0, 1.0f);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercent = (float) animation.getAnimatedValue();
                int percent = (int) (mPercent * 100);
                String time = "" + DateUtils.formatTime((int) (animTime + 1000 - animation.getCurrentPlayTime()));
                setChangeBean(mCurrentPlayPosition, percent, time);
                // On the final frame the row goes back to idle and the animator is cancelled.
                if (mPercent >= 1.0d) {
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
            // Nulling the field lets onDestroy skip an animator that was already cancelled here.
            mAnimator = null;
        }
    }

    /**
     * Stops any clip that is playing, then plays the row's recording path on an IO thread with
     * callbacks on the main thread. Success and error both reset the row at mCurrentPlayPosition.
     * The empty error action passed to subscribe keeps RxJava from raising an error that doOnError
     * has already handled.
     */
    private void playSound(RoleDetailBean bean) {
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        if (Check.isEmpty(bean.getVoiceRecordPath())) {
            // With an empty path only a toast appears and no playback starts.
            ToastUtils.show("音频资源缺失，无法播放~");
        } else {
            RxAudioPlayer.getInstance().play(PlayConfig.url(bean.getVoiceRecordPath()).build())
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
                    }).subscribe(Actions.empty(), Actions.empty());

        }

    }

    @Override
    protected void onDestroy() {
        // Cancels the detail request and the animator, and stops the shared player if it is still
        // playing.
        super.onDestroy();
        if (mDetailSubscription != null) {
            mDetailSubscription.unsubscribe();
        }
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
    }

    /**
     * Message 1 carries the clip length in arg1; for example, arg1 3 sets mMax to 3 and starts a
     * 3000 ms animation. Any other message code is ignored.
     */
    private class SeekBarHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1:
                    mMax = msg.arg1;
                    startAnimator(mMax * 1000);
                    break;
            }
        }
    }

}
