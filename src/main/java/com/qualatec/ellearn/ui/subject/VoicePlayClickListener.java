/*
 * Handles taps on one dialogue row's play icon and toggles playback of that row's sound through
 * the shared RxAudioPlayer. The three static fields hold one playback for the whole app, so a tap
 * on any row first stops whichever listener is playing. If that playback was for the same title
 * id, the tap only stops it. playVoice starts the player, runs the icon animation while it plays,
 * and clears the shared state when playback completes or fails. stopPlayVoice resets the state and
 * redraws the adapter's rows.
 */
package com.qualatec.ellearn.ui.subject;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.bean.RoleBean;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * 播放，Listener
 *
 */
public class VoicePlayClickListener implements View.OnClickListener {

    /**
     * The three static fields describe the one item playing across all rows and lists;
     * stopPlayVoice clears them, and the end of playback clears the playing flag and title id.
     */
    ImageView mIconView;
    /** 是否正在播放，停止播放时设置为false */
    public static boolean isPlaying = false;
    /** 正在播放条目监听器 */
    public static VoicePlayClickListener currentPlayListener = null;
    /** 正在播放录音的标题id */
    public static String mDialogId = null;
    /**
     * Redrawn by stopPlayVoice so every row rebinds its icon after a stop.
     */
    RoleRecyclerAdapter adapter;
    private RoleBean bean;
    /**
     * Compared with the bean's character to choose the right-side icon set (a match) or the
     * left-side icon set.
     */
    private String role;

    public VoicePlayClickListener(ImageView view, RoleRecyclerAdapter adapter,
            RoleBean bean, String currentRole) {
        this.mIconView = view;
        this.adapter = adapter;
        this.bean = bean;
        this.role = currentRole;
    }

    /**
     * 停止播放语音文件
     */
    public void stopPlayVoice() {
        // Often runs on another row's listener, reached through currentPlayListener, so it resets
        // that listener's icon and the shared state, not the tapped row's.
        stopAnimation();
        RxAudioPlayer.getInstance().stopPlay();
        isPlaying = false;
        mDialogId = null;
        adapter.notifyDataSetChanged();
    }

    /**
     * 播放语音文件
     *
     */
    public void playVoice(String url) {
        // Recorded before playback starts, so a second tap on the same title while it plays is
        // treated as a stop.
        mDialogId = bean.getInfo().getTitleId();
        RxAudioPlayer.getInstance()
                .play(PlayConfig.url(url).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showAnimation();
                    }
                })
                .doOnSuccess(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onPlayEnd();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onPlayEnd();
                    }
                })
                .subscribe(Actions.empty(), Actions.empty());

        // Set as soon as subscribe returns. Completion and errors stop the animation and clear
        // the playing flag and title id while this listener is still the current one.
        isPlaying = true;
        currentPlayListener = this;
    }

    /**
     * The guard keeps a late completion from clearing the state of a newer playback that another
     * listener has started. The icon reset still applies to this listener's own view.
     */
    private void onPlayEnd() {
        stopAnimation();
        if (currentPlayListener == this) {
            isPlaying = false;
            mDialogId = null;
        }
    }

    /**
     * The cast works only because the play_right and play_left backgrounds are animation
     * drawables.
     */
    private void showAnimation() {
        // 播放动画
        if (role.equals(bean.getInfo().getCharactar())) {
            mIconView.setBackgroundResource(R.drawable.play_right);
        } else {
            mIconView.setBackgroundResource(R.drawable.play_left);
        }
        AnimationDrawable voiceAnimation = (AnimationDrawable) mIconView.getBackground();
        voiceAnimation.start();
    }

    private void stopAnimation() {
        mIconView.clearAnimation();
        if (role.equals(bean.getInfo().getCharactar())) {
            mIconView.setBackgroundResource(R.drawable.ic_practice_voice_right);
        } else {
            mIconView.setBackgroundResource(R.drawable.ic_practice_voice);
        }
    }

    @Override
    public void onClick(View v) {
        // 暂停现在正在播放的语音
        if (isPlaying) {
            // isPlaying is only set to true together with currentPlayListener, so the listener is
            // present here. Example: while title "t1" plays, a tap on the "t1" row stops it and
            // returns, and a tap on a "t2" row stops "t1" and then plays "t2".
            if (mDialogId != null && mDialogId.equals(bean.getInfo().getTitleId())) {
                currentPlayListener.stopPlayVoice();
                return;
            } else {
                currentPlayListener.stopPlayVoice();
            }
        }
        playVoice(bean.getInfo().getSound());
    }
}
