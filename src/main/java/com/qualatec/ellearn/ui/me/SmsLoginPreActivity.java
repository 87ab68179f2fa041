/*
 * First step of SMS login. It collects and validates a phone number, uses the time of the last
 * code request stored in preferences to decide whether to request a new code, and opens
 * SmsLoginActivity with the number and the seconds left in a 60-second resend window. A
 * TextWatcher keeps the clear and next buttons in step with whether the field has text. getCode
 * writes the request time under the phone-number key, the same key SmsLoginActivity writes, so
 * both screens share one cooldown per number.
 */
package com.qualatec.ellearn.ui.me;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.DebugUtil;
import com.qualatec.appframework.util.PreferencesHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.RegexUtils;
import com.qualatec.twlogin.TWLoginManager;
import com.qualatec.twlogin.listener.CommonListener;

public class SmsLoginPreActivity extends TitleActivity {

    @Override
    public void onInitTitle() {
        setTitleID(R.string.login_by_sms);
        setBackBtn();
    }

    @Bind(R.id.sms_login_phone)
    EditText phoneEt;

    @Bind(R.id.sms_login_clear_btn)
    ImageButton clearBtn;

    @Bind(R.id.sms_login_next_btn)
    Button nextBtn;

    private Object code;

    @Override
    public int getContentView() {
        return R.layout.activity_sms_login_pre;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitView() {
        super.onInitView();


        phoneEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the clear button and enables next; an empty field hides clear
                // (GONE, so it takes no space) and disables next.
                if (s.length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                    nextBtn.setEnabled(true);
                } else {
                    clearBtn.setVisibility(View.GONE);
                    nextBtn.setEnabled(false);
                }
            }
        });

        String phoneNum = getIntent().getStringExtra("sms_login_phonenum");
        // A prefilled number puts the cursor after its last digit; otherwise only the hint is set.
        if (Check.isNotEmpty(phoneNum)) {
            phoneEt.setText(phoneNum);
            phoneEt.setSelection(phoneNum.length());
        } else {
            phoneEt.setHint(R.string.please_input_phone_num);
        }

    }

    @OnClick(R.id.sms_login_clear_btn)
    public void clear() {
        // Setting null empties the field, and the watcher then hides the clear button and disables
        // next.
        phoneEt.setText(null);
    }

    @OnClick(R.id.sms_login_next_btn)
    public void next() {
        String phoneNum = phoneEt.getText().toString().trim();
        if (RegexUtils.isMobilePhoneNumber(phoneNum)) {
            // The key is the trimmed phone number; the default 0L means no request was stored for
            // it.
            long lastTime = (Long) PreferencesHelper.getParam(this, phoneNum, 0L);
            if (lastTime > 0) {
                // If getSecond gives 20 for the elapsed time, timeDiff is 40, and the user goes
                // straight to the code screen without a new request. At 60 or more elapsed seconds
                // timeDiff falls below 1, so a fresh code is requested.
                int timeDiff = 60 -
                        DateUtils.getSecond(System.currentTimeMillis() - lastTime);
                if (timeDiff >= 1) {
                    enterNext(phoneNum, timeDiff);
                } else {
                    getCode(phoneNum);
                }
            } else {
                getCode(phoneNum);
            }

        } else {
            ToastUtils.show(R.string.invalidate_phone);
        }
    }

    /**
     * The extra keys must match the ones SmsLoginActivity.onInitView reads.
     */
    private void enterNext(String phoneNum, int timeDiff) {
        Intent intent = new Intent(this, SmsLoginActivity.class);
        intent.putExtra("sms_login_phonenum", phoneNum);
        intent.putExtra("sms_login_time_diff", timeDiff);
        startActivity(intent);
    }

    public void getCode(final String phoneNum) {
        TWLoginManager.getSMSValidateCode(new CommonListener() {

            @Override
            public void onSuccess() {
                ToastUtils.show(R.string.please_wait_for_sms);

                // 保存时间
                PreferencesHelper.setParam(SmsLoginPreActivity.this, phoneNum,
                        System.currentTimeMillis());
                // A fresh request starts the code screen with the full 60-second countdown.
                enterNext(phoneNum, 60);
            }

            @Override
            public void onFailure(int retCode, String msg) {

                // Only this return code keeps the user on this screen. Every other failure still
                // opens the code screen with timeDiff 0, so no countdown resumes there.
                if (12 == retCode) {
                    // 账号未注册
                    ToastUtils.showInCenter(R.string.please_register_first);
                } else {
                    enterNext(phoneNum, 0);

                    // 其他错误
                    if (DebugUtil.isDebuggable()) {
                        ToastUtils.show("retCode: " + retCode + ", msg: " + msg);
                    } else {
                        if (Check.isNotEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                }
            }
        }, phoneNum, 1);
    }
}
