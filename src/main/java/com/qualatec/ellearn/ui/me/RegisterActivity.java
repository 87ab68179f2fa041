/*
 * Registration screen: the user enters a phone number, SMS code, password and nickname, requests a
 * code, and submits. Text-change streams keep the next button enabled only while the code and
 * password are long enough. getAuthCode checks the phone number, asks TWLoginManager for an SMS
 * code and starts a 60-second button countdown, driven by MyHandler through the shared static time
 * counter. next runs validateCode, which checks the inputs, calls registerByPhone behind a
 * progress dialog and, on success, opens the login screen with the credentials and closes itself.
 */
package com.qualatec.ellearn.ui.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.DebugUtil;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.ui.UIHelper;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.RegexUtils;
import com.qualatec.ellearn.utils.ResourceUtils;
import com.qualatec.twlogin.TWLoginManager;
import com.qualatec.twlogin.listener.CommonListener;
import com.qualatec.twlogin.listener.RegisterListener;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

import timber.log.Timber;

public class RegisterActivity extends TitleActivity {

    @Bind(R.id.edit_register_phoneNumber)
    EditText mPhoneNumber; // 手机号码输入框
    @Bind(R.id.edit_register_authnumber)
    EditText mValidateNumber; // 验证码输入框
    @Bind(R.id.edit_register_password)
    EditText mPassword; // 密码输入框
    @Bind(R.id.edit_register_nickname)
    EditText mNickName; // 昵称输入框
    @Bind(R.id.btn_register_getauth)
    Button mBtnAuth; // 短信验证码
    @Bind(R.id.btn_register_next)
    Button mBtnNext; // 下一步
    @Bind(R.id.register_tip)
    TextView mRegisterTipView; // 提示
    @Bind(R.id.ImgView_register_seePassword)
    ImageView mImageView; // 眼睛图标

    private long actionId;
    private boolean isShowPassword;// 记录是否按下眼睛图标
    /**
     * Holds the seconds left in the countdown. It is static, so it is shared by every instance and
     * outlives the activity, which is why STOP and onDestroy both put it back to INTERVAL.
     */
    private static int time = 60; // 重新获取 验证码的等待时间
    private final static int STOP = 0;
    private final static int INTERVAL = 60;
    private final static int CHANGETIME = 1;
    private final MyHandler handler = new MyHandler(this);


    @Override
    public void onInitTitle() {

        setBackBtn();
        setTitleID(R.string.register);
    }

    @Override
    public void onInitView() {
        super.onInitView();


        // skip(1) drops the current text that each stream emits on subscribe, so combineLatest
        // emits nothing until all three fields have been edited at least once. Until then the next
        // button keeps the state it has in the layout.
        Observable<CharSequence> passwordChangeObservable = RxTextView.textChanges(mPassword).skip(1);
        Observable<CharSequence> validateChangeObservable = RxTextView.textChanges(mValidateNumber).skip(1);
        Observable<CharSequence> phoneNumberChangeObservable = RxTextView.textChanges(mPhoneNumber).skip(1);


        Observable.combineLatest(passwordChangeObservable, validateChangeObservable, phoneNumberChangeObservable,
                new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence password, CharSequence validate, CharSequence phoneNumber) {

                        Boolean enable = false;

                        if (Check.isNotEmpty(phoneNumber) && Check.isNotEmpty(validate) && Check.isNotEmpty(password)) {
                            // 密码的长度
                            int passWDLength = mPassword.getText().length();

                            // Requires a code of at least 3 characters and a password of at least
                            // 6. For example, code "123" with password "abc123" enables the
                            // button, while code "12" does not.
                            enable = mValidateNumber.getText().length() > 2 && passWDLength > 5;
                        }


                        return enable;
                    }
                }
        ).subscribe(
                new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Runs on every combined emission, so the button is re-evaluated after
                        // each keystroke in any of the three fields.
                        mBtnNext.setEnabled(aBoolean);
                    }
                }
        );


        RxTextView.textChanges(mPhoneNumber).subscribe(
                new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                    }
                },

                new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {

                    }
                }
        );


    }

    @Override
    public int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * The handler is static and holds the activity through a weak reference, so queued messages do
     * not keep a finished activity alive. A message that arrives after the activity is collected
     * is dropped by the null check.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RegisterActivity> mWeakReference;

        public MyHandler(RegisterActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity activity = mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Ends the countdown: re-enables the button, restores its label and resets
                    // time for the next request.
                    case STOP:
                        activity.mBtnAuth.setEnabled(true);
                        activity.mBtnAuth.setText("获取验证码");
                        time = INTERVAL;
                        break;

                    case CHANGETIME:
                        //更新对应的按钮文本
                        activity.mBtnAuth.setText("重新获取" + time);
                        activity.mBtnAuth.setEnabled(false);
                        // Post-decrement: the label already shows the current value, and the test
                        // uses that value before it drops. Starting from 60, the button shows 60,
                        // 59 … 1, one second apart. At 1 the test fails, time becomes 0, and STOP
                        // arrives a second later.
                        if (time-- > 1) {
                            sendEmptyMessageDelayed(CHANGETIME, 1000);
                        } else {
                            sendEmptyMessageDelayed(STOP, 1000);
                        }
                        break;

                    default:
                        break;
                }
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so no message reaches a destroyed activity, and restores time so the
        // next countdown starts from 60.
        handler.removeCallbacksAndMessages(null);
        time = INTERVAL;
        super.onDestroy();
    }

    // 下一步
    @OnClick(R.id.btn_register_next)
    public void next(final View v) {
        // All field checks happen in validateCode. The button's enabled state alone does not
        // guarantee they pass, because an empty nickname, for example, is not part of that check.
        validateCode();
    }

    // 眼睛图标是否显示密码
    @OnClick(R.id.ImgView_register_seePassword)
    public void showPassword(final View v) {
        isShowPassword = !isShowPassword;

        if (isShowPassword) {
            // 显示密码
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mImageView.setImageResource(R.drawable.login_eye_press);
        } else {
            // 输入密码不可见
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mImageView.setImageResource(R.drawable.login_eye_nor);
        }

        // 光标定位末尾
        Editable etext = mPassword.getText();
        // Changing the input type can move the cursor, so it is put back after the last character.
        mPassword.setSelection(etext.length());
    }

    // 获取验证码
    @OnClick(R.id.btn_register_getauth)
    public void getAuthCode(final View v) {
        Timber.d("phoneNumber:" + mPhoneNumber.getText().toString());
        if (!RegexUtils.isMobilePhoneNumber(mPhoneNumber.getText().toString())) {
            ToastUtils.showInCenter(getResources().getString(R.string.invalidate_phone));
        } else {
            TWLoginManager.getSMSValidateCode(new CommonListener() {
                @Override
                public void onSuccess() {
                    ToastUtils.show("请等待短信...");
                }

                @Override
                public void onFailure(int retCode, String msg) {
                    // Code 6 is the case treated as an already-registered phone. For other
                    // failures, debuggable builds show the code and message, while other builds
                    // show only the server message, if there is one.
                    if (6 == retCode) {
                        ToastUtils.showInCenter(R.string.account_already_registered);
                    } else {
                        if (DebugUtil.isDebuggable()) {
                            ToastUtils.show("retCode:" + retCode + ", msg: " + msg);
                        } else {
                            if (Check.isNotEmpty(msg)) {
                                ToastUtils.show(msg);
                            }
                        }
                    }

                    // Cancels the pending tick and ends the countdown half a second later, so the
                    // user can request a new code. Without removing CHANGETIME, the ticks would
                    // keep rescheduling themselves and disable the button again.
                    handler.removeMessages(CHANGETIME);
                    handler.sendEmptyMessageDelayed(STOP, 500);
                }
            }, mPhoneNumber.getText().toString(), 2);
            // The countdown starts when the request is issued, not on success, so the button is
            // disabled right away; the failure callback unwinds it.
            handler.sendEmptyMessage(CHANGETIME);
        }

    }

    private void startRealName() {
    }

    /**
     * 打开登录界面
     */
    private void startLoginActivity(String phone, String pwd) {

        Intent intent = new Intent();
        intent.putExtra("userName", phone);
        intent.putExtra("pwd", pwd);

        // setFlags replaces any existing flags rather than adding to them, so the intent carries
        // only FLAG_ACTIVITY_CLEAR_TASK when it is handed to UIHelper.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        UIHelper.startLoginActivity(this, intent);
    }


    /**
     * 校验输入并注册
     */
    private void validateCode() {

        final String phoneNumber = mPhoneNumber.getText().toString().trim();
        final String verifyCode = mValidateNumber.getText().toString().trim();
        final String password = mPassword.getText().toString().trim();
        final String nickName = mNickName.getText().toString().trim();


        // Values are trimmed first, so a field containing only spaces counts as empty, and the
        // password is measured without its surrounding spaces.
        if (!Check.isEmpty(phoneNumber) && !Check.isEmpty(verifyCode) && !Check.isEmpty(password) && !Check.isEmpty(nickName)) {

            // Length must be 6 to 16 inclusive before the format regex runs. For example, "abc12"
            // fails here with the length toast, while "abc123" goes on to ValidatePassword.
            if (6 <= password.length() && password.length() <= 16) {
                //校验密码格式
                if (!RegexUtils.ValidatePassword(password)) {
                    ToastUtils.showInCenter(R.string.format_dialog_txt);
                } else {
                    TWLoginManager.registerByPhone(new RegisterListener() {
                        @Override
                        public void onSuccess(long userID) {
                            dismissProgressDialog();
                            // The trimmed phone number and password are passed on to the login
                            // screen, and finish closes the registration screen once login has
                            // been started.
                            startLoginActivity(phoneNumber, password);
                            finish();
                        }

                        @Override
                        public void onFailure(int retCode, String msg) {
                            dismissProgressDialog();

                            // Clearing these fields fires their text-change streams, so the
                            // combined check disables the next button until both are entered
                            // again.
                            mValidateNumber.setText("");
                            mPassword.setText("");
                            //若返回为空，显示默认提示
                            if (msg.equals("")) {
                                msg = ResourceUtils.getString(R.string.error_account_permission);
                            }
                            DialogHelper.showPromptDialog(RegisterActivity.this, null, msg);
                        }
                    }, phoneNumber, password, nickName, verifyCode);

                    // Shown after registerByPhone is called; both callbacks dismiss it.
                    showProgressDialog(R.string.register_dialog_txt);
                }

            } else {
                // 密码位数错误
                ToastUtils.showInCenter("请输入6~16位的字母或数字的密码");
            }
        } else {
            // 输入框为空时弹出toast
            ToastUtils.showInCenter("信息尚未填写完全");
        }

    }

    /**
     * 判断获取验证码按钮可否点击
     */
    private void checkBtnAuth() {
        // The null checks cover calls made before the views are bound or after unbind. The button
        // is enabled only for text that RegexUtils accepts as a mobile number.
        if (mPhoneNumber != null && mBtnAuth != null) {
            // 验证手机号
            boolean isPhone = RegexUtils.isMobilePhoneNumber(mPhoneNumber.getText().toString());
            if (isPhone) {
                mBtnAuth.setEnabled(true);
            } else {
                mBtnAuth.setEnabled(false);
            }
        }
    }
}
