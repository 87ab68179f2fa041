/*
 * Runs a timed mock exam as a chain of nested steps: the paper holds questions, each question
 * holds chapters, each chapter holds sections, and each section holds a flat list of properties
 * such as sounds, timed pauses and recordings. Progress is kept in paired count/current fields. A
 * doNext method at each level either posts the next item to mTakeHandler or, when its level is
 * used up, raises the parent's index and calls the parent's doNext. Audio, countdown and recorder
 * callbacks advance the property index. When a question runs out of chapters, commitBigQuestion
 * waits for recording uploads, submits the answers through NetManager and moves on to the next
 * question. Wrong-topic papers instead finish in commitWTReq, which opens a result screen or ends
 * the exam. initExam and setCurrentActivity need to run before startTakeExam.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.KeyBoardUtils;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ExamCommitReqs;
import com.qualatec.ellearn.net.entity.ExamFillTypeInfo;
import com.qualatec.ellearn.net.entity.ExamListenCommitReqs;
import com.qualatec.ellearn.net.entity.ExamSelectTypeInfo;
import com.qualatec.ellearn.net.entity.ExamSpokenBean;
import com.qualatec.ellearn.net.entity.ExamSpokenCommitReqs;
import com.qualatec.ellearn.net.entity.ExamSpokenExtField;
import com.qualatec.ellearn.net.entity.ExamSpokenTypeInfo;
import com.qualatec.ellearn.net.entity.UploadFileResult;
import com.qualatec.ellearn.net.entity.WTCommitReqs;
import com.qualatec.ellearn.net.entity.WTListenBackInfo;
import com.qualatec.ellearn.net.entity.WTSpokenBackInfo;
import com.qualatec.ellearn.net.entity.WrongTopicResultInfo;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.mockExam.result.TransferredListenBean;
import com.qualatec.ellearn.ui.mockExam.result.TransferredSpokenBean;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.RecorderUtils;
import com.qualatec.ellearn.utils.RxCountDown;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TakeExamPresenter extends TakeExamContract.Presenter {

    /**
     * Set by setCurrentActivity. While it is null the handler drops every message, so no step can
     * start. The NEXT_SECTION case also passes it to the keyboard helper.
     */
    private TakeExamActivity mActivity;
    /**
     * Paper being taken. Its exam type list is indexed by mQuestionCurrent, and its entries are
     * select, spoken or fill type info objects that the methods below tell apart with instanceof.
     */
    ExamPaperContentBean mBean;

    /**
     * Each count/current pair tracks one level of the exam tree. A level has more to do while
     * current is below count, and finishing a level raises the parent's current. The question
     * count is fixed in startTakeExam from the size of the paper's type list.
     */
    private int mQuestionCount = 0;
    private int mQuestionCurrent = 0;
    /**
     * Chapter count of the current question. cleanChapterCurrent resets it, the start methods set
     * it, and doNextChapter refreshes it from the question data before each chapter is posted.
     */
    private int mChapterCount = 0;
    private int mChapterCurrent = 0;
    /**
     * Section count of the current chapter. startChapter sets it after doNextChapter has cleared
     * both section fields.
     */
    private int mSectionCount = 0;
    private int mSectionCurrent = 0;
    /**
     * Length of mProperties for the current section and the index of the step now running. The
     * completion listener, the countdown completions, the recording end and the skip path raise
     * the index by one each.
     */
    private int mPropertiesCount = 0;
    private int mPropertiesCurrent = 0;

    /**
     * Progress bar values. The maximum comes from the paper. The current value starts from the sum
     * for skipped questions and rises by one each time doNextSection starts a section.
     */
    private int mMaxProgress = 0;
    private int mCurrentProgress = 0;

    /**
     * Id and text of the chapter on screen. startChapter captures them, and each section start
     * passes them to updateContentView together with the section data.
     */
    private String mChapterId = null;
    private String mChapterContent = null;

    /**
     * Message codes for mTakeHandler. Several are also reused as view states for countdowns.
     * countDownViewNonRxy advances to the next property on completion only for NEXT_CHAPTER,
     * RECORD, PLAY_AUDIO_TIME and PAUSE_TIME; for any other state the step waits for the audio
     * completion listener.
     */
    private static final int START_QUESTION = 0;
    private static final int SCORE_FINISH = 1;
    private static final int NEXT_CHAPTER = 2;
    private static final int NEXT_SECTION = 3;
    private static final int RECORD = 4;
    private static final int NEXT_PROPERTIES = 5;
    private static final int PLAY_AUDIO_TIME = 6;
    private static final int PAUSE_TIME = 7;
    private static final int UPDATE_TO_OSS = 8;

    /**
     * Retry counter for failed uploads. commitBigQuestion raises it on each retry, and it is reset
     * when answers are finally submitted or when reUpdateOss starts over. Once it passes 50, the
     * upload error alert is shown instead of another retry.
     */
    private int mUpdateOssCount = 0;

    /**
     * Bundle keys for PLAY_AUDIO_TIME messages, which carry the file path, countdown length,
     * remaining play count and interval back to the handler.
     */
    private static String BUNDLE_PATH = "BUNDLE_PATH";
    private static String BUNDLE_COUNT_TIME = "BUNDLE_COUNT_TIME";
    private static String BUNDLE_PLAY_TIME = "BUNDLE_PLAY_TIME";
    private static String BUNDLE_INTERVAL_TIME = "BUNDLE_INTERVAL_TIME";
    /**
     * True while a recording upload is pending. commitBigQuestion keeps polling instead of
     * submitting until it turns false. All writes go through the synchronized setter.
     */
    private boolean isUploading = false;
    /**
     * Per-paper folders built in initExam from the paper id. Cached sounds are looked up under the
     * audio folder by file id or property id plus .mp3. Recordings are written under the record
     * folder by spoken property id plus .mp3.
     */
    private String baseAudioPath;
    private String baseRecordPath;
    /**
     * Uploaded recording URLs, keyed by spoken property id and read by loadSpokenCommitReqs.
     * failUrlMap holds the local paths of failed uploads under the same keys; while it is not
     * empty, commitBigQuestion retries instead of submitting.
     */
    HashMap recordUrlMap = new HashMap();
    HashMap failUrlMap = new HashMap();

    /**
     * Request objects rebuilt by initReq for each question. mCommitReqs is used for normal papers,
     * mWTCommitReqs for wrong-topic papers. The listen and spoken requests receive the paper id
     * there, and the spoken one also gets its big question id in loadSpokenCommitReqs.
     */
    ExamCommitReqs mCommitReqs;
    ExamListenCommitReqs listenCommitReqs;
    ExamSpokenCommitReqs spokenCommitReqs;

    WTCommitReqs mWTCommitReqs;

    /**
     * Index of the first question to run. initExam hands it in so an exam can resume part way. A
     * homework type of "P" routes commitReq to the homework endpoint.
     */
    private int mCurrentDo = 0;
    private String mHomeworkType = "";

    /**
     * mTimerObservable is the countdown built by countDownViewNonRxy but not yet started.
     * mTimerCount is the live subscription to a countdown, created by the prepared listener,
     * reCountDownPlay, answerQuestionNonRxy or countDownView. mRecordSub is the recording
     * countdown, and mPlaySingle is the Rx playback started by the three-argument playLocalSound.
     */
    Subscription mTimerCount;
    Observable mTimerObservable;
    Subscription mRecordSub;
    Subscription mPlaySingle;
    /**
     * Last remaining value emitted by the running countdown or recording timer. After a pause it
     * becomes the length of the resumed countdown or recording, so the step continues rather than
     * restarting.
     */
    private float mPauseTime = 0;

    /**
     * Set by pauseExam. While true, the play, record and countdown helpers resume from mPauseTime
     * instead of starting afresh. It is cleared when a countdown completes, a recording ends,
     * playback completes or a step is skipped.
     */
    private boolean mPaused = false;

    /**
     * Listener instances handed to RxAudioPlayer.playNonRxy by each non-Rx play call. onDetached
     * drops the references.
     */
    CompletionListener mCompletionListener;
    PreparedListener mPreparedListener;
    ErrorListener mErrorListener;

    /**
     * When playback of a sound step ends, cancels that step's timers, clears the paused flag and
     * moves to the next property. Sound steps therefore advance when playback ends, not when their
     * countdown runs out.
     */
    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            cleanSubscription();
            mPaused = false;
            mPropertiesCurrent++;
            doNextProperties(mPropertiesCurrent);
        }
    }

    public class PreparedListener implements MediaPlayer.OnPreparedListener {

        /**
         * Starts the countdown that the play helpers built but left unsubscribed. The timer thus
         * begins once the player is ready, not while the file or stream is still loading.
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mTimerObservable != null) {
                mTimerCount = mTimerObservable.subscribe();
            }
        }
    }

    public class ErrorListener implements MediaPlayer.OnErrorListener {
        /**
         * Stops the step's timers on a playback error. Returning false marks the error as
         * unhandled under the MediaPlayer contract, and in that case the player goes on to call
         * its completion listener.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            cleanSubscription();
            return false;
        }
    }

    /**
     * Field initializers run before this constructor body, so mRecorderStageListener is already
     * built when it is registered with the recorder here.
     */
    public TakeExamPresenter() {
        RecorderUtils.getInstance().setRecorderStageListener(mRecorderStageListener);
        mCompletionListener = new CompletionListener();
        mPreparedListener = new PreparedListener();
        mErrorListener = new ErrorListener();
    }

    /**
     * Synchronized so the upload callbacks and commitBigQuestion's polling see a consistent flag.
     */
    public synchronized void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    /**
     * Mirrors recorder state on the wave display. Start turns the wave on; stop and failure turn
     * it off; updateUI passes each level through. Pause and restore leave the wave as it is.
     */
    RecorderUtils.RecorderStageListener mRecorderStageListener = new RecorderUtils.RecorderStageListener() {
        @Override
        public void RecorderStopped() {
            mView.stopWave();
        }

        @Override
        public void RecorderStarted() {
            mView.startWave();
        }

        @Override
        public void RecorderPause() {

        }

        @Override
        public void RecorderRestore() {

        }

        @Override
        public void RecorderFail(int fail) {
            mView.stopWave();
        }

        @Override
        public void updateUI(int value) {
            mView.updateWave(value);
        }
    };

    /**
     * Level checks return true while the current index is below its count. A count of zero
     * therefore ends the level at once and hands control to the parent.
     */
    private boolean isNextQuestion() {
        return mQuestionCount > mQuestionCurrent;
    }

    private boolean isNextChapter() {
        return mChapterCount > mChapterCurrent;
    }

    private boolean isNextSection() {
        return mSectionCount > mSectionCurrent;
    }

    private boolean isNextProperties() {
        return mPropertiesCount > mPropertiesCurrent;
    }

    /**
     * Reset helpers called before a level is refilled. Zeroing both fields makes the matching
     * isNext check false until a new count is set.
     */
    private synchronized void cleanSectionCurrent() {
        mSectionCount = 0;
        mSectionCurrent = 0;
    }

    private synchronized void cleanChapterCurrent() {
        mChapterCount = 0;
        mChapterCurrent = 0;
    }

    private synchronized void cleanPropertiesCurrent() {
        mPropertiesCount = 0;
        mPropertiesCurrent = 0;
    }

    public void setHomeworkType(String homeworkType){
        mHomeworkType = homeworkType;
    }

    /**
     * Starts or resumes the exam from mCurrentDo. Progress for skipped questions is the sum of
     * getSumCount over the questions before the start index; fill questions add nothing to it. For
     * example, resuming at index 2 after questions with sums 5 and 3 shows 8 of the maximum, and
     * the first section then adds one more.
     */
    @Override
    public void startTakeExam(ExamPaperContentBean bean) {
        mBean = bean;
        mQuestionCount = bean.getExamTypeList().size();

        // A stored start index of zero or less starts from the first question.
        if (mCurrentDo > 0) {
            mQuestionCurrent = mCurrentDo;
        } else {
            mQuestionCurrent = 0;
        }

        mMaxProgress = mBean.getMaxProgress();

        // mCurrentProgress is added to rather than reset, so a correct total relies on it still
        // being zero here.
        for (int i = 0; i < mQuestionCurrent; i++) {
            Object info = mBean.getExamTypeList().get(i);
            if (info instanceof ExamSelectTypeInfo) {
                mCurrentProgress += ((ExamSelectTypeInfo) info).getSumCount();
            } else if (info instanceof ExamSpokenTypeInfo) {
                mCurrentProgress += ((ExamSpokenTypeInfo) info).getSumCount();
            }
        }
        mView.updateProgress(mCurrentProgress, mMaxProgress);
        doNextQuestion(mQuestionCurrent);
    }

    /**
     * Sets the per-paper audio and record folders and the resume index, so it must run before
     * startTakeExam. Only the record folder is created, because recordings are written into it.
     * Audio files are looked up in their folder and, when absent, the sound is streamed instead.
     */
    @Override
    public void initExam(ExamPaperContentBean bean, int currentDo) {
        baseAudioPath = Constant.MOCK_EXAM_AUDIO_PATH + bean.getPaperId() + File.separator;
        baseRecordPath = Constant.MOCK_EXAM_RECORD_PATH + bean.getPaperId() + File.separator;
        if (!FileUtils.isExists(baseRecordPath)) {
            FileUtils.createDir(baseRecordPath);
        }
        mCurrentDo = currentDo;
    }

    @Override
    public void setCurrentActivity(TakeExamActivity activity) {
        mActivity = activity;
    }

    /**
     * Freezes the current step, but only when the view's getActivityState returns false. It pauses
     * playback and recording, cancels both countdowns and removes queued handler messages so no
     * later step starts by itself. mPauseTime keeps the remaining value for restartExam.
     */
    @Override
    public void pauseExam() {
        if (!mView.getActivityState()) {
            if (RxAudioPlayer.getInstance().isPlaying()) {
                RxAudioPlayer.getInstance().pausePlayNonRxy();
            }
            if(mTimerCount!=null&&!mTimerCount.isUnsubscribed()){
                mTimerCount.unsubscribe();
            }
            if (RecorderUtils.getInstance().isRecording()) {
                RecorderUtils.getInstance().pause();
            }
            if (mRecordSub != null && !mRecordSub.isUnsubscribed()) {
                mRecordSub.unsubscribe();
            }
            if (mTakeHandler != null) {
                mTakeHandler.removeCallbacksAndMessages(null);
            }
            mPaused = true;
            mView.pauseExamView();
        }
    }

    /**
     * Re-runs the current property. Because mPaused is still set, the play helpers go through
     * reCountDownPlay, recordOption restores the paused recorder and answerQuestionNonRxy counts
     * from mPauseTime.
     */
    @Override
    public void restartExam() {
        if (!mView.getActivityState()) {
            doNextProperties(mPropertiesCurrent);
        }
    }

    /**
     * Lets the user end the current step early. The loading dialog stays up while the stop and
     * advance work runs.
     */
    @Override
    public void skipCurrentProperties() {
        // Index already past the list: passing the list size lets doNextProperties find no step
        // left and start the next section.
        if (mPropertiesCurrent >= mProperties.size()) {
            doNextProperties(mProperties.size());
        } else {
            mView.showLoadingDialog("跳过当前步骤");
            mPaused =false;
            Object object = mProperties.get(mPropertiesCurrent);
            // Recording steps end through stopRecord, which stops the recorder, queues the upload
            // and advances by itself. Player and handler messages are left alone here.
            if (object instanceof ExamSpokenBean) {
                String spokenName = ((ExamSpokenBean) object).getName();
                if (spokenName.equals("articleRead")||spokenName.equals("articleSummarize")||spokenName.equals("articleAnwser")) {
                    String id = ((ExamSpokenBean) object).getId();
                    String filePath = baseRecordPath+id+".mp3";
                    stopRecord(id, filePath);
                    mView.dismissLoadingDialog();
                    return;
                }
            }
            // For other steps, stop playback and both timers and clear queued messages, so that a
            // timer or a delayed message from the stopped step does not advance a second time
            // after the manual advance below.
            if (RxAudioPlayer.getInstance().isPlaying()) {
                RxAudioPlayer.getInstance().stopPlay();
            }
            if (mPlaySingle != null && !mPlaySingle.isUnsubscribed()) {
                mPlaySingle.unsubscribe();
            }
            if(mTimerCount!=null&&!mTimerCount.isUnsubscribed()){
                mTimerCount.unsubscribe();
            }
            if (mTakeHandler != null) {
                mTakeHandler.removeCallbacksAndMessages(null);
            }
            mView.removeOperateView();
            mPropertiesCurrent++;
            doNextProperties(mPropertiesCurrent);
            mView.dismissLoadingDialog();

        }
    }

    /**
     * Manual retry after the upload error alert. It resets the retry counter so commitBigQuestion
     * may again retry up to its limit, then schedules a SCORE_FINISH check for the current
     * question.
     */
    @Override
    public void reUpdateOss() {
        mUpdateOssCount = 0;
        Set<String> keys = failUrlMap.keySet();
        Iterator<String> iteratorKey = keys.iterator();
        // Only the first failed entry is retried here. commitBigQuestion retries the remaining
        // entries on later polls.
        if (iteratorKey.hasNext()) {
            String key = iteratorKey.next();
            uploadToOss(key, (String) failUrlMap.get(key));
        }
        mView.showLoadingDialog("重新上传音频文件...");
        Message msg = new Message();
        msg.what = SCORE_FINISH;
        mTakeHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * Ends a recording early, whether from a skip or another caller, with the same upload and
     * advance steps as a recording whose timer ran out.
     */
    private void stopRecord(String id, String filePath) {
        if (mRecordSub != null && !mRecordSub.isUnsubscribed()) {
            mRecordSub.unsubscribe();
        }
        RecorderUtils.getInstance().stop();
        // The upload is queued 100 ms later through the handler, but isUploading is set at once.
        // commitBigQuestion therefore waits for this file even before the upload has started.
        Message msg = new Message();
        msg.what = UPDATE_TO_OSS;
        Bundle bundle = new Bundle();
        bundle.putString("questionid", id);
        bundle.putString("filePath", filePath);
        msg.setData(bundle);
        mTakeHandler.sendMessageDelayed(msg,100);
        setUploading(true);
        mPropertiesCurrent ++;
        doNextProperties(mPropertiesCurrent);
    }

    /**
     * Builds fresh request objects for the question about to start, so no answers carry over from
     * the previous question.
     */
    private void initReq() {
        listenCommitReqs = new ExamListenCommitReqs();
        listenCommitReqs.setPaperId(mBean.getPaperId());
        spokenCommitReqs = new ExamSpokenCommitReqs();
        spokenCommitReqs.setPaperId(mBean.getPaperId());
        if (mBean.isWrongTopic()) {
            mWTCommitReqs = new WTCommitReqs();
            mWTCommitReqs.setQuestionType(mBean.getQuestionType());
            mWTCommitReqs.setTaskResultId(mBean.getTaskResultId());
            mWTCommitReqs.setPaperId(mBean.getPaperId());
            List<WTCommitReqs.QuestionListBean> questionList = new ArrayList<>();
            // Wrong-question ids are stored in paper order. The commit builders later read them
            // back by section position within a chapter.
            for (String wrongQuestionId : mBean.getQuestionIds()) {
                WTCommitReqs.QuestionListBean bean = new WTCommitReqs.QuestionListBean();
                bean.setWrongQuestionId(wrongQuestionId);
                questionList.add(bean);
            }
            mWTCommitReqs.setQuestionList(questionList);
        } else {
            mCommitReqs = new ExamCommitReqs();
            mCommitReqs.setPaperId(mBean.getPaperId());
            mCommitReqs.setTaskResultId(mBean.getTaskResultId());
            mCommitReqs.setQuestionType(mBean.getQuestionType());

        }
    }

    /**
     * Either ends the exam when no question is left or posts the question at the given index.
     * Posting through the handler lets the caller's stack unwind before the question starts.
     */
    public void doNextQuestion(int current) {
        if (!isNextQuestion()) {
            mView.endExam();
        } else {
            initReq();
            Message msg = new Message();
            msg.what = START_QUESTION;
            msg.obj = mBean.getExamTypeList().get(current);
            mTakeHandler.sendMessage(msg);
        }
    }

    /**
     * Starts select and spoken questions. An object of any other type starts nothing here.
     */
    private void loadQuestionData(Object data) {
        if (data instanceof ExamSelectTypeInfo) {
            startSelectTypeQuestion((ExamSelectTypeInfo) data);
        } else if (data instanceof ExamSpokenTypeInfo) {
            startSpokenTypeQuestion((ExamSpokenTypeInfo) data);
        }
    }

    /**
     * Shows the question title, sets the chapter count from the data and starts at chapter zero.
     */
    private void startSelectTypeQuestion(ExamSelectTypeInfo data) {
        mView.updateTitleView(data.getBigQuestionName(), data.getBigQuestionDescribe());
        cleanChapterCurrent();
        mChapterCount = data.getChapterList().size();
        mChapterCurrent = 0;
        doNextChapter(mChapterCurrent);
    }

    /**
     * Records the chapter id, text and section count for whichever of the three chapter types
     * arrives, then starts the first section.
     */
    private void startChapter(Object data) {
        if (data instanceof ExamSelectTypeInfo.ChapterListBean) {
            mChapterId = ((ExamSelectTypeInfo.ChapterListBean) data).getChapterId();
            mChapterContent = ((ExamSelectTypeInfo.ChapterListBean) data).getChapterContent();
            mSectionCount = ((ExamSelectTypeInfo.ChapterListBean) data).getSectionList().size();
        } else if (data instanceof ExamSpokenTypeInfo.ChapterListBean) {
            mChapterId = ((ExamSpokenTypeInfo.ChapterListBean) data).getChapterId();
            mChapterContent = ((ExamSpokenTypeInfo.ChapterListBean) data).getChapterContent();
            mSectionCount = ((ExamSpokenTypeInfo.ChapterListBean) data).getSectionList().size();
        } else if (data instanceof ExamFillTypeInfo.ChapterListBean) {
            mChapterId = ((ExamFillTypeInfo.ChapterListBean) data).getChapterId();
            mChapterContent = ((ExamFillTypeInfo.ChapterListBean) data).getChapterContent();
            mSectionCount = ((ExamFillTypeInfo.ChapterListBean) data).getSectionList().size();
        }
        // doNextChapter already cleared the section fields before posting. Resetting the index
        // here starts from the first section.
        mSectionCurrent = 0;
        doNextSection(mSectionCurrent);
    }

    /**
     * Posts the chapter at the given index, or, once chapters run out, hands the current question
     * to commitBigQuestion. The next question starts only after that submission completes.
     */
    public void doNextChapter(int current) {
        if (!isNextChapter()) {
            // The bounds check keeps a call after the last question from indexing past the type
            // list.
            if (mQuestionCurrent < mBean.getExamTypeList().size()) {
                commitBigQuestion(mBean.getExamTypeList().get(mQuestionCurrent));
            }
        } else {
            cleanSectionCurrent();
            Message msg = new Message();
            msg.what = NEXT_CHAPTER;
            // The chapter count is read again from the question data, so it matches the list
            // indexed below.
            Object chapterData = mBean.getExamTypeList().get(mQuestionCurrent);
            if (chapterData instanceof ExamSelectTypeInfo) {
                mChapterCount = ((ExamSelectTypeInfo) chapterData).getChapterList().size();
                msg.obj = ((ExamSelectTypeInfo) chapterData).getChapterList().get(current);
            } else if (chapterData instanceof ExamSpokenTypeInfo) {
                mChapterCount = ((ExamSpokenTypeInfo) chapterData).getChapterList().size();
                msg.obj = ((ExamSpokenTypeInfo) chapterData).getChapterList().get(current);
            } else if (chapterData instanceof ExamFillTypeInfo) {
                mChapterCount = ((ExamFillTypeInfo) chapterData).getChapterList().size();
                msg.obj = ((ExamFillTypeInfo) chapterData).getChapterList().get(current);
            }
            mTakeHandler.sendMessage(msg);
        }

    }

    /**
     * Posts the section at the given index of the current chapter, or moves to the next chapter
     * once sections run out. It is synchronized with doNextProperties because playback, countdown
     * and recorder callbacks call into this chain.
     */
    public synchronized void doNextSection(int current) {
        if (!isNextSection()) {
            mChapterCurrent++;
            doNextChapter(mChapterCurrent);
        } else {
            // Progress rises by one per started section, before the section's steps run.
            mCurrentProgress++;
            mView.updateProgress(mCurrentProgress, mMaxProgress);
            cleanPropertiesCurrent();
            Message msg = new Message();
            msg.what = NEXT_SECTION;
            // Nothing is posted when no question is current, which keeps the type list lookup in
            // range.
            if (mQuestionCurrent < mQuestionCount) {
                Object bean = mBean.getExamTypeList().get(mQuestionCurrent);
                if (bean instanceof ExamSelectTypeInfo) {
                    msg.obj = ((ExamSelectTypeInfo) bean).getChapterList().get(mChapterCurrent).getSectionList().get(current);
                } else if (bean instanceof ExamSpokenTypeInfo) {
                    msg.obj = ((ExamSpokenTypeInfo) bean).getChapterList().get(mChapterCurrent).getSectionList().get(current);
                } else if (bean instanceof ExamFillTypeInfo) {
                    msg.obj = ((ExamFillTypeInfo) bean).getChapterList().get(mChapterCurrent).getSectionList().get(current);
                }

                mTakeHandler.sendMessage(msg);
            }

        }
    }

    /**
     * Shows the section, then rebuilds mProperties from its properties with the audio repeats
     * expanded. The property count is taken after that expansion.
     */
    private void startSelectTypeSection(ExamSelectTypeInfo.ChapterListBean.SectionListBean data) {
        mView.updateContentView(mChapterId, mChapterContent, data);
        mProperties.clear();
        transformSelectProperties(data);
        mPropertiesCount = mProperties.size();
        mPropertiesCurrent = 0;
        doNextProperties(mPropertiesCurrent);
    }

    /**
     * Turns the section's properties into the ordered steps to run. Sound and timing steps are
     * copied as they are. The playTime and intervalTime entries themselves are not steps; they
     * only shape how an audio step repeats, and any other name is dropped.
     */
    private void transformSelectProperties(ExamSelectTypeInfo.ChapterListBean.SectionListBean data) {
        for (ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean bean : data.getSectionProperties()) {
            if (bean.getName().equals("beginSound") ||
                    bean.getName().equals("endSound") ||
                    bean.getName().equals("pauseTime") ||
                    bean.getName().equals("answerTime")) {
                mProperties.add(bean);
            } else if (bean.getName().equals("audio")) {
                mProperties.add(bean);
                ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean playTimeBean = getPropertiesBean("playTime", data);
                ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean intervalTimeBean = getPropertiesBean("intervalTime", data);
                // A missing playTime means one play. Integer.valueOf throws NumberFormatException
                // if the content is not a whole number.
                int playTime = Check.isNull(playTimeBean) ? 1 : Integer.valueOf(playTimeBean.getContent());
                // Each extra play is preceded by an interval step. For example, playTime 3 with an
                // interval gives audio, interval, audio, interval, audio. Without an intervalTime
                // entry only the single audio step is kept.
                if (playTime> 1 && Check.isNotNull(intervalTimeBean)) {
                    for (int j = 1; j < playTime; j++) {
                        mProperties.add(intervalTimeBean);
                        mProperties.add(bean);
                    }
                }
            }
        }
    }

    /**
     * Posts the step at the given index, or starts the next section once steps run out. Callers
     * raise mPropertiesCurrent first, and the handler runs the step on its own turn.
     */
    private synchronized void doNextProperties(int current) {
        if (!isNextProperties()) {
            mSectionCurrent++;
            doNextSection(mSectionCurrent);
        } else {
            Message msg = new Message();
            msg.what = NEXT_PROPERTIES;
            msg.obj = mProperties.get(current);
            mTakeHandler.sendMessage(msg);
        }
    }

    /**
     * Steps of the current section in run order. It holds select property beans or spoken beans,
     * depending on the section type, and is cleared at each section start.
     */
    List<Object> mProperties = new ArrayList<>();

    /**
     * Runs one select-section step. Sound steps play audio with a countdown and advance through
     * the completion listener. Interval, pause and answer steps run a countdown only and advance
     * when it completes. Unknown names are skipped.
     */
    private void runSelectSectionProcess(ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean sectionPropertiesBean) {
        if (sectionPropertiesBean.getName().equals("beginSound") ||
                sectionPropertiesBean.getName().equals("endSound") ||
                sectionPropertiesBean.getName().equals("audio")) {
            // Literal states 1, 8 and 5 go to the view for the three sound kinds. None of them is
            // an advancing state in countDownViewNonRxy, so playback completion ends the step.
            int state = 10;
            if (sectionPropertiesBean.getName().equals("beginSound")) {
                state = 1;
            } else if (sectionPropertiesBean.getName().equals("endSound")) {
                state = 8;
            } else if (sectionPropertiesBean.getName().equals("audio")) {
                state = 5;
            }
            String path = baseAudioPath + sectionPropertiesBean.getExtFieldGson().getFneid() + ".mp3";
            // A cached copy in the paper's audio folder is preferred. Without it the sound is
            // streamed from fnefilename, and with no file name either the step is skipped.
            if (!FileUtils.isExists(path)) {
                if (Check.isNotEmpty(sectionPropertiesBean.getExtFieldGson().getFnefilename())) {
                    playUrlSoundNonRxy(sectionPropertiesBean.getExtFieldGson().getFnefilename(), CommonUtils.getHalfUp(sectionPropertiesBean.getExtFieldGson().getFnetimer()), state);
                } else {
                    mPropertiesCurrent++;
                    doNextProperties(mPropertiesCurrent);
                }
            } else {
                playLocalSoundNonRxy(path, CommonUtils.getHalfUp(sectionPropertiesBean.getExtFieldGson().getFnetimer()), state);
            }
        } else if (sectionPropertiesBean.getName().equals("intervalTime")) {
            int pauseTime = Integer.valueOf(sectionPropertiesBean.getContent());
            answerQuestionNonRxy(PLAY_AUDIO_TIME, pauseTime);
        } else if (sectionPropertiesBean.getName().equals("pauseTime")) {
            int pauseTime = Integer.valueOf(sectionPropertiesBean.getContent());
            answerQuestionNonRxy(NEXT_CHAPTER, pauseTime);
        } else if (sectionPropertiesBean.getName().equals("answerTime")) {
            int answerTime = Integer.valueOf(sectionPropertiesBean.getContent());
            answerQuestionNonRxy(PAUSE_TIME, answerTime);
        } else {
            mPropertiesCurrent++;
            doNextProperties(mPropertiesCurrent);
        }
    }

    /**
     * Shows the spoken section and copies its properties into mProperties unchanged, since spoken
     * steps need no expansion.
     */
    private void startSpokenTypeSection(ExamSpokenTypeInfo.ChapterListBean.SectionListBean data) {
        mView.updateContentView(mChapterId, mChapterContent, data);
        mProperties.clear();
        mPropertiesCount = (data.getSectionProperties().size());
        mPropertiesCurrent = 0;
        mProperties.addAll(data.getSectionProperties());
        doNextProperties(mPropertiesCurrent);
    }

    /**
     * Runs one spoken-section step. Audio steps play and advance on playback end. Countdown and
     * text steps wait out a timer. Article steps record the answer into the paper's record folder.
     * Unknown names are skipped.
     */
    private void runSpokenSectionProcess(ExamSpokenBean examSpokenBean) {
        if (examSpokenBean.getName().equals("broadcast") || examSpokenBean.getName().equals("questionAudio") || examSpokenBean.getName().equals("stemAudio")) {
            int state = 10;
            if (examSpokenBean.getName().equals("questionAudio")) {
                state = 9;
            } else {
                state = 1;
            }
            // The cast assumes the ext field type matches the step name; a mismatch throws
            // ClassCastException. Only the first item text and the first audio entry are used.
            ExamSpokenExtField.BroadcastExtField extField = (ExamSpokenExtField.BroadcastExtField) examSpokenBean.getExtFieldGson();
            if (Check.isNotEmpty(extField.getItemContent())) {
                mView.updateSpokenView(extField.getItemContent().get(0).getItemContentItem());
            }
            String path = baseAudioPath + extField.getAudio().get(0).getFneid() + ".mp3";
            if (!FileUtils.isExists(path)) {
                playUrlSoundNonRxy(extField.getAudio().get(0).getFnefilename(), CommonUtils.getHalfUp(extField.getTime()), state);
            } else {
                playLocalSoundNonRxy(path, CommonUtils.getHalfUp(extField.getTime()), state);
            }
        } else if (examSpokenBean.getName().equals("countDown")) {
            ExamSpokenExtField.CountDownExtField extField = (ExamSpokenExtField.CountDownExtField) examSpokenBean.getExtFieldGson();
            if (Check.isNotEmpty(extField.getItemContent())) {
                mView.updateSpokenView(extField.getItemContent().get(0).getItemContentItem());
            }
            // The countdown length comes from the bean, and NEXT_CHAPTER as its state makes its
            // completion advance the step.
            answerQuestionNonRxy(NEXT_CHAPTER, examSpokenBean.getTime());
        } else if (examSpokenBean.getName().equals("promptType")) {
            // The prompt tone is cached under the property id rather than a file id. UPDATE_TO_OSS
            // is used here as a non-advancing view state, so playback completion ends the step.
            String path = baseAudioPath + examSpokenBean.getId() + ".mp3";
            ExamSpokenExtField.PromptTypeExtField extField = (ExamSpokenExtField.PromptTypeExtField) examSpokenBean.getExtFieldGson();
            if (!FileUtils.isExists(path)) {
                playUrlSoundNonRxy(extField.getPromptTone(), CommonUtils.getHalfUp(extField.getTime()), UPDATE_TO_OSS);
            } else {
                playLocalSoundNonRxy(path, CommonUtils.getHalfUp(extField.getTime()),UPDATE_TO_OSS);
            }
        } else if (examSpokenBean.getName().equals("text")) {
            ExamSpokenExtField.TexExtField extField = (ExamSpokenExtField.TexExtField) examSpokenBean.getExtFieldGson();
            if (Check.isNotEmpty(extField.getItemContent())) {
                mView.updateSpokenView(extField.getItemContent().get(0).getItemContentItem());
            }
            // RECORD is an advancing state, so the text is shown for the given time and then the
            // next step starts, which is typically the recording.
            answerQuestionNonRxy(RECORD, extField.getTime());
        } else if (examSpokenBean.getName().equals("articleRead")) {
            // Article steps record for the ext field's time into a file named by the property id.
            // That id also keys the uploaded URL later read by loadSpokenCommitReqs.
            ExamSpokenExtField.ArticleReadExtField extField = (ExamSpokenExtField.ArticleReadExtField) examSpokenBean.getExtFieldGson();
            String filePath = baseRecordPath + examSpokenBean.getId() + ".mp3";
            if (Check.isNotEmpty(extField.getItemContent())) {
                mView.updateSpokenView(extField.getItemContent().get(0).getItemContentItem());
            }
            recordOption(examSpokenBean.getId(), filePath, extField.getTime());
        } else if (examSpokenBean.getName().equals("articleSummarize")) {
            ExamSpokenExtField.ArticleSummarizeExtField extField = (ExamSpokenExtField.ArticleSummarizeExtField) examSpokenBean.getExtFieldGson();
            String filePath = baseRecordPath + examSpokenBean.getId() + ".mp3";
            if (Check.isNotEmpty(extField.getItemContent())) {
                mView.updateSpokenView(extField.getItemContent().get(0).getItemContentItem());
            }
            recordOption(examSpokenBean.getId(), filePath, extField.getTime());
        } else if (examSpokenBean.getName().equals("articleAnwser")) {
            ExamSpokenExtField.ArticleAnwserExtField extField = (ExamSpokenExtField.ArticleAnwserExtField) examSpokenBean.getExtFieldGson();
            String filePath = baseRecordPath + examSpokenBean.getId() + ".mp3";
            recordOption(examSpokenBean.getId(), filePath, extField.getTime());
        } else {
            mPropertiesCurrent++;
            doNextProperties(mPropertiesCurrent);
        }
    }

    /**
     * Rx-based countdown used between repeats by the four-argument playLocalSound.
     */
    private void answerQuestion(int state, int time) {
        countDownView(state, time);
    }

    /**
     * Plays a select or fill audio step, taking its repeat settings from the same section's
     * playTime and intervalTime entries in mProperties. The defaults are one play and no interval.
     */
    private void playAudio(Object sectionPropertiesBean) {
        String path = "";
        int playTime = 1;
        int intervalTime = 0;
        if (sectionPropertiesBean instanceof ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) {
            path = baseAudioPath + ((ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) sectionPropertiesBean).getExtFieldGson().getFneid() + ".mp3";
            ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean playTimeBean = getPropertiesBean("playTime");
            ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean intervalTimeBean = getPropertiesBean("intervalTime");
            playTime = Check.isNull(playTimeBean) ? 1 : Integer.valueOf(playTimeBean.getContent());
            intervalTime = Check.isNull(intervalTimeBean) ? 0 : Integer.valueOf(intervalTimeBean.getContent());
        } else if (sectionPropertiesBean instanceof ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) {
            path = baseAudioPath + ((ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) sectionPropertiesBean).getExtFieldGson().getFneid() + ".mp3";
            ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean playTimeBean = getFillPropertiesBean("playTime");
            ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean intervalTimeBean = getFillPropertiesBean("intervalTime");
            playTime = Check.isNull(playTimeBean) ? 1 : Integer.valueOf(playTimeBean.getContent());
            intervalTime = Check.isNull(intervalTimeBean) ? 0 : Integer.valueOf(intervalTimeBean.getContent());
        }
        if (sectionPropertiesBean instanceof ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) {
            // fnetimer is truncated by the int cast here, while the other sound steps round it
            // through CommonUtils.getHalfUp.
            playLocalSoundNonRxy(path, (int) ((ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) sectionPropertiesBean).getExtFieldGson().getFnetimer(), playTime, intervalTime);
        } else if (sectionPropertiesBean instanceof ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) {
            playLocalSoundNonRxy(path, (int) ((ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) sectionPropertiesBean).getExtFieldGson().getFnetimer(), playTime, intervalTime);
        }
    }

    /**
     * Returns the first property of the section with the given name, or null when none matches.
     */
    private ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean getPropertiesBean(String name, ExamSelectTypeInfo.ChapterListBean.SectionListBean data) {
        for (Object bean : data.getSectionProperties()) {
            if (((ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) bean).getName().equals(name)) {
                return (ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) bean;
            }
        }
        return null;
    }

    /**
     * Returns the first property of the given section with that name, cast to the fill property
     * type, or null.
     */
    private ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean getFillPropertiesBean(String name, ExamSelectTypeInfo.ChapterListBean.SectionListBean data) {
        for (Object bean : data.getSectionProperties()) {
            if (((ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) bean).getName().equals(name)) {
                return (ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) bean;
            }
        }
        return null;
    }

    /**
     * Searches mProperties instead of a section, casting every entry it inspects to the select
     * property type, so the list must hold only that type.
     */
    private ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean getPropertiesBean(String name) {
        for (Object bean : mProperties) {
            if (((ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) bean).getName().equals(name)) {
                return (ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) bean;
            }
        }
        return null;
    }

    /**
     * Fill counterpart of the search above, casting every inspected entry to the fill property
     * type.
     */
    private ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean getFillPropertiesBean(String name) {
        for (Object bean : mProperties) {
            if (((ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) bean).getName().equals(name)) {
                return (ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) bean;
            }
        }
        return null;
    }

    /**
     * Records a spoken answer to filePath while a countdown runs. On completion it stops the
     * recorder, queues the upload and advances. After a pause the countdown starts from mPauseTime
     * rather than the full time.
     */
    private void recordOption(String id, final String filePath, int time) {
        float recordTime = time;
        if (mPaused) {
            recordTime = mPauseTime;
        }
        RecorderUtils.getInstance().setFilePath(filePath);
        final int finalTime = time;
        // On a resume the recorder is still in its paused state, so it is restored instead of
        // restarted, and the view starts from the remaining time.
        mRecordSub = RxCountDown.countdownms((int) recordTime, 200).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (RecorderUtils.getInstance().isPause()) {
                    RecorderUtils.getInstance().restore();
                    mView.initOperateView(NEXT_SECTION, (int)mPauseTime);
                } else {
                    RecorderUtils.getInstance().start();
                    mView.initOperateView(NEXT_SECTION, finalTime);
                }
            }
        }).subscribe(new Subscriber<Integer>() {
            // Natural end of a recording. It does the same stop, upload and advance as stopRecord,
            // and also clears the pause state so the next step starts fresh.
            @Override
            public void onCompleted() {
                Timber.d("record onCompleted");
                RecorderUtils.getInstance().stop();
                mPauseTime = 0;
                mPaused = false;
                Message msg = new Message();
                msg.what = UPDATE_TO_OSS;
                Bundle bundle = new Bundle();
                bundle.putString("questionid", id);
                bundle.putString("filePath", filePath);
                msg.setData(bundle);
                mTakeHandler.sendMessageDelayed(msg,100);
                setUploading(true);
                mPropertiesCurrent ++;
                doNextProperties(mPropertiesCurrent);
            }

            // Errors only reset the stored remaining time; no upload or advance happens.
            @Override
            public void onError(Throwable e) {
                mPauseTime =0f;
            }

            // The emitted value is kept for a later resume and divided by 1000 for the view. For
            // example, 4600 shows as 4.
            @Override
            public void onNext(Integer integer) {
                mPauseTime = integer;
                mView.updateOperateView(NEXT_SECTION, integer / 1000);
            }
        });
    }

    /**
     * Rx countdown used by the older play helpers. Any running timers are cancelled first, so only
     * one countdown runs.
     */
    private void countDownView(final int state, final int time) {
        cleanSubscription();
        mTimerCount = RxCountDown.countdown(time).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mView.initOperateView(state, time);
            }
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                Timber.d("record onCompleted");
                mPauseTime = 0;
                mPaused = false;
                // NEXT_PROPERTIES and PLAY_AUDIO_TIME countdowns end without advancing, because
                // their steps advance on playback success or through a later message.
                if (state != NEXT_PROPERTIES && state != PLAY_AUDIO_TIME) {
                    mView.removeOperateView();
                    mPropertiesCurrent++;
                    doNextProperties(mPropertiesCurrent);
                }
            }

            @Override
            public void onError(Throwable e) {
                mPauseTime = 0;
            }

            @Override
            public void onNext(Integer integer) {
                mPauseTime = integer;
                mView.updateOperateView(state, integer);
            }
        });
    }

    /**
     * Cancels the recording countdown and the running timer. Playback and queued handler messages
     * are left alone.
     */
    private void cleanSubscription() {
        if (mRecordSub != null && !mRecordSub.isUnsubscribed()) {
            mRecordSub.unsubscribe();
        }
        if(mTimerCount!=null&&!mTimerCount.isUnsubscribed()){
            mTimerCount.unsubscribe();
        }

    }

    /**
     * Plays up to nine spoken audio files one after another, logging each stage.
     */
    @Deprecated
    private void playLocalSound(final List<ExamSpokenExtField.BroadcastExtField.AudioBean> paths) {
        // Nine slots feed the nine-argument Single.concat, which subscribes to each playback only
        // after the one before it has finished.
        Single[] observables1 = new Single[9];
        for (int i = 0; i < paths.size(); i++) {
            String path = baseAudioPath + paths.get(i).getFneid() + ".mp3";
            File file = new File(path);
            Single<Boolean> tmp = RxAudioPlayer.getInstance()
                    .play(PlayConfig.file(file).build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            Timber.d("doOnSubscribe");
                        }
                    })
                    .doOnSuccess(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            Timber.d("doOnSuccess");
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, Boolean>() {
                        @Override
                        public Boolean call(Throwable throwable) {
                            return null;
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Timber.d("doOnError");
                        }
                    });
            observables1[i] = tmp;
        }
        Single.concat(observables1[0], observables1[1], observables1[2], observables1[3], observables1[4], observables1[5], observables1[6], observables1[7], observables1[8])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ResponseFail ex) {
                        Timber.d("ResponseFail");
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("onCompleted");
                    }

                    @Override
                    public void onNext(Object o) {
                        Timber.d("onNext");
                    }
                });
    }

    /**
     * Rx playback of a local file whose countdown starts on subscribe. Completion does not advance
     * here; the countdown's state decides what happens.
     */
    private void playLocalSound(final String path, final int time, final int state) {
        {
            File file = new File(path);
            // The subscription is kept in mPlaySingle so skipCurrentProperties can cancel the
            // playback.
            mPlaySingle = RxAudioPlayer.getInstance()
                    .play(PlayConfig.file(file).build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            countDownView(state, time);
                        }
                    })
                    .doOnSuccess(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        // doOnError sits before onErrorReturn, so it sees the failure before the
                        // error becomes a null result that ends the chain without an error.
                        @Override
                        public void call(Throwable throwable) {
                            cleanSubscription();
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, Boolean>() {
                        @Override
                        public Boolean call(Throwable throwable) {
                            cleanSubscription();
                            return null;
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * Rx playback with repeats. On each success it either schedules the next play after an
     * interval or advances to the next property.
     */
    private void playLocalSound(final String path, final int time, final int playTime, final int intervalTime) {
        File file = new File(path);
        RxAudioPlayer.getInstance()
                .play(PlayConfig.file(file).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        countDownView(NEXT_PROPERTIES, time);
                    }
                })
                .doOnSuccess(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        cleanSubscription();
                        mView.removeOperateView();
                        // For example, playTime 3 with interval 5 runs a 5-unit interval countdown
                        // and posts PLAY_AUDIO_TIME 5000 ms later with a play count of 2. The
                        // handler then replays the file through playLocalSoundNonRxy.
                        if (playTime > 1) {
                            answerQuestion(PLAY_AUDIO_TIME, intervalTime);
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            msg.what = PLAY_AUDIO_TIME;
                            data.putString(BUNDLE_PATH, path);
                            data.putInt(BUNDLE_COUNT_TIME, time);
                            data.putInt(BUNDLE_PLAY_TIME, playTime - 1);
                            data.putInt(BUNDLE_INTERVAL_TIME, intervalTime);
                            msg.setData(data);
                            mTakeHandler.sendMessageDelayed(msg, intervalTime * 1000);
                        } else {
                            mPropertiesCurrent++;
                            doNextProperties(mPropertiesCurrent);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cleanSubscription();
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        cleanSubscription();
                        return null;
                    }
                })
                .subscribe();
    }


    /**
     * Same as the three-argument local playback but streams from a URL, and no subscription is
     * kept for cancelling.
     */
    private void playUrlSound(final String url, final int time, final int state) {
        RxAudioPlayer.getInstance()
                .play(PlayConfig.url(url).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        countDownView(state, time);
                    }
                })
                .doOnSuccess(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cleanSubscription();
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        cleanSubscription();
                        return null;
                    }
                })
                .subscribe();
    }

    /**
     * Shows the spoken question's title, sets the chapter count and starts at chapter zero.
     */
    private void startSpokenTypeQuestion(ExamSpokenTypeInfo data) {
        mView.updateTitleView(data.getBigQuestionName(), data.getBigQuestionDescribe());
        cleanChapterCurrent();
        mChapterCount = data.getChapterList().size();
        mChapterCurrent = 0;
        doNextChapter(mChapterCurrent);
    }

    /**
     * Uploads one recording. Success stores its URL and drops the id from the failure map. Failure
     * stores the path for retry. Both clear isUploading. When the file does not exist, nothing is
     * started and isUploading is cleared.
     */
    public void uploadToOss(final String questionid, final String path) {
        // The flag is set again here because commitBigQuestion and reUpdateOss call this method
        // directly for retries, not only through stopRecord.
        if (FileUtils.isExists(path)) {
            File file = new File(path);
            setUploading(true);
            NetManager.getInstance()
                    .uploadToOss(file)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .subscribe(new BaseObserver<UploadFileResult>() {
                        @Override
                        protected void onError(ResponseFail ex) {
                            failUrlMap.put(questionid, path);
                            setUploading(false);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(UploadFileResult uploadFileResult) {
                            recordUrlMap.put(questionid, uploadFileResult.getFileUrl());
                            if (failUrlMap.containsKey(questionid)) {
                                failUrlMap.remove(questionid);
                            }
                            setUploading(false);
                        }
                    });
        } else {
            setUploading(false);
        }
    }

    /**
     * Gate between a finished question and the next one. It submits only when no upload is pending
     * and none has failed. Otherwise it re-checks itself through SCORE_FINISH messages, 50 ms
     * apart while uploading and 100 ms apart while retrying failures.
     */
    public synchronized void commitBigQuestion(Object data) {
        if (!isUploading && failUrlMap.size() == 0) {
            mUpdateOssCount = 0;
            mView.dismissLoadingDialog();
            if (data instanceof ExamSelectTypeInfo) {
                loadListCommitReqs((ExamSelectTypeInfo) data);
            } else if (data instanceof ExamSpokenTypeInfo) {
                loadSpokenCommitReqs((ExamSpokenTypeInfo) data);
            } else if (data instanceof ExamFillTypeInfo) {
                loadFillCommitReqs((ExamFillTypeInfo) data);
            }
        } else if (isUploading) {
            mView.showLoadingDialog("正在上传音频文件...");
            Message msg = new Message();
            msg.what = SCORE_FINISH;
            mTakeHandler.sendMessageDelayed(msg, 50);
        } else if (failUrlMap.size() > 0) {
            // The counter starts at zero and rises once per retry, so 51 retries run before the
            // alert. The alert posts no further SCORE_FINISH, so polling stops until reUpdateOss.
            if (mUpdateOssCount > 50) {
                mView.dismissLoadingDialog();
                mView.UpdateOssErrorAlert();
            } else {
                mUpdateOssCount++;
                Set<String> keys = failUrlMap.keySet();
                Iterator<String> iteratorKey = keys.iterator();
                if (iteratorKey.hasNext()) {
                    String key = iteratorKey.next();
                    uploadToOss(key, (String) failUrlMap.get(key));
                }
                mView.showLoadingDialog("重新上传音频文件...");
                Message msg = new Message();
                msg.what = SCORE_FINISH;
                mTakeHandler.sendMessageDelayed(msg, 100);
            }
        }
    }

    /**
     * Collects the select question's answers. Normal papers get one flat answer list; wrong-topic
     * papers get one entry per section with its wrong-question id. The same answer objects go into
     * both lists.
     */
    private void loadListCommitReqs(ExamSelectTypeInfo info) {
        List<ExamCommitReqs.AnswerListBean> answerListEx = new ArrayList<>();
        List<WTCommitReqs.QuestionListBean> WTQuestionListEx = new ArrayList<>();

        for (ExamSelectTypeInfo.ChapterListBean chapterBean : info.getChapterList()) {
            // i counts sections within one chapter and picks the wrong-question id at that
            // position of the list initReq built. Those ids are read before setQuestionList
            // replaces that list below.
            int i = 0;
            for (ExamSelectTypeInfo.ChapterListBean.SectionListBean sectionBean : chapterBean.getSectionList()) {
                WTCommitReqs.QuestionListBean WTQuestion = new WTCommitReqs.QuestionListBean();
                List<ExamCommitReqs.AnswerListBean> WTAnswerListEx = new ArrayList<>();
                // Listen-fill-blank answers are one typed string, sent as an empty string when
                // blank so each question still gets one entry.
                if (sectionBean.getSectionType().equals("listenfillblank")) {
                    for (ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean questionBean : sectionBean.getQuestionList()) {
                        List<String> result = new ArrayList<>();
                        ExamCommitReqs.AnswerListBean answerBeanEx = new ExamCommitReqs.AnswerListBean();
                        answerBeanEx.setQuestionId(questionBean.getQuestionId());
                        answerBeanEx.setQuestionAnswer(result);
                        if (Check.isEmpty(questionBean.getQuestionAnswer())) {
                            result.add("");
                        } else {
                            result.add(questionBean.getQuestionAnswer());
                        }
                        answerListEx.add(answerBeanEx);
                        WTAnswerListEx.add(answerBeanEx);
                    }

                } else {
                    for (ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean questionBean : sectionBean.getQuestionList()) {
                        // The chosen options are copied into a new list, so later changes to the
                        // question bean do not alter the request.
                        List<String> result = new ArrayList<>(questionBean.getUserOptions());
                        ExamCommitReqs.AnswerListBean answerBeanEx = new ExamCommitReqs.AnswerListBean();
                        answerBeanEx.setQuestionId(questionBean.getQuestionId());
                        answerBeanEx.setQuestionAnswer(result);
                        answerListEx.add(answerBeanEx);
                        WTAnswerListEx.add(answerBeanEx);
                    }
                }
                if (mBean.isWrongTopic()) {
                    WTQuestion.setWrongQuestionId(mWTCommitReqs.getQuestionList().get(i).getWrongQuestionId());
                    WTQuestion.setAnswerList(WTAnswerListEx);
                }
                i++;
                // A question entry is added for every section, but it carries an id and answers
                // only on wrong-topic papers.
                WTQuestionListEx.add(WTQuestion);
            }
        }
        if (mBean.isWrongTopic()) {
            mWTCommitReqs.setQuestionList(WTQuestionListEx);
            commitWTReq();
        } else {
            mCommitReqs.setAnswerList(answerListEx);
            commitReq(info.getBigQuestionType());
        }
    }

    /**
     * Collects recorded answers. Each recording property becomes one answer keyed by the section
     * id, holding the URL uploaded for that property.
     */
    private void loadSpokenCommitReqs(ExamSpokenTypeInfo info) {
        spokenCommitReqs.setBigQuestionId(info.getBigQuestionId());
        List<ExamCommitReqs.AnswerListBean> answerListEx = new ArrayList<>();
        List<WTCommitReqs.QuestionListBean> WTQuestionListEx = new ArrayList<>();

        for (ExamSpokenTypeInfo.ChapterListBean chapterBean : info.getChapterList()) {
            int i = 0;
            for (ExamSpokenTypeInfo.ChapterListBean.SectionListBean sectionBean : chapterBean.getSectionList()) {
                String sedtionId = sectionBean.getSectionId();
                List<ExamCommitReqs.AnswerListBean> WTAnswerListEx = new ArrayList<>();
                WTCommitReqs.QuestionListBean WTQuestion = new WTCommitReqs.QuestionListBean();
                for (ExamSpokenBean questionBean : sectionBean.getSectionProperties()) {
                    if (questionBean.getName().equals("articleRead") || questionBean.getName().equals("articleSummarize") || questionBean.getName().equals("articleAnwser")) {
                        String id = questionBean.getId();
                        // If the recording file was missing, uploadToOss stored nothing, so the
                        // answer carries null.
                        String url = (String) recordUrlMap.get(id);
                        ExamCommitReqs.AnswerListBean answerBeanEx = new ExamCommitReqs.AnswerListBean();
                        answerBeanEx.setQuestionId(sedtionId);
                        List<String> result = new ArrayList<>();
                        result.add(url);
                        answerBeanEx.setQuestionAnswer(result);
                        answerListEx.add(answerBeanEx);
                        WTAnswerListEx.add(answerBeanEx);
                    }
                }
                if (mBean.isWrongTopic()) {
                    WTQuestion.setWrongQuestionId(mWTCommitReqs.getQuestionList().get(i).getWrongQuestionId());
                    WTQuestion.setAnswerList(WTAnswerListEx);
                }
                i++;
                WTQuestionListEx.add(WTQuestion);
            }
        }
        if (mBean.isWrongTopic()) {
            mWTCommitReqs.setQuestionList(WTQuestionListEx);
            commitWTReq();
        } else {
            mCommitReqs.setAnswerList(answerListEx);
            commitReq(2);
        }
    }

    /**
     * Collects fill answers the same way as listen-fill-blank sections, as one string per question
     * with blanks sent as an empty string.
     */
    private void loadFillCommitReqs(ExamFillTypeInfo info) {
        List<ExamCommitReqs.AnswerListBean> answerListEx = new ArrayList<>();

        for (ExamFillTypeInfo.ChapterListBean chapterBean : info.getChapterList()) {
            for (ExamFillTypeInfo.ChapterListBean.SectionListBean sectionBean : chapterBean.getSectionList()) {
                for (ExamFillTypeInfo.ChapterListBean.SectionListBean.QuestionListBean questionBean : sectionBean.getQuestionList()) {
                    List<String> result = new ArrayList<>();
                    ExamCommitReqs.AnswerListBean answerBeanEx = new ExamCommitReqs.AnswerListBean();
                    answerBeanEx.setQuestionId(questionBean.getQuestionId());
                    answerBeanEx.setQuestionAnswer(result);
                    if (Check.isEmpty(questionBean.getQuestionAnswer())) {
                        result.add("");
                    } else {
                        result.add(questionBean.getQuestionAnswer());
                    }
                    answerListEx.add(answerBeanEx);
                }
            }
        }
        // Wrong-topic papers submit nothing from this builder.
        if (!mBean.isWrongTopic()) {
            mCommitReqs.setAnswerList(answerListEx);
            commitReq(info.getBigQuestionType());
        }
    }

    /**
     * Moves to the next question once a submission completes. doNextQuestion ends the exam when
     * none is left.
     */
    private void gotoNextQuestion() {
        mQuestionCurrent++;
        doNextQuestion(mQuestionCurrent);
    }

    /**
     * Submits mCommitReqs to the homework or exam endpoint. Only completion advances to the next
     * question. On error the dialog closes and the network alert is shown, leaving the exam on the
     * current question.
     */
    public void commitReq(int type) {
        if(!TextUtils.isEmpty(mHomeworkType) && mHomeworkType.equals("P")){
            NetManager.getInstance()
                    .commitHomeworkExam(mCommitReqs)
                    .subscribe(new BaseObserver() {
                        @Override
                        protected void onError(ResponseFail ex) {
                            mView.dismissLoadingDialog();
                            mView.networkErrorAlert();
                        }
                        @Override
                        public void onCompleted() {
                            mView.dismissLoadingDialog();
                            gotoNextQuestion();
                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        }else {
            NetManager.getInstance()
                    .commitExam(mCommitReqs)
                    .subscribe(new BaseObserver() {
                        @Override
                        protected void onError(ResponseFail ex) {
                            mView.dismissLoadingDialog();
                            mView.networkErrorAlert();
                        }
                        @Override
                        public void onCompleted() {
                            mView.dismissLoadingDialog();
                            gotoNextQuestion();
                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        }
    }

    /**
     * Stops audio, destroys the recorder, cancels both countdowns and removes queued messages, so
     * no step starts or callback reaches the view after detach.
     */
    @Override
    public void onDetached() {
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        RecorderUtils.getInstance().destroy();
        mRecorderStageListener = null;
        if (mRecordSub != null && !mRecordSub.isUnsubscribed()) {
            mRecordSub.unsubscribe();
        }
        if(mTimerCount!=null&&!mTimerCount.isUnsubscribed()){
            mTimerCount.unsubscribe();
        }
        if (mTakeHandler != null) {
            mTakeHandler.removeCallbacksAndMessages(null);
        }
        if (mCompletionListener != null) {
            mCompletionListener = null;
        }
        if (mErrorListener != null) {
            mErrorListener = null;
        }
        if (mPreparedListener != null) {
            mPreparedListener = null;
        }
    }

    /**
     * Shows the fill question's title, sets the chapter count and starts at chapter zero.
     */
    private void startFillTypeQuestion(ExamFillTypeInfo data) {
        mView.updateTitleView(data.getBigQuestionName(), data.getBigQuestionDescribe());
        cleanChapterCurrent();
        mChapterCount = data.getChapterList().size();
        mChapterCurrent = 0;
        doNextChapter(mChapterCurrent);
    }

    /**
     * Shows the fill section and copies its properties into mProperties unchanged.
     */
    private void startFillTypeSection(ExamFillTypeInfo.ChapterListBean.SectionListBean data) {
        mView.updateContentView(mChapterId, mChapterContent, data);
        mProperties.clear();
        mPropertiesCount = (data.getSectionProperties().size());
        mPropertiesCurrent = 0;
        mProperties.addAll(data.getSectionProperties());
        doNextProperties(mPropertiesCurrent);
    }

    /**
     * Runs one fill-section step. It works like the select version, except that audio goes through
     * playAudio with its repeat settings and sound steps cover only begin and end sounds.
     */
    private void runFillSectionProcess(ExamFillTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean sectionPropertiesBean) {
        if (sectionPropertiesBean.getName().equals("beginSound") ||
                sectionPropertiesBean.getName().equals("endSound")) {
            int state = 10;
            if (sectionPropertiesBean.getName().equals("beginSound")) {
                state = 1;
            } else if (sectionPropertiesBean.getName().equals("endSound")) {
                state = 8;
            }
            String path = baseAudioPath + sectionPropertiesBean.getExtFieldGson().getFneid() + ".mp3";
            if (!FileUtils.isExists(path)) {
                if (Check.isNotEmpty(sectionPropertiesBean.getExtFieldGson().getFnefilename())) {
                    playUrlSoundNonRxy(sectionPropertiesBean.getExtFieldGson().getFnefilename(), CommonUtils.getHalfUp(sectionPropertiesBean.getExtFieldGson().getFnetimer()), state);
                } else {
                    mPropertiesCurrent++;
                    doNextProperties(mPropertiesCurrent);
                }
            } else {
                playLocalSoundNonRxy(path, CommonUtils.getHalfUp(sectionPropertiesBean.getExtFieldGson().getFnetimer()), state);
            }
        } else if (sectionPropertiesBean.getName().equals("pauseTime")) {
            int pauseTime = Integer.valueOf(sectionPropertiesBean.getContent());
            answerQuestionNonRxy(NEXT_CHAPTER, pauseTime);
        } else if (sectionPropertiesBean.getName().equals("answerTime")) {
            int answerTime = Integer.valueOf(sectionPropertiesBean.getContent());
            answerQuestionNonRxy(PAUSE_TIME, answerTime);
        } else if (sectionPropertiesBean.getName().equals("audio")) {
            playAudio(sectionPropertiesBean);
        } else {
            mPropertiesCurrent++;
            doNextProperties(mPropertiesCurrent);
        }
    }

    /**
     * Non-Rx playback of a local file with NEXT_PROPERTIES as the view state. The countdown is
     * built here but is started by the prepared listener once the player is ready.
     */
    private void playLocalSoundNonRxy(final String path, final int time, final int playTime, final int intervalTime){
        File file = new File(path);
        mPlayTime = playTime;
        mIntervalTime = intervalTime;
        mTime = time;
        mPath = path;
        // After a pause the player resumes and the countdown restarts from mPauseTime instead of
        // restarting the file.
        if(mPaused){
            reCountDownPlay(NEXT_PROPERTIES, mPauseTime);
        } else{
            countDownViewNonRxy(NEXT_PROPERTIES, time);
            RxAudioPlayer.getInstance().playNonRxy(PlayConfig.file(file).build(), mCompletionListener, mErrorListener, mPreparedListener);
        }
    }

    /**
     * Three-argument form: the caller's state decides whether the countdown's completion advances
     * the step.
     */
    private void playLocalSoundNonRxy(final String path, final int time, final int state){
        File file = new File(path);
        if (mPaused) {
            reCountDownPlay(state, mPauseTime);
        } else {
            countDownViewNonRxy(state, time);
            RxAudioPlayer.getInstance().playNonRxy(PlayConfig.file(file).build(), mCompletionListener, mErrorListener, mPreparedListener);
        }
    }

    /**
     * Streams from a URL with the same pause handling as local playback.
     */
    private void playUrlSoundNonRxy(final String url, final int time, final int state){
        if (mPaused) {
            reCountDownPlay(state, mPauseTime);
        } else {
            countDownViewNonRxy(state, time);
            RxAudioPlayer.getInstance()
                    .playNonRxy(PlayConfig.url(url).build(), mCompletionListener, mErrorListener, mPreparedListener);
        }
    }

    /**
     * Last settings passed to the four-argument playLocalSoundNonRxy.
     */
    private int mPlayTime = 0;
    private int mIntervalTime = 0;
    private int mTime = 0;
    private String mPath = "";

    /**
     * Rebuilds the countdown from the remaining time, resumes the paused player and subscribes to
     * the countdown immediately instead of waiting for the prepared listener.
     */
    private void reCountDownPlay(int state, float time) {
        countDownViewNonRxy(state, time);
        RxAudioPlayer.getInstance().replayNonRxy();
        if (mTimerObservable != null) {
            mTimerCount = mTimerObservable.subscribe();
        }
    }

    /**
     * Builds, but does not start, the countdown used by the non-Rx helpers. The running timers are
     * cancelled first. The caller or the prepared listener subscribes to mTimerObservable. All
     * effects sit in the do operators, so any subscriber works.
     */
    private void countDownViewNonRxy(final int state,final float time) {
        cleanSubscription();
        mTimerObservable = RxCountDown.countdownms((int) time, 200)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.initOperateView(state, (int) time);
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        Timber.d("record onCompleted");
                        mPauseTime = 0;
                        mPaused = false;
                        // Advancing states. Sound states are left to the completion listener so
                        // that a step does not advance twice.
                        if (state == NEXT_CHAPTER || state == RECORD || state == PLAY_AUDIO_TIME || state ==PAUSE_TIME) {
                            mView.removeOperateView();
                            mPropertiesCurrent++;
                            doNextProperties(mPropertiesCurrent);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>(){
                    @Override
                    public void call(Throwable throwable) {
                        // An error only clears the remaining time. The step does not advance and
                        // waits for a skip or restart.
                        mPauseTime = 0;
                    }
                })
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // mPauseTime is later used as the remaining time when a paused step
                        // resumes.
                        mPauseTime = integer;
                        mView.updateOperateView(state, integer / 1000);
                    }
                });
    }

    /**
     * Timed step without audio. The countdown is built with the remaining time when resuming and
     * is subscribed to at once, since no player will do it.
     */
    private void answerQuestionNonRxy(int state, int time) {
        if (mPaused) {
            countDownViewNonRxy(state, mPauseTime);
        } else {
            countDownViewNonRxy(state, time);
        }
        if (mTimerObservable != null) {
            // The subscriber is empty because progress, completion and advancing happen in the do
            // operators that countDownViewNonRxy attached.
            mTimerCount = mTimerObservable.subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {

                }
            });

        }
    }

    /**
     * Submits a wrong-topic paper by question type. Listen types "01", "03" and "04" get their
     * result directly. Oral type "02" returns a record id whose result is fetched afterwards. Type
     * "05" and any other value send nothing.
     */
    public void commitWTReq() {
        mView.loadingCommit();
        switch (mWTCommitReqs.getQuestionType()) {
            case "01":
            case "03":
            case "04":
                NetManager.getInstance()
                        .commitWTListenExam(mWTCommitReqs)
                        .compose(mView.<WTListenBackInfo>bindToLifecycle())
                        .subscribe(new BaseObserver<WTListenBackInfo>() {

                            @Override
                            protected void onError(ResponseFail ex) {
                                mView.dismissLoadingCommit();
                                mView.endExam();
                            }

                            @Override
                            public void onCompleted() {
                                mView.dismissLoadingCommit();
                                mView.endExam();
                            }

                            // A section counts as wrong when its isRight is "N". Any wrong section
                            // gives state 2, otherwise state 1, and the wrong count is also passed
                            // on.
                            @Override
                            public void onNext(WTListenBackInfo wtListenBackInfo) {
                                int wrongCount = 0;
                                for(WTListenBackInfo.SectionListBean bean : wtListenBackInfo.getSectionList()){
                                    if(bean.getIsRight().equals("N")){
                                        wrongCount++;
                                    }
                                }

                                List<String> questionIds = mBean.getQuestionIds();
                                Intent examIntent = new Intent();

                                if (wrongCount > 0) {
                                    examIntent.putExtra("WRONG_TOPIC_STATE", 2);//2为不合格
                                } else {
                                    examIntent.putExtra("WRONG_TOPIC_STATE", 1);//1为合格
                                }

                                examIntent.putExtra("taskresultid", mBean.getTaskResultId());
                                // Ids are passed as a String array sized to the list.
                                examIntent.putExtra("QUESTION_IDS", questionIds.toArray(new String[questionIds.size()]));
                                examIntent.putExtra("SOURCE_TYPE", mBean.getSourceType());
                                examIntent.putExtra("QUESTION_TYPE", mBean.getQuestionType());
                                examIntent.putExtra("WRONG_COUNT", wrongCount);
                                // A failure building the detail beans is logged, and the result
                                // screen still opens without them.
                                try {
                                    examIntent.putExtra("SERIALIZABLE", (Serializable) TransferredListenBean.makeListenBeans(wtListenBackInfo, mBean));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mView.startWTActivity(examIntent);
                            }
                        });
                break;
            case "02":
                NetManager.getInstance()
                        .commitWTOralExam(mWTCommitReqs)
                        .compose(mView.<WrongTopicResultInfo>bindToLifecycle())
                        .subscribe(new BaseObserver<WrongTopicResultInfo>() {
                            @Override
                            protected void onError(ResponseFail ex) {
                                mView.dismissLoadingCommit();
                                mView.endExam();
                            }

                            // Left empty so the loading indicator stays up while getWTOralResult
                            // fetches the oral result.
                            @Override
                            public void onCompleted() {
                            }

                            // A null reply ends the exam; otherwise the oral result is fetched by
                            // record id.
                            @Override
                            public void onNext(WrongTopicResultInfo info) {
                                if (Check.isNotNull(info)) {
                                    getWTOralResult(info.getRecordId());
                                } else {
                                    mView.dismissLoadingCommit();
                                    mView.endExam();
                                }
                            }
                        });
                break;
            case "05":
                break;
        }
    }

    /**
     * Fetches the oral result one second after the call. A null reply fetches again after another
     * second, with no limit on attempts.
     */
    private void getWTOralResult(final String recordId) {
        // The no-argument Handler is bound to the Looper of the calling thread, so this must be
        // called on a thread that has one.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NetManager.getInstance()
                        .getWTOralResult(recordId)
                        .compose(mView.<WTSpokenBackInfo>bindToLifecycle())
                        .subscribe(new BaseObserver<WTSpokenBackInfo>() {
                            @Override
                            protected void onError(ResponseFail ex) {
                                mView.dismissLoadingCommit();
                                mView.endExam();
                            }

                            @Override
                            public void onCompleted() {
                                mView.dismissLoadingCommit();
                                mView.endExam();
                            }

                            @Override
                            public void onNext(WTSpokenBackInfo wtSpokenBackInfo) {
                                // Null means the result is not ready yet, so another fetch is
                                // scheduled.
                                if (Check.isNull(wtSpokenBackInfo)) {
                                    getWTOralResult(recordId);
                                } else {
                                    int wrongCount = 0;
                                    for (WTSpokenBackInfo.SectionListBean bean : wtSpokenBackInfo.getSectionList()) {
                                        if (bean.getIsRight().equals("N")) {
                                            wrongCount++;
                                        }
                                    }

                                    List<String> questionIds = mBean.getQuestionIds();
                                    Intent examIntent = new Intent();

                                    if (wrongCount > 0) {
                                        examIntent.putExtra("WRONG_TOPIC_STATE", 2);//2为不合格
                                    } else {
                                        examIntent.putExtra("WRONG_TOPIC_STATE", 1);//1为合格
                                    }
                                    examIntent.putExtra("taskresultid", mBean.getTaskResultId());
                                    examIntent.putExtra("QUESTION_IDS", questionIds.toArray(new String[questionIds.size()]));
                                    examIntent.putExtra("SOURCE_TYPE", mBean.getSourceType());
                                    examIntent.putExtra("QUESTION_TYPE", mBean.getQuestionType());
                                    examIntent.putExtra("WRONG_COUNT", wrongCount);

                                    try {
                                        examIntent.putExtra("SERIALIZABLE", (Serializable) TransferredSpokenBean.makeSpokenBeans(wtSpokenBackInfo, mBean));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mView.startWTActivity(examIntent);
                                }
                            }
                        });
            }
        }, 1000);
    }

    /**
     * Runs the posted exam steps on the handler's thread. Each doNext call posts here instead of
     * recursing, so one step starts per handler turn.
     */
    public class TakeHandler extends android.os.Handler {

        @Override
        public void handleMessage(Message msg) {
            String questionid;
            String filePath;
            // Messages arriving before setCurrentActivity are dropped without being retried.
            if (mActivity == null) {
                return;
            } else {
                switch (msg.what) {
                    case START_QUESTION:
                        loadQuestionData(msg.obj);
                        break;
                    case NEXT_CHAPTER:
                        startChapter(msg.obj);
                        break;
                    case UPDATE_TO_OSS:
                        questionid = msg.getData().getString("questionid");
                        filePath = msg.getData().getString("filePath");
                        uploadToOss(questionid, filePath);
                        break;
                    case NEXT_SECTION:
                        // The keyboard is hidden before each new section so leftover input from
                        // the last section does not cover it.
                        KeyBoardUtils.hideKeyboardActivity(mActivity);
                        if (msg.obj instanceof ExamSelectTypeInfo.ChapterListBean.SectionListBean) {
                            startSelectTypeSection((ExamSelectTypeInfo.ChapterListBean.SectionListBean) msg.obj);
                        } else if (msg.obj instanceof ExamSpokenTypeInfo.ChapterListBean.SectionListBean) {
                            startSpokenTypeSection((ExamSpokenTypeInfo.ChapterListBean.SectionListBean) msg.obj);
                        }
                        break;
                    case NEXT_PROPERTIES:
                        if (msg.obj instanceof ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) {
                            runSelectSectionProcess((ExamSelectTypeInfo.ChapterListBean.SectionListBean.SectionPropertiesBean) msg.obj);
                        } else if (msg.obj instanceof ExamSpokenBean) {
                            runSpokenSectionProcess((ExamSpokenBean) msg.obj);
                        }
                        break;
                    // Polling step for commitBigQuestion, re-run until uploads finish or the retry
                    // limit is reached.
                    case SCORE_FINISH:
                        commitBigQuestion(mBean.getExamTypeList().get(mQuestionCurrent));
                        break;
                    // Advances past the current step.
                    case PAUSE_TIME:
                        mPropertiesCurrent++;
                        doNextProperties(mPropertiesCurrent);
                        break;
                    // Replays a repeated audio file with the settings packed by the four-argument
                    // playLocalSound.
                    case PLAY_AUDIO_TIME:
                        playLocalSoundNonRxy(msg.getData().getString(BUNDLE_PATH), msg.getData().getInt(BUNDLE_COUNT_TIME), msg.getData().getInt(BUNDLE_PLAY_TIME), msg.getData().getInt(BUNDLE_INTERVAL_TIME));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Created by a field initializer, so it exists before the constructor body runs. The
     * no-argument Handler binds to the Looper of the thread that builds the presenter, and every
     * posted step runs there.
     */
    private final android.os.Handler mTakeHandler = new TakeHandler();
}
