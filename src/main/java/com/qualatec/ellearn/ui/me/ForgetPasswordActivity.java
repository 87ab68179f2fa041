/*
 * Runs a password-reset flow. The user types an 11-digit phone number, requests an SMS code,
 * enters the 6-digit code and a new password, then submits. On server success it logs in through
 * LoginPresenter, which reports back through loginSuccess or loginFailed. Text watchers decide
 * when the retry, eye and login buttons are usable. A Timer thread decrements a shared seconds
 * counter and posts each tick to TimerHandler, which updates the retry button on the main thread.
 * stopTimer ends the countdown when it reaches zero and again in onDestroy.
 */
package com.qualatec.ellearn.ui.me;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.ui.UIHelper;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.login.LoginContract;
import com.qualatec.ellearn.ui.login.LoginPresenter;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action0;
import rx.functions.Action1;

public class ForgetPasswordActivity extends TitleActivity implements LoginContract.View{
    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();
    /**
     * 学生端 验证码类型
     */
    public static int STUDENT_CLIENT_SOURCE = 4;
    public static int STUDENT_CHANGE_PHONE = 3;

    /**
     * These fields are filled by ForgetPasswordActivity$$ViewBinder and nulled by its unbind, so
     * they are only usable while bound.
     */
    @Bind(R.id.find_psw_phone)
    EditText mInputPhone;

    @Bind(R.id.validate_code)
    EditText mValidateCode;

    @Bind(R.id.get_code_retry)
    TextView mGetCodeRetry;

    @Bind(R.id.new_psw)
    EditText mEditNewPsw;

    @Bind(R.id.image_eye)
    ImageButton mImageEye;

    @Bind(R.id.login)
    Button mLoginBtn;
    /**
     * Holds this activity, set in onInitTitle, and is used as the context for opening the main
     * screen.
     */
    private Activity mContext;
    /**
     * mTimer and mTimerTask are both non-null only while a countdown runs. A cancelled Timer or
     * TimerTask cannot be scheduled again, so stopTimer drops them and startTimer builds fresh
     * ones.
     */
    private Timer mTimer;
    private TimerHandler mTimerHandler;
    private TimerTask mTimerTask;
    /**
     * 验证码请求时间
     */
    private int TOTAL_COUNT = 60;
    /**
     * The first tick fires 100 ms after scheduling and then once every 1000 ms.
     */
    private int DELAY_TIME = 100;
    private int INTERVAL_TIME = 1000;
    /**
     * Seconds left in the countdown, starting at 60. The first tick shows 59, and the 60th tick
     * reaches 0 about 59.1 s in, which resets the button.
     */
    private int time = TOTAL_COUNT;
    /**
     * When true, the next eye click reveals the password; it flips after every click.
     */
    private boolean isShowPassword = true;
    /**
     * Created lazily by initPresenter and later used by findPswlogin to log in with the new
     * password.
     */
    private LoginPresenter mPresenter = null;
    @Override
    protected void onInitTitle() {
        setTitleID(R.string.find_password);
        setLeftBtn(R.drawable.return_left_b);
        mContext = this;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_findpassword;
    }

    @Override
    public LoginPresenter initPresenter() {
        // Repeated calls return the same presenter instead of building a new one.
        if(mPresenter == null){
            mPresenter = new LoginPresenter(this);
        }
        return mPresenter;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Both the phone and code fields get a phone-style keypad.
        mInputPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        mValidateCode.setInputType(InputType.TYPE_CLASS_PHONE);
        // Retry stays disabled until the phone watcher sees exactly 11 characters.
        mGetCodeRetry.setEnabled(false);
        // A Handler made without a Looper argument binds to the thread running this method, and
        // its handleMessage runs there.
        mTimerHandler = new TimerHandler();
        initLoginState();

    }

    /**
     * 开始倒计时
     */
    private void startTimer(){
        // A countdown already in progress is left alone, so a second successful code request does
        // not schedule a second task.
        if (mTimerTask != null)
            return;
        if(mTimer == null){
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread; it only decrements the counter and
                    // leaves all view changes to the handler.
                    time -= 1;
                    Message msg = mTimerHandler.obtainMessage();
                    msg.what = 1;
                    // Message code 1 is the only one TimerHandler acts on.
                    mTimerHandler.sendMessage(msg);
                }
            };
        }
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, DELAY_TIME, INTERVAL_TIME);
    }
    /**
     * 停止倒计时
     */
    private void stopTimer(){
        // Cancelling the Timer ends its thread and discards its scheduled task.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 初始化登录界面数据
     */
    private void initLoginState(){
        // Login starts disabled and the password starts hidden. One shared watcher re-checks the
        // form on code and password edits, while the phone watcher also toggles the retry button.
        mLoginBtn.setEnabled(false);//设置登录按钮不可用
        mEditNewPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TextWatcherListener listener = new TextWatcherListener();
        mValidateCode.addTextChangedListener(listener);
        mEditNewPsw.addTextChangedListener(listener);
        mInputPhone.addTextChangedListener(new TextWatcherListener(){
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Only a length of exactly 11 enables retry; for example, 10 or 12 digits grey it
                // out again.
                if(mInputPhone.length() == 11){ //可以编辑
                    mGetCodeRetry.setEnabled(true);
                    mGetCodeRetry.setBackgroundResource(R.drawable.shape_btn_oval_orange_selector);
                    mGetCodeRetry.setTextColor(getResources().getColor(R.color.white));
                }else{
                    mGetCodeRetry.setEnabled(false);
                    mGetCodeRetry.setBackgroundResource(R.drawable.shape_btn_oval_solid);
                    mGetCodeRetry.setTextColor(getResources().getColor(R.color.color_5711));
                }
            }
        });
    }

    /**
     * Only onTextChanged does work, re-running initState after every edit to a watched field.
     */
    private class TextWatcherListener implements TextWatcher{
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            initState();
        }

        @Override public void afterTextChanged(Editable s) {

        }
    }

    private void initState(){
        // Login becomes usable when the phone has 11 characters, the code has exactly 6, and the
        // trimmed password has at least 6. For example, " abc12 " trims to 5 and keeps login off.
        if(mInputPhone.length() == 11 && mValidateCode.length() == 6 && mEditNewPsw.getText().toString().trim().length() >= 6 ){
            mLoginBtn.setEnabled(true);
            mLoginBtn.setSelected(true);
        }else{
            mLoginBtn.setEnabled(false);
            mLoginBtn.setSelected(false);
        }
        // This check uses the untrimmed length, so a password of only spaces still makes the eye
        // clickable.
        if(mEditNewPsw.length() > 0){
            mImageEye.setSelected(true);
            mImageEye.setClickable(true);
        }else{
            mImageEye.setSelected(false);
            mImageEye.setClickable(false);
        }
    }

    /**
     * The presenter calls this after login succeeds; it closes the dialog opened in findPswlogin,
     * opens the main screen and closes this one.
     */
    @Override public void loginSuccess() {
        dismissProgressDialog();
        UIHelper.startMainActivity(mContext);
        finish();
    }

    /**
     * Closes the progress dialog and shows the presenter's error text; the screen stays open for
     * another try.
     */
    @Override public void loginFailed(String errMsg, int errCode) {
        dismissProgressDialog();
        ToastUtils.show(errMsg);
    }

    @Override public void signSuccess() {

    }

    @Override public void showMsg(String errMsg) {

    }

    /**
     * 重新获取验证码
     * @param view
     */
    @OnClick(R.id.get_code_retry)
    public void retryGetValidateCode(View view){
        retryGetValCode();

    }

    /**
     * 重新获取验证码
     */
    private void retryGetValCode() {
        // Sends the trimmed phone number with source 4. The countdown starts only on onCompleted,
        // so a failed request leaves retry enabled and shows the server's message.
        SmsSubjectData smsSubjectData = new SmsSubjectData();
        smsSubjectData.setMobilePhoneNum(mInputPhone.getText().toString().trim());
        smsSubjectData.setSource(STUDENT_CLIENT_SOURCE);
        NetManager.getInstance().getSmsValidateCode(smsSubjectData)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new BaseObserver() {
                    @Override public void onNext(Object o) {
                        //本次数据未用到
                    }

                    @Override public void onCompleted() {
                        startTimer();
                        Log.d(TAG,"validate code send sucess");
                    }

                    @Override protected void onError(ResponseFail ex) {
                        ToastUtils.show(ex.getmsg());
                    }
                });
    }

    /**
     * Applies timer ticks to the retry button on the thread the handler was created on.
     */
    private class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // While seconds remain, the button is disabled with a smaller label ending in
                    // the count, for example "(42)".
                    if (time > 0) {
                        mGetCodeRetry.setBackgroundResource(R.drawable.shape_btn_oval_solid);
                        mGetCodeRetry.setEnabled(false);
                        mGetCodeRetry.setTextColor(getResources().getColor(R.color.color_5711));
                        mGetCodeRetry.setText(getResources().getText(R.string.get_again) + "(" + time + ")");
                        mGetCodeRetry.setTextSize(12);
                    } else {//倒计时结束
                        // Stopping first prevents any further ticks; time is reset to 60 so the
                        // next request counts down in full.
                        stopTimer();
                        time = TOTAL_COUNT;
                        mGetCodeRetry.setBackgroundResource(R.drawable.shape_btn_oval_orange_selector);
                        mGetCodeRetry.setText(getResources().getText(R.string.get_again));
                        mGetCodeRetry.setTextColor(getResources().getColor(R.color.white));
                        mGetCodeRetry.setEnabled(true);
                        mGetCodeRetry.setTextSize(14);
                    }
                    break;
            }
        }
    }

    /**
     * 显示密码或隐藏密码
     */
    @OnClick(R.id.image_eye)
    public void showOrHidePsw(View view){
        // Swaps the password field between visible and hidden input types and changes the eye icon
        // to match.
        if(isShowPassword){
            mEditNewPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mImageEye.setImageResource(R.drawable.image_eye_selector);
            mImageEye.setSelected(true);
        }else{
            mEditNewPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mImageEye.setImageResource(R.drawable.image_eye_shadow_selector);
            mImageEye.setSelected(true);
        }
        isShowPassword = isShowPassword ? false: true;
    }

    @OnClick(R.id.login)
    public void findPswlogin(View view){
        // Submits the phone number, SMS code and new password, all trimmed. On success it logs in
        // with the same phone and password; on error the throwable is read as a ResponseFail and
        // its message is shown.
        FindPswSubjectData findpswSubjectData = new FindPswSubjectData();
        findpswSubjectData.setMobilePhoneNum(mInputPhone.getText().toString().trim());
        findpswSubjectData.setSmsCode(mValidateCode.getText().toString().trim());
        findpswSubjectData.setPassword(mEditNewPsw.getText().toString().trim());
        NetManager.getInstance().retrievePsw(findpswSubjectData).subscribe(
                new Action1(){
                    @Override public void call(Object o) {
                        Log.d(TAG, "find psw sucess,to login");
                        mPresenter.login(mInputPhone.getText().toString().trim(),mEditNewPsw.getText().toString().trim());
                        // loginSuccess or loginFailed dismisses this dialog when the presenter
                        // answers.
                        showProgressDialog(R.string.progressbar_dialog_txt);
                    }
                },
                new Action1<Throwable>(){
                    @Override public void call(Throwable throwable) {
                        ResponseFail responseFail = (ResponseFail)throwable;
                        ToastUtils.show(responseFail.getmsg());
                    }
                });
    }



    /**
     * Stopping the timer here keeps ticks from reaching the views after the activity is gone.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }
}
