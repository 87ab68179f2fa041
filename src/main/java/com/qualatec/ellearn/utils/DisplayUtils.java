/*
 * Each call reads the current display metrics from the application context. The methods cover dp
 * conversion, a width ratio against the design width, screen size, status bar height and a measure
 * helper.
 */
package com.qualatec.ellearn.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.qualatec.appframework.BaseApplication;

/**
 * description : 屏幕尺寸与单位换算
 */
public class DisplayUtils {
    /** 设计稿宽度(px) */
    private static final float DESIGN_WIDTH = 1080f;

    private static Resources resources() {
        return BaseApplication.getContext().getResources();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    /**
     * 屏幕宽度相对设计稿宽度的比例
     */
    public static float getDp(int screenWidthPx) {
        // A 720 px wide screen gives 720 / 1080 ≈ 0.667.
        return screenWidthPx / DESIGN_WIDTH;
    }

    public static int getWidthPx() {
        return metrics().widthPixels;
    }

    public static int getHeightPx() {
        return metrics().heightPixels;
    }

    public static int getStatusHeight() {
        int id = resources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform has no such dimen, the id is 0 and the height returned is 0.
        return id > 0 ? resources().getDimensionPixelSize(id) : 0;
    }

    /**
     * onMeasure 用: EXACTLY 取给定值, AT_MOST 不超过给定值, 否则取默认值
     */
    public static int measure(int measureSpec, int defaultSize) {
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (View.MeasureSpec.getMode(measureSpec)) {
            case View.MeasureSpec.EXACTLY:
                return size;
            case View.MeasureSpec.AT_MOST:
                // With AT_MOST 500 and a default of 600, the result is 500. UNSPECIFIED falls to
                // the default.
                return Math.min(defaultSize, size);
            default:
                return defaultSize;
        }
    }
}
