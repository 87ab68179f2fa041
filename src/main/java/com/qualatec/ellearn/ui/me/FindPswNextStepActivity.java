/*
 * Second step of a password reset for the phone number passed in the intent: the user enters the
 * SMS code and a new password, and after the server accepts them the screen logs in with the new
 * password and opens the main screen. A Timer counts down 60 seconds on its own thread and posts
 * each tick to a TimerHandler, which updates the resend button on the UI thread and re-enables it
 * at zero. A TextWatcher on both inputs keeps the submit button enabled only while both pass their
 * length checks. Login goes through LoginPresenter, and the loginSuccess and loginFailed callbacks
 * end that flow.
 */
package com.qualatec.ellearn.ui.me;

import android.content.Context;
import android.os.Bundle;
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
import com.qualatec.ellearn.GlobalConfig;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.LoginBodyInfo;
import com.qualatec.ellearn.ui.UIHelper;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.login.LoginContract;
import com.qualatec.ellearn.ui.login.LoginPresenter;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class FindPswNextStepActivity extends TitleActivity implements LoginContract.View
{
	private Context mContext;
	private String TAG = "FindPswNextStepActivity";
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
	private String mPhoneNum;
	private int TOTAL_COUNT = 60;
	/**
	 * The first tick comes DELAY_TIME ms after scheduling, then one every INTERVAL_TIME ms: with
	 * 60, 100 and 1000 the button reads 59 at 0.1 s and 1 at 58.1 s, and the tick at 59.1 s brings
	 * time to 0 and restores the button.
	 */
	private int DELAY_TIME = 100;
	private int INTERVAL_TIME = 1000;
	/**
	 * Decremented on the timer thread, read and reset by the handler on the UI thread.
	 */
	private int time = TOTAL_COUNT;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private FindPswNextStepActivity.TimerHandler mTimerHandler;
	private boolean isShowPassword = true;//密码的默认不显示状态
	private LoginPresenter mPresenter = null;
	/**
	 * Builds the presenter once and returns that instance afterwards; findPswlogin uses the field
	 * directly, so this must have run before a reset succeeds.
	 */
	@Override public com.qualatec.ellearn.ui.login.LoginPresenter initPresenter() {
		if(mPresenter == null ){
			mPresenter = new LoginPresenter(this);
		}
		return mPresenter;
	}

	@Override
	protected void onInitTitle()
	{
		setTitleText(getResources().getString(R.string.find_psw_top_title) + mPhoneNum);
		setBackBtn();
	}

	@Override
	public void onInitData(Bundle savedInstanceState)
	{
		super.onInitData(savedInstanceState);
		mPhoneNum = getIntent().getStringExtra("phone_num");
	}

	@Override
	public int getContentView()
	{
		return R.layout.activity_findpassword_step;
	}

	@Override
	public void onInitView()
	{
		super.onInitView();

		mContext = this;
		mValidateCode.setInputType(InputType.TYPE_CLASS_PHONE);
		initTimer();
		initLoginState();
	}
	private void initLoginState() {
		// Submit starts disabled, and the watcher added below reruns initState on every edit of
		// either field.
		mLoginBtn.setEnabled(false);
		mEditNewPsw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		TextWatcherListener textWatcherListener = new TextWatcherListener();
		mValidateCode.addTextChangedListener(textWatcherListener);
		mEditNewPsw.addTextChangedListener(textWatcherListener);
	}

	private void initTimer(){
		mTimerHandler = new TimerHandler();//实例化计时器
		startTimer();// 开启timer事件
	}

	private void startTimer()
	{
		//开启timer事件
		if(mTimer == null)
		{
			// Both objects are created only when null; stopTimer nulls them, so a resend after a
			// finished countdown gets a fresh Timer and task, since a cancelled Timer cannot
			// schedule again.
			mTimer = new Timer();
		}
		if(mTimerTask == null){
			mTimerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					// This runs on the Timer's thread, so it only updates the count and posts
					// message 1 for the handler to apply to the views.
					time--;
					Message msg =  mTimerHandler.obtainMessage();
					msg.what = 1;
					mTimerHandler.sendMessage(msg);
				}
			};
		}
		if(mTimer != null && mTimerTask != null){
			mTimer.schedule(mTimerTask, DELAY_TIME, INTERVAL_TIME);
		}
	}
	/**
	 * Called when the count reaches zero and on destroy.
	 */
	private void stopTimer(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	@OnClick(R.id.get_code_retry)
	public void retryGetValidateCode(View v)
	{
		// Restarts the countdown, then asks the server to send a new code to the same number.
		startTimer();
		retryGetValCode();
	}

	/**
	 * 重新获取短信验证码
	 */
	private void retryGetValCode()
	{
		SmsSubjectData data = new SmsSubjectData();
		data.setMobilePhoneNum(mPhoneNum);
		data.setSource(ForgetPasswordActivity.STUDENT_CLIENT_SOURCE);
		// Success is only logged; a failure is treated as a ResponseFail and its message is shown
		// in a toast.
		NetManager.getInstance().getSmsValidateCode(data).subscribe(
				new Action1()
				{
					@Override
					public void call(Object o)
					{
						Log.d(TAG, "validate code send sucess");
					}
				},
				new Action1<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{
						ResponseFail fault = (ResponseFail)throwable;
						ToastUtils.show(fault.getmsg());
					}
				}
				);
	}
	@Override public void loginSuccess() {
		dismissProgressDialog();
		// Closing this screen after opening the main one keeps back navigation from returning to
		// the reset form.
		UIHelper.startMainActivity(mContext);
		finish();
	}

	@Override public void loginFailed(String msg, int code) {
		dismissProgressDialog();
		ToastUtils.show(msg);
	}

	@Override public void signSuccess() {

	}

	@Override public void showMsg(String msg) {

	}

	private void initState() {
		// The code must be exactly 6 characters as typed, while the password is counted after
		// trimming: code "123456" with password " abc12 " trims to 5 characters and keeps submit
		// disabled.
		if(mValidateCode.length() == 6  && mEditNewPsw.getText().toString().trim().length() >=6){//>=6
			mLoginBtn.setEnabled(true);
		}else{
			mLoginBtn.setEnabled(false);
		}
	}
	private class TextWatcherListener implements TextWatcher{
		@Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		@Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			initState();
		}

		@Override public void afterTextChanged(final Editable s) {

		}
	}
	@OnClick(R.id.image_eye)
	public void showOrHidePsw(View v){
		// True means the field is masked: this tap switches to a visible-password type with the
		// login_eye icon, and the flag flip makes the next tap mask it again.
		if(isShowPassword){
			mEditNewPsw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mImageEye.setImageResource(R.drawable.login_eye);
		}else{
			mEditNewPsw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mImageEye.setImageResource(R.drawable.login_remove_eye);
		}
		isShowPassword = !isShowPassword;
	}

	@OnClick(R.id.login) public void findPswlogin(View view) {
		FindPswSubjectData data = new FindPswSubjectData();
		data.setMobilePhoneNum(mPhoneNum);
		data.setSmsCode(mValidateCode.getText().toString().trim());
		data.setPassword(mEditNewPsw.getText().toString().trim());

		NetManager.getInstance().retrievePsw(data).subscribe(new Action1() {
			@Override
			public void call(Object o) {
				Log.d(TAG, "find psw sucess,to login");
				// The progress dialog shown here is dismissed by loginSuccess or loginFailed.
				mPresenter.login(mPhoneNum, mEditNewPsw.getText().toString().trim());
				showProgressDialog(R.string.progressbar_dialog_txt);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				ResponseFail fault = (ResponseFail) throwable;
				ToastUtils.show(fault.getmsg());
			}
		});
	}
	private void toLogin(){
		String userName = mPhoneNum;
		String password = mEditNewPsw.getText().toString().trim();
		String version = GlobalConfig.getInstance().getVersionCode();
		GlobalConfig.getInstance();
		String sdkName = GlobalConfig.sdkName;
		LoginBodyInfo loginBodyInfo = new LoginBodyInfo(userName, password, "APP", "andriod",version,sdkName);

		NetManager.getInstance().login(loginBodyInfo).subscribe(new Action1()
		{
			@Override
			public void call(Object o)
			{
				Log.d(TAG, "login sucess");
				UIHelper.startMainActivity(mContext);
			}
		}, new Action1<Throwable>()
		{
			@Override
			public void call(Throwable throwable)
			{
				dismissProgressDialog();
				ResponseFail fault = (ResponseFail)throwable;
				ToastUtils.show(fault.getmsg());
			}
		});
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		stopTimer();
	}
	/**
	 * Created on the UI thread in initTimer, so it handles the timer's messages there and may
	 * update views.
	 */
	private class TimerHandler extends Handler
	{
		public TimerHandler(){
		}

		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					// While time is positive the button stays disabled, grey and shows the seconds
					// left; at zero the timer stops, time returns to TOTAL_COUNT and the button
					// turns green and enabled again.
					if (time > 0) {
						mGetCodeRetry.setBackgroundResource(R.drawable.shape_btn_half_oval);
						mGetCodeRetry.setEnabled(false);
						mGetCodeRetry.setTextColor(getResources().getColor(
								R.color.grey));
						mGetCodeRetry.setText(getResources().getText(
								R.string.get_again)
								+ "(" + time + ")");
						mGetCodeRetry.setTextSize(12);
					} else {
						stopTimer();
						time = TOTAL_COUNT;
						mGetCodeRetry.setBackgroundResource(R.drawable.shape_btn_green);
						mGetCodeRetry.setText(getResources().getText(
								R.string.get_again));
						mGetCodeRetry.setTextColor(getResources().getColor(R.color.white));
						mGetCodeRetry.setEnabled(true);
						mGetCodeRetry.setTextSize(14);
					}
					break;
			}
		}
	}
}
