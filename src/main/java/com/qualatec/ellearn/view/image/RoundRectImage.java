/*
 * Clips whatever the ImageView draws to a rounded rectangle the size of the view.
 */
package com.qualatec.ellearn.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qualatec.ellearn.utils.DisplayUtils;

/**
 * ImageView clipped to a rectangle with 8dp rounded corners.
 */
public class RoundRectImage extends ImageView {

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public RoundRectImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current width and height, so it follows
        // resizes.
        float radius = DisplayUtils.dip2px(8);
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Saving and restoring around the clip keeps it from reaching anything drawn on this
        // canvas afterwards.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
