/*
 * A TextView whose touch handling returns false whenever the superclass throws, so the event
 * counts as not consumed.
 */
package com.qualatec.ellearn.view.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 触摸事件处理中抛出的异常会被捕获并忽略
 */
public class EmailTextView extends TextView {

	public EmailTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmailTextView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		try {
			// ret stays false if this call throws, and that false is returned.
			ret = super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
