/*
 * Shows the role-play dialogue lines stored in the local database as a list, and lets the learner
 * play each line's original audio, record their own reading and play that recording back. A
 * recording is sent to the network for scoring, and the score is written to the row and saved to
 * the database. On submit, the scored rows are grouped by section into one request, which is
 * posted before the result screen opens. Three flags (isPlayingOriginalSound,
 * isPlayingRecorderSound, isRecording) keep the three modes from running at once.
 * mCurrentPlayPosition marks the list row whose progress display is being updated.
 */
package com.qualatec.ellearn.ui.subject;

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
import com.qualatec.ellearn.data.bean.RoleBean;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.net.BaseResponse;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.net.entity.SubmitSubjectBodyReqs;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.history.RoleDetailAdapter;
import com.qualatec.ellearn.ui.result.RoleDetailBean;
import com.qualatec.ellearn.ui.result.RoleSubjectResultActivity;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.MP3Recorder;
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

public class RoleSubmitPreviewActivity extends TitleActivity {

    @Bind(R.id.id_list)
    RecyclerView mRecyclerList;
    /**
     * Database rows in query order, with a header RoleBean inserted before each run of a new
     * section in onInitData. Because of those headers, an index into mData is larger than the
     * matching index into mCopyData or mConverstData.
     */
    public List<RoleBean> mData;
    /**
     * Number of sections that submitRoleData builds entries for, read from the first stored row's
     * sum count.
     */
    public int sumSection = 0;
    protected boolean mNextHomework = false; // 是否有下一个作业
    private List<Integer> mExPandedPosList = new ArrayList<>();  // 伸展Item的位置信息
    private static final int START_RECORD = 0;
    private Long mStartTime;
    private Long mEndTime;
    private int mSpendTime;
    private String mModuleId;
    private String mFromType;
    private boolean[] showControl;
    private SeekBarHandler mSeekBarHandler;
    private RoleDetailAdapter mRoleDetailAdapter;
    private List<RoleDetailBean> mConverstData = new ArrayList<>();
    /**
     * Static, so its value outlives a single activity instance; onInitData therefore resets it to
     * false.
     */
    public static boolean isRecording = false;
    private MaterialDialog mMaterialDialog;
    /**
     * Total duration in milliseconds that setChangeBean copies into the active row for its
     * progress display.
     */
    private int mMax = 0;
    /**
     * Adapter row, which is also an index into mConverstData and mCopyData, whose controls are
     * currently active; -1 until the first tap.
     */
    private int mCurrentPlayPosition = -1;
    /**
     * These three values are compared against the playType that RoleDetailAdapter passes to
     * onClickItem.
     */
    private final int PLAY_ORIGINAL = 1;
    private final int RECORDER_ROLE = 2;
    private final int PLAY_RECORDER = 3;
    private ArrayList<Integer> mListSectionPos;
    /**
     * Same rows as mData but without section headers, so its indices match the adapter positions.
     */
    private List<RoleBean> mCopyData = new ArrayList<>();
    private boolean isPlayingOriginalSound = false;
    private boolean isPlayingRecorderSound = false;
    /**
     * Section number plus one, i.e. how many header rows precede the current row in mData;
     * getScoreInfo adds it to an adapter position to reach the mData index.
     */
    private int mCurrentSection = 0;
    private int mPlayType;
    private DaoHelper<RoleBean, Long> mSubjectDao;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Defaults to 0 when the intent carries no start time; submitRoleData measures the time
        // spent from this value.
        mStartTime = getIntent().getLongExtra("starttime", 0L);
        isRecording = false;
        mModuleId = getIntent().getStringExtra("moduleId");
        mFromType = getIntent().getStringExtra("fromType");
        mRecorder = new MP3Recorder(16000);
        mSubjectDao = new DaoHelper<>(RoleBean.class);
        mListSectionPos = new ArrayList<>();
        mData = new ArrayList<>();
        // Two separate queries produce two lists. Only mData gets headers inserted below, so
        // mCopyData stays aligned with the adapter.
        try {
            mData = mSubjectDao.getDao().queryForAll();
            mCopyData = mSubjectDao.getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Converted before any headers are inserted, so mConverstData has exactly one entry per
        // stored row.
        converRoleDetailBeanList(mData);
        // If the query failed or the table is empty, mData is empty and get(0) throws.
        sumSection = mData.get(0).getSumCount();
        int insert = 0;
        int prev_section = -1;
        // The bound grows with each insertion so the loop still reaches the last original row.
        // Example: sections [0,0,1] become [H0,a,b,H1,c], the bound becomes 3+2=5, and
        // mListSectionPos holds 0 and 3.
        for (int i = 0, length = mData.size(); i < length + insert; i++) {
            int current_section = mData.get(i).getSection();
            if (prev_section != current_section) {
                RoleBean role = new RoleBean();
                role.setSection(current_section);
                // Inserting at i pushes the current row to i+1. There its section equals
                // prev_section, so no second header is inserted for it.
                mData.add(i, role);
                mListSectionPos.add(mData.indexOf(role));
                prev_section = current_section;
                insert++;
            }
        }
    }

    /**
     * Builds one display bean per row. Rows with a positive title number become type 0 and keep
     * that number; all others become type 1. Each bean starts with no progress, "00:00" and its
     * play control hidden.
     */
    private void converRoleDetailBeanList(List<RoleBean> dataList) {
        mConverstData.clear();
        for (int i = 0; i < dataList.size(); i++) {
            RoleDetailBean roleDetailBean = new RoleDetailBean();
            RoleBean roleBean = dataList.get(i);
            if (roleBean.getTitleNum() > 0) {
                roleDetailBean.setType(0);
                roleDetailBean.setTitleNum(roleBean.getTitleNum());
            } else {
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
    protected void onDestroy() {
        // The countdown is cancelled first, so its completion handler cannot stop the recorder or
        // start scoring after teardown begins.
        if (mTimerCount != null && !mTimerCount.isUnsubscribed()) {
            mTimerCount.unsubscribe();
        }
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
        // The recorder callbacks check mRecorder for null, so clearing it here makes any late
        // callback do nothing.
        mRecorder = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While resumed, the shared player reports playback progress to this activity's handler.
        // onPause detaches it so no updates arrive while paused.
        RxAudioPlayer.getInstance().setSeekBar(mSeekBarHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxAudioPlayer.getInstance().setSeekBar(null);
    }

    @Override
    public void onInitView() {
        mRoleDetailAdapter = new RoleDetailAdapter(this, mConverstData, 1);
        mRecyclerList.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerList.setAdapter(mRoleDetailAdapter);
        mSeekBarHandler = new SeekBarHandler();
        mRoleDetailAdapter.setOnRecyclerItemClick(new RoleDetailAdapter.OnRecyclerViewItemClick() {
            @Override
            public void onClickItem(int position, RoleDetailBean roleDetailBean, int playType) {
                mPlayType = playType;
                // position indexes mCopyData and mConverstData; mData cannot be used here because
                // of its header rows.
                RoleBean roleBean = mCopyData.get(position);
                // Set from the tapped row. The stop-recording branch below recomputes it from the
                // row that was actually being recorded.
                mCurrentSection = roleBean.getSection() + 1;
                switch (playType) {
                    case PLAY_ORIGINAL:
                        // A tap on original audio while a recording is being played back stops
                        // that playback and resets its row, then falls through to play the
                        // original. While recording, the tap is ignored.
                        if (isPlayingRecorderSound) {
                            Timber.d("video is using");
                            isPlayingRecorderSound = false;
                            if (RxAudioPlayer.getInstance().isPlaying()) {
                                RxAudioPlayer.getInstance().stopPlay();
                            }
                            setDefaultBean(mCurrentPlayPosition, false, PLAY_RECORDER);
                        } else if (isRecording) {
                            break;
                        }

                        // While original audio is playing, a tap on any row only stops it and
                        // resets the old row; it does not start the tapped row.
                        if (isPlayingOriginalSound) {
                            isPlayingOriginalSound = false;
                            if (RxAudioPlayer.getInstance().isPlaying()) {
                                RxAudioPlayer.getInstance().stopPlay();
                            }

                            setDefaultBean(mCurrentPlayPosition, false, playType);
                            mCurrentPlayPosition = position;
                            break;
                        } else {
                            // playSound sets this flag as well; setting it here first matches the
                            // state playSound expects.
                            isPlayingOriginalSound = true;
                            mCurrentPlayPosition = position;
                            playSound(roleDetailBean.getSound(), playType);
                        }
                        break;
                    case RECORDER_ROLE:
                        // ignore while a sound is playing
                        if (isPlayingRecorderSound || isPlayingOriginalSound) {
                            break;
                        }
                        // A second record tap ends the current recording: it shows the scoring
                        // dialog and stops the recorder. Scoring then runs for the row that was
                        // recorded, not the row just tapped.
                        if (isRecording) {
                            mMaterialDialog = DialogHelper.showIconSnowCommonDialog(RoleSubmitPreviewActivity.this, R.string.role_get_score);
                            isRecording = false;
                            // mCurrentPlayPosition still holds the recording row at this point, so
                            // its section must be read before the position is reassigned below.
                            RoleBean recordingBean = mCopyData.get(mCurrentPlayPosition);
                            mCurrentSection = recordingBean.getSection() + 1;
                            stopRecordRole(recordingBean, mCurrentPlayPosition, playType);
                            mCurrentPlayPosition = position;
                        } else {
                            mCurrentPlayPosition = position;
                            isRecording = true;
                            recordRole(position, roleBean, playType);
                        }
                        break;
                    case PLAY_RECORDER:
                        // Mirrors the original-audio case: active original playback is stopped and
                        // its row reset first, and the tap is ignored while recording.
                        if (isPlayingOriginalSound) {
                            isPlayingOriginalSound = false;
                            if (RxAudioPlayer.getInstance().isPlaying()) {
                                RxAudioPlayer.getInstance().stopPlay();
                            }
                            setDefaultBean(mCurrentPlayPosition, false, PLAY_ORIGINAL);
                        } else if (isRecording) {
                            break;
                        }

                        if (isPlayingRecorderSound) {
                            isPlayingRecorderSound = false;
                            if (RxAudioPlayer.getInstance().isPlaying()) {
                                RxAudioPlayer.getInstance().stopPlay();
                            }

                            setDefaultBean(mCurrentPlayPosition, false, PLAY_RECORDER);
                            mCurrentPlayPosition = position;
                            break;
                        } else {
                            mCurrentPlayPosition = position;
                            // The recording's path comes from the row's ScoreInfo, which
                            // getScoreInfo attaches once a recording has been scored. The
                            // isPlayingRecorderSound flag is set inside playSound.
                            playSound(roleBean.getScoreInfo().getFilePath(), PLAY_RECORDER);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Replaces the bean at position with a copy that shows the play control, with mMax as its
     * maximum and the given progress and time text. An empty list is left untouched. The adapter
     * is refreshed at mCurrentPlayPosition with a "refresh" payload.
     */
    public void setChangeBean(int position, int progress, String playtime) {
        if (mConverstData.size() != 0) {
            RoleDetailBean info = mConverstData.get(position);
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
                bean.setMax(mMax);
                bean.setProgress(progress);
                bean.setPlayTime(playtime);
                bean.setShowPlay(true);
                mConverstData.set(position, bean);
                mRoleDetailAdapter.setPlayType(mPlayType);
                mRoleDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
            }
        }
    }

    /**
     * Replaces the row with a copy whose progress, maximum and time are reset to zero and "00:00"
     * and whose play control is hidden. The adapter is then told which play type to draw.
     */
    public void setDefaultBean(int position, boolean play, int playtype) {
        RoleDetailBean info = mConverstData.get(position);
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
            bean.setMax(0);
            bean.setProgress(0);
            bean.setPlayTime("00:00");
            bean.setShowPlay(false);
            mConverstData.set(position, bean);
            mRoleDetailAdapter.setPlayType(playtype);
            mRoleDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
        }
    }

    /**
     * Same reset as setDefaultBean, but the copy takes the new score and result text in place of
     * the old analysis and content.
     */
    public void insertBean(int position, ScoreInfo scoreInfo, String content) {
        RoleDetailBean info = mConverstData.get(position);
        RoleDetailBean bean = new RoleDetailBean();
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
            mRoleDetailAdapter.setPlayType(mPlayType);
            mRoleDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
        }
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.unit_role);
    }


    @Override
    public int getContentView() {
        return R.layout.activity_role_submit_preview;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; all work is done directly in this activity.
        return null;
    }

    /**
     * Returns early without playing if the opposite kind of sound is playing or a recording is
     * running, so only one audio mode is active at a time. Otherwise it sets the matching flag
     * before starting.
     */
    private void playSound(String soundPlay, final int playType) {
        if (playType == PLAY_ORIGINAL) {
            if (isRecording) {
                Timber.d("Current recording");
                return;
            } else if (isPlayingRecorderSound) {
                Timber.d("Current play recordersound");
                return;
            }
            isPlayingOriginalSound = true;
        } else if (playType == PLAY_RECORDER) {
            if (isRecording) {
                Timber.d("Current recording");
                return;
            } else if (isPlayingOriginalSound) {
                Timber.d("Current play originalsound");
                return;
            }
            isPlayingRecorderSound = true;
        }

        // The player is shared, so any earlier clip is stopped before the new one starts.
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        // Playback runs on the IO scheduler and its callbacks return to the main thread. When
        // playback finishes, either normally or with an error, the flag is cleared and the row at
        // mCurrentPlayPosition is reset.
        RxAudioPlayer.getInstance().play(PlayConfig.url(soundPlay)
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


    MP3Recorder mRecorder;
    Subscription mTimerCount;

    /**
     * Used when the learner taps record again before the countdown ends. It cancels the countdown,
     * stops the recorder and resets the row, then asks for a score one second later.
     */
    private void stopRecordRole(final RoleBean bean, final int position, int playtype) {
        if (mTimerCount != null && !mTimerCount.isUnsubscribed()) {
            mTimerCount.unsubscribe();
        }
        if (mRecorder != null) {
            mRecorder.stop();
        }
        setDefaultBean(mCurrentPlayPosition, false, playtype);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getScoreInfo(bean, position);
            }
        }, 1000);
    }

    /**
     * Records the row's sentence into an MP3 named after its title id. Because the name depends
     * only on the title id, recording the same line again overwrites the file. The countdown
     * length comes from the sentence content.
     */
    private void recordRole(final int position, final RoleBean bean, final int playtype) {
        final int time = ScoreParseUtils.getSentenceRecordTime(bean.getInfo().getContent());
        final String filePath = Constant.ROLERECORDPATH + bean.getInfo().getTitleId() + ".mp3";
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        // The countdown is in seconds and the progress maximum in milliseconds; for example, time
        // 6 gives mMax 6000 and a six-step countdown.
        mMax = time * 1000;
        // Shows the progress control on the row at position, which onClickItem has already stored
        // in mCurrentPlayPosition.
        setChangeBean(position, 0, "00:00");
        mRecorder.setFilePath(filePath);
        mTimerCount = RxCountDown.countdown(time).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (mRecorder != null)
                    mRecorder.start();
            }
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                Timber.d("record onCompleted");
                if (mRecorder != null) {
                    mRecorder.stop();
                }
                setDefaultBean(mCurrentPlayPosition, false, playtype);
                mMaterialDialog = DialogHelper.showIconSnowCommonDialog(RoleSubmitPreviewActivity.this, R.string.role_get_score);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getScoreInfo(bean, position);
                    }
                }, 1000);
            }

            @Override
            public void onError(Throwable e) {
                // On a countdown error, recording mode is cleared so playback and new recordings
                // are allowed again.
                isRecording = false;
                setDefaultBean(mCurrentPlayPosition, false, playtype);
            }

            @Override
            public void onNext(Integer integer) {

            }
        });
    }

    /**
     * Reads the recording from the path recordRole wrote and sends it with the sentence text for
     * scoring. Success, failure and a missing file all clear isRecording and dismiss the scoring
     * dialog, so the screen never stays locked in recording mode.
     */
    public void getScoreInfo(final RoleBean bean, final int position) {
        String mp3File = Constant.ROLERECORDPATH + bean.getInfo().getTitleId() + ".mp3";
        if (FileUtils.isExists(mp3File)) {
            File file = new File(mp3File);
            NetManager.getInstance().getScoreInfo(bean.getInfo().getContent(), file, "A").doOnSubscribe(new Action0() {
                @Override
                public void call() {
                }
            }).subscribe(new Action1<ScoreInfo>() {
                @Override
                public void call(ScoreInfo scoreInfo) {
                    // The parsed result text and the ScoreInfo are stored on the RoleBean, which
                    // comes from mCopyData. After the set below, the same object also sits in
                    // mData.
                    bean.setResult(ScoreParseUtils.getSentencerResult(scoreInfo));
                    bean.setScoreInfo(scoreInfo);
                    try {
                        // Shifts the adapter position by the header count. Example: position 2 in
                        // section 1 gives mCurrentSection 2 and mData index 4, which matches the
                        // inserted layout when sections are numbered 0, 1, 2 in query order.
                        mData.set(position + mCurrentSection, bean);
                        mSubjectDao.getDao().createOrUpdate(bean);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Updates the display copy with the new score and result text, so the list
                    // shows the result without re-reading the database.
                    insertBean(position, scoreInfo, ScoreParseUtils.getSentencerResult(scoreInfo));
                    isRecording = false;
                    mRoleDetailAdapter.notifyItemChanged(mCurrentPlayPosition, "refresh");
                    if (mMaterialDialog != null) {
                        mMaterialDialog.dismiss();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    isRecording = false;
                    if (mMaterialDialog != null) {
                        mMaterialDialog.dismiss();
                    }
                }
            });
        } else {
            isRecording = false;
            if (mMaterialDialog != null) {
                mMaterialDialog.dismiss();
            }
        }
    }

    @OnClick(R.id.id_submit)
    public void submit(View view) {
        submitRoleData();
    }

    public void submitRoleData() {
        mEndTime = System.currentTimeMillis();
        // Elapsed time in whole seconds; for example, a start of 1000 ms and an end of 91500 ms
        // give 90.
        mSpendTime = (int) ((mEndTime - mStartTime) / 1000);
        final List<RoleSubjectData> listData = new ArrayList<>();
        SubmitSubjectBodyReqs<RoleSubjectData> reqs = new SubmitSubjectBodyReqs<>();
        showProgressDialog(R.string.committing);
        listData.clear();
        // One entry per section from 0 to sumSection - 1; a section with no matching rows is still
        // sent with an empty dialog list.
        for (int i = 0; i < sumSection; i++) {
            RoleSubjectData data = new RoleSubjectData();
            List<RoleSubjectData.DialogInfo> listInfo = new ArrayList<>();
            for (int j = 0; j < mData.size(); j++) {
                if (mData.get(j).getInfo() != null) {
                    // Header rows are excluded by these checks: a row is kept only if its info is
                    // present, its title id is non-empty and it belongs to section i.
                    if (!Check.isEmpty(mData.get(j).getTitleId()) && (i == mData.get(j).getSection())) {
                        RoleSubjectData.DialogInfo dataInfo = new RoleSubjectData.DialogInfo();
                        // Set again for every matching row, so the section's character id ends up
                        // as the last matching row's title id.
                        data.setCharactarId(mData.get(j).getTitleId());
                        dataInfo.setTitleId(mData.get(j).getInfo().getTitleId());
                        if (mData.get(j).getScoreInfo() != null) {
                            dataInfo.setAnalysisResult(mData.get(j).getScoreInfo().toJsonString());
                            dataInfo.setVoiceRecordPath(mData.get(j).getScoreInfo().getFilePath());
                            dataInfo.setScore((float) mData.get(j).getScoreInfo().getScore());
                            // Fluency, integrity and pronunciation are read from the first line of
                            // the score analysis only.
                            dataInfo.setFluency((float) mData.get(j).getScoreInfo().getLines().get(0).getFluency());
                            dataInfo.setIntegrity((float) mData.get(j).getScoreInfo().getLines().get(0).getIntegrity());
                            dataInfo.setPronunciation((float) mData.get(j).getScoreInfo().getLines().get(0).getPronunciation());
                        } else {
                            // Unscored rows are still submitted, with empty strings and zero
                            // scores.
                            dataInfo.setAnalysisResult("");
                            dataInfo.setVoiceRecordPath("");
                            dataInfo.setScore((float) 0.0);
                            dataInfo.setFluency((float) 0.0);
                            dataInfo.setIntegrity((float) 0.0);
                            dataInfo.setPronunciation((float) 0.0);
                        }
                        dataInfo.setContent(mData.get(j).getInfo().getContent());
                        listInfo.add(dataInfo);
                    }
                }
            }
            data.setDialogList(listInfo);
            listData.add(data);
        }
        // The average is computed over all of mData, headers included, and is both sent in the
        // request and passed to the result screen.
        final int averageScore = ScoreParseUtils.getRoleScore(mData);
        reqs.setSubjectReqs(listData);
        reqs.setModuleId(mModuleId);
        reqs.setSpendTime(mSpendTime);
        reqs.setFromType(mFromType);
        reqs.setScore(averageScore);
        NetManager.getInstance().commitRole(reqs).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // For homework started from a task, the model advances to the next assignment and
                // records this score before the result screen opens.
                if (mFromType.equals("task")) {
                    mNextHomework = DoExerciseFromTypeModel.getInstance(RoleSubmitPreviewActivity.this).doneNextHomework();
                    DoExerciseFromTypeModel.getInstance(RoleSubmitPreviewActivity.this).setHomeworkScore("rolel", averageScore);
                }
                BaseResponse response = (BaseResponse) o;
                dismissProgressDialog();
                Intent intent = new Intent(RoleSubmitPreviewActivity.this, RoleSubjectResultActivity.class);
                intent.putExtra("averageScore", averageScore);
                intent.putExtra("fromType", mFromType);
                intent.putExtra("next_homework", mNextHomework);
                startActivity(intent);
                // This screen is finished after the result screen starts, so returning from
                // results does not come back here.
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the dialog is closed and the screen stays open, so the learner can
                // submit again.
                ToastUtils.show(R.string.post_score_fail);
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        quitSubjectAlert();
    }

    @Override
    public void quitSubjectAlert() {
        DialogUtils.showEllearnDialog(this, null, getString(R.string.quit_alert), null,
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
                }).show();
    }

    /**
     * Receives progress messages from RxAudioPlayer while attached in onResume. For message 1,
     * arg2 becomes the progress maximum and arg1, in seconds, is shown as time text on the active
     * row.
     */
    private class SeekBarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mMax = msg.arg2;
                    // Progress is always passed as 0 here; only the maximum and the time text
                    // change. Example: arg1 5 is formatted from 5000 ms.
                    setChangeBean(mCurrentPlayPosition, 0, DateUtils.formatTime(msg.arg1 * 1000));
                    break;
                default:
                    break;
            }
        }
    }
}
