/*
 * Runs a countdown on a verification-code button through delayed messages to this Handler. START
 * or CHANGETIME disables the button, shows the seconds left and queues the next CHANGETIME one
 * second later. The last second queues STOP instead, which re-enables the button and restores its
 * text. Each step first removes any queued CHANGETIME, so only one is ever pending.
 */
package com.qualatec.ellearn.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.lang.ref.WeakReference;

/**
 * description : 获取验证码按钮倒计时.
 * what=1 从 60 秒开始, what=2 从 arg1 秒继续, what=0 停止并恢复按钮
 */
public class SmsCodeHandler extends Handler {
    private static final int STOP = 0;
    private static final int START = 1;
    private static final int CHANGETIME = 2;
    private static final int INTERVAL = 60;
    /**
     * Weak references keep queued delayed messages from holding the activity and button. Once
     * either is collected, messages are dropped.
     */
    private final WeakReference<Activity> mActivity;
    private final WeakReference<Button> mButton;
    /**
     * The button text at construction time is what STOP restores.
     */
    private final CharSequence mText;

    public SmsCodeHandler(Activity activity, Button getCodeBtn) {
        mActivity = new WeakReference<>(activity);
        mButton = new WeakReference<>(getCodeBtn);
        mText = getCodeBtn.getText();
    }

    @Override
    public void handleMessage(Message msg) {
        Button button = mButton.get();
        // Returning early queues no follow-up message, so the countdown ends here.
        if (mActivity.get() == null || button == null) {
            return;
        }
        switch (msg.what) {
            case STOP:
                // Cancels the pending step, so an early STOP is not overridden by a later tick.
                removeMessages(CHANGETIME);
                button.setEnabled(true);
                button.setText(mText);
                break;
            case START:
                tick(button, INTERVAL);
                break;
            case CHANGETIME:
                tick(button, msg.arg1);
                break;
            default:
                break;
        }
    }

    private void tick(Button button, int time) {
        removeMessages(CHANGETIME);
        button.setEnabled(false);
        button.setText("重新获取" + time);
        // With START the button shows 60, then 59 down to 1 one second apart, and STOP arrives a
        // second after 1 is shown. A CHANGETIME with arg1 of 1 or less goes straight to the STOP
        // branch.
        if (time > 1) {
            sendMessageDelayed(obtainMessage(CHANGETIME, time - 1, 0), 1000);
        } else {
            sendEmptyMessageDelayed(STOP, 1000);
        }
    }
}
