/*
 * Login screen that collects a username and password and hands them to LoginPresenter, which
 * answers through loginSuccess or loginFailed. The login button is enabled only while the username
 * is non-empty and the password is 6 to 16 characters long. Credentials or a token in the
 * launching intent, including one delivered through onNewIntent, prefill the fields and schedule
 * realBackgroundLogin 200 ms later. onResume registers a layout listener on the root view. It
 * shrinks the logo when the root's bottom rises by more than a third of the screen height, as when
 * the soft keyboard opens, and enlarges it when the bottom drops back.
 */
package com.qualatec.ellearn.ui.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.ClickFliter;
import com.qualatec.appframework.util.PreferencesHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.ui.UIHelper;
import com.qualatec.ellearn.ui.me.ForgetPasswordActivity;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.utils.RegexUtils;
import com.qualatec.ellearn.view.StatefulFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View, View.OnLayoutChangeListener{

    /**
     * Intent extra key. When the launching intent carries it, onInitView posts a call to
     * checkAutoLogin that runs after the username field is attached.
     */
    public static final String LOGIN_EXPIRE ="login_expire";
    @Bind(R.id.btn_login)
    Button mBtnLogin ;
    @Bind(R.id.edit_login_username)
    EditText mEtUsername;
    @Bind(R.id.edit_login_password)
    EditText mEtPassword;
    @Bind(R.id.image_eye)
    ImageButton mImgViewEye;
    @Bind(R.id.iv_login_logo)
    ImageView iv_login_logo;  //logo
    @Bind(R.id.ll_login_logobg)
    LinearLayout ll_login_logobg; //logo布局
    @Bind(R.id.ll_login_root)
    LinearLayout activityRootView;
    @Bind(R.id.image_account)
    ImageView mAccountIcon;
    @Bind(R.id.image_psw)
    ImageView mPswIcon;

    /**
     * Created lazily and reused by initPresenter. realLogin calls it directly, so initPresenter
     * must have run before the first tap on login.
     */
    private LoginPresenter mPresenter = null;
    /**
     * Account entries that getAvatarBeanIndex searches by accountName.
     */
    private List<AvatarBean> avatarBeans = new ArrayList<>();
    private AvatarBean mDefaultAvatarBean = new AvatarBean("", "");

    /**
     * Inclusive password length range for enabling login. For example, length 5 gives false, 6 and
     * 16 give true, and 17 gives false.
     */
    private static final int PWD_MIN_LENGTH = 6;
    private static final int PWD_MAX_LENGTH = 16;

    private boolean isShowPassword = false;
    /**
     * Written by the text-change streams in onInitView and combined by notifyInputChanged. Both
     * must be true for the button to be enabled.
     */
    private boolean hasUserNameInput = false;
    private boolean hasPwdInput = false;
    /**
     * Set by autoLogin just before gotoBackgroundLogin so the fields get prefilled, and reset once
     * the delayed login has run.
     */
    private boolean backgroundLogin = false;

    private int screenHeight =0;//屏幕高度
    /**
     * Set in onInitView to screenHeight/3, the threshold onLayoutChange compares against. For
     * example, a 1920 px screen gives 640.
     */
    private int keyHeight=0; //键盘高度

    /**
     * Latest gap between the decor root height and the visible frame bottom, updated on every
     * global layout.
     */
    private  int mSoftWindowHeight = 0;
    /**
     * Computed in onResume from the screen width with DisplayUtils.getDp. onLayoutChange
     * multiplies logo sizes and margins by it.
     */
    private float ratio = 0;//像素点转化

    /**
     * Only logs each broadcast it receives.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("mHomeKeyEventReceiver");
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    /**
     * Repeated calls return the same presenter instead of creating a new one.
     */
    @Override
    public LoginPresenter initPresenter() {
        if (mPresenter == null) {
            mPresenter = new LoginPresenter(this);
        }
        return mPresenter;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent first, so getIntentInfo reads the new extras. Without it,
        // getIntent would still return the intent the activity was created with.
        setIntent(intent);
        getIntentInfo();
    }

    //是否支持侧滑返回
    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public boolean hasTitle() { return false;}

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Reads the launch intent right away, so an auto-login from extras is scheduled during
        // initialisation.
        getUserInfos();
        getIntentInfo();
    }

    private void noStatusBar(){
        // Hides the status bar by making the window fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//remove notification bar  即全屏
    }


    @Override
    protected void onResume() {
        // Lets onLayoutChange observe the root's bottom edge moving as the keyboard opens and
        // closes.
        activityRootView.addOnLayoutChangeListener(this);

        // 获取到窗口的大小
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only the width feeds ratio, so logo sizes scale with screen width.
        int x = dm.widthPixels;
        int y = dm.heightPixels;
        ratio = DisplayUtils.getDp(x);

        // Tapping the logo area dismisses the keyboard.
        ll_login_logobg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        super.onResume();

    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing unless the input method is active and a focused view with a window token
        // exists. HIDE_NOT_ALWAYS leaves a keyboard that was explicitly forced open.
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        Timber.d("onkedydown" + keyCode + "," + event.getRepeatCount());
        // Back and Home fall through to the superclass after logging, whatever their repeat count.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (event.getRepeatCount() == 0) {

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initEmptyView(StatefulFrameLayout statefulFrameLayout) {
        super.initEmptyView(statefulFrameLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getUserInfos() {
    }

    private void checkAutoLogin() {
    }

    private void getIntentInfo() {
        // Missing extras stay as empty strings, which autoLogin treats as absent. For example, an
        // intent with only "token" leads to autoLogin("", "", token, "").
        if (getIntent() != null) {
            String userName ="";
            String pwd ="";
            String token ="";
            String refreshToken ="";

            if(getIntent().hasExtra("userName")){
                userName = getIntent().getStringExtra("userName");
            }
            if(getIntent().hasExtra("pwd")){
                pwd = getIntent().getStringExtra("pwd");
            }
            if(getIntent().hasExtra("token")){
                token = getIntent().getStringExtra("token");
            }
            if(getIntent().hasExtra("refreshToken")){
                refreshToken = getIntent().getStringExtra("refreshToken");
            }

            autoLogin(userName,pwd,token,refreshToken);
        }
    }

    private void autoLogin(String userName ,String pwd ,String token ,String refreshToken) {
        // Starts when the username and password are both non-empty, or when a token alone is
        // present. A username without a password and without a token does nothing.
        if ((Check.isNotEmpty(userName) && Check.isNotEmpty(pwd)) || Check.isNotEmpty(token)) {
            Timber.d("start auto login");
            backgroundLogin = true;
            gotoBackgroundLogin(userName, pwd, token,refreshToken);
        }
    }

    @Override
    public void onInitView() {
        //获得屏幕高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //屏幕高度的1/3
        keyHeight = screenHeight/3;

        // The eye button starts out unclickable with the hidden-password type. pswTextWatcher
        // makes it clickable once the password has text.
        mImgViewEye.setClickable(false);
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mImgViewEye.setImageResource(R.drawable.image_eye_shadow_selector);
        mImgViewEye.setSelected(false);
        initEditListen();
        // Changing the username clears the password, so an old password is never paired with a new
        // account. Both streams are merged so every edit reruns notifyInputChanged.
        // bindToLifecycle ends the subscription with the activity, and the error action swallows
        // stream errors.
        RxTextView.afterTextChangeEvents(mEtUsername)
                .doOnNext(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent event) {
                        hasUserNameInput = event.editable().length() > 0;
                        if (!TextUtils.isEmpty(mEtPassword.getText().toString())) {
                            mEtPassword.setText("");
                        }
                    }
                }).mergeWith(RxTextView.afterTextChangeEvents(mEtPassword)
                .doOnNext(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent event) {
                        // True only for lengths 6 to 16. For example, a 20-character paste sets it
                        // to false and disables login.
                        hasPwdInput = !(PWD_MAX_LENGTH < event.editable().length() || event.editable().length() < PWD_MIN_LENGTH);
                    }
                })).compose(this.<TextViewAfterTextChangeEvent>bindToLifecycle()).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewTextChangeEvent) {
                notifyInputChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });

        netEnvTrans();

        // Posting defers the LOGIN_EXPIRE check until the username field has been attached and the
        // message queue reaches it.
        mEtUsername.post(new Runnable() {
            @Override
            public void run() {
                if (getIntent() != null && getIntent().hasExtra(LOGIN_EXPIRE)) {
                    checkAutoLogin();
                }
            }
        });

        // Runs after the stream subscription, so prefilling the saved account also updates
        // hasUserNameInput.
        addDefaultCount();

    }


    private void addDefaultCount(){
        String account = PreferencesModel.getInstance().getUserAccount();
        if(!TextUtils.isEmpty(account)){
            mEtUsername.setText(PreferencesModel.getInstance().getUserAccount());
        }
    }

    private void initEditListen(){
        mEtUsername.addTextChangedListener(userNameTextWatcher);
        mEtPassword.addTextChangedListener(pswTextWatcher);
        mEtUsername.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        mEtPassword.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * The username is set before the password because the username stream clears the password
     * field. The six-character mask then fills the password, and setSelection(6) puts the cursor
     * at its end. A six-character mask is within the 6 to 16 range, so the button also becomes
     * enabled.
     */
    private void gotoBackgroundLogin(final String userName ,final String pwd ,final String token ,final String refreshToken) {
        Timber.w("gotoBackgroundLogin");
        if (backgroundLogin) {
            mEtUsername.setText(userName);
            mEtPassword.setText("******");
            mEtPassword.setSelection(6);
        }
        // The timer fires off the main thread, and observeOn moves the call back to it before
        // realBackgroundLogin runs.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        realBackgroundLogin(userName,pwd,token,refreshToken);
                        backgroundLogin = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void realBackgroundLogin(final String userName ,final String pwd ,final String token ,final String refreshToken){
    }

    private void notifyInputChanged() {
        // Enabled and selected mirror the same condition, so the button's look always matches
        // whether it can be tapped.
        mBtnLogin.setEnabled(hasUserNameInput && hasPwdInput);
        mBtnLogin.setSelected(hasUserNameInput && hasPwdInput);
        String username = mEtUsername.getText().toString();
    }

    /**
     * Returns the position of the first entry whose accountName equals the argument, or -1 when
     * none matches or the list is empty.
     */
    private int getAvatarBeanIndex(String accountName) {
        for (AvatarBean each : avatarBeans) {
            if (each.accountName.equals(accountName)) {
                return avatarBeans.indexOf(each);
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.tv_login_forget_pw)
    public void loginProblems() {
        Intent intent=new Intent(this,ForgetPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_login)
    public void login(View view) {
        // Checks run in order and stop at the first failure: empty username, empty password, then
        // RegexUtils.ValidatePassword. Only a password that fails the format check is cleared.
        // Both values are trimmed, so surrounding spaces are never sent.
        if(ClickFliter.canClick()) {
            String userName = mEtUsername.getText().toString().trim();
            if(TextUtils.isEmpty(userName)){
                ToastUtils.showInCenter(R.string.login_no_username);
                return;
            }
            String mPwd = mEtPassword.getText().toString().trim();
            if(TextUtils.isEmpty(mPwd)){
                ToastUtils.showInCenter(R.string.login_no_password);
                return;
            }
            if(!RegexUtils.ValidatePassword(mPwd)){
                ToastUtils.showInCenter(R.string.format_dialog_txt);
                mEtPassword.setText("");
                return;
            }

            String validateCode = "";
            realLogin(userName, mPwd, validateCode);
        }
    }

    @OnClick(R.id.image_eye)
    public void showPassword(View view) {
        // Swaps between the visible and hidden password input types and switches the eye icon to
        // match.
        isShowPassword = !isShowPassword;
        if (isShowPassword) {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mImgViewEye.setImageResource(R.drawable.image_eye_selector);
            mImgViewEye.setSelected(true);
        } else {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mImgViewEye.setImageResource(R.drawable.image_eye_shadow_selector);
            mImgViewEye.setSelected(true);
        }
    }

    private void realLogin(String userName, String pwd, String validateCode) {
        long mStartSignInTime = System.currentTimeMillis();
        // The presenter is called before the progress dialog is shown. Both loginSuccess and
        // loginFailed dismiss that dialog.
        mPresenter.login(userName,pwd);
        showProgressDialog(R.string.progressbar_dialog_txt);
    }

    private void JumpTo(boolean n) {
        // The flag defaults to true when it has never been stored and is written as false once.
        // The activity finishes either way.
        boolean isFirstOpen = (boolean) PreferencesHelper.getParam(this, "isFirstOpen", true);
        if (isFirstOpen) {
            PreferencesHelper.setParam(this, "isFirstOpen", false);
        }
        finish();
    }

    private void skipBindPhoneNumberActivity() {
    }

    private void skipSetAvatar() {
    }

    private void netEnvTrans() {
    }

    private void showInputAddressTextView() {
    }

    private void clearNumber() {
        mEtUsername.setText("");
    }

    @Override
    public void loginSuccess(){
        // The dialog is dismissed before the main screen starts and this activity finishes, so it
        // does not outlive the activity.
        dismissProgressDialog();
        UIHelper.startMainActivity(this);
        finish();

    }

    @Override
    public void loginFailed(String msg, int code){
       // The username is always kept. The server message is shown as a toast for every failure
       // code.
       dismissProgressDialog();
        if(code==10){
            mEtPassword.setText("");
        }
        ToastUtils.show(msg);
    }

    @Override
    public void signSuccess() {

    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // oldBottom and bottom being non-zero skips the first layout pass. With keyHeight 640 and
        // ratio 2, a bottom moving from 1920 to 1100 (820 > 640) gives a 600 px logo with margins
        // of 150 px on top and 160 px below. Moving back gives 960 px with margins of 540 px and
        // 300 px.
        Log.d("onLayoutChange", "oldBottom :" + oldBottom + "  bottom :" + bottom);
         /*old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
        现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起*/
        if(oldBottom != 0 && bottom!=0 &&(oldBottom - bottom > keyHeight)){

            ViewGroup.LayoutParams params = iv_login_logo.getLayoutParams();
            params.height = (int) (300*ratio);//ImageView的长宽根据实际需求设置
            params.width = (int) (300*ratio);
            iv_login_logo.setLayoutParams(params);

            // Copying the current params keeps width and height. Both margins are then set
            // explicitly.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ll_login_logobg.getLayoutParams());//取控件当前的布局参数
            lp.setMargins(0, (int) (90*ratio)-30, 0, (int) (90*ratio)-20);// 设置外边距
            ll_login_logobg.setLayoutParams(lp);

        }
        else if(oldBottom != 0 && bottom!=0 &&(bottom - oldBottom > keyHeight)){ //这里认为键盘弹下后依旧是上面的布局。即>1/3

            ViewGroup.LayoutParams params = iv_login_logo.getLayoutParams();
            params.height = (int) (480*ratio);//ImageView的长宽根据实际需求设置
            params.width = (int) (480*ratio);
            iv_login_logo.setLayoutParams(params);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ll_login_logobg.getLayoutParams());//取控件当前的布局参数

            lp.setMargins(0, (int) (270*ratio), 0, (int) (150*ratio));// 设置外边距
            ll_login_logobg.setLayoutParams(lp);

        }
    }

    private class FinishHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Finishes the activity only for a message whose what is 291. Other messages go only
            // to the base Handler.
            if (msg.what == 291) {
                finish();
            }
        }

    }


    /**
     * ViewPager滚动动画
     *
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        /**
         * Pages in [-1, 1] shrink to at least 0.85, and alpha is mapped linearly from 0.5 to 1.
         * For example, at position 0.5 on a 1000x1000 page, scale is 0.85 and alpha 0.5. Both
         * margins are then 75, so translationX is -75 + 37.5 = -37.5.
         */
        private static final float MIN_SCALE = 0.85f;
        private static final   float MIN_ALPHA = 0.5f;
        @Override
        @SuppressLint("NewApi")
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Uses a local screenHeight that shadows the field. The field set in onInitView is
            // unchanged here.
            Rect r = new Rect();
            //获取当前界面可视部分
            LoginActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = LoginActivity.this.getWindow().getDecorView().getRootView().getHeight();
            //获取键盘高度，在不同设备上以及窗口大小不一样。
            int softKeyboardHeight = 0;
            // For example, a 1920 px decor root with a visible frame ending at 1100 gives 820.
            // With no keyboard, the result is the gap below the visible frame, often the
            // navigation bar.
            softKeyboardHeight = screenHeight - r.bottom;
            mSoftWindowHeight = softKeyboardHeight;
        }
    };

    TextWatcher userNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The account icon stays selected exactly while the username field has text.
            mAccountIcon.setSelected(mEtUsername.length()>0);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    TextWatcher pswTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The lock icon and eye follow whether the password has text. The eye is clickable
            // only then, so it cannot be toggled on an empty field.
            mPswIcon.setSelected(mEtPassword.length()>0);
            mImgViewEye.setSelected(mEtPassword.length()>0);
            mImgViewEye.setClickable((mEtPassword.length()>0));
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Pairs an account name with its avatar URL. mDefaultAvatarBean holds empty strings for both.
     */
    private class AvatarBean {
        String accountName;
        String avatarUrl;

        AvatarBean(String accountName, String avatarUrl) {
            this.accountName = accountName;
            this.avatarUrl = avatarUrl;
        }
    }

}
