/*
 * Shows full-screen popup windows placed just below the status bar. The first overload stores its
 * window in the shared static field so dissMissPopupWindow can close it from anywhere; the second
 * keeps no reference and closes when its root layout is clicked.
 */
package com.qualatec.ellearn.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**  
* description：全局的popupWindow的工具类 
*/ 
public class PopupWindowUtils {

    //全局的popupwindow
    public static PopupWindow mPopupWindow = null;

    public static void showPopWindowView(Context context, View ancher, View view) {
        final PopupWindow popupWindow = new PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );
        mPopupWindow = popupWindow;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the field only if it still points at this window, so dismissing an older
                // window cannot erase the reference to a newer one.
                if (mPopupWindow == popupWindow) {
                    mPopupWindow = null;
                }
            }
        });
        mPopupWindow.showAtLocation(ancher, Gravity.NO_GRAVITY, 0, DisplayUtils.getStatusHeight());
    }

    public static void dissMissPopupWindow() {
        if(mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    public static void showPopWindowView(View ancher, View layout) {

        // Height is screen minus status bar, e.g. 1920 - 60 = 1860 px, matching the status-bar
        // offset used when showing.
        PopupWindow  popupWindow = new PopupWindow(layout,ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtils.getHeightPx()-DisplayUtils.getStatusHeight(),true);

        popupWindow.showAtLocation(ancher, Gravity.NO_GRAVITY,0,DisplayUtils.getStatusHeight());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
