/*
 * Shows the splash layout, waits a short delay on a main-thread handler, then sends the user to
 * the main screen or the login screen and finishes. onInitView posts the first delayed message.
 * onStop removes any pending message, so a splash the user has left doesn't navigate on its own.
 * onRestart posts a fresh message when the user comes back. The destination depends on the stored
 * login flag and on the token check in the preferences model.
 */
package com.qualatec.ellearn.ui.splash;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.ui.UIHelper;

import timber.log.Timber;

/**
 * 闪屏界面
 */
public class SplashScreenActivity extends BaseActivity {

    /**
     * Delay in milliseconds, as passed to sendEmptyMessageDelayed.
     */
    public static final long DEFAULT_DELAY = 800L;

    private static final int MSG_DELAY = 1;
    @Bind(R.id.imgView_splash)
    ImageView mImageView;
    @Bind(R.id.splash_jump_text)
    TextView mJumpView;

    /**
     * Bound to the main looper, so jumpTo runs on the UI thread and may start activities and
     * finish this one.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_DELAY:
                    jumpTo();
                    break;
            }
        }
    };

    @Override
    public void onInitView() {
        init();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_splashscreen;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending jump so the next screen is not launched while the splash is stopped.
        handler.removeMessages(MSG_DELAY);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The pending message was removed in onStop, so the timer is re-armed here with the full
        // default delay.
        setDelay(DEFAULT_DELAY);
    }

    private void init() {
        setDelay(DEFAULT_DELAY);
    }

    private void setDelay(long delay) {
        Timber.d("delay:" + delay);
        handler.sendEmptyMessageDelayed(MSG_DELAY, delay);
    }

    private void jumpTo(){
        Timber.d("start jumpTo");
        // The main screen opens only when both checks pass. A logged-in user whose token check
        // fails falls back to the login screen, the same as a user who is not logged in.
        if(PreferencesModel.getInstance().isLogin()){
            if(PreferencesModel.getInstance().isTokenUsed(this)){
                UIHelper.startMainActivity(this);
            }else{
                UIHelper.startLoginActivity(this);
            }
        }else{
            UIHelper.startLoginActivity(this);
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @SuppressWarnings("all")
    private void showDefaultImage(){
        Timber.d("display default image");

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        ImageLoader.getInstance().displayImage(
                ImageDownloader.Scheme.DRAWABLE.wrap(Integer.toString(R.drawable.splash)),
                mImageView, options);
    }
}
