/*
 * Posts Runnables to the main thread through one shared Handler on the main Looper. post() returns
 * false when the Runnable could not be queued.
 */
package com.qualatec.ellearn.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * description : 切到主线程执行
 */
public class UIUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean post(Runnable runnable) {
        return HANDLER.post(runnable);
    }
}
