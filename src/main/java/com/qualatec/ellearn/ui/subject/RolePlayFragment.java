/*
 * Runs a role-play dialogue screen with two modes that share one list of RoleBean lines: a listen
 * mode (isTesting) that plays each line's audio in turn, and a role mode (isPlaying) driven by
 * RolePresenter. onCreate loads every RoleBean row from the database and keeps the section-0 rows
 * in mPlayingData, the same list instance the adapter shows, so loadBeanData changes what is
 * displayed. In listen mode the static mPosition walks the list: TestHandler's MSG_PLAY starts a
 * line, and each finished line advances mPosition and posts MSG_PLAY_NEXT or MSG_PLAY_END after
 * 400 ms. isOpenPlay decides whether the next line may start. The presenter calls back through the
 * RoleContract.View methods for scrolling, recording progress, dialogs and submission.
 */
package com.qualatec.ellearn.ui.subject;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseFragment;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.RoleBean;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTRoleSubjectActivity;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.view.customview.WaveLineView;
import com.qualatec.ellearn.view.fragment.FragmentOnShow;
import com.qualatec.ellearn.view.recycler.CommonItemDecoration;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.layoutmanager.XLinearLayoutManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RolePlayFragment extends BaseFragment implements RoleContract.View{
    @Bind(R.id.id_layout_title)
    RelativeLayout mLayoutTitle;
    @Bind(R.id.id_layout_play)
    LinearLayout mLayoutPlay;
    @Bind(R.id.id_layout_stop)
    LinearLayout mLayoutStop;
    @Bind(R.id.exitRole)
    TextView mTextExit;
    @Bind(R.id.id_list_roles)
    PullRecyclerView mListView;
    @Bind(R.id.id_layout_bottom)
    RelativeLayout mLayoutBottom;
    @Bind(R.id.layout_recording)
    LinearLayout mLayoutRecording;
    @Bind(R.id.id_text_recording)
    TextView mRecordTime;//录音时间
    @Bind(R.id.id_img_speak)
    ImageView mImgSpeak;//说一说
    @Bind(R.id.start_play)
    Button mStartPlay;
    @Bind(R.id.recorder_seekbar)
    SeekBar mRecorderBar;
    /**
     * Looked up with findViewById in initView rather than bound, so it is null until the view
     * exists.
     */
    WaveLineView mWaveLineView;

    FragmentOnShow onShow;
    private DaoHelper<RoleBean, Long> mSubjectDao = new DaoHelper<>(RoleBean.class);
    /**
     * Every RoleBean row across all sections; loadBeanData filters from it.
     */
    private List<RoleBean> mData = new ArrayList<>();
    /**
     * Rows of the current section. This exact instance is handed to the adapter, so it is cleared
     * and refilled, never replaced.
     */
    private List<RoleBean> mPlayingData = new ArrayList<>();
    private RoleRecyclerAdapter adapter;
    private ArrayList<String> mRole = new ArrayList<>();
    RolePresenter mPresenter;
    private RoleSubjectActivity mActivity;
    /**
     * Index of the line being played in listen mode. Being static, it outlives this fragment and
     * is shared by every instance.
     */
    private static int mPosition = 0;
    public boolean isTesting = false;
    public boolean isPlaying = false;
    /**
     * Cleared by stop() and onPause so that a pending MSG_PLAY_NEXT starts no further line; the
     * start button sets it again.
     */
    public boolean isOpenPlay = true;
    int firstVisibleItems = 0;
    private static final int MSG_PLAY = 0;
    private static final int MSG_PLAY_NEXT = 1;
    private static final int MSG_PLAY_END = 2;
    /**
     * Posts the listen-mode steps; onDestroyView removes all of its messages.
     */
    private final Handler mHandler = new TestHandler(this);
    private ValueAnimator mAnimator;
    private MaterialDialog mMaterialDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, or this throws.
        mRole = getArguments().getStringArrayList("role");
        try {
            mData = mSubjectDao.getDao().queryForAll();
            // On a SQLException mData stays the initial empty list, so no rows are shown.
            loadBeanData(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The cast needs the host activity to be a RoleSubjectActivity.
        mActivity = (RoleSubjectActivity) getActivity();

        onShow = new FragmentOnShow() {
            @Override
            public boolean onShow() {
                // When the fragment is shown again, role mode is restarted through the presenter,
                // while listen mode only refreshes the rows.
                if(isPlaying) {
                    startPlayRole();
                }
                adapter.notifyDataSetChanged();
                return false;
            }
        };
        mActivity.setOnShowFragment(onShow);//设置fragment显示时的回调
    }
    /**
     * Keeps the rows whose section equals the argument, in mData order; a null mData leaves the
     * list empty. Example: rows with sections 0, 1, 0 and section 0 keep the first and third.
     */
    private void loadBeanData(int section) {
        mPlayingData.clear();
        if(null != mData) {
            for (RoleBean bean : mData) {
                if (bean.getSection() == section) {
                    mPlayingData.add(bean);
                }
            }
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_role_paly, null);
    }

    @Override
    public BasePresenter initPresenter() {
        // Creates the presenter once and returns the same instance on later calls.
        if(mPresenter == null) {
            mPresenter = new RolePresenter(this);
        }
        return mPresenter;
    }

    @SuppressLint("NewApi")
    private void initView(View view) {
        // The adapter works on mPlayingData itself, so loadBeanData and insertBean change its rows
        // in place.
        adapter = new RoleRecyclerAdapter(getActivity(),this, mPlayingData);
        mWaveLineView= (WaveLineView) view.findViewById(R.id.waveview);
        mListView.setLayoutManager(new XLinearLayoutManager(getActivity()));
        mListView.setAdapter(adapter);
        mListView.enablePullRefresh(false);
        mListView.enableLoadMore(false);
        mListView.setEnabled(false);
        mLayoutPlay.setOnClickListener(new View.OnClickListener() {//暂停播放
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        mLayoutStop.setOnClickListener(new View.OnClickListener() {//开始或继续播放
            @Override
            public void onClick(View v) {
                isOpenPlay = true;
                // Role mode resumes through the presenter. Otherwise listen mode restarts from
                // mPosition, first scrolling back to that line when the list has moved off its
                // top.
                if(isPlaying) {
                    mPresenter.rePlayRole();
                    showLayoutStopOrPlay(false,true);
                }else{
                    isTesting = true;

                    if(getFirstVisiblePosition() > 0) {
                        scrollToPosition(mPosition);
                    }
                    mHandler.sendEmptyMessage(MSG_PLAY);
                }
            }
        });
        mTextExit.setOnClickListener(new View.OnClickListener() {//退出
            @Override
            public void onClick(View v) {
                mActivity.quitSubjectAlert();
            }
        });
        mLayoutRecording.setOnClickListener(new View.OnClickListener() {//停止录音
            @Override
            public void onClick(View v) {
               mPresenter.stopRecordRole();
            }
        });
        mStartPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.addItemDecoration(new CommonItemDecoration(-1));
                // Enters role mode with the first role in the activity's list.
                startShowCurrent(0);
            }
        });
    }
    /**
     * Pauses whichever mode runs. Listen mode also stops the audio and the icon of the line at
     * mPosition, converted to a child index by subtracting the first visible position. The >= 0
     * check skips this when no row is visible and the position is -1. Example: mPosition 6 with
     * row 4 first on screen stops child 2.
     */
    public void stop() {//点击播放时停止
        isOpenPlay = false;
        if (isPlaying) {
            mPresenter.pausePlayRole();
            showLayoutStopOrPlay(true,false);
        } else {
            isTesting = false;
            showLayoutStopOrPlay(true,false);
            RxAudioPlayer.getInstance().stopPlay();
            if(getFirstVisiblePosition() >= 0) {
                stopCurrentAnim(mPosition - getFirstVisiblePosition());
            }
            adapter.setEnabled(true);
        }
    }

    /**
     * isStop shows the start and exit buttons, isPlay the pause button; every caller here passes
     * opposite values.
     */
    public void showLayoutStopOrPlay(boolean isStop,boolean isPlay) {//显示左右图标
        mLayoutStop.setVisibility(isStop ?View.VISIBLE:View.GONE);//停止的图标
        mTextExit.setVisibility(isStop ?View.VISIBLE:View.GONE); //退出的图标
        mLayoutPlay.setVisibility(isPlay?View.VISIBLE:View.GONE); //播放中的图标
    }

    public String getCurrentRole() {
        return  mActivity.getCurrentRole();
    }
    private void setCurrentRole(String role) {
        mActivity.setCurrentRole(role);
    }

    @Override
    public void onPause() {
        // Clearing isOpenPlay stops listen mode from moving on once the current line's message
        // arrives.
        isOpenPlay = false;
        if(isPlaying) {
            mPresenter.pausePlayRole();
        }
        RxAudioPlayer.getInstance().stopPlay();
        Timber.d("RolePlayFragment onPause");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // mPosition is static, so without this reset the next instance would resume from this
        // one's line.
        mPosition = 0;//一定要设置为0
        // Drops pending MSG_PLAY, MSG_PLAY_NEXT and MSG_PLAY_END so that none of them reaches
        // views that are gone.
        mHandler.removeCallbacksAndMessages(null);
        Timber.d("RolePlayFragment onDestroyView");
        super.onDestroyView();
    }

    /**
     * 播放当前位置的音频
     */
    private void playRoleList() {
        playLocalSound();
    }

    @Override
    public int getFirstVisiblePosition() {
        // LinearLayoutManager returns -1 here when the list shows no row.
        return ((LinearLayoutManager)mListView.getRecycler().getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Override
    public void startSubmitActivity() {
        // The type set by setWrongTopicType decides the target: "wrong_topic_list" opens
        // WTRoleSubjectActivity with the result id, and any other or empty type opens
        // RoleSubmitPreviewActivity. Both finish the host activity.
        if (!TextUtils.isEmpty(mWrongTopicType) && (mWrongTopicType.equals("wrong_topic_list"))) {
            Intent intent = new Intent(getActivity(), WTRoleSubjectActivity.class);
            intent.putExtra("starttime",mActivity.mStartTime);
            intent.putExtra("moduleId",mActivity.mModuleId);
            intent.putExtra("resultId", mResultId);
            intent.putExtra("fromType", mActivity.mFromType);
            getActivity().startActivity(intent);
            getActivity().finish();
        }else {
            Intent intent = new Intent(getActivity(), RoleSubmitPreviewActivity.class);
            intent.putExtra("starttime", mActivity.mStartTime);
            intent.putExtra("moduleId",mActivity.mModuleId);
            intent.putExtra("fromType", mActivity.mFromType);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public boolean getCurrentPlayState() {
        return isOpenPlay;
    }

    @Override
    public void scrollToPosition(int position) { //滑动到指定位置
        // In role mode the row flags are updated first; then the row is placed at the top with
        // zero offset.
        if(isPlaying) {
            insertBean(position);
        }
        ((LinearLayoutManager)mListView.getRecycler().getLayoutManager()).scrollToPositionWithOffset(position,0);
    }
    /**
     * Only the select and itemShow flags end up changed. The row at position is selected and
     * hidden, the row after it is hidden, and every other row is unselected and shown. Example:
     * with 5 rows and position 2, rows 2 and 3 are hidden and rows 0, 1 and 4 are shown. At the
     * last position no following row exists, so only that row is hidden.
     */
    private void insertBean(int position) {
        List<RoleBean> mTmpData = new ArrayList<>();
        for (int i = 0; i < mPlayingData.size() ; i++) {
            RoleBean roleBean = mPlayingData.get(i);
            roleBean.setType(roleBean.getType());
            roleBean.setTitleNum(roleBean.getTitleNum());
            roleBean.info = roleBean.info;
            roleBean.titleId = roleBean.getTitleId();
            roleBean.section = roleBean.getSection();
            roleBean.sumCount = roleBean.getSumCount();
            roleBean.setRoleIcon(roleBean.getRoleIcon());
            if(i == position && position < mPlayingData.size() - 1 ) {
                roleBean.setItemShow(false);
                roleBean.setSelect(true);
            }else if(i == position && position == mPlayingData.size()- 1) {
                roleBean.setItemShow(false);
                roleBean.setSelect(true);
            } else {
                roleBean.setSelect(false);
                if(i == position+1) {
                    roleBean.setItemShow(false);
                }else
                    roleBean.setItemShow(true);

            }
            mTmpData.add(roleBean);
        }

        // Refills the same list the adapter holds with the same objects in the same order, then
        // notifies it.
        mPlayingData.clear();
        for (int i = 0; i < mTmpData.size() ; i++) {
            RoleBean roleBean = mTmpData.get(i);
            roleBean.setType(roleBean.getType());
            roleBean.setTitleNum(roleBean.getTitleNum());
            roleBean.info = roleBean.info;
            roleBean.titleId = roleBean.getTitleId();
            roleBean.section = roleBean.getSection();
            roleBean.sumCount = roleBean.getSumCount();
            roleBean.setSelect(roleBean.isSelect());
            roleBean.setItemShow(roleBean.isItemShow());
            roleBean.setRoleIcon(roleBean.getRoleIcon());
            mPlayingData.add(roleBean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A target before the first visible row or after the last uses smoothScrollToPosition.
     * Whichever branch runs, the final scrollToPositionWithOffset puts the row at the top edge.
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        // 第一个可见位置
        int firstItem = -1;
        // 最后一个可见位置
        int lastItem = -1;
        LinearLayoutManager layoutManager = null;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) manager;
            firstItem = layoutManager.findFirstVisibleItemPosition();
            lastItem = layoutManager.findLastVisibleItemPosition();

        }
        if (position < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, 0);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            recyclerView.smoothScrollToPosition(position);
        }
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * pos is a child index among the visible rows, not a list position, and a missing child is
     * skipped. The drawable side is still chosen from mPosition.
     */
    public void stopCurrentAnim(int pos) {
        View v = mListView.getRecycler().getChildAt(pos);
        if(null!= v) {
            ImageView img = (ImageView) v.findViewById(R.id.id_img_play);
            stopAnim(img, mPosition);
        }
    }

    private void playLocalSound() { //播放本地音频
        // Looks for a cached file named after the line's title id; without one, playSound streams
        // the line's sound URL instead.
        String file = Constant.ROLES_AUDIO_PATH+adapter.getItem(mPosition).getInfo().getTitleId()+".mp3";
        if(!FileUtils.isExists(file)) {
           playSound();
        }else {
            File playfile = new File(file);
            firstVisibleItems = getFirstVisiblePosition();
            // Turns the list position into a child index: mPosition 7 with row 5 first visible
            // gives child 2. If there is no such child, nothing plays and no next step is posted,
            // so the sequence stops.
            View v = mListView.getRecycler().getChildAt(mPosition - firstVisibleItems);
            if (null != v) {
                ImageView img = (ImageView) v.findViewById(R.id.id_img_play);
                showTextEnable((mPosition - firstVisibleItems));
                RxAudioPlayer.getInstance().play(PlayConfig.file(playfile).build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Runs when the playback is subscribed, so the speaking animation
                                // starts together with the audio.
                                showAnim(img, mPosition);
                            }
                        })
                        .doOnSuccess(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {

                                // Each finished line advances mPosition, scrolls to it and posts
                                // the next step after 400 ms. Past the last row, MSG_PLAY_END is
                                // posted instead. Example: with 5 rows, once index 4 finishes
                                // mPosition becomes 5 and the sequence ends.
                                stopAnim(img, mPosition);
                                mPosition++;
                                if (mPosition < adapter.getCount()) {
                                    scrollToPosition(mPosition);
                                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, 400);
                                } else {
                                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_END, 400);
                                }
                            }
                        }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error only stops the animation. Nothing further is posted, so listen
                        // mode halts on this line.
                        stopAnim(img, mPosition);
                    }
                }).subscribe(Actions.empty(), Actions.empty());
            }
        }
    }

    /**
     * Follows the same steps as the cached-file path in playLocalSound, but plays the line's sound
     * URL.
     */
    private void playSound() {//播放网络音频
        firstVisibleItems = getFirstVisiblePosition();
        View v = mListView.getRecycler().getChildAt(mPosition-firstVisibleItems);
        if (null == v) {
            return;
        }
        final ImageView img = (ImageView)v.findViewById(R.id.id_img_play);
        showTextEnable((mPosition-firstVisibleItems));
        RxAudioPlayer.getInstance().play(PlayConfig.url(adapter.getItem(mPosition).getInfo().getSound()).build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()) //监听在UI主线程
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showAnim(img,mPosition);
                }
            })
            .doOnSuccess(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {

                    stopAnim(img,mPosition);
                    mPosition++;
                    if(mPosition < adapter.getCount()) {
                        scrollToPosition(mPosition);
                        mHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, 400);
                    }else{
                        mHandler.sendEmptyMessageDelayed(MSG_PLAY_END, 400);
                    }
                }
            }).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    stopAnim(img,mPosition);
                }
            })
            .subscribe(Actions.empty(), Actions.empty());
    }
    @Override
    public void showTextEnable(int postion) {
        for(int i = 0;i< mListView.getRecycler().getChildCount() ;i++)
        {
            TextView text = (TextView) mListView.getRecycler().getChildAt(i).findViewById(R.id.id_text_content);
            ImageView icon = (ImageView) mListView.getRecycler().getChildAt(i).findViewById(R.id.id_text_role);
            if(null == text) {
                break;
            }
            if(postion != i) {
                icon.setImageAlpha(100);
                text.setTextColor(getResources().getColor(R.color.grey));
            }else {
                icon.setImageAlpha(255);
                text.setTextColor(getResources().getColor(R.color.login_id));
            }
        }
    }
    /**
     * Carries out the listen-mode steps on the thread that created it. It reaches the fragment
     * through a WeakReference and ignores messages once that reference is cleared.
     */
    public class TestHandler extends Handler {
        WeakReference<BaseFragment> mFragmentReference;

        TestHandler(BaseFragment fragment) {
            mFragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final BaseFragment fragment = mFragmentReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PLAY:
                    // With mPosition past the end, playback rewinds to 0, scrolls to the top and
                    // posts MSG_PLAY (value 0) again after 400 ms, so it restarts from the first
                    // line.
                    if(mPosition < adapter.getCount()) {
                        showLayoutStopOrPlay(false,true);
                        playRoleList();
                    }else{
                        mPosition = 0;
                        scrollToPosition(0);
                        sendEmptyMessageDelayed(0,400);
                    }
                    break;
                case MSG_PLAY_NEXT:
                    // Continues only if neither stop() nor onPause has cleared isOpenPlay since
                    // the last line finished.
                    if(isOpenPlay) {
                        playRoleList();
                    }
                    break;
                case MSG_PLAY_END:
                    isTesting = false;
                    showLayoutStopOrPlay(true,false);
                    RxAudioPlayer.getInstance().stopPlay();
                    // mPosition already points one past the last played line, so one more is
                    // subtracted to reach that line's child index.
                    stopCurrentAnim(mPosition - getFirstVisiblePosition() - 1);
                    adapter.setEnabled(true);
                    break;
            }
        }
    }

    private void showAnim(ImageView img,int pos) {
        // Lines spoken by the current role use the right-side animation and others the left. The
        // background must be an AnimationDrawable for the cast to work.
        if(adapter.getItem(pos).getInfo().getCharactar().equals(getCurrentRole())) {
            img.setBackgroundResource(R.drawable.play_right);
            ((AnimationDrawable)(img.getBackground())).start();
        } else {
            img.setBackgroundResource(R.drawable.play_left);
            ((AnimationDrawable)(img.getBackground())).start();
        }
    }

    private void stopAnim(ImageView img,int pos) {
        // Positions at or past the end of mPlayingData are skipped, which keeps getItem in range
        // after mPosition has moved past the last line.
        if(pos<mPlayingData.size()) {
            if (adapter.getItem(pos).getInfo().getCharactar().equals(getCurrentRole())) {
                img.clearAnimation();
                img.setBackgroundResource(R.drawable.ic_practice_voice_right);
            } else {
                img.clearAnimation();
                img.setBackgroundResource(R.drawable.ic_practice_voice);
            }
        }
    }
    /**
     * Adds the status bar height from the platform's "status_bar_height" dimension to the title
     * height; if that resource is missing, 1 is subtracted instead. Example: a 144 px title and a
     * 72 px status bar give 216. Measured heights are 0 before layout.
     */
    public int getTitleHight() {
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return mLayoutTitle.getMeasuredHeight()+statusBarHeight;
    }
    public int getBottomHight() {
        // Screen height minus the recording bar's measured height; like getLayoutBottomHight, it
        // gives the full screen height before layout.
        return DisplayUtils.getHeightPx()-mLayoutRecording.getMeasuredHeight();
    }
    public int getLayoutBottomHight() {
        return DisplayUtils.getHeightPx()-mLayoutBottom.getMeasuredHeight();
    }

    @Override
    public void startShowCurrent(int pos) {
        isOpenPlay = true;
        isPlaying = true;
        isTesting = false;
        if(RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        mActivity.setCurrentRole(mActivity.mRole.get(pos));
        mActivity.sendMessageSwitch(4,0L);
    }

    @Override
    public void startShowNextSection(int section) {
        mActivity.setCurrentSection(section);
        loadBeanData(section);
        stopPlayRole();
        mLayoutBottom.setVisibility(View.VISIBLE);
        mImgSpeak.setVisibility(View.GONE);
        mLayoutRecording.setVisibility(View.GONE);
        mActivity.sendMessageSwitch(3,0L);
    }

    public void startPlayRole() {
        showLayoutStopOrPlay(false,true);
        mLayoutBottom.setVisibility(View.VISIBLE);
        // Hands the DAO, the current section's rows and the activity's roles to the presenter,
        // which drives role mode from here.
        mPresenter.startPlayRole(mSubjectDao,mPlayingData, mActivity.mRole);
    }
    public void stopPlayRole() {
        // Leaving role mode also puts the adapter back in read mode and shows the start button.
        isPlaying = false;
        showReadView();
        showLayoutStopOrPlay(true,false);
        mLayoutBottom.setVisibility(View.GONE);
    }

    public void showPlayBtn() {
        mStartPlay.setVisibility(View.VISIBLE);
    }
    @Override
    public void showRolePlayView() {
        adapter.setRoleing(true);
        mStartPlay.setVisibility(View.INVISIBLE);
        // Called while role mode is on, so this also marks row 0 through insertBean.
        scrollToPosition(0);
    }

    @Override
    public void showReadView() {
        adapter.setRoleing(false);
        mStartPlay.setVisibility(View.VISIBLE);
    }

    public boolean getIsScroll() {
        // True while either mode is running.
        return isPlaying||isTesting;
    }

    @Override
    public void showSpeakRecording(boolean isRecording,boolean isSpeak) {
       mLayoutRecording.setVisibility(isRecording?View.VISIBLE:View.GONE);
       mRecorderBar.setVisibility(isRecording?View.VISIBLE:View.GONE);
       mWaveLineView.setVisibility(isRecording?View.VISIBLE:View.GONE);
       mImgSpeak.setVisibility(isSpeak?View.VISIBLE:View.GONE);
    }
    /**
     * Drives mRecorderBar from 0 to 100 over animTime ms, then sets it back to 0 and cancels.
     * Example: 5000 ms gives a progress of 50 at 2.5 s.
     */
    private void startAnimator(long animTime) {

        mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float mPercent = (float) animation.getAnimatedValue();
                mRecorderBar.setProgress((int) (mPercent*100));

                if (mPercent >= 1.0) {
                    mRecorderBar.setProgress(0);//设置回0从头开始
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public void setRecordingTime(int time) {
    }

    @Override
    public void setRecorderTotalTime(int time) {
        // time is in seconds and the bar runs on a 0–100 scale over time * 1000 ms, so 8 s takes
        // 8000 ms.
        mRecorderBar.setMax(100);
        startAnimator(time * 1000);
    }

    @Override
    public void setRecorderVolume(int volume) {
        mWaveLineView.setVolume(volume);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the update listener from touching the seek bar after the fragment is
        // destroyed.
        if(null != mAnimator) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (null != mActivity){
            mActivity = null;
        }
    }

    @Override
    public void startRecorderAnim() {
        mWaveLineView.startAnim();
    }

    @Override
    public void stopRecorderAnim() {
        mWaveLineView.stopAnim();
    }

    @Override
    public void showLoadingDialog(String msg) {
        mMaterialDialog = DialogHelper.showProgressDialog(getActivity(), msg);
    }

    @Override
    public void dismissLoadingDialog() {
        // Must follow showLoadingDialog, which stores the dialog that this dismisses.
        mMaterialDialog.dismiss();
    }

    @Override
    public void showResubmitDialog() {

        // Confirming asks the presenter to fetch the score again; cancelling moves on to the next
        // role line.
        DialogUtils.showEllearnDialog(getActivity(), null,
                getString(R.string.role_score_alert), null,
                getResources().getString(R.string.sure), getResources().getString(R.string.cancel), new DialogUtils.IDialogButtonCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        mPresenter.reGetScore();
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        mPresenter.nextPlayRole();
                    }
                }).show();
    }

    private String mWrongTopicType;
    private String mResultId;
    /**
     * Must be called before startSubmitActivity for the wrong-topic route to apply.
     */
    public void setWrongTopicType(String type, String resultid)
    {
        mWrongTopicType = type;
        mResultId = resultid;
    }

}
