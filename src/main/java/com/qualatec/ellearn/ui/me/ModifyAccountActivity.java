/*
 * Lets the user change their account name. It is prefilled from the "account" intent extra, shows
 * a length counter out of 16, and enables save at 6 or more characters. Saving checks the trimmed
 * text with StringUtil.isLetterDigit and sends it to the server. On success it rewrites the stored
 * user info with the new account, returns REFRESH_CODE and closes. On failure it restores the
 * original text and shows the server message.
 */
package com.qualatec.ellearn.ui.me;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.UserInfo;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.StringUtil;

import rx.functions.Action1;

/**
 * 修改账号页面功能
 */
public class ModifyAccountActivity extends TitleActivity {

    private Context mContext;
    @Bind(R.id.edit_account)
    EditText mEditText;
    @Bind(R.id.modify_save)
    Button mModifySave;
    @Bind(R.id.account_length)
    TextView mAccountLength;
    /**
     * The account passed in by the caller; it is used to put the text back after a failed save.
     */
    private String mCurrentAccount;


    @Override protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.modify_account));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override public int getContentView() {
        return R.layout.activity_modify_account;
    }

    @Override public BasePresenter initPresenter() {
        return null;
    }

    @Override public void onInitView() {
        super.onInitView();
        mContext = this;
        // If the extra is absent this is null, and setText(null) leaves the field empty.
        mCurrentAccount = getIntent().getStringExtra("account");
        mEditText.setText(mCurrentAccount);
        // Puts the cursor after the prefilled text.
        mEditText.setSelection(mEditText.getText().length());
        // The counter is current length over 16, for example "abc123" shows "6/16"; nothing here
        // caps the input at 16.
        mAccountLength.setText(mEditText.getText().length() + "/16");

        // The listener is added after setText, so the prefill does not trigger it. The save button
        // keeps its layout state until the first edit.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                
            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {//根据文字的长度判断按钮显示
                // This uses the untrimmed length, so five letters plus a space already enable
                // save.
                if(mEditText.getText().length() >= 6){
                    mModifySave.setEnabled(true);
                }else{
                    mModifySave.setEnabled(false);
                }
                mAccountLength.setText(mEditText.getText().length() + "/16");

            }

            @Override public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 保存账号信息
     */
    @OnClick(R.id.modify_save)
    public void saveAccount(){
        final String currentValue = mEditText.getText().toString().trim();
        if(!StringUtil.isLetterDigit(currentValue)){
            ToastUtils.show("必须字母加数字组成");
        }else{//请求保存账号
            // Only the account is sent; the other two constructor arguments are null.
            UserInfoSubjectData userInfoSubjectData = new UserInfoSubjectData(currentValue,null,null);
            NetManager.getInstance().modifyUserInfo(userInfoSubjectData).subscribe(
                    new Action1(){
                        @Override public void call(Object o) {
                            saveCurUserInfo(currentValue);
                        }
                    },
                    new Action1<Throwable>(){
                        @Override public void call(Throwable throwable) {
                            // Restoring the old text also fires the watcher, so the counter and
                            // save button follow the restored value.
                            mEditText.setText(mCurrentAccount);
                            ResponseFail responseFail = (ResponseFail)throwable;
                            ToastUtils.show(responseFail.getmsg());
                        }
                    }
            );
        }

    }
    /**
     * 保存在本地
     */
    private void saveCurUserInfo(String account){
        // Builds a fresh UserInfo from the stored one with only the account replaced. Only the
        // fields copied here are kept, and the stored user info must not be null.
        UserInfo userInfo = PreferencesModel.getInstance().getUserInfo();
        UserInfo user = new UserInfo();
        user.setAge(userInfo.getAge());
        user.setClassId(userInfo.getClassId());
        user.setHeadImg(userInfo.getHeadImg());
        user.setSchoolId(userInfo.getSchoolId());
        user.setSex(userInfo.getSex());
        user.setStuAccount(account);
        user.setUserName(userInfo.getUserName());
        user.setUserId(userInfo.getUserId());
        user.setStuMobile(userInfo.getStuMobile());
        // Both the rebuilt user object and the separate account preference are updated so they
        // hold the same account.
        PreferencesModel.getInstance().saveUserInfo(user);//保存账号信息
        PreferencesModel.getInstance().setUserAccount(account);

        // The caller receives PersonalDataActivity.REFRESH_CODE as the result code before this
        // screen closes.
        setResult(PersonalDataActivity.REFRESH_CODE);
        finish();
    }
}
