package com.qualatec.ellearn.ui.subject;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one are drawn at 90% size and 70% opacity, growing back as they come
 * to the centre. setType picks which of the two effects apply. While the transform state is off
 * (the pager is idle) pages are left as they are.
 */
public class ScaleAlphaPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.7f;
    private boolean mScale;
    private boolean mAlpha;
    private boolean mTransformState;

    public void setType(boolean scale, boolean alpha) {
        mScale = scale;
        mAlpha = alpha;
    }

    public void setTransformState(boolean transformState) {
        mTransformState = transformState;
    }

    @Override
    public void transformPage(View page, float position) {
        if (!mTransformState) {
            return;
        }
        float distance = Math.min(Math.abs(position), 1f);
        if (mScale) {
            float scale = 1 - (1 - MIN_SCALE) * distance;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
        if (mAlpha) {
            page.setAlpha(1 - (1 - MIN_ALPHA) * distance);
        }
    }
}
