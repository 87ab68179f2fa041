/*
 * Builds a floating score panel whose background and emoji depend on the score's level, and
 * attaches its view straight to the window manager instead of showing it as a Toast. The
 * constructor inflates the layout through createCustomToast, keeps only the resulting view, and
 * setParams fixes the window size and vertical offset before any show call. show adds the view
 * once, guarded by mIsShow. show(Handler) also schedules removal after mShowTime ms on a fresh
 * Timer and then posts message 291 to the handler. cancel removes the view only while it is shown,
 * whereas removeView removes it whenever the window manager and view exist; both stop the timer
 * and clear the flag.
 */
package com.qualatec.ellearn.view.CustomToast;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 *@file CustomScoreToast.java 
 *
 *@brief 成绩提示toast
 *
 */
public class CustomScoreToast {

	/**
	 * Delay in milliseconds before show(Handler) removes the view; MakeText passes 2000.
	 */
	private int mShowTime;

	private WindowManager mWdm;

	private View mToastView;

	private Timer mTimer;

	/**
	 * True from addView until the view is removed; both show methods check it, so repeated calls
	 * do not add the same view twice.
	 */
	private boolean mIsShow;

	private WindowManager.LayoutParams mParams;

	private View pushView;

	private CustomScoreToast(Context context, int showTime, int layoutId,
			float score) {
		this.mShowTime = showTime;
		mIsShow = false;
		mWdm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The Toast only holds the inflated layout; its view is taken out here, and the Toast
		// itself is not shown anywhere in this class.
		Toast toast = createCustomToast(context, layoutId, score);
		mToastView = toast.getView();

		// show passes mParams to addView, so they must be built here first.
		setParams();
	}

	/**
	 * 创建成绩自定义布局的toast
	 * 
	 * @param context
	 * @param layoutId
	 *            布局
	 * @param score
	 *            成绩
	 * @return
	 */
	private static Toast createCustomToast(Context context, int layoutId,
			float score) {
		Toast toast = new Toast(context);
		View layout = View.inflate(context, layoutId, null);
		
		TextView scoreView = (TextView) layout
				.findViewById(R.id.id_text_score);
		RelativeLayout layoutScore = (RelativeLayout) layout
				.findViewById(R.id.id_layout_score);
		
		ImageView emoji = (ImageView) layout
				.findViewById(R.id.id_emoji);
		// The level picks the drawable pair: 1 gives the excellent pair, 2 the common pair, and 3
		// the bad pair; any other value keeps the common defaults set just below.
		int level = ScoreParseUtils.getScoreLevel(score);
		int bgResource = R.drawable.score_common_toast;
		int emojiImg = R.drawable.emoji_score_common;
		switch (level) {
			case 1:
				bgResource = R.drawable.score_excellent_toast;
				emojiImg = R.drawable.emoji_score_excellent;
				break;
			case 2:
				bgResource = R.drawable.score_common_toast;
				emojiImg = R.drawable.emoji_score_common;
				break;
			case 3:
				bgResource = R.drawable.score_bad_toast;
				emojiImg = R.drawable.emoji_score_bad;
				break;
		}
		// Appending "" turns whatever getScore returns into a String for setText.
		scoreView.setText(ScoreParseUtils.getScore(score) + "");
		emoji.setImageResource(emojiImg);
		layoutScore.setBackgroundResource(bgResource);
		toast.setView(layout);
		
		return toast;
	}

	private void setParams() {
		mParams = new WindowManager.LayoutParams();
		
		//设置宽和高
		mParams.height = DisplayUtils.dip2px(65);
		// A fixed 225 by 65 dp window, converted to pixels for the current display.
		mParams.width = DisplayUtils.dip2px(225);
		mParams.format = 1;
		
		mParams.flags = 256;
		//设置提示框的y坐标
		mParams.y = (int) (DisplayUtils.getHeightPx() * 0.25);

	}

	/**
	 * Uses toast_grade_layout and a 2000 ms display time, which only show(Handler) applies.
	 */
	public static CustomScoreToast MakeText(Context context, float score) {
		CustomScoreToast result = new CustomScoreToast(
				context,
				2000,
				R.layout.toast_grade_layout,
				score);
		
		return result;
	}

	/**
	 * 弹出成绩提示框
	 */
	public void show() {
		if (!mIsShow) {
			mIsShow = true;
			mWdm.addView(mToastView, mParams);
		}
	}
	
	/**
	 * 弹出成绩提示框（带结束回调）
	 */
	public void show(final Handler handler) {
		if (!mIsShow) {
			mIsShow = true;
			mWdm.addView(mToastView, mParams);
			// Each call gets its own Timer, kept in mTimer so that cancel or removeView can stop
			// it before it fires.
			final Timer timer = new Timer();
			mTimer = timer;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's thread after mShowTime ms: it removes the view, clears
					// the flag so the panel can be shown again, stops its own timer, then notifies
					// the handler with what 291.
					mWdm.removeView(mToastView);
					mIsShow = false;
					timer.cancel();
					handler.obtainMessage();
					handler.sendEmptyMessage(291);
				}
			}, mShowTime);
		}
	}
	
	/**
	 * 去除Toast
	 */
	public void cancel() {
		// The view is attached only between addView and removal, so removal is skipped when not
		// shown.
		if (mIsShow) {
			mWdm.removeView(mToastView);
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mIsShow = false;
	}

	/**
	 * Unlike cancel, this removes the view whenever mWdm and mToastView are set, whatever mIsShow
	 * says.
	 */
	public void removeView() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if(mWdm != null && mToastView != null) {
			mWdm.removeView(mToastView);
		}
		mIsShow = false;
	}
}
