/*
 * Runs a multi-section role-play exercise by switching three fragments (ready, current-role and
 * play) that share one container and are found again by tag. Sections (RoleInfo) come from the
 * intent or saved state; each section's distinct speakers are collected and rotated so the first
 * speaker moves last, and the head of that rotated list becomes the current role. A Timer thread
 * counts down once a second and posts to SwitchHandler, which switches fragments on the main
 * thread: ready counts 2 and then goes to play, current-role counts 3 and then goes to play.
 * startTimer, stopTimer and the timer task all lock the activity itself.
 */
package com.qualatec.ellearn.ui.subject;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BaseFragment;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.RoleBean;
import com.qualatec.ellearn.net.entity.RoleInfo;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.view.fragment.FragmentOnShow;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class RoleSubjectActivity extends BaseActivity{
    /**
     * At most one timer and task are held; startTimer replaces them and stopTimer nulls them.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    public class SwitchHandler extends Handler {

        /**
         * Messages that arrive after the activity has been collected are dropped by the null check
         * below.
         */
        WeakReference<Activity> mActivityReference;
        SwitchHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // End of the 2-count on the ready screen; the current role is pushed to the
                    // current-role fragment before play is shown.
                    case MSG_READY_PLAY:
                        mFragmentCurrent.setValue(mCurrentRole);
                        switchFragment(READY, PLAY);
                        mFragmentPlay.showPlayBtn();
                        break;
                    // End of the 3-count on the current-role screen.
                    case MSG_ROLE_PLAY_DELAY:
                        switchFragment(CURRENT, PLAY);
                        break;
                    // Next section: speakers are recomputed for mCurrentSection and the ready text
                    // shows it 1-based, so section index 1 shows 2.
                    case MSG_PLAY_READY_DELAY:
                        initRoles(mCurrentSection);
                        mFragmentReady.setValue(String.format(getString(R.string.role_ready_1), mCurrentSection + 1));

                        switchFragment(PLAY, READY);
                        startTimer(TIME_TWO);
                        break;
                    // Shows who speaks next and starts a 3-count that ends in MSG_ROLE_PLAY_DELAY.
                    case MSG_PLAY_ROLE_DELAY:
                        mFragmentCurrent.setValue(mCurrentRole);
                        switchFragment(PLAY, CURRENT);
                        startTimer(TIME_THREE);
                        break;
                    // Every tick goes to the current-role fragment, whichever fragment is on
                    // screen.
                    case MSG_PLAY_READY_COUNT_TIME:
                       mFragmentCurrent.setCountTime(msg.arg1);
                        break;
                }
            }
        }
    }

    private final Handler mHandler = new SwitchHandler(this);

    /**
     * 准备结束  切换到播放
     */
    protected static final int MSG_READY_PLAY = 1;
    /**
     * 显示当前角色  延时时间
     */
    protected static final int MSG_ROLE_PLAY_DELAY = 2;
    /**
     * 播放完一轮  显示准备  延时时间
     */
    protected static final int MSG_PLAY_READY_DELAY = 3;
    /**
     * 播放完准备  显示当前角色  延时时间
     */
    protected static final int MSG_PLAY_ROLE_DELAY = 4;
    /**
     * 准备倒计时
     */
    protected static final int MSG_PLAY_READY_COUNT_TIME = 5;

    protected static final long DEFAULT_DELAY = 3000;

    protected static final long DEFAULT_JUMP_DELAY = 800;

    protected List<RoleInfo> mDataList = new ArrayList<>();
    /**
     * Number of sections, assigned at the end of onInitData and used for the ready2 text.
     */
    private int mSumCount = 1;

    /**
     * Index into mDataList of the section being played; changed from outside through
     * setCurrentSection.
     */
    private int mCurrentSection = 0;

    /**
     * Speakers of the current section in play order, rebuilt by initRoles.
     */
    ArrayList<String> mRole = new ArrayList<>();

    /**
     * 模块Id
     */
    protected String mModuleId;
    /**
     * 类型
     */
    protected String mType;

    protected String mFromType;
    /**
     * 是否为成绩单界面
     */
    protected boolean mIsDetails;
    /**
     * 开始的时间戳
     */
    protected Long mStartTime;

    /**
     * frg attribute
     */
    RoleCurrentFragment mFragmentCurrent;
    RolePlayFragment mFragmentPlay;
    RoleReadyFragment mFragmentReady;
    Fragment mCurrentFragment;
    FragmentOnShow mOnShowFragment;

    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    private String mCurrentRole = "";

    /**
     * Counts onResume calls so start-up (the first) can be told apart from a return to the screen.
     */
    private int resumeCount = 0;

    /**
     * 倒计时:3,2,1
     */
    private int time = 2;

    public int getCurrentSection() {
        return mCurrentSection;
    }

    public void setCurrentSection(int mCurrent) {
        this.mCurrentSection = mCurrent;
    }

    public String getCurrentRole() {
        return mCurrentRole;
    }

    public void setCurrentRole(String mCurrentRole) {
        this.mCurrentRole = mCurrentRole;
    }

    private static String READY = "readyfragment";
    private static String PLAY = "palyfragment";
    private static String CURRENT = "currentfragment";
    private static String SUBMIT = "submitfragment";
    /**
     * The timer first runs 100 ms after scheduling and then every 1000 ms; TIME_TWO and TIME_THREE
     * are the count lengths.
     */
    private int DELAY_TIME = 100;
    private int INTERVAL_TIME = 1000;
    private int TIME_TWO = 2;
    private int TIME_THREE = 3;

    @Override
    public void onInitData(Bundle savedInstanceState) {

        Timber.d("oncreate : " + savedInstanceState);
        // Saved state wins over the intent, using the keys written by onSaveInstanceState;
        // fragments the FragmentManager restored are hidden first.
        if (savedInstanceState != null) {
            hideAll();
            mModuleId = savedInstanceState.getString("moduleId");
            mType = savedInstanceState.getString("type");
            mFromType = savedInstanceState.getString("fromType");
            mIsDetails = savedInstanceState.getBoolean("isDetails", false);
            // The cast assumes a List of RoleInfo was stored; addAll throws NullPointerException
            // if the entry is missing.
            mDataList.addAll((List<RoleInfo>) savedInstanceState.getSerializable("Serializables"));
            mWrongTopicType = savedInstanceState.getString("wrong_topic_type");
            mResultId = savedInstanceState.getString("resultId");
        } else {
            mModuleId = getIntent().getStringExtra("moduleId");
            mType = getIntent().getStringExtra("type");
            mFromType = getIntent().getStringExtra("fromType");
            mIsDetails = getIntent().getBooleanExtra("isDetails", false);
            mDataList.addAll((List<RoleInfo>) getIntent().getSerializableExtra("Serializables"));
            mWrongTopicType = getIntent().getStringExtra("wrong_topic_type");
            mResultId = getIntent().getStringExtra("resultId");
        }
        mStartTime = System.currentTimeMillis();
        // The table is emptied before this exercise's beans are written, so it holds only this
        // run's lines.
        DataModel.getInstance().clearDB(RoleBean.class);
        DataModel.getInstance().updateDB(RoleBean.makeRoleBeanList(mDataList), RoleBean.class);
        // Requires at least one section whose dialogue has at least one speaker, since index 0 is
        // read here and in setDefaultRole.
        initRoles(0);
        mSumCount = mDataList.size();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("moduleId", mModuleId);
        outState.putString("type", mType);
        outState.putString("fromType", mFromType);
        outState.putString("wrong_topic_type", mWrongTopicType);
        outState.putString("resultId", mResultId);
        outState.putBoolean("isDetails", mIsDetails);
        // The cast works because mDataList is created as an ArrayList, which is Serializable.
        outState.putSerializable("Serializables", (Serializable) mDataList);
        super.onSaveInstanceState(outState);
    }

    @Override
   public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initRoles(int section) {
        List<String> roles = new ArrayList<>();
        roles.clear();
        for (RoleInfo.DialogListBean info : mDataList.get(section).getDialogList()) {
            roles.add(info.getCharactar());
        }

        // HashSet.add returns false for a name already seen, so mRole gets each speaker once in
        // first-appearance order; A, B, A, C gives A, B, C.
        Set<String> set = new HashSet<>();
        mRole.clear();
        Iterator<String> iter = roles.iterator();
        while (iter.hasNext()) {
            Object element = iter.next();
            if (set.add((String) element))
                mRole.add((String) element);
        }
        //默认步骤顺序
        setDefaultRole();
    }

    /**
     * 第一角色放后面
     */
    private void setDefaultRole() {
        // Rotates left by one: A, B, C becomes B, C, A with B as current role; a single speaker A
        // stays A.
        ArrayList<String> roles = new ArrayList<>();
        for (int i = 0; i < mRole.size(); i++) {
            if (i > 0) {
                roles.add(mRole.get(i));
            }
        }
        roles.add(mRole.get(0));
        mRole = roles;
        mCurrentRole = mRole.get(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("resume");
        resumeCount = resumeCount + 1;
        // Only from the second resume on, such as returning from another screen, is playback
        // stopped.
        if (resumeCount > 1) {
            if (mFragmentPlay != null) {
                mFragmentPlay.stop();
            }
        }
    }

    @Override
    public void onInitView() {

        mFragmentManager = getSupportFragmentManager();
        // Ready is added visible and the other two hidden under their tags, then the 2-count
        // starts on the ready screen.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentReady = new RoleReadyFragment();
        mFragmentCurrent = new RoleCurrentFragment();
        mFragmentPlay = new RolePlayFragment();
        // The fragments receive mRole as it is when this runs, so initRoles must already have
        // filled it.
        setDefArgForFragment(mFragmentReady);
        setDefArgForFragment(mFragmentCurrent);
        setDefArgForPlay(mFragmentPlay);
        mFragmentTransaction
                .add(R.id.id_layout_main, mFragmentReady, READY)
                .add(R.id.id_layout_main, mFragmentPlay, PLAY)
                .hide(mFragmentPlay)
                .add(R.id.id_layout_main, mFragmentCurrent, CURRENT)
                .hide(mFragmentCurrent)
                .commit();
        startTimer(TIME_TWO);

        mFragmentPlay.setWrongTopicType(mWrongTopicType,mResultId);
    }

    /**
     * Posts one of the MSG_ constants to SwitchHandler after delay milliseconds.
     */
    public void sendMessageSwitch(int msgwhat, long delay) {
        mHandler.sendEmptyMessageDelayed(msgwhat, delay);
    }


    @Override
    public int getContentView() {

        return R.layout.activity_role;
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped first, then pending delayed switches are dropped so none runs
        // against a destroyed activity. Audio is then stopped.
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        super.onDestroy();
    }

    public void switchFragment(String from, String to) {
        // Lookups by tag rely on onInitView having added the fragments under READY, PLAY and
        // CURRENT.
        Fragment fromFragment = mFragmentManager.findFragmentByTag(from);
        Fragment toFragment = mFragmentManager.findFragmentByTag(to);
        Timber.d("switchFragment :"+to);

        // Switching to the fragment already shown does nothing, so repeated messages don't rerun
        // transactions or onShow.
        if (mCurrentFragment != toFragment) {
            mCurrentFragment = toFragment;
            Timber.d("switchFragment :");
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (!toFragment.isAdded()) {
                transaction.hide(fromFragment).
                        add(R.id.id_layout_main, toFragment).
                        commit();
            } else {
                // commitAllowingStateLoss lets switches posted by the handler run even after
                // instance state was saved.
                transaction.hide(fromFragment).show(toFragment).commitAllowingStateLoss();
            }

            // setOnShowFragment must have been called before the first switch to PLAY, or this
            // call throws.
            if(to.equals(PLAY)){
                mOnShowFragment.onShow();
            }
        }
    }

    /**
     * Hides whichever of the three tagged fragments exist; missing ones are skipped.
     */
    public void hideAll() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragmentPlay = fragmentManager.findFragmentByTag(PLAY);
        Fragment fragmentReady = fragmentManager.findFragmentByTag(READY);
        Fragment fragmentCurrent = fragmentManager.findFragmentByTag(CURRENT);
        if (fragmentPlay != null) {
            transaction.hide(fragmentPlay);
        }
        if (fragmentReady != null) {
            transaction.hide(fragmentReady);
        }
        if (fragmentCurrent != null) {
            transaction.hide(fragmentCurrent);
        }
        transaction.commit();
    }

    /**
     * Trace for TIME_TWO: the run at 100 ms posts count 2, at 1100 ms count 1, and at 2100 ms time
     * is 0, so MSG_READY_PLAY is posted and the timer stops. TIME_THREE posts 3, 2, 1 and then
     * MSG_ROLE_PLAY_DELAY.
     */
    private synchronized void startTimer(final int timeType) {
        // A new count always replaces a running one rather than running beside it.
        stopTimer();
        time = timeType;
        if (null == mTimer) {
            mTimer = new Timer();
        }
        if (null == mTimerTask) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (RoleSubjectActivity.this) {
                        // A run already waiting on the lock when its task was cancelled sees
                        // another or null mTimerTask and returns without posting.
                        if (mTimerTask != this) {
                            return;
                        }
                        if (time > 0) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_PLAY_READY_COUNT_TIME;
                            msg.arg1 = time;
                            mHandler.sendMessage(msg);
                        } else {
                            // Only timeType 3 ends with current-role to play; any other value ends
                            // with ready to play.
                            if(TIME_THREE==timeType){
                                mHandler.sendEmptyMessage(MSG_ROLE_PLAY_DELAY);
                            }else {
                                mHandler.sendEmptyMessage(MSG_READY_PLAY);
                            }
                            stopTimer();
                        }
                        time--;
                    }
                }
            };
        }

        if (null != mTimer && null != mTimerTask) {
            mTimer.schedule(mTimerTask, DELAY_TIME, INTERVAL_TIME);
        }
    }

    /**
     * Both references are nulled so startTimer builds new ones, since a cancelled Timer cannot
     * schedule again.
     */
    private synchronized void stopTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }

        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Timber.d("onPause");
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * ready1 shows section 1 and ready2 the total mSumCount; every fragment also gets the role
     * list under "role".
     */
    private void setDefArgForFragment(BaseFragment fragment) {
        Bundle bundle = new Bundle();
        if (fragment instanceof RoleReadyFragment) {
            bundle.putString("ready1", String.format(getString(R.string.role_ready_1), Integer.valueOf(1)));
            bundle.putString("ready2", String.format(getString(R.string.role_ready_2), Integer.valueOf(mSumCount)));
        }
        bundle.putStringArrayList("role", mRole);
        fragment.setArguments(bundle);
    }

    /**
     * Same contents as setDefArgForFragment; the play fragment is not a RoleReadyFragment, so it
     * receives only "role".
     */
    private void setDefArgForPlay(BaseFragment fragment) {
        Bundle bundle = new Bundle();
        if (fragment instanceof RoleReadyFragment) {
            bundle.putString("ready1", String.format(getString(R.string.role_ready_1), Integer.valueOf(1)));
            bundle.putString("ready2", String.format(getString(R.string.role_ready_2), Integer.valueOf(mSumCount)));
        }
        bundle.putStringArrayList("role", mRole);
        fragment.setArguments(bundle);
    }

    /**
     * Filled with mResultId from the intent or saved state and passed to the play fragment in
     * onInitView.
     */
    private String mWrongTopicType;
    /**
     * 智慧作业recordID
     */
    private String mResultId;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 只有在播放Fragment才能控制触摸事件
        boolean flag = true;
        // Only while the play fragment is current and reports scrolling are touches strictly
        // between its title height and a bottom bound consumed without reaching any view.
        if (mCurrentFragment instanceof RolePlayFragment && null != mFragmentPlay && mFragmentPlay.getIsScroll()) {
            // The bottom bound is getBottomHight while playing and getLayoutBottomHight otherwise;
            // with title 100 and bottom 900 a touch at y 500 is swallowed, one at y 950 is
            // dispatched.
            if (mFragmentPlay.isPlaying) {
                if (ev.getY() > mFragmentPlay.getTitleHight() && ev.getY() < mFragmentPlay.getBottomHight()) {
                    flag = true;
                } else {
                    flag = super.dispatchTouchEvent(ev);
                }
            } else {
                if (ev.getY() > mFragmentPlay.getTitleHight() && ev.getY() < mFragmentPlay.getLayoutBottomHight()) {
                    flag = true;
                } else {
                    flag = super.dispatchTouchEvent(ev);
                }
            }
        } else {
            flag = super.dispatchTouchEvent(ev);
        }
        return flag;
    }

    public void setOnShowFragment(FragmentOnShow fragment) {
        this.mOnShowFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        quitSubjectAlert();
    }

    /**
     * 退出课堂提示
     */
    public void quitSubjectAlert() {
        // Only the positive button finishes the activity; cancel leaves the exercise running.
        DialogUtils.showEllearnDialog(this, null, getString(R.string.quit_alert), null, getResources().getString(R.string.sure),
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
}
