/*
 * Runs a role-play round as a state machine keyed on mStep. startLine either plays another role's
 * line or records the learner's own line, and each path ends in nextPlayRole, which advances
 * mPosition and starts the next line only while the view reports playing. Playback moves on
 * through mCompletionListener. Recording moves on when the countdown stops the recorder and
 * RecorderStopped starts scoring, and a successful score saves the bean and advances.
 * RecorderUtils and RxAudioPlayer are shared singletons, so onDetached cancels work on them and
 * removes the stage listener.
 */
package com.qualatec.ellearn.ui.subject;

import android.media.MediaPlayer;

import com.qualatec.appframework.util.FileUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.RoleBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.utils.RecorderUtils;
import com.qualatec.ellearn.utils.RxCountDown;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * Role-play engine: goes through the section's lines in order, plays the other roles' lines and
 * records, scores and saves the current role's lines. After the last line the next role plays the
 * section, then the next section starts, and after the last section the submit screen opens.
 */
public class RolePresenter extends RoleContract.Presenter {

    /**
     * STEP_GRADE matches no branch in pausePlayRole or rePlayRole, so pausing or resuming while a
     * score request is pending does nothing.
     */
    private static final int STEP_PLAY = 1;      // 播放其他角色的句子
    private static final int STEP_RECORD = 2;    // 录音
    private static final int STEP_GRADE = 3;     // 请求评分
    private static final int STEP_WAIT = 4;      // 暂停时等待下一句

    private RolePlayFragment mFragment;
    private DaoHelper<RoleBean, Long> mSubjectDao;
    /**
     * mPlayingData holds the current section's lines in speaking order, and mPosition indexes into
     * it. A position at or past the end means the round is over.
     */
    private List<RoleBean> mPlayingData = new ArrayList<>();
    /**
     * mRoles lists the role names in turn order. endRound finds the current role in it and moves
     * on to the role after it.
     */
    private ArrayList<String> mRoles = new ArrayList<>();
    private int mPosition = 0;
    private int mStep = STEP_PLAY;
    /**
     * Remaining recording seconds, so a paused take resumes with the time it had left.
     */
    private int mPauseTime = 0;
    private Subscription mTimerCount;
    private Subscription mScoreSub;
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            nextPlayRole();
        }
    };
    /**
     * Returning false lets the player report completion, so a line that fails to play is skipped.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    public RolePresenter(RolePlayFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void startPlayRole(DaoHelper<RoleBean, Long> daoHelper, List<RoleBean> roleBean, ArrayList<String> role) {
        // Must run before the other actions, because it sets the DAO, the lines and the roles they
        // use. Resetting the position and pause time makes each round start at its first line.
        mSubjectDao = daoHelper;
        mPlayingData = roleBean;
        mRoles = role;
        mPosition = 0;
        mPauseTime = 0;
        // From this call on, events from the shared recorder go to this presenter.
        RecorderUtils.getInstance().setRecorderStageListener(mRecorderStageListener);
        mView.showRolePlayView();
        startLine();
    }

    private void startLine() {
        if (mPosition >= mPlayingData.size()) {
            endRound();
            return;
        }
        mView.scrollToPosition(mPosition);
        // A line is the learner's when its speaker name exactly equals the role the fragment has
        // chosen. getCharactar must return a non-null value.
        if (getCurrentBean().getInfo().getCharactar().equals(mFragment.getCurrentRole())) {
            record();
        } else {
            playLine();
        }
    }

    private RoleBean getCurrentBean() {
        return mPlayingData.get(mPosition);
    }

    /**
     * Next role of this section, else the next section, else the submit screen.
     */
    private void endRound() {
        // indexOf returns -1 for a role not in the list, which makes next 0, so the section
        // restarts with the first role.
        int next = mRoles.indexOf(mFragment.getCurrentRole()) + 1;
        // The section number and the total count are read from the first line, so the list must
        // not be empty. With getSumCount 3, sections 0 and 1 move on to the next section, and
        // section 2 opens the submit screen.
        RoleBean first = mPlayingData.get(0);
        if (next < mRoles.size()) {
            mView.startShowCurrent(next);
        } else if (first.getSection() + 1 < first.getSumCount()) {
            mView.startShowNextSection(first.getSection() + 1);
        } else {
            mView.startSubmitActivity();
        }
    }

    private void playLine() {
        mStep = STEP_PLAY;
        // The downloaded copy is preferred; without it the sound URL is streamed.
        String path = Constant.ROLES_AUDIO_PATH + getCurrentBean().getInfo().getTitleId() + ".mp3";
        PlayConfig config = FileUtils.isExists(path) ? PlayConfig.file(new File(path)).build()
                : PlayConfig.url(getCurrentBean().getInfo().getSound()).build();
        RxAudioPlayer.getInstance().playNonRxy(config, mCompletionListener, mErrorListener);
    }

    private void record() {
        mStep = STEP_RECORD;
        String content = getCurrentBean().getInfo().getContent();
        // The recorder's pause flag, not mStep, decides whether this is a resume. A fresh line
        // gets a time limit computed from its text.
        int time = RecorderUtils.getInstance().isPause() ? mPauseTime : ScoreParseUtils.getSentenceRecordTime(content);
        // The recording is named by title id under ROLERECORDPATH, and getScoreInfo finds the file
        // again by the same rule.
        RecorderUtils.getInstance().setFilePath(getRecordPath());
        mView.showSpeakRecording(true, false);
        mView.setRecorderTotalTime(time);
        // When the countdown ends the recorder stops; RecorderStopped then asks for the score.
        mTimerCount = RxCountDown.countdown(time)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (RecorderUtils.getInstance().isPause()) {
                            RecorderUtils.getInstance().restore();
                        } else {
                            RecorderUtils.getInstance().start();
                        }
                    }
                }).subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Unsubscribing the timer, as pausePlayRole and stopRecordRole do, skips
                        // this call, so those paths pause or stop the recorder themselves.
                        RecorderUtils.getInstance().stop();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Each tick stores the seconds left, so a pause during this take leaves
                        // mPauseTime holding the remaining time for the resume.
                        mPauseTime = integer;
                        mView.setRecordingTime(integer);
                    }
                });
    }

    private String getRecordPath() {
        return Constant.ROLERECORDPATH + getCurrentBean().getInfo().getTitleId() + ".mp3";
    }

    @Override
    public void stopRecordRole() {
        // The timer is cancelled first so that its onCompleted cannot call stop a second time
        // after the direct stop below.
        if (mTimerCount != null && !mTimerCount.isUnsubscribed()) {
            mTimerCount.unsubscribe();
        }
        RecorderUtils.getInstance().stop();
    }

    private void getScoreInfo() {
        mStep = STEP_GRADE;
        // The bean and the path are captured before the request, so the callback writes to the
        // line that was recorded.
        final RoleBean bean = getCurrentBean();
        final String filePath = getRecordPath();
        // Without a recording there is nothing to score, so the line is skipped.
        if (!FileUtils.isExists(filePath)) {
            nextPlayRole();
            return;
        }
        // The reference text, the recorded file and the fixed "A" argument go to the scoring
        // request. mScoreSub is kept so that onDetached can cancel a pending request.
        mScoreSub = NetManager.getInstance().getScoreInfo(bean.getInfo().getContent(), new File(filePath), "A")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoadingDialog(mFragment.getString(R.string.role_get_score));
                    }
                }).subscribe(new BaseObserver<ScoreInfo>() {
                    @Override
                    protected void onError(ResponseFail ex) {
                        mView.dismissLoadingDialog();
                        // On failure the position does not advance, so reGetScore retries scoring
                        // the same line.
                        mView.showResubmitDialog();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(ScoreInfo scoreInfo) {
                        mView.dismissLoadingDialog();
                        bean.setResult(ScoreParseUtils.getSentencerResult(scoreInfo));
                        bean.setScoreInfo(scoreInfo);
                        bean.setLocalSound(filePath);
                        // createOrUpdate writes a new row or updates the bean's existing one. A
                        // database error is only printed, and the flow still moves to the next
                        // line.
                        try {
                            mSubjectDao.getDao().createOrUpdate(bean);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        nextPlayRole();
                    }
                });
    }

    @Override
    public void reGetScore() {
        getScoreInfo();
    }

    /**
     * Moves to the next line, or, while paused, waits for rePlayRole.
     */
    @Override
    public void nextPlayRole() {
        // The position advances even while paused, so a later rePlayRole starts the following line
        // instead of repeating this one.
        mPosition++;
        if (mView.getCurrentPlayState()) {
            startLine();
        } else {
            mStep = STEP_WAIT;
        }
    }

    @Override
    public void pausePlayRole() {
        // Only playback and recording can be paused. A waiting or grading step is left as it is.
        if (mStep == STEP_PLAY) {
            RxAudioPlayer.getInstance().stopPlay();
        } else if (mStep == STEP_RECORD) {
            if (mTimerCount != null && !mTimerCount.isUnsubscribed()) {
                mTimerCount.unsubscribe();
            }
            // The timer is cancelled before pausing so its onCompleted cannot stop the paused
            // take. mPauseTime keeps the seconds left for record to resume from.
            RecorderUtils.getInstance().pause();
        }
    }

    /**
     * A paused line is played again from its start; a paused take goes on recording.
     */
    @Override
    public void rePlayRole() {
        if (mStep == STEP_PLAY || mStep == STEP_WAIT) {
            startLine();
        } else if (mStep == STEP_RECORD) {
            record();
        }
    }

    @Override
    public void onDetached() {
        // Before the base detach, this tears down everything started on the shared objects: the
        // timer, a pending score request, playback, any running recording and the stage listener.
        if (mTimerCount != null && !mTimerCount.isUnsubscribed()) {
            mTimerCount.unsubscribe();
        }
        if (mScoreSub != null && !mScoreSub.isUnsubscribed()) {
            mScoreSub.unsubscribe();
        }
        RxAudioPlayer.getInstance().stopPlay();
        if (RecorderUtils.getInstance().isRecording()) {
            RecorderUtils.getInstance().stop();
        }
        RecorderUtils.getInstance().setRecorderStageListener(null);
        super.onDetached();
    }

    /**
     * These recorder events mostly drive the recording animation. Only RecorderStopped and
     * RecorderFail move the line flow forward.
     */
    RecorderUtils.RecorderStageListener mRecorderStageListener = new RecorderUtils.RecorderStageListener() {
        @Override
        public void updateUI(int volume) {
            mView.setRecorderVolume(volume);
        }

        @Override
        public void RecorderStarted() {
            mView.startRecorderAnim();
        }

        @Override
        public void RecorderStopped() {
            mView.stopRecorderAnim();
            mView.showSpeakRecording(false, false);
            getScoreInfo();
        }

        @Override
        public void RecorderPause() {
            mView.stopRecorderAnim();
        }

        @Override
        public void RecorderRestore() {
            mView.startRecorderAnim();
        }

        @Override
        public void RecorderFail(int failCode) {
            mView.stopRecorderAnim();
            mView.showSpeakRecording(false, false);
            // A failed recording skips scoring and goes straight to the next line, so no result is
            // saved for that line.
            nextPlayRole();
        }
    };
}
