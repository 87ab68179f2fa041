/*
 * Shows a follow-read result in detail and plays back the recording of any row the user taps.
 * getData loads the result named by the intent extras result_id and fromType through NetManager
 * and flattens it into mData, the list the adapter renders. A tap resets the previously active row
 * and starts playback through RxAudioPlayer. SeekBarHandler, registered with the player only while
 * the screen is resumed, takes the length from a message and starts a ValueAnimator. Each frame of
 * that animator replaces the active row's bean with progress and a countdown, and completion,
 * playback success or error resets the row.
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
import com.qualatec.ellearn.net.entity.FollowReadDetailInfo;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.result.CommonDetailBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Notes: 跟读详情
 */

public class FollowReadDetailActivity extends TitleActivity{

    @Bind(R.id.role_detail_list)
    public RecyclerView mRoleDetailList;
    /**
     * Built in onInitView over mData, so getData's success callback relies on it existing before
     * it calls notifyDataSetChanged.
     */
    public CommonSentenceDetailAdapter mCommonDetailAdapter;
    /**
     * Shared with the adapter: rows are replaced in place and then notified, never swapped for a
     * new list.
     */
    public List<CommonDetailBean> mData = new ArrayList<>();
    private String mResultId,mFromType;
    private MaterialDialog mMaterialDialog;
    private Subscription mDetailSubscription;
    private SeekBarHandler mSeekBarHandler;
    private ValueAnimator mAnimator;
    /**
     * Length taken from arg1 of the handler message and treated as seconds, because it is
     * multiplied by 1000 to get the animation length in milliseconds.
     */
    private int mMax = 0;
    /**
     * -1 means no row has been played yet, so the first tap has nothing to reset.
     */
    private int mCurrentPlayPosition = -1;

    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.unit_to_read));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_role_details;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; this screen calls NetManager directly.
        return null;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        mResultId = getIntent().getStringExtra("result_id");
        mFromType = getIntent().getStringExtra("fromType");
        getData();
    }

    public void getData() {
        mDetailSubscription = NetManager.getInstance().getFollowReadDetailList(mResultId,mFromType)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The progress dialog opens on subscription, and both the success and the
                        // error callbacks dismiss it.
                        mMaterialDialog = DialogHelper.showProgressDialog(FollowReadDetailActivity.this, "加载中....");
                    }
                }).subscribe(new Action1<FollowReadDetailInfo>() {
            @Override
            public void call(FollowReadDetailInfo followReadDetailInfo) {
                mMaterialDialog.dismiss();
                mData.clear();
                // Each result entry expands with its index i into one or more rows, appended in
                // order; two entries give all rows of group 0, then all rows of group 1.
                for (int i = 0; i < followReadDetailInfo.getResultList().size(); i++) {
                    mData.addAll(CommonDetailBean.makeListInfoToBean(followReadDetailInfo.getResultList().get(i), i));
                }
                mCommonDetailAdapter.notifyDataSetChanged();
                showContent();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mMaterialDialog.dismiss();
                // On failure mData keeps its previous content and the empty state is shown.
                showEmpty();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so length messages that start the animator reach this
        // screen only while it is in the foreground.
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
        // The empty state is shown until getData's success callback calls showContent.
        showEmpty();
        mCommonDetailAdapter = new CommonSentenceDetailAdapter(this, mData,2);
        mRoleDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRoleDetailList.setAdapter(mCommonDetailAdapter);
        mSeekBarHandler = new SeekBarHandler();
        mCommonDetailAdapter.setOnRecyclerItemClick(new CommonSentenceDetailAdapter.OnRecyclerViewItemClick() {
            @Override
            public void onClickItem(int position, CommonDetailBean bean, int playType) {
                // Cancels any running animation and restores the previous row first, so at most
                // one row shows the player.
                stopAnimate();
                if (mCurrentPlayPosition != -1) {
                    setDefaultBean(mCurrentPlayPosition, false);
                }
                mCurrentPlayPosition = position;
                playSound(bean);
            }
        });
    }

    /**
     * Replaces the row with a fresh bean instead of editing it, keeping content, score and paths
     * and setting max, progress and time. Rows with titleNum > 0 become type 0 and keep the
     * number; the others become type 1. The guard covers only an empty list, so position must
     * still be a valid index. The refresh targets mCurrentPlayPosition, which matches position
     * because the animator always passes that index.
     */
    public void setChangeBean(int position, int progress, String playtime) {
        if (mData.size() != 0) {
            CommonDetailBean info = mData.get(position);
            CommonDetailBean bean = new CommonDetailBean();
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
                mCommonDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
            }
        }
    }

    /**
     * Same copy as setChangeBean, but with progress and max set to 0, the time set to "00:00" and
     * the player hidden. This version has no empty-list guard.
     */
    public void setDefaultBean(int position, boolean play) {
        CommonDetailBean info = mData.get(position);
        CommonDetailBean bean = new CommonDetailBean();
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
            bean.setMax(0);
            bean.setProgress(0);
            bean.setPlayTime("00:00");
            bean.setShowPlay(false);
            bean.setVoiceRecordPath(info.getVoiceRecordPath());
            mData.set(position, bean);
            mCommonDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
        }
    }

    private void startAnimator(final long animTime) {
        // Runs 0 to 1 over animTime milliseconds; each frame redraws the active row.
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的进度值 整形 0-100之间
                float mPercent = (float) animation.getAnimatedValue();
                // A value of 0.5 becomes 50.
                int percent = (int) (mPercent * 100);
                //更新数据
                String time = "" + DateUtils.formatTime((int) (animTime + 1000L - animation.getCurrentPlayTime()));
                setChangeBean(mCurrentPlayPosition, percent, time);
                // On the final frame the row is reset and the animator is cancelled so no further
                // frames arrive.
                if (mPercent >= 1.0) {
                    setDefaultBean(mCurrentPlayPosition, false);
                    // 如果动画执行完毕，取消动画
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
            // Nulled so that onDestroy does not cancel it again.
            mAnimator = null;
        }
    }

    private void playSound(CommonDetailBean bean) {
        // Stops any current playback before starting another, so only one recording plays.
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        // With no recording path only a toast is shown and nothing is played.
        if (Check.isEmpty(bean.getVoiceRecordPath())) {
            ToastUtils.show("音频资源缺失，无法播放~");
        } else {
            // Loads on the io scheduler and delivers callbacks on the main thread, where the row
            // beans are changed. Both success and error reset the active row. Actions.empty() as
            // the error handler keeps RxJava from throwing when the error is not handled.
            RxAudioPlayer.getInstance().play(PlayConfig.url(bean.getVoiceRecordPath()).build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    }).doOnSuccess(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    setDefaultBean(mCurrentPlayPosition, false);
                }
            }).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    setDefaultBean(mCurrentPlayPosition, false);
                }
            }).subscribe(Actions.empty(), Actions.empty());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the load callbacks, which would otherwise touch the dialog and
        // adapter after destroy.
        if (mDetailSubscription != null) {
            mDetailSubscription.unsubscribe();
        }
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Playback is stopped here so it does not outlive the screen.
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
    }

    private class SeekBarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled: arg1 = 3 sets mMax to 3 and starts a 3000 ms animation.
            switch (msg.what) {
                case 1:
                    mMax = msg.arg1;
                    startAnimator(mMax * 1000);
                    break;
            }
        }
    }
}
