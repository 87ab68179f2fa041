/*
 * Reads FLAG_DEBUGGABLE from the application info, so BaseApplication.onCreate must already have
 * stored the context.
 */
package com.qualatec.appframework.util;

import android.content.pm.ApplicationInfo;

import com.qualatec.appframework.BaseApplication;

public class DebugUtil {

    /**
     * True for a debug build.
     */
    public static boolean isDebuggable() {
        return (BaseApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
