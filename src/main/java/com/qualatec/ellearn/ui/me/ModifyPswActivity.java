/*
 * Lets a user change their password. A text watcher keeps the save button disabled until both
 * fields hold at least six trimmed characters, and the eye button switches the new-password field
 * between masked and visible. Saving sends both values through NetManager and shows a progress
 * dialog as soon as the request is subscribed. On success the activity posts a close event, clears
 * stored login info, opens the login screen and finishes itself. On failure it dismisses the
 * dialog and toasts the failure's message.
 */
package com.qualatec.ellearn.ui.me;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.event.EventCloseActivity;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.ui.UIHelper;
import com.qualatec.ellearn.ui.base.TitleActivity;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action0;
import rx.functions.Action1;

public class ModifyPswActivity extends TitleActivity{
    @Bind(R.id.image_eye)
    ImageButton mImageEye;
    @Bind(R.id.current_psw)
    EditText mOldPsw;
    @Bind(R.id.new_psw)
    EditText mNewPsw;
    @Bind(R.id.modify_psw_save)
    Button mSavePsw;

    /**
     * True means the next eye tap reveals the new password. It flips after every tap, so with the
     * field starting masked, the first tap shows the text and the second hides it.
     */
    private boolean isShowPassword = true;

    /**
     * Kept so the Rx callbacks can reach the activity as a Context.
     */
    private Context mContext;
    private MaterialDialog mMaterialDialog;

    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.modify_psw));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_modify_psw;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mContext = this;
        // Save starts disabled, and only the watcher turns it back on once both fields are long
        // enough.
        mSavePsw.setEnabled(false);
        // Starts the new-password field masked, which matches the initial isShowPassword value.
        mNewPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // One shared watcher sits on both fields, so editing either one re-checks both lengths.
        mOldPsw.addTextChangedListener(textWatcher);
        mNewPsw.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.image_eye)
    public void pswShowOrHide() {
        if (isShowPassword) {
            mNewPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mImageEye.setImageResource(R.drawable.image_eye_selector);
            mImageEye.setSelected(true);
        } else {
            mNewPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mImageEye.setImageResource(R.drawable.image_eye_shadow_selector);
            mImageEye.setSelected(true);
        }
        isShowPassword = !isShowPassword;
    }

    @OnClick(R.id.modify_psw_save)
    public void modifypswSave(){
        // Both values are trimmed before sending, and the watcher's six-character check counts
        // trimmed text as well.
        PassWordSubjectData passWordSubjectData = new PassWordSubjectData(mOldPsw.getText().toString().trim(), mNewPsw.getText().toString().trim());
        NetManager.getInstance().modifyUserPsw(passWordSubjectData)
        .doOnSubscribe(new Action0() {
           @Override
           public void call() {
               // The dialog is created when the request is subscribed, before any result, so both
               // result callbacks have a dialog to dismiss.
               mMaterialDialog = DialogHelper.showProgressDialog(mContext,getString(R.string.modify_psw_sucess));
           }
        })
        .subscribe(new Action1() {
            @Override
            public void call(Object o) {
                mMaterialDialog.dismiss();
                EventBus.getDefault().post(new EventCloseActivity(SettingActivity.SETTING_EVENTBUS));
                // The stored login is dropped after a successful change, so the user has to sign
                // in again through the login screen.
                PreferencesModel.getInstance().clearLoginInfo();
                UIHelper.startLoginActivity(mContext);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mMaterialDialog.dismiss();
                ResponseFail responseFail = (ResponseFail) throwable;
                ToastUtils.show(responseFail.getmsg());
            }
        });
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Example: old "123456" and new " 12345 " trim to lengths 6 and 5, so save stays
            // disabled until the new password gets one more character.
            mSavePsw.setEnabled(mOldPsw.getText().toString().trim().length() >= 6
                    && mNewPsw.getText().toString().trim().length() >= 6);
            // The eye button follows the raw, untrimmed length, so even a single space enables it,
            // while an empty field disables and unselects it.
            if(mNewPsw.length() > 0){
                mImageEye.setEnabled(true);
                mImageEye.setSelected(true);
            }else{
                mImageEye.setEnabled(false);
                mImageEye.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
}
