/*
 * Draws a round gauge in three layers: a background circle, then water clipped to that circle
 * whose surface height follows mValue, then the whole-number percent centred on top. setValue
 * clamps the value and calls invalidate. Each onDraw rebuilds both paths from the current size.
 * While the level is strictly between 0 and 100 and the view is shown, onDraw also advances mPhase
 * and schedules the next frame, which makes the wave move.
 */
package com.qualatec.ellearn.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.qualatec.ellearn.utils.DisplayUtils;

/**
 * Round gauge filled with moving water up to value percent, with the percent written on top.
 */
public class WaveProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWave = new Path();
    private final Path mCircle = new Path();
    private float mValue;
    private float mPhase;

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(DisplayUtils.measure(widthMeasureSpec, DisplayUtils.dip2px(100)),
                DisplayUtils.measure(heightMeasureSpec, DisplayUtils.dip2px(100)));
    }

    /**
     * value in percent, from 0 to 100.
     */
    public void setValue(float value) {
        // Clamps out-of-range input, so 130 becomes 100 and -5 becomes 0. This keeps the water
        // level inside the circle.
        mValue = Math.max(0, Math.min(value, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side is used so that the circle fits a view that is not square.
        float radius = Math.min(cx, cy);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffe9f8f1);
        canvas.drawCircle(cx, cy, radius, mPaint);

        // The y of the water surface goes from the circle's bottom at 0 to its top at 100. For
        // example, cy 50, radius 50 and value 25 give 100 - 25 = 75.
        float level = cy + radius - 2 * radius * mValue / 100;
        // At exactly 0 or 100 the surface is flat, and a zero amplitude also stops the animation
        // below.
        float amplitude = mValue > 0 && mValue < 100 ? radius / 12 : 0;
        mWave.reset();
        mWave.moveTo(cx - radius, cy + radius);
        // Samples every 4 px. One full sine period spans the diameter, and mPhase shifts it
        // sideways.
        for (float x = cx - radius; x <= cx + radius; x += 4) {
            mWave.lineTo(x, level + amplitude * (float) Math.sin((x - cx) / radius * Math.PI * 2 + mPhase));
        }
        mWave.lineTo(cx + radius, cy + radius);
        mWave.close();
        mCircle.reset();
        mCircle.addCircle(cx, cy, radius, Path.Direction.CW);
        // The wave path has a rectangular bottom, so clipping to the circle shows only the part
        // inside it. restoreToCount removes the clip before the text is drawn.
        int save = canvas.save();
        canvas.clipPath(mCircle);
        mPaint.setColor(0xff25c17c);
        canvas.drawPath(mWave, mPaint);
        canvas.restoreToCount(save);

        // The text sits at cy, so once the water passes the middle the text colour switches to
        // stay readable against it.
        mPaint.setColor(mValue > 50 ? 0xffffffff : 0xff25c17c);
        mPaint.setTextSize(radius / 2.5f);
        // Offsetting by half of ascent plus descent centres the glyphs vertically on cy. The cast
        // truncates, so 99.9 shows as 99%.
        canvas.drawText((int) mValue + "%", cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        // The water keeps moving while the gauge is on screen.
        if (amplitude > 0 && isShown()) {
            // Advances 0.15 radians every 40 ms until a flat surface or a hidden view ends the
            // loop.
            mPhase += 0.15f;
            postInvalidateDelayed(40);
        }
    }
}
