/*
 * Shows short toasts on the application context from BaseApplication, either at the default
 * position or centred. Resource ids are resolved to text first, and DebugToast gates on
 * DebugUtil.isDebuggable().
 */
package com.qualatec.appframework.util;

import android.view.Gravity;
import android.widget.Toast;

import com.qualatec.appframework.BaseApplication;

/**
 * Short toasts on the application context; call on the main thread.
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(BaseApplication.getContext().getString(resId));
    }

    public static void showInCenter(String msg) {
        Toast toast = Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT);
        // Offsets of 0 keep the toast exactly at the centre of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showInCenter(int resId) {
        showInCenter(BaseApplication.getContext().getString(resId));
    }

    /**
     * Shown in debug builds only.
     */
    public static void DebugToast(String msg) {
        if (DebugUtil.isDebuggable()) {
            show(msg);
        }
    }
}
