package com.qualatec.ellearn.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sound wave shown while recording: three sine lines whose height follows the volume and which
 * move while the animation runs. Stopped, it settles to a flat line.
 */
public class WaveLineView extends View {

    private static final int[] COLORS = {0xff25c17c, 0x9925c17c, 0x5525c17c};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mAmplitude;       // 0..1, eased toward mTargetAmplitude on each frame
    private float mTargetAmplitude;
    private float mPhase;
    private boolean mRunning;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * volume from 0 to 100.
     */
    public void setVolume(int volume) {
        mTargetAmplitude = Math.max(0, Math.min(volume, 100)) / 100f;
        invalidate();
    }

    public void startAnim() {
        mRunning = true;
        invalidate();
    }

    public void stopAnim() {
        mRunning = false;
        mTargetAmplitude = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float middle = getHeight() / 2f;
        float maxHeight = middle - mPaint.getStrokeWidth();
        // A little movement stays visible while recording, even in silence.
        float target = mRunning ? Math.max(mTargetAmplitude, 0.05f) : mTargetAmplitude;
        mAmplitude += (target - mAmplitude) * 0.3f;
        for (int line = 0; line < COLORS.length; line++) {
            mPath.reset();
            for (float x = 0; x <= width; x += 4) {
                float t = x / width;
                // The sine envelope pins both ends of each line to the middle.
                double y = Math.sin(Math.PI * t) * Math.sin(2 * Math.PI * (2 + line) * t + mPhase + line)
                        * mAmplitude * maxHeight * (1 - line * 0.25f);
                if (x == 0) {
                    mPath.moveTo(x, middle + (float) y);
                } else {
                    mPath.lineTo(x, middle + (float) y);
                }
            }
            mPaint.setColor(COLORS[line]);
            canvas.drawPath(mPath, mPaint);
        }
        if (mRunning || mAmplitude > 0.001f) {
            mPhase -= 0.3f;
            postInvalidateDelayed(30);
        }
    }
}
