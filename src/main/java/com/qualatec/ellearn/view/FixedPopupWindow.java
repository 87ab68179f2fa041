package com.qualatec.ellearn.view;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow for full-height drop-downs. From Android 7.0 a MATCH_PARENT height under
 * showAsDropDown covers the whole screen, anchor included, so there the height is set to the room
 * below the anchor.
 */
public class FixedPopupWindow extends PopupWindow {

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            setHeight(screenHeight - location[1] - anchor.getHeight());
        }
        super.showAsDropDown(anchor);
    }
}
