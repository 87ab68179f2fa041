/*
 * Runs a follow-read session by alternating two fragments in one container: a ready screen that
 * names the next sentence, and a read screen. The launch intent supplies the sentence list, which
 * replaces the locally stored FollowReadBean records and sets the count that both fragments
 * receive as arguments. A handler shows the read screen two seconds after the ready screen
 * appears. nextPieceFragmentSwitch brings the ready screen back with the next number and schedules
 * the next swap. Leaving with back needs a confirmed dialog.
 */
package com.qualatec.ellearn.ui.subject.followRead;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BaseFragment;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.FollowReadBean;
import com.qualatec.ellearn.net.entity.FollowReadInfo;
import com.qualatec.ellearn.utils.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FollowReadSubjectActivity extends BaseActivity {
    /**
     * Message codes for SwitchHandler; only MSG_READY_READ is sent in this class, both times with
     * DEFAULT_DELAY.
     */
    protected static final int MSG_READY_READ = 1;//两个fragment切换
    protected static final int MSG_READ_READY = 2;//两个fragment切换
    /**
     * Milliseconds the ready screen stays up before the read fragment is shown.
     */
    protected static final long DEFAULT_DELAY = 2000;//延迟两秒钟处理

    protected String mModuleId;//模块的ID
    protected String mType;//模块类型
    protected String mFromType;//来自哪里
    protected boolean mIsDetails;

    protected List<FollowReadInfo> mDataList = new ArrayList<>();
    protected Long mStartTime;


    /**
     * Last fragment shown by switchFragment; it starts null, so the first switch always runs.
     */
    Fragment mCurrentFragment;//当前fragment
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    FollowReadFragment mFragmentRead;
    FollowReadReadyFragment mFragmentReady;
    private static String READY = "ready_fragment";
    private static String READ = "read_fragment";
    /**
     * Total number of sentences; onInitView reads it for both fragments' arguments, so it must
     * already hold the list size set in onInitData.
     */
    private int mSumCount = 1;

    private int mCurrentPiece = 0;//当前第n句

    private final Handler mHandler = new SwitchHandler(this);
    private String mWrongTopicType;
    private String mResultId;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mModuleId = getIntent().getStringExtra("moduleId");
        mType = getIntent().getStringExtra("type");
        mFromType = getIntent().getStringExtra("fromType");
        mIsDetails = getIntent().getBooleanExtra("isDetails", false);
        // The "Serializables" extra is required and must hold a List of FollowReadInfo; addAll
        // rejects a null list.
        mDataList.addAll((List) getIntent().getSerializableExtra("Serializables"));
        mWrongTopicType = getIntent().getStringExtra("wrong_topic_type");
        mResultId = getIntent().getStringExtra("resultId");
        mStartTime = System.currentTimeMillis();
        // Clearing before the update leaves only this session's sentences in the local
        // FollowReadBean store.
        DataModel.getInstance().clearDB(FollowReadBean.class);//清空以前的本地数据
        DataModel.getInstance().updateDB(FollowReadBean.makeFollowReadBeanList(mDataList), FollowReadBean.class);//更新本地数据
        mSumCount = mDataList.size();
    }

    @Override
    public void onInitView() {
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentReady = new FollowReadReadyFragment();
        mFragmentRead = new FollowReadFragment();
        setDefArgForFragment(mFragmentReady);
        setDefArgForReadFragment(mFragmentRead);
        // Both fragments are added in one transaction with the read one hidden, so the ready
        // screen shows first and later switches only need hide and show.
        mFragmentTransaction.add(R.id.id_layout_main, mFragmentReady, READY)
                .add(R.id.id_layout_main, mFragmentRead, READ).hide(mFragmentRead).commit();
        mHandler.sendEmptyMessageDelayed(MSG_READY_READ, DEFAULT_DELAY);
        mFragmentRead.setWrongTopicType(mWrongTopicType, mResultId);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_follow_read;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    public class SwitchHandler extends Handler {
        //弱引用 当Activity关闭的时候handler不予处理
        WeakReference<Activity> mActivityReference;

        SwitchHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_READY_READ:
                        switchFragment(READY, READ);//显示要读的fragment
                        break;
                    case MSG_READ_READY:
                        switchFragment(READ, READY);//显示准备界面的fragment
                        break;
                }
            }
        }
    }

    /**
     * Builds the ready screen's first texts from two format strings, using sentence number 1 and
     * the total; with 10 sentences the SUM text is follow_read_ready_2 formatted with 10.
     */
    private void setDefArgForFragment(BaseFragment fragment) {//默认参数设置
        Bundle bundle = new Bundle();
        String format = String.format(getString(R.string.follow_read_ready_1), 1);
        bundle.putString("CURRENT", format);
        bundle.putString("SUM", String.format(getString(R.string.follow_read_ready_2), mSumCount));
        fragment.setArguments(bundle);
    }

    private void setDefArgForReadFragment(BaseFragment fragment) {//默认参数设置
        Bundle bundle = new Bundle();
        bundle.putInt("SUM", mSumCount);
        fragment.setArguments(bundle);
    }

    /**
     * currentPiece is zero-based, so passing 2 shows number 3 on the ready screen. The method then
     * shows the ready fragment and schedules the read screen again after DEFAULT_DELAY.
     */
    public void nextPieceFragmentSwitch(int currentPiece) {
        String format = String.format(getString(R.string.follow_read_ready_1), currentPiece + 1);
        mFragmentReady.setValue(format);
        switchFragment(READ, READY);//切换到准备界面fragment
        mHandler.sendEmptyMessageDelayed(MSG_READY_READ, DEFAULT_DELAY);//延迟进行
    }

    public void switchFragment(String frompram, String toparam) {
        Fragment from = mFragmentManager.findFragmentByTag(frompram);//要隐藏的frag
        Fragment to = mFragmentManager.findFragmentByTag(toparam);//要显示的frag
        // Skipping when the target is already current turns a repeated message into a no-op
        // instead of another transaction.
        if (mCurrentFragment != to) {//切换
            mCurrentFragment = to;
            FragmentTransaction transaction = mFragmentManager.beginTransaction();//fragment显示与隐藏
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.id_layout_main, to).commit();
            } else {
                // commitAllowingStateLoss lets a delayed switch go through even after the
                // activity's state has been saved, where commit would throw.
                transaction.hide(from).show(to).commitAllowingStateLoss();//Fragment切换
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued switch messages so no fragment transaction runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        quitSubjectAlert();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 退出科目确认框
     */
    public void quitSubjectAlert() {
        // Confirm finishes the activity, and cancel adds nothing to the dialog's own dismiss.
        // showEllearnDialog does not call show, so it is called here.
        DialogUtils.showEllearnDialog(FollowReadSubjectActivity.this, null, getString(R.string.quit_alert), null,
                getResources().getString(R.string.sure), getResources().getString(R.string.cancel), new DialogUtils.IDialogButtonCallback() {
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
