/*
 * Runs a listening exercise in two modes: playing the whole passage, and a sentence-by-sentence
 * follow-read cycle. In read mode, a single player plays the piece audio, and ReadHandler polls
 * its position for the view. In follow mode, FollowReadHandler messages step through five steps
 * for each sentence: play the sentence, play a cue, record, request a score, and play the
 * recording back. Player completion and error listeners and the recorder-stop callback call
 * nextStep, which posts the next step's message. mCurrentStep, mCurrentSentence, mPaused and
 * mPauseTime are shared between the handler, the listeners and pause/replay. initCurrentPieceData
 * must run first, because it builds the listeners and the audio path.
 */
package com.qualatec.ellearn.ui.subject.followRead;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseFragment;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.FollowReadBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.RecorderUtils;
import com.qualatec.ellearn.utils.RxCountDown;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class FollowReadPresenter extends FollowReadContract.Presenter {

    /**
     * 科目 dao
     */
    private DaoHelper<FollowReadBean, String> mSubjectDao = new DaoHelper<>(FollowReadBean.class);

    /**
     * Sentences of the piece in play order; mCurrentSentence indexes it and initCurrentPieceData
     * replaces it.
     */
    private List<FollowReadBean> mCurrentPiece = new ArrayList<>();
    ReadCompletionListener mReadCompletionListener;
    ReadErrorListener mReadErrorListener;
    FollowErrorListener mFollowErrorListener;
    FollowPreparedListener mFollowPreparedListener;
    FollowCompletionListener mFollowCompletionListener;
    BaseFragment context;
    MediaPlayer mMediaPlayer;
    private Handler mReadHandler, mFollowReadHandler;
    /**
     * Whole-piece audio path, built from the first sentence's question id; stays empty when no
     * data has been given.
     */
    String originalAudioPath = "";
    private boolean isFollow = false;       // 是否处于跟读模式
    private int mCurrentSentence = 0;       // 当前跟读的语句 position
    private int mMaxSentence = 0;           // 当前跟读 最大的语句数
    private int mCurrentStep = 1;           // 1.播放句子音频  2.播放叮咚声音  3.录音  4.请求评分  5.播放录音  用于暂停 和 重播
    /**
     * Step values double as FollowReadHandler message codes, so nextStep can post mCurrentStep + 1
     * directly; they must stay consecutive from 1 to 5.
     */
    public static final int STEP_PLAY_SENTENCE_AUDIO = 1;
    public static final int STEP_PLAY_DING_DONG_AUDIO = 2;
    public static final int STEP_RECORD = 3;
    public static final int STEP_GRADE = 4;
    public static final int STEP_PLAY_RECORDER = 5;
    private static final int STEP_PAUSE_SENTENCE_AUDIO = 11;
    private static final int STEP_PAUSE_RECORDER = 61;
    private int mMaxPieces = 0;
    private int mCurrentReadPiece = 0;      // 当前跟读的 piece
    /**
     * Countdown subscription of the current recording; unsubscribing stops the ticks but not the
     * recorder itself.
     */
    Subscription mTimerCount;
    private static final int START_READ = 0;
    /**
     * Message codes handled by ReadHandler.
     */
    private static final int UPDATE_READ = 1;
    private static final int END_READ = 2;
    /**
     * Last value emitted by the recording countdown; after a pause, record() uses it as the new
     * countdown length.
     */
    private float mPauseTime = 0;
    private boolean mPaused = false;

    /**
     * Control codes kept well above the step codes so the two sets never collide in the same
     * handler.
     */
    private static final int START_FOLLOW_STEP = 99;
    private static final int END_FOLLOW_STEP = 100;
    private static final int NEXT_FOLLOW_SENTENCE = 101;
    /**
     * HTML text of the piece rebuilt by updateFollowContent.
     */
    private String mReadingEssay;


    public FollowReadPresenter(BaseFragment context) {
        this.context = context;
        // ReadHandler is bound to the main looper explicitly, while FollowReadHandler uses the
        // constructing thread's looper. The recorder is a singleton, so the listener registered
        // here replaces any earlier one until onDetached clears it.
        mReadHandler = new ReadHandler(context, Looper.getMainLooper());
        mFollowReadHandler = new FollowReadHandler(context);
        // 设置录音情况回调监听
        RecorderUtils.getInstance().setRecorderStageListener(mRecorderStepListener);
    }

    /**
     * Refreshes the playback position while the piece plays. Messages are ignored once the
     * fragment has been collected.
     */
    public class ReadHandler extends Handler {
        WeakReference<BaseFragment> mFragmentReference;

        public ReadHandler(BaseFragment fragment, Looper looper) {
            super(looper);
            mFragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final BaseFragment fragment = mFragmentReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case UPDATE_READ:
                        mView.updateReadView(RxAudioPlayer.getInstance().getCurrentPosition());
                        // Reposting itself keeps a 100 ms refresh loop going; only
                        // removeCallbacksAndMessages stops it, in END_READ, exitRead and
                        // onDetached.
                        mReadHandler.sendEmptyMessageDelayed(UPDATE_READ, 100);
                        break;
                    case END_READ:
                        // Clearing the queue first stops a pending UPDATE_READ from overwriting
                        // the end state.
                        mReadHandler.removeCallbacksAndMessages(null);
                        mView.endReadView();
                        break;
                }
            }
        }
    }

    /////////////// 初始化
    @Override
    public void initCurrentPieceData(DaoHelper<FollowReadBean, String> followReadDao, List<FollowReadBean> dataList, int piecesSum) {
        mSubjectDao = followReadDao;
        mCurrentPiece = dataList;
        // Example: piecesSum 3 with a first bean in piece 2 makes nextPiece raise the count to 3
        // and open the submit screen.
        mMaxPieces = piecesSum;
        if (Check.isNotEmpty(mCurrentPiece)) {
            originalAudioPath = Constant.FOLLOW_READ_AUDIO_PATH + mCurrentPiece.get(0).getQuestionId() + ".mp3";
            mCurrentReadPiece = dataList.get(0).getPiece();
        }
        // New listener instances are made on each init; onDetached nulls them, so init must run
        // again after a detach.
        mReadCompletionListener = new ReadCompletionListener();
        mReadErrorListener = new ReadErrorListener();
        mFollowErrorListener = new FollowErrorListener();
        mFollowPreparedListener = new FollowPreparedListener();
        mFollowCompletionListener = new FollowCompletionListener();
        // The piece audio is prepared now, so the first readOriginal call can toggle it straight
        // away.
        initOriginalAudio();
        isFollow = false;
    }


    /**
     * Re-preparing with the read listeners lets the next toggle start the piece from the
     * beginning.
     */
    private void initOriginalAudio() {
        File file = new File(originalAudioPath);
        RxAudioPlayer.getInstance().initPlayNonRxyForCommon(PlayConfig.file(file).build(), mReadCompletionListener, mReadErrorListener);
    }


    public class ReadCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Stops the position polling and shows the end state.
            mReadHandler.sendEmptyMessage(END_READ);
            initOriginalAudio();
        }
    }

    public class ReadErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            initOriginalAudio();
            mView.pauseReadView();
            // Returning false makes MediaPlayer also call the completion listener, which sends
            // END_READ and re-prepares once more.
            return false;
        }
    }

    ////////// 原文播放
    @Override
    public boolean readOriginal() {
        // Starts the polling loop, and also pushes one position at once instead of waiting 100 ms.
        mReadHandler.sendEmptyMessage(UPDATE_READ);
        mView.updateReadView(RxAudioPlayer.getInstance().getCurrentPosition());
        boolean isPlaying;
        if (RxAudioPlayer.getInstance().starOrPauseNonRxyForCommon()) {
            isPlaying = true;
        } else {
            // When the toggle reports false, the player is re-prepared and toggled once more, and
            // that second result is returned.
            initOriginalAudio();
            isPlaying = RxAudioPlayer.getInstance().starOrPauseNonRxyForCommon();
        }
        return isPlaying;
    }

    @Override
    public void exitRead() {
        //清除handler所有消息
        mReadHandler.removeCallbacksAndMessages(null);
        // The player is stopped only while it is actually playing.
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
    }


    /////////// 暂停及重播操作 用于切回时 使用
    @Override
    public void pauseFollowRead() {
        // During recording, this pauses the recorder, cancels the countdown and marks mPaused so
        // that record() resumes from mPauseTime. Nothing is paused during grading because the
        // score request keeps running. Other follow steps are passed to the view.
        if (isFollow) {
            if (mCurrentStep == STEP_RECORD) {
                RecorderUtils.getInstance().pause();
                if (mTimerCount != null && !mTimerCount.isUnsubscribed()) {
                    mTimerCount.unsubscribe();
                }
                mPaused = true;
            } else if (mCurrentStep != STEP_GRADE) {
                mView.pauseFollowView();
            }
        } else {
            // In read mode, only a playing piece is paused.
            if (RxAudioPlayer.getInstance().isPlaying()) {
                RxAudioPlayer.getInstance().pausePlayNonRxy();
            }
        }
    }


    @Override
    public void replayFollowRead() {
        // Resending STEP_RECORD runs record() with mPaused set, and its doOnSubscribe then
        // restores the paused recorder.
        if (isFollow) {
            if (mCurrentStep == STEP_RECORD) {
                mFollowReadHandler.sendEmptyMessage(mCurrentStep);
            } else if (mCurrentStep != STEP_GRADE) {
                mView.replayFollowView();
            }
        } else {
            if (!RxAudioPlayer.getInstance().isPlaying()) {
                RxAudioPlayer.getInstance().replayNonRxy();
            }
        }
    }

    @Override
    public void onDetached() {
        // Both handlers' queues are cleared first, so no queued step or refresh runs once the
        // players and recorder are stopped.
        mReadHandler.removeCallbacksAndMessages(null);
        mFollowReadHandler.removeCallbacksAndMessages(null);
        RxAudioPlayer.getInstance().stopPlay();
        if (mTimerCount != null && !mTimerCount.isUnsubscribed()) {
            mTimerCount.unsubscribe();
        }
        if (RecorderUtils.getInstance().isRecording()) {
            RecorderUtils.getInstance().stop();
        }
        // Detaches this presenter from the shared recorder singleton.
        RecorderUtils.getInstance().setRecorderStageListener(null);
        mReadCompletionListener = null;
        mFollowErrorListener = null;
        mFollowPreparedListener = null;
        mFollowCompletionListener = null;
        super.onDetached();
    }

    ////////// 跟读处理
    @Override
    public void startFollow() {
        // Resets to the first sentence, then START_FOLLOW_STEP begins the cycle.
        initFollowRead();
        mFollowReadHandler.sendEmptyMessage(START_FOLLOW_STEP);
    }

    private void initFollowRead() {
        mCurrentSentence = 0;
        mCurrentStep = 1;
        // With an empty piece, START_FOLLOW_STEP goes straight to END_FOLLOW_STEP.
        mMaxSentence = mCurrentPiece.size();
        isFollow = true;
        mView.setPieceProgress(mMaxSentence);
        mView.setPieceCurrentProgress(mCurrentSentence);
    }


    /**
     * The sentence index travels in arg1, and the handler plays that index.
     */
    private Message getStepPlayAudioMsg() {
        Message msg = mFollowReadHandler.obtainMessage();
        msg.what = STEP_PLAY_SENTENCE_AUDIO;
        msg.arg1 = mCurrentSentence;
        return msg;
    }

    // 下一篇文章开始 or 跟读结束 进入提交界面
    private void nextPiece() {
        mCurrentReadPiece++;
        // Example: 2 pieces with current piece 1 becomes 2, which reaches the limit and opens the
        // submit screen.
        if (mMaxPieces <= mCurrentReadPiece) {
            mView.startSubmitActivity();
        } else {
            mView.loadNextPiece(mCurrentReadPiece);
        }
    }

    //刷新文章
    private void updateFollowContent(boolean isGradeEnd){
        // Each sentence is appended in order. The current one is wrapped in the focus HTML tags,
        // and the others show the result stored for them. With isGradeEnd true, nothing is
        // highlighted and every sentence shows its result.
        mReadingEssay = "  ";

        int current = 0;
        for (FollowReadBean bean:mCurrentPiece){
            // 高亮显示当前语句
            if(!isGradeEnd &&current==mCurrentSentence){
                mReadingEssay += Constant.html_focus_header +bean.getInfo().getContent()+Constant.html_end;
            }else {
                // 其余语句显示已保存的结果
                FollowReadBean mBean = null;
                try {
                    // Reading from the DAO by sentence id picks up results saved by getScoreInfo;
                    // when a query throws, that sentence is left out of the text.
                    mBean = mSubjectDao.getDao().queryForId(mCurrentPiece.get(current).getSentenceId());
                    mReadingEssay += mBean.getResult();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            current++;
        }
        mView.updateReadView(mReadingEssay);
    }

    // 自增下一句
    private void nextSentence() {
        // Example: with 3 sentences, index 2 becomes 3, so END_FOLLOW_STEP is posted.
        mCurrentSentence++;
        if (mCurrentSentence < mMaxSentence) {
            mFollowReadHandler.sendEmptyMessage(START_FOLLOW_STEP);
            mView.setPieceCurrentProgress(mCurrentSentence);
        } else {
            mFollowReadHandler.sendEmptyMessage(END_FOLLOW_STEP);
        }
    }


    //播放某句的句子的MP3
    private void playSentenceAudio(int CurrentSentence) {
        // The prepared listener reports the duration, and both completion and error advance the
        // step.
        String path = Constant.FOLLOW_READ_AUDIO_PATH + mCurrentPiece.get(CurrentSentence).getSentenceId() + ".mp3";
        File file = new File(path);
        RxAudioPlayer.getInstance().playNonRxy(PlayConfig.file(file).build(), mFollowCompletionListener,
                mFollowErrorListener, mFollowPreparedListener);

    }


    //播放某句录音MP3
    private void playRecordAudio() {
        // The same path that record() writes and getScoreInfo uploads: record folder plus sentence
        // id plus ".mp3".
        String path = Constant.FOLLOW_READ_RECORD_PATH + mCurrentPiece.get(mCurrentSentence).getSentenceId() + ".mp3";
        File file = new File(path);
        RxAudioPlayer.getInstance().playNonRxy(PlayConfig.file(file).build(), mFollowCompletionListener,
                mFollowErrorListener, mFollowPreparedListener);
    }

    //播放开始录音的提示音
    private void playDingDongAudio() {
        // A per-question cue file is preferred. The fallback raw sound has no prepared listener,
        // so its duration is read from the resource and given to the view here; Integer.parseInt
        // throws if that text is not a number.
        String path = Constant.FOLLOW_READ_AUDIO_PATH + mCurrentPiece.get(mCurrentSentence).getQuestionId() + "beforeSound.mp3";
        File file = new File(path);
        if(FileUtils.isExists(path)){
            RxAudioPlayer.getInstance().playNonRxy(PlayConfig.file(file).build(), mFollowCompletionListener,
                    mFollowErrorListener, mFollowPreparedListener);
        }else {
            Uri uri = Uri.parse("android.resource://"+context.getActivity().getPackageName()+"/"+R.raw.dingdong);
            int time =  Integer.parseInt(CommonUtils.getAudioDuringForUri(context.getActivity(),uri));
            RxAudioPlayer.getInstance().playNonRxy(PlayConfig.res(context.getActivity(), R.raw.dingdong).build(), mFollowCompletionListener,
                    mFollowErrorListener);
            mView.playAudioView(mCurrentStep,time);
        }
    }


    ////////// 录音处理
    private void record() {

        // Recording length is ratio × sentence time; for example, 1.5 × 4000 gives 6000, which is
        // passed to countdownms with a 200 interval.
        float time = mCurrentPiece.get(mCurrentSentence).getRatio() * mCurrentPiece.get(mCurrentSentence).getInfo().getSentenceTime();
        String filePath = Constant.FOLLOW_READ_RECORD_PATH + mCurrentPiece.get(mCurrentSentence).getSentenceId() + ".mp3";

        if (mPaused){
            time = mPauseTime;
        }

        // The path must be set before the recorder starts or restores.
        RecorderUtils.getInstance().setFilePath(filePath);
        mTimerCount = RxCountDown.countdownms((int) (time), 200)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // A paused recorder is resumed. Otherwise, a new recording starts and the
                        // view switches to the recording state.
                        if(RecorderUtils.getInstance().isPause()){
                            RecorderUtils.getInstance().restore();
                        }else {
                            mView.showPlayOrRecord(true);
                            RecorderUtils.getInstance().start();

                        }
                    }
                }).subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // A normal end stops the recorder; its RecorderStopped callback then
                        // advances the cycle to grading.
                        mPauseTime = 0;
                        mPaused = false;
                        RecorderUtils.getInstance().stop();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, only the pause state is reset, and the recorder is not stopped
                        // here.
                        mPauseTime = 0;
                        mPaused = false;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Each tick is kept for resuming after a pause; the view gets whole
                        // seconds, for example 5800 becomes 5.
                        mPauseTime = integer;
                        mView.updateRecordView(integer/1000);
                    }
                });

    }


    @Override
    public void stopRecord() {
        // The recorder is stopped here because unsubscribing keeps onCompleted from running.
        if (mTimerCount != null && !mTimerCount.isUnsubscribed()) {
            mTimerCount.unsubscribe();
        }
        RecorderUtils.getInstance().stop();
    }

    @Override
    public int getCurrentStep() {
        return mCurrentStep;
    }

    //下一步操作
    private void nextStep() {
        // After playback of the recording, the cycle resets to step 1 and moves to the next
        // sentence. Otherwise, the next step code is posted, for example step 3 becomes 4, which
        // posts STEP_GRADE.
        if (mCurrentStep == STEP_PLAY_RECORDER) {
            mCurrentStep = 1;
            mFollowReadHandler.sendEmptyMessage(NEXT_FOLLOW_SENTENCE);
        } else {
            mCurrentStep = mCurrentStep + 1;
            mFollowReadHandler.sendEmptyMessage(mCurrentStep);
        }
    }

    // 录音结束后 获取评分
    public void getScoreInfo() {
        String filePath = Constant.FOLLOW_READ_RECORD_PATH + mCurrentPiece.get(mCurrentSentence).getSentenceId() + ".mp3";
        String content = mCurrentPiece.get(mCurrentSentence).getInfo().getContent();
        // Grading runs only when the recording file exists; if it is missing, nothing is posted
        // and the step stays at STEP_GRADE.
        if(FileUtils.isExists(filePath)){
            File file = new File(filePath);
            NetManager.getInstance().getScoreInfo(content, file, "A").doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    mView.loadingGrade();
                }
            }).subscribe(new BaseObserver<ScoreInfo>() {
                @Override
                protected void onError(ResponseFail ex) {
                    // A failed request only shows an alert, so the cycle does not advance.
                    mView.noNetworkAlert();
                }

                @Override
                public void onCompleted() {
                    // 将新的评分结果带入刷新文章
                    updateFollowContent(true);
                }

                @Override
                public void onNext(ScoreInfo scoreInfo) {
                    FollowReadBean mBean = new FollowReadBean();
                    try {
                        // The stored bean is loaded so its other fields are kept; the parsed
                        // result and score are then written back with createOrUpdate.
                        mBean = mSubjectDao.getDao().queryForId(mCurrentPiece.get(mCurrentSentence).getSentenceId());
                    } catch (SQLException e1) {
                        e1.printStackTrace();
                    }
                    String content = "";
                    mBean.setResult(ScoreParseUtils.getSentencerResult(scoreInfo));
                    mBean.setScoreInfo(scoreInfo);
                    try {
                        mSubjectDao.getDao().createOrUpdate(mBean);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    mView.toastGrade((float) scoreInfo.getScore(), content);
                    // STEP_PLAY_RECORDER is posted directly after a 2 s delay, so the score toast
                    // stays visible for that time.
                    mFollowReadHandler.sendEmptyMessageDelayed(STEP_PLAY_RECORDER, 2000);
                }
            });
        }
    }

    @Override
    public boolean getIsFollow() {
        return isFollow;
    }

    /**
     * Each step case sets mCurrentStep before acting, so the listeners and pause/replay see the
     * step that is running.
     */
    public class FollowReadHandler extends Handler {
        WeakReference<BaseFragment> mFragmentReference;

        public FollowReadHandler(BaseFragment fragment) {
            mFragmentReference = new WeakReference<>(fragment);
        }

        public FollowReadHandler(BaseFragment fragment, Looper looper) {
            super(looper);
            mFragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final BaseFragment fragment = mFragmentReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case START_FOLLOW_STEP:     //START_STEP
                        // Checked again here because START_FOLLOW_STEP can also arrive after the
                        // last sentence.
                        if (mCurrentSentence < mMaxSentence) {
                            updateFollowContent(false);
                            mFollowReadHandler.sendMessage(getStepPlayAudioMsg());
                        } else {
                            mFollowReadHandler.sendEmptyMessage(END_FOLLOW_STEP);
                        }
                        break;
                    case STEP_PLAY_SENTENCE_AUDIO:
                        mCurrentStep = STEP_PLAY_SENTENCE_AUDIO;
                        int current = (Integer) msg.arg1;
                        playSentenceAudio(current);
                        break;
                    case STEP_PLAY_DING_DONG_AUDIO:
                        mCurrentStep = STEP_PLAY_DING_DONG_AUDIO;
                        playDingDongAudio();
                        break;
                    case STEP_RECORD:
                        mCurrentStep = STEP_RECORD;
                        record();
                        break;
                    case STEP_GRADE:
                        mCurrentStep = STEP_GRADE;
                        getScoreInfo();
                        break;
                    case STEP_PLAY_RECORDER:
                        mCurrentStep = STEP_PLAY_RECORDER;
                        // Removes the score toast before the recording plays.
                        mView.cancelToast();
                        playRecordAudio();
                        break;
                    case END_FOLLOW_STEP:           //CurrentPiece finish
                        nextPiece();
                        break;
                    case NEXT_FOLLOW_SENTENCE:
                        nextSentence();
                        break;
                }
            }
        }
    }

    public class FollowErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // A playback error advances to the next step, so a missing audio file does not halt
            // the sequence. Returning true keeps the completion listener from advancing it again.
            nextStep();
            return true;
        }


    }


    public class FollowPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Sentence audio takes its duration from the data, while the recording and the cue
            // file take it from the file. Any value of 0 or less falls back to the player's own
            // duration, so a contentTime of 0 uses mp.getDuration().
            int time = 0;
            FollowReadBean bean = mCurrentPiece.get(mCurrentSentence);

            if(mCurrentStep == STEP_PLAY_SENTENCE_AUDIO){
                time = bean.getInfo().getContentTime();
            }else if (mCurrentStep == STEP_PLAY_RECORDER){
                String filePath = Constant.FOLLOW_READ_RECORD_PATH + mCurrentPiece.get(mCurrentSentence).getSentenceId() + ".mp3";
                time =  Integer.parseInt(CommonUtils.getAudioDuringForPath(filePath));
            }else if(mCurrentStep == STEP_PLAY_DING_DONG_AUDIO){
                String filePath = Constant.FOLLOW_READ_AUDIO_PATH + mCurrentPiece.get(mCurrentSentence).getQuestionId() + "beforeSound.mp3";
                time =  Integer.parseInt(CommonUtils.getAudioDuringForPath(filePath));
            }

            if(time<=0){
                time = mp.getDuration();
            }
            mView.playAudioView(mCurrentStep,time);
        }
    }


    public class FollowCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Every completed sound moves the cycle one step on.
            nextStep();
        }
    }

    /**
     * RecorderStopped clears the pause state, resets the recording view and advances to grading.
     * RecorderFail only resets the view and does not advance.
     */
    RecorderUtils.RecorderStageListener mRecorderStepListener = new RecorderUtils.RecorderStageListener() {
        @Override
        public void RecorderStopped() {
            mPauseTime = 0;
            mPaused = false;
            mView.stopWave();
            mView.showPlayOrRecord(false);
            nextStep();
        }

        @Override
        public void RecorderStarted() {
            mView.startWave();
        }

        @Override
        public void RecorderPause() {
            mView.stopWave();
        }

        @Override
        public void RecorderRestore() {
            mView.startWave();
        }

        @Override
        public void RecorderFail(int failCode) {
            mView.stopWave();
            mView.showPlayOrRecord(false);
        }

        @Override
        public void updateUI(int volum) {
            mView.updateWave(volum);
        }
    };
}
