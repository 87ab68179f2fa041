/*
 * Draws a ring whose green arc shows a value out of 100, with the value in large digits at the
 * centre and an optional grey caption below. The setters only store their input and redraw. onDraw
 * derives every size from the view's current dimensions, so the ring and the text scale with the
 * view.
 */
package com.qualatec.ellearn.view.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qualatec.ellearn.utils.DisplayUtils;

/**
 * Score ring: the arc covers value out of 100, the value is written in the middle and a caption
 * below it, with an optional small picture (an up or down arrow) before the caption.
 */
public class CircleProgress extends View {

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mValue;
    private String mUnit;
    private Bitmap mImage;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(DisplayUtils.dip2px(8));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(DisplayUtils.measure(widthMeasureSpec, DisplayUtils.dip2px(160)),
                DisplayUtils.measure(heightMeasureSpec, DisplayUtils.dip2px(160)));
    }

    /**
     * value from 0 to 100.
     */
    public void setValue(float value) {
        // Clamping keeps the arc within one full circle: 150 becomes 100 and -5 becomes 0.
        mValue = Math.max(0, Math.min(value, 100));
        invalidate();
    }

    public void setUnit(String unit) {
        mUnit = unit;
        invalidate();
    }

    public void setImageRes(int resId) {
        mImage = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A 300 x 200 view with a 20-pixel stroke gives centre (150, 100) and radius 100 - 20 =
        // 80.
        float radius = Math.min(cx, cy) - mArcPaint.getStrokeWidth();
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mArcPaint.setColor(0xffeeeeee);
        canvas.drawArc(mRect, 0, 360, false, mArcPaint);
        mArcPaint.setColor(0xff25c17c);
        // The arc starts at the top (-90 degrees) and sweeps clockwise, so a value of 25 sweeps 90
        // degrees and ends at the right.
        canvas.drawArc(mRect, -90, 360 * mValue / 100, false, mArcPaint);

        mTextPaint.setColor(0xff333333);
        mTextPaint.setTextSize(radius / 2);
        // The digits are truncated, so 99.9 shows as 99, and their baseline is the centre line.
        canvas.drawText(String.valueOf((int) mValue), cx, cy, mTextPaint);
        if (mUnit != null) {
            mTextPaint.setColor(0xff888888);
            mTextPaint.setTextSize(radius / 7);
            float baseline = cy + radius / 3;
            float textWidth = mTextPaint.measureText(mUnit);
            if (mImage != null) {
                float size = mTextPaint.getTextSize();
                // Picture and caption are centred as one group. The picture is a square as tall as
                // the text size, followed by a gap of 0.2 times that size, and then the caption,
                // which is drawn centred half its width past the gap.
                float left = cx - (textWidth + size * 1.2f) / 2;
                mRect.set(left, baseline - size, left + size, baseline);
                canvas.drawBitmap(mImage, null, mRect, null);
                canvas.drawText(mUnit, left + size * 1.2f + textWidth / 2, baseline, mTextPaint);
            } else {
                canvas.drawText(mUnit, cx, baseline, mTextPaint);
            }
        }
    }
}
