/*
 * Scales and fades ViewPager pages by their offset from the centre. A centred page is drawn at
 * full size and opacity, pages one or more widths away are drawn at MIN_SCALE and MIN_ALPHA, and
 * offsets in between interpolate linearly.
 */
package com.qualatec.ellearn.view.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualatec.ellearn.R;

/**
 * viewpager 滑动动画类
 */
public class ScaleAlphaTransformer implements ViewPager.PageTransformer {


    /**
     * Floor values for pages at offset -1, at offset 1, or beyond.
     */
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.7f;
    String type;
    public ScaleAlphaTransformer(String type) {
        this.type=type;
    }
    @Override
    public void transformPage(View view, float position) {

        RelativeLayout content=(RelativeLayout)view.findViewById(R.id.layout_recording);

        if (position < -1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        } else if (position <=1) {

            float scaleLen = 0.0f;
            float alphaLen = 0.0f;
            if (position < 0) {
                scaleLen = 0.0f - position;
                alphaLen = 0.0f - position;
                // Left side: for position -0.5 the offset is 0.5, so the scale is 1 - 0.1 * 0.5 =
                // 0.95 and the alpha is 1 - 0.3 * 0.5 = 0.85.
                scaleLen=1 - (1- MIN_SCALE) * scaleLen;
                view.setScaleX(scaleLen);
                view.setScaleY(scaleLen);
                alphaLen=1 - (1 - MIN_ALPHA) * alphaLen;
                view.setAlpha(alphaLen);
            } else {
                scaleLen = 1 - position;
                alphaLen = 1 - position;

                // The right side gives the same curve from the other end: position 0.5 yields 0.9
                // + 0.1 * 0.5 = 0.95 and 0.7 + 0.3 * 0.5 = 0.85, and both sides reach 1 at
                // position 0.
                scaleLen=MIN_SCALE + (1 - MIN_SCALE) * scaleLen;
                view.setScaleX(scaleLen);
                view.setScaleY(scaleLen);
                alphaLen=MIN_ALPHA + (1 - MIN_ALPHA) * alphaLen;
                view.setAlpha(alphaLen);
            }
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
