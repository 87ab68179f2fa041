package com.qualatec.ellearn.view.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade as they move away from the centre: 85% size and 50% opacity one page
 * away.
 */
public class SizeTransparencyTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SIZE = 0.85f;
    private static final float MIN_TRANSPARENCY = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        float size = 1 - (1 - MIN_SIZE) * distance;
        page.setScaleX(size);
        page.setScaleY(size);
        page.setAlpha(1 - (1 - MIN_TRANSPARENCY) * distance);
    }
}
