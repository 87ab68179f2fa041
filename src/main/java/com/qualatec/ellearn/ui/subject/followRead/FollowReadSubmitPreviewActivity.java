/*
 * Shows a review list of the learner's follow-read sentences before the answers are submitted, and
 * lets the learner replay the original audio, re-record a sentence or play back their own
 * recording. Rows are loaded from the local FollowReadBean table into two lists. mData gets a
 * marker bean at the start of each section and is what gets scored and submitted. mCopyData and
 * the adapter's mConverstData keep the unmarked order, so an adapter position indexes them
 * directly. Recording goes through the RecorderUtils singleton, whose stop callback triggers
 * remote scoring, persists the result and refreshes the row. Submitting groups sentences by
 * section, posts them, then opens the result screen.
 */
package com.qualatec.ellearn.ui.subject.followRead;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.FollowReadBean;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.net.entity.SubmitSubjectBodyReqs;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.history.CommonSentenceDetailAdapter;
import com.qualatec.ellearn.ui.result.CommonDetailBean;
import com.qualatec.ellearn.ui.result.FollowReadSubjectResultActivity;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.MP3Recorder;
import com.qualatec.ellearn.utils.RecorderUtils;
import com.qualatec.ellearn.utils.RxCountDown;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.io.File;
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

public class FollowReadSubmitPreviewActivity extends TitleActivity {
    /**
     * Bundle keys used to hand the play type, adapter position and bean to RecorderUtils, so the
     * stop callback can recover which sentence was recorded.
     */
    private static final String PLAY_TYPE = "playtype";
    private static final String POSITION = "position";
    private static final String FOLLOW_READ_BEAN = "FollowReadBean";

    /**
     * Static, so this flag is shared by every instance of the activity and keeps its value after
     * one is destroyed; it blocks playback clicks while a recording runs.
     */
    public static boolean isRecording = false;

    @Bind(R.id.id_list)
    RecyclerView mRecyclerList;

    private Long mStartTime;
    private Long mEndTime;
    private int mSpendTime;
    private CommonSentenceDetailAdapter mCommonDetailAdapter;
    private SeekBarHandler mSeekBarHandler;
    private DaoHelper<FollowReadBean, String> mSubjectDao;
    /**
     * Indexes in mData where section markers were inserted, in ascending order; getScoreInfo
     * relies on that order to turn an adapter position into an mData index.
     */
    private ArrayList<Integer> mListSectionPos;
    /**
     * Sentence rows plus one marker per section; this is the list that is scored, persisted and
     * submitted.
     */
    public List<FollowReadBean> mData;
    /**
     * One display bean per sentence, in the order the table returned them, without section
     * markers; rows are replaced rather than mutated when their state changes.
     */
    private List<CommonDetailBean> mConverstData = new ArrayList<CommonDetailBean>();
    MP3Recorder mRecorder;
    public int sumSection = 0;
    private String mModuleId;
    private String mFromType;
    private MaterialDialog mMaterialDialog;
    protected boolean mNextHomework = false;
    /**
     * Length of the current playback or recording in milliseconds; setChangeBean copies it into
     * the row so the adapter can size its progress display.
     */
    private int mMax = 0;
    /**
     * Adapter position of the row currently playing or recording; starts at -1 until the first
     * click.
     */
    private int mCurrentPlayPosition = -1;
    /**
     * Last play type clicked, passed to the adapter by setChangeBean and insertBean so it knows
     * which control the refreshed row belongs to.
     */
    private int mPlayType;
    private final int PLAY_ORIGINAL = 1; //原音
    private final int RECORDER_ROLE = 2; //跟读
    private final int PLAY_RECORDER = 3; //录音
    /**
     * Second, independent query result aligned with the adapter positions; click handling reads
     * beans from here, not from mData, because mData is shifted by the markers.
     */
    private List<FollowReadBean> mCopyData = new ArrayList<FollowReadBean>();
    private boolean isPlayingOriginalSound = false;//是否在播放原音
    private boolean isPlayingRecorderSound = false;//是否在播放录音
    /**
     * Countdown that bounds a recording; kept so a manual stop can cancel it before it fires its
     * own stop.
     */
    Subscription mTimerCount;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Session start time, used by submitData to work out the time spent; it is 0 when the
        // extra is missing.
        mStartTime = getIntent().getLongExtra("starttime", 0);
        mModuleId = getIntent().getStringExtra("moduleId");
        mFromType = getIntent().getStringExtra("fromType");
        mSubjectDao = new DaoHelper<FollowReadBean, String>(FollowReadBean.class);
        mListSectionPos = new ArrayList<Integer>();
        mData = new ArrayList<FollowReadBean>();
        try {
            // mCopyData is read by a separate query, so it holds separate bean objects from mData.
            mData = mSubjectDao.getDao().queryForAll();
            mCopyData = mSubjectDao.getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The display list is built before markers are added, which keeps adapter positions equal
        // to mCopyData indexes.
        converFollowReadDetailBeanList(mData);
        // The table must contain at least one row here, otherwise get(0) throws
        // IndexOutOfBoundsException; the section count is taken from the first row.
        sumSection = mData.get(0).getSumCount();

        // 在每一段的开头插入一个段落标记
        int insert = 0;
        int prev_section = -1;
        int length = mData.size();
        // The bound grows by one with each insertion so that every original row is still visited.
        // Example with pieces [0,0,1]: at i=0 a marker goes in (list M0,a,a,b; bound 4), at i=3 a
        // second marker goes in before b (list M0,a,a,M1,b; bound 5). The recorded positions are
        // [0,3].
        for (int i = 0; i < length + insert; i++) {
            int current_section = mData.get(i).getPiece();
            // A newly inserted marker carries the same piece as the row it displaced, so on the
            // next index the comparison matches and no second marker is added.
            if (prev_section != current_section) {

                FollowReadBean bean = new FollowReadBean();
                bean.setPiece(current_section);
                mData.add(i, bean);
                mListSectionPos.add(mData.indexOf(bean));
                prev_section = current_section;
                insert++;
            }
        }
        // The listener is registered here because the recorder's stop callback is what starts
        // scoring a new recording.
        RecorderUtils.getInstance().setRecorderStageListener(mRecorderListener);
    }


    /**
     * Builds one display bean per source row. A positive title number marks a title row (type 0);
     * all other rows are type 1. Playback fields start reset to zero, "00:00" and hidden.
     */
    private void converFollowReadDetailBeanList(List<FollowReadBean> dataList) {
        mConverstData.clear();
        for (int i = 0; i < dataList.size(); i++) {
            CommonDetailBean detailBean = new CommonDetailBean();
            FollowReadBean followReadBean = dataList.get(i);
            if (followReadBean.getTitleNum() > 0) {
                detailBean.setType(0);
                detailBean.setTitleNum(followReadBean.getTitleNum());
            } else {
                detailBean.setType(1);
            }
            detailBean.setAnalysisResult(followReadBean.getScoreInfo());
            detailBean.setContent(followReadBean.getInfo().getContent());
            detailBean.setSound(followReadBean.getInfo().getSentenceSound());
            detailBean.setMax(0);
            detailBean.setProgress(0);
            detailBean.setPlayTime("00:00");
            detailBean.setShowPlay(false);
            mConverstData.add(detailBean);
        }
    }

    @Override
    protected void onDestroy() {
        // RecorderUtils is a singleton that outlives this screen, so an active recording is
        // stopped and the listener cleared to stop callbacks reaching a destroyed activity.
        if (RecorderUtils.getInstance().isRecording())
            RecorderUtils.getInstance().stop();
        RecorderUtils.getInstance().setRecorderStageListener(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress messages are only routed here while the screen is in the foreground and are
        // detached again in onPause.
        RxAudioPlayer.getInstance().setSeekBar(mSeekBarHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxAudioPlayer.getInstance().setSeekBar(null);
    }

    @Override
    public void onInitView() {
        // The adapter works on mConverstData directly; row updates replace entries in that list
        // and then notify the adapter.
        mCommonDetailAdapter = new CommonSentenceDetailAdapter(this, mConverstData, 1);
        mRecyclerList.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerList.setAdapter(mCommonDetailAdapter);
        mSeekBarHandler = new SeekBarHandler();
        mCommonDetailAdapter.setOnRecyclerItemClick(new CommonSentenceDetailAdapter.OnRecyclerViewItemClick() {
            @Override
            public void onClickItem(int position, CommonDetailBean commonDetailBean, int playType) {
                mPlayType = playType;
                FollowReadBean bean = mCopyData.get(position);
                switch (playType) {
                    case PLAY_ORIGINAL: //原音
                        if (isPlayingRecorderSound) { //如果是播放录音
                            Timber.d("video is using");
                            isPlayingRecorderSound = false;
                            if (RxAudioPlayer.getInstance().isPlaying()) {
                                RxAudioPlayer.getInstance().stopPlay();
                            }
                            setDefaultBean(mCurrentPlayPosition, false, PLAY_RECORDER);
                        } else if (isRecording) {//正在录音就不响应点击
                            return;
                        }
                        // A second press while original audio is playing only stops it and resets
                        // the previous row; it does not start the newly clicked row.
                        if (isPlayingOriginalSound) { //播放原音
                            isPlayingOriginalSound = false;
                            if (RxAudioPlayer.getInstance().isPlaying()) {
                                RxAudioPlayer.getInstance().stopPlay();
                            }
                            setDefaultBean(mCurrentPlayPosition, false, playType);
                            mCurrentPlayPosition = position;
                        } else {
                            isPlayingOriginalSound = true;
                            mCurrentPlayPosition = position;
                            playSound(commonDetailBean.getSound(), playType);
                        }
                        break;
                    case RECORDER_ROLE: //重录
                        if (isPlayingRecorderSound || isPlayingOriginalSound) {
                            return;
                        }
                        // Stops the recording that was started earlier, using the bean and index
                        // of the recording row rather than the row just clicked.
                        if (isRecording) { //录音状态点击 停止录音
                            isRecording = false;
                            stopRecordRole(mCopyData.get(mCurrentPlayPosition), mCurrentPlayPosition, playType);
                            mCurrentPlayPosition = position;
                        } else {//开始录音
                            mCurrentPlayPosition = position;
                            isRecording = true;
                            recordRole(position, bean, playType);
                        }
                        break;
                    case PLAY_RECORDER: //播放录音
                        if (isPlayingOriginalSound) { //如果是播放原音点击
                            isPlayingOriginalSound = false;
                            if (RxAudioPlayer.getInstance().isPlaying()) {
                                RxAudioPlayer.getInstance().stopPlay();
                            }
                            setDefaultBean(mCurrentPlayPosition, false, PLAY_ORIGINAL);
                        } else if (isRecording) {//正在录音就不响应点击
                            return;
                        }
                        // Playback of the learner's recording reads the file path from the score
                        // info of the mCopyData bean, so the bean must already carry a score info
                        // here.
                        if (isPlayingRecorderSound) { //播放录音
                            isPlayingRecorderSound = false;
                            if (RxAudioPlayer.getInstance().isPlaying()) {
                                RxAudioPlayer.getInstance().stopPlay();
                            }
                            setDefaultBean(mCurrentPlayPosition, false, playType);
                            mCurrentPlayPosition = position;
                        } else {
                            // Unlike the original-sound branch, the playing flag is not set here;
                            // playSound sets it after its own checks.
                            mCurrentPlayPosition = position;
                            playSound(bean.getScoreInfo().getFilePath(), playType);
                        }
                        break;
                }
            }
        });
    }


    /**
     * Receives player progress: for message 1, arg2 becomes the total length and arg1 is seconds
     * elapsed. For example, arg1=5 is formatted from 5000 ms as the play time.
     */
    private class SeekBarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mMax = msg.arg2;
                    setChangeBean(mCurrentPlayPosition, 0, DateUtils.formatTime(msg.arg1 * 1000));
                    break;
            }
        }
    }

    /**
     * Replaces the row with a copy marked as playing, carrying mMax, the given progress and the
     * time label. The change notice targets mCurrentPlayPosition, not the argument, so callers set
     * that index first.
     */
    public void setChangeBean(int position, int progress, String playtime) {
        // Returns early on an empty list; the two similar methods below have no such check.
        if (mConverstData.size() == 0)
            return;
        CommonDetailBean info = mConverstData.get(position);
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
            bean.setMax(mMax);
            bean.setProgress(progress);
            bean.setPlayTime(playtime);
            bean.setShowPlay(true);
            mConverstData.set(position, bean);
            mCommonDetailAdapter.setPlayType(mPlayType);
            mCommonDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
        }
    }

    /**
     * Resets a row to its idle look (no progress, "00:00", hidden controls) and tells the adapter
     * which play type finished. Called after playback ends, after a recording stops and when one
     * kind of playback replaces the other.
     */
    public void setDefaultBean(int position, boolean play, int playtype) {
        CommonDetailBean info = mConverstData.get(position);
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
            bean.setMax(0);
            bean.setProgress(0);
            bean.setPlayTime("00:00");
            bean.setShowPlay(false);
            mConverstData.set(position, bean);
            mCommonDetailAdapter.setPlayType(playtype);
            mCommonDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
        }

    }

    /**
     * Same reset as setDefaultBean, but stores a new score and replaces the displayed content with
     * the result text built from that score.
     */
    public void insertBean(int position, ScoreInfo scoreInfo, String content) {
        CommonDetailBean info = mConverstData.get(position);
        CommonDetailBean bean = new CommonDetailBean();
        if (info != null) {
            if (info.getTitleNum() > 0) {
                bean.setType(0);
                bean.setTitleNum(info.getTitleNum());
            } else {
                bean.setType(1);
            }
            bean.setAnalysisResult(scoreInfo);
            bean.setContent(content);
            bean.setSound(info.getSound());
            bean.setMax(0);
            bean.setProgress(0);
            bean.setPlayTime("00:00");
            bean.setShowPlay(false);
            mConverstData.set(position, bean);
            mCommonDetailAdapter.setPlayType(mPlayType);
            mCommonDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
        }
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.commit_preview);
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        // Leaving through the title bar goes through the same confirmation as the back key.
        quitSubjectAlert();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_role_submit_preview;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; this screen talks to NetManager and the DAO directly.
        return null;
    }

    /**
     * Checks mutual exclusion first: original audio is refused while recording or while a
     * recording plays back, and the reverse for recording playback. The matching flag is set only
     * when the request is accepted.
     */
    private void playSound(String soundPlay, final int playType) {
        if (playType == PLAY_ORIGINAL) {
            if (isRecording) {
                Timber.d("Current recording");
                return;
            } else if (isPlayingRecorderSound) {
                Timber.d("Current play recordersound");
                return;
            } else {
                isPlayingOriginalSound = true;
            }
        } else if (playType == PLAY_RECORDER) {
            if (isRecording) {
                Timber.d("Current recording");
                return;
            } else if (isPlayingOriginalSound) {
                Timber.d("Current play originalsound");
                return;
            } else {
                isPlayingRecorderSound = true;
            }
        }
        // Only one player instance exists, so any running sound is stopped before the new one
        // starts.
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        RxAudioPlayer.getInstance()
                .play(PlayConfig
                        .url(soundPlay)
                        .build())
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
                        if (playType == PLAY_ORIGINAL) {
                            isPlayingOriginalSound = false;
                        } else if (playType == PLAY_RECORDER) {
                            isPlayingRecorderSound = false;
                        }
                        setDefaultBean(mCurrentPlayPosition, false, playType);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (playType == PLAY_ORIGINAL) {
                            isPlayingOriginalSound = false;
                        } else if (playType == PLAY_RECORDER) {
                            isPlayingRecorderSound = false;
                        }
                        setDefaultBean(mCurrentPlayPosition, false, playType);
                    }
                })
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.d(throwable, "play failed");
                    }
                });
    }


    /**
     * The countdown is cancelled first so its onCompleted does not call stop a second time. The
     * bundle is refreshed so RecorderStopped scores the given bean and position.
     */
    private void stopRecordRole(final FollowReadBean bean, final int position, final int playtype) {
        if (mTimerCount != null && !mTimerCount.isUnsubscribed()) {
            mTimerCount.unsubscribe();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(PLAY_TYPE, playtype);
        bundle.putInt(POSITION, position);
        bundle.putSerializable(FOLLOW_READ_BEAN, bean);
        RecorderUtils.getInstance().setBundle(bundle);
        RecorderUtils.getInstance().stop();
    }

    private void recordRole(int position, final FollowReadBean bean, final int playtype) {
        // Recording length in seconds is derived from the sentence text. The file is named after
        // the sentence id, and getScoreInfo looks for the same path afterwards.
        int time = ScoreParseUtils.getSentenceRecordTime(bean.getInfo().getContent());
        final String filePath = Constant.FOLLOW_READ_RECORD_PATH + bean.getSentenceId() + ".mp3";
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        // For example, a 6-second limit gives mMax 6000, which the row shows until recording ends.
        mMax = time * 1000;
        setChangeBean(position, 0, "00:00");
        RecorderUtils.getInstance().setFilePath(filePath);
        Bundle bundle = new Bundle();
        bundle.putInt(PLAY_TYPE, playtype);
        bundle.putInt(POSITION, position);
        bundle.putSerializable(FOLLOW_READ_BEAN, bean);
        RecorderUtils.getInstance().setBundle(bundle);
        // The listener can be cleared by onDestroy, so it is registered again if missing before
        // the recorder starts.
        if (RecorderUtils.getInstance().getRecorderStageListener() == null) {
            RecorderUtils.getInstance().setRecorderStageListener(mRecorderListener);
        }
        // The recorder starts when the countdown is subscribed to. When the countdown completes,
        // the recorder is stopped, which triggers RecorderStopped and scoring, just as a manual
        // stop does.
        mTimerCount = RxCountDown.countdown(time).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                RecorderUtils.getInstance().start();
            }
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                Timber.d("record onCompleted");
                RecorderUtils.getInstance().stop();

            }

            @Override
            public void onError(Throwable e) {
                // On countdown failure the recording state is cleared and the row reset, without
                // scoring.
                isRecording = false;
                setDefaultBean(mCurrentPlayPosition, false, playtype);
            }

            @Override
            public void onNext(Integer integer) {

            }
        });
    }

    RecorderUtils.RecorderStageListener mRecorderListener = new RecorderUtils.RecorderStageListener() {
        @Override
        public void RecorderStarted() {

        }

        // Runs after every stop, whether manual or timed. It reads back the bundle set before
        // stopping, resets the row, shows a waiting dialog and sends the recording for scoring. If
        // the keys are absent, the play type falls back to -1 and the position to 0.
        @Override
        public void RecorderStopped() {
            Bundle bundle = RecorderUtils.getInstance().getBundle();
            int playtype = bundle.getInt(PLAY_TYPE, -1);
            FollowReadBean bean = (FollowReadBean) bundle.getSerializable(FOLLOW_READ_BEAN);
            int position = bundle.getInt(POSITION, 0);
            isRecording = false;
            setDefaultBean(mCurrentPlayPosition, false, playtype);
            mMaterialDialog = DialogHelper.showIconSnowCommonDialog(FollowReadSubmitPreviewActivity.this, R.string.role_get_score);
            getScoreInfo(bean, position);
        }

        @Override
        public void RecorderPause() {

        }

        @Override
        public void RecorderRestore() {

        }

        @Override
        public void RecorderFail(int errorCode) {

        }

        @Override
        public void updateUI(int volume) {

        }
    };

    /**
     * Scores only when the mp3 for the sentence exists; otherwise it just closes the waiting
     * dialog. The sentence text and the file go to the scoring service.
     */
    public void getScoreInfo(final FollowReadBean bean, final int position) {
        String mp3File = Constant.FOLLOW_READ_RECORD_PATH + bean.getSentenceId() + ".mp3";
        if (FileUtils.isExists(mp3File)) {
            File file = new File(mp3File);
            NetManager.getInstance().getScoreInfo(bean.getInfo().getContent(), file, "A")
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .subscribe(new Action1<ScoreInfo>() {
                                   @Override
                                   public void call(ScoreInfo scoreInfo) {
                                       bean.setResult(ScoreParseUtils.getSentencerResult(scoreInfo));
                                       bean.setScoreInfo(scoreInfo);
                                       try {
                                           // Converts the marker-free adapter position into an
                                           // mData index by stepping past each marker at or before
                                           // it. With markers at [0,3], position 2 becomes 3 and
                                           // then 4; position 0 becomes 1. This works only because
                                           // the marker list is ascending.
                                           int index = position;
                                           for (int sectionPos : mListSectionPos) {
                                               if (sectionPos <= index)
                                                   index++;
                                           }
                                           mData.set(index, bean);
                                           // The scored bean is written back to the table, so the
                                           // score survives even if the session is left before
                                           // submitting.
                                           mSubjectDao.getDao().createOrUpdate(bean);
                                       } catch (SQLException e) {
                                           e.printStackTrace();
                                       }
                                       // Updates the visible row with the new score and result
                                       // text, then refreshes it.
                                       insertBean(position, scoreInfo, ScoreParseUtils.getSentencerResult(scoreInfo));
                                       isRecording = false;
                                       mCommonDetailAdapter.notifyItemChanged(position);
                                       if (mMaterialDialog != null)
                                           mMaterialDialog.dismiss();
                                   }
                               }, new Action1<Throwable>() {
                                   // A scoring failure only closes the dialog; the row keeps its
                                   // previous score.
                                   @Override
                                   public void call(Throwable throwable) {
                                       if (mMaterialDialog != null)
                                           mMaterialDialog.dismiss();
                                   }
                               }
                    );
        } else if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
        }
    }

    @OnClick(R.id.btn_commit)
    public void submit(View v) {
        submitData();
    }

    /**
     * Builds one entry per section index 0..sumSection-1 and fills each with the sentences whose
     * piece equals that index. A section with no matching rows is still sent, with an empty list
     * and no question id.
     */
    public void submitData() {
        mEndTime = System.currentTimeMillis();
        // Elapsed seconds, truncated: for example, a start of 1000 ms and an end of 61500 ms give
        // 60.
        mSpendTime = (int) ((mEndTime - mStartTime) / 1000L);
        List<FollowReadSubjectData> listData = new ArrayList<FollowReadSubjectData>();
        SubmitSubjectBodyReqs<FollowReadSubjectData> reqs = new SubmitSubjectBodyReqs<FollowReadSubjectData>();
        showProgressDialog(R.string.committing);

        listData.clear();
        for (int i = 0; i < sumSection; i++) {
            FollowReadSubjectData data = new FollowReadSubjectData();
            List<FollowReadSubjectData.SentenceListBean> listInfo = new ArrayList<FollowReadSubjectData.SentenceListBean>();
            for (int j = 0; j < mData.size(); j++) {
                // Only rows with info and a non-empty sentence id are sent. The question id is
                // overwritten by each matching row, so the last row in the section sets it.
                if (mData.get(j).getInfo() != null && !Check.isEmpty(mData.get(j).getSentenceId()) && i == mData.get(j).getPiece()) {
                    FollowReadSubjectData.SentenceListBean dataInfo = new FollowReadSubjectData.SentenceListBean();
                    data.setQuestionId(mData.get(j).getQuestionId());
                    dataInfo.setSentenceId(mData.get(j).getInfo().getSentenceId());
                    // Fluency, integrity and pronunciation come from the first line of the score,
                    // so a scored row needs at least one line. Unscored sentences are sent with
                    // empty strings and zero scores.
                    if (mData.get(j).getScoreInfo() != null) {
                        dataInfo.setAnalysisResult(mData.get(j).getScoreInfo().toJsonString());
                        dataInfo.setSentenceVoicePath(mData.get(j).getScoreInfo().getFilePath());
                        dataInfo.setScore((float)mData.get(j).getScoreInfo().getScore());
                        dataInfo.setFluency((float)mData.get(j).getScoreInfo().getLines().get(0).getFluency());
                        dataInfo.setIntegrity((float)mData.get(j).getScoreInfo().getLines().get(0).getIntegrity());
                        dataInfo.setPronunciation((float)mData.get(j).getScoreInfo().getLines().get(0).getPronunciation());
                    }else{
                        dataInfo.setAnalysisResult("");
                        dataInfo.setSentenceVoicePath("");
                        dataInfo.setScore(0);
                        dataInfo.setFluency(0);
                        dataInfo.setIntegrity(0);
                        dataInfo.setPronunciation(0);
                    }
                    listInfo.add(dataInfo);
                }
            }
            data.setSentenceList(listInfo);
            listData.add(data);
        }
        // The overall score is computed over mData, markers included, and goes to both the request
        // and the result screen.
        final int averageScore = ScoreParseUtils.getFollowReadScore(mData);
        reqs.setSubjectReqs(listData);
        reqs.setModuleId(mModuleId);
        reqs.setSpendTime(mSpendTime);
        reqs.setFromType(mFromType);
        reqs.setScore(averageScore);
        NetManager.getInstance().commitFollowRead(reqs)
                .subscribe(new Action1() {
                               @Override
                               public void call(Object o) {
                                   // For a task, the next homework flag is fetched and the score
                                   // is recorded locally before the result screen opens. This
                                   // screen then finishes, so back does not return to the preview.
                                   if (mFromType.equals("task")) {
                                       mNextHomework = DoExerciseFromTypeModel.getInstance(FollowReadSubmitPreviewActivity.this).doneNextHomework();
                                       DoExerciseFromTypeModel.getInstance(FollowReadSubmitPreviewActivity.this).setHomeworkScore("sbsr", averageScore);
                                   }
                                   dismissProgressDialog();
                                   Intent intent = new Intent(FollowReadSubmitPreviewActivity.this, FollowReadSubjectResultActivity.class);
                                   intent.putExtra("averageScore", averageScore);
                                   intent.putExtra("fromType", mFromType);
                                   intent.putExtra("next_homework", mNextHomework);
                                   startActivity(intent);
                                   finish();
                               }
                           }, new Action1<Throwable>() {
                               // On failure the learner stays on this screen and can submit again.
                               @Override
                               public void call(Throwable throwable) {
                                   ToastUtils.show(R.string.post_score_fail);
                                   dismissProgressDialog();
                               }
                           }
                );
    }

    @Override
    public void onBackPressed() {
        quitSubjectAlert();
    }

    /**
     * Asks for confirmation; only the positive button closes the screen, and cancel leaves
     * everything as it was.
     */
    @Override
    public void quitSubjectAlert() {
        DialogUtils.showEllearnDialog(this, null, getString(R.string.quit_alert), null, getResources().getString(R.string.sure), getResources().getString(R.string.cancel),
                new DialogUtils.IDialogButtonCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        finish();
                    }

                    @Override
                    public void onNegativeBtnClick() {

                    }
                }
        ).show();
    }

}
