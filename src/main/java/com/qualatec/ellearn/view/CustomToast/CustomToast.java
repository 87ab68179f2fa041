/*
 * Shows a short text message as a window added directly to the window manager. The message comes
 * either from a caller-given layout and text view id, or from the notification layout. One Timer
 * is created in the constructor and shared by both show methods. Each show removes the view after
 * 1000 ms, and show(Handler) then posts message 291. cancel removes the view early and swaps in a
 * new Timer, so later shows can still schedule.
 */
package com.qualatec.ellearn.view.CustomToast;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.ellearn.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 *@file CustomToast.java
 *
 *@brief 自定义toast提示框
 *
 */
public class CustomToast {

	private boolean mShowTime;

	private WindowManager mWdm;

	private View mToastView;

	private Timer mTimer;
	/**
	 * Set by show and cleared on removal; it stops the same view from being added twice.
	 */
	private boolean mIsShow;

	private WindowManager.LayoutParams mParams;
	private View pushView;

	private CustomToast(Context context, boolean showTime, int layoutId,
			int contentTvId, String content) {
		this.mShowTime = showTime;
		mIsShow = false;
		mWdm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Toast toast = createCustomToast(context, layoutId, contentTvId, content);
		mToastView = toast.getView();

		// One Timer per instance, reused by every show call until cancel replaces it.
		mTimer = new Timer();
		setParams();
	}

	private static Toast createCustomToast(Context context, int layoutId,
			int contentTvId, String content) {
		Toast toast = new Toast(context);
		View layout = View.inflate(context, layoutId, null);
		// contentTvId must name a TextView inside layoutId, since the cast and setText run on the
		// view found.
		TextView textView = (TextView) layout.findViewById(contentTvId);
		textView.setText(content);
		toast.setView(layout);
		return toast;
	}

	private void setParams() {
		mParams = new WindowManager.LayoutParams();
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.FILL_PARENT;
		// The anim_toast style supplies the window's enter and exit animations.
		mParams.windowAnimations = R.style.anim_toast;
		mParams.flags = 2008;
		mParams.gravity = 55;

	}

	public static CustomToast MakeText(Context context, boolean showTime,
			int layoutId, int contentTvId, String content) {
		CustomToast result = new CustomToast(context, showTime, layoutId,
				contentTvId, content);
		return result;
	}
	
	/**
	 *  创建通知型提示框
	 * @return
	 */
	public static CustomToast MakeText(Context context, String content) {
		// The notification variant uses toast_notifi_layout, with the text placed in R.id.text.
		CustomToast result = new CustomToast(context, true, R.layout.toast_notifi_layout, R.id.text, content);
		return result;
	}

	/***
	 * Dismiss the window after a while .
	 */
	public void show() {
		if (!mIsShow) {
			mIsShow = true;
			mWdm.addView(mToastView, mParams);
			// Fires 1000 ms later on the Timer thread and clears mIsShow, so the same instance can
			// be shown again with the same Timer.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mWdm.removeView(mToastView);
					mIsShow = false;
				}
			}, 1000);
		}
	}

	/***
	 * Dismiss the window after a while .
	 */
	public void show(final Handler handler) {
		if (!mIsShow) {
			mIsShow = true;
			mWdm.addView(mToastView, mParams);
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mWdm.removeView(mToastView);
					mIsShow = false;
					handler.obtainMessage();
					// Sent after the view is removed, so the handler runs once the message window
					// has gone.
					handler.sendEmptyMessage(291);
				}
			}, 1000);
		}
	}

	public void cancel() {
		if (mIsShow) {
			// The timer is touched only while shown; a pending removal task is dropped together
			// with the old Timer.
			mWdm.removeView(mToastView);
			mTimer.cancel();
			mTimer = new Timer(); // a cancelled Timer takes no task, and show schedules one
		}
		mIsShow = false;
	}
}
