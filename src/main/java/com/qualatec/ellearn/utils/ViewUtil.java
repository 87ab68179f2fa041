/*
 * Sets all four margins of a view in pixels and reassigns its layout params so the change is laid
 * out. The params must be MarginLayoutParams, or the cast throws.
 */
package com.qualatec.ellearn.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * description : View 布局参数
 */
public class ViewUtil {

    public static void margin(View v, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        v.setLayoutParams(lp);
    }
}
