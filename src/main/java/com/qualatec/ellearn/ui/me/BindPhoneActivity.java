/*
 * Phone-change screen: the user types an 11-character number and a 6-character code, requests the
 * code by SMS through NetManager, then saves the new number. A successful code request starts a
 * Timer whose background task decrements time and posts message 1 to TimerHandler, which redraws
 * the code button as a countdown and restores it when time reaches zero. While mTimer is set, the
 * shared text watcher leaves the code button alone. A successful save updates the stored user
 * info, posts a close event and finishes.
 */
package com.qualatec.ellearn.ui.me;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.event.EventCloseActivity;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.UserInfo;
import com.qualatec.ellearn.ui.base.TitleActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

import timber.log.Timber;

public class BindPhoneActivity extends TitleActivity {

    private Context mContext;
    @Bind(R.id.input_phone)
    EditText mInputPhone;
    @Bind(R.id.input_validate_code)
    EditText mInputValidateCode;
    @Bind(R.id.get_code_retry)
    TextView mGetValidateCode;
    @Bind(R.id.modify_phone_save)
    Button mSaveBtn;

    /**定时器*/
    private Timer mTimer;
    /**定时任务*/
    private TimerTask mTimerTask;
    /**消息管理*/
    private TimerHandler mTimerHandler;

    /**
     * Countdown length in ticks, delay before the first tick in milliseconds and tick period in
     * milliseconds; with these values the label counts 59 down to 1 and resets about 60.1 s after
     * the request succeeds.
     */
    private int TOTAL_COUNT = 60;
    private int DELAY_TIME = 100;
    private int INTERVAL_TIME = 1000;

    private int time = TOTAL_COUNT;

    /**是否第一次发送验证码*/
    private boolean mIsFirstSendValidateCode = true;

    /**
     * One watcher serves both inputs, so an edit in either field recomputes the save button and,
     * outside a countdown, the code button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Save is enabled only when the phone has exactly 11 characters and the code exactly
            // 6; length counts every character, spaces included.
            mSaveBtn.setEnabled(mInputPhone.length() == 11 && mInputValidateCode.length() == 6);
            // Skipped while a countdown runs (a timer is set), so typing does not
            // overwrite the countdown label.
            if (mTimer == null) {
                validateCodeBtnChangeState();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.change_phone));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_modify_phone;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mContext = this;

        setDefaultState();
        mSaveBtn.setEnabled(false);
        mInputPhone.addTextChangedListener(textWatcher);
        mInputValidateCode.addTextChangedListener(textWatcher);

        // The no-argument Handler binds to the looper of the thread running onInitView, and its
        // handleMessage updates the views on that thread.
        mTimerHandler = new TimerHandler();
    }



    /**
     * 验证码按钮状态切换
     */
    private void validateCodeBtnChangeState() {
        // Before any code has been sent the label reads the get-code text, afterwards the
        // get-again text; any length other than 11 falls back to the disabled default look.
        if (mInputPhone.length() == 11) {
            mGetValidateCode.setBackgroundResource(R.drawable.shape_btn_oval_orange_selector);
            mGetValidateCode.setText(mIsFirstSendValidateCode ? getResources().getText(R.string
                    .get_validate_code) : getResources().getText(R.string
                    .get_again));
            mGetValidateCode.setTextColor(getResources().getColor(R.color.white));
            mGetValidateCode.setEnabled(true);
            mGetValidateCode.setTextSize(14f);
        } else {
            setDefaultState();
        }
    }

    public void setDefaultState() {
        mGetValidateCode.setBackgroundResource(R.drawable.shape_btn_oval_solid);
        mGetValidateCode.setEnabled(false);
        mGetValidateCode.setTextColor(getResources().getColor(R.color.color_5711));
        mGetValidateCode.setText(mIsFirstSendValidateCode ? getResources().getText(R.string
                .get_validate_code) : getResources().getText(R.string
                .get_again));
        mGetValidateCode.setTextSize(14f);
        mGetValidateCode.setEnabled(false);
    }

    @OnClick(R.id.get_code_retry)
    public void getValidateCode(){
        SmsSubjectData smsSubjectData = new SmsSubjectData();
        smsSubjectData.setMobilePhoneNum(mInputPhone.getText().toString().trim());
        smsSubjectData.setSource(ForgetPasswordActivity.STUDENT_CHANGE_PHONE);
        NetManager.getInstance().getSmsValidateCode(smsSubjectData).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Only a successful request switches the label to get-again and starts the
                // countdown; a failure leaves the button enabled for another try.
                mIsFirstSendValidateCode = false;
                startTimer();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ResponseFail responseFail = (ResponseFail) throwable;
                ToastUtils.show(responseFail.getmsg());
            }
        });
    }

    /**
     * 计时器
     */
    private void startTimer() {
        // Stops any running countdown first: a cancelled Timer cannot schedule again and a
        // TimerTask can be scheduled only once, so both are rebuilt once their references are
        // nulled.
        stopTimer();
        time = TOTAL_COUNT;
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, so it only changes the counter and
                    // leaves redrawing to TimerHandler via message 1.
                    time--;
                    Message message = mTimerHandler.obtainMessage();
                    message.what = 1;
                    mTimerHandler.sendMessage(message);
                }
            };
        }
        if (mTimer != null) {
            // First tick after 100 ms, then one every 1000 ms until stopTimer cancels it.
            mTimer.schedule(mTimerTask, DELAY_TIME, INTERVAL_TIME);
        }
    }



    /**
     * 清除计时器
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Example: on the first tick time drops from 60 to 59, so the label reads
                    // get-again(59) in the smaller 12 sp text; on the 60th tick time is 0 and the
                    // else branch restores the button.
                    if (time > 0) {
                        mGetValidateCode.setBackgroundResource(R.drawable.shape_btn_oval_solid);
                        mGetValidateCode.setEnabled(false);
                        mGetValidateCode.setTextColor(getResources().getColor(R.color.color_5711));

                        mGetValidateCode.setText(getResources().getText(R.string
                                .get_again) + "(" + time + ")");
                        mGetValidateCode.setTextSize(12f);
                    } else {
                        // Clears mTimer, so the text watcher resumes updating the code button once
                        // the countdown has ended.
                        stopTimer();
                        time = TOTAL_COUNT;

                        mGetValidateCode.setBackgroundResource(R.drawable.shape_btn_oval_orange_selector);
                        mGetValidateCode.setText(getResources().getText(R.string.get_again));
                        mGetValidateCode.setTextColor(getResources().getColor(R.color.white));
                        mGetValidateCode.setEnabled(true);
                        mGetValidateCode.setTextSize(14f);
                        break;
                    }
                // When time is still positive, case 1 has no break and falls through here, which
                // only breaks.
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.modify_phone_save)
    public void savePhoneNumber(View view){
        final String phone = mInputPhone.getText().toString().trim();
        String code = mInputValidateCode.getText().toString().trim();
        NetManager.getInstance().modifyUserPhone(phone,code).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                Timber.d("modify phone sucess");
                saveCurUserInfo(phone);
                EventBus.getDefault().post(new EventCloseActivity(2018411));
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ResponseFail responseFail = (ResponseFail) throwable;
                ToastUtils.show(responseFail.getmsg());
            }
        });
    }

    /**
     * Builds a new UserInfo from the stored one, copying the eight listed fields and replacing
     * only the mobile number; any field not copied here is not carried into the saved object.
     */
    private void saveCurUserInfo(String mobile){
        UserInfo userInfo1 = PreferencesModel.getInstance().getUserInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.setAge(userInfo1.getAge());
        userInfo.setClassId(userInfo1.getClassId());
        userInfo.setHeadImg(userInfo1.getHeadImg());
        userInfo.setSchoolId(userInfo1.getSchoolId());
        userInfo.setSex(userInfo1.getSex());
        userInfo.setStuAccount(userInfo1.getStuAccount());
        userInfo.setUserName(userInfo1.getUserName());
        userInfo.setUserId(userInfo1.getUserId());
        userInfo.setStuMobile(mobile);
        PreferencesModel.getInstance().saveUserInfo(userInfo);
    }

    /**
     * Cancels the timer so its thread stops posting ticks once the activity is destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }
}
