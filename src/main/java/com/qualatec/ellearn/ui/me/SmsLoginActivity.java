/*
 * Second step of SMS login. It receives a phone number and the seconds left in a resend window
 * from its Intent, lets the user request a fresh code and submit one, and drives a SmsCodeHandler
 * bound to the get-code button. onInitView must run before either click handler, because it
 * creates the handler and reads the phone number they both use. A successful code request stores
 * the current time under the phone number in preferences, the same key SmsLoginPreActivity reads
 * to decide whether a new request is allowed.
 */
package com.qualatec.ellearn.ui.me;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.DebugUtil;
import com.qualatec.appframework.util.PreferencesHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.ResourceUtils;
import com.qualatec.ellearn.utils.SmsCodeHandler;
import com.qualatec.ellearn.net.entity.LoginInfo;
import com.qualatec.twlogin.TWLoginManager;
import com.qualatec.twlogin.listener.CommonListener;
import com.qualatec.twlogin.listener.LoginListener;

public class SmsLoginActivity extends TitleActivity {

    @Override
    public void onInitTitle() {
        setTitleID(R.string.login_by_sms);
        setBackBtn();
    }

    /**
     * Comes from the Intent extra and is used both as the request target and as the preferences
     * key for the request time; it is null if the extra is missing.
     */
    private String phoneNum;
    /**
     * Seconds left in the 60-second resend window computed by SmsLoginPreActivity; it is 0 when
     * the extra is absent.
     */
    private int timeDiff;

    @Bind(R.id.sms_login_getcode_btn)
    Button getCodeBtn;

    @Bind(R.id.sms_login_code_et)
    EditText codeEt;

    @Bind(R.id.sms_login_btn)
    Button loginBtn;

    @Bind(R.id.sms_login_tip)
    TextView loginTipTv;

    private SmsCodeHandler smsCodeHandler;

    @Override
    public int getContentView() {
        return R.layout.activity_sms_login;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        phoneNum = getIntent().getStringExtra("sms_login_phonenum");
        timeDiff = getIntent().getIntExtra("sms_login_time_diff", 0);
        loginTipTv.setText(getString(R.string.sms_login_code_tip, phoneNum));

        codeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only while the field has text; the six-character minimum is
                // checked later, when the button is tapped.
                if (s.length() > 0) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        });

        smsCodeHandler = new SmsCodeHandler(this, getCodeBtn);
        // Only a positive remainder resumes the countdown. For example, a code sent 15 seconds
        // earlier on the previous screen gives timeDiff 45, so the handler gets what 2 with arg1
        // 45. With 0, nothing is sent.
        if (timeDiff >= 1) {
            Message msg = smsCodeHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = timeDiff;
            smsCodeHandler.sendMessage(msg);
        }
    }

    @OnClick(R.id.sms_login_getcode_btn)
    public void getCode() {
        // Message 1 is sent to the handler right after the request starts, without waiting for the
        // result; on failure, message 1 is removed and message 0 is posted 500 ms later.
        TWLoginManager.getSMSValidateCode(new CommonListener() {

            @Override
            public void onSuccess() {
                ToastUtils.show(R.string.please_wait_for_sms);

                // 保存时间
                PreferencesHelper.setParam(SmsLoginActivity.this, phoneNum,
                        System.currentTimeMillis());
            }

            @Override
            public void onFailure(int retCode, String msg) {
                smsCodeHandler.removeMessages(1);
                smsCodeHandler.sendEmptyMessageDelayed(0, 500);

                // Debug builds show the raw return code and message; release builds show only a
                // non-empty message from the login library.
                if (DebugUtil.isDebuggable()) {
                    ToastUtils.show("retCode: " + retCode + ", msg: " + msg);
                } else {
                    if (Check.isNotEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                }
            }
        }, phoneNum, 1);
        smsCodeHandler.sendEmptyMessage(1);
    }

    @OnClick(R.id.sms_login_btn)
    public void smsLogin() {
        String validateCode = codeEt.getText().toString().trim();
        // Codes shorter than 6 characters after trimming are rejected locally. For example, "12345
        // " trims to length 5 and shows the invalid-code toast without any request; longer codes
        // pass through unchanged.
        if (validateCode.length() < 6) {
            ToastUtils.show(R.string.invalidate_sms_code);
            return;
        }

        // 点击登录的时间
        final long loginStartTime = System.currentTimeMillis();
        TWLoginManager.smsLogin(new LoginListener() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
            }

            /**
             * 登录失败
             */
            private void loginFailed(String msg, int code) {
                // Closes the progress dialog opened right after smsLogin was started.
                dismissProgressDialog();
                // An empty failure message is replaced with the account-permission error string so
                // the dialog always has text.
                if (msg.equals("")) {
                    msg = ResourceUtils.getString(R.string.error_account_permission);
                }
                DialogHelper.showPromptDialog(SmsLoginActivity.this,
                        null,
                        msg,
                        null,
                        true);
                // The debug toast appends the numeric error code to the shown message.
                ToastUtils.DebugToast(msg + ": " + code);
            }


            @Override
            public void onFailure(int error, String msg) {
                loginFailed(msg, error);
            }
        }, phoneNum, validateCode);
        // The dialog is opened after the request call returns, so the request is already under way
        // while it shows.
        showProgressDialog(R.string.progressbar_dialog_txt);
    }

    private void JumpTo(boolean isFirstLogin) {
    }

    private void skipBindPhoneNumberActivity(Class<? extends BaseActivity> clazz) {
    }

    private void skipSetAvatar() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so countdown messages stop
        // acting on getCodeBtn after the activity is destroyed.
        smsCodeHandler.removeCallbacksAndMessages(null);
    }
}
