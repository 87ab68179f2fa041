/*
 * Draws a pill-shaped bar inside the padding: a track in mTrackColor, overlaid from the left by a
 * fill in mProgressColor. Subclasses such as CoursesProgress change only these two protected
 * colours.
 */
package com.qualatec.ellearn.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qualatec.ellearn.utils.DisplayUtils;

/**
 * Thin rounded progress bar: a grey track filled from the left.
 */
public class LinearProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;
    protected int mTrackColor = 0xffe8e8e8;
    protected int mProgressColor = 0xff25c17c;

    public LinearProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(DisplayUtils.measure(widthMeasureSpec, DisplayUtils.dip2px(100)),
                DisplayUtils.measure(heightMeasureSpec, DisplayUtils.dip2px(4)));
    }

    /**
     * progress is a fraction from 0 to 1; values outside are clamped.
     */
    public void setProgress(float progress) {
        // NaN fails both comparisons and becomes 0.
        mProgress = progress > 1 ? 1 : progress > 0 ? progress : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        mRect.set(left, getPaddingTop(), right, getHeight() - getPaddingBottom());
        // Half the height as the corner radius makes both ends fully round.
        float radius = mRect.height() / 2;
        mPaint.setColor(mTrackColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (mProgress > 0) {
            // The fill is never narrower than it is tall, so a tiny value still draws a round dot:
            // on a 200 x 8 bar, 0.01 gives 2 pixels, widened to 8.
            mRect.right = left + Math.max((right - left) * mProgress, radius * 2);
            mPaint.setColor(mProgressColor);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
