/*
 * Draws the switch in code instead of using CompoundButton's drawables. CompoundButton keeps the
 * checked state, which picks the track colour and the knob side. Clicks go through
 * CompoundButton's own click handling, and setChecked triggers a redraw.
 */
package com.qualatec.ellearn.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.qualatec.ellearn.utils.DisplayUtils;

/**
 * iOS-style toggle drawn in code: a rounded track with a white knob, green when checked. A click
 * toggles it.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xff4cd964;
    private static final int COLOR_OFF = 0xffdddddd;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both stock drawables are cleared so that only onDraw paints the view.
        setBackground(null);
        setButtonDrawable(null);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 by 30 dp are the sizes passed to DisplayUtils.measure along with each measure spec.
        setMeasuredDimension(DisplayUtils.measure(widthMeasureSpec, DisplayUtils.dip2px(50)),
                DisplayUtils.measure(heightMeasureSpec, DisplayUtils.dip2px(30)));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = DisplayUtils.dip2px(2);
        // The track fills the content area inside the padding.
        mTrack.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Half the height as the corner radius makes both track ends semicircles. For a 30 dp
        // track at density 2, the radius is 30 px and the knob radius, after the 2 dp inset, is 26
        // px.
        float radius = mTrack.height() / 2;
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        mPaint.setColor(0xffffffff);
        // The knob centre sits one radius in from the chosen end, so the knob is centred in that
        // semicircle.
        float cx = isChecked() ? mTrack.right - radius : mTrack.left + radius;
        canvas.drawCircle(cx, mTrack.centerY(), radius - inset, mPaint);
    }
}
