/*
 * Reads the app's display label from the package manager, and passes the version lookup on to
 * VersionUtil.
 */
package com.qualatec.ellearn.utils;

import android.content.Context;

/**
 * description : 应用信息
 */
public class AppUtil {

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getVersionName(Context context) {
        return VersionUtil.getVersionName(context);
    }
}
